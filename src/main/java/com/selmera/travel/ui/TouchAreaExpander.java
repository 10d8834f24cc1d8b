/*
 * Enlarges a view's touch target by installing a TouchDelegate on its parent: 10 px above and
 * below, and the given amounts left and right. Run it after layout, for example via post, since
 * the hit rectangle comes from the current layout.
 */
package com.selmera.travel.ui;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

final class TouchAreaExpander implements Runnable {
    private final View targetView;
    private final int topExtra;
    private final int bottomExtra;
    private final int leftExtra;
    private final int rightExtra;

    TouchAreaExpander(View view, int leftPadding, int rightPadding) {
        this.targetView = view;
        topExtra = 10;
        bottomExtra = 10;
        leftExtra = leftPadding;
        rightExtra = rightPadding;
    }

    @Override
    public final void run() {
        Rect rect = new Rect();
        targetView.setEnabled(true);
        // The hit rect is in parent coordinates, as TouchDelegate expects; for example
        // (100,50,200,90) with left 20 and right 30 becomes (80,40,230,100).
        targetView.getHitRect(rect);
        rect.top = rect.top - topExtra;
        rect.bottom = rect.bottom + bottomExtra;
        rect.left = rect.left - leftExtra;
        rect.right = rect.right + rightExtra;
        TouchDelegate touchDelegate = new TouchDelegate(rect,
                targetView);
        if (View.class.isInstance(targetView.getParent())) {
            ((View) targetView.getParent())
                    .setTouchDelegate(touchDelegate);
        }
    }
}
