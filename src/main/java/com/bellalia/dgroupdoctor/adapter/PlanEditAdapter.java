/*
 * Lists Ghnr plan items grouped under day headings and opens a screen chosen by item type when one
 * is tapped. getView recycles rows through a ViewHolder and shows a heading when an item's day
 * title differs from the previous item's. It then picks an icon by type and binds the send time
 * and title. Taps on the top area read the Ghnr from the view's tag and start the matching screen
 * from mActivity. The SectionIndexer methods search day titles by their first character.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.Ghnr;
import com.bellalia.dgroupdoctor.ui.health.PlanCheckItemActivity;
import com.bellalia.dgroupdoctor.ui.health.PlanDetailActivity;
import com.bellalia.dgroupdoctor.ui.health.PlanEditActivity;
import com.bellalia.dgroupdoctor.ui.health.PlanItemListActivity;
import com.bellalia.dgroupdoctor.ui.health.PlanMedicineManagerActivity;

public class PlanEditAdapter extends BaseAdapter<Ghnr> implements SectionIndexer {
    private ViewHolder holder; 
	/**
	 * Activity used to start screens on tap; it holds whichever of planDetailActivity or
	 * planEditActivity the constructor received, and the Context-only constructor leaves it unset.
	 */
	private Activity mActivity;
	private PlanEditActivity planEditActivity;
	private PlanDetailActivity planDetailActivity;
	class ViewHolder{
    	TextView tv_item_title,tv_time,catalog;
    	ImageView item_img,img_right;
    	LinearLayout layout_item_head,layout_item_top,layout_item_info;
    }

    public PlanEditAdapter(Context context) {
        super(context);
    }
    public PlanEditAdapter(Context context,PlanDetailActivity planDetailActivity) {
    	super(context);
    	this.mActivity = planDetailActivity;
    	this.planDetailActivity = planDetailActivity;
    }
    public PlanEditAdapter(Context context,PlanEditActivity planEditActivity) {
    	super(context);
    	this.mActivity = planEditActivity;
    	this.planEditActivity = planEditActivity;
    }

    @SuppressLint("InflateParams")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
    	if(convertView == null){
    		holder = new ViewHolder();
    		convertView = mInflater.inflate(R.layout.health_plan_order_item_layout,null);
    		holder.tv_item_title = (TextView)convertView.findViewById(R.id.tv_item_title);
    		holder.item_img = (ImageView)convertView.findViewById(R.id.item_img);
    		holder.img_right = (ImageView)convertView.findViewById(R.id.img_right);
    		holder.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
    		holder.catalog = (TextView)convertView.findViewById(R.id.catalog);
    		holder.layout_item_head = (LinearLayout)convertView.findViewById(R.id.layout_item_head);
    		holder.layout_item_top = (LinearLayout)convertView.findViewById(R.id.layout_item_top);
    		holder.layout_item_info = (LinearLayout)convertView.findViewById(R.id.layout_item_info);
    		// The info section is hidden once, when the row is first inflated; nothing later in
    		// getView shows it again.
    		holder.layout_item_info.setVisibility(View.GONE);
    	    convertView.setTag(holder); 
    	}else{
    		holder = (ViewHolder)convertView.getTag();
    	}
    	final Ghnr data = dataSet.get(position); 
    	// The item is stored on the tapped view's tag, so the listener acts on whatever item was
    	// bound to this recycled row last.
    	holder.layout_item_top.setTag(data);
    	holder.layout_item_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Ghnr dataitem = (Ghnr) v.getTag();
				
				// Types 10, 30 and 40 open the item list with title and id. Type 20 opens medicine
				// management with the id only. Type 50 opens the check item screen with title and
				// id. Any other type, such as 60, starts nothing.
				if(dataitem.getType() == 10 || dataitem.getType() == 30
						|| dataitem.getType() == 40){
		            Intent intent = new Intent(mActivity,PlanItemListActivity.class);
		            intent.putExtra("title", dataitem.getTitle());
		            intent.putExtra("careItemId", dataitem.getId());
					mActivity.startActivity(intent);
				}
				if(dataitem.getType() == 20){
		            Intent intent = new Intent(mActivity,PlanMedicineManagerActivity.class);
		            intent.putExtra("careItemId", dataitem.getId());
					mActivity.startActivity(intent);
				}
				if(dataitem.getType() == 50){
		            Intent intent = new Intent(mActivity,PlanCheckItemActivity.class);
		            intent.putExtra("title", dataitem.getTitle());
		            intent.putExtra("careItemId", dataitem.getId());
					mActivity.startActivity(intent);
				}
			}
		});
    	
    	// A day heading is shown on the first row and on any row whose day title differs from the
    	// previous item's. For example, day titles A, A, B show headings at positions 0 and 2
    	// only.
    	if(position == 0){
    		holder.layout_item_head.setVisibility(View.VISIBLE);
    		holder.catalog.setText(data.getDaytitle());
    	}else {
    		// If the previous item is null, neither branch runs and the heading keeps whatever
    		// visibility the recycled row had.
    		if(dataSet.get(position-1) != null){
    			String lastCatalog = dataSet.get(position-1).getDaytitle();
    			if(data.getDaytitle().equals(lastCatalog)){
    				holder.layout_item_head.setVisibility(View.GONE);
    			}else{
    				holder.layout_item_head.setVisibility(View.VISIBLE);
    				holder.catalog.setText(data.getDaytitle());
    			}
    		}
    	}
    	
    	// Reset to multi-line with a visible arrow before the type checks, because a recycled row
    	// may still carry type 50's single-line ellipsis or type 60's hidden arrow.
    	holder.tv_item_title.setSingleLine(false);
    	holder.img_right.setVisibility(View.VISIBLE);
        // A type outside 10 to 60 sets no icon, so the row keeps the background the recycled view
        // already had.
        if(data.getType() == 10){
        	holder.item_img.setBackgroundResource(R.drawable.ic_health_illness_following);
        }
        if(data.getType() == 20){
        	holder.item_img.setBackgroundResource(R.drawable.ic_health_pills);
        }
        if(data.getType() == 30){
        	holder.item_img.setBackgroundResource(R.drawable.ic_health_liangbiao);
        }
        if(data.getType() == 40){
        	holder.item_img.setBackgroundResource(R.drawable.ic_health_investigation);
        }
        // Type 50 titles are limited to one line ending in an ellipsis.
        if(data.getType() == 50){
        	holder.item_img.setBackgroundResource(R.drawable.ic_health_check);
        	holder.tv_item_title.setSingleLine(true);
        	holder.tv_item_title.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        }
        if(data.getType() == 60){
        	holder.item_img.setBackgroundResource(R.drawable.ic_health_notice);
        	holder.img_right.setVisibility(View.GONE);
        }
        holder.tv_time.setText(data.getSendTime());
        holder.tv_item_title.setText(data.getTitle());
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
		// Section 33 returns 0 without scanning. Any other section returns the index plus one of
		// the first item whose upper-cased day title starts with that character; for example, a
		// match at index 2 returns 3. It returns -1 when no item matches.
		if (section != 33) {
			for (int i = 0; i < getCount(); i++) {
				Ghnr mContent = dataSet.get(i);
				char firstChar = mContent.getDaytitle().toUpperCase().charAt(0);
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
