/*
 * Turns each DiseaseType in a held list into a new TextView with a rounded outline. The tag whose
 * id matches curId is colored, and a delete mark is appended to tags flagged for deletion. The
 * setters only store the list and the current id. Views show the new values only when the host
 * asks for views again, e.g. after notifyDataSetChanged.
 */
package com.bellalia.dgroupdoctor.widget.tag;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.doctor.http.bean.DiseaseType;

import java.util.List;

/**
 * Tag views for a list of DiseaseType: the name in a rounded box, highlighted for the tag whose
 * id is the current id, with a delete mark on tags flagged for deletion.
 */
public class TagBaseAdapter extends BaseAdapter {

    /**
     * Outline and text color of the tag matching curId; COLOR_NORMAL is used for every other tag.
     */
    private static final int COLOR_SELECTED = 0xFF1CB9A8;
    private static final int COLOR_NORMAL = 0xFF666666;

    private final Context mContext;
    private List<DiseaseType> mList;
    private String curId;

    public TagBaseAdapter(Context context) {
        mContext = context;
    }

    public List<DiseaseType> getmList() {
        return mList;
    }

    public void setmList(List<DiseaseType> list) {
        mList = list;
    }

    public void setCurId(String curId) {
        this.curId = curId;
    }

    @Override
    public int getCount() {
        // A list that was never set counts as empty, so a host bound before setmList gets no tags.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public DiseaseType getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored; a new view is built for every position.
        DiseaseType bean = getItem(position);
        float d = mContext.getResources().getDisplayMetrics().density;
        TextView tv = new TextView(mContext);
        tv.setText(bean.isDeleteFlag() ? bean.getName() + " ×" : bean.getName());
        tv.setTextSize(14);
        tv.setPadding((int) (12 * d), (int) (6 * d), (int) (12 * d), (int) (6 * d));
        // Only an exact id match highlights a tag; with curId null, no tag is selected.
        boolean selected = curId != null && curId.equals(bean.getId());
        GradientDrawable bg = new GradientDrawable();
        // Sizes are dp times density. At density 2.0 the radius is 28 px, the stroke 2 px, the
        // side padding 24 px and the margins 10 px.
        bg.setCornerRadius(14 * d);
        bg.setStroke((int) d, selected ? COLOR_SELECTED : COLOR_NORMAL);
        tv.setBackgroundDrawable(bg);
        tv.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins((int) (5 * d), (int) (5 * d), (int) (5 * d), (int) (5 * d));
        tv.setLayoutParams(lp);
        return tv;
    }
}
