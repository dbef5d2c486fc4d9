/*
 * Shows Friend entries as rows with an avatar, display name and description. It builds on
 * BaseCustomAdapter, supplying it with a holder through getViewHolder and binding each position in
 * fillValues. The constructors pass the context, row layout resource and optional initial items
 * straight to the base class.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bellalia.common.utils.StringUtils;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.im.adapter.BaseCustomAdapter;
import com.bellalia.im.entity.Friend;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BlackListAdapter extends BaseCustomAdapter<Friend> {
    public BlackListAdapter(Context context, int resource, Friend[] objects) {
        super(context, resource, objects);
    }

    public BlackListAdapter(Context context, int resource, List<Friend> objects) {
        super(context, resource, objects);
    }

    public BlackListAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        // A fresh holder is returned each time; its fields are filled by the @Bind annotations
        // through the matching ViewBinder.
        return new ViewHolder();
    }

    @Override
    protected void fillValues(BaseViewHolder baseViewHolder, int position) {
        // The cast holds because getViewHolder only ever creates this ViewHolder type.
        ViewHolder holder = (ViewHolder) baseViewHolder;
        Friend friend = getItem(position);

        String userId = friend.getUserId();
        String headPicFileName = friend.getHeadPicFileName();
        // The URL is built from the user id and head picture file name. An empty result shows the
        // bundled avatar_normal drawable instead of starting a load.
        String avatarUrl = StringUtils.getAvatarUrl(userId, headPicFileName);
        if(!TextUtils.isEmpty(avatarUrl)){
            ImageLoader.getInstance().displayImage(avatarUrl
                    , holder.avatar_img);
        }else{
            holder.avatar_img.setImageResource(R.drawable.avatar_normal);
        }
        holder.nick_name_tv.setText(friend.getShowName());
        holder.des_tv.setText(friend.getDescription());
    }

    public static class ViewHolder extends BaseViewHolder {
        @Nullable
        @Bind(R.id.catagory_title)
        public TextView catagory_title;
        @Nullable
        @Bind(R.id.avatar_img)
        public ImageView avatar_img;
        @Nullable
        @Bind(R.id.nick_name_tv)
        public TextView nick_name_tv;
        @Nullable
        @Bind(R.id.des_tv)
        public TextView des_tv;
    }
}
