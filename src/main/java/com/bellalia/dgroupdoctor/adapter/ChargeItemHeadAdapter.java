/*
 * Renders header titles as buttons, each with an image beside it. The last entry is disabled,
 * shown in gray and drawn without the image. All earlier entries are enabled and use the button's
 * own text colours, which are saved when the row is first inflated.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.entity.OfficeHead;

public class ChargeItemHeadAdapter extends BaseAdapter<OfficeHead> {
	/**
	 * Kept for resource lookups; used for the gray colour of the last entry.
	 */
	private Context context;
	private String from;
	
	public ChargeItemHeadAdapter(Context context) {
		super(context);
		this.context=context;
	}
	
	public ChargeItemHeadAdapter(Context context,String from) {
        super(context);
        this.from=from;
        this.context=context;
    }
	
	ViewHolder holder;
	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.circle_office_head_item, null);
			holder.tv_item_title=(Button)convertView.findViewById(R.id.tv_item_title);
			holder.tv_item_img=(ImageView)convertView.findViewById(R.id.tv_item_img);
			// Saves the original colour list once per inflated view, so a recycled view that last
			// showed the gray last entry can be restored.
			holder.titleColors=holder.tv_item_title.getTextColors();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		OfficeHead data = dataSet.get(position);
		// Only the final position is disabled. A list of one item therefore shows just a disabled
		// title with no image.
		if(position==dataSet.size()-1){
			holder.tv_item_img.setVisibility(View.GONE);
			holder.tv_item_title.setEnabled(false);
			holder.tv_item_title.setTextColor(context.getResources().getColor(R.color.gray_aaaaaa));
		}else{
			holder.tv_item_img.setVisibility(View.VISIBLE);
			holder.tv_item_title.setEnabled(true);
			holder.tv_item_title.setTextColor(holder.titleColors);
		}
		holder.tv_item_title.setText(data.getTitle());
			
		return convertView;
	}
	
	class ViewHolder {
		Button tv_item_title;
		ImageView tv_item_img;
		ColorStateList titleColors;
		
	}

}
