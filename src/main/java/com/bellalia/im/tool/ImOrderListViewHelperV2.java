package com.bellalia.im.tool;

import android.content.Context;

import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.imsdk.db.po.ChatGroupPo;

/**
 * Fills a session row of the order list (layout im_doctor_patient_session_child_view_v2); the
 * row is bound as ImOrderListViewHelper binds it.
 */
public class ImOrderListViewHelperV2 extends ImOrderListViewHelper {

    public ImOrderListViewHelperV2(Context context, ViewHolder holder, ChatGroupPo group) {
        super(context, holder, group);
    }
}
