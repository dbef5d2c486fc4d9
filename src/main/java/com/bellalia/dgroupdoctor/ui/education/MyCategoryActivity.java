/*
 * Lists the current user's expertise tags in a tag cloud, where a tap either selects a tag or
 * deletes it. On create it clears the previous selection and the cached list, then requests the
 * tags. Each reply on mHandler is cached under this class's simple name and handed to the adapter.
 * A delete request's reply refreshes BasicInfoActivity when it is open and fetches the list again,
 * so the loading dialog shown for the delete is only dismissed by that second reply.
 */
package com.bellalia.dgroupdoctor.ui.education;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.CacheManager;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.GetExpertiseResponse;
import com.bellalia.dgroupdoctor.ui.me.BasicInfoActivity;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.dgroupdoctor.widget.tag.TagBaseAdapter;
import com.bellalia.dgroupdoctor.widget.tag.TagCloudLayout;
import com.bellalia.dgroupdoctor.widget.tag.TagCloudLayout.TagItemClickListener;
import com.bellalia.healthplanlibrary.doctor.http.bean.DiseaseType;

import java.util.List;

public class MyCategoryActivity extends BaseActivity implements TagItemClickListener, OnClickListener{
	private TagCloudLayout layout_tag;
	private TagBaseAdapter adapter;
	private final int GETEXPERTISE = 54;// 获取专业擅长
	private final int DELETEEXPERTISE = 55;//删除我的擅长标签
	private TextView tv_add_good;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_good_layout);
		CommonUitls.clearSelectMyGood();
		CacheManager.clearCache(MyCategoryActivity.class.getSimpleName());
		adapter = new TagBaseAdapter(context);
		layout_tag = (TagCloudLayout) getViewById(R.id.layout_tag);
		layout_tag.setItemClickListener(this);
		layout_tag.setAdapter(adapter);
		tv_add_good = (TextView) getViewById(R.id.tv_add_good);
		tv_add_good.setOnClickListener(this);
		if(mDialog != null){
			mDialog.show();
		}
		HttpCommClient.getInstance().getExpertise(context, mHandler, GETEXPERTISE);
	}

	@Override
	public void itemClick(int position) {
		// The tag's delete flag decides the action: flagged tags are deleted on the server, and
		// the others become the adapter's current selection and are redrawn.
		String curId = ((DiseaseType) adapter.getmList().get(position)).getId();
		boolean flag = ((DiseaseType) adapter.getmList().get(position)).isDeleteFlag();
		if(flag){
			deleteExpertise(curId);
		} else {
			adapter.setCurId(curId);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_add_good:
			break;

		default:
			break;
		}
	}

	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GETEXPERTISE:
				if(mDialog != null && mDialog.isShowing()){
					mDialog.dismiss();
				}
				// A failed response, or any arg1 other than 1, leaves the list unchanged and shows
				// no message.
				if(msg.arg1==1){
					if(msg.obj!=null){
						GetExpertiseResponse res=(GetExpertiseResponse)msg.obj;
						if(res.isSuccess()){
							if(res.getData()!=null){
								if(res.getData() != null){
			            			List<DiseaseType> expertise = res.getData();
		            				CacheManager.writeObject(expertise, MyCategoryActivity.class.getSimpleName());
		            				adapter.setmList(expertise);
			            			adapter.notifyDataSetChanged();
			            		}
							}
	            		}
					}else{
						UIHelper.ToastMessage(MyCategoryActivity.this, String.valueOf(msg.obj));
					}
				}
				break;
			case DELETEEXPERTISE:
				// The delete reply's content is not inspected; the list is always fetched again.
				// BasicInfoActivity.instance is only refreshed when that screen exists.
				if(BasicInfoActivity.instance != null){
					BasicInfoActivity.instance.getIntro();
				}
				HttpCommClient.getInstance().getExpertise(context, mHandler,
						GETEXPERTISE);
				break;
			}
		};
	};
	
	public void deleteExpertise(String expertises){
		if(mDialog != null){
			mDialog.show();
		}
		HttpCommClient.getInstance().deleteExpertise(context, mHandler, DELETEEXPERTISE, expertises);
	}
	public void onLeftClick(View view) {
		finish();
	}
}
