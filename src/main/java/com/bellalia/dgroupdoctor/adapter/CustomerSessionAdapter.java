/*
 * Fills chat session rows from ChatGroupPo records. CommonAdapter holds the list and layout id
 * given to the constructor and calls bind with a ViewHolder whose setters address child views by
 * id. bind sets the group picture, name, last message, formatted update time and unread badge.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bellalia.common.adapter.CommonAdapter;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CustomerSessionAdapter extends CommonAdapter<ChatGroupPo> {
    public CustomerSessionAdapter(Context context, List<ChatGroupPo> model, int layoutId) {
        super(context, model, layoutId);
    }

    @Override
    public void bind(ViewHolder holder, ChatGroupPo data) {
        // The group picture field is handed straight to ImageLoader as the image URL, with no
        // fallback here.
        ImageLoader.getInstance().displayImage(data.gpic,
                (ImageView) holder.getView(R.id.session_message_avatar_image));

        holder.setText(R.id.session_message_nick_name, data.name);
        holder.setText(R.id.session_message_content, data.lastMsgContent);

        holder.setText(R.id.session_message_time, TimeUtils.getTimeState(data.updateStamp));

        // A zero or negative unread count hides the badge, and a count such as 3 shows it with the
        // text "3". Both branches set visibility, so a row never keeps the setting from an earlier
        // session.
        if (data.unreadCount <= 0) {
            holder.setVisibility(R.id.session_message_unread_count, View.GONE);
        } else {
            holder.setVisibility(R.id.session_message_unread_count, View.VISIBLE);
            holder.setText(R.id.session_message_unread_count, data.unreadCount + "");
        }
    }
}
