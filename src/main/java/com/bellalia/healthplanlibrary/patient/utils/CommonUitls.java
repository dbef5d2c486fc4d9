/*
 * Static helpers for the patient health-plan screens: image-loader display options, conversion of
 * drug and care-template beans into display lists with generated Chinese usage titles, bitmap
 * orientation and sampling, empty-state views, dp/pixel conversion, and small list and string
 * utilities. The conversion methods call their own title builders. The only shared state is the
 * followed-disease set cached through CacheManager under a caller-supplied key, which
 * getSelectAttention reads, addSelectAttention rewrites and clearSelectAttention removes, plus the
 * location preference file written by putLocationSp.
 */
package com.bellalia.healthplanlibrary.patient.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bellalia.common.bean.DrugResult;
import com.bellalia.common.utils.CacheManager;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.http.bean.CareItemList;
import com.bellalia.healthplanlibrary.patient.http.bean.CareTemplateDetailData;
import com.bellalia.healthplanlibrary.patient.http.bean.DiseaseType;
import com.bellalia.healthplanlibrary.patient.http.bean.FindPackDrugViewData;
import com.bellalia.healthplanlibrary.patient.http.bean.Ghnr;
import com.bellalia.healthplanlibrary.patient.http.bean.Suggestlist;
import com.bellalia.healthplanlibrary.patient.http.bean.Usages;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CommonUitls {

	/**
	 * Returns the same options as getHeadOptions, with the default head drawable as placeholder.
	 */
	public static DisplayImageOptions getDefaultOptions(){
		return getOptions(R.drawable.ic_default_head);
	}
	public static DisplayImageOptions getHeadOptions(){
		return getOptions(R.drawable.ic_default_head);
	}
	
	public static DisplayImageOptions getOptions(){
		return getOptions(R.drawable.no_images);
	}
	
	/**
	 * The one drawable serves for empty URI, failure and loading, with corners rounded to radius 6
	 * and caching in both memory and disc.
	 */
	public static DisplayImageOptions getOptions(int resId){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(resId) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(resId) // 设置图片加载或解码过程中发生错误显示的图片
				.showImageOnLoading(resId) // 设置图片加载期间显示的图片
				.displayer(new RoundedBitmapDisplayer(6)) // 设置成圆角图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build(); // 构建完成
		return options;
	} 
	
	/**
	 * Unlike getOptions, sets no loading placeholder and uses corner radius 60.
	 */
	public static DisplayImageOptions getPlanOptions(){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_default_head) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ic_default_head) // 设置图片加载或解码过程中发生错误显示的图片
				.displayer(new RoundedBitmapDisplayer(60))
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build(); // 构建完成
		return options;
	} 
	
	/**
	 * Same as getPlanOptions except for corner radius 360.
	 */
	public  static  DisplayImageOptions getCircleOptions(){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_default_head) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ic_default_head) // 设置图片加载或解码过程中发生错误显示的图片
				.displayer(new RoundedBitmapDisplayer(360))
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build(); // 构建完成
		return options;
	} 
	
	/**
	 * A null list gives an empty list; each element becomes a DrugResult carrying only the generic
	 * name and the title from getTitle.
	 */
	public static List<DrugResult> getDrugList(List<FindPackDrugViewData> list){
		
		List<DrugResult> finalList = new ArrayList<DrugResult>();
		 if(list!=null){
			for(FindPackDrugViewData item : list){
				DrugResult bean =new DrugResult();
				bean.setGeneral_name(item.getGeneral_name());	
				bean.setTitle(getTitle(item.getUsage()));
				finalList.add(bean);
			}
		}
		return finalList;
	}
	
	public static String getTitle(Usages bean){
		// For example, patients "成人", method "口服", period text "每日", number 3 and quantity "1片"
		// give "成人口服每日3次  每次1片"; a null usage or period gives "".
		return bean!=null&&bean.getPeriod()!=null?(bean.getPatients()+bean.getMethod()+bean.getPeriod().getText()+bean.getPeriod().getNumber()+"次"+"  每次"+bean.getQuantity()):"";
	}
	
	public static List<DrugResult> getOderDrugList(List<Suggestlist> list){
		List<DrugResult> finalList = new ArrayList<DrugResult>();
		if(list!=null){
			for(Suggestlist item : list){
				DrugResult bean =new DrugResult();
				// Each Suggestlist must have a non-null drug, or this throws.
				bean.setDrugId(item.getDrug().getId());
				bean.setGeneral_name(item.getGeneral_name());
				// getOderTitle also copies the usage fields into bean as a side effect.
				bean.setTitle(getOderTitle(item.getC_drug_usage_list(),bean));
				finalList.add(bean);
			}
		}
		return finalList;
	}
	
	
	
	/**
	 * Only the first usage is read; its count comes from getTimes, not the period number used by
	 * getTitle. With no usage or no period, drug is left untouched and "" is returned.
	 */
	public static String getOderTitle(List<Usages> usages,DrugResult drug){
		if(usages!=null&&usages.size()>0){
		Usages bean = usages.get(0);
		if(bean.getPeriod()!=null){
			drug.setPatients(bean.getPatients());
			drug.setMethod(bean.getMethod());
			// Period is stored as number, space, unit, e.g. number 2 and unit "d" give "2 d".
			drug.setPeriod(bean.getPeriod().getNumber()+" "+bean.getPeriod().getUnit());
			drug.setQuantity(bean.getQuantity());
			drug.setTimes(bean.getTimes());
			return (bean.getPatients()+bean.getMethod()+bean.getPeriod().getText()+bean.getTimes()+"次"+"  每次"+bean.getQuantity());
		}
		}
		return "";
	}
		
	/**
	 * Result holds a's elements followed by b's; either array being null throws.
	 */
	public static String[] concat(String[] a, String[] b) {
		int aLen = a.length;
		int bLen = b.length;
		String[] c = new String[aLen + bLen];
		System.arraycopy(a, 0, c, 0, aLen);
		System.arraycopy(b, 0, c, aLen, bLen);
		return c;
	}
	
	/**
	 * 网络是否可用
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// No active network gives null, so false; a connecting network already counts as
		// connected.
		return ni != null && ni.isConnectedOrConnecting();
	}
	
	/**
	 * 读取图片EXIF信息中的旋转角度
	 * @param filepath 图片路径
	 * @return 旋转角度，读取失败时为0
	 */ 
	public static int getBitmapDegree(String filepath) {
		int degree = 0;
	    try {  
	      ExifInterface exifInterface = new ExifInterface(filepath);
	      // A missing tag defaults to normal, so the result is 0; orientations other than the
	      // three plain rotations also leave 0.
	      int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);  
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
	
	public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
		Bitmap returnBm = null;

	    // 根据旋转角度，生成旋转矩阵   
	    Matrix matrix = new Matrix();
	    // Rotates about the image centre with filtering on; an OutOfMemoryError is swallowed and
	    // the original bitmap is returned instead.
	    matrix.setRotate(degree,bm.getWidth()/2,bm.getHeight()/2);
	    try {  
	        // 将原始图片按照旋转矩阵进行旋转，并得到新的图片  
	        returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);  
	    } catch (OutOfMemoryError e) {  
	    }  
	    if (returnBm == null) {  
	        returnBm = bm;  
	    }  
	    // The source is recycled only when a different bitmap came back, so callers must use the
	    // returned bitmap and drop bm.
	    if (bm != returnBm) {  
	        bm.recycle();  
	    } 
		return returnBm;
	}

	/**
	 * 功能描述:根据路径压缩图片
	 * 
	 * @param filePath
	 * @return
	 */
	public static Bitmap decodeBitmapPath(String filePath) {
		
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes at a fixed sample size of 2, halving each side, e.g. 4000x3000 becomes
		// 2000x1500; an undecodable file yields null.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = 2;
		options.inJustDecodeBounds = false;
		
		Bitmap src = BitmapFactory.decodeFile(filePath, options);
		
		return src;
	}
 
	/**
	 * Expects options already filled by a bounds-only decode. Example: 4000x3000 against 800x600
	 * gives halves 2000 and 1500; 1500>600 and 2000>800 double to 2, 750>600 and 1000>800 double
	 * to 4, 375>600 fails, so 4 is returned and the decode is 1000x750, still at least the
	 * request.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options ,int reqWidth, int reqHeight) {  
        // Raw height and width of image  
        final int height = options.outHeight;  
        final int width = options.outWidth;  
        int inSampleSize = 1;
    
        if (height > reqHeight || width > reqWidth) {  
    
            // Calculate ratios of height and width to requested height and width  
            final int halfHeight = height / 2;  
            final int halfWidth = width / 2;
    
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both  
            // height and width larger than the requested height and width.  
            while ((halfHeight / inSampleSize) > reqHeight  
                    && (halfWidth / inSampleSize) > reqWidth) {  
                inSampleSize *= 2;  
            }  
        }
    
        return inSampleSize;  
    } 
	
	public static View getEmptyView(Context context,int resourceId) {
		return getEmptyView(context, context.getString(resourceId));
	}
	
	public static View getEmptyView(Context context,String tips) {
		// Inflated with no parent; the tv_empty text is forced visible and set to tips.
		View emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty, null);
		TextView tv_empty = (TextView)emptyView.findViewById(R.id.tv_empty);
		tv_empty.setVisibility(View.VISIBLE);
		tv_empty.setText(tips);
		return emptyView;
	}
	
	
	
	
	public static List<Ghnr> getGhnrList( CareTemplateDetailData data){
		
		List<Ghnr > list = new ArrayList<Ghnr >();
		if(data!=null&&data.getSchedulePlans()!=null&&data.getSchedulePlans().size()>0){
			for(CareItemList itemlist : data.getSchedulePlans()){
				
				if(itemlist.getCareItems()!=null&&itemlist.getCareItems().size()>0){
					
					for(Ghnr item : itemlist.getCareItems()){
					item.setTemplateId(data.getTemplateId());
						item.setDaytitle(itemlist.getDateSeqStr());
						if(TextUtils.isEmpty(item.getDaytitle())){
							item.setDaytitle(itemlist.getDateSeq());
						}
					item.setFullDateStr(itemlist.getFullDateStr());
						if(TextUtils.isEmpty(item.getFullDateStr())){
							item.setFullDateStr(itemlist.getDateSeqStr());
						}
					//此时需要做补偿
					if(TextUtils.isEmpty(item.getFullDateStr())){
						item.setFullDateStr(item.getDaytitle());
					}
					if(item.getType()==10){
						item.setTitle("病情跟踪");
						item.setLoaclImg("drawable://"+R.drawable.ic_health_illness_following);//病情跟踪
					}
					if(item.getType()==20){
						item.setTitle("用药关怀");
						//这里的recipeId 需要特殊处理
						item.getMedicalCare().setRecipeId(data.getRecipeId());
						item.setLoaclImg("drawable://"+R.drawable.ic_health_pills);
					}
					if(item.getType()==30){
						item.setTitle(item.getLifeScaleItem().getLifeScaleName());
						item.setLoaclImg("drawable://"+R.drawable.ic_health_liangbiao);
					}
					if(item.getType()==40){
						item.setTitle(item.getSurveyItem().getSurveyName());
						item.setLoaclImg("drawable://"+R.drawable.ic_health_investigation);
					}
					if(item.getType()==50){
						item.setTitle(item.getCheckItem().getCheckName());
						item.setLoaclImg("drawable://"+R.drawable.ic_health_check);
					}
					if(item.getType()==60){
						item.setTitle(item.getOtherRemind().getContent());
						item.setLoaclImg("drawable://"+R.drawable.ic_health_notice);
					}
					list.add(item);
					}
				}
			}
		}
		return list;
	}
	
	
	
	/**
     * 功能描述:dp转像素
     * 
     * @param dp
     * @param context
     * @return
     */
    public static float dpToPixel(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Scales by densityDpi/160, e.g. at 480 dpi 10 dp gives 30 px.
		return dp * (metrics.densityDpi / 160f);
	}
    /** 
     * 功能描述:像素转dp
     * 
     * @param px 
     * @param context 
     * @return 
     */  
    public static float pixelsToDp(float px, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Inverse of dpToPixel: at 480 dpi 30 px gives 10 dp.
		return px / (metrics.densityDpi / 160f);
	}
    
    
    /**
	 * 判断在列表这个位置添加控件是否有控件重叠
	 */
	public final static boolean hasViewAt(Rect rect, List<Rect> rects) {
		boolean hasView = false;
		
		for (int i = 0; i < rects.size(); i++) {
			Rect r = rects.get(i);
			// Rect.intersect overwrites rect with the overlap when it returns true, so the
			// caller's rect is changed on a hit; rectangles that only touch edges do not count.
			boolean s = rect.intersect(r);
			if (s) {
				hasView = true;
				break;
			}
		}
		return hasView;
	}
	
	/**
	 * 对比两个List数据是否相同
	 */
	public static boolean isListEquals(List<String> list1, List<String> list2) {
		if (list1 == null || list2 == null) {
			return list1 == list2;
		}
		// Both null gives true, one null false; otherwise a set-style check ignoring order and
		// repeat counts, so [a,a,b] equals [b,a].
		return list1.containsAll(list2) && list2.containsAll(list1);
	}
	
	/**
	 * 使用java正则表达式去掉多余的.与0
	 */
	public static String subZeroAndDot(String s){
        // Only runs when a dot sits after the first character: "1.500" becomes "1.5", "2.000"
        // becomes "2.", then "2"; ".50" and "100" are unchanged; null throws.
        if(s.indexOf(".") > 0){  
            s = s.replaceAll("0+?$", "");//去掉多余的0  
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉  
        }  
        return s;  
    }
	
	/**
	 * List<String> 转 String，以逗号分隔
	 */
	public static String listToString(List<String> stringList){
        
		// Null gives null and an empty list gives ""; ["a","b"] gives "a,b".
		if (stringList == null) {
			return null;
		}
        StringBuilder result = new StringBuilder();
        boolean flag = false;
        for (String string : stringList) {
            if (flag) {
                result.append(",");
            }else {
                flag = true;
            }
            result.append(string);
        }
        return result.toString();
    }
	
	
	private final static String LOCATION_SP_NAME = "patient_current_location";
	private final static String LOCATION_SP_LAT = "location_lat";
	private final static String LOCATION_SP_LNG = "location_lng";
	
	public static void putLocationSp(Context context, String lat,String lng) {
		SharedPreferences sp = context.getSharedPreferences(LOCATION_SP_NAME,Context.MODE_PRIVATE);
		// commit writes synchronously; both coordinates are kept as strings.
		sp.edit().putString(LOCATION_SP_LAT, lat).putString(LOCATION_SP_LNG, lng).commit();
	}
	
	
	public static HashSet<DiseaseType> getSelectAttention(String key){
		// Assumes the cached object is a HashSet<DiseaseType>; a missing entry yields an empty
		// set.
		HashSet<DiseaseType>set = (HashSet<DiseaseType>) CacheManager.readObject(key);
		if(set==null){
			set = new HashSet<DiseaseType>();
		}
		return set;
	}
	
	/**
	 * Toggles bean by name against the cached set. Cache {A,B} with bean B gives {A}; with bean C
	 * gives {C,A,B}; every cached entry sharing a kept name is retained. On an exception the stack
	 * trace is printed and the partly built set is still returned.
	 */
	public static HashSet<DiseaseType> addSelectAttention(DiseaseType bean,String key){
		
		HashSet<String>tempSet = new HashSet<String>();
		HashSet<DiseaseType>finalSet = new HashSet<DiseaseType>();
		HashSet<DiseaseType>set = (HashSet<DiseaseType>) CacheManager.readObject(key);
		if(set==null){
			set = new HashSet<DiseaseType>();
		}
		try{

		if(bean!=null){
		//第一步 
		if(set!=null&&set.size()>0){
			for(DiseaseType type : set){
				tempSet.add(type.getName());
			}
		}
		//第二步	 
		if(tempSet.contains(bean.getName())){
			tempSet.remove(bean.getName());
		}else{
			finalSet.add(bean);
		} 
		//第三步
		if(tempSet!=null){
			for(String name :tempSet){
			if(set.size()>0){
				for(DiseaseType item : set){
					if(name.equals(item.getName())){
						finalSet.add(item);
					}
					}	
				}
			}
		}
		
		}
		// Also runs when bean is null, so the cache is replaced by an empty set.
		CacheManager.writeObject(finalSet, key);
		}catch(Exception e ){
			e.printStackTrace();
		}
		return finalSet;
	}
	
	public static void clearSelectAttention(String key){
		// After this, getSelectAttention for the same key returns an empty set.
		CacheManager.clearCache(key);
	}
	
}
