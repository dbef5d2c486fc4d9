package com.bellalia.projectshare.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.im.adapter.BaseCustomAdapter;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 会话列表: avatar, name, last message, time and unread badge of each stored conversation.
 */
public class SessionListAdapterV2 extends BaseCustomAdapter<ChatGroupPo> {

    public static class ViewHolder extends BaseCustomAdapter.BaseViewHolder {
        ImageView avatar;
        TextView name;
        TextView content;
        TextView time;
        TextView unread;
    }

    public SessionListAdapterV2(Context context, int resId, List<ChatGroupPo> objects) {
        super(context, resId, objects);
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void fillValues(BaseViewHolder baseViewHolder, int position) {
        ViewHolder holder = (ViewHolder) baseViewHolder;
        if (holder.avatar == null) {
            View v = holder.convertView;
            holder.avatar = (ImageView) v.findViewById(R.id.session_message_avatar_image);
            holder.name = (TextView) v.findViewById(R.id.session_message_nick_name);
            holder.content = (TextView) v.findViewById(R.id.session_message_content);
            holder.time = (TextView) v.findViewById(R.id.session_message_time);
            holder.unread = (TextView) v.findViewById(R.id.session_message_unread_count);
        }
        ChatGroupPo group = getItem(position);
        // Chats (types 1 and 2) show their picture; notices and requests show the fixed icon.
        if (group.type == 1 || group.type == 2) {
            holder.avatar.setImageResource(R.drawable.avatar_normal);
            ImageLoader.getInstance().displayImage(group.gpic, holder.avatar);
        } else {
            holder.avatar.setImageResource(R.drawable.new_friend);
        }
        holder.name.setText(group.name);
        holder.content.setText(group.lastMsgContent);
        holder.time.setText(TimeUtils.getChatGroupTimeStr(group.updateStamp));
        if (group.unreadCount > 0) {
            holder.unread.setText(group.unreadCount > 99 ? "99+" : String.valueOf(group.unreadCount));
            holder.unread.setVisibility(View.VISIBLE);
        } else {
            holder.unread.setVisibility(View.GONE);
        }
    }
}
