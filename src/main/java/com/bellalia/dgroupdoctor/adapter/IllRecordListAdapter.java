/*
 * Backs an expandable list in which each group is a patient from the constructor's list and each
 * child is one of that patient's illness records. Group rows show the name, an age tinted by sex
 * and an empty notice, and their add area passes the patient to addPatientIllness. When the origin
 * is "selectPatient", child rows show a radio image. One record across all groups is kept in
 * selectRecord and matched by getIllCaseInfoId; each tap toggles it, redraws the list and reports
 * the result through haveSelect. Subclasses supply both callbacks, and getSelectIllRecord and
 * setSelectIllRecord read and seed the selection.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.GetIllRecordListResponse.Data.PatientIllRecordList;
import com.bellalia.dgroupdoctor.http.bean.GetIllRecordListResponse.Data.PatientIllRecordList.IllRecordList;

import java.util.List;

public abstract class IllRecordListAdapter extends BaseExpandableListAdapter{
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The list is held as passed in. Group positions index it directly, and each element's
	 * getIllHistoryInfoItems list supplies that group's children.
	 */
	private List<PatientIllRecordList> patientIllRecordList;
	/**
	 * Holds the single selected record, or null. It is compared by getIllCaseInfoId rather than by
	 * reference, so a record reloaded as a new object still matches.
	 */
	private IllRecordList selectRecord;
	/**
	 * Only the exact value "selectPatient" shows the radio images; any other value, including
	 * null, hides them.
	 */
	private String from;

	public IllRecordListAdapter(Context context, List<PatientIllRecordList> patientIllRecordList,String from) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.patientIllRecordList = patientIllRecordList;
		this.from= from;
	}

	@Override
	public int getGroupCount() {
		Logger.d("yehj", "getGroupCount");
		return patientIllRecordList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		Logger.d("yehj", "==getChildrenCount==groupPosition=="+groupPosition);
		// The child list is sized without a null check, so every group's list must be non-null
		// when the list view asks for counts.
		return patientIllRecordList.get(groupPosition).getIllHistoryInfoItems().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		Logger.d("yehj", "==getGroup==groupPosition=="+groupPosition);
		return patientIllRecordList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		Logger.d("yehj", "getChild===groupPosition=="+groupPosition+"===childPosition=="+childPosition);
		return patientIllRecordList.get(groupPosition).getIllHistoryInfoItems().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		Logger.d("yehj", " getGroupId===groupPosition=="+groupPosition);
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		Logger.d("yehj", "getChildId===groupPosition=="+groupPosition+"==childPosition=="+childPosition);
		// Child ids are the child position alone, so the first child of every group reports id 0.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		Logger.d("yehj", "groupPosition==="+groupPosition);
		GroupHolder groupHolder;
		// A view is inflated only when none is recycled; the looked-up children are cached in a
		// holder stored as the view's tag.
		if(convertView==null){
			groupHolder = new GroupHolder();
			convertView = inflater.inflate(R.layout.ill_record_group, null);
			groupHolder.patient_name = (TextView) convertView.findViewById(R.id.patient_name);
			groupHolder.sex_img = (ImageView) convertView.findViewById(R.id.sex_img);
			groupHolder.patient_age = (TextView) convertView.findViewById(R.id.patient_age);
			// Saves the layout's own age colours so that an unknown sex can restore them on a
			// recycled row that was last tinted blue or pink.
			groupHolder.ageColors = groupHolder.patient_age.getTextColors();
			groupHolder.addDiseaseLayout = (RelativeLayout) convertView.findViewById(R.id.addDiseaseLayout);
			groupHolder.empty_textview = (TextView) convertView.findViewById(R.id.empty_textview);
			convertView.setTag(groupHolder);
		}else{
			groupHolder = (GroupHolder) convertView.getTag();
		}
		
		final PatientIllRecordList patientIllRecord = patientIllRecordList.get(groupPosition);

		// For a null element the recycled view is returned without rebinding.
		if(patientIllRecord!=null){
			groupHolder.patient_name.setText(patientIllRecord.getPatientName());
			groupHolder.patient_age.setText(patientIllRecord.getAgeStr());
			// Uses the same count the list uses for expansion, so the notice shows exactly when
			// the group has no children.
			if( getChildrenCount(groupPosition)==0){
				groupHolder.empty_textview.setVisibility(View.VISIBLE);
			}else{
				groupHolder.empty_textview.setVisibility(View.GONE);
			}
			Logger.d("yehj", "patientIllRecord.getSex()=="+patientIllRecord.getSex());
			// Sex 1 gets the boy icon and a blue age, and 2 gets the girl icon and a pink age. Any
			// other value hides the icon but keeps its space, and resets the colour.
			if(patientIllRecord.getSex()==1){
				groupHolder.sex_img.setVisibility(View.VISIBLE);
				groupHolder.sex_img.setBackgroundResource(R.drawable.boy);
				groupHolder.patient_age.setTextColor(context.getResources().getColor(R.color.age_bule));
			}else if(patientIllRecord.getSex()==2){
				groupHolder.sex_img.setVisibility(View.VISIBLE);
				groupHolder.sex_img.setBackgroundResource(R.drawable.girl);
				groupHolder.patient_age.setTextColor(context.getResources().getColor(R.color.age_pink));
			}else{
				groupHolder.sex_img.setVisibility(View.INVISIBLE);
				groupHolder.patient_age.setTextColor(groupHolder.ageColors);
			}
			// A new listener is set on each bind and captures this row's patient, so a recycled
			// row reports the patient it currently shows.
			groupHolder.addDiseaseLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					addPatientIllness(patientIllRecord);
				}
			});
		}
		
		
		return convertView;
	}
	
	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		Logger.d("yehj", "groupPosition=="+groupPosition+"==childPosition"+childPosition);
		ChildHolder childHolder;
		if(convertView==null){
			childHolder = new ChildHolder();
			convertView = inflater.inflate(R.layout.ill_record_child, null);
			childHolder.btn_radio = (ImageView) convertView.findViewById(R.id.btn_radio);
			childHolder.update_tiem = (TextView) convertView.findViewById(R.id.update_tiem);
			childHolder.patient_tell = (TextView) convertView.findViewById(R.id.patient_tell);
			convertView.setTag(childHolder);
		}else{
			childHolder = (ChildHolder) convertView.getTag();
		}
		
		
		
		PatientIllRecordList patientIllRecord = patientIllRecordList.get(groupPosition);
		// The child row is rebound only when the group's list is non-empty and has a non-null
		// entry at this position; otherwise the recycled view keeps its old content.
		if( patientIllRecord.getIllHistoryInfoItems()!=null
				&& patientIllRecord.getIllHistoryInfoItems().size()>0){
			if(patientIllRecord.getIllHistoryInfoItems().get(childPosition)!=null){
				final IllRecordList illRecord =  patientIllRecord.getIllHistoryInfoItems().get(childPosition);
				childHolder.illRecordList = illRecord;
				childHolder.patient_tell.setText("病情描述："+illRecord.getIllDesc());
				if(from!=null && from.equals("selectPatient")){
					childHolder.btn_radio.setVisibility(View.VISIBLE);
				}else{
					childHolder.btn_radio.setVisibility(View.GONE);
				}
					
				// After a match by id, storing illRecord swaps the held selection for the object
				// now in the list, so later reads return the current instance.
				if(selectRecord!=null && selectRecord.getIllCaseInfoId().equals(illRecord.getIllCaseInfoId())){
					childHolder.btn_radio.setBackgroundResource(R.drawable.pay_selected);
					selectRecord = illRecord;
				}else{
					childHolder.btn_radio.setBackgroundResource(R.drawable.pay_unselect);
				}
				childHolder.btn_radio.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						// Tapping the selected record clears the selection, and tapping any other
						// record replaces it, so at most one record is ever selected.
						if(selectRecord!=null && selectRecord.getIllCaseInfoId().equals(illRecord.getIllCaseInfoId())){
							view.setBackgroundResource(R.drawable.pay_unselect);
							selectRecord = null;
						}else{
							view.setBackgroundResource(R.drawable.pay_selected);
							selectRecord = illRecord;
						}
						// Rebinds every visible row so that a previously selected radio in another
						// row returns to unselected. The callback then reports the new state.
						notifyDataSetChanged();
						if(selectRecord!=null){
							haveSelect(true);
						}else{
							haveSelect(false);
						}
					}
				});
				childHolder.update_tiem.setText("最近更新时间: "+TimeUtils.s_long_2_str(illRecord.getUpdateTime()));
			}
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Returns null when nothing is selected.
	 */
	public IllRecordList getSelectIllRecord(){
		return selectRecord;
	}
	
	/**
	 * Takes effect at the next rebind, because it neither notifies the list nor calls haveSelect.
	 */
	public void setSelectIllRecord(IllRecordList record){
		selectRecord = record;
	}
	/**
	 * Called from a group row's add area with that row's patient.
	 */
	public abstract void addPatientIllness(PatientIllRecordList patientIllRecord);
	/**
	 * Receives true when a tap leaves a record selected and false when a tap clears it.
	 */
	public abstract void haveSelect(boolean isSelect);
	public class ChildHolder{
		ImageView btn_radio;
		TextView update_tiem;
		TextView patient_tell;
		/**
		 * Set to the record last bound into this row, and public for code that reads the row's
		 * tag.
		 */
		public IllRecordList illRecordList;
	}
	/**
	 * Caches the group row's views together with the age text's original colours.
	 */
	public class GroupHolder{
		TextView patient_name;
		ImageView sex_img;
		TextView patient_age;
		ColorStateList ageColors;
		RelativeLayout addDiseaseLayout;
		TextView empty_textview;
		View child_view;
	}
}
