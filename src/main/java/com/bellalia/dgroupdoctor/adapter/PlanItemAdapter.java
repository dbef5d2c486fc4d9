/*
 * Lists QuestionOption answer options grouped under their parent question, and nests each option's
 * appended follow-up questions in a NoScrollerListView driven by a PlanItemChildAdapter. getView
 * labels the option with a letter taken from its seq and appends its score. handlerData flattens
 * the appended questions into one list of child options, each tagged with its question's name and
 * seq. A question heading appears when the parent name changes from the previous row. The child
 * adapter gets a heading prefix built from this option's letter.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.QuestionOption;

import java.util.ArrayList;
import java.util.List;

public class PlanItemAdapter extends BaseAdapter<QuestionOption> implements SectionIndexer {
    private ViewHolder holder; 
    /**
     * Refers to the child adapter created for the most recent row bound with appended options;
     * each such binding makes a new instance.
     */
    private PlanItemChildAdapter childAdapter;
	class ViewHolder{
    	TextView tv_item_name,tv_item_letter,tv_item_title;
    	LinearLayout view_line;
		NoScrollerListView itemListview;
    }

    public PlanItemAdapter(Context context) {
        super(context);
    }

    @SuppressLint("InflateParams")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
    	if(convertView == null){
    		holder = new ViewHolder();
    		convertView = mInflater.inflate(R.layout.health_plan_item_layout,null);
    		holder.tv_item_name = (TextView)convertView.findViewById(R.id.tv_item_name);
    		holder.tv_item_letter = (TextView)convertView.findViewById(R.id.tv_item_letter);
    		holder.tv_item_title = (TextView)convertView.findViewById(R.id.tv_item_title);
    		holder.view_line = (LinearLayout)convertView.findViewById(R.id.view_line);
    		holder.itemListview = (NoScrollerListView)convertView.findViewById(R.id.itemListview);
    	    convertView.setTag(holder); 
    	}else{
    		holder = (ViewHolder)convertView.getTag();
    	}
    	
    	QuestionOption data = dataSet.get(position);
		// Cleared first so a recycled row never keeps an old letter. Seq 1 to 5 map to A to E; any
		// other seq leaves the letter blank.
		holder.tv_item_letter.setText("");
		if(data.getSeq()==1) holder.tv_item_letter.setText("A");
		if(data.getSeq()==2) holder.tv_item_letter.setText("B");
		if(data.getSeq()==3) holder.tv_item_letter.setText("C");
		if(data.getSeq()==4) holder.tv_item_letter.setText("D");
		if(data.getSeq()==5) holder.tv_item_letter.setText("E");

		String title = data.getName();
		// The score is appended only when it is non-empty; for example, name "Yes" with score "2"
		// becomes "Yes (2分)".
		if(!TextUtils.isEmpty(data.getScore())){
			title = title + " ("+data.getScore()+"分)";
		}
		holder.tv_item_title.setText(title);

		// Built after the letter is set, so seq 3 puts C into the prefix, and a blank letter
		// leaves that slot empty.
		String chileTitle = "（选项"+holder.tv_item_letter.getText()+"追加）";
		final List<QuestionOption> itemList = handlerData(data.getAppendQuestions());
		// handlerData always returns a list, so an empty result is what hides the nested list.
		if(itemList != null && itemList.size() > 0){
			childAdapter = new PlanItemChildAdapter(mContext,chileTitle);
			childAdapter.setDataSet(itemList);
			holder.itemListview.setAdapter(childAdapter);
			childAdapter.notifyDataSetChanged();
			holder.itemListview.setVisibility(View.VISIBLE);
		}else{
			holder.itemListview.setVisibility(View.GONE);
		}

    	// The first row always shows the parent number and name without a divider. Later rows show
    	// both only when the parent name differs from the previous row's.
    	if(position == 0){
    		holder.view_line.setVisibility(View.GONE);
    		holder.tv_item_name.setVisibility(View.VISIBLE);
    		holder.tv_item_name.setText(data.getParentNum()+". "+data.getParentName());
    	}else {
    		String lastCatalog = dataSet.get(position-1).getParentName();
			if(data.getParentName().equals(lastCatalog)){
				holder.tv_item_name.setVisibility(View.GONE);
				holder.view_line.setVisibility(View.GONE);
			}else{
				holder.view_line.setVisibility(View.VISIBLE);
				holder.tv_item_name.setVisibility(View.VISIBLE);
				holder.tv_item_name.setText(data.getParentNum()+". "+data.getParentName());
			}

    	}

    	return convertView;
    }
    
    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
	public int getPositionForSection(int section) {
        int result = 0;
		// Section 33 returns 0. Otherwise it returns the index plus one of the first option whose
		// upper-cased parent name starts with the section character, or -1 when none matches.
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

        return 0;
    }

	/**
	 * Walks the appended questions in order and copies each question's options into one list. It
	 * writes the question's name and seq onto each option as its parent name and parent seq,
	 * changing those option objects, so PlanItemChildAdapter can group them. Null or empty input,
	 * or questions without options, add nothing.
	 */
	private List<QuestionOption> handlerData(List<QuestionOption> appendQuestions){
		List<QuestionOption> reslutList = new ArrayList<QuestionOption>();
		if(appendQuestions != null && appendQuestions.size() > 0){
			for(QuestionOption options : appendQuestions){
				if(options.getOptions() != null && options.getOptions().size() > 0){
					for(QuestionOption child : options.getOptions()){
						child.setParentName(options.getName());
						child.setParentSeq(options.getSeq());
						reslutList.add(child);
					}
				}
			}
		}
		return  reslutList;
	}

}
