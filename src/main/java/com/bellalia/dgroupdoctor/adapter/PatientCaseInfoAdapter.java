/*
 * Fills rows of a two-column list with a label on the left and a value on the right, reusing each
 * recycled row's text views through a tag-stored ViewHolder. Most values are shown as given. Two
 * row types get special handling: the "就诊类型" row turns a numeric code into a consultation label,
 * and the "就诊时间" row turns a numeric timestamp into text with TimeUtils.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.PatientDiseaseData;

public class PatientCaseInfoAdapter extends BaseAdapter<PatientDiseaseData> {
	private Context mContext;
	public PatientCaseInfoAdapter(Context context) {
		super(context);
		mContext = context;
	}

	public class ViewHolder{
		public TextView tv_key;
		public TextView tv_baseinfo;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.patient_disease_item_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_key = (TextView) view.findViewById(R.id.tv_key);
			viewHolder.tv_baseinfo = (TextView) view.findViewById(R.id.tv_baseinfo);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		final PatientDiseaseData dataInfo =  dataSet.get(position);
		if (dataInfo!=null) {
			viewHolder.tv_key.setText(dataInfo.getTypeName());
			// The type name must be non-null, because equals is called on it. The value is cleared
			// first so that a recycled row with a code outside 1–5 shows blank instead of the
			// previous row's label.
			if (dataInfo.getTypeName().equals("就诊类型")) {
				viewHolder.tv_baseinfo.setText("");
				if(null != dataInfo.getContentTxt()) {
					if (dataInfo.getContentTxt().equals("1")) {
						viewHolder.tv_baseinfo.setText("图文咨询");
					} else if (dataInfo.getContentTxt().equals("2")) {
						viewHolder.tv_baseinfo.setText("电话咨询");
					} else if (dataInfo.getContentTxt().equals("3")) {
						viewHolder.tv_baseinfo.setText("远程会诊");
					} else if (dataInfo.getContentTxt().equals("4")) {
						viewHolder.tv_baseinfo.setText("门诊咨询");
					} else if (dataInfo.getContentTxt().equals("5")) {
						viewHolder.tv_baseinfo.setText("健康关怀");
					}
				}
			} else if (dataInfo.getTypeName().equals("就诊时间") && !TextUtils.isEmpty(dataInfo.getContentTxt())) {
				// A non-empty value that is not a plain integer makes Long.parseLong throw
				// NumberFormatException, and the row is never bound.
				viewHolder.tv_baseinfo.setText(TimeUtils.s_long_2_str(Long.parseLong(dataInfo.getContentTxt())));
			} else {
				viewHolder.tv_baseinfo.setText(dataInfo.getContentTxt());
			}			
		}
		return view;
	}

}
