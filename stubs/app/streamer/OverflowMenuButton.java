// Stand-in for appcompat's ActionMenuPresenter.OverflowMenuButton (AAR, not served): the overflow button and its presenter.
package app.streamer;

import android.content.Context;
import android.view.View;

public class OverflowMenuButton extends View {
    public PopupPresenter presenter;

    public OverflowMenuButton(Context context) {
        super(context);
    }
}
