/*
 * Backs an expandable list with exactly two groups: group 0 holds the main consulting doctor and
 * group 1 holds the other doctors. Each child row shows a name and a percentage field. The
 * percentage map is the activity's own object. Typed values are stored straight into it, and
 * values the activity loads later show up the next time a row is bound. Groups are forced open and
 * their clicks are swallowed, so both sections stay expanded.
 */
package com.bellalia.dgroupdoctor.ui.consultation;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.imsdk.entity.GroupInfo2Bean.Data.UserInfo;

import java.util.HashMap;
import java.util.List;

public class ConsultSplitExAdapter extends BaseExpandableListAdapter {

    private List<UserInfo> mainDocotrList;

    private List<UserInfo> docotrList;

    /**
     * Keyed by UserInfo.id and shared with the activity; this adapter both reads it and writes to
     * it.
     */
    private HashMap<String, Integer> persents;

    @Override
    public int getGroupCount() {
        // Always two groups, even when one is empty; getChildrenCount then reports 0 for that
        // group.
        return 2;
    }

    public ConsultSplitExAdapter(HashMap<String, Integer> persents) {
        this.persents = persents;
    }

    /**
     * Until this is called both lists are null and every child count is 0, so getChild is never
     * reached with a null list.
     */
    public void setData(List<UserInfo> mainDocotrList, List<UserInfo> docotrList) {
        this.mainDocotrList = mainDocotrList;
        this.docotrList = docotrList;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (groupPosition == 0) {
            return mainDocotrList == null ? 0 : mainDocotrList.size();
        } else if (groupPosition == 1) {
            return docotrList == null ? 0 : docotrList.size();
        }
        return 0;
    }

    @Override
    public String getGroup(int groupPosition) {
        // The group's title, which also feeds getGroupId.
        return groupPosition == 0 ? "主会诊医生分成比例" : "参与医生分成比例";
    }

    @Override
    public UserInfo getChild(int groupPosition, int childPosition) {
        if (groupPosition == 0) {
            return mainDocotrList.get(childPosition);
        } else if (groupPosition == 1) {
            return docotrList.get(childPosition);
        } else {
            return null;
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The id is the hash of the title string, so the two groups get different ids.
        return getGroup(groupPosition).hashCode();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, final ViewGroup parent) {
        // groups are kept always expanded
        if (!isExpanded) {
            // Posting through the parent delays expandGroup by 30 ms, so it runs after this
            // getGroupView call has returned rather than inside it.
            parent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((ExpandableListView) parent).expandGroup(groupPosition);
                }
            }, 30);
        }
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_group_consult_split, null);
        }
        TextView tvGroupName = (TextView) convertView.findViewById(R.id.tv_group_name);
        tvGroupName.setText(getGroup(groupPosition));
        // swallow clicks so the group cannot be collapsed
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_child_consult_split, null);
        }
        // getChild returns null only for a group index other than 0 or 1; that row is returned
        // without being bound.
        final UserInfo user = getChild(groupPosition, childPosition);
        if (user != null) {
            TextView tvChilName = ((TextView) convertView.findViewById(R.id.tv_chil_name));
            tvChilName.setText(user.name);
            final String doctorId = user.id;
            final Integer p = persents.get(doctorId);
            final EditText etPersent = ((EditText) convertView.findViewById(R.id.et_persent));
            // A recycled row still carries the watcher bound to its previous user. Removing it
            // before the setText below stops this row's value being written into that other user's
            // entry.
            if (etPersent.getTag() != null) {
                etPersent.removeTextChangedListener((TextWatcher) etPersent.getTag());
            }
            final TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String afterSting = s.toString().trim();
                    // Blank text counts as 0.
                    int i = TextUtils.isEmpty(afterSting) ? 0 : Integer.parseInt(afterSting);
                    if (!TextUtils.isEmpty(afterSting) && i == 0) {
                        etPersent.setText("");
                    } else {
                        persents.put(doctorId, i);
                    }
                }
            };
            // The tag keeps the watcher so the next bind of this view can remove it.
            etPersent.setTag(watcher);
            etPersent.addTextChangedListener(watcher);
            // The watcher is added before this setText, so the call also fires afterTextChanged
            // and writes the same value back, or 0 when the field is blank.
            etPersent.setText(p == null || p.intValue() == 0 ? "" : String.valueOf(p));
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
