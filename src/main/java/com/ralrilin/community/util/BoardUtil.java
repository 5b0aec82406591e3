package com.ralrilin.community.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Detects the soft keyboard by comparing the window's visible frame with the decor view height.
 * Both methods share the isVisibleForLast state, and neither removes its listener.
 */
public class BoardUtil {
  boolean isVisibleForLast = false;
  int keyboardHeight;

  public BoardUtil() {
  }

  public void addOnSoftKeyBoardVisibleListener(Activity activity, IKeyBoardVisibleListener listener) {
    final View decorView = activity.getWindow().getDecorView();
    decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        int displayHeight = rect.bottom - rect.top;
        int height = decorView.getHeight();
        // This local shadows the keyboardHeight field; the field is not updated here.
        int keyboardHeight = height - displayHeight;
        // Visible when the visible frame is under 80% of the decor height. With height 2000 and
        // display 1500, the ratio is 0.75, so it is visible with keyboardHeight 500. A height of 0
        // gives Infinity or NaN, which reads as hidden.
        boolean visible = ((double) displayHeight / height) < 0.8;
        // Fires only when visibility changes, not on every layout pass.
        if (visible != isVisibleForLast) {
          listener.onSoftKeyBoardVisible(visible, keyboardHeight);
        }
        isVisibleForLast = visible;
      }
    });
  }

  public void getKeyBoardHeight(Activity activity, IKeyBoardVisibleListener listener) {
    final View decorView = activity.getWindow().getDecorView();
    decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        // Measures only while the field is 0. The first pass that finds the keyboard open fixes
        // the gap between decor height and visible frame as its height; a smaller gap, such as a
        // status bar, leaves it 0. After that, the listener does nothing.
        if (keyboardHeight == 0) {
          Rect rect = new Rect();
          decorView.getWindowVisibleDisplayFrame(rect);
          int displayHeight = rect.bottom - rect.top;
          int height = decorView.getHeight();
          keyboardHeight = ((double) displayHeight / height) < 0.8 ? height - displayHeight : 0;
          boolean visible = ((double) displayHeight / height) < 0.8;
          if (visible != isVisibleForLast) {
            listener.onSoftKeyBoardVisible(visible, keyboardHeight);
          }
          isVisibleForLast = visible;
        }
      }
    });
  }

  public interface IKeyBoardVisibleListener {
    void onSoftKeyBoardVisible(boolean isVisible, int keyboardHeight);
  }
}
