/*
 * Shows doctor groups, one row per DoctorGroup, with the group's name, introduction, icon, a
 * certification mark and a skip label. getView inflates item_my_groups for each new row and caches
 * its views in a ViewHolder tag. It then sets every view from the group at that position, so
 * recycled rows carry no stale state. Groups whose skip value is "S" get the skip label and a gray
 * icon with a gray default, and other groups get the normal icon. The holder lives in an instance
 * field that is shared across calls.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.entity.DoctorGroup;
import com.bellalia.dgroupdoctor.ui.me.MyGroupActivity;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyGroupAdapter extends BaseAdapter<DoctorGroup> {

    /**
     * Reassigned on every getView call, so it holds the holder of the most recently bound row, not
     * of any particular row.
     */
    ViewHolder holder = null;
    private MyGroupActivity activity;
    private Context context;

    public MyGroupAdapter(Context context, MyGroupActivity activity) {
        super(context);
        this.activity = activity;
        this.context = context;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_my_groups, null);
            holder.groupName = (TextView) convertView
                    .findViewById(R.id.group_name_txt);
            holder.groupImg = (ImageView) convertView
                    .findViewById(R.id.group_img);
            holder.groupInfo = (TextView) convertView
                    .findViewById(R.id.group_info);
            holder.group_v = (ImageView) convertView.findViewById(R.id.group_v);
            holder.group_skip = (TextView) convertView.findViewById(R.id.skip);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // Reset here, then set again by the certification check below.
            holder.group_v.setVisibility(View.GONE);
        }

        DoctorGroup data = dataSet.get(position);

        // Only certification status "P" shows the verification mark.
        if ("P".equals(data.getCertStatus())) {
            holder.group_v.setVisibility(View.VISIBLE);
        } else {
            holder.group_v.setVisibility(View.GONE);
        }

        if ("S".equals(data.getSkip())) {
            holder.group_skip.setVisibility(View.VISIBLE);
        } else {
            holder.group_skip.setVisibility(View.GONE);
        }

        // The name starts empty, so a null name yields just the suffix. A main group gets "(主)"
        // appended; for example, "Cardiology" becomes "Cardiology(主)".
        String groupName = "";
        if (data.getName() != null) {
            groupName += data.getName();
        }
        if (data.isIsMain()) {
            groupName += "(主)";
        }
        holder.groupName.setText(groupName);
        // A null introduction clears the text so a recycled row doesn't keep the previous group's
        // introduction.
        if (data.getIntroduction() != null) {
            holder.groupInfo.setText(data.getIntroduction());
        } else {
            holder.groupInfo.setText("");
        }

        // Skipped groups use gray display options with the gray default icon, and all others use
        // the normal default icon. Both load from getGroupIconPath.
        if ("S".equals(data.getSkip())) {
            ImageLoader.getInstance().displayImage(data.getGroupIconPath(),
                    holder.groupImg,
                    CommonUitls.getGrayOptions(R.drawable.ic_default_group_gray));
        } else {
            ImageLoader.getInstance().displayImage(data.getGroupIconPath(),
                    holder.groupImg,
                    CommonUitls.getOptions(R.drawable.ic_default_group));
        }
        return convertView;
    }

    class ViewHolder {
        TextView groupName, groupInfo, group_skip;
        ImageView groupImg, new_tips_img, group_v;
    }
}
