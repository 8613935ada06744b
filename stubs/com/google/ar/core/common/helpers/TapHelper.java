// Stand-in for the ARCore sample helper of the same name (com.google.ar.core.common.helpers), which is
// no served library: it queues the single taps on a view so that the GL thread can take them one by one.
package com.google.ar.core.common.helpers;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class TapHelper implements View.OnTouchListener {
    private final BlockingQueue<MotionEvent> taps = new ArrayBlockingQueue<>(16);
    private final GestureDetector detector;

    public TapHelper(Context context) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                taps.offer(MotionEvent.obtain(e));
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }
        });
    }

    /** The oldest tap not taken yet, or null. */
    public MotionEvent poll() {
        return taps.poll();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return detector.onTouchEvent(motionEvent);
    }
}
