/*
 * Detects the soft keyboard from layout changes of the activity's content view and reports only
 * changes of state to one listener. Each instance registers itself as a global layout listener in
 * its constructor and is reached only through that registration.
 */
package com.syrarex.heart.music.video.status.maker.Extera;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Reports when the soft keyboard opens or closes. After each layout it compares the visible part
 * of the window with the height of the root view; more than 15% hidden counts as a keyboard.
 */
public class KeyboardUtils implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardToggleListener {
        void onToggleSoftKeyboard(boolean isVisible);
    }

    private final View contentView;
    private final SoftKeyboardToggleListener listener;
    /**
     * Starts false, so a keyboard already open at the first layout is reported as opened.
     */
    private boolean isVisible = false;

    private KeyboardUtils(Activity activity, SoftKeyboardToggleListener listener) {
        this.listener = listener;
        contentView = activity.findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * The listener is called on every change, for as long as the activity's views exist.
     */
    public static void addKeyboardToggleListener(Activity activity, SoftKeyboardToggleListener listener) {
        new KeyboardUtils(activity, listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect visibleFrame = new Rect();
        contentView.getWindowVisibleDisplayFrame(visibleFrame);
        int rootHeight = contentView.getRootView().getHeight();
        // For example, a 2000 px root with the visible frame ending at 1400 leaves 600 px hidden,
        // more than 300, so the keyboard counts as shown.
        boolean visible = rootHeight - visibleFrame.bottom > rootHeight * 0.15;
        if (visible != isVisible) {
            isVisible = visible;
            listener.onToggleSoftKeyboard(visible);
        }
    }
}
