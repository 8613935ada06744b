// Stand-in for overscroll-decor (me.everything.android.ui.overscroll): while the view is at its start (or end)
// and dragged further, it follows the finger (scaled by the drag ratio) and reports the offset; on release
// it moves back. States: 0 idle, 1 dragging at the start, 2 dragging at the end, 3 moving back.
package me.everything.android.ui.overscroll;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter;

public abstract class OverScrollBounceEffectDecoratorBase implements IOverScrollDecor, View.OnTouchListener {
    protected final IOverScrollDecoratorAdapter mViewAdapter;
    private final float touchDragRatio;
    private IOverScrollUpdateListener updateListener;
    private float startPosition;
    private boolean tracking;
    private int state;

    @SuppressLint("ClickableViewAccessibility")
    public OverScrollBounceEffectDecoratorBase(IOverScrollDecoratorAdapter viewAdapter, float touchDragRatio) {
        mViewAdapter = viewAdapter;
        this.touchDragRatio = touchDragRatio;
        View view = getView();
        view.setOnTouchListener(this);
        view.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /** The touch position along the scrolling axis. */
    protected abstract float position(MotionEvent event);

    /** Moves the view along the scrolling axis. */
    protected abstract void translate(View view, float offset);

    @Override
    public View getView() {
        return mViewAdapter.getView();
    }

    @Override
    public void setOverScrollUpdateListener(IOverScrollUpdateListener listener) {
        updateListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startPosition = position(event);
                tracking = true;
                return false;
            case MotionEvent.ACTION_MOVE: {
                if (!tracking) {
                    startPosition = position(event);
                    tracking = true;
                }
                float delta = position(event) - startPosition;
                if (state == 0) {
                    if (delta > 0 && mViewAdapter.isInAbsoluteStart()) {
                        state = 1;
                    } else if (delta < 0 && mViewAdapter.isInAbsoluteEnd()) {
                        state = 2;
                    } else {
                        startPosition = position(event);
                        return false;
                    }
                }
                // The library divides by the forward ratio while the drag grows and by the back
                // ratio while it shrinks. This stub divides every move by the forward ratio, so
                // with the default 3 a 90-pixel drag moves the view 30.
                float offset = delta / touchDragRatio;
                if ((state == 1 && offset <= 0) || (state == 2 && offset >= 0)) {
                    release(0);
                    startPosition = position(event);
                    return false;
                }
                translate(getView(), offset);
                notify(state, offset);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                if (state != 0) {
                    release(3);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * Unlike the library, which animates the view back and reports the shrinking offsets while in
     * state 3, this stub sets the view to 0 at once and then reports state 3 and state 0, both
     * with offset 0.
     */
    private void release(int releaseState) {
        translate(getView(), 0);
        if (releaseState != 0) {
            notify(releaseState, 0);
        }
        state = 0;
        notify(0, 0);
    }

    private void notify(int newState, float offset) {
        if (updateListener != null) {
            updateListener.onOverScrollUpdate(this, newState, offset);
        }
    }
}
