// Stand-in for overscroll-decor (me.everything.android.ui.overscroll): the bounce effect along the vertical axis.
package me.everything.android.ui.overscroll;

import android.view.MotionEvent;
import android.view.View;

import me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter;

public class VerticalOverScrollBounceEffectDecorator extends OverScrollBounceEffectDecoratorBase {
    public static final float DEFAULT_TOUCH_DRAG_MOVE_RATIO_FWD = 3f;

    public VerticalOverScrollBounceEffectDecorator(IOverScrollDecoratorAdapter viewAdapter) {
        this(viewAdapter, DEFAULT_TOUCH_DRAG_MOVE_RATIO_FWD, 1f, -2f);
    }

    /** The back ratio and the deceleration of the bounce are kept by the real library only; this stand-in moves back at once. */
    public VerticalOverScrollBounceEffectDecorator(IOverScrollDecoratorAdapter viewAdapter, float touchDragRatioFwd, float touchDragRatioBck, float decelerateFactor) {
        super(viewAdapter, touchDragRatioFwd);
    }

    @Override
    protected float position(MotionEvent event) {
        return event.getY();
    }

    @Override
    protected void translate(View view, float offset) {
        view.setTranslationY(offset);
    }
}
