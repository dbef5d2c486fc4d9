/*
 * Static helpers for the doctor app. They cover Universal Image Loader display options, empty-list
 * views, selection lists and sets kept in CacheManager, a process-wide click throttle, an
 * authentication check with its dialog, and a local circle database reached through a DaoSession.
 * The save methods insert groups with their nested departments and doctors, friends, enterprise
 * friends and patient tags, each batch in one transaction. The read methods rebuild GroupItem and
 * Department trees, navigation heads and letter-sorted friend lists from those rows. saveUserTags
 * deletes rows with user type "1" first; the other save methods only insert and leave earlier rows
 * in place.
 */
package com.bellalia.dgroupdoctor.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.utils.CacheManager;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.db.circle.CircleDepartment;
import com.bellalia.dgroupdoctor.db.circle.CircleDepartmentDao;
import com.bellalia.dgroupdoctor.db.circle.CircleDoctor;
import com.bellalia.dgroupdoctor.db.circle.CircleDoctorDao;
import com.bellalia.dgroupdoctor.db.circle.CircleEnterpriseFriend;
import com.bellalia.dgroupdoctor.db.circle.CircleEnterpriseFriendDao;
import com.bellalia.dgroupdoctor.db.circle.CircleFriender;
import com.bellalia.dgroupdoctor.db.circle.CircleFrienderDao;
import com.bellalia.dgroupdoctor.db.circle.CircleGroup;
import com.bellalia.dgroupdoctor.db.circle.CircleGroupDao;
import com.bellalia.dgroupdoctor.db.circle.DBManager;
import com.bellalia.dgroupdoctor.db.circle.DaoSession;
import com.bellalia.dgroupdoctor.db.circle.UserTags;
import com.bellalia.dgroupdoctor.db.circle.UserTagsDao;
import com.bellalia.dgroupdoctor.entity.OfficeHead;
import com.bellalia.dgroupdoctor.entity.PatientGroupFriendData;
import com.bellalia.dgroupdoctor.http.bean.CircleFriend;
import com.bellalia.dgroupdoctor.http.bean.Department;
import com.bellalia.dgroupdoctor.http.bean.DepartmentTemp;
import com.bellalia.dgroupdoctor.http.bean.GroupItem;
import com.bellalia.healthplanlibrary.doctor.http.bean.DiseaseType;
import com.bellalia.dgroupdoctor.widget.dialog.HealthProbateDialog;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Locale;

public class CommonUitls {
	
	/**
	 * Uses the default head drawable with the same 6-pixel rounding as getOptions(int).
	 */
	public static DisplayImageOptions getHeadOptions(){

		return getOptions(R.drawable.ic_default_head);
	}

	/**
	 * Uses the generic no-image drawable as the placeholder.
	 */
	public static DisplayImageOptions getOptions(){

		return getOptions(R.drawable.no_images);
	}



	

	/**
	 * The rounding radius 6 is in pixels. getPlanOptions uses 60.
	 */
	public static DisplayImageOptions getOptions(int resId) {

		// The same drawable is used for an empty uri, a failed load and while loading; results are
		// cached in memory and on disk.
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
	
	
	/**
	 * Unlike getOptions, this sets no image to show while loading.
	 */
	public static DisplayImageOptions getGrayOptions(int resId) {
		// Same as getOptions(int) except for the displayer, which greys the image before rounding
		// it.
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
		// The head drawable is shown only for an empty uri or a failed load.
		DisplayImageOptions options = new DisplayImageOptions.Builder()   
		.showImageForEmptyUri(R.drawable.ic_default_head)     
		.showImageOnFail(R.drawable.ic_default_head)       
		.displayer(new RoundedBitmapDisplayer(60))    
		.cacheInMemory(true)           
		.cacheOnDisc(true)             
		.build();
		return options;
	}
	
	
	
	
	public static View getEmptyView(Context context,int emptyTextId){
		return  getEmptyView(context,context.getString(emptyTextId));
	}
	
	public static View getEmptyView(Context context,String emptyText){
		// Inflated with a null parent, so the XML root's layout params are dropped until the view
		// is added to a parent.
		View emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty, null);
		TextView tv_empty = (TextView) emptyView.findViewById(R.id.tv_empty);
		tv_empty.setText(emptyText);
		return emptyView;
	}
	
	public static View getOrderEmptyView(Context context,String emptyText){
		View emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty, null);
		TextView tv_empty = (TextView) emptyView.findViewById(R.id.tv_empty);
		ImageView img_empty = (ImageView) emptyView.findViewById(R.id.img_empty);
		// Sets the order-specific picture as the background of the shared empty layout's image.
		img_empty.setBackgroundResource(R.drawable.no_order_img);
		tv_empty.setText(emptyText);
		return emptyView;
	}
	
	
	

	public static List<String> getSelectCreateGroup() {
		String key = "SelectCreateGroup";
		// Unchecked cast: whatever is stored under this key must be a List<String>. When nothing
		// is stored, the new empty list is returned without being written.
		List<String> allSet = (List<String>) CacheManager.readObject(key);
		if (allSet == null)
			allSet = new ArrayList<String>();
		return allSet;
	}
	
	/**
	 * Toggles the name: a stored name is removed and a new one is added. The list is written back
	 * under "SelectCreateGroup" each time.
	 */
	public static void addSelectCreateGroup(String name){
		String key = "SelectCreateGroup";
		List<String> allSet = (List<String>) CacheManager.readObject(key);
		if (allSet == null)
			allSet = new ArrayList<String>();
		if(allSet.contains(name)){
			allSet.remove(name);
		}else{
			allSet.add(name);
		}
		CacheManager.writeObject(allSet, key);
	}
	
	/**
	 * Joins the first three names found between "、" separators with nothing in between, then
	 * appends the total count. For example "A、B、C、D" gives "ABC等4人" and "A、B" gives "AB等2人". Text
	 * with no separator comes back unchanged, and a null name comes back as "null".
	 */
	public static String getGroupName(String gname) {
		StringBuilder result = new StringBuilder();
		if (!TextUtils.isEmpty(gname)) {
			if (gname.indexOf("、") > -1) {
				String[] names = gname.split("、");
				// Traces of edge input: "、A" splits to ["", "A"] and gives "A等2人"; "A、" splits to
				// ["A"] because trailing empty parts are dropped, and gives "A等1人".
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
		if (TextUtils.isEmpty(result))
			result.append(gname);
		return result.toString();
	}
	
	/**
	 * Starts at 0, so the first call in a process always passes.
	 */
	private static long lastClickTime;
    /**
     * The 800 ms window is shared by every caller in the process. A rejected click does not move
     * lastClickTime, so the window counts from the last accepted click.
     */
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if ( time - lastClickTime < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
    
	public static void clearSelectCreateGroup() {
		String key = "SelectCreateGroup";
		// After clearCache, getSelectCreateGroup returns a fresh empty list.
		CacheManager.clearCache(key);
	}
	
	
	
	
	/**
	 * True only when both the personal status and the hospital status differ from "1".
	 */
	public static boolean isNoAuthSuccess(Context context) {
		if (!UserSp.getInstance(context).getStatus("").equals("1")&& !UserSp.getInstance(context).getHospitalStatus("").equals("1")) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Both buttons dismiss the dialog. Only confirm navigates, and it reads the status when the
	 * button is clicked, not when the dialog is built.
	 */
	public static void showAuthDialog(final Context context) {
		final HealthProbateDialog healthProbateDialog = new HealthProbateDialog(context);
		healthProbateDialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (healthProbateDialog != null && healthProbateDialog.isShowing()) {
					healthProbateDialog.dismiss();
				}
				// Status "2" or "3" opens the auth page. Any other status opens the upload page
				// limited to hospital data. Both intents are resolved only inside this app's
				// package.
				if (UserSp.getInstance(context).getStatus("").equals("2")
						|| UserSp.getInstance(context).getStatus("").equals("3")) {
					Intent i = new Intent();
					i.addCategory("android.intent.category.DEFAULT").setPackage(context.getPackageName());
					i.setAction("com.bellalia.doctor.ui.me.MyAuthUI");
					// FLAG_ACTIVITY_NEW_TASK lets this intent start from a Context that is not an
					// Activity.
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
	
	/**
	 * This annotation belongs to getSelectMyGood, the declaration after the blank lines.
	 */
	@SuppressLint("SimpleDateFormat")
	
	
	
	public static HashSet<DiseaseType> getSelectMyGood() {
		String key = "SelectMyGoode";
		// Unchecked cast: the value stored under "SelectMyGoode" must be a HashSet<DiseaseType>.
		HashSet<DiseaseType> allSet = (HashSet<DiseaseType>) CacheManager.readObject(key);
		if (allSet == null)
			allSet = new HashSet<DiseaseType>();
		return allSet;
	}
	
	/**
	 * Toggles a disease in the selection stored under "SelectMyGoode", matched by id rather than
	 * by object. The returned set is the one read before the toggle, so call getSelectMyGood for
	 * the stored state. A null bean stores an empty set and so clears the selection.
	 */
	public static HashSet<DiseaseType> addSelectMyGood(DiseaseType bean) {
		String key = "SelectMyGoode";
		// tempSet holds the ids of the stored items; finalSet becomes the set that is written
		// back.
		HashSet<String> tempSet = new HashSet<String>();
		HashSet<DiseaseType> finalSet = new HashSet<DiseaseType>();
		HashSet<DiseaseType> allSet = (HashSet<DiseaseType>) CacheManager.readObject(key);
		if (allSet == null)
			allSet = new HashSet<DiseaseType>();
		try {
			if (bean != null) {
				if (allSet != null && allSet.size() > 0) {
					for (DiseaseType diseaseType : allSet) {
						tempSet.add(diseaseType.getId());
					}
				}
				// Example: with stored ids {a, b}, a bean with id b leaves tempSet {a}, so only
				// the stored a is kept. A bean with id c ends as {c, a, b}.
				if (tempSet.contains(bean.getId())) {
					tempSet.remove(bean.getId());
				} else {
					finalSet.add(bean);
				}
				// Rebuilds the stored set from the ids that remain, so the stored entries are the
				// original objects and not copies.
				if (tempSet != null)
					for (String diseaseType : tempSet) {
						if (allSet.size() > 0)
							for (DiseaseType item : allSet) {
								// Every stored item whose id is still in tempSet is added back.
								// Items that share an id are therefore kept or dropped together.
								if (diseaseType.equals(item.getId()))
									finalSet.add(item);
							}
					}
			}
			// An exception thrown earlier in the try block skips this write and is only printed.
			CacheManager.writeObject(finalSet, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return allSet;
	}
	
	public static void clearSelectMyGood() {
		String key = "SelectMyGoode";
		CacheManager.clearCache(key);
	}
	
	public static HashSet<DiseaseType> getSelectAttention(String key) {
		// Unchecked cast on the caller's key, just as in getSelectMyGood.
		HashSet<DiseaseType> allSet = (HashSet<DiseaseType>) CacheManager.readObject(key);
		if (allSet == null)
			allSet = new HashSet<DiseaseType>();
		return allSet;
	}
	
	/**
	 * Same toggle as addSelectMyGood but matched by name and stored under the caller's key. It
	 * returns the set as it was before the change, and a null bean clears the stored selection.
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
				// Example by name: with stored names {X, Y}, toggling Y stores only X, and
				// toggling Z stores {Z, X, Y}.
				if (tempSet.contains(bean.getName())) {
					tempSet.remove(bean.getName());
				} else {
					finalSet.add(bean);
				}
				if (tempSet != null)
					for (String diseaseType : tempSet) {
						if (allSet.size() > 0)
							for (DiseaseType item : allSet) {
								// Items that share a name are kept or removed together, because
								// every stored item with a remaining name is added back.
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
	


	
	
	public static List<String> getSelectHealthPatient() {
		String key = "SelectHealthPatient";
		List<String> allSet = (List<String>) CacheManager.readObject(key);
		if (allSet == null)
			allSet = new ArrayList<String>();
		return allSet;
	}
	
	/**
	 * Toggles the flow id in the stored list. An empty id leaves the list as it is but still
	 * writes it back.
	 */
	public static List<String> addSelectHealthPatient(String flowid) {
		String key = "SelectHealthPatient";
		// The list is changed in place, so unlike the set toggles this method returns the updated
		// list that was just stored.
		List<String> allSet = (List<String>) CacheManager.readObject(key);
		if (allSet == null){
			allSet = new ArrayList<String>();
		}
			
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


	/**
	 * Returns the items of a followed by those of b. Neither array may be null.
	 */
	public static String[] concat(String[] a, String[] b) {
		   // The result length is the sum of both lengths; a null argument throws
		   // NullPointerException on its length.
		   String[] c= new String[a.length+b.length];
		   System.arraycopy(a, 0, c, 0, a.length);
		   System.arraycopy(b, 0, c, a.length, b.length);
		   return c;
		}
	
	public static String getPubNewsId(){
		// A fixed id that does not depend on the user.
		return "pub_news_001";
	}
	
	
	
	
	

	

	
	
	// 判断是否有网络
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network, so the method
		// returns false.
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			// isConnectedOrConnecting is also true while a connection is still being set up.
			return networkInfo.isConnectedOrConnecting();
		}
		return false;
	}
	
	
	
	/**
	 * 
	 */
	public static float dpToPixel(final float dp, final Context context) {
		final Resources resources = context.getResources();
		final DisplayMetrics metrics = resources.getDisplayMetrics();
		// Scales by densityDpi / 160. For example, at 480 dpi the factor is 3, so 10 dp gives 30
		// px.
		final float px = dp
				* (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
		return px;
	}

	
	
	


	
	/**
	 * Today's date as "yyyy-MM-dd". Month and day are zero-padded, so July 5 gives "…-07-05".
	 */
	public static String getDateStr(){
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		// Calendar.MONTH is zero-based, hence the +1; the year is used unpadded.
		String month = formatTime(calendar.get(Calendar.MONTH) + 1);
		String day   = formatTime(calendar.get(Calendar.DAY_OF_MONTH));
		return calendar.get(Calendar.YEAR) + "-" + month + "-" + day;
	}
	
	/**
	 * Pads single digits to two characters: 7 gives "07", 12 gives "12".
	 */
	public static String formatTime(int t){
		// Any value below 10, including a negative one, gets a leading "0".
		return t >= 10 ? "" + t :  "0" + t;
	}

	public static ArrayList<GroupInfo2Bean.Data.UserInfo> getGroupUserIds(List<GroupInfo2Bean.Data.UserInfo> userIds) {
		// Builds a new list holding the same elements, so adding to or removing from it leaves the
		// input alone. A null input gives an empty list.
		ArrayList<GroupInfo2Bean.Data.UserInfo> userList = new ArrayList<GroupInfo2Bean.Data.UserInfo>();
		if (userIds != null) {
			userList.addAll(userIds);
		}
		return userList;
	}

	/**
	 * 我的公众号ID
	 */
	public static String getMyDocPubId() {
		// The same "pub_" prefix as getPubNewsId, followed by the stored user id.
		return "pub_" + UserSp.getInstance().getUserId("");
	}

	private static DaoSession getDaoSession(Context context) {
		// Each helper fetches the session from the DBManager instance for that context.
		return DBManager.getInstance(context).getDaoSession();
	}

	/**
	 * 保存集团/医院及其科室、成员到本地圈子库
	 * 
	 * @param type "group" 或 "hospital"
	 */
	public static void saveGroupData(final List<GroupItem> list, Context context, final String type) {
		// A null or empty list returns before any transaction is opened.
		if (list == null || list.size() == 0) {
			return;
		}
		final DaoSession session = getDaoSession(context);
		// runInTx runs every insert, including the recursive department inserts, in one
		// transaction; an exception rolls the whole batch back.
		session.runInTx(new Runnable() {
			@Override
			public void run() {
				for (GroupItem item : list) {
					// A null first argument lets the database assign the row key; the server id is
					// kept in its own column.
					session.getCircleGroupDao().insert(new CircleGroup(null, item.getId(), item.getName(),
							item.getCertStatus(), item.getGroupIconPath(), type));
					saveDepartments(session, item.getId(), item.getDepartmentList(), type);
				}
			}
		});
	}

	private static void saveDepartments(DaoSession session, String groupId, List<Department> list, String type) {
		if (list == null) {
			return;
		}
		for (Department dep : list) {
			// A department with no group id of its own inherits the id passed in, and the
			// recursion below passes that on to its sub-departments.
			String depGroupId = TextUtils.isEmpty(dep.getGroupId()) ? groupId : dep.getGroupId();
			session.getCircleDepartmentDao().insert(new CircleDepartment(null, dep.getId(), depGroupId,
					dep.getName(), dep.getParentId(), type));
			List<CircleDoctor> doctors = dep.getCircleList();
			if (doctors != null) {
				for (CircleDoctor doctor : doctors) {
					// Clearing _id makes insert create a new row instead of reusing a key that the
					// bean carries.
					doctor.set_id(null);
					if (TextUtils.isEmpty(doctor.getGroupId())) {
						doctor.setGroupId(depGroupId);
					}
					doctor.setDepartmentId(dep.getId());
					doctor.setDepartmentName(dep.getName());
					session.getCircleDoctorDao().insert(doctor);
				}
			}
			// The recursion flattens the department tree into rows linked by parentId, one level
			// per call.
			saveDepartments(session, depGroupId, dep.getSubList(), type);
		}
	}

	/**
	 * 读取本地保存的集团/医院，departmentList 为其顶层科室
	 */
	public static List<GroupItem> getGroupData(Context context, String type) {
		DaoSession session = getDaoSession(context);
		List<CircleGroup> groups = session.getCircleGroupDao().queryBuilder()
				.where(CircleGroupDao.Properties.Type.eq(type)).list();
		List<GroupItem> result = new ArrayList<GroupItem>();
		for (CircleGroup group : groups) {
			GroupItem item = new GroupItem();
			item.setId(group.getId());
			item.setName(group.getName());
			item.setCertStatus(group.getCertStatus());
			item.setGroupIconPath(group.getGroupIconPath());
			List<CircleDepartment> deps = getGroupDepartments(session, group.getId());
			List<Department> top = new ArrayList<Department>();
			for (CircleDepartment dep : deps) {
				// A department counts as top level when its parentId is null or matches no
				// department of this group. With rows A(parent null) and B(parent A), only A is
				// added.
				if (findDepartment(deps, dep.getParentId()) == null) {
					// Top-level departments are added without sub-departments or doctors;
					// getDepartment fills those in for a single department.
					top.add(toDepartment(dep));
				}
			}
			item.setDepartmentList(top);
			result.add(item);
		}
		return result;
	}

	/**
	 * 根据集团和科室ID取科室，带下级科室、科室成员和顶部导航
	 */
	public static Department getDepartment(String groupId, String id, Context context) {
		DaoSession session = getDaoSession(context);
		List<CircleDepartment> deps = getGroupDepartments(session, groupId);
		CircleDepartment current = findDepartment(deps, id);
		// An id with no row still produces a bare Department holding just the id and group id, and
		// its children and doctors are still looked up.
		Department bean = current == null ? new Department() : toDepartment(current);
		if (current == null) {
			bean.setId(id);
			bean.setGroupId(groupId);
		}
		List<Department> subList = new ArrayList<Department>();
		for (CircleDepartment dep : deps) {
			// A null id matches no parentId, so subList stays empty.
			if (id != null && id.equals(dep.getParentId())) {
				subList.add(toDepartment(dep));
			}
		}
		bean.setSubList(subList);
		bean.setCircleList(getDepartmentDoctors(session, groupId, id));
		bean.setHeadList(getHeadList(session, deps, groupId, id));
		return bean;
	}

	/**
	 * 科室页数据：下级科室、本科室成员、顶部导航
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static DepartmentTemp getOfficeDepartment(String groupId, String parentId, Context context, String groupType) {
		DaoSession session = getDaoSession(context);
		List<CircleDepartment> deps = getGroupDepartments(session, groupId);
		List<CircleDepartment> subList = new ArrayList<CircleDepartment>();
		for (CircleDepartment dep : deps) {
			if (parentId != null && parentId.equals(dep.getParentId())) {
				subList.add(dep);
			}
		}
		DepartmentTemp temp = new DepartmentTemp();
		// The raw cast passes the CircleDepartment rows to setSubList without converting them,
		// unlike getDepartment, which maps each row to a Department.
		temp.setSubList((List) subList);
		temp.setDoctorList(getDepartmentDoctors(session, groupId, parentId));
		temp.setHeadList(getHeadList(session, deps, groupId, parentId));
		return temp;
	}

	private static List<CircleDepartment> getGroupDepartments(DaoSession session, String groupId) {
		// A null group id gives an empty list, so every lookup built on it finds nothing.
		if (groupId == null) {
			return new ArrayList<CircleDepartment>();
		}
		return session.getCircleDepartmentDao().queryBuilder()
				.where(CircleDepartmentDao.Properties.GroupId.eq(groupId)).list();
	}

	private static List<CircleDoctor> getDepartmentDoctors(DaoSession session, String groupId, String departmentId) {
		if (groupId == null || departmentId == null) {
			return new ArrayList<CircleDoctor>();
		}
		return session.getCircleDoctorDao().queryBuilder()
				.where(CircleDoctorDao.Properties.GroupId.eq(groupId),
						CircleDoctorDao.Properties.DepartmentId.eq(departmentId)).list();
	}

	private static CircleDepartment findDepartment(List<CircleDepartment> deps, String id) {
		// A null id matches nothing; a null parentId therefore ends the upward walk in
		// getHeadList.
		if (id == null) {
			return null;
		}
		for (CircleDepartment dep : deps) {
			if (id.equals(dep.getId())) {
				return dep;
			}
		}
		return null;
	}

	private static Department toDepartment(CircleDepartment dep) {
		Department bean = new Department();
		bean.setId(dep.getId());
		bean.setGroupId(dep.getGroupId());
		bean.setName(dep.getName());
		bean.setParentId(dep.getParentId());
		return bean;
	}

	/**
	 * 顶部导航：第一项(id为"-1")为集团名，之后从顶层科室到当前科室
	 */
	private static List<OfficeHead> getHeadList(DaoSession session, List<CircleDepartment> deps, String groupId, String id) {
		List<OfficeHead> heads = new ArrayList<OfficeHead>();
		CircleDepartment dep = findDepartment(deps, id);
		// The size check stops the walk if stored parent links form a cycle, capping the list at
		// deps.size() + 1 entries. Example: for C with parent B and B with parent A, the list
		// becomes [A, B, C].
		while (dep != null && heads.size() <= deps.size()) {
			heads.add(0, new OfficeHead(dep.getId(), dep.getName()));
			dep = findDepartment(deps, dep.getParentId());
		}
		// Stays empty when the group id is null or no group row matches; the "-1" head is added
		// either way.
		String groupName = "";
		if (groupId != null) {
			List<CircleGroup> groups = session.getCircleGroupDao().queryBuilder()
					.where(CircleGroupDao.Properties.Id.eq(groupId)).list();
			if (groups.size() > 0) {
				groupName = groups.get(0).getName();
			}
		}
		heads.add(0, new OfficeHead("-1", groupName));
		return heads;
	}

	/**
	 * 保存好友列表
	 */
	public static void saveFrindData(final List<CircleFriend> list, Context context) {
		// A null list returns at once; an empty list runs an empty transaction.
		if (list == null) {
			return;
		}
		final CircleFrienderDao dao = getDaoSession(context).getCircleFrienderDao();
		final GB2Alpha gb2Alpha = new GB2Alpha();
		dao.getSession().runInTx(new Runnable() {
			@Override
			public void run() {
				for (CircleFriend friend : list) {
					// A letter sent by the server is used as is; otherwise it is derived from the
					// name with GB2Alpha.
					String letter = friend.getLetter();
					if (TextUtils.isEmpty(letter)) {
						letter = gb2Alpha.String2Alpha(friend.getName());
					}
					dao.insert(new CircleFriender(null, friend.getUserId(), friend.getName(),
							friend.getHeadPicFileName(), letter, friend.getFengcheng(), friend.getIsReceiveRemind()));
				}
			}
		});
	}

	/**
	 * 我的好友，按字母排序
	 */
	public static List<CircleFriender> getFrindData(Context context) {
		List<CircleFriender> list = getDaoSession(context).getCircleFrienderDao().loadAll();
		sortFriends(list);
		return list;
	}

	/**
	 * 好友及所有集团/医院成员（按userId去重），按字母排序
	 */
	public static List<CircleFriender> getALLCircleFriend(Context context) {
		// The map is keyed by userId and keeps insertion order. Friend rows with a null userId are
		// dropped.
		Map<String, CircleFriender> all = new LinkedHashMap<String, CircleFriender>();
		for (CircleFriender friend : getDaoSession(context).getCircleFrienderDao().loadAll()) {
			if (friend.getUserId() != null) {
				all.put(friend.getUserId(), friend);
			}
		}
		for (CircleFriender friend : toFrienders(getDaoSession(context).getCircleDoctorDao().loadAll())) {
			// Friends are put in first, so a user who is both a friend and a doctor keeps the
			// friend row.
			if (!all.containsKey(friend.getUserId())) {
				all.put(friend.getUserId(), friend);
			}
		}
		List<CircleFriender> list = new ArrayList<CircleFriender>(all.values());
		sortFriends(list);
		return list;
	}

	/**
	 * 某集团/医院的全部成员，按字母排序
	 */
	public static List<CircleFriender> getGroupFriend(Context context, String groupId) {
		List<CircleDoctor> doctors = new ArrayList<CircleDoctor>();
		if (groupId != null) {
			doctors = getDaoSession(context).getCircleDoctorDao().queryBuilder()
					.where(CircleDoctorDao.Properties.GroupId.eq(groupId)).list();
		}
		List<CircleFriender> list = toFrienders(doctors);
		sortFriends(list);
		return list;
	}

	private static List<CircleFriender> toFrienders(List<CircleDoctor> doctors) {
		Map<String, CircleFriender> map = new LinkedHashMap<String, CircleFriender>();
		GB2Alpha gb2Alpha = new GB2Alpha();
		for (CircleDoctor doctor : doctors) {
			// Doctors with a null id are skipped. The first row for each doctor id wins, so a
			// doctor listed in several departments appears once.
			if (doctor.getDoctorId() == null || map.containsKey(doctor.getDoctorId())) {
				continue;
			}
			CircleFriender friend = new CircleFriender();
			friend.setUserId(doctor.getDoctorId());
			friend.setName(doctor.getName());
			friend.setHeadPicFileName(doctor.getHeadPicFilePath());
			// For doctors the letter is always recomputed from the name.
			friend.setLetter(gb2Alpha.String2Alpha(doctor.getName()));
			map.put(doctor.getDoctorId(), friend);
		}
		return new ArrayList<CircleFriender>(map.values());
	}

	private static void sortFriends(List<CircleFriender> list) {
		Collections.sort(list, new Comparator<CircleFriender>() {
			@Override
			public int compare(CircleFriender o1, CircleFriender o2) {
				// A null letter is treated as "#", and "#" sorts after every other letter.
				// Example: letters B, null, A sort to A, B, then the null one.
				String l1 = o1.getLetter() == null ? "#" : o1.getLetter();
				String l2 = o2.getLetter() == null ? "#" : o2.getLetter();
				if (l1.equals(l2)) {
					// Equal letters compare as 0; Collections.sort is stable, so entries with the
					// same letter keep their loaded order.
					return 0;
				}
				if ("#".equals(l1)) {
					return 1;
				}
				if ("#".equals(l2)) {
					return -1;
				}
				// String.compareTo is case-sensitive, so uppercase letters sort before lowercase
				// ones.
				return l1.compareTo(l2);
			}
		});
	}

	/**
	 * 保存企业好友（医药代表）
	 */
	public static void saveEnterpriseFriend(final List<CircleEnterpriseFriend> list, Context context) {
		if (list == null) {
			return;
		}
		final CircleEnterpriseFriendDao dao = getDaoSession(context).getCircleEnterpriseFriendDao();
		final GB2Alpha gb2Alpha = new GB2Alpha();
		dao.getSession().runInTx(new Runnable() {
			@Override
			public void run() {
				for (CircleEnterpriseFriend friend : list) {
					// The caller's objects are changed in place: _id is cleared so each insert
					// makes a new row, and missing letters are filled in.
					friend.set_id(null);
					if (TextUtils.isEmpty(friend.getLetter())) {
						friend.setLetter(gb2Alpha.String2Alpha(friend.getName()));
					}
					dao.insert(friend);
				}
			}
		});
	}

	public static List<CircleEnterpriseFriend> getAllEnterpriseFriend(Context context) {
		return getDaoSession(context).getCircleEnterpriseFriendDao().loadAll();
	}

	public static CircleEnterpriseFriend getEnterpriseFriend(String userId, Context context) {
		if (userId == null) {
			return null;
		}
		List<CircleEnterpriseFriend> list = getDaoSession(context).getCircleEnterpriseFriendDao().queryBuilder()
				.where(CircleEnterpriseFriendDao.Properties.UserId.eq(userId)).list();
		// If several rows share the user id, the first one returned is used.
		return list.size() > 0 ? list.get(0) : null;
	}

	public static boolean isEnterpriseFriend(Context context, String userId) {
		return getEnterpriseFriend(userId, context) != null;
	}

	/**
	 * 保存患者标签：每个标签下的每个患者一行；"未激活"为系统标签
	 */
	public static void saveUserTags(Context context, final List<PatientGroupFriendData> tags) {
		final UserTagsDao dao = getDaoSession(context).getUserTagsDao();
		dao.getSession().runInTx(new Runnable() {
			@Override
			public void run() {
				// Rows with user type "1" are deleted inside the same transaction as the inserts,
				// so a failure restores the old tags. A null list just clears them.
				dao.queryBuilder().where(UserTagsDao.Properties.UserType.eq("1")).buildDelete()
						.executeDeleteWithoutDetachingEntities();
				if (tags == null) {
					return;
				}
				for (PatientGroupFriendData tag : tags) {
					if (tag.getPatientIds() == null) {
						continue;
					}
					// The sys column is stored as the string "true" or "false".
					String sys = "未激活".equals(tag.getTagName()) ? "true" : "false";
					for (String patientId : tag.getPatientIds()) {
						UserTags userTag = new UserTags();
						userTag.setUserId(patientId);
						userTag.setTagName(tag.getTagName());
						userTag.setUserType("1");
						userTag.setSys(sys);
						dao.insert(userTag);
					}
				}
			}
		});
	}

	public static List<UserTags> getUserTags(Context context, String tagName) {
		// No user-type filter is applied, so rows of any user type with this tag name are
		// returned.
		return getDaoSession(context).getUserTagsDao().queryBuilder()
				.where(UserTagsDao.Properties.TagName.eq(tagName)).list();
	}

	/**
	 * 圆角并置灰显示
	 */
	private static class RoundedGrayBitmapDisplayer extends RoundedBitmapDisplayer {

		RoundedGrayBitmapDisplayer(int cornerRadiusPixels) {
			super(cornerRadiusPixels);
		}

		@Override
		public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
			// Draws into a new ARGB_8888 bitmap of the same size; saturation 0 turns each pixel
			// into its grey value.
			Bitmap gray = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			ColorMatrix matrix = new ColorMatrix();
			matrix.setSaturation(0);
			Paint paint = new Paint();
			paint.setColorFilter(new ColorMatrixColorFilter(matrix));
			new Canvas(gray).drawBitmap(bitmap, 0, 0, paint);
			// The rounded corners are applied to the grey copy, not to the original bitmap.
			super.display(gray, imageAware, loadedFrom);
		}
	}
}
