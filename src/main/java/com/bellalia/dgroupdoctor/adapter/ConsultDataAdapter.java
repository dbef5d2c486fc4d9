/*
 * Shows a patient's visit information as key/value rows, one PatientDiseaseData per row: the type
 * name becomes the key and the content becomes the value. Two keys are handled specially. For the
 * visit type, a numeric code becomes a label, and for the visit time, a timestamp is formatted by
 * TimeUtils. Every other key shows its content unchanged.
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
import com.bellalia.healthplanlibrary.doctor.adapter.GridImgAdapter;

/**患者就诊信息展示列表
 */

public class ConsultDataAdapter extends BaseAdapter<PatientDiseaseData> {
    private Context mContext;
    private GridImgAdapter adapter;

    public ConsultDataAdapter(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a fresh row inflates the layout and caches its two text views; recycled rows reuse
        // the holder from the tag.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.consult_data_item_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_key = (TextView) view.findViewById(R.id.tv_key);
            viewHolder.tv_baseinfo = (TextView) view.findViewById(R.id.tv_baseinfo);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        adapter = new GridImgAdapter(mContext);
        PatientDiseaseData dataInfo = dataSet.get(position);
        // The type name must be non-null past this check, since equals is called on it directly in
        // the branches below.
        if (dataInfo != null) {
            viewHolder.tv_key.setText(dataInfo.getTypeName());
            // For the visit type, content codes "1" to "5" map to fixed labels. Another code, or
            // null content, leaves the value empty.
            if (dataInfo.getTypeName().equals("就诊类型")) {
                // Clearing first is what makes an unknown or null code end up empty on a recycled
                // row, which may still hold the text of another position.
                viewHolder.tv_baseinfo.setText("");
                if (dataInfo.getContentTxt() != null) {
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
                // Visit time content must be a numeric timestamp string, or Long.parseLong throws
                // NumberFormatException. Null or empty content falls to the last branch.
                viewHolder.tv_baseinfo.setText(TimeUtils.s_long_2_str(Long.parseLong(dataInfo.getContentTxt())));
            }
            else {
                // Content is shown unchanged here, including null or empty visit-time content.
                viewHolder.tv_baseinfo.setText(dataInfo.getContentTxt());
            }
        }
        return view;
    }

    public class ViewHolder {
        public TextView tv_key;
        public TextView tv_baseinfo;
    }
}
