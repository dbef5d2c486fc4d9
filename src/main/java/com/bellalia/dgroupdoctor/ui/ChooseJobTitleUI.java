/*
 * Lists job titles from the server as a flat, single-level list on the ChooseItemUI screen. Its
 * hooks send the access token, turn each returned title into an Item of type 3 with no level
 * below, and handle taps. A tap reports the chosen item to observers under message id 1 and closes
 * this screen.
 */
package com.bellalia.dgroupdoctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.bellalia.common.json.GJson;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.bean.ChooseJobTitle2Bean;
import com.bellalia.projectshare.ui.ChooseItemUI;

import java.util.HashMap;
import java.util.Map;

public class ChooseJobTitleUI extends ChooseItemUI {
	private static final String TAG = ChooseJobTitleUI.class.getSimpleName();

	@Override
	protected void init() {
		super.init();
		Log.e(TAG, "aaa:" + ui.hashCode());
	}

	/**
	 * Same value, 1, as the department and organization choosers and the id InputHospitalActivity
	 * sends with.
	 */
	public static final int observer_msg_choose = 1;

	protected int Override__getObserverMsgId() {
		return observer_msg_choose;
	}

	public static void openUI(Activity ui, String title, String extra_id) {
		Intent intent = new Intent(ui.getApplicationContext(), ChooseJobTitleUI.class);
		intent.putExtra("EXTRA_TITLE", title);
		intent.putExtra("EXTRA_ID", extra_id);
		ui.startActivity(intent);
	}

	protected String Override__getUrl() {
		String url = Constants.check_getTitles;
		Log.w(TAG, "Override__getUrl():" + url);
		return url;
	}

	protected Map<String, String> Override_getParams() {
		Map<String, String> params = new HashMap<String, String>();
		// Only the token is sent; the extra_id given to openUI is not part of this request.
		params.put("access_token", UserSp.getInstance(context).getAccessToken(""));

		return params;
	}

	@Override
	protected void Override_handlerHttpData(String response) {
		ChooseJobTitle2Bean bean = GJson.parseObject(response, ChooseJobTitle2Bean.class);
		if (bean == null)
			return;
		// Any code other than 1 shows the server message and adds no items.
		if (bean.resultCode == 1) {
			Log.w(TAG, "result:" + response);
			if (bean.data != null) {
				for (ChooseJobTitle2Bean.Data bean2 : bean.data) {
					Item item = new Item();

					item.isRoot = true;
					item.parentID = "0";
					item.id = bean2.id;
					item.name = bean2.name;
					item.type = 3;
					// Titles have no level below, so every tap goes straight to the observer.
					item.isNext = false;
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
		Log.w(TAG, "Override__onItemClick():item.toString():" + itemClicked.toString());
		mObserverUtil.sendObserver(ui, Override__getObserverMsgId(), itemClicked);
		// Unlike the department and organization choosers, this closes only itself and does not
		// call ExitSelHospital.
		finish();
	}
}
