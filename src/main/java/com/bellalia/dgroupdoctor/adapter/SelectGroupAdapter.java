package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.entity.DoctorGroup;

import java.util.List;

/**
 * Shows doctor groups by name in a selection list, recycling each row through a public ViewHolder
 * kept in the view tag. The holder also records the DoctorGroup last bound to that row, so code
 * holding the row view can get the group back from its tag. The selected-mark image is cached but
 * not changed in the shown getView.
 */
public class SelectGroupAdapter extends android.widget.BaseAdapter
{
    private Context context;
    private List<DoctorGroup> doctorGroups;
    
    public SelectGroupAdapter(Context context, List<DoctorGroup> doctorGroups)
    {
        super();
        this.context = context;
        this.doctorGroups = doctorGroups;
    }

    @Override
    public int getCount()
    {
        return doctorGroups.size();
    }

    @Override
    public Object getItem(int i)
    {
        return doctorGroups.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        ViewHolder holder;
        if (view == null)
        {
            holder = new ViewHolder();
            // Inflates through View.inflate with the stored context and no parent; this adapter
            // keeps no LayoutInflater field.
            view = View.inflate(context, R.layout.item_change_group, null);
            holder.tvGroupName = (TextView) view.findViewById(R.id.item_change_group_tv_name);
            holder.ivGroupSelected = (ImageView) view.findViewById(R.id.item_change_group_iv_selected);
            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }
        
        DoctorGroup doctorGroup = doctorGroups.get(i);
        // A null entry skips binding, so the row keeps the name and group from whatever the
        // recycled view showed before.
        if (doctorGroup != null)
        {
            holder.tvGroupName.setText(doctorGroup.getName());
            holder.doctorGroup = doctorGroup;
        }
        
        return view;
    }
    
    public class ViewHolder
    {
        public TextView tvGroupName;
        public ImageView ivGroupSelected;
        /**
         * Set during getView to the group shown by this row.
         */
        public DoctorGroup doctorGroup;
    }
}
