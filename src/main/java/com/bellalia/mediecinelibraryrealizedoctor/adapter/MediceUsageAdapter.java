/*
 * Lists the usage options for a medicine from a list that the caller passes in and the adapter
 * keeps as the same object. Each binding builds a readable usage line from the item's patient
 * group, period, frequency and dose. The adapter writes that line back into the item's usageDes,
 * so usageDes is filled only for items that have already been displayed.
 */
package com.bellalia.mediecinelibraryrealizedoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.mediecinelibraryrealizedoctor.R;
import com.bellalia.mediecinelibraryrealizedoctor.entity.GoodsUsagesGoods;

import java.util.List;

public class MediceUsageAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The list is held by reference, not copied. Changes made by the caller show up after
     * notifyDataSetChanged.
     */
    private List<GoodsUsagesGoods> mList;

    public MediceUsageAdapter(Context context,List<GoodsUsagesGoods> list){
        this.mContext=context;
        this.mList=list;
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;

        if(convertView==null){
            mViewHolder=new ViewHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_chose_medice_usage, null);
            mViewHolder.usage_txt=(TextView) convertView.findViewById(R.id.usage_txt);
            mViewHolder.ischosen=(ImageView) convertView.findViewById(R.id.ischosen);
            convertView.setTag(mViewHolder);
        }else{
            mViewHolder=(ViewHolder) convertView.getTag();
        }
        GoodsUsagesGoods mUsagesGoods=mList.get(position);
        if(mUsagesGoods!=null){

            String usageDes = "";

            usageDes+= mUsagesGoods.patients;


            int number = mUsagesGoods.period.number;
            String period = mUsagesGoods.period.unit;
            String quantity = mUsagesGoods.quantity;
            String times = mUsagesGoods.times;
            String unit = mUsagesGoods.period.medieUnit;

            // For example, patients "成人", number 1, period unit "日", times "3", quantity "2" and
            // medieUnit "片" give "成人  1日3次  每次2片".
            usageDes+="  "+number+period+times+"次"+"  每次"+quantity+unit;

            mViewHolder.usage_txt.setText(usageDes);

            //用法描述
            mUsagesGoods.usageDes = usageDes;
        }

        return convertView;
    }
    class ViewHolder{
        TextView usage_txt;
        ImageView ischosen;
    }

}
