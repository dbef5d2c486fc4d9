/*
 * Shows each check-suggestion entry as a single text row that combines its name and alias. Unlike
 * the other adapters here, it extends the community module's BaseAdapter and inflates with its own
 * stored context. It overrides resetData so that the data set is never null after a reset.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.CheckSuggestItemResponse;

import java.util.ArrayList;
import java.util.List;

public class HealthPlanCheckSuggestItemAdapter extends com.bellalia.community.adapter.BaseAdapter<CheckSuggestItemResponse.DataBean> {
    private ViewHolder holder;
    private Context context;
    
    public HealthPlanCheckSuggestItemAdapter(Context context){
        super(context);
        this.context = context;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.check_suggest_item, null);
            holder.name_txt = (TextView) getViewById(convertView,R.id.name_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CheckSuggestItemResponse.DataBean item = dataSet.get(position);


        // A null item leaves the row untouched, so a recycled view keeps the text of the row it
        // last showed.
        if(item != null){

            // A missing name or alias becomes an empty string. For example, a name with no alias
            // shows as "name ()", and when both are missing the row shows " ()".
            String alias = "";
            String name = "";
            if(!TextUtils.isEmpty(item.getAlias())){
                alias = item.getAlias();
            }

            if(!TextUtils.isEmpty(item.getName())){
                name = item.getName();
            }

            holder.name_txt.setText(name+" ("+alias+")");
        }



        return convertView;
    }

    @Override
    public void resetData(List<CheckSuggestItemResponse.DataBean> list){

        // Null or empty input is replaced by a new empty list. A non-empty list is stored by
        // reference as given.
        if(list == null || list.isEmpty()){
            dataSet = new ArrayList<>();
        }else{
            dataSet = list;
        }

        // notifyDataSetChanged makes the list query the adapter again and redraw its rows after
        // the swap.
        notifyDataSetChanged();
    }


    public class ViewHolder {
        TextView name_txt;
    }


}
