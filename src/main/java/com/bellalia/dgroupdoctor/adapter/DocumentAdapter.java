/*
 * Feeds an expandable list from SickTreeData groups whose children are SickModel items, showing
 * each group and child as its name followed by a count in parentheses. addData keeps the caller's
 * list by reference, so removeAll clears that same list. Tapping a group's group_arrow image opens
 * EducationMaterialActivity for that group through the hosting EducationCenterActivity. The
 * item_arrow image only reflects whether the group is expanded. Group and child ids are just their
 * positions.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.entity.SickModel;
import com.bellalia.dgroupdoctor.http.bean.SickTreeData;
import com.bellalia.dgroupdoctor.ui.education.EducationCenterActivity;
import com.bellalia.dgroupdoctor.ui.education.EducationCenterFragment;
import com.bellalia.dgroupdoctor.ui.education.EducationMaterialActivity;

import java.util.List;

public class DocumentAdapter extends BaseExpandableListAdapter {
    private LayoutInflater layoutInflater;
    private Context mContext;
    private List<SickTreeData> sickTreeData;

    public DocumentAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * Replaces the list reference without copying it. Nothing here notifies the view, so it
     * refreshes only when the caller triggers that.
     */
    public void addData(List<SickTreeData> data) {
        this.sickTreeData = data;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Both indices must be in range. A group whose children list is null reports zero
        // children, so the list does not ask for its children.
        return sickTreeData.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean
            isLastChild, View convertView, ViewGroup parent) {

        // The cast requires each group's children list to hold SickModel objects.
        SickModel childModel = (SickModel) sickTreeData.get(groupPosition).getChildren().get(childPosition);
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.document_item, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.name_tv);
        textView.setText(childModel.getName() + "(" + childModel.getCount() + ")");
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null children list counts as zero, so such a group expands to nothing.
        return sickTreeData.get(groupPosition).getChildren() == null ? 0 :
                (sickTreeData.get(groupPosition).getChildren().size());
    }

    @Override
    public Object getGroup(int groupPosition) {
        // With no data loaded, the boxed position is returned instead of a group object.
        return sickTreeData == null ? groupPosition : sickTreeData.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // There are zero groups until addData supplies a list.
        return sickTreeData == null ? 0 : sickTreeData.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View
            convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.document_group_item, null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.item_arrow);
        TextView textView = (TextView) convertView.findViewById(R.id.item_name);
        final ImageView arrowImg = (ImageView) convertView.findViewById(R.id.group_arrow);

        if (sickTreeData != null) {
            SickTreeData data = sickTreeData.get(groupPosition);
            textView.setText(data.getName() + "(" + data.getCount() + ")");
        }
        // The arrow drawable is set on every bind, because a recycled group view may carry the
        // other state.
        if (isExpanded) {
            imageView.setImageResource(R.drawable.expand_list_buttom);
        } else {
            imageView.setImageResource(R.drawable.expand_list_rigth);
        }

        final SickTreeData sickData = sickTreeData.get(groupPosition);

        // A new listener is created per bind and captures this position's group, so a recycled
        // view opens the group it currently shows.
        arrowImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click needs mContext to be an EducationCenterActivity, which receives the
                // result under request code 1002. createType is read from the static field on
                // EducationCenterFragment at click time.
                Intent intent = new Intent(mContext, EducationMaterialActivity.class);
                intent.putExtra("diseaseId", sickData.getDiseaseId());
                intent.putExtra("title", sickData.getName());
                intent.putExtra("createType", EducationCenterFragment.createType);
                ((EducationCenterActivity) mContext).startActivityForResult
                        (intent, 1002);
            }
        });
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Clears the list in place, so the list the caller passed to addData is emptied too.
     */
    public void removeAll() {
        if (sickTreeData != null)
            sickTreeData.clear();
    }
}
