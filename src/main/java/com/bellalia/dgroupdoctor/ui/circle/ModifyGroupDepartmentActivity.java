/*
 * Shows a group's department tree and lets the user either move themselves to another department
 * (isMe 1) or browse departments and members and open the invite screen (isMe 0). initView reads
 * the intent extras and wires each list for the chosen mode. It then loads the starting level
 * through refresh or refresh2, which read a Department from CommonUitls.getDepartment and fill the
 * breadcrumb header, sub-department list and member list. The shared parentId and isTop fields
 * record where back navigation goes. Saving posts the chosen department with Volley and closes the
 * screen when the reply arrives; the invite-permission reply arrives through mHandler.
 */
package com.bellalia.dgroupdoctor.ui.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.toolbox.DCommonRequest;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.DApplication;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.ChooseGroupDepAdaptar;
import com.bellalia.dgroupdoctor.adapter.CircleMembersAdapter;
import com.bellalia.dgroupdoctor.adapter.CircleOfficeHeadAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.db.circle.CircleDoctor;
import com.bellalia.dgroupdoctor.entity.OfficeHead;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.Department;
import com.bellalia.dgroupdoctor.http.bean.HasPermissionByInviteResponse;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.dgroupdoctor.utils.volley.ObjectResult;
import com.bellalia.dgroupdoctor.widget.HorizontalListView;
import com.bellalia.imsdk.ImSdk;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModifyGroupDepartmentActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ScrollView>{

    private static final String TAG = ModifyGroupDepartmentActivity.class.getSimpleName();
	
	private PullToRefreshScrollView refreshScrollView;
	private ChooseGroupDepAdaptar officeAdapter;
	private CircleOfficeHeadAdapter headAdapter;
	private CircleMembersAdapter memberAdapter;
	private HorizontalListView headlistview;
	private NoScrollerListView officelistview;
	private NoScrollerListView msglistview;
	private LinearLayout layout_office;
	private LinearLayout layout_member_tips;
	private Button btn_save;
	private Button btn_close;
	private TextView tv_office_title;
	public String Id;
	public String groupId;
	public String departName;
	public String parentId;
	public int isMe;
	public int isTop = 0;
	/**
	 * Used as msg.what so mHandler can recognise the reply to the HasPermissionByInvite request
	 * made in initView.
	 */
	private final int HASPERMISSIONBYINVITE = 23523;
	private List<OfficeHead> officeHeads = new ArrayList<OfficeHead>();

	private OfficeHead officeHead;
	private Department chooseDep;
	
	/**
	 * Set from the permission reply and forwarded to InvitationActivity; it stays null until that
	 * reply arrives.
	 */
	private String hasPermission;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_group_department);
		ButterKnife.bind(this);
		initView();
	}
	
	private void initView() {
		Id = this.getIntent().getStringExtra("Id");
		groupId = this.getIntent().getStringExtra("groupId");
		departName = this.getIntent().getStringExtra("departName");
		// Any isMe value other than 0 or 1 skips both mode branches below, leaving the titles,
		// listeners and member list unset.
		isMe = this.getIntent().getIntExtra("isMe", 0);
		btn_save = (Button) getViewById(R.id.btn_save);
		// In both modes below this listener is replaced by an anonymous one, so the activity's own
		// onClick only ever sees btn_close.
		btn_save.setOnClickListener(this);
		btn_close = (Button) getViewById(R.id.btn_close);
		btn_close.setOnClickListener(this);

		layout_member_tips = (LinearLayout) getViewById(R.id.layout_member_tips);
		layout_office = (LinearLayout) getViewById(R.id.layout_office);
	    refreshScrollView = (PullToRefreshScrollView) getViewById(R.id.refreshScrollView);
	    refreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
	    
	    tv_office_title = (TextView) getViewById(R.id.tv_office_title);
	    if(1 == isMe){ //修改科室
	    	tv_office_title.setText("设置组织");
	    	btn_save.setText("保存");
	    	btn_save.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// modify only sends a request if a department was tapped; otherwise it just
					// finishes.
					modify();
				}
			});
	    }else if(isMe == 0){
	    	tv_office_title.setText(departName);
	    	btn_save.setText("邀请");
	    	btn_save.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Reuses the incoming intent, so its original extras (Id, departName, isMe)
					// travel to InvitationActivity along with the overrides below.
					Intent intent = getIntent();
					intent.setClass(context, InvitationActivity.class);
					intent.putExtra("groupId", groupId);
					intent.putExtra("hasPermission", hasPermission);
					startActivity(intent);
				}
			});
	    	// Hidden until mHandler receives a permission reply that is not "0".
	    	btn_save.setVisibility(View.GONE);
	    }
		officeAdapter = new  ChooseGroupDepAdaptar(this,R.layout.item_modify_group_department, this, isMe);
		officelistview = (NoScrollerListView) getViewById(R.id.officelistview);
		officelistview.setAdapter(officeAdapter);

	    if(1 == isMe){ //修改科室
	    	officelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,  int position, long arg3) {
					// Only records and highlights the choice; nothing is sent until save is
					// pressed.
					chooseDep = (Department)officeAdapter.getItem(position);
					officeAdapter.setSelectedPosition(position);
					officeAdapter.notifyDataSetChanged();
				}
	    	});
	    }else if(isMe == 0){
			officelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					chooseDep = (Department)officeAdapter.getItem(position);
					// The 未分配 entry is loaded with refresh2, which keeps its sub-list as is and
					// always titles the screen with the department name.
					if(chooseDep.getName().equals("未分配")){
						refresh2(chooseDep.getId());
					}else{
						refresh(chooseDep.getId());
					}
				}
			});
	    }
	    
	    headAdapter = new CircleOfficeHeadAdapter(this,"ModifyGroupDepartmentActivity");
		headlistview = (HorizontalListView) getViewById(R.id.headlistview);
		headlistview.setAdapter(headAdapter);
		headlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Position 0 passes its head id straight to refresh; later positions first resolve
				// their id into a Department and only refresh when that lookup succeeds.
				if(arg2>0){
					OfficeHead headitem = headAdapter.getDataSet().get(arg2);
					Department bean = CommonUitls.getDepartment(groupId, headitem.getId(), context);
					if(bean!=null && bean.getId()!=null){
						refresh(bean.getId());
					}
				}else{
					OfficeHead headitem = headAdapter.getDataSet().get(arg2);
					if(headitem!=null && headitem.getId()!=null){
						refresh(headitem.getId());
					}
				}
			}
		});
		
		if(isMe == 0){
			// The member list exists only in browse mode; refresh and refresh2 touch memberAdapter
			// and msglistview only when isMe is 0, which matches this.
			memberAdapter = new CircleMembersAdapter(this,false);
			msglistview = (NoScrollerListView) getViewById(R.id.msglistview);
			msglistview.setAdapter(memberAdapter);
			msglistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					CircleDoctor bean = memberAdapter.getDataSet().get(arg2);
					if(bean!=null && DApplication.getInstance().mLoginUser!=null){
						Intent intent = new Intent(ModifyGroupDepartmentActivity.this,DoctorInfoActivity.class);
						intent.putExtra("ownerId", DApplication.getInstance().mLoginUser.getUserId());
						intent.putExtra("friendId", bean.getDoctorId());
						intent.putExtra("groupId", bean.getGroupId());
						
						startActivity(intent);
					}	
				}
			});
			msglistview.setVisibility(View.VISIBLE);		
		}
		
		Department bean = CommonUitls.getDepartment(groupId, Id, context);
		// Loading starts only when the department is found and has a parent. Browse mode opens the
		// department itself, while edit mode opens its parent so that the current department
		// appears among the choices and can be preselected by departName.
		if(Id!=null && bean!=null && bean.getParentId()!=null && !departName.equals("未分配")){
			// The group id stored on the department replaces the one from the intent, so later
			// lookups and the permission check use it.
			groupId = bean.getGroupId();
			if(isMe==0){
				HttpCommClient.getInstance().HasPermissionByInvite(context, this.mHandler, HASPERMISSIONBYINVITE, groupId);
			}
			if(isMe==0){
				parentId = bean.getId();
			}else if(1 == isMe){
				parentId = bean.getParentId();
			}
			refresh(parentId);
		}else if(Id!=null && bean!=null && bean.getParentId()!=null && departName.equals("未分配")){
			groupId = bean.getGroupId();
			if(isMe==0){
				HttpCommClient.getInstance().HasPermissionByInvite(context, this.mHandler, HASPERMISSIONBYINVITE, groupId);
			}
			if(isMe==0){
				parentId = bean.getId();
				// In browse mode the 未分配 department is shown through refresh2; edit mode treats it
				// like any other and opens its parent.
				refresh2(parentId);
			}else if(1 == isMe){
				parentId = bean.getParentId();
				refresh(parentId);
			}
		}
	}
	
	/**
	 * Loads one level of the tree: the header shows the path, the sub-departments fill the office
	 * list, and in browse mode the members fill msglistview. An empty id only scrolls to the top.
	 * At the end the parentId field is set to this department's parent, or isTop is set to 1 when
	 * it has none, so back navigation climbs one level per call.
	 */
	public void refresh(String parentId) {
		// Selection is reset before any match search, so it stays at 999 when no sub-department
		// matches departName.
		officeAdapter.setSelectedPosition(999);
		if(!TextUtils.isEmpty(parentId)){
			// Clears the old header list first, but the field is then replaced by the department's
			// own head list, which the removal loop below modifies in place.
			officeHeads.clear();
			headAdapter.notifyDataSetChanged();
			Department bean =  CommonUitls.getDepartment(groupId, parentId, context);
			officeHead = new OfficeHead(bean.getId(),bean.getName());
			officeHeads = bean.getHeadList();
			for(OfficeHead office:officeHeads){
				if(office.getTitle().equals("集团通讯录")){
					// The break right after remove is required: continuing a for-each over the
					// list after removing from it would throw ConcurrentModificationException.
					officeHeads.remove(office);
					break;
				}
			}
			headAdapter.setDataSet(officeHeads);
			headAdapter.notifyDataSetChanged();
			if(bean!=null){
			    List<Department> subList = bean.getSubList();
			    if(subList!=null && subList.size()>0){ 
			    	//科室信息
			    	if(1 == isMe){
			    		for (int i = 0; i < subList.size(); i++) {
			    			Department dep = subList.get(i);
			    			if(dep.getName().equals("未分配")){
			    				subList.remove(i);
			    				break;
			    			}
			    		}
					}
			    	officeAdapter.setItems(subList);
				    // Preselects the user's current department; for example, if departName is "B"
				    // and the list is A, B, C, position 1 is highlighted.
				    if(!TextUtils.isEmpty(departName)){
				    	for (int i = 0; i < subList.size(); i++) {
				    		Department bean2 = subList.get(i);
				    		if(bean2.getName()!=null&&bean2.getName().equals(departName)){
				    			officeAdapter.setSelectedPosition(i);
				    			break;
				    		}
				    	}
				    }
			    	officeAdapter.notifyDataSetChanged();
			    }
			}
			if(isMe==0){//圈子信息
				if (!TextUtils.isEmpty(bean.getName())) {
					tv_office_title.setText(bean.getName());
				} else if (officeHeads.size() == 1) {
					tv_office_title.setText(officeHeads.get(0).getTitle());
				}
				List<Department> subList = bean.getSubList();
				List<CircleDoctor> doctorList = bean.getCircleList();
				if(doctorList!=null && doctorList.size() > 0){
					// Members are replaced only when the new list is non-empty; otherwise the old
					// rows stay in the adapter but msglistview is hidden below.
					memberAdapter.removeAll();
	                memberAdapter.addData(doctorList);
	                memberAdapter.notifyDataSetChanged();
				}
				if(subList!=null && subList.size() != 0){
					officelistview.setVisibility(View.VISIBLE);
				}else{
					officelistview.setVisibility(View.GONE);
				}
				if(doctorList!=null && doctorList.size() != 0){
					msglistview.setVisibility(View.VISIBLE);
				}else{
					msglistview.setVisibility(View.GONE);
				}
				// The tips row appears only when both sub-departments and members are shown.
				if(subList!=null && subList.size() > 0 && doctorList!=null && doctorList.size() > 0){
					layout_member_tips.setVisibility(View.VISIBLE);
				}else{
					layout_member_tips.setVisibility(View.GONE);
				}
			}
			if(bean!=null && bean.getParentId()!=null){
				this.parentId = bean.getParentId();
				isTop = 0;
			}else{
				isTop = 1;
			}
		}
		refreshScrollView.getRefreshableView().smoothScrollTo(0, 0);
	}
	
	/**
	 * Same flow as refresh, minus the empty-id check and the edit-mode 未分配 removal. Used for the
	 * 未分配 department in browse mode.
	 */
	public void refresh2(String parentId) {
		officeAdapter.setSelectedPosition(999);
		officeHeads.clear();
		headAdapter.notifyDataSetChanged();
		Department bean =  CommonUitls.getDepartment(groupId, parentId, context);
		officeHead = new OfficeHead(bean.getId(),bean.getName());
		officeHeads = bean.getHeadList();
		for(OfficeHead office:officeHeads){
			if(office.getTitle().equals("集团通讯录")){
				officeHeads.remove(office);
				break;
			}
		}
		headAdapter.setDataSet(officeHeads);
		headAdapter.notifyDataSetChanged();
		if(bean!=null){
		    List<Department> subList = bean.getSubList();
		    if(subList!=null && subList.size()>0){ 
		    	officeAdapter.setItems(subList);
			    if(!TextUtils.isEmpty(departName)){
			    	for (int i = 0; i < subList.size(); i++) {
			    		Department bean2 = subList.get(i);
			    		// With no break, the last sub-department whose name matches departName
			    		// ends up selected.
			    		if(bean2.getName()!=null&&bean2.getName().equals(departName)){
			    			officeAdapter.setSelectedPosition(i);
			    		}
			    	}
			    }
		    	officeAdapter.notifyDataSetChanged();
		    }
		}
		if(isMe==0){
			// Unlike refresh, the title is always the department name, with no fallback to the
			// header.
			tv_office_title.setText(bean.getName());
			List<Department> subList = bean.getSubList();
			List<CircleDoctor> doctorList = bean.getCircleList();
			if(doctorList!=null && doctorList.size() > 0){
				memberAdapter.removeAll();
                memberAdapter.addData(doctorList);
                memberAdapter.notifyDataSetChanged();
			}
			if(subList!=null && subList.size() != 0){
				officelistview.setVisibility(View.VISIBLE);
			}else{
				officelistview.setVisibility(View.GONE);
			}
			if(doctorList!=null && doctorList.size() != 0){
				msglistview.setVisibility(View.VISIBLE);
			}else{
				msglistview.setVisibility(View.GONE);
			}
			if(subList!=null && subList.size() > 0 && doctorList!=null && doctorList.size() > 0){
				layout_member_tips.setVisibility(View.VISIBLE);
			}else{
				layout_member_tips.setVisibility(View.GONE);
			}
		}
		if(bean!=null && bean.getParentId()!=null){
			this.parentId = bean.getParentId();
			isTop = 0;
		}else{
			isTop = 1;
		}
		refreshScrollView.getRefreshableView().smoothScrollTo(0, 0);
	}
	
	private void modify() {
		if(chooseDep != null){
			updateDepartment();
		}else{
			finish();
		}
	}

	/**
	 * Posts the chosen department for the current user. Any earlier request with the same tag
	 * still in the queue is cancelled first, so repeated saves leave at most one pending.
	 */
	public void updateDepartment(){
	    String reqTag = "updateDepartment";
	    RequestQueue queue = VolleyUtil.getQueue(context);
	    queue.cancelAll(reqTag);
	    DCommonRequest request = new DCommonRequest(ImSdk.getInstance().context, Request.Method.POST, Constants.UPDATEDEPARTMENT, new Response.Listener<String>() {
	        @Override
	        public void onResponse(String response) {
	            Logger.v("updateDepartment", response);
	            getUpdateDepartmentResponse(response);
	        }
	    }, new Response.ErrorListener() {
	        @Override
	        public void onErrorResponse(VolleyError error) {
	            // On network failure the screen still closes after the error toast.
	            ToastUtil.showErrorNet(ModifyGroupDepartmentActivity.this.context);
	            finish();
	        }
	    }) {
	        @Override
	        protected Map<String, String> getParams() throws AuthFailureError {
	            Map<String, String> map = new HashMap<String, String>();
	            map.put("access_token", UserSp.getInstance(ModifyGroupDepartmentActivity.this.context).getAccessToken(""));
	            map.put("groupId", chooseDep.getGroupId());
	            map.put("doctorId", UserSp.getInstance(ModifyGroupDepartmentActivity.this.context).getUserId(""));
	            map.put("departmentId", chooseDep.getId()); // 科室id
	            return map;
	        }
	    };
	    // 10-second timeout, no retries, no backoff.
	    request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 0.0f));
	    request.setTag(reqTag);
	    queue.add(request);
	}
	
	/**
	 * A resultCode of 1 means success and refreshes the friend data; any other code shows
	 * resultMsg. The finally block closes the screen in every case, including a parse failure that
	 * returns early.
	 */
	public void getUpdateDepartmentResponse(String response){
		ObjectResult<String> result = new  ObjectResult<String>();
		try {
			JSONObject jsonObject = JSON.parseObject(response);
			result.setResultCode(jsonObject.getIntValue("resultCode"));
			result.setResultMsg(jsonObject.getString("resultMsg"));
			if(result.getResultCode()==1){
				// The data field is read but its value is not used.
				jsonObject.getString("data");
				FriendsActivity.refreshFriend(context);
			}else{
				 ToastUtil.showToast(context, result.getResultMsg());
			}
		} catch (Exception e) {
			e.printStackTrace();
			return ;	
		} finally {
			finish();
		}
	}
	/**
	 * Empty because pull-to-refresh is disabled in initView.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
	}

	/**
	 * Climbs one level with refresh(parentId) until a department without a parent has set isTop to
	 * 1; the next press then closes the screen.
	 */
	public void onLeftClick(View view) {
		if(1==isTop){
			finish();
		}else{
			refresh(parentId);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			refresh(parentId);
			break;
		case R.id.btn_close:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HASPERMISSIONBYINVITE:
				// arg1 of 1 marks a delivered reply; any other value shows msg.obj as a toast.
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						HasPermissionByInviteResponse res = (HasPermissionByInviteResponse) msg.obj;
						if (res.isSuccess() && res.getData() != null) {
							hasPermission = res.getData().getHasPermission();
							// "0" hides the invite button; any other value, including a missing
							// one, shows it.
							if ("0".equals(hasPermission)) {
								btn_save.setVisibility(View.GONE);
							} else {
								btn_save.setVisibility(View.VISIBLE);
							}
						}
					}
				} else {
					UIHelper.ToastMessage(context, String.valueOf(msg.obj));
				}
				break;
			default:
				break;
			}
		}
	};
}
