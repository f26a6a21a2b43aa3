/*
 * Static forwarders to Android framework methods. Each takes the receiver as its argument, makes
 * one call and returns the result unchanged, and none keeps state.
 */
package compat;

import android.content.Context;
import android.graphics.drawable.Icon;
import android.icu.text.DecimalFormatSymbols;
import android.text.PrecomputedText;
import android.view.ViewConfiguration;
import android.widget.TextView;


import java.util.concurrent.Executor;

public abstract class ApiCompat {
    public static String[] digitStrings(DecimalFormatSymbols decimalFormatSymbols) {
        return decimalFormatSymbols.getDigitStrings();
    }

    /**
     * Returns the executor the context reports as its main executor.
     */
    public static Executor mainExecutor(Context context) {
        Executor mainExecutor;
        mainExecutor = context.getMainExecutor();
        return mainExecutor;
    }

    /**
     * The parameter is typed Object and cast to Icon, so any other argument throws
     * ClassCastException before getResId runs.
     */
    public static int iconResId(Object obj) {
        int resId;
        resId = ((Icon) obj).getResId();
        return resId;
    }

    public static int scaledHoverSlop(ViewConfiguration viewConfiguration) {
        int scaledHoverSlop;
        scaledHoverSlop = viewConfiguration.getScaledHoverSlop();
        return scaledHoverSlop;
    }

    public static PrecomputedText.Params textMetricsParams(TextView textView) {
        PrecomputedText.Params textMetricsParams;
        textMetricsParams = textView.getTextMetricsParams();
        return textMetricsParams;
    }

    /**
     * The height goes straight to setFirstBaselineToTopHeight with no range check of its own.
     */
    public static void setBaselineTopHeight(TextView textView, int height) {
        textView.setFirstBaselineToTopHeight(height);
    }

    public static boolean shouldShowMenuShortcuts(ViewConfiguration viewConfiguration) {
        boolean shouldShowMenuShortcutsWhenKeyboardPresent;
        shouldShowMenuShortcutsWhenKeyboardPresent = viewConfiguration.shouldShowMenuShortcutsWhenKeyboardPresent();
        return shouldShowMenuShortcutsWhenKeyboardPresent;
    }
}
