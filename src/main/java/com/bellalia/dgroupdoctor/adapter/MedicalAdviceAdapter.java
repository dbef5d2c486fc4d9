/*
 * Lists KnowledgeModel advice items from the inherited dataSet, each with an image from getCopy, a
 * title, a pinned badge and a formatted update time. An operate button on each row hands that
 * row's item to the owning MedicalAdviceActivity through its operate method.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.KnowledgeModel;
import com.bellalia.dgroupdoctor.ui.advice.MedicalAdviceActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MedicalAdviceAdapter extends BaseAdapter<KnowledgeModel> {
	private Context mContext;
	/**
	 * This inflater is created in the constructor, and in this class it hides the inherited
	 * mInflater.
	 */
	private LayoutInflater mInflater;
	private ViewHolder holder;
	/**
	 * This activity receives every operate-button tap.
	 */
	private MedicalAdviceActivity mActiity;
	public MedicalAdviceAdapter(Context context, MedicalAdviceActivity medicalAdviceActivity) {
		super(context);
		mContext = context;
		mActiity=medicalAdviceActivity;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.activity_advice_item, null);
			holder.advice_img = (ImageView) convertView.findViewById(R.id.advice_img);
			holder.advice_title = (TextView) convertView.findViewById(R.id.advice_title);
			holder.advice_time = (TextView) convertView.findViewById(R.id.advice_time);
			holder.advice_status = (TextView) convertView.findViewById(R.id.advice_status);
			holder.advice_operate = (ImageView) convertView.findViewById(R.id.advice_operate);
			convertView.setTag(holder); // 缓存ViewHolder对象
		} else {
			holder = (ViewHolder) convertView.getTag(); // 取出ViewHolder对象
		}
		KnowledgeModel bean  = dataSet.get(position);
		ImageLoader.getInstance().displayImage(bean.getCopy(), holder.advice_img);
		holder.advice_title.setText(bean.getTitle());
		// A getIsTop value of exactly "1" shows the pinned badge. The value must be non-null,
		// because equals is called on it.
		if(bean.getIsTop().equals("1"))
		{
			holder.advice_status.setVisibility(View.VISIBLE);
		}else
		{
			holder.advice_status.setVisibility(View.GONE);
		}
		// TimeUtils.getChatGroupTimeStr turns the update time into the displayed text.
		holder.advice_time.setText(TimeUtils.getChatGroupTimeStr(bean.getUpdateTime()));
		// The item is stored as the button's tag, and the listener reads it back, so a recycled
		// button always forwards the item it currently shows.
		holder.advice_operate.setTag(bean);
		holder.advice_operate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				KnowledgeModel bean=(KnowledgeModel) view.getTag();
				mActiity.operate(bean);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView advice_img;
		TextView advice_title;
		TextView advice_time;
		TextView advice_status;
		ImageView advice_operate;
	}

}
