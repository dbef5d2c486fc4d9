/*
 * Shows each chosen CircleFriender as an avatar and a name, reusing rows through a holder stored
 * as the row's tag. Avatars load through the shared image loader with the common head display
 * options.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.circle.CircleFriender;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

/*
 * 建群时底部已选医生
 */
public class CircleCreateGroupAdapter extends BaseAdapter<CircleFriender> {

	public CircleCreateGroupAdapter(Context context) {
		super(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder holder;
		if (null == view) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.circle_create_group_item, null);
			holder.item_img = (ImageView) view.findViewById(R.id.item_img);
			holder.tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		CircleFriender bean = dataSet.get(position);
		holder.tv_item_name.setText(bean.getName());
		// The image loader is called on every bind, recycled views included, so a reused row's old
		// avatar gives way to this friend's.
		ImageLoader.getInstance().displayImage(bean.getHeadPicFileName(), holder.item_img, CommonUitls.getHeadOptions());
		return view;
	}

	class ViewHolder {
		ImageView item_img;
		TextView tv_item_name;
	}
}
