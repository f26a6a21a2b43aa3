// Stand-in for the Flutter engine's TextInputPlugin (not served): the state of the text client attached to the
// engine's view, with the fields R.DelegatingHandler's text-input roles read and write. No Dart side listens here,
// so state changes and autofill updates go nowhere.
package io.flutter.plugin.editing;

import B0.EditingState;
import B0.InputConfiguration;
import I.InputTarget;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class TextInputPlugin implements ListenableEditingState.EditingStateWatcher {
    public final View mView;
    public final InputMethodManager mImm;
    public InputConfiguration configuration;
    public InputTarget inputTarget = new InputTarget(0, 0);
    public ListenableEditingState mEditable;
    public EditingState mLastKnownFrameworkTextEditingState;
    public boolean mRestartInputPending;
    public boolean isInputConnectionLocked;
    public Rect lastClientRect;

    public TextInputPlugin(View view) {
        mView = view;
        mImm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        mEditable = new ListenableEditingState(null, view);
    }

    /**
     * Flutter's version tells the autofill manager that the view was exited, but this body does
     * nothing.
     */
    public void notifyViewExited() {
    }

    public void updateAutofillConfigurationIfNeeded(InputConfiguration configuration) {
    }

    @Override
    public void didChangeEditingState() {
    }
}
