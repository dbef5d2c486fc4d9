/*
 * Backs a grid of member avatars followed by one trailing add cell. getCount reports mSize + 1, so
 * positions below mSize map to entries of mData and position mSize is the add cell. remove and add
 * change the list and the counter together, then refresh the grid. On every getView the adapter
 * reads whether delete marks show from a static removeState flag: the one on
 * GroupLabelManageActivity when the context is that activity, otherwise the one on
 * ChatDetailActivity. A host that toggles the flag must call notifyDataSetChanged to redraw.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.entity.GridViewHead;
import com.bellalia.dgroupdoctor.ui.group.GroupLabelManageActivity;
import com.bellalia.dgroupdoctor.ui.patient.ChatDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Member grid: one cell per member (avatar and name) followed by an add cell. While the hosting
 * screen is in remove mode, member cells carry a delete mark and the add cell is hidden.
 */
public class GridViewAdapter extends android.widget.BaseAdapter {

    private final Context mContext;
    private final List<GridViewHead> mData;
    /**
     * Number of member cells, counted apart from mData.size(); add and remove move it by one
     * together with the list.
     */
    private int mSize;

    public GridViewAdapter(Context context, List<GridViewHead> data, int size) {
        mContext = context;
        mData = data;
        mSize = size;
    }

    public int getSize() {
        return mSize;
    }

    /**
     * The add cell sits right after the last member, so its position equals mSize; with 3 members,
     * cells 0 to 2 are members and cell 3 is the add cell.
     */
    public int getAddFriendPosition() {
        return mSize;
    }

    /**
     * Positions outside the member range, including the add cell's own position, are ignored.
     */
    public void remove(int position) {
        if (position >= 0 && position < mSize) {
            mData.remove(position);
            mSize--;
            notifyDataSetChanged();
        }
    }

    public void add() {
        // Appends a blank GridViewHead and counts it as a member cell, which pushes the add cell
        // one position to the right.
        mData.add(new GridViewHead(null, ""));
        mSize++;
        notifyDataSetChanged();
    }

    /**
     * The hosting context picks which activity's static flag is read.
     */
    private boolean isRemoveState() {
        if (mContext instanceof GroupLabelManageActivity) {
            return GroupLabelManageActivity.removeState;
        }
        return ChatDetailActivity.removeState;
    }

    @Override
    public int getCount() {
        // The extra cell is the add button.
        return mSize + 1;
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no backing entry, so it yields null.
        return position < mSize ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_view_head, null);
            holder = new ViewHolder();
            holder.iv_head = (ImageView) convertView.findViewById(R.id.grid_head_img);
            holder.iv_delete = (ImageView) convertView.findViewById(R.id.grid_head_delete);
            holder.tv_name = (TextView) convertView.findViewById(R.id.grid_head_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Read once per bind so the member and add branches see the same mode.
        boolean removeState = isRemoveState();
        if (position < mSize) {
            GridViewHead head = mData.get(position);
            // A recycled view may be a former add cell left INVISIBLE, so member cells reset
            // visibility.
            convertView.setVisibility(View.VISIBLE);
            // A null or empty head id skips loading and shows the default avatar.
            if (!TextUtils.isEmpty(head.getHeadId())) {
                ImageLoader.getInstance().displayImage(head.getHeadId(), holder.iv_head);
            } else {
                holder.iv_head.setImageResource(R.drawable.ic_default_head);
            }
            holder.tv_name.setText(head.getName());
            holder.iv_delete.setVisibility(removeState ? View.VISIBLE : View.GONE);
        } else {
            holder.iv_head.setImageResource(R.drawable.add_normal);
            holder.tv_name.setText("");
            holder.iv_delete.setVisibility(View.GONE);
            // In remove mode the add cell becomes INVISIBLE rather than GONE, so it keeps its slot
            // in the grid.
            convertView.setVisibility(removeState ? View.INVISIBLE : View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView iv_head;
        ImageView iv_delete;
        TextView tv_name;
    }
}
