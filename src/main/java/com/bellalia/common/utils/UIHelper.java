package com.bellalia.common.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.bellalia.common.widget.BaseView;

public class UIHelper {

    public static void ToastMessage(Context context, String msg) {
        ToastUtil.showToast(context, msg);
    }

    /**
     * Shows the popup right under the anchor; nothing happens while the anchor is not attached.
     */
    public static void showPopAsDropdown(View anchor, PopupWindow popupWindow, int xoff, int yoff) {
        if (anchor == null || popupWindow == null || anchor.getWindowToken() == null) {
            return;
        }
        popupWindow.showAsDropDown(anchor, xoff, yoff);
    }

    /** A screen with the common title bar above the given content. */
    public static BaseView createBaseView(Context context, View content) {
        return new BaseView(context, content);
    }

    public static BaseView createBaseView(Context context, int layoutId) {
        View content = LayoutInflater.from(context).inflate(layoutId, null);
        return new BaseView(context, content);
    }
}
