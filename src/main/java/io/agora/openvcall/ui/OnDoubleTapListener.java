/*
 * Turns raw touches on a view into single- and double-tap callbacks through a GestureDetector;
 * subclasses override the empty onSingleTapUp and onDoubleTap.
 */
package io.agora.openvcall.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 视频格子的触摸: 单击回调 onSingleTapUp, 双击回调 onDoubleTap
 */
public class OnDoubleTapListener implements View.OnTouchListener {
    private final GestureDetector mGestureDetector;
    private View mView;

    public OnDoubleTapListener(Context context) {
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down makes onTouch claim the gesture, so later events arrive;
                // without it taps would not be detected.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                OnDoubleTapListener.this.onSingleTapUp();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                OnDoubleTapListener.this.onDoubleTap(mView, e);
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Stores the touched view for onDoubleTap; when one listener serves several views, the
        // last one touched is passed.
        mView = v;
        return mGestureDetector.onTouchEvent(event);
    }

    public void onDoubleTap(View view, MotionEvent e) {
    }

    public void onSingleTapUp() {
    }
}
