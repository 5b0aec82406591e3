package com.ralrilin.community.view.widget.listview;

/**
 * Callbacks of the refresh layouts.
 */
public abstract class Listeners {

    /**
     * Scroll direction: 1 while the content scrolls up (finger moving up), 0 while it scrolls
     * down.
     */
    public interface OnResultListener {
        void onResult(int result);
    }
}
