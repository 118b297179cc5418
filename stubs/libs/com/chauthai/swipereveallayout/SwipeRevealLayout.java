// Stand-in for the chauthai SwipeRevealLayout library's layout, which no registry serves: holds
// the view behind (first child, set against the right edge) and the main view (second child);
// dragging the main view left reveals the one behind, and on release it settles open or closed
// by fling or by distance (androidx ViewDragHelper does the dragging and settling).
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

public class SwipeRevealLayout extends ViewGroup {

    interface StateListener {
        void onOpenedChanged(SwipeRevealLayout layout, boolean opened);
    }

    private final ViewDragHelper dragHelper;
    private final float minFlingVelocity;
    private boolean opened, lockDrag;
    StateListener stateListener;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
        minFlingVelocity = 300 * context.getResources().getDisplayMetrics().density;
    }

    private View behind() { return getChildAt(0); }

    private View main() { return getChildAt(1); }

    // How far the main view slides: the width of what the view behind shows at the right edge
    // (a full-width view behind reveals only as far as its leftmost child once laid out).
    private int range() {
        View behind = behind();
        if (!(behind instanceof ViewGroup) || behind.getWidth() == 0) return behind.getMeasuredWidth();
        ViewGroup group = (ViewGroup) behind;
        int left = group.getWidth();
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getVisibility() != GONE) left = Math.min(left, group.getChildAt(i).getLeft());
        }
        return group.getWidth() - left;
    }

    public boolean isOpened() { return opened; }

    public void setLockDrag(boolean lock) { lockDrag = lock; }

    public void open(boolean animation) { moveTo(true, animation); }

    public void close(boolean animation) { moveTo(false, animation); }

    private void moveTo(boolean open, boolean animation) {
        int left = open ? -range() : 0;
        if (animation && getChildCount() == 2 && dragHelper.smoothSlideViewTo(main(), left, main().getTop())) {
            startSettling();
            return; // the state changes when the slide ends
        }
        dragHelper.abort();
        if (getChildCount() == 2) main().offsetLeftAndRight(left - main().getLeft());
        invalidate();
        setOpened(open);
    }

    private void setOpened(boolean open) {
        if (opened == open) return;
        opened = open;
        if (stateListener != null) stateListener.onOpenedChanged(this, open);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthSpec, heightSpec);
            width = Math.max(width, child.getMeasuredWidth());
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width, widthSpec), resolveSize(height, heightSpec));
        // Children that match the parent fill the size just settled.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            int w = lp.width == LayoutParams.MATCH_PARENT ? getMeasuredWidth() : child.getMeasuredWidth();
            int h = lp.height == LayoutParams.MATCH_PARENT ? getMeasuredHeight() : child.getMeasuredHeight();
            child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() < 2) return;
        int width = r - l;
        behind().layout(width - behind().getMeasuredWidth(), 0, width, behind().getMeasuredHeight());
        int left = dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE ? (opened ? -range() : 0) : main().getLeft();
        main().layout(left, 0, left + main().getMeasuredWidth(), main().getMeasuredHeight());
    }

    // The view behind is drawn only where the main view has moved away from it.
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (getChildCount() == 2 && child == behind()) {
            canvas.save();
            canvas.clipRect(main().getRight(), 0, getWidth(), getHeight());
            boolean result = super.drawChild(canvas, child, drawingTime);
            canvas.restore();
            return result;
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !lockDrag && getChildCount() == 2 && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lockDrag || getChildCount() < 2) return super.onTouchEvent(ev);
        dragHelper.processTouchEvent(ev);
        return true;
    }

    // Moves a released or programmatic slide on by one frame at a time until it rests.
    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            if (dragHelper.continueSettling(false)) ViewCompat.postOnAnimation(SwipeRevealLayout.this, this);
        }
    };

    private void startSettling() {
        removeCallbacks(settle);
        ViewCompat.postOnAnimation(this, settle);
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return !lockDrag && child == main();
        }

        @Override
        public int getViewHorizontalDragRange(View child) { return range(); }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(-range(), Math.min(0, left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) { return child.getTop(); }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            // A list around the row must not take the gesture over while the row is dragged.
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            invalidate();
        }

        @Override
        public void onViewReleased(View child, float xvel, float yvel) {
            boolean open = xvel < -minFlingVelocity
                    || (xvel <= minFlingVelocity && -child.getLeft() > range() / 2);
            dragHelper.settleCapturedViewAt(open ? -range() : 0, child.getTop());
            startSettling();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE && getChildCount() == 2) {
                if (main().getLeft() == 0) setOpened(false);
                else if (main().getLeft() == -range()) setOpened(true);
            }
        }
    }
}
