/*
 * Static helpers for the doctor screens. They build Universal Image Loader display options,
 * inflate empty-state views, toggle the soft keyboard, turn timestamps into relative labels, and
 * convert care-plan and prescription beans between formats. Several get/add/clear groups keep
 * toggle-style selections in CacheManager under fixed keys ("SelectCreateGroup", "SelectMyGoode",
 * "SelectHealthPatient") or a key the caller passes. In each group, add reads the stored
 * collection, flips the given entry and writes the result back. The one-argument getTimeState runs
 * getTime to get epoch milliseconds as text, then the two-argument getTimeState, which normalises
 * that text with formatTimestamp.
 */
package com.bellalia.healthplanlibrary.doctor.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.utils.CacheManager;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.Constants;
import com.bellalia.healthplanlibrary.doctor.DoctorHelper;
import com.bellalia.healthplanlibrary.doctor.entity.GroupUser;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareItemList;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareOrderGroups;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareTemplateDetailData;
import com.bellalia.healthplanlibrary.doctor.http.bean.DiseaseType;
import com.bellalia.healthplanlibrary.doctor.http.bean.DrugResult;
import com.bellalia.healthplanlibrary.doctor.http.bean.FindPackDrugViewData;
import com.bellalia.healthplanlibrary.doctor.http.bean.Ghnr;
import com.bellalia.healthplanlibrary.doctor.http.bean.TotalQuantity;
import com.bellalia.healthplanlibrary.doctor.http.bean.Usages;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.HealthProbateDialog;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.mediecinelibraryrealizedoctor.entity.GoodsUsagesGoods;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class CommonUitls {
	
	public static DisplayImageOptions getHeadOptions(){

		return getOptions(R.drawable.ic_default_head);
	}

	public static DisplayImageOptions getOptions(){

		return getOptions(R.drawable.no_images);
	}


	public static DisplayImageOptions getNoCircleOptions() {

		return getNoCircleOptions(R.drawable.no_images);
	}

	
	public static DisplayImageOptions getDefaultOptions(){

		return getOptions(R.drawable.education_default);
	}

	/**
	 * Uses resId for an empty URI, a failed load and the loading state alike, rounds corners with
	 * radius 6, and caches in memory and on disc; getHeadOptions, getOptions() and
	 * getDefaultOptions only choose the drawable.
	 */
	public static DisplayImageOptions getOptions(int resId) {

		DisplayImageOptions options = new DisplayImageOptions.Builder()   
        .showImageForEmptyUri(resId)   	
        .showImageOnFail(resId)       
        .showImageOnLoading(resId)      
        .displayer(new RoundedBitmapDisplayer(6))   
        .cacheInMemory(true)           
        .cacheOnDisc(true)             
        .build();						
		return options;
	}
	
	public static DisplayImageOptions getNoCircleOptions(int resId) {
		
		// Same as getOptions(int) except the corner radius is 0, so images keep square corners.
		DisplayImageOptions options = new DisplayImageOptions.Builder()   
		.showImageForEmptyUri(resId)    	              
		.showImageOnFail(resId)      
		.showImageOnLoading(resId)    
		.displayer(new RoundedBitmapDisplayer(0))    
		.cacheInMemory(true)           
		.cacheOnDisc(true)              
		.build();						
		return options;
	}
	
	public static DisplayImageOptions getGrayOptions(int resId) {
		// Unlike getOptions(int), no loading placeholder is set, and the corners are drawn by the
		// package's RoundedGrayBitmapDisplayer.
		DisplayImageOptions options = new DisplayImageOptions.Builder()   
		.showImageForEmptyUri(resId)     		
		.showImageOnFail(resId)      
		.displayer(new RoundedGrayBitmapDisplayer(6))      
		.cacheInMemory(true)            
		.cacheOnDisc(true)              
		.build();						
		return options;
	}

	public static DisplayImageOptions getPlanOptions(){
		// Radius 60 with the default head drawable for an empty URI or a failure; no loading
		// placeholder is set.
		DisplayImageOptions options = new DisplayImageOptions.Builder()   
		.showImageForEmptyUri(R.drawable.ic_default_head)     
		.showImageOnFail(R.drawable.ic_default_head)       
		.displayer(new RoundedBitmapDisplayer(60))    
		.cacheInMemory(true)           
		.cacheOnDisc(true)             
		.build();
		return options;
	}
	
	
	public static void setEmptyView(Context context,ListView listview,int emptyImgId){
		// Inflated with a null root, so layout attributes on the root of layout_empty are not
		// applied when it is added to the list's parent.
		View emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty, null);
		ImageView img_empty = (ImageView) emptyView.findViewById(R.id.img_empty);
		img_empty.setBackgroundResource(emptyImgId);
		// The tag stored under the layout_empty id marks a list that already has its empty view,
		// so repeated calls do not add a second one.
		Object val = listview.getTag(R.layout.layout_empty);
		// The list must already be attached to a parent ViewGroup; otherwise the inflated view is
		// dropped and no empty view is set.
		if(listview.getParent() != null && val == null){
			listview.setTag(R.layout.layout_empty, "emptyView");
			((ViewGroup)listview.getParent()).addView(emptyView);
			listview.setEmptyView(emptyView);
		}
	}
	
	
	public static View getEmptyView(Context context,int emptyTextId){
		// Resolves the string resource and delegates to the String overload, which only sets the
		// text and leaves the layout's image as it is.
		return  getEmptyView(context,context.getString(emptyTextId));
	}
	
	public static View getEmptyView(Context context,String emptyText){
		View emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty, null);
		TextView tv_empty = (TextView) emptyView.findViewById(R.id.tv_empty);
		tv_empty.setText(emptyText);
		return emptyView;
	}
	
	public static View getOrderEmptyView(Context context,String emptyText){
		View emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty, null);
		TextView tv_empty = (TextView) emptyView.findViewById(R.id.tv_empty);
		ImageView img_empty = (ImageView) emptyView.findViewById(R.id.img_empty);
		img_empty.setBackgroundResource(R.drawable.no_order_img);
		tv_empty.setText(emptyText);
		return emptyView;
	}
	
	/**
	 * 隐藏虚拟键盘
	 * @param activity
	 */
	public static void hideKeyboard(Activity activity) {
		if(activity != null){
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The window token comes from the focused view, so nothing is hidden when no view has
			// focus.
			if (imm.isActive() && activity.getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
			}
		}
	}
	
	/**
	 * 显示虚拟键盘
	 * @param activity
	 */
	public static void showKeyboard(Activity activity) {
		if(activity != null){
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// showSoftInput needs a target view, so nothing happens when the activity has no
			// focused view.
			if (activity.getCurrentFocus() != null) {
				imm.showSoftInput(activity.getCurrentFocus(), 0);
			}
		}
	}
	

	public static List<String> getSelectCreateGroup() {
		String key = "SelectCreateGroup";
		// The cache holds a List<String>; a missing entry gives a new empty list, and that list is
		// not written back.
		List<String> allSet = (List<String>) CacheManager.readObject(key);
		if (allSet == null)
			allSet = new ArrayList<String>();
		return allSet;
	}
	
	public static void addSelectCreateGroup(String name){
		String key = "SelectCreateGroup";
		List<String> allSet = (List<String>) CacheManager.readObject(key);
		if (allSet == null)
			allSet = new ArrayList<String>();
		// Toggle: a name already stored is removed and a new one is added, so calling twice with
		// the same name restores the stored list.
		if(allSet.contains(name)){
			allSet.remove(name);
		}else{
			allSet.add(name);
		}
		CacheManager.writeObject(allSet, key);
	}
	
	/**
	 * Joins the first three "、"-separated names with no separator and adds the total count, e.g.
	 * "A、B、C、D" gives "ABC等4人". Text without "、" is returned unchanged.
	 */
	public static String getGroupName(String gname) {
		StringBuilder result = new StringBuilder();
		if (!TextUtils.isEmpty(gname)) {
			if (gname.indexOf("、") > -1) {
				String[] names = gname.split("、");
				if (names != null) {
					for (int i = 0; i < names.length; i++) {
						if (i <= 2) {
							result.append(names[i]);
						}
					}
					result.append("等").append(names.length).append("人");
				}
			}
		}
		// Also covers null input: result stays empty, and StringBuilder appends a null String as
		// the text "null".
		if (TextUtils.isEmpty(result))
			result.append(gname);
		return result.toString();
	}
	
	/**
	 * Time of the last click that isFastClick let through; it starts at 0, so the first call
	 * returns false.
	 */
	private static long lastClickTime;
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // Measured from the last accepted click, not the last tap. Accepted at 1000 ms, tapped at
        // 1500 gives true, tapped at 1900 gives false (900 ms) and becomes the new reference.
        if ( time - lastClickTime < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
    
	public static void clearSelectCreateGroup() {
		String key = "SelectCreateGroup";
		CacheManager.clearCache(key);
	}
	
	
	/**
	 * Copies id, name and pic of each GroupUser into a new UserInfo, keeping order; a null list
	 * gives an empty result.
	 */
	public static ArrayList<GroupInfo2Bean.Data.UserInfo> getGroupUserIds(List<GroupUser>userIds){
		ArrayList<GroupInfo2Bean.Data.UserInfo> userList=new ArrayList<GroupInfo2Bean.Data.UserInfo>();
		if(userIds!=null){
			GroupInfo2Bean.Data.UserInfo bean=null;
			GroupUser user=null;
			for(int i=0;i<userIds.size();i++){
				 user=userIds.get(i);
				 bean=new GroupInfo2Bean.Data.UserInfo();
				 bean.id=user.getId();
				 bean.name=user.getName();
				 bean.pic=user.getPic();
				 userList.add(bean);
			}
		}
		return userList;
	}
	
	/**
	 * Expects "yyyy-MM-dd HH:mm:ss" text. Empty input is returned as it is; input that does not
	 * parse returns "", because getTime then yields null.
	 */
	public static String getTimeState(String timeString) {
		if (!TextUtils.isEmpty(timeString))
			timeString = getTimeState(CommonUitls.getTime(timeString), null);
		return timeString;
	}
	/**  
	 * 将用户输入的时间转换为时间戳   
	 */
	public static String getTime(String user_time) {
		String re_time = null;
		// Parsed in the device's default time zone; the result is the epoch milliseconds as
		// decimal text, or null when the text does not match the pattern.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d;
		try {
			d = sdf.parse(user_time);
			long l = d.getTime();
			 String str = String.valueOf(l);
			re_time = str;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return re_time;
	}
	
	public static boolean isNoAuthSuccess(Context context) {
		// True only when both the status and the hospital status differ from "1"; either one being
		// "1" gives false.
		if (!DoctorHelper.method.getStatus().equals("1")&& !DoctorHelper.method.getHospitalStatus().equals("1")) {
			return true;
		} else {
			return false;
		}
	}
	
	public static void showAuthDialog(final Context context) {
		final HealthProbateDialog healthProbateDialog = new HealthProbateDialog(context);
		healthProbateDialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (healthProbateDialog != null && healthProbateDialog.isShowing()) {
					healthProbateDialog.dismiss();
				}
				// Status "2" or "3" opens the action "com.bellalia.doctor.ui.me.MyAuthUI" in this
				// app's package; any other status opens
				// "com.bellalia.ui.account.RegisterUploadActivity" with the extra onlyHospital.
				if (DoctorHelper.method.getStatus().equals("2")
						|| DoctorHelper.method.getStatus().equals("3")) {
					Intent i = new Intent();
					i.addCategory("android.intent.category.DEFAULT").setPackage(context.getPackageName());
					i.setAction("com.bellalia.doctor.ui.me.MyAuthUI");
					// FLAG_ACTIVITY_NEW_TASK lets startActivity run when the passed context is not
					// an Activity.
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				} else {
					Intent intent=new Intent();
					intent.setAction("com.bellalia.ui.account.RegisterUploadActivity");
					intent.addCategory("android.intent.category.DEFAULT").setPackage(context.getPackageName());
					intent.putExtra("onlyHospital","onlyHospital");
					context.startActivity(intent);
				}
			}
		});
		healthProbateDialog.setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (healthProbateDialog != null && healthProbateDialog.isShowing())
					healthProbateDialog.dismiss();
			}
		});
		healthProbateDialog.show();
		healthProbateDialog.setTips("您当前没有通过平台认证，不能使用该功能");
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String getTimeState(String timestamp, String pattern) {
		String r = "";
		if (null != timestamp && !"".equals(timestamp)) {
			try {
				Calendar now = Calendar.getInstance();
				Calendar c = Calendar.getInstance();
				// formatTimestamp pads or cuts the text to 13 digits, so a seconds value such as
				// "1234567890" is read as 1234567890000 ms. Text that is not a number throws here,
				// and the catch returns "".
				long _timestamp = Long.parseLong(formatTimestamp(timestamp));
				// A timestamp in the future also gives a negative difference and falls into this
				// "just now" branch.
				if (System.currentTimeMillis() - _timestamp < 60 * 1000L) {
					return "刚刚";
				} else if (System.currentTimeMillis() - _timestamp < 30
						* 60 * 1000L) {
					// Whole minutes, rounded down: 125 s ago gives 125000 / 1000 / 60 = 2, so
					// "2分钟前". Up to 29 minutes show this way.
					return (System.currentTimeMillis() - _timestamp)
							/ 1000 / 60 + "分钟前";
				} else {
					c.setTimeInMillis(_timestamp);
					// Going back one day on a clone of now gives the correct calendar day across
					// month and year ends, which a plain DAY_OF_MONTH minus one would not.
					Calendar yesterday = (Calendar) now.clone();
					yesterday.add(Calendar.DAY_OF_MONTH, -1);
					if (c.get(Calendar.YEAR) == now.get(Calendar.YEAR)
							&& c.get(Calendar.MONTH) == now
									.get(Calendar.MONTH)
							&& c.get(Calendar.DAY_OF_MONTH) == now
									.get(Calendar.DAY_OF_MONTH)) {
						// Only ASCII letters are pattern letters in SimpleDateFormat, so the
						// Chinese prefix is printed as literal text before the hour and minute.
						SimpleDateFormat sdf = new SimpleDateFormat(
								"今天 HH:mm");
						return sdf.format(c.getTime());
					} else if (c.get(Calendar.YEAR) == yesterday
							.get(Calendar.YEAR)
							&& c.get(Calendar.MONTH) == yesterday
									.get(Calendar.MONTH)
							&& c.get(Calendar.DAY_OF_MONTH) == yesterday
									.get(Calendar.DAY_OF_MONTH)) {
						SimpleDateFormat sdf = new SimpleDateFormat(
								"昨天 HH:mm");
						return sdf.format(c.getTime());
					} else if (c.get(Calendar.YEAR) == now
							.get(Calendar.YEAR)) {
						SimpleDateFormat sdf;
						// The caller's pattern, when given, is used only for older dates; the
						// today and yesterday labels always keep their fixed formats.
						if (pattern == null || pattern.equalsIgnoreCase("")) {
							sdf = new SimpleDateFormat("MM-dd HH:mm");
						} else {
							sdf = new SimpleDateFormat(pattern);
						}
						return sdf.format(c.getTime());
					} else {
						SimpleDateFormat sdf;
						if (pattern == null || pattern.equalsIgnoreCase("")) {
							sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
						} else {
							sdf = new SimpleDateFormat(pattern);
						}
						return sdf.format(c.getTime());
					}
				}
			} catch (Exception e) {
				r = "";
				e.printStackTrace();
			}
		}
		return r;
	}
	
	public static String formatTimestamp(String s) {
		if (null != s && !"".equals(s)) {
			// Pads with zeros and keeps the first 13 characters: 10-digit seconds "1234567890"
			// become "1234567890000", 13-digit milliseconds pass unchanged, and longer text is cut
			// to 13.
			String tempTimeStamp = s + "00000000000000";
			return new StringBuffer(tempTimeStamp).substring(0, 13);
		}
		return "";
	}
	
	public static boolean checkSDCard() {
		String flag = Environment.getExternalStorageState();
		// True only for MEDIA_MOUNTED; read-only media report a different state and give false.
		if (android.os.Environment.MEDIA_MOUNTED.equals(flag)) {
			return true;
		}
		return false;
	}
	
	public static HashSet<DiseaseType> getSelectMyGood() {
		String key = "SelectMyGoode";
		HashSet<DiseaseType> allSet = (HashSet<DiseaseType>) CacheManager.readObject(key);
		if (allSet == null)
			allSet = new HashSet<DiseaseType>();
		return allSet;
	}
	
	/**
	 * Entries match by getId. Stored items whose id is not the bean's are kept, and the bean is
	 * added only when its id was absent, so a repeated id removes that entry.
	 */
	public static HashSet<DiseaseType> addSelectMyGood(DiseaseType bean) {
		String key = "SelectMyGoode";
		HashSet<String> tempSet = new HashSet<String>();
		HashSet<DiseaseType> finalSet = new HashSet<DiseaseType>();
		HashSet<DiseaseType> allSet = (HashSet<DiseaseType>) CacheManager.readObject(key);
		if (allSet == null)
			allSet = new HashSet<DiseaseType>();
		try {
			// When bean is null, this block is skipped and the empty finalSet is written, which
			// clears the stored set.
			if (bean != null) {
				if (allSet != null && allSet.size() > 0) {
					for (DiseaseType diseaseType : allSet) {
						tempSet.add(diseaseType.getId());
					}
				}
				if (tempSet.contains(bean.getId())) {
					tempSet.remove(bean.getId());
				} else {
					finalSet.add(bean);
				}
				if (tempSet != null)
					for (String diseaseType : tempSet) {
						if (allSet.size() > 0)
							for (DiseaseType item : allSet) {
								if (diseaseType.equals(item.getId()))
									finalSet.add(item);
							}
					}
			}
			CacheManager.writeObject(finalSet, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns the set as it was read before the toggle; the updated set is only what was
		// written to the cache.
		return allSet;
	}
	
	public static void clearSelectMyGood() {
		String key = "SelectMyGoode";
		CacheManager.clearCache(key);
	}
	
	public static HashSet<DiseaseType> getSelectAttention(String key) {
		HashSet<DiseaseType> allSet = (HashSet<DiseaseType>) CacheManager.readObject(key);
		if (allSet == null)
			allSet = new HashSet<DiseaseType>();
		return allSet;
	}
	
	/**
	 * Same toggle as addSelectMyGood, but entries match by getName and the cache key is chosen by
	 * the caller.
	 */
	public static HashSet<DiseaseType> addSelectAttention(DiseaseType bean,String key) {
		HashSet<String> tempSet = new HashSet<String>();
		HashSet<DiseaseType> finalSet = new HashSet<DiseaseType>();
		HashSet<DiseaseType> allSet = (HashSet<DiseaseType>) CacheManager.readObject(key);
		if (allSet == null)
			allSet = new HashSet<DiseaseType>();
		try {
			if (bean != null) {
				if (allSet != null && allSet.size() > 0) {
					for (DiseaseType diseaseType : allSet) {
						tempSet.add(diseaseType.getName());
					}
				}
				if (tempSet.contains(bean.getName())) {
					tempSet.remove(bean.getName());
				} else {
					finalSet.add(bean);
				}
				if (tempSet != null)
					for (String diseaseType : tempSet) {
						if (allSet.size() > 0)
							for (DiseaseType item : allSet) {
								if (diseaseType.equals(item.getName()))
									finalSet.add(item);
							}
					}
			}
			CacheManager.writeObject(finalSet, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return allSet;
	}
	
	public static void clearSelectAttention(String key) {
		CacheManager.clearCache(key);
	}
	

	/**
	 * 获取偏移量 70%
	 * 
	 * @param context
	 * @return
	 */
	public static int getOffLeft(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// 70% of the screen width in pixels, cut down to an int, e.g. 1080 px gives 756.
		return (int) (dm.widthPixels * 0.70);
	}

	/**
	 * 服务包的模板数据整个解析
	 * 
	 * @param data
	 * @return
	 */
	public static List<Ghnr> getGhnrList(CareTemplateDetailData data) {
		// Flattens every schedule plan's care items into one list in order. The Ghnr objects are
		// changed in place and returned themselves, not copies.
		List<Ghnr> list = new ArrayList<Ghnr>();
		if (data != null && data.getSchedulePlans() != null
				&& data.getSchedulePlans().size() > 0) {
			for (CareItemList itemlist : data.getSchedulePlans()) {
				List<Ghnr> ghnrList = itemlist.getCareItems();
				if (ghnrList != null && ghnrList.size() > 0) {
					for (Ghnr item : ghnrList) {
						item.setTemplateId(data.getTemplateId());
						item.setDaytitle(itemlist.getDateSeqStr());
						
						// The day title falls back from dateSeqStr to dateSeq; the full date then
						// falls back from fullDateStr to dateSeqStr and then to that day title.
						if(TextUtils.isEmpty(item.getDaytitle())){
							item.setDaytitle(itemlist.getDateSeq());
						}
						item.setFullDateStr(itemlist.getFullDateStr());
						if(TextUtils.isEmpty(item.getFullDateStr())){
							item.setFullDateStr(itemlist.getDateSeqStr());
						}
						if(TextUtils.isEmpty(item.getFullDateStr())){
							item.setFullDateStr(item.getDaytitle());
						}
						// Type codes 10 and 20 get fixed titles; types 30 to 80 read the title
						// from the nested item for that type, so that nested item must be present.
						if (item.getType() == 10) {
							item.setTitle("病情跟踪");
							item.setLoaclImg("drawable://" + R.drawable.ic_health_illness_following);
						}
						if (item.getType() == 20) {
							item.setTitle("用药关怀");
							item.setLoaclImg("drawable://" + R.drawable.ic_health_pills);
						}
						if (item.getType() == 30) {
							item.setTitle(item.getLifeScaleItem().getLifeScaleName());
							item.setLoaclImg("drawable://" + R.drawable.ic_health_liangbiao);
						}
						if (item.getType() == 40) {
							item.setTitle(item.getSurveyItem().getSurveyName());
							item.setLoaclImg("drawable://" + R.drawable.ic_health_investigation);
						}
				
						if (item.getType() == 50) {
							item.setTitle(item.getCheckItem().getCheckName());
							item.setLoaclImg("drawable://" + R.drawable.ic_health_check);
						}
						if (item.getType() == 60) {
							item.setTitle(item.getOtherRemind().getContent());
							item.setLoaclImg("drawable://" + R.drawable.ic_health_notice);
						}
						if (item.getType() == 70) {
							item.setTitle(item.getArticleItem().getArticleName());
							item.setArticleId(item.getArticleItem().getArticleId());
							item.setLoaclImg("drawable://" + R.drawable.ic_health_hjzl);
						}
						if (item.getType() == 80) {
							item.setTitle(item.getDocumentItem().getTitle());
							item.setLoaclImg("drawable://" + R.drawable.ic_health_liangbiao);
						}
						list.add(item);
					}
				}
			}
		}
		return list;
	}
	
	public static List<Ghnr> getOrderTimeGhnrList(List<CareOrderGroups> data) {
		List<Ghnr> list = new ArrayList<Ghnr>();

		// Concatenates each group's items in order, skipping groups whose list is null or empty;
		// null or empty input gives an empty list.
		if(data == null || data.size() == 0)		{
			return list;
		}
		for(CareOrderGroups bean : data){
			
			List<Ghnr> ghnrList  = bean.getCareGhnrs();
			if(ghnrList == null || ghnrList.size() == 0){
				continue;
			}
			for (Ghnr item : ghnrList) {
				list.add(item);
			}
		}
		return list;
	}
	
	public static List<String> getSelectHealthPatient() {
		String key = "SelectHealthPatient";
		List<String> allSet = (List<String>) CacheManager.readObject(key);
		if (allSet == null)
			allSet = new ArrayList<String>();
		return allSet;
	}
	
	public static List<String> addSelectHealthPatient(String flowid) {
		String key = "SelectHealthPatient";
		List<String> allSet = (List<String>) CacheManager.readObject(key);
		if (allSet == null){
			allSet = new ArrayList<String>();
		}
			
		// An empty flowid changes nothing, but the list is still written back; the updated list is
		// returned.
		if(!TextUtils.isEmpty(flowid)){
			if(allSet.contains(flowid))
				allSet.remove(flowid);
			else
				allSet.add(flowid);
		}
		
		CacheManager.writeObject(allSet, key);
		return allSet;
	}
	
	public static void clearSelectHealthPatient() {
		String key = "SelectHealthPatient";
		CacheManager.clearCache(key);
	}


	public static String[] concat(String[] a, String[] b) {
		   // Both arrays must be non-null; the result holds all of a followed by all of b.
		   String[] c= new String[a.length+b.length];
		   System.arraycopy(a, 0, c, 0, a.length);
		   System.arraycopy(b, 0, c, a.length, b.length);
		   return c;
		}
	
	public static String getPubNewsId(){
		return "pub_news_001";
	}
	
	/**
	 * 转换成病历夹里面的数据结构
	 * @param item
	 * @return
	 */
	public static DrugResult getDrugResult(FindPackDrugViewData item){
		DrugResult bean = new DrugResult();
		if(item != null){
			// A non-null item must carry both a TotalQuantity and a Usages; a null item gives an
			// empty DrugResult.
			bean.setUnit(item.getTotalQuantity().getUnit());
			bean.setNum(String.valueOf(item.getTotalQuantity().getQuantity()));
			bean.setDays(item.getTotalQuantity().getDays());
			bean.setDrugId(item.getGoodsId());
			bean.setDateSeq(item.getDateSeq());
			bean.setGeneral_name(item.getGeneralName());
			bean.setManufacturer(item.getManufacturer());
			bean.setImage(item.getImageUrl());
			bean.setPack_specification(item.getPackSpecification());
			bean.setPatients(item.getUsage().getPatients());
			bean.setMethod(item.getUsage().getMethod());
			bean.setQuantity(item.getUsage().getQuantity());
			bean.setTimes(item.getUsage().getTimes());
			bean.setPeriod(item.getUsage().getUnitText());
			bean.setTitle(getTitle(item));;
		}
		return bean;
	}
	
	public static String getTitle(FindPackDrugViewData item){
		if(item != null){
			Usages bean = item.getUsage();
			if(bean != null){
				String periodText = (bean.getPeriodNum() == null ? "" : bean.getPeriodNum()) + (bean.getPeriodUnit() == null ? "" : bean.getPeriodUnit());
				// The summary is built only when the period text, times and patients are all
				// non-empty; otherwise the result is "未设置". A null item or null usage gives "".
				if(!TextUtils.isEmpty(periodText) && !TextUtils.isEmpty(bean.getTimes())
						&& !TextUtils.isEmpty(bean.getPatients())){
					StringBuilder text = new StringBuilder();
					if(!TextUtils.isEmpty(bean.getPatients())){
						text.append(bean.getPatients());
					}
					if(!TextUtils.isEmpty(periodText)){
						// Example: patients "P", period "1"+"U", times "3", quantity "2", unit "X"
						// gives "P, 1U3次, 每次2X", and non-empty remarks are added after a comma.
						text.append(", ").append(periodText).append(bean.getTimes()).append("次");
					}
					if(!TextUtils.isEmpty(bean.getQuantity())){
						// 用量为 0 表示适量
						if("0".equals(bean.getQuantity())){
							text.append(", ").append("适量");
						}else{
							text.append(", ").append("每次").append(bean.getQuantity()).append(bean.getUnit());
						}
					}
					if(!TextUtils.isEmpty(item.getUsage().getRemarks())){
						text.append(", ").append(item.getUsage().getRemarks());
					}
					return text.toString();
				}
				return "未设置";
			}
		}
	
		return "";
	
	}
	
	/**
	 * 从左面处方单转到右面的处方单数据格式
	 * @param list
	 */
	public static List<FindPackDrugViewData> getDrugList(List<MedicineInfo> list){
		List<FindPackDrugViewData> finalList = new ArrayList<FindPackDrugViewData>();
		if(list != null){
			FindPackDrugViewData bean = null;
			for(MedicineInfo item : list){
				bean = new FindPackDrugViewData();
				// The total quantity comes from num and packUnitText; goods fields are copied only
				// when goods is non-null, and usage is always set.
				TotalQuantity t = new TotalQuantity();
				t.setQuantity(item.num);
				t.setUnit(item.packUnitText);
				bean.setTotalQuantity(t);
				if(item.goods != null){
					bean.setGoodsId(item.goods.id);
					bean.setGeneralName(item.goods$general_name);
					bean.setTitle(item.goods.title);
					bean.setManufacturer(item.goods$manufacturer);
					bean.setImageUrl(item.goods$image_url);
					bean.setPackSpecification(item.goods$pack_specification);
					bean.setSpecification(item.goods$specification);
				}
				bean.setUsage(getUsagesFromMed(item));
				finalList.add(bean);
			}
		}
		return finalList;
	}
	
	public static Usages getUsagesFromMed(MedicineInfo item){
		Usages usage = new Usages();
		List<GoodsUsagesGoods> usages = item.goods_usages_goods;
		if(usages != null && usages.size() > 0){
			// Only the first usage entry is used. Remarks get the same value as method, and the
			// period's medieUnit becomes the unit that getTitle puts after the per-dose quantity.
			GoodsUsagesGoods  bean = usages.get(0);
			if(bean != null){
				usage.setPatients(bean.patients);
				usage.setMethod(bean.method);
				usage.setQuantity(bean.quantity);
				usage.setTimes(bean.times);
				usage.setRemarks(bean.method);
				if(bean.period != null){
					usage.setPeriodNum(String.valueOf(bean.period.number));
					usage.setPeriodUnit(bean.period.unit);
					usage.setUnit(bean.period.medieUnit);
				}
			}
		}
		return usage;
	}
	

	/**
	 * 获取字符串长度，一个汉字长度为2
	 * @param value  String
	 * @return 字符串长度 int
	 */
	public static int getStrlength(String value) {
		int valueLength = 0;
		String chinese = "[\u0391-\uffe5]";
		/* 获取字段值的长度，如果含中文字符，则每个中文字符长度为2，否则为1 */
		for (int i = 0; i < value.length(); i++) {
			/* 获取一个字符 */
			String temp = value.substring(i, i + 1);
			/* 判断是否为中文字符 */
			if (temp.matches(chinese)) {
				/* 中文字符长度为2 */
				valueLength += 2;
			} else {
				/* 其他字符长度为1 */
				valueLength += 1;
			}
		}
		return valueLength;
	}
	

	
	public static String getURL(String path) {
		return getURL(path, new String[] {});

	}
	public static String getURL(String path, String... values) {
		// Adds each value after the base URL and path, inserting "/" only when the URL does not
		// already end in one. Path "user" with values "5" and "info" gives the base plus
		// "user/5/info".
		StringBuilder url = new StringBuilder(Constants.API_BASE_URL).append(path);
		if (values != null) {
			for (String value : values) {
				if (!url.toString().endsWith("/"))
					url.append("/");
				url.append(value);
			}
		}

		return url.toString();

	}
	
	// 判断是否有网络
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// No active network gives false; a network that is still connecting counts as connected.
		if (networkInfo != null) {
			return networkInfo.isConnectedOrConnecting();
		}
		return false;
	}
	
	public static int getBitmapDegree(String path) {
		int degree = 0;
		try {
			// 从指定路径下读取图片，并获取其EXIF信息
			ExifInterface exifInterface = new ExifInterface(path);
			// 获取图片的旋转信息
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three rotation tags map to degrees. Normal, flipped or missing orientation,
			// and an IOException, all leave 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}
	
	public static Bitmap decodeBitmapPath(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only reads the bounds. The real decode always uses inSampleSize 2, which
		// halves width and height, and returns null if the file cannot be decoded.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = 2;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}
	
	/**
	 * does the opposite of {@link #pixelsToDp(float, Context)}.
	 */
	public static float dpToPixel(final float dp, final Context context) {
		final Resources resources = context.getResources();
		final DisplayMetrics metrics = resources.getDisplayMetrics();
		// The scale is densityDpi / 160, e.g. 480 dpi gives 3, so 10 dp becomes 30 px; pixelsToDp
		// divides by the same factor.
		return dp
				* (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
	}

	public static float pixelsToDp(final float px, final Context context) {
		final Resources resources = context.getResources();
		final DisplayMetrics metrics = resources.getDisplayMetrics();
		return px
				/ (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
	}
	
	
	/**
	 * 给定一个图片的位置的Rect右边、左边、上边、中间是否有遮挡图片
	 * 
	 * @param rect
	 * @param rects
	 * @return
	 */
	public static final boolean hasViewAt(Rect rect, List<Rect> rects) {
		for (int i = 0; i < rects.size(); i++) {
			Rect r = rects.get(i);
			// Rect.intersect changes rect to the overlap when it returns true, so after a hit the
			// caller's rect no longer holds its first bounds. An empty list gives false.
			if (rect.intersect(r)) {
				return true;
			}
		}
		return false;
	}
	

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest for positive values: density 2.75 and
		// 10 dp give 27.5 + 0.5, so 28 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
	
	public static String getDateStr(){
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		// Calendar months start at 0, hence the +1. Month and day are padded to two digits, giving
		// yyyy-MM-dd text.
		String month = formatTime(calendar.get(Calendar.MONTH) + 1);
		String day   = formatTime(calendar.get(Calendar.DAY_OF_MONTH));
		return calendar.get(Calendar.YEAR) + "-" + month + "-" + day;
	}
	
	public static String formatTime(int t){
		// Pads values below 10 with one leading zero, e.g. 7 gives "07" and 12 gives "12".
		return t >= 10 ? "" + t :  "0" + t;
	}
}
