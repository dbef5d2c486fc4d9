/*
 * Bridges the host app to the medicine cart screens. Static helpers read cart items from an Intent
 * bundle or from the serialized "shoppingcart" store, build image URLs that carry the access
 * token, and start the cart, specification and advice activities with their extras. Every
 * cart-opening method first clears the stored cart data. The listener overload stores its callback
 * in the static DataChanges.info, so a later call replaces the earlier listener.
 */
package com.bellalia.meidecine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.DApplication;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.mediecinelibraryrealize.activity.AdviceActivity;
import com.bellalia.mediecinelibraryrealizedoctor.activity.ChoiceMedicineActivity;
import com.bellalia.mediecinelibraryrealizedoctor.activity.ChoiceMedicineLogic;
import com.bellalia.mediecinelibraryrealizedoctor.activity.MedieSpecificationActivity;
import com.bellalia.mediecinelibraryrealizedoctor.activity.PreparedMedieActivity;
import com.bellalia.mediecinelibraryrealizedoctor.entity.DataChanges;
import com.bellalia.mediecinelibraryrealizedoctor.entity.DateChangeInterface;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.mediecinelibraryrealizedoctor.utils.DataUtils;

import java.io.IOException;
import java.util.List;

public class GetInfoFromIntent {
	
	/**
	 * 以序列化数据方式回去购物车中的信息
	 * @param intent
	 * @return
	 */
	public static List<MedicineInfo> getMedieInfo(Intent intent){
		// Returns null when either the "buyinfo" bundle or the serializable under the same key
		// inside it is missing. The cast to a MedicineInfo list is unchecked.
		Bundle mbundle = intent.getBundleExtra("buyinfo");
		if(mbundle != null){
			if(mbundle.getSerializable("buyinfo") != null){
				return (List<MedicineInfo>) mbundle.getSerializable("buyinfo");
			}else{
				return null;
			}
			
		}else{
			return null;
		}
		
	}
	
	 /**
	  * The result is MEDIC_RUL_CODE, then the relative path, then "?a=" and the stored access
	  * token. A path p therefore becomes MEDIC_RUL_CODE + p + "?a=" + token.
	  */
	 public static String getUrl(String url){
			StringBuilder builder = new StringBuilder();
			builder.append(Constants.MEDIC_RUL_CODE);
			builder.append(url);
			builder.append("?a=");
			builder.append(UserSp.getInstance(DApplication.getInstance())
					.getAccessToken(""));
			return builder.toString();
		}
	 
	 /**
		 * 获取购物车数据。
		 * 
		 * @param context
		 * @return
		 */
		public static List<MedicineInfo> getMedieInfo(Context context) {
			List<MedicineInfo> list = null;
			try {
				// If deserialization throws ClassNotFoundException or IOException, the trace is
				// printed and null is returned.
				list = ChoiceMedicineLogic.deSerialization(ChoiceMedicineLogic.getObject(context, "shoppingcart"), true);
				if(list != null){
					for(int i = 0; i < list.size(); i++){
						try {
							// Each element is replaced by its deepCopy with a full image URL. If
							// the copy or rewrite of an item throws, that item keeps its original
							// entry and the loop goes on.
							MedicineInfo info = (MedicineInfo) list.get(i).deepCopy();
							if(info.goods$image_url != null){
								info.goods$image_url = getUrl(info.goods$image_url);
								list.set(i,info);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
				}
				
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return list;
		}
		
		/**
		 * 清空购物车中的数据
		 * @param context
		 */
		public static void cleanMediInfo(Context context){
			DataUtils.cleanMediInfo(context);
		}
		
		
		/**
		 * 启动购物车界面
		 * @param context
		 */
		public static void startActivityMedicine(Context context){
			// Clears any stored cart before opening the selection screen so earlier items are not
			// carried in.
			cleanMediInfo(context);
			Intent intent = new Intent(context,ChoiceMedicineActivity.class);
			context.startActivity(intent);
		}
		
		/**
		 * 启动并可以通知得知购物车中数据变化
		 * @param context
		 * @param doctortGroupId   传递的是需要与谁相关联的标示，传递个空，传递个0等都认为是新的不再与任何数据有关联
		 * @param mDateChangeInterface 是一数据变化的通知接口。
		 */
		public static void startActivityMedicine(Context context,String doctortGroupId,DateChangeInterface mDateChangeInterface){
			// Passes an empty order id, so this path never sets from_mode or orderId.
			startActivityMedicine(context,doctortGroupId,"",mDateChangeInterface);
		}
		
		/**
		 * 开启一个药品单（其中带原来的订单号）
		 * @param context
		 * @param doctortGroupId 传递的是需要与谁相关联的标示，传递个空，传递个0等都认为是新的不再与任何数据有关联
		 * @param orderID  带进来的orderId默认不是推荐用药
		 * @param mDateChangeInterface 是一数据变化的通知接口。
		 */
		public static void startActivityMedicine(Context context,String doctortGroupId,String orderID,DateChangeInterface mDateChangeInterface){
			cleanMediInfo(context);//进入先清空数据
			DataChanges.info = mDateChangeInterface;
			Intent intent = new Intent(context,PreparedMedieActivity.class);
			// NEW_TASK lets this start from a Context that is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// A null or empty group id is sent as an empty string, so the extra is always present.
			if(TextUtils.isEmpty(doctortGroupId)){
				intent.putExtra("doctorGroupid", "");
			}else{
				intent.putExtra("doctorGroupid",doctortGroupId);
			}
			// Only a non-empty order id marks the launch with from_mode and forwards the id.
			if(!TextUtils.isEmpty(orderID)){
				intent.putExtra("from_mode", "tuijianyongyao");
				intent.putExtra("orderId", orderID);
			}
			context.startActivity(intent);
		}
		
		public static void startActivityMedieResult(Context context,String search){
		}
		
		public static void startMedieSpecificationByString(Context context,String id,String name) {
			Intent intent = new Intent(context, MedieSpecificationActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("name", name);
			context.startActivity(intent);
		}


	public static void startAdiviceActivity(Context context,String recipeId,String patientId,String patientName){
		Intent intent = new Intent();
		intent.setClass(context, AdviceActivity.class);
		intent.putExtra("recipe_id",recipeId);
		intent.putExtra("patient", patientId);
		intent.putExtra("name",patientName);
		context.startActivity(intent);
	}
}
