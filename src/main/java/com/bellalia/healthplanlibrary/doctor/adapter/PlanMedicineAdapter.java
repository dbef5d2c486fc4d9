/*
 * Binds each drug of a plan's medicine list to a row showing name, image, maker, specifications,
 * start day, days, usage text and quantity, with unset values in orange. Tapping a row opens an
 * edit dialog, and the edit layout goes straight to PlanMedicineSetActivity; both launch through
 * the manager activity with request code 100 and the drug serialized to JSON. The minus and plus
 * buttons change the quantity in place and redraw. Lowering from 1 asks for confirmation, then
 * drops the drug and calls the manager's setEmpty. Binding also keeps isFullInfo current, and
 * updateFlag decides whether the edit controls show.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.common.widget.CustomDialog.CustomClickEvent;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.activity.PlanMedicineManagerActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanMedicineSetActivity;
import com.bellalia.healthplanlibrary.doctor.http.bean.FindPackDrugViewData;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.EditDrugDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlanMedicineAdapter extends BaseAdapter<FindPackDrugViewData> {
	
	 /**
	  * Caches the row's child views so a recycled row skips the findViewById lookups; it is stored
	  * as the row view's tag.
	  */
	 class ViewHolder {
	        ImageView img_company,img_jian,img_add;
	        TextView tv_dateSeq,tv_totalday,tv_num,tv_item_name,tv_unit,tv_company,tv_info,tv_total,tv_pack,tv_edit;
	        LinearLayout layout_usage,layout_editdrug;
	        RelativeLayout layout_top;
	        View view_line;

	    }
	    /**
	     * When true, getView shows the edit, minus and plus controls and hides the unit; when
	     * false, getView leaves their visibility as it was.
	     */
	    private  boolean updateFlag;
	    /**
	     * Reassigned on every getView call, so it refers to the last bound row; the click
	     * listeners read their bean from view tags instead of this field.
	     */
	    private ViewHolder holder;
	    /**
	     * Target for startActivityForResult and setEmpty; when null, every launch and the setEmpty
	     * call are skipped.
	     */
	    private PlanMedicineManagerActivity managerActivity;
	    
	    /**
	     * Sent as the executeTime extra by the dialog's add button and the edit layout, but not by
	     * a pick from the dialog's list.
	     */
	    private int executeTime;
	    /**
	     * Starts true, so an empty list, which binds no rows, reports full info.
	     */
	    private boolean isFullInfo=true;
	    
		public PlanMedicineAdapter(Context context,PlanMedicineManagerActivity managerActivity) {
			super(context);
			this.managerActivity=managerActivity;
		}

		@Override
		@SuppressLint("InflateParams")
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new ViewHolder();
				// Inflated without a parent, so the root's layout params from the XML are not
				// applied; hence the InflateParams suppression.
				convertView = mInflater.inflate(R.layout.health_medicine_item_layout, null);
				holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
				holder.img_company = (ImageView) convertView.findViewById(R.id.img_company);
				holder.tv_dateSeq = (TextView) convertView.findViewById(R.id.tv_dateSeq);
				holder.tv_totalday = (TextView) convertView.findViewById(R.id.tv_totalday);
				holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
				holder.layout_top = (RelativeLayout) convertView.findViewById(R.id.layout_top);
				holder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
				holder.tv_edit = (TextView) convertView.findViewById(R.id.tv_edit);
				holder.img_jian = (ImageView) convertView.findViewById(R.id.img_jian);
				holder.img_add = (ImageView) convertView.findViewById(R.id.img_add);
				holder.tv_company = (TextView)convertView.findViewById(R.id.tv_company);
				holder.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
				holder.layout_usage = (LinearLayout) convertView.findViewById(R.id.layout_usage);
				holder.layout_editdrug = (LinearLayout) convertView.findViewById(R.id.layout_editdrug);
				holder.view_line = convertView.findViewById(R.id.view_line);
				holder.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
				holder.tv_pack = (TextView) convertView.findViewById(R.id.tv_pack);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final FindPackDrugViewData data = dataSet.get(position);
			// Records the row index on the bean itself, so the bean carries the index of its
			// latest binding.
			data.setPosition(position);
			holder.tv_item_name.setText(data.getTitle());
			if(TextUtils.isEmpty(data.getDateSeq())){
				 holder.tv_dateSeq.setText("未设置");
		         holder.tv_dateSeq.setTextColor(mContext.getResources().getColor(R.color.p_orange));
			}else{
				 holder.tv_dateSeq.setText("计划第"+data.getDateSeq()+"天");
				 holder.tv_dateSeq.setTextColor(mContext.getResources().getColor(R.color.gray_aaaaaa));
			}
			holder.tv_num.setText(String.valueOf(data.getTotalQuantity().getQuantity()));
			holder.tv_unit.setText(data.getTotalQuantity().getUnit());
			holder.tv_company.setText(data.getManufacturer());
			holder.tv_total.setText(""+data.getSpecification());
			holder.tv_pack.setText(data.getPackSpecification());
			// Days count as unset when the days text is null or empty; otherwise they show with a
			// 天 suffix, so "7" becomes 7天.
			if(data.getTotalQuantity()!=null&&TextUtils.isEmpty(data.getTotalQuantity().getDays())){
				holder.tv_totalday.setText("未设置");
				holder.tv_totalday.setTextColor(mContext.getResources().getColor(R.color.p_orange));

			}else{
				holder.tv_totalday.setText(data.getTotalQuantity().getDays() + "天");
				holder.tv_totalday.setTextColor(mContext.getResources().getColor(R.color.gray_aaaaaa));

			}
			holder.tv_info.setText(CommonUitls.getTitle(data));
			// This decision reads the texts just set rather than the bean. The usage text counts
			// as unset only when getTitle returned exactly "未设置". Rows bind in order from
			// row 0, which starts the verdict afresh; any unset row makes it false.
			if(!"未设置".equals(holder.tv_dateSeq.getText().toString())&&!"未设置".equals(holder.tv_totalday.getText().toString())&&!("未设置".equals(holder.tv_info.getText().toString()))){
				// For rows where 0 is complete, 1 lacks days and 2 is complete, the flag goes
				// true, false, false and stays false until row 0 binds again.
				isFullInfo = position == 0 || isFullInfo;
			}else{
				isFullInfo=false;
			}
			// The colour follows the shown text, so any usage text other than exactly 未设置 is grey.
			if("未设置".equals(holder.tv_info.getText().toString())){
				holder.tv_info.setTextColor(mContext.getResources().getColor(R.color.p_orange));

			}else{
				holder.tv_info.setTextColor(mContext.getResources().getColor(R.color.gray_aaaaaa));

			}
			if(updateFlag){
				holder.tv_edit.setVisibility(View.VISIBLE);
				holder.img_jian.setVisibility(View.VISIBLE);
				holder.img_add.setVisibility(View.VISIBLE);
				holder.tv_unit.setVisibility(View.GONE);
			}
			// The bean is attached as a tag so the listener reads the bean of the row's latest
			// binding, even after the view is recycled for another position.
			holder.layout_top.setTag(data);
			holder.layout_top.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					final FindPackDrugViewData bean=(FindPackDrugViewData) v.getTag();
					final EditDrugDialog dialog=new EditDrugDialog(mContext, bean);
					// Add opens the set screen with from=add and executeTime for this row's drug;
					// the dialog closes only if the launch happened.
					dialog.setAddListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							 if(managerActivity!=null){
								 Intent intent=new Intent(mContext, PlanMedicineSetActivity.class);
								 intent.putExtra("executeTime", executeTime);
								 intent.putExtra("from", "add");
								 // Serializes the captured row bean, the same object that was set
								 // as the tag above.
								 intent.putExtra(FindPackDrugViewData.class.getSimpleName(), JsonMananger.beanToJson(data));
								 managerActivity.startActivityForResult(intent, 100);
								 dialog.dismiss();
							 }
						}
					});
					// Picking an entry in the dialog list edits that entry instead. It is read
					// from the list's adapter, which must be an EditDrugAdapter, and is sent
					// without executeTime or a from extra. The dialog closes before the launch.
					dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
							dialog.dismiss();
							EditDrugAdapter drugAdapter= (EditDrugAdapter) arg0.getAdapter();
							FindPackDrugViewData usage=drugAdapter.getItem(arg2);
							 if(managerActivity!=null){
								 Intent intent=new Intent(mContext, PlanMedicineSetActivity.class);
								 intent.putExtra(FindPackDrugViewData.class.getSimpleName(), JsonMananger.beanToJson(usage));
								 managerActivity.startActivityForResult(intent, 100);

							 }
						}
					});
					dialog.setCancelListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
							
						}
					});
					dialog.show();
				}
			});
			holder.layout_editdrug.setTag(data);
			// Opens the set screen for this row with executeTime but without the from=add extra.
			holder.layout_editdrug.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					FindPackDrugViewData tag=(FindPackDrugViewData) v.getTag();
					 if(managerActivity!=null){
						 Intent intent=new Intent(mContext, PlanMedicineSetActivity.class);
						 intent.putExtra("executeTime", executeTime);
						 intent.putExtra(FindPackDrugViewData.class.getSimpleName(), JsonMananger.beanToJson(data));
						 managerActivity.startActivityForResult(intent, 100);
					 }
				}
			});
			holder.img_jian.setTag(data);
			holder.img_jian.setOnClickListener(new OnClickListener() {
					@Override
				public void onClick(View v) {
					final FindPackDrugViewData bean=(FindPackDrugViewData) v.getTag();
					// Quantity 3 becomes 2 and the list redraws. Quantity 1 gives 0, which leaves
					// the stored quantity at 1 and asks for deletion instead. Quantity 0 or less
					// gives a negative number and nothing happens.
					int num=bean.getTotalQuantity().getQuantity()-1;
					if(num>0){
						bean.getTotalQuantity().setQuantity(num);
						notifyDataSetChanged();
					}
					if(num==0){
						final CustomDialog customDialog = new CustomDialog.Builder(managerActivity, new CustomClickEvent() {

							@Override
							public void onDismiss(CustomDialog customDialog) {
								customDialog.dismiss();

							}

							@Override
							public void onClick(CustomDialog customDialog) {
								// Rebuilds the list without every row whose goodsId equals this
								// bean's, so duplicates of the same goods are removed together;
								// each row's goodsId must be non-null.
								List<FindPackDrugViewData> list = new CopyOnWriteArrayList<FindPackDrugViewData>();
								if (getDataSet() != null && getDataSet().size() > 0) {
									for (FindPackDrugViewData temp : getDataSet()) {
										if (!(temp.getGoodsId().equals(bean.getGoodsId()))) {
											list.add(temp);
										}
									}
								}
								setDataSet(list);
								notifyDataSetChanged();
								 // Called after every confirmed deletion, whether or not rows
								 // remain.
								 if(managerActivity!=null){
									 managerActivity.setEmpty();
								 }
								customDialog.dismiss();
							}
						}).setMessage("你确定要删除吗？").setPositive("确定").setNegative("取消").create();
						customDialog.show();
					}
				}
			});
			holder.img_add.setTag(data);
			holder.img_add.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					FindPackDrugViewData bean=(FindPackDrugViewData) v.getTag();
					// No upper bound: each tap adds one and redraws the whole list.
					bean.getTotalQuantity().setQuantity(bean.getTotalQuantity().getQuantity()+1);
					notifyDataSetChanged();
				}
			});
			// Loads the drug image asynchronously into the row's image view, using the display
			// options from CommonUitls.
			ImageLoader.getInstance().displayImage(data.getImageUrl(),holder.img_company,CommonUitls.getOptions());
			return convertView;
		}

		public boolean isUpdateFlag() {
			return updateFlag;
		}

		/**
		 * Affects rows only on their next binding, so callers need notifyDataSetChanged to see the
		 * change.
		 */
		public void setUpdateFlag(boolean updateFlag) {
			this.updateFlag = updateFlag;
		}

		public int getExecuteTime() {
			return executeTime;
		}

		/**
		 * Listeners read this field at click time, so a new value applies to later launches
		 * without rebinding.
		 */
		public void setExecuteTime(int executeTime) {
			this.executeTime = executeTime;
		}

		/**
		 * Whether every row bound since row 0 has its usage, days and start day set.
		 */
		public boolean isFullInfo() {
			return isFullInfo;
		}

		/**
		 * Overwritten by the next binding pass, which restarts from row 0.
		 */
		public void setFullInfo(boolean isFullInfo) {
			this.isFullInfo = isFullInfo;
		}
		
	
}
