/*
 * Backs a ListView that shows pharmacological category rows first and medicine rows after them,
 * all in one position range. Positions below the size of mEntityList map to categories, and every
 * later position maps into mMedicineInfoList, offset by that size. Each medicine row's star icon
 * calls addDrug or deleteDrug on SetStandingDrugInterface, unless the drug's valid flag is
 * nonzero. Tapping the row body opens a detail dialog. After the interface has changed one item,
 * updateSingleRow can re-bind just that visible row.
 */
package com.bellalia.mediecinelibraryrealizedoctor.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.media.net.CustomImagerLoader;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.medicine.common.utils.ToastUtils;
import com.bellalia.mediecinelibraryrealizedoctor.R;
import com.bellalia.mediecinelibraryrealizedoctor.activity.GetMedieDetaiInfo;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.mediecinelibraryrealizedoctor.entity.Pharmacological;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 设置常用药
 */
public class ChoiceMedicineSetStangDrugAdapter extends BaseAdapter {

    /**
     * Medicine rows, placed after all category rows.
     */
    private List<MedicineInfo> mMedicineInfoList=new ArrayList<MedicineInfo>();
    /**
     * Category rows, which always take the first positions in the list.
     */
    private List<Pharmacological.Data> mEntityList=new ArrayList<Pharmacological.Data>();

    private Context mContext;
    private SetStandingDrugInterface mInterface;

    public ChoiceMedicineSetStangDrugAdapter(Context context,SetStandingDrugInterface setStandingDrugInterface){
        mContext=context;
        mInterface = setStandingDrugInterface;
    }

    /**
     * Replaces only the medicines and keeps the current categories.
     */
    public void addData(List<MedicineInfo> list){
        mMedicineInfoList.clear();
        mMedicineInfoList.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Replaces both lists before a single refresh, so the category/medicine boundary is never seen
     * half-updated.
     */
    public void addEntityAndDrug(List<MedicineInfo> list, List<Pharmacological.Data> entityList){
        mMedicineInfoList.clear();
        mEntityList.clear();
        mEntityList.addAll(entityList);
        mMedicineInfoList.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Appends one more page of medicines without clearing, so repeated calls add to the list.
     */
    public void addMediciePageData(List<MedicineInfo> list){
        mMedicineInfoList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy, so changes to it alter the rows after the next
     * refresh.
     */
    public List<MedicineInfo> getMedicineInfoList(){
        return mMedicineInfoList==null?new ArrayList<MedicineInfo>():mMedicineInfoList;
    }
    public int getParentsSize(){
        return mEntityList==null?0:mEntityList.size();
    }

    @Override
    public int getCount() {
        // The row count is the total of both lists. With 3 categories and 10 medicines there are
        // 13 rows.
        return mMedicineInfoList.size()+mEntityList.size();
    }

    @Override
    public Object getItem(int position) {
        // With 3 categories, position 2 is the last category and position 3 is medicine 0. An
        // offset past the end of the medicine list falls back to element 0.
        return position<mEntityList.size()?mEntityList.get(position):position-mEntityList.size()>=mMedicineInfoList.size()?mMedicineInfoList.get(0):mMedicineInfoList.get(position - mEntityList.size());
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, and updateSingleRow relies on that when it compares ids.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        if(convertView==null){
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_set_stand_drug, null);

            viewHolder=new ViewHolder();
            viewHolder.ivPicture=(ImageView) convertView.findViewById(R.id.ivPicture);
            viewHolder.ivSelected=(ImageView) convertView.findViewById(R.id.ivSelected);
            viewHolder.tvName=(TextView) convertView.findViewById(R.id.tvName);
            viewHolder.tvSpecification=(TextView) convertView.findViewById(R.id.tvSpecification);
            viewHolder.tvCompany=(TextView) convertView.findViewById(R.id.tvCompany);
            viewHolder.vAll=(RelativeLayout) convertView.findViewById(R.id.vAll);
            viewHolder.ll_childern=(LinearLayout) convertView.findViewById(R.id.vChlidren);
            viewHolder.ll_diviver=(LinearLayout) convertView.findViewById(R.id.vDiviver);
            viewHolder.ll_parent=(LinearLayout) convertView.findViewById(R.id.ll_parent);
            viewHolder.tv_department=(TextView) convertView.findViewById(R.id.tv_department);

            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
        // Category row: only the parent section is shown. The child section and divider are hidden
        // so that a recycled medicine view leaves none of its content behind.
        if(position < mEntityList.size()){
            final Pharmacological.Data data = (Pharmacological.Data)getItem(position);
            viewHolder.tv_department.setText(data.name);
            viewHolder.ll_parent.setVisibility(View.VISIBLE);
            viewHolder.ll_childern.setVisibility(View.GONE);
            viewHolder.ll_diviver.setVisibility(View.GONE);
        }else{
            viewHolder.ll_parent.setVisibility(View.GONE);
            viewHolder.ll_childern.setVisibility(View.VISIBLE);
            // The divider appears only on the first medicine row, directly under the last
            // category.
            if(position == mEntityList.size()){
                viewHolder.ll_diviver.setVisibility(View.VISIBLE);
            }else{
                viewHolder.ll_diviver.setVisibility(View.GONE);
            }
            final MedicineInfo medicineInfo=(MedicineInfo) getItem(position);
            if(medicineInfo!=null){
                String image_url=medicineInfo.goods$image_url;
                String title=medicineInfo.title;
                String specification=medicineInfo.goods$specification;
                String pack_specification=medicineInfo.goods$pack_specification;
                String manufacturer=medicineInfo.goods$manufacturer;
                final boolean collected=medicineInfo.is_doctor_cb;
                viewHolder.tvName.setText(title);
                viewHolder.tvCompany.setText(manufacturer);
                // Specification length is measured in GBK bytes, where a Chinese character takes 2
                // bytes. Six such characters (12 bytes) are shown whole. Seven (14 bytes) are cut
                // with CommonUtils.getSubString at 11, and "..." is added.
                if(TextUtils.isEmpty(specification)){
                    viewHolder.tvSpecification.setText("无");
                }else{
                    try {
                        int length = specification.getBytes("GBK").length;
                        if(length <= 12){
                            viewHolder.tvSpecification.setText(specification+"  "+pack_specification);
                        }else{
                            String substring = CommonUtils.getSubString(specification, 11, "GBK");
                            substring += "...";
                            viewHolder.tvSpecification.setText(substring+"  "+pack_specification);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }catch (Exception e){
                        e.printStackTrace();
                    }


                }

                //加载图片
                CustomImagerLoader.getInstance().loadImage(viewHolder.ivPicture, image_url, R.drawable.image_download_fail_icon, R.drawable.image_download_fail_icon);

                if(collected){
                    viewHolder.ivSelected.setBackgroundResource(R.drawable.star_gr);
                }else{
                    viewHolder.ivSelected.setBackgroundResource(R.drawable.no_pared);
                }

                viewHolder.ivSelected.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The flags are read when the click happens, not when the row is bound.
                        // After the caller updates is_doctor_cb, the next click switches between
                        // add and delete.
                        int valid = medicineInfo.valid;

                        if (valid != 0) {
                            ToastUtils.showToast(mContext, "该药品已被禁用，请重新选择");
                        } else {

                            String goodId=medicineInfo.goodId;

                            if (!medicineInfo.is_doctor_cb) {
                                // The position passed on is the combined adapter position, which
                                // includes the category count.
                                mInterface.addDrug(goodId, position);
                            } else {
                                mInterface.deleteDrug(goodId, position);
                            }
                        }

                    }
                });

                // mContext must be an Activity here, otherwise the cast throws ClassCastException.
                final GetMedieDetaiInfo info=new GetMedieDetaiInfo((Activity) mContext, medicineInfo);
                viewHolder.vAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        info.ShowDialog();
                    }
                });
            }
        }


        return convertView;
    }

    private class ViewHolder{
        ImageView ivPicture;
        ImageView ivSelected;
        TextView tvName;
        TextView tvSpecification;
        TextView tvCompany;
        RelativeLayout vAll;
        LinearLayout ll_childern;
        LinearLayout ll_diviver;
        LinearLayout ll_parent;
        TextView tv_department;
    }

    /**
     * 更新ListView的单个Item,只更新可访问区域的
     * @param gridView 更新的ListView句柄
     * @param id       更新ListView的位置
     */
    public void updateSingleRow(ListView gridView, long id) {
        if (gridView != null) {
            int start = gridView.getFirstVisiblePosition();
            for (int i = start, j = gridView.getLastVisiblePosition(); i <= j; i++) {
                long position = gridView.getItemIdAtPosition(i);
                if (id == position) {
                    View view = gridView.getChildAt(i - start);
                    getView(i, view, gridView);
                }
            }
        }
    }
}
