/*
 * Lists medical organizations from the server for picking on the ChooseItemUI screen. The hooks
 * send the access token with extra_id as the id parameter. Each returned organization becomes an
 * Item of type 1 whose parentID is its country value. Picking the entry named 无所在医院 opens
 * free-text input in InputHospitalActivity. Any other entry goes to observers under message id 1,
 * and the flow then passes to ExitSelHospital's exit.
 */
package com.bellalia.dgroupdoctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.bellalia.common.json.GJson;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.bean.ChooseOrganization2Bean;
import com.bellalia.dgroupdoctor.utils.ExitSelHospital;
import com.bellalia.projectshare.ui.ChooseItemUI;

import java.util.HashMap;
import java.util.Map;

public class ChooseOrganizationUI extends ChooseItemUI {

	private static final String TAG = ChooseOrganizationUI.class.getSimpleName();

	public static final int observer_msg_choose = 1;

	protected int Override__getObserverMsgId() {
		return observer_msg_choose;
	}

	/**
	 * @param title
	 * @param extra_id 作为请求参数id提交
	 */
	public static void openUI(Activity ui, String title, String extra_id) {
		Intent intent = new Intent(ui.getApplicationContext(), ChooseOrganizationUI.class);
		intent.putExtra("EXTRA_TITLE", title);
		intent.putExtra("EXTRA_ID", extra_id);
		ui.startActivity(intent);
	}
	/**
	 * Same as the three-argument form, but also stores a from extra in the intent.
	 */
	public static void openUI(Activity ui, String title, String extra_id,String from) {
		Intent intent = new Intent(ui.getApplicationContext(), ChooseOrganizationUI.class);
		intent.putExtra("EXTRA_TITLE", title);
		intent.putExtra("EXTRA_ID", extra_id);
		intent.putExtra("from", from);
		ui.startActivity(intent);
	}

	protected String Override__getUrl() {
		String url = Constants.check_getHospitals;
		Log.w(TAG, "Override__getUrl():" + url);
		return url;
	}

	protected Map<String, String> Override_getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("access_token", UserSp.getInstance(context).getAccessToken(""));
		// Unlike the department chooser, id is always sent; String.valueOf turns a null extra_id
		// into the text "null".
		params.put("id", String.valueOf(extra_id));
		return params;
	}

	@Override
	protected void Override_handlerHttpData(String response) {
		ChooseOrganization2Bean bean = GJson.parseObject(response, ChooseOrganization2Bean.class);
		if (bean == null)
			return;
		if (bean.resultCode == 1) {
			Log.w(TAG, "result:" + response);
			if (bean.data != null) {
				for (ChooseOrganization2Bean.Data bean2 : bean.data) {
					Item item = new Item();
					item.isRoot = true;
					// parentID holds the organization's country value as text rather than a fixed
					// "0".
					item.parentID = String.valueOf(bean2.country);
					item.id = bean2.id;
					item.name = bean2.name;
					// Organizations have no level below, so each tap is final.
					item.isNext = false;
					// InputHospitalActivity reads type 1 to title its screen 医疗机构.
					item.type = 1;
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
		// 无所在医院 is matched by its name and lets the user type a hospital instead of picking one.
		if("无所在医院".equals(itemClicked.name)){
			Intent intent = new Intent(this,InputHospitalActivity.class);
			intent.putExtra("item", itemClicked);
			startActivity(intent);
		}else {
		Log.w(TAG, "Override__onItemClick():item.toString():" + itemClicked.toString());
		mObserverUtil.sendObserver(ui, Override__getObserverMsgId(), itemClicked);
		ExitSelHospital.getInstance().exit();
		}
	}

}
