package com.telnotix.refreshlistview.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of two children: the first (the bottom view, e.g. a delete button) sits at the right edge
 * under the last (the surface). Dragging the surface to the left shows the bottom view; let go past
 * half the bottom view's width the row stays open, else it closes.
 */
public class SwipeLayout extends FrameLayout {

    /** Told when the user opens or closes the row, or close() closes it. */
    public interface SwipeListener {
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    /**
     * How far a finger must move sideways before the surface starts to follow.
     */
    private final int touchSlop;
    private final List<SwipeListener> swipeListeners = new ArrayList<SwipeListener>();
    private boolean open;
    private boolean dragging;
    private float downX;
    private float downY;
    /**
     * Translation at touch down, so dragging an open row starts from its open place.
     */
    private float downOffset;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    public boolean isOpen() {
        return open;
    }

    /** Shows the row open or closed without telling the listeners (a row being bound to an item). */
    public void setOpen(boolean open) {
        this.open = open;
        place();
    }

    public void close() {
        // Listeners only hear of real changes; closing a closed row tells nobody.
        boolean wasOpen = open;
        setOpen(false);
        if (wasOpen) {
            for (SwipeListener listener : swipeListeners) {
                listener.onClose(this);
            }
        }
    }

    private void open() {
        boolean wasOpen = open;
        setOpen(true);
        if (!wasOpen) {
            for (SwipeListener listener : swipeListeners) {
                listener.onOpen(this);
            }
        }
    }

    private View getSurfaceView() {
        return getChildAt(getChildCount() - 1);
    }

    private View getBottomView() {
        return getChildAt(0);
    }

    /** Puts the surface where the state says; the bottom view takes touches only while it shows. */
    private void place() {
        View bottom = getBottomView();
        // Open means the surface shifted left by the bottom view's full width, e.g. a 120 px
        // bottom view gives -120.
        getSurfaceView().setTranslationX(open ? -bottom.getWidth() : 0);
        // INVISIBLE, not GONE, so the bottom view keeps its measured width.
        bottom.setVisibility(open ? VISIBLE : INVISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Placing during a drag would snap the surface back on every layout pass.
        if (!dragging) {
            place();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once dragging, this takes the gesture away from the children.
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        // Always true, so the rest of the gesture still comes here when the down landed on no
        // child that takes touches.
        return true;
    }

    /**
     * Follows a touch: once it goes sideways past the touch slop it moves the surface (the list
     * may no longer take it for a scroll), and on release the row opens or closes.
     */
    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downOffset = getSurfaceView().getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // Only a move past the slop and more sideways than up or down starts a drag;
                // anything else is left to the list to scroll.
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    // The list stops intercepting for the rest of this gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // The bottom view shows as soon as a drag starts, even from closed.
                    getBottomView().setVisibility(VISIBLE);
                }
                if (dragging) {
                    int width = getBottomView().getWidth();
                    // Kept between -width and 0: with width 120 and an open row (-120), dx +30
                    // gives -90 and dx -40 stays at -120.
                    getSurfaceView().setTranslationX(Math.max(-width, Math.min(0, downOffset + dx)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A touch that never became a drag neither opens nor closes the row.
                if (dragging) {
                    dragging = false;
                    // CANCEL settles like UP. Integer half: a 120 px bottom view needs more than
                    // 60 px shown to stay open.
                    if (-getSurfaceView().getTranslationX() > getBottomView().getWidth() / 2) {
                        open();
                    } else {
                        close();
                    }
                }
                break;
        }
        return dragging;
    }
}
