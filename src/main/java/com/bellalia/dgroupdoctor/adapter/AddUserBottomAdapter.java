/*
 * Binds each Friend in the data set to a row with an avatar and a name, keeping the looked-up
 * views in a holder stored as the row's tag so findViewById runs only when a row is first
 * inflated. Rows come from the inherited dataSet, so callers fill it and trigger refreshes through
 * the base class.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.im.entity.Friend;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The strip of chosen patients under a patient picker: avatar and name; a tap removes one.
 */
public class AddUserBottomAdapter extends BaseAdapter<Friend> {

    public AddUserBottomAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_add_user_bottom, null);
            holder = new ViewHolder();
            holder.iv_head = (ImageView) convertView.findViewById(R.id.add_user_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.add_user_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Friend friend = dataSet.get(position);
        // An empty or null head-picture name falls back to the default drawable; setting it
        // explicitly also replaces the avatar a recycled row showed for an earlier friend.
        if (!TextUtils.isEmpty(friend.getHeadPicFileName())) {
            ImageLoader.getInstance().displayImage(friend.getHeadPicFileName(), holder.iv_head);
        } else {
            holder.iv_head.setImageResource(R.drawable.ic_default_head);
        }
        holder.tv_name.setText(friend.getName());
        return convertView;
    }

    class ViewHolder {
        ImageView iv_head;
        TextView tv_name;
    }
}
