/*
 * Lists departments from the server one level at a time on the ChooseItemUI list screen. Its
 * Override hooks supply the request URL and parameters, turn the response into list Items, and act
 * on taps. Tapping a department that has children opens another instance of this screen for that
 * level. Tapping a leaf reports the item to observers under message id 1 and ends the selection
 * flow through ExitSelHospital. The entry named 其他科室 goes to free-text input instead.
 */
package com.bellalia.dgroupdoctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.bellalia.common.json.GJson;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.bean.ChooseDepartment2Bean;
import com.bellalia.dgroupdoctor.utils.ExitSelHospital;
import com.bellalia.projectshare.ui.ChooseItemUI;

import java.util.HashMap;
import java.util.Map;

public class ChooseDepartmentUI extends ChooseItemUI {

	private static final String TAG = ChooseDepartmentUI.class.getSimpleName();

	public static final int observer_msg_choose = 1;

	protected int Override__getObserverMsgId() {
		return observer_msg_choose;
	}

	/**
	 * @param title
	 * @param extra_id 上级科室id（为空时显示第一级，否则显示其下一级分类）
	 */
	public static void openUI(Activity ui, String title, String extra_id) {
		Intent intent = new Intent(ui.getApplicationContext(), ChooseDepartmentUI.class);
		intent.putExtra("EXTRA_TITLE", title);
		intent.putExtra("EXTRA_ID", extra_id);
		ui.startActivity(intent);
	}

	protected String Override__getUrl() {
		String url = Constants.check_getDepts;
		Log.w(TAG, "Override__getUrl():" + url);
		return url;
	}

	protected Map<String, String> Override_getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("access_token", UserSp.getInstance(context).getAccessToken(""));
		// With no parent id the id parameter is left out, which gives the first level. A non-empty
		// id asks for that department's children.
		if (extra_id != null && extra_id.length() > 0) {
			Log.w(TAG, "Override_getParams():extra_id:" + extra_id);
			params.put("id", extra_id);
		}
		return params;
	}

	@Override
	protected void Override_handlerHttpData(String response) {
		ChooseDepartment2Bean bean = GJson.parseObject(response, ChooseDepartment2Bean.class);
		if (bean == null)
			return;
		// A resultCode of 1 counts as success. Any other code shows the server's resultMsg as a
		// toast and adds no items.
		if (bean.resultCode == 1) {
			Log.w(TAG, "result:" + response);
			if (bean.data != null) {
				for (ChooseDepartment2Bean.Data bean2 : bean.data) {
					Item item = new Item();

					// Every item is marked as a root with parent 0 and type 2.
					// InputHospitalActivity reads type 2 to title its screen 科室.
					item.isRoot = true;
					item.parentID = "0";
					item.id = bean2.id;
					item.name = bean2.name;
					item.type = 2;
					// isLeaf 1 means there are no children and 0 means there is a level below. Any
					// other value leaves isNext at the Item's default.
					if (bean2.isLeaf == 1)
						item.isNext = false;
					else if (bean2.isLeaf == 0)
						item.isNext = true;
					item.object = bean2;
					mItems.add(item);
				}
			}
		}
		else {
			ToastUtil.showToast(context, bean.resultMsg);
		}
	}

	@Override
	protected void Override__onItemClick(Item itemClicked) {
		if (itemClicked == null)
			return;
		Log.w(TAG, "Override__onItemClick():item.toString:" + itemClicked.toString());
		// 其他科室 is matched by its name and handed to InputHospitalActivity so the user can type the
		// department.
		if("其他科室".equals(itemClicked.name)){
			Intent intent = new Intent(this,InputHospitalActivity.class);
			intent.putExtra("item", itemClicked);
			startActivity(intent);
		}else {
		if (!itemClicked.isNext) {
			// A leaf is the final choice: observers receive it under message id 1, then control
			// passes to ExitSelHospital's exit.
			mObserverUtil.sendObserver(ui, Override__getObserverMsgId(), itemClicked);
			ExitSelHospital.getInstance().exit();
		} else {
			// Stacks a new screen for the next level with this item's id as the parent. For
			// example, tapping a department with id 12 requests the list with id=12.
			openUI(ui, "选择科室二级分类", itemClicked.id);
		}
		}
	}

}
