/*
 * Registers itself as a global-layout listener on the given root view at construction. On every
 * layout pass it compares the visible window frame with the root view's height to decide whether
 * the keyboard is up. A boolean holds the last reported state, so listeners hear only changes of
 * state, never a repeated open or close. A listener added later misses any change that has already
 * happened.
 */
package com.drataro.customComponents;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

/**
 * Watches a view's layout and reports the soft keyboard opening and closing: the keyboard is
 * taken to be open while it hides more than a quarter of the screen.
 */
public class SoftKeyboardStateWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final ArrayList<SoftKeyboardStateListener> listeners = new ArrayList<SoftKeyboardStateListener>();
    private final View activityRootView;
    private boolean isSoftKeyboardOpened;

    public SoftKeyboardStateWatcher(View activityRootView) {
        this.activityRootView = activityRootView;
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(r);
        int screenHeight = activityRootView.getRootView().getHeight();
        // This is the height hidden below the visible frame. With a 2000 px root and a frame
        // bottom of 1200, keyboardHeight is 800, above the integer threshold 2000 / 4 = 500. The
        // state flips to open and every listener receives 800.
        int keyboardHeight = screenHeight - r.bottom;
        if (!isSoftKeyboardOpened && keyboardHeight > screenHeight / 4) {
            isSoftKeyboardOpened = true;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardOpened(keyboardHeight);
            }
        } else if (isSoftKeyboardOpened && keyboardHeight <= screenHeight / 4) {
            isSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }
}
