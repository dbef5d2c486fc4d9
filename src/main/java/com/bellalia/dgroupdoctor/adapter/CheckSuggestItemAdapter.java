/*
 * Shows suggested check items as text rows combining name, a sex marker and the alias. The sex
 * marker comes from the fitSex codes 1 and 2, and any other code leaves it out. resetData swaps in
 * a new list, or a new empty list for null or empty input, and then refreshes the view.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.CheckSuggestItemResponse;

import java.util.ArrayList;
import java.util.List;

public class CheckSuggestItemAdapter extends com.bellalia.community.adapter.BaseAdapter<CheckSuggestItemResponse.DataBean> {


    private ViewHolder holder;
    private Context context;

    public CheckSuggestItemAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.check_suggest_item, null);
            holder.name_txt = (TextView) getViewById(convertView, R.id.name_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        CheckSuggestItemResponse.DataBean dataBean = dataSet.get(position);
        // A null entry skips setting the text entirely.
        if(dataBean != null){
            String name = "";
            String alias = "";
            String sex = "";
            if(!TextUtils.isEmpty(dataBean.getAlias())){
                alias = dataBean.getAlias();
            }
            if(!TextUtils.isEmpty(dataBean.getName())){
                name = dataBean.getName();
            }

            // Codes other than 1 and 2 leave the sex marker empty.
            switch (dataBean.getFitSex()){
                case 1:
                    sex = "(" +  context.getResources().getString(R.string.male) + ") ";
                    break;
                case 2:
                    sex = "(" +  context.getResources().getString(R.string.female) + ") ";
                    break;
            }
            // For example, name "A", alias "B" and fitSex 1 give "A (male) (B)"; with fitSex 0
            // they give "A (B)".
            holder.name_txt.setText(name + " " + sex + "(" + alias + ")");
        }
        return convertView;
    }


    @Override
    public void resetData(List<CheckSuggestItemResponse.DataBean> datas) {
        // Ensures dataSet is never null after this call, so getView and the count methods work on
        // an empty list.
        if (datas == null || datas.isEmpty()) {
            dataSet = new ArrayList<>();
        } else {
            dataSet = datas;
        }
        notifyDataSetChanged();
    }

    public class ViewHolder {
        TextView name_txt;
    }
}
