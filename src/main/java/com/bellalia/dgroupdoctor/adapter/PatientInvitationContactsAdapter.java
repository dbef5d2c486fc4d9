/*
 * Renders a list of phone contacts for invitation, with letter headers between groups and a radio
 * button checked for each contact whose phone is in an externally supplied selection list. getView
 * compares each row's letter with the row before it to decide whether to show a header, so each
 * letter gets one header only when the data set is ordered by letter. The setter stores the
 * selection list itself, and rows show changes to it only when they are redrawn.
 * getPositionForSection scans the same data to map a section index to a list position.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.entity.ContactsInfo;

import java.util.List;

public class PatientInvitationContactsAdapter extends BaseAdapter<ContactsInfo> implements SectionIndexer {

    /**
     * Phones of the selected contacts, matched by equals against each row's phone; null leaves
     * every radio button unchecked.
     */
    private List<String> mSelectedNumberList;

    public PatientInvitationContactsAdapter(Context context, List<ContactsInfo> items) {
        super(context, items);
    }

    public PatientInvitationContactsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The holder is stored in the view's tag so that recycled rows skip the findViewById
            // lookups below.
            convertView = View.inflate(mContext, R.layout.patient_invitation_contacts_item, null);
            viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.contacts_item_tv_catalog);
            viewHolder.viewLine = convertView.findViewById(R.id.contacts_item_line);
            viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.contacts_item_iv_icon);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.contacts_item_tv_name);
            viewHolder.tvNumber = (TextView) convertView.findViewById(R.id.contacts_item_tv_number);
            viewHolder.radioBtn = (RadioButton) convertView.findViewById(R.id.contacts_item_radiobtn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ContactsInfo mInfo = dataSet.get(position);

        // The first row has no predecessor, so it always shows its letter and divider.
        if (position == 0) {
            viewHolder.viewLine.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mInfo.getLetter());
        } else {
            ContactsInfo lastFriend = dataSet.get(position - 1);
            String lastLetter = lastFriend.getLetter();
            // equals is called on this row's letter, so it must not be null; a letter that differs
            // from the previous row's marks the start of a new group.
            if (mInfo.getLetter().equals(lastLetter)) {
                viewHolder.tvLetter.setVisibility(View.GONE);
                viewHolder.viewLine.setVisibility(View.GONE);
            } else {
                viewHolder.tvLetter.setVisibility(View.VISIBLE);
                viewHolder.viewLine.setVisibility(View.VISIBLE);
                viewHolder.tvLetter.setText(mInfo.getLetter());
            }
        }
        viewHolder.tvName.setText(mInfo.getName());
        viewHolder.tvNumber.setText(mInfo.getPhone());
        viewHolder.ivIcon.setImageResource(R.drawable.ic_default_head);

        // Both branches set the checked state, so a recycled row never keeps the previous
        // contact's selection; for example, a row with phone "123" is checked only while the list
        // contains "123".
        if (mSelectedNumberList != null && mSelectedNumberList.contains(mInfo.getPhone())) {
            viewHolder.radioBtn.setChecked(true);
        } else {
            viewHolder.radioBtn.setChecked(false);
        }
        return convertView;
    }

    public List<String> getSelectedNumberList() {
        return mSelectedNumberList;
    }

    public void setSelectedNumberList(List<String> list) {
        this.mSelectedNumberList = list;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Index 33 returns 0 without scanning; any other index is compared as a character code
        // with the uppercase first character of each letter, so 'B' (66) matching first at index 4
        // returns 5, one past that index.
        if (sectionIndex != 33) {
            for (int i = 0; i < getCount(); i++) {
                ContactsInfo info = dataSet.get(i);
                // Null entries and null letters are skipped, but a non-null letter must be
                // non-empty, because charAt(0) is read from it.
                if (info != null) {
                    String sortStr = info.getLetter();
                    if (sortStr != null) {
                        char firstChar = sortStr.toUpperCase().charAt(0);
                        if (firstChar == sectionIndex) {
                            return i + 1;
                        }
                    }
                }
            }
            // No row matched the section.
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    /**
     * Caches the six row views that are looked up once per inflated row.
     */
    class ViewHolder {
        TextView tvLetter;
        View viewLine;
        ImageView ivIcon;
        TextView tvName;
        TextView tvNumber;
        RadioButton radioBtn;
    }
}
