/*
 * Shows medication usage entries, one line of text per row, from a list supplied through setmList.
 * Each line is put together from the entry's fields in getView.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.Usage;

import java.util.List;

public class MedUsageAdapter  extends android.widget.BaseAdapter{
    List<Usage> datas;
    Context context;
    int mPosition;
    /**
     * The list starts as null, so the adapter reports zero rows until setmList is called.
     */
    public MedUsageAdapter(Context context,int position) {
        this.context=context;
        this.mPosition=position;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never reached before data is set.
        return datas!=null?datas.size():0;
    }

    @Override
    public Object getItem(int position) {
        return datas!=null?datas.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<Usage> getmList() {
        return datas;
    }

    /**
     * Holds the given list by reference and tells the attached view to redraw.
     */
    public void setmList(List<Usage> mList) {
        this.datas = mList;
        notifyDataSetChanged();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            holder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_med_sug_usage,null);
            holder.usage_txt= (TextView) convertView.findViewById(R.id.usage_txt);
            holder.ischosen= (ImageView) convertView.findViewById(R.id.ischosen);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        // The line is patients, then method if non-null, then period number, period unit, times,
        // "次  每次", quantity and unit. For example, "成人", no method, 1, "日", 3, 2, "片" gives "成人
        // 1日3次  每次2片". A null patients value shows as "null" through string concatenation.
        String usage="";
        usage=usage+datas.get(position).patients;
        if(datas.get(position).getMethod()!=null){
            usage=usage+" "+datas.get(position).method;
        }
        usage=usage+" "+datas.get(position).getPeriodNum()+datas.get(position).getPeriodTime()+datas.get(position).getTimes()+"次  每次"+datas.get(position).quantity+datas.get(position).unitText;

        holder.usage_txt.setText(usage);
        return convertView;
    }

    class ViewHolder{
        TextView usage_txt;
        ImageView ischosen;
    }
}
