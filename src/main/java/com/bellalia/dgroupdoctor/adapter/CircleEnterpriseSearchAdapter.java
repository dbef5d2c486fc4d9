/*
 * Lists enterprise friends found by a search with avatar, name and company name, using the member
 * row layout that the other circle lists share.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.circle.CircleEnterpriseFriend;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

/*
 * 企业好友搜索结果
 */
public class CircleEnterpriseSearchAdapter extends BaseAdapter<CircleEnterpriseFriend> {

	public CircleEnterpriseSearchAdapter(Context context) {
		super(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder holder;
		if (null == view) {
			holder = new ViewHolder();
			// This layout also has a radio button for selectable lists; it is hidden once, at
			// inflation, and stays hidden on reused rows because nothing here shows it again.
			view = mInflater.inflate(R.layout.circle_member_item, null);
			holder.item_img = (ImageView) view.findViewById(R.id.item_img);
			holder.tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
			holder.tv_item_desc = (TextView) view.findViewById(R.id.tv_item_desc);
			((RadioButton) view.findViewById(R.id.btn_radio)).setVisibility(View.GONE);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		CircleEnterpriseFriend bean = dataSet.get(position);
		holder.tv_item_name.setText(bean.getName());
		// The second text line carries the company name, whereas the plain friend search adapter
		// hides that line.
		holder.tv_item_desc.setText(bean.getCompanyName());
		ImageLoader.getInstance().displayImage(bean.getHeadPicFileName(), holder.item_img, CommonUitls.getHeadOptions());
		return view;
	}

	class ViewHolder {
		ImageView item_img;
		TextView tv_item_name, tv_item_desc;
	}
}
