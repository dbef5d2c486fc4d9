/*
 * Renders one row per case-operation record in a patient history list, choosing the sections to
 * show from the record's integer type: 1 is typed content with images, 2 is a treatment record
 * with its order details, 3 is the first item of a check bill, and 4 is a transfer record. getView
 * reuses a ViewHolder cached in the row view's tag. It first hides every optional section and
 * restores the default time labels, and then the type branch turns on only the parts the record
 * fills. Each call builds new image and drug adapters for the row's grid and list. The holder,
 * imgList and adapter fields are overwritten on every call and refer only to the last row bound.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.CheckItem;
import com.bellalia.dgroupdoctor.http.bean.CheckSuggest;
import com.bellalia.dgroupdoctor.http.bean.CureRecord;
import com.bellalia.dgroupdoctor.http.bean.DiseaseOrderInfo;
import com.bellalia.dgroupdoctor.http.bean.IllCaseOperation;
import com.bellalia.dgroupdoctor.http.bean.IllTransferRecord;
import com.bellalia.dgroupdoctor.http.bean.RecipeView;
import com.bellalia.dgroupdoctor.widget.NoScrollGridView;
import com.bellalia.dgroupdoctor.widget.NoScrollerListView;
import com.bellalia.meidecine.GetInfoFromIntent;

import java.util.List;

public class PatientdetailnewAdapter extends BaseAdapter<IllCaseOperation>{
	/**
	 * Replaced on every getView call, so this and mImgAdapter belong to whichever row was bound
	 * most recently.
	 */
	private DrugAdapter mDrugAdapter;
	private PatientdetailNewImgAdapter mImgAdapter;
	private Context mContext;
	/**
	 * Set to null at the start of each bind, then taken from whichever part of the record supplies
	 * images: content images, treatment images or the first check item's images.
	 */
	private List<String> imgList;
	public PatientdetailnewAdapter(Context context) {
		super(context);
		this.mContext = context;
	}

	/**
	 * This is a field, not a local, so it points at the holder of the last row bound; the click
	 * listener below captures the row's data rather than this holder.
	 */
	private ViewHolder holder;

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflates with a null parent, which is why the lint warning is suppressed on the
			// method.
			convertView = mInflater.inflate(R.layout.patientdetail_new_item, null);

			holder.tv_item_time = (TextView) convertView.findViewById(R.id.tv_item_time);
			holder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
			holder.tv_item_type = (TextView) convertView.findViewById(R.id.tv_item_type);
			holder.tv_item_type_title = (TextView)convertView.findViewById(R.id.tv_item_type_title);
			holder.tv_item_result = (TextView) convertView.findViewById(R.id.tv_item_result);
			holder.tv_item_bing = (TextView) convertView.findViewById(R.id.tv_item_bing);
			holder.layout_title = (LinearLayout) convertView.findViewById(R.id.layout_title);
			holder.layout_result = (LinearLayout) convertView.findViewById(R.id.layout_result);
			holder.layout_bing = (LinearLayout) convertView.findViewById(R.id.layout_bing);
			holder.itemgridview = (NoScrollGridView) convertView.findViewById(R.id.itemgridview);
			holder.layout_bing = (LinearLayout)convertView.findViewById(R.id.layout_bing);
			holder.main_doctor_ray = (LinearLayout) convertView.findViewById(R.id.main_doctor_ray);
			holder.consult_doctor_ray = (LinearLayout) convertView.findViewById(R.id.consult_doctor_ray);
			holder.consult_doctor_name = (TextView) convertView.findViewById(R.id.consult_doctor_name);
			holder.main_doctor_name = (TextView) convertView.findViewById(R.id.main_doctor_name);
			holder.start_time_txt = (TextView) convertView.findViewById(R.id.start_time_txt);
			holder.end_time_txt = (TextView) convertView.findViewById(R.id.end_time_txt);
			holder.doctor_advise_list = (NoScrollerListView) convertView.findViewById(R.id.doctor_advise_list);
			holder.layout_advise  = (LinearLayout) convertView.findViewById(R.id.layout_advise);
			holder.view_drugs = (TextView) convertView.findViewById(R.id.view_drugs);
			holder.main_doctor_txt = (TextView) convertView.findViewById(R.id.main_doctor_txt);
			holder.consult_doctor_txt = (TextView) convertView.findViewById(R.id.consult_doctor_txt);
			holder.layout_bing_view = convertView.findViewById(R.id.layout_bing_view);
			holder.start_time_ray = (LinearLayout) convertView.findViewById(R.id.start_time_ray);
			holder.end_time_ray = (LinearLayout) convertView.findViewById(R.id.end_time_ray);
			holder.start_time_desp = (TextView) convertView.findViewById(R.id.start_time_desp);
			holder.end_time_desp = (TextView) convertView.findViewById(R.id.end_time_desp);
			holder.start_time_desp.setTag(holder.start_time_desp.getText());
			holder.end_time_desp.setTag(holder.end_time_desp.getText());
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// New adapters on every bind, so a recycled row's grid and list start empty instead of
		// holding the images or drugs of the row that used the view before.
		mImgAdapter = new PatientdetailNewImgAdapter(mContext);
		mDrugAdapter = new DrugAdapter(mContext);
		holder.itemgridview.setAdapter(mImgAdapter);
		holder.doctor_advise_list.setAdapter(mDrugAdapter);
		final IllCaseOperation data = dataSet.get(position);
		imgList = null;
		// Every optional container goes back to GONE and the shared texts are cleared before the
		// type branch runs. Without this a recycled view would keep sections shown for the
		// previous row. Title, result and disease texts are not cleared, but their containers are
		// hidden.
		holder.layout_result.setVisibility(View.GONE);
		holder.layout_bing.setVisibility(View.GONE);
		holder.layout_title.setVisibility(View.GONE);
		holder.layout_bing_view.setVisibility(View.GONE);
		holder.layout_advise.setVisibility(View.GONE);
		holder.itemgridview.setVisibility(View.GONE);
		holder.start_time_ray.setVisibility(View.GONE);
		holder.end_time_ray.setVisibility(View.GONE);
		holder.main_doctor_ray.setVisibility(View.GONE);
		holder.consult_doctor_ray.setVisibility(View.GONE);
		holder.tv_item_type.setText("");
		holder.main_doctor_name.setText("");
		holder.consult_doctor_name.setText("");
		holder.start_time_desp.setText((CharSequence) holder.start_time_desp.getTag());
		holder.end_time_desp.setText((CharSequence) holder.end_time_desp.getTag());

		holder.tv_item_time.setText(TimeUtils.s_long_2_str(data.getCreateTime()));
		// Unknown type values fall through to default and leave only the creation time visible.
		switch (data.getType()) {
			case 1:
				// Type 1 uses the content type name as the row label and the content text as the
				// title. The title block appears only for non-empty text, and the image grid
				// appears only when the list has at least one image.
				if(data.getIllCaseTypeContentPageVo() != null){
					holder.tv_item_type.setText(data.getIllCaseTypeContentPageVo().getTypeName());
					holder.tv_item_title.setText(data.getIllCaseTypeContentPageVo().getContentTxt());
					holder.tv_item_type_title.setText("");
					holder.tv_item_type_title.setVisibility(View.GONE);
					if(!TextUtils.isEmpty(data.getIllCaseTypeContentPageVo().getContentTxt())){
						holder.layout_title.setVisibility(View.VISIBLE);
						holder.layout_bing_view.setVisibility(View.GONE);
					}
					//不设置药品信息
					imgList = data.getIllCaseTypeContentPageVo().getContentImages();
					if(imgList!= null && imgList.size() >0){
						mImgAdapter.setDataSet(imgList);
						mImgAdapter.notifyDataSetChanged();
						holder.itemgridview.setVisibility(View.VISIBLE);
					}
				}
				break;
			// Type 2 reads the treatment record and the order info separately. An order without a
			// cure record still fills the doctor and time rows, and a cure record without an order
			// keeps the default consult label.
			case 2:  //2诊疗记录
				if(data.getCureRecordAndDiseaseVo() != null ){
					//诊疗记录
					if(data.getCureRecordAndDiseaseVo().getCureRecord() != null){
						CureRecord cureRecord = data.getCureRecordAndDiseaseVo().getCureRecord();

						//会诊结论
						holder.tv_item_result.setText(cureRecord.getConsultAdvise());
						// The result text is always set, but its container becomes visible only
						// when the advice is non-empty.
						if(!TextUtils.isEmpty(cureRecord.getConsultAdvise())){
							holder.layout_result.setVisibility(View.VISIBLE);
						}

						//检查建议
						StringBuilder sbname = new StringBuilder();
						List<CheckSuggest> checkList = cureRecord.getCheckSuggestList();
						if (checkList != null && checkList.size() > 0) {
							for (CheckSuggest item : checkList) {
								sbname.append(item.getName()).append(",");
							}
						}
						// This is the default label for a treatment record; a known card type in
						// the order info below replaces it.
						holder.tv_item_type.setText("咨询记录");
						holder.tv_item_type_title.setText("检查项目：");
						holder.tv_item_type_title.setVisibility(View.VISIBLE);
						if (!TextUtils.isEmpty(sbname.toString())) {
							holder.layout_title.setVisibility(View.VISIBLE);
							String desp = sbname.toString();
							holder.tv_item_title.setText(desp.substring(0, desp.lastIndexOf(",")));
						}

						//疾病名称
						StringBuilder disease = new StringBuilder();
						List<CheckSuggest> deieaList = cureRecord.getConsultAdviseDiseaseList();
						if (deieaList != null && deieaList.size() > 0) {
							for (CheckSuggest item : deieaList) {
								disease.append(item.getName()).append(",");
							}
						}
						if (!TextUtils.isEmpty(disease.toString())) {
							holder.layout_bing.setVisibility(View.VISIBLE);
							holder.layout_bing_view.setVisibility(View.VISIBLE);
							String desp = disease.toString();
							holder.tv_item_bing.setText(desp.substring(0, desp.lastIndexOf(",")));
						}

						//医嘱照片
						imgList = cureRecord.getImages();
						if(imgList != null && imgList.size() > 0) {
							holder.itemgridview.setVisibility(View.VISIBLE);
							mImgAdapter.setDataSet(imgList);
							mImgAdapter.notifyDataSetChanged();
						}

						//处方单
						RecipeView recipeView = cureRecord.getRecipeView();
						// The prescription block appears only when the recipe has at least one
						// detail line, and those lines feed this row's fresh drug adapter.
						if(recipeView != null && recipeView.getRecipeDetailList() != null && recipeView.getRecipeDetailList().size() > 0){
							mDrugAdapter.addData(recipeView.getRecipeDetailList());
							mDrugAdapter.notifyDataSetChanged();
							holder.layout_advise.setVisibility(View.VISIBLE);
						}
					}

					//订单信息
					DiseaseOrderInfo orderInfo = data.getCureRecordAndDiseaseVo().getOrderInfo();
					if(orderInfo != null){
						//订单类型（1：图文咨询  2：电话咨询  3：远程会诊  4:门诊咨询 5:健康关怀咨询）
						if(orderInfo.getCardType() == 1){//1：图文咨询
							holder.main_doctor_txt.setText("医生：");
							if(!TextUtils.isEmpty(orderInfo.getMainDoctorName())){
								holder.main_doctor_name.setText(orderInfo.getMainDoctorName());
								holder.main_doctor_ray.setVisibility(View.VISIBLE);
							}
							holder.tv_item_type.setText("图文咨询记录");
						}else if(orderInfo.getCardType() == 2){//2：电话咨询
							holder.main_doctor_txt.setText("医生：");
							if(!TextUtils.isEmpty(orderInfo.getMainDoctorName())){
								holder.main_doctor_name.setText(orderInfo.getMainDoctorName());
								holder.main_doctor_ray.setVisibility(View.VISIBLE);
							}
							holder.tv_item_type.setText("电话咨询记录");
						}else if(orderInfo.getCardType() == 3){ //3：远程会诊
							if(!TextUtils.isEmpty(orderInfo.getSecondaryDoctorName())){
								holder.main_doctor_name.setText(orderInfo.getSecondaryDoctorName());
							}
							if(!TextUtils.isEmpty(orderInfo.getMainDoctorName())){
								holder.consult_doctor_name.setText(orderInfo.getMainDoctorName());
							}
							holder.main_doctor_ray.setVisibility(View.VISIBLE);
							holder.consult_doctor_ray.setVisibility(View.VISIBLE);
							holder.consult_doctor_txt.setText("会诊医生：");
							holder.main_doctor_txt.setText("主诊医生：");
							holder.tv_item_type.setText("远程会诊记录");
						}else if(orderInfo.getCardType() == 4){//4:门诊咨询
							holder.main_doctor_txt.setText("医生：");
							if(!TextUtils.isEmpty(orderInfo.getMainDoctorName())){
								holder.main_doctor_name.setText(orderInfo.getMainDoctorName());
								holder.main_doctor_ray.setVisibility(View.VISIBLE);
							}
							holder.tv_item_type.setText("门诊咨询记录");
						}else if(orderInfo.getCardType() == 5){ //5:健康关怀咨询
							if(!TextUtils.isEmpty(orderInfo.getSecondaryDoctorName())){
								holder.main_doctor_name.setText(orderInfo.getSecondaryDoctorName());
								holder.main_doctor_txt.setText("医生：");
								holder.main_doctor_ray.setVisibility(View.VISIBLE);
							}
							if(!TextUtils.isEmpty(orderInfo.getMainDoctorName())){
								holder.consult_doctor_name.setText(orderInfo.getMainDoctorName());
								holder.consult_doctor_ray.setVisibility(View.VISIBLE);
								holder.consult_doctor_txt.setText("主医生：");
							}
							holder.tv_item_type.setText("健康关怀咨询记录");
						}else{
							holder.main_doctor_txt.setText("医生：");
						}

						//开始时间
						if(orderInfo.getBeginTime() != 0){
							holder.start_time_txt.setText( TimeUtils.a_long_3_str(orderInfo.getBeginTime()));
							holder.start_time_ray.setVisibility(View.VISIBLE);
							holder.end_time_ray.setVisibility(View.VISIBLE);
						}
						//结束时间
						if(orderInfo.getEndTime() != 0){
							holder.end_time_txt.setText(TimeUtils.a_long_3_str(orderInfo.getEndTime()));
							holder.end_time_txt.setTextColor(mContext.getResources().getColor(R.color.text_black));
						}else{
							holder.end_time_txt.setText("暂无");
							holder.end_time_txt.setTextColor(mContext.getResources().getColor(R.color.text_grey));
						}
					}
				}
				break;
			case 3:  //3检查单
				// Type 3 needs a non-empty item list and uses only element 0 for the title and the
				// images; any further check items are not shown.
				if(data.getCheckBillPageVo() != null && data.getCheckBillPageVo().getCheckItemList() != null
						&& data.getCheckBillPageVo().getCheckItemList().size() > 0){
					holder.tv_item_type.setText("检查单");
					holder.tv_item_type_title.setText("");
					holder.tv_item_type_title.setVisibility(View.GONE);
					holder.tv_item_title.setText(((CheckItem) data.getCheckBillPageVo().getCheckItemList().get(0)).getItemName());
					if(!TextUtils.isEmpty(((CheckItem) data.getCheckBillPageVo().getCheckItemList().get(0)).getItemName())){
						holder.layout_title.setVisibility(View.VISIBLE);
						holder.layout_bing_view.setVisibility(View.GONE);
					}

					//不设置诊断结论

					//检查图片
					imgList =  ((CheckItem) data.getCheckBillPageVo().getCheckItemList().get(0)).getImageList();
					if(imgList != null && imgList.size() > 0) {
						holder.itemgridview.setVisibility(View.VISIBLE);
						mImgAdapter.setDataSet(imgList);
						mImgAdapter.notifyDataSetChanged();
					}
				}
				break;
			// Type 4 always shows both doctor rows and swaps the labels to receiving and
			// transferring doctor. The transfer time fills the start row and the receive time
			// fills the end row, with the same zero rules as type 2.
			case 4:  //4转诊记录
				if(data.getIllTransferRecord() != null){
					IllTransferRecord recordInfo = data.getIllTransferRecord();
					holder.tv_item_type.setText("转诊记录");
					holder.tv_item_type_title.setText("");
					//接诊和转诊医生名称
					if(!TextUtils.isEmpty(recordInfo.getReceiveDoctorName())){
						holder.main_doctor_name.setText(recordInfo.getReceiveDoctorName());
					}
					if(!TextUtils.isEmpty(recordInfo.getTransferDoctorName())){
						holder.consult_doctor_name.setText(recordInfo.getTransferDoctorName());
					}
					holder.main_doctor_ray.setVisibility(View.VISIBLE);
					holder.consult_doctor_ray.setVisibility(View.VISIBLE);
					holder.consult_doctor_txt.setText("转诊医生：");
					holder.main_doctor_txt.setText("接诊医生：");
					holder.start_time_desp.setText("转诊时间：");
					holder.end_time_desp.setText("接诊时间：");

					//开始时间
					if(recordInfo.getTransferTime() != 0){
						holder.start_time_txt.setText( TimeUtils.a_long_3_str(recordInfo.getTransferTime()));
						holder.start_time_ray.setVisibility(View.VISIBLE);
						holder.end_time_ray.setVisibility(View.VISIBLE);
					}
					//结束时间
					if(recordInfo.getReceiveTime() != 0){
						holder.end_time_txt.setText(TimeUtils.a_long_3_str(recordInfo.getReceiveTime()));
						holder.end_time_txt.setTextColor(mContext.getResources().getColor(R.color.text_black));
					}else{
						holder.end_time_txt.setText("暂无");
						holder.end_time_txt.setTextColor(mContext.getResources().getColor(R.color.text_grey));
					}
				}
				break;
			default:
				break;
		}

		//查看全部药物建议
		holder.view_drugs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!TextUtils.isEmpty(data.getCureRecordAndDiseaseVo().getCureRecord().getDrugAdvise())){
					GetInfoFromIntent.startAdiviceActivity(mContext,  data.getCureRecordAndDiseaseVo().getCureRecord().getDrugAdvise(), data.getCureRecordAndDiseaseVo().getCureRecord().getPatientId(), "");
				}
			}
		});
		return convertView;
	}

	/**
	 * Child views are looked up once per inflated row and kept here, so rebinding a recycled row
	 * skips findViewById.
	 */
	class ViewHolder {
		TextView tv_item_time;
		TextView tv_item_title;
		TextView tv_item_type;
		TextView tv_item_type_title; //检查单和检查项目的区别
		TextView tv_item_result;
		TextView tv_item_bing;
		LinearLayout layout_title;
		LinearLayout layout_result;
		LinearLayout layout_bing;
		LinearLayout start_time_ray;
		LinearLayout end_time_ray;

		NoScrollGridView itemgridview;
		LinearLayout layout_advise;
		NoScrollerListView doctor_advise_list; //药物建议
		TextView view_drugs;
		TextView main_doctor_txt;
		TextView consult_doctor_txt;
		LinearLayout main_doctor_ray;
		LinearLayout consult_doctor_ray;
		TextView consult_doctor_name; //转诊或会诊医生名称
		TextView main_doctor_name; //主医生名称
		TextView start_time_txt;
		TextView end_time_txt;
		View layout_bing_view;
		TextView start_time_desp;
		TextView end_time_desp;
	}
}
