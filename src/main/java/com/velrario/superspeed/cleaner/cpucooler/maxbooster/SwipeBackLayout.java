package com.velrario.superspeed.cleaner.cpucooler.maxbooster;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Holds the screen's content and lets it be dragged away from the drag edge. Let go past a third
 * of the width, or flung, the content slides off and the activity finishes; otherwise it slides
 * back. Each move is reported to the SwipeBackListener.
 */
public class SwipeBackLayout extends ViewGroup {

    public enum DragEdge {
        LEFT
    }

    public interface SwipeBackListener {
        /**
         * @param fractionAnchor how far the content is towards the finishing point (0..1)
         * @param fractionScreen how far the content is across the screen (0..1)
         */
        void onViewPositionChanged(float fractionAnchor, float fractionScreen);
    }

    private static final float FINISH_FRACTION = 1f / 3f;
    /** Release speed, in dp per second, that counts as a fling. */
    private static final float FLING_VELOCITY_DP = 1000f;

    private final ViewDragHelper viewDragHelper;
    private final float flingVelocity;
    private DragEdge dragEdge = DragEdge.LEFT;
    private SwipeBackListener swipeBackListener;
    private int draggingOffset;
    private boolean finishing;

    public SwipeBackLayout(Context context) {
        super(context);
        viewDragHelper = ViewDragHelper.create(this, 1.0f, new DragHelperCallback());
        flingVelocity = FLING_VELOCITY_DP * context.getResources().getDisplayMetrics().density;
        setDragEdge(dragEdge);
    }

    public void setOnSwipeBackListener(SwipeBackListener listener) {
        swipeBackListener = listener;
    }

    public void setDragEdge(DragEdge dragEdge) {
        this.dragEdge = dragEdge;
        viewDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    private View getTarget() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        View target = getTarget();
        if (target != null) {
            target.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View target = getTarget();
        if (target == null) {
            return;
        }
        // Laid out where it was dragged to, so a layout pass during a drag keeps the content there.
        int left = getPaddingLeft() + draggingOffset;
        int top = getPaddingTop();
        target.layout(left, top, left + target.getMeasuredWidth(), top + target.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return viewDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        viewDragHelper.processTouchEvent(event);
        return true;
    }

    /** Moves the let-go content one step a frame until it has settled. */
    private final Runnable settleStep = new Runnable() {
        @Override
        public void run() {
            if (viewDragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(SwipeBackLayout.this, this);
            }
        }
    };

    private class DragHelperCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only a drag that starts at the drag edge moves the content (onEdgeDragStarted).
            return false;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            View target = getTarget();
            if (target != null && dragEdge == DragEdge.LEFT && (edgeFlags & ViewDragHelper.EDGE_LEFT) != 0) {
                viewDragHelper.captureChildView(target, pointerId);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.min(Math.max(left, getPaddingLeft()), getWidth());
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            draggingOffset = left - getPaddingLeft();
            if (swipeBackListener != null && getWidth() > 0) {
                float fractionScreen = (float) draggingOffset / getWidth();
                float fractionAnchor = Math.min(1f, fractionScreen / FINISH_FRACTION);
                swipeBackListener.onViewPositionChanged(fractionAnchor, fractionScreen);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            finishing = draggingOffset > getWidth() * FINISH_FRACTION || xvel > flingVelocity;
            int finalLeft = finishing ? getWidth() : getPaddingLeft();
            // Settling ends in STATE_IDLE, also when the content is already there.
            if (viewDragHelper.settleCapturedViewAt(finalLeft, getPaddingTop())) {
                ViewCompat.postOnAnimation(SwipeBackLayout.this, settleStep);
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE && finishing && getContext() instanceof Activity) {
                finishing = false;
                ((Activity) getContext()).finish();
            }
        }
    }
}
