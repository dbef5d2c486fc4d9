/*
 * Detaches a SurfaceView from its current parent so it can be added to another container; a view
 * with no parent is left alone.
 */
package io.agora.openvcall.ui;

import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.ViewParent;

public class VideoViewAdapterUtil {

    /** 把画面从原来的父布局中拿下, 以便放入新的格子 */
    public static void stripView(SurfaceView view) {
        ViewParent parent = view.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
