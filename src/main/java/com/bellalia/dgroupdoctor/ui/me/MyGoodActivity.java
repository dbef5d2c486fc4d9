/*
 * Lets the doctor edit a free-text skill description of up to 4000 characters and manage a tag
 * list of expertise entries fetched from the server. onCreate builds the tag list with a fixed add
 * tag at index 0, restores the text (a saved tempSkill draft wins over the stored skill) and
 * requests the expertise list. Every server call answers through mHandler, keyed by the SETSKILL,
 * GETEXPERTISE and DELETEEXPERTISE codes. Tapping the add tag stores the current text as a draft
 * before opening MyGoodSelectActivity, and a successful save or delete also asks BasicInfoActivity
 * to reload its intro.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.CacheManager;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.GetExpertiseResponse;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.dgroupdoctor.widget.tag.TagBaseAdapter;
import com.bellalia.dgroupdoctor.widget.tag.TagCloudLayout;
import com.bellalia.healthplanlibrary.doctor.http.bean.DiseaseType;

import java.util.ArrayList;
import java.util.List;

public class MyGoodActivity extends BaseActivity implements  TagCloudLayout.TagItemClickListener,View.OnClickListener{

	private TagBaseAdapter adapter;
	private TagCloudLayout layout_tag;
	private TextView tv_save,tv_length;
	private EditText edit_skill;
	private String skill;
	/**
	 * Request codes passed to HttpCommClient and echoed back as msg.what, so mHandler can tell
	 * which request answered.
	 */
	private final int SETSKILL = 76;
	private final int GETEXPERTISE = 54;
	private final int DELETEEXPERTISE = 55;
	/**
	 * Add tag kept at index 0 of expertiseList through every rebuild, which itemClick relies on.
	 */
	private DiseaseType defaultType;
	private List<DiseaseType> expertiseList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_setgood_layout);
		expertiseList = new ArrayList<DiseaseType>();
		defaultType = new DiseaseType();
		defaultType.setName("点击添加");
		defaultType.setAddFlag(true);
		expertiseList.add(defaultType);
		// Resets the shared selection set and the cached expertise list stored under this class's
		// simple name; the cache stays empty until the GETEXPERTISE reply rewrites it for
		// MyGoodCommonActivity to read.
		CommonUitls.clearSelectMyGood();
		CacheManager.clearCache(MyGoodActivity.class.getSimpleName());
		adapter = new TagBaseAdapter(context);
		layout_tag = (TagCloudLayout) getViewById(R.id.layout_tag);
		layout_tag.setItemClickListener(this);
		layout_tag.setAdapter(adapter);
		tv_length = (TextView) getViewById(R.id.tv_length);
		edit_skill = (EditText) getViewById(R.id.edit_skill);
		edit_skill.setOnTouchListener(new  View.OnTouchListener() {  
            @Override  
            public boolean onTouch(View v, MotionEvent event) {  
                v.getParent().requestDisallowInterceptTouchEvent(true);//通知父控件,只要我这个控件中移动,你们都不要拦截  
                return false;  
            }  
        });
		edit_skill.addTextChangedListener(new TextWatcher() {
				@Override
				public void afterTextChanged(Editable s) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// Remaining characters out of 4000: at 4003 characters this shows -3字 in red,
					// and at exactly 4000 it shows 0字 in gray.
					int texlen = 4000 - s.length();
					tv_length.setText(String.valueOf(texlen) + "字");
					if(texlen >= 0){
						tv_length.setTextColor(getResources().getColor(R.color.gray_aaaaaa));
					}else{
						tv_length.setTextColor(getResources().getColor(R.color.red));
					}
				}
		});
		tv_save = (TextView) getViewById(R.id.tv_save);
		tv_save.setOnClickListener(this);
		adapter.setmList(expertiseList);
		adapter.notifyDataSetChanged();
		// Restore order matters: the stored skill is set first, then a non-empty tempSkill draft
		// overwrites it.
		skill = UserSp.getInstance(context).getSkill();
		
		if(!TextUtils.isEmpty(skill)){
			edit_skill.setText(skill);
		}
		String tempskill = UserSp.getInstance(context).getValue("tempSkill",
				"");
		if(!TextUtils.isEmpty(tempskill)){
			edit_skill.setText(tempskill);
		}
		String skillText = edit_skill.getText().toString();
		if(!TextUtils.isEmpty(skillText)){
			int len = 4000 - skillText.length();
			tv_length.setText(String.valueOf(len) + "字");
		}
		
		if (mDialog != null) {
			mDialog.show();
		}
		HttpCommClient.getInstance().getExpertise(context, mHandler, GETEXPERTISE);
		
	}

	public void onLeftClick(View view) {
		finish();
	}

	@Override
	public void itemClick(int position) {
		// Index 0 is always defaultType, so it opens the picker; the text is kept as tempSkill so
		// onCreate can restore it when this screen is created again.
		if(position == 0){
			skill = edit_skill.getText().toString();
			UserSp.getInstance(context).setValue("tempSkill", skill);
			startActivity(new Intent(context,MyGoodSelectActivity.class));
		}else{
			// Other tags either send a delete request when their delete flag is set, or have their
			// id passed to the adapter with setCurId before a redraw.
			String curId = adapter.getmList().get(position).getId();
			boolean flag = adapter.getmList().get(position).isDeleteFlag();
			if(flag){
				deleteExpertise(curId);
			}else{
				adapter.setCurId(curId);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_save:
			//设置擅长
			   skill = edit_skill.getText().toString();
			  // Only the upper limit is checked, so an empty text skips the check and is still
			  // sent to setSkill.
			  if(!TextUtils.isEmpty(skill)){
				  if(skill.length() > 4000){
					  UIHelper.ToastMessage(MyGoodActivity.this, "擅长超过4000字符！");
					  return;
				  }
			  }
			if (mDialog != null) {
				mDialog.show();
			}
			HttpCommClient.getInstance().setSkill(context, mHandler, SETSKILL, skill);
			break;

		default:
			break;
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GETEXPERTISE://疾病
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						GetExpertiseResponse res = (GetExpertiseResponse) msg.obj;
						// On success the fetched list is cached for MyGoodCommonActivity and the
						// tags are rebuilt as defaultType followed by the server entries; an
						// unsuccessful or null-data reply leaves the tags unchanged.
						if (res.isSuccess() && res.getData() != null && res.getData() != null) {
							List<DiseaseType> expertise = res.getData();
							CacheManager.writeObject(expertise, MyGoodActivity.class.getSimpleName());
							expertiseList.clear();
							expertiseList.add(defaultType);
							expertiseList.addAll(expertise);
							adapter.setmList(expertiseList);
							adapter.notifyDataSetChanged();
						}
					}
				} else {
					UIHelper.ToastMessage(MyGoodActivity.this, String.valueOf(msg.obj));
				}
				break;
			// The reply is not inspected: BasicInfoActivity is refreshed and the list is
			// refetched, and the dialog opened by deleteExpertise stays up until the GETEXPERTISE
			// reply dismisses it.
			case DELETEEXPERTISE:// 删除
				if (BasicInfoActivity.instance != null) {
					BasicInfoActivity.instance.getIntro();
				}

				//重新获取
				HttpCommClient.getInstance().getExpertise(context, mHandler, GETEXPERTISE);
				break;
			case SETSKILL://设置擅长
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						BaseResponse res = (BaseResponse) msg.obj;
						if (res.isSuccess()) {
							// The stored skill is updated and the draft cleared only after the
							// server confirms; a failed save leaves both untouched.
							UserSp.getInstance(context).setSkill(skill);
							UserSp.getInstance(context).setValue("tempSkill", "");
							UIHelper.ToastMessage(MyGoodActivity.this,"设置擅长成功");
							
							if (BasicInfoActivity.instance != null) {
								BasicInfoActivity.instance.getIntro();
							}
							finish();
						} else {
							UIHelper.ToastMessage(MyGoodActivity.this, "设置擅长失败");
						}
					}
				} else {
					UIHelper.ToastMessage(MyGoodActivity.this, String.valueOf(msg.obj));
				}

				break;
			default:
				break;
			}
		}
	};

	
	/**
	 * Shows the progress dialog and sends the id string; the answer arrives in mHandler as
	 * DELETEEXPERTISE.
	 */
	public void deleteExpertise(String expertises) {
		if (mDialog != null) {
			mDialog.show();
		}
		HttpCommClient.getInstance().deleteExpertise(context, mHandler, DELETEEXPERTISE, expertises);
	}
	
}
