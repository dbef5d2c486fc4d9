/*
 * Lists inviters from the inherited dataSet, showing each one's name, an avatar loaded by
 * ImageLoader from its picture path, and an invite count in brackets.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.Inviter;
import com.nostra13.universalimageloader.core.ImageLoader;

public class InvitationAdapter extends BaseAdapter<Inviter> {

	/**
	 * Reassigned on every getView call and refers only to the row just bound.
	 */
	private ViewHolder holder;

	public InvitationAdapter(Context context) {
		super(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.circle_invitation_item,null);
			holder.item_img = (ImageView) convertView
					.findViewById(R.id.item_img);
			holder.tv_item_name = (TextView) convertView
					.findViewById(R.id.tv_item_name);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Inviter data = dataSet.get(position);
		// A null entry leaves the recycled row's previous content in place.
		if(data!=null){
			holder.tv_item_name.setText(data.getName());
			// A count of zero hides the number but keeps its space; otherwise a count of 3, for
			// example, is shown as "(3)".
			if(data.getInviteCount()==0){
				holder.tv_num.setVisibility(View.INVISIBLE);
			}else{
				holder.tv_num.setText("("+data.getInviteCount()+")");
				holder.tv_num.setVisibility(View.VISIBLE);
			}
			
			// ImageLoader takes the picture path and sets the resulting image on this row's view.
			ImageLoader.getInstance().displayImage(data.getHeadPicFilePath(),
					holder.item_img);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView item_img;
		TextView tv_item_name;
		TextView tv_num;
	}

}
