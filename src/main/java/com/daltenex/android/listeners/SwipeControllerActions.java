package com.daltenex.android.listeners;

/**
 * Taps on the buttons a swiped row shows. isSecondButton is true for the second button of that
 * side. Subclasses override the sides they handle and may call super.
 */
public abstract class SwipeControllerActions {

    public void onLeftClicked(int position, boolean isSecondButton) {
    }

    public void onRightClicked(int position, boolean isSecondButton) {
    }
}
