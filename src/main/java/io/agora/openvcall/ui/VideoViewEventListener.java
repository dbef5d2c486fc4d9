/*
 * Empty click and double-click callbacks for tiles, which subclasses can override.
 */
package io.agora.openvcall.ui;

import android.view.View;

public class VideoViewEventListener {
    public void onItemDoubleClick(View v, Object item) {

    }

    public void onItemClick() {

    }
}
