/*
 * Shows the drugs of one prescription as rows with a picture and a shortened name, and tapping a
 * row opens MediecDetialActivity. The constructor copies the given items into the adapter's own
 * list and keeps the recipe id, patient id and patient name, which every row's click passes on as
 * extras. Names are cut by GBK byte length so that long names fit.
 */
package com.bellalia.mediecinelibraryrealize.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.media.net.CustomImagerLoader;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.activity.MediecDetialActivity;
import com.bellalia.mediecinelibraryrealize.entity.PatientMedieBoxs;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class MedieAdapter extends android.widget.BaseAdapter {
	/**
	 * Filled once in the constructor; later changes to the caller's list are not seen here.
	 */
	private List<PatientMedieBoxs.Info.RecipeDetailList> mRecipeDetailLists = new ArrayList<PatientMedieBoxs.Info.RecipeDetailList>();
	private Context mContext;
	private String recipeId;
	private String patientId;
	private String patientName;
	
	public MedieAdapter(Context context,List<PatientMedieBoxs.Info.RecipeDetailList> list,String id,String patientId,String patientName) {
		super();
		this.mContext = context;
		// addAll copies the element references; a null list makes it throw NullPointerException.
		this.mRecipeDetailLists.clear();
		this.mRecipeDetailLists.addAll(list);
		recipeId=id;
		this.patientId=patientId; 
		this.patientName=patientName;
	}

	@Override
	public int getCount() {
		return mRecipeDetailLists.size();
	}

	@Override
	public Object getItem(int position) {
		return mRecipeDetailLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_meidie,null);
			viewHolder.ivMedie = (ImageView) convertView.findViewById(R.id.ivMedie);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			viewHolder.vAll = (LinearLayout) convertView.findViewById(R.id.vAll);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		PatientMedieBoxs.Info.RecipeDetailList recipeDetailList = mRecipeDetailLists.get(position);
		if (recipeDetailList != null) {
			String goodsImageUrl = recipeDetailList.goodsImageUrl;
			String goodsTitle = recipeDetailList.goodsTitle;
			CustomImagerLoader.getInstance().loadImage(viewHolder.ivMedie, goodsImageUrl,
					R.drawable.image_download_fail_icon, R.drawable.image_download_fail_icon);
			String goodsTradeName = recipeDetailList.goodsTradeName;
			String goodsGeneralName = recipeDetailList.goodsGeneralName;
			String name;	
			// The trade name wins when non-empty; otherwise the general name is used, and if that
			// is empty too the row shows "无".
			if (!TextUtils.isEmpty(goodsTradeName) ) {
				name=goodsTradeName;	
			} else {
				name=goodsGeneralName;		
			}
			
			if (TextUtils.isEmpty(name)) {
				viewHolder.tvName.setText("无");
			} else {
				// GBK stores most Chinese characters in 2 bytes, so a four-character name (8
				// bytes) is shown whole. A five-character name (10 bytes) goes through
				// CommonUtils.getSubString with 7 and gets "..." appended.
				try {
					// 超过8个GBK字节时截断并加省略号
					if (name.getBytes("GBK").length <=8) {
						viewHolder.tvName.setText(name);
					} else {
						String subString = CommonUtils.getSubString(name,7,"GBK");
						subString+="...";
						viewHolder.tvName.setText(subString);
					}
				} catch (UnsupportedEncodingException e) { 
					e.printStackTrace();
				}catch(Exception e){
					e.printStackTrace();
				}
			}		
			// Replaced on each bind; the tapped item itself is not passed, only the patient id and
			// name held by the adapter.
			viewHolder.vAll.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(mContext, MediecDetialActivity.class);
					// Always recipeId, the same for every row.
					intent.putExtra("recipe_id",recipeId);
					intent.putExtra("Patientid", patientId);
					intent.putExtra("name", patientName);
					mContext.startActivity(intent);   
				}
			});
			
			
		}
		
		return convertView;
	}
	/**
	 * Holds the three looked-up views of a row, stored as the row's tag.
	 */
	private class ViewHolder {
		ImageView ivMedie;
		TextView tvName; 
		LinearLayout vAll;
	}
}
