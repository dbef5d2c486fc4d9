/*
 * Renders a patient list with a letter header on any row whose letter differs from the row above.
 * When showRadio is on, each row also shows a radio button checked when the patient id is in the
 * list given to setHashset. Headers depend on the neighbouring row, so each letter gets a single
 * header only if dataSet is already sorted by letter. The ViewHolder publicly keeps the bound
 * Friend for retrieval through the row's tag.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.im.entity.Friend;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Patients sorted by letter, with a letter header on the first row of each letter. With
 * showRadio, each row carries a check that is on when its patient id is in the hash set.
 */
public class SelectPatientAdapter extends BaseAdapter<Friend> {

    /**
     * Fixed at construction; the two-argument constructor leaves it false.
     */
    private boolean showRadio;
    /**
     * Patient ids shown as checked; null means none are.
     */
    private List<String> hashset;

    public SelectPatientAdapter(Context context, List<Friend> dataSet) {
        this(context, dataSet, false);
    }

    public SelectPatientAdapter(Context context, List<Friend> dataSet, boolean showRadio) {
        super(context, dataSet);
        this.showRadio = showRadio;
    }

    /**
     * Stores the list without redrawing; notifyDataSetChanged is needed to update the checks.
     */
    public void setHashset(List<String> hashset) {
        this.hashset = hashset;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.select_patient_item_layout, null);
            holder = new ViewHolder();
            holder.btn_radio = (RadioButton) convertView.findViewById(R.id.btn_radio);
            holder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
            holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
            holder.catagory_title = (TextView) convertView.findViewById(R.id.catagory_title);
            holder.single_name_line = convertView.findViewById(R.id.single_name_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Friend friend = dataSet.get(position);
        // Set on every bind so the tag always points at the patient now shown.
        holder.friend = friend;
        String letter = friend.getLetter();
        // Header rule: the first row, a row with a null letter, or a row whose letter differs from
        // the previous one shows a header. For letters A, A, B, rows 0 and 2 show "A" and "B", and
        // row 1 hides its header.
        if (position == 0 || letter == null || !letter.equals(dataSet.get(position - 1).getLetter())) {
            holder.catagory_title.setVisibility(View.VISIBLE);
            holder.catagory_title.setText(letter);
        } else {
            holder.catagory_title.setVisibility(View.GONE);
        }
        // A missing head picture name falls back to the default avatar.
        if (!TextUtils.isEmpty(friend.getHeadPicFileName())) {
            ImageLoader.getInstance().displayImage(friend.getHeadPicFileName(), holder.item_img);
        } else {
            holder.item_img.setImageResource(R.drawable.ic_default_head);
        }
        // The remark name wins over the name when it is not empty.
        holder.tv_item_name.setText(!TextUtils.isEmpty(friend.getRemarkName()) ? friend.getRemarkName() : friend.getName());
        if (showRadio) {
            holder.btn_radio.setVisibility(View.VISIBLE);
            // contains on a List scans it linearly for every row bound.
            holder.btn_radio.setChecked(hashset != null && hashset.contains(friend.getPatientId()));
        } else {
            holder.btn_radio.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class ViewHolder {
        public Friend friend;
        RadioButton btn_radio;
        ImageView item_img;
        TextView tv_item_name;
        TextView catagory_title;
        View single_name_line;
    }
}
