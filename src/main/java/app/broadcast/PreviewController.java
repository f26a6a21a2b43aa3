/*
 * Flutter platform view showing a camera preview, with pinch zoom and tap-to-focus turned on. It
 * owns a coroutine scope built on the immediate main dispatcher. The constructor passes that scope
 * and a block calling followStreamer to J3.C_2.w. dispose cancels the scope, which cancels any
 * coroutine running in it, so the view must not be reused after dispose.
 */
package app.broadcast;

import android.content.Context;
import android.view.View;

import io.flutter.plugin.platform.PlatformView;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;
import preview.CameraPreviewView;

public final class PreviewController implements PlatformView {
    public final CameraPreviewView cameraView;
    public final CoroutineScope scope;

    public PreviewController(final Context context) {
        // The immediate main dispatcher runs work at once when the caller is already on the main
        // thread, instead of posting it.
        final MainCoroutineDispatcher dispatcher = Dispatchers.getMain().getImmediate();
        final CompletableJob job = J3.C_2.d();
        this.scope = J3.C_2.c(l3.a_2.u(dispatcher, job));
        this.cameraView = new CameraPreviewView(context);
        this.cameraView.setEnableZoomOnPinch(true);
        this.cameraView.setEnableTapToFocus(true);
        J3.C_2.w(this.scope, null, null, (s, c) -> FlowObserverKt.followStreamer(this, (Continuation) c), 3);
    }

    @Override
    public View getView() {
        return cameraView;
    }

    @Override
    public void dispose() {
        CoroutineScopeKt.cancel(scope, null);
    }
}
