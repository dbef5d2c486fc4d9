/*
 * Feeds an ExpandableListView from a list of group items, each of which supplies its own child
 * list through getChildList. setDatas fills or replaces the group list, and the count and lookup
 * overrides read that list by position. Ids are just the positions, and hasStableIds reports
 * false, so ids can change when the data changes. The constructor hides the list view's default
 * group indicator.
 */
package com.bellalia.common.adapter;

import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.bellalia.common.interfaces.BellaliaExpandInterface;

import java.util.ArrayList;
import java.util.List;

public abstract class BellaliaBaseExpandAdapter<T extends BellaliaExpandInterface<D>, D> extends BaseExpandableListAdapter {
    protected List<T> datas;
    protected ExpandableListView listView;

    public BellaliaBaseExpandAdapter(ExpandableListView listView) {
        this.listView = listView;
        this.listView.setGroupIndicator(null);
    }

    public List<T> getDatas() {
        return datas;
    }

    /**
     * 设置数据
     *
     * @param data
     * @param isAdd true:数据追加在原有数据后面; flase:覆盖原有数据
     */
    public void setDatas(List<T> data, boolean isAdd) {
        // The list is created lazily, so group and child counts report 0 until the first setDatas
        // call.
        if (this.datas == null) {
            this.datas = new ArrayList<T>();
        }
        // A null argument counts as empty: with isAdd false it clears the list, with isAdd true
        // nothing changes.
        if (data == null) {
            data = new ArrayList<T>();
        }
        if (!isAdd) {
            this.datas.clear();
        }
        // setDatas does not notify observers, so callers refresh the view themselves.
        this.datas.addAll(data);
    }

    @Override
    public int getGroupCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose child list is null reports 0 children rather than failing.
        return datas == null ? 0 : (datas.get(groupPosition).getChildList() == null ? 0 : datas.get(groupPosition).getChildList().size());
    }

    @Override
    public T getGroup(int groupPosition) {
        return datas.get(groupPosition);
    }

    @Override
    public D getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).getChildList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
