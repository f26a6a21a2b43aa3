/*
 * Message holding a description and tcUrl. getCode returns a fixed code, and Companion supplies
 * ReconnectRequestSerializer, which writes that same code.
 */
package rtmp.command;

import d1.Message;

public final class ReconnectRequest implements Message {
    public static final ReconnectRequestCompanion Companion = new ReconnectRequestCompanion();
    public final String description;
    public final String tcUrl;

    public ReconnectRequest(String description, String tcUrl){
        this.description = description;
        this.tcUrl = tcUrl;
    }

    @Override
    public final String getCode() {
        return "NetConnection.Connect.ReconnectRequest";
    }
}
