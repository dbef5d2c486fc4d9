/*
 * Shows each AreaModel as a row with its name, plus an arrow that appears only when the area has
 * children. Rows whose code is in the set passed to setHashset get the press color as background,
 * and all other rows get white. When no set has been given, backgrounds are not touched, so a
 * recycled row keeps whatever colour it had.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.AreaModel;

import java.util.HashSet;

public class AreaAdapter extends BaseAdapter<AreaModel> {
    private Context mContext;
    /**
     * Reassigned on every getView call to the holder of the row being bound.
     */
    private ViewHolder holder;
    /**
     * Starts at -1 until setSelectItem stores a position.
     */
    private int selectPosition = -1;
    private HashSet<String> hashset;

    public AreaAdapter(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    public void setSelectItem(final int item) {
        this.selectPosition = item;
    }

    public int getSelectItem() {
        return selectPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_classify_mainlist, null);
            holder = new ViewHolder();
            holder.tv_area = (TextView) convertView.findViewById(R.id.tv_area);
            holder.arrow_img = (ImageView) convertView.findViewById(R.id.arrow_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AreaModel bean = dataSet.get(position);
        holder.tv_area.setText(bean.getName());
        // A null or empty children list hides the arrow, so leaf areas show no drill-down hint.
        if (bean.getChildren() != null && bean.getChildren().size() > 0) {
            holder.arrow_img.setVisibility(View.VISIBLE);
        } else {
            holder.arrow_img.setVisibility(View.GONE);
        }
        // A null set skips background handling entirely; with a set, both branches run so recycled
        // rows don't keep a stale highlight.
        if (hashset != null) {
            if (hashset.contains(bean.getCode())) {
                holder.tv_area.setBackgroundColor(this.mContext.getResources().getColor(R.color.press));
            } else {
                holder.tv_area.setBackgroundColor(this.mContext.getResources().getColor(R.color.white));
            }
        }
        return convertView;
    }

    public class ViewHolder {
        TextView tv_area;
        ImageView arrow_img;
    }

    public HashSet<String> getHashset() {
        return hashset;
    }

    public void setHashset(HashSet<String> hashset) {
        this.hashset = hashset;
    }
}
