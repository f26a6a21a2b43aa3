/*
 * Callback pair for a connect request: onConnect gets context, socket and request; onReject only
 * the request.
 */
package app.callback2;

import android.content.Context;

import app.loader.EpollContinuation;
import e0.Request;

public interface ConnectCallback {
    void onConnect(Context context, EpollContinuation socket, Request commandHeader);
    void onReject(Request commandHeader);
}
