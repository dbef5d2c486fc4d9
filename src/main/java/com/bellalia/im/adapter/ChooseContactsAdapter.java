/*
 * Adapter for choosing friends: each row shows a check box, name and avatar, and tapping anywhere
 * on the row flips that friend's choosed flag and redraws the list. The chosen state lives on the
 * Friend objects, so it survives row recycling, and getChoosedFriendsID reads it back from the
 * adapter's list in list order.
 */
package com.bellalia.im.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.im.entity.Friend;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 选择联系人: each friend with a check box; tapping a row toggles it.
 */
public class ChooseContactsAdapter extends BaseCustomAdapter<Friend> {

    static class ViewHolder extends BaseCustomAdapter.BaseViewHolder {
        CheckBox check;
        ImageView avatar;
        TextView name;
    }

    public ChooseContactsAdapter(Context context, int resId) {
        super(context, resId);
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void fillValues(BaseViewHolder baseViewHolder, int position) {
        ViewHolder holder = (ViewHolder) baseViewHolder;
        // The child views are looked up once per holder; a recycled row already has them.
        if (holder.check == null) {
            holder.check = (CheckBox) holder.convertView.findViewById(R.id.friend_select_check);
            holder.avatar = (ImageView) holder.convertView.findViewById(R.id.friend_select_avatar);
            holder.name = (TextView) holder.convertView.findViewById(R.id.friend_select_name);
        }
        final Friend friend = getItem(position);
        holder.check.setChecked(friend.getChoosed());
        holder.name.setText(friend.getShowName());
        // The default avatar is set first so a reused row does not show the previous friend's
        // picture while the new one loads.
        holder.avatar.setImageResource(R.drawable.avatar_normal);
        ImageLoader.getInstance().displayImage(friend.getHeadPicFileName(), holder.avatar);
        // A fresh listener on every fill replaces the old one, so the row always toggles the
        // friend it currently shows.
        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                friend.setChoosed(!friend.getChoosed());
                notifyDataSetChanged();
            }
        });
    }

    /** 已选好友的 userId */
    public ArrayList<String> getChoosedFriendsID() {
        ArrayList<String> ids = new ArrayList<String>();
        for (Friend friend : getItems()) {
            if (friend.getChoosed()) {
                ids.add(friend.getUserId());
            }
        }
        return ids;
    }
}
