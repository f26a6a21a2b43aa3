package app.broadcast;

import android.content.Context;

import preview.CameraPreviewView;

public final class PreviewController implements io.flutter.plugin.platform.g_2 {
    public final CameraPreviewView cameraView;
    public final P2.a_2 scope;

    public PreviewController(final Context context) {
        final Q3.e_2 defaultDispatcher = J3.K_2.a;
        final K3.d_2 dispatcher = O3.n_2.a.j;
        final J3.f0_2 job = J3.C_2.d();
        this.scope = J3.C_2.c(l3.a_2.u(dispatcher, job));
        this.cameraView = new CameraPreviewView(context);
        this.cameraView.setEnableZoomOnPinch(true);
        this.cameraView.setEnableTapToFocus(true);
        // The observer starts only after the preview view exists and pinch zoom and tap focus are
        // on, since it receives this controller.
        J3.C_2.w(this.scope, null, null, new FlowObserver(this, null), 3);
    }
}
