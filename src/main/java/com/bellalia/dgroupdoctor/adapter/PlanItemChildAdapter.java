/*
 * Shows the options of appended follow-up questions inside a PlanItemAdapter row, grouped by the
 * parent name that PlanItemAdapter's handlerData writes onto each option. Each row shows a letter
 * derived from the option's seq, followed by its name. Whenever the parent name changes from the
 * previous row, a heading appears made of the constructor's title prefix plus that parent name.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.QuestionOption;

public class PlanItemChildAdapter extends BaseAdapter<QuestionOption> implements SectionIndexer {
    private ViewHolder holder;
    /**
     * Prefix placed before the parent name in every heading; it is fixed for the adapter's
     * lifetime.
     */
    private String title;

	class ViewHolder{
    	TextView tv_item_name,tv_item_letter,tv_item_title;
		NoScrollerListView itemListview;
    }

    public PlanItemChildAdapter(Context context,String title) {
        super(context);
		this.title = title;
    }

    @SuppressLint("InflateParams")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
    	if(convertView == null){
    		holder = new ViewHolder();
    		convertView = mInflater.inflate(R.layout.health_plan_item_child_layout,null);
    		holder.tv_item_name = (TextView)convertView.findViewById(R.id.tv_item_name);
    		holder.tv_item_letter = (TextView)convertView.findViewById(R.id.tv_item_letter);
    		holder.tv_item_title = (TextView)convertView.findViewById(R.id.tv_item_title);
    		holder.itemListview = (NoScrollerListView)convertView.findViewById(R.id.itemListview);
    	    convertView.setTag(holder); 
    	}else{
    		holder = (ViewHolder)convertView.getTag();
    	}
    	
    	QuestionOption data = dataSet.get(position);
		// Cleared first so a recycled row drops its old letter. Seq 1 to 5 become A to E; other
		// values leave it empty.
		holder.tv_item_letter.setText("");
		if(data.getSeq()==1) holder.tv_item_letter.setText("A");
		if(data.getSeq()==2) holder.tv_item_letter.setText("B");
		if(data.getSeq()==3) holder.tv_item_letter.setText("C");
		if(data.getSeq()==4) holder.tv_item_letter.setText("D");
		if(data.getSeq()==5) holder.tv_item_letter.setText("E");

		holder.tv_item_title.setText(data.getName());

    	// Parent names Q1, Q1, Q2 show headings at positions 0 and 2 only. Each branch sets
    	// visibility because recycled rows keep their previous state.
    	if(position == 0){
    		holder.tv_item_name.setVisibility(View.VISIBLE);
    		holder.tv_item_name.setText(title+data.getParentName());
    	}else {
    		String lastCatalog = dataSet.get(position-1).getParentName();
			if(data.getParentName().equals(lastCatalog)){
				holder.tv_item_name.setVisibility(View.GONE);
			}else{
				holder.tv_item_name.setVisibility(View.VISIBLE);
				holder.tv_item_name.setText(title+data.getParentName());
			}

    	}

    	return convertView;
    }
    
    @Override
    public Object[] getSections() {
        // No section labels are provided.
        return null;
    }

    @Override
	public int getPositionForSection(int section) {
        int result = 0;
		// Section 33 returns 0. Otherwise it returns the index plus one of the first option whose
		// upper-cased parent name starts with the section character, or -1 if none does.
		if (section != 33) {
			for (int i = 0; i < getCount(); i++) {
				QuestionOption mContent = dataSet.get(i);
				char firstChar = mContent.getParentName().toUpperCase().charAt(0);
				if (firstChar == section) {
					return i+1;
				}
			}
			result = -1;// 表示没找到
		}
        return result;
    }

    @Override
	public int getSectionForPosition(int position) {

        // Every position reports section 0.
        return 0;
    }

}
