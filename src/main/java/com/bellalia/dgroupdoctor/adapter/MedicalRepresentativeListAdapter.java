/*
 * Lists enterprise contacts in sections by index letter. A catalog header and a divider line show
 * on the first row of each letter run, found by comparing each row's getLetter() with the previous
 * row's. Each row also shows the contact's name, company and head picture, with its views cached
 * in a ViewHolder tag. Of the SectionIndexer methods, only getPositionForSection does real work:
 * it scans dataSet for the first entry whose letter matches the requested character. The header
 * logic expects dataSet to be ordered by letter.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.circle.CircleEnterpriseFriend;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 医药代表列表adapter
 *
 */
public class MedicalRepresentativeListAdapter extends BaseAdapter<CircleEnterpriseFriend> implements SectionIndexer {

    public MedicalRepresentativeListAdapter(Context context, List<CircleEnterpriseFriend> dataSet) {
        super(context, dataSet);
    }

    public MedicalRepresentativeListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.circle_friends_item, null);
            holder = new ViewHolder();
            convertView.setTag(holder);

            holder.tvCatalog = (TextView) convertView
                    .findViewById(R.id.catalog);
            holder.tvName = (TextView) convertView
                    .findViewById(R.id.title);
            holder.tvCompany = (TextView) convertView
                    .findViewById(R.id.tv_desc);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.img);
            holder.line = convertView.findViewById(R.id.view_line);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CircleEnterpriseFriend mContent = dataSet.get(position);
        // Row 0 always shows its header and line. Later rows show them only when the letter
        // changes from the row above, and both are set either way because recycled rows carry the
        // old visibility.
        if (position == 0) {
            holder.line.setVisibility(View.VISIBLE);
            holder.tvCatalog.setVisibility(View.VISIBLE);
            holder.tvCatalog.setText(mContent.getLetter());
        } else {
            CircleEnterpriseFriend lastContent = dataSet.get(position - 1);
            String lastCatalog = lastContent.getLetter();

            if (mContent.getLetter().equals(lastCatalog)) {
                holder.tvCatalog.setVisibility(View.GONE);
                holder.line.setVisibility(View.GONE);
            } else {
                holder.tvCatalog.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.VISIBLE);
                holder.tvCatalog.setText(mContent.getLetter());
            }
        }
        if (mContent != null) {
            holder.tvName.setText(mContent.getName());
            holder.tvCompany.setText(mContent.getCompanyName());

            ImageLoader.getInstance().displayImage(mContent.getHeadPicFileName(), holder.ivIcon, CommonUitls.getHeadOptions());
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvCatalog, tvName, tvCompany;
        ImageView ivIcon;
        View line;
    }

    @Override
    public Object[] getSections() {
        // No section labels are supplied; callers receive null.
        return null;
    }

    /**
     * 根据入参字母，返回字母对应的位置
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        // sectionIndex is read as a character code. '!' maps to position 0. Any other character is
        // compared with the upper-cased first character of each entry's letter, and the first
        // match at index i returns i + 1. Example: if entries 0–2 have "A" and entry 3 has "b",
        // asking for 'B' returns 4. No match returns -1, and an empty letter string throws on
        // charAt(0).
        if (sectionIndex == '!') {
            return 0;
        } else {
            for (int i = 0; i < getCount(); i++) {
                CircleEnterpriseFriend mContent = dataSet.get(i);
                String sortStr = mContent.getLetter();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == sectionIndex) {
                    return i + 1;
                }
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position reports section 0.
        return 0;
    }

}
