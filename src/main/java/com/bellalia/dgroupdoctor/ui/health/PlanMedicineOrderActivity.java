/*
 * Shows the drug list attached to one order, lets the user edit it, and posts the final list back
 * to the server. The order comes from the "orderid" extra. onCreate requests the order's current
 * drugs. mHandler receives both the fetch reply (FINDORDERDRUG) and the save reply (ADDORDERDRUG),
 * and either fills the adapter or finishes the screen. The adapter's data set is the shared state:
 * picker results are merged into it, taps edit entries in place or through
 * PlanMedicineSetActivity, and long presses remove entries. Submitting converts every entry into a
 * DrugParam and sends the list as JSON.
 */
package com.bellalia.dgroupdoctor.ui.health;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.LruCacheManager;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.EditDrugAdapter;
import com.bellalia.dgroupdoctor.adapter.PlanMedicineAdapter;
import com.bellalia.dgroupdoctor.entity.UsageList;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.BaseResponse;
import com.bellalia.dgroupdoctor.http.bean.DrugParam;
import com.bellalia.dgroupdoctor.http.bean.DrugResult;
import com.bellalia.dgroupdoctor.http.bean.FindOrderDrugResponse;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.dgroupdoctor.widget.dialog.EditDrugDialog;
import com.bellalia.mediecinelibraryrealizedoctor.entity.DateChangeInterface;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.meidecine.GetInfoFromIntent;

import java.util.ArrayList;
import java.util.List;

public class PlanMedicineOrderActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemLongClickListener,AdapterView.OnItemClickListener{
	public static String packId = "0" ;
	
	/**
	 * Result code passed to setResult after the server accepts the saved list, just before this
	 * screen finishes.
	 */
	public static int UDPATE_SUC_CODE = 69;// 设置处方成功
	
	private LinearLayout layout_empty;
	private NoScrollerListView swipeListView;
	private Button btn_submit;
	private TextView tv_add;
	/**
	 * Holds the DrugResult entries that every handler in this class reads or modifies.
	 */
	private PlanMedicineAdapter adapter;
	private String orderid;
	/**
	 * JSON of the DrugParam list from the most recent submit.
	 */
	private String drugReiceJson;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_medicine_manager_layout);
		orderid = getIntent().getStringExtra("orderid");
		
		adapter = new PlanMedicineAdapter(this,this);
		
		layout_empty = (LinearLayout) getViewById(R.id.layout_empty);
		
		tv_add = (TextView) getViewById(R.id.tv_add);
		tv_add.setOnClickListener(this);
		btn_submit = (Button) getViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		
		swipeListView = (NoScrollerListView) getViewById(R.id.swipeListView);
		swipeListView.setOnItemClickListener(this);
		swipeListView.setOnItemLongClickListener(this);
		swipeListView.setAdapter(adapter);
		
		// The dialog shown here is dismissed in mHandler when the reply arrives, whatever its
		// outcome.
		if (null != mDialog)
			mDialog.show();
		HttpCommClient.getInstance().findOrderDrug(context, mHandler, FINDORDERDRUG, orderid);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_add:// 添加药品
			// The picker calls back with the chosen MedicineInfo items, which are merged by drug
			// id. If the adapter already holds that id, its requires_quantity grows by info.num
			// and the item is dropped. For example, 2 already listed plus 3 picked gives 5. Items
			// with new ids go to finalList, which is converted and appended.
			GetInfoFromIntent.startActivityMedicine(context, "", new DateChangeInterface() {
				@Override
				public void DateChangeNotify(List<MedicineInfo> infos) {
					List<MedicineInfo> finalList = new ArrayList<MedicineInfo>();
					if (null != infos && infos.size() > 0) {
						for (MedicineInfo info : infos) { // 已有的药品累加数量，新药品加入列表
							boolean flag = true;
							for(DrugResult bean:adapter.getDataSet()){
								if(bean.getDrugId().equals(info.goods.id)){
									bean.setRequires_quantity(bean.getRequires_quantity()+info.num);
									flag = false;
									break;
								}
							}
							if(flag){
								finalList.add(info);
							}
						}
					}
					// Runs even when finalList is empty, so the empty-view toggle below always
					// reflects the merged list.
					adapter.addData(CommonUitls.getDrugList1(finalList));
					adapter.notifyDataSetChanged();
					if(adapter.getDataSet() != null && adapter.getDataSet().size()>0){
						layout_empty.setVisibility(View.GONE);
						swipeListView.setVisibility(View.VISIBLE);
					}else{
						layout_empty.setVisibility(View.VISIBLE);
						swipeListView.setVisibility(View.GONE);
					}
				}
			});  
            break;
		case R.id.btn_submit:// 提交
			// Only a non-empty list is submitted. Each DrugResult is copied field by field into a
			// DrugParam, with requires_quantity turned into a String.
			if(adapter.getDataSet() != null && adapter.getDataSet().size()!=0){
				List<DrugParam> list = new ArrayList<DrugParam>();
				for(DrugResult bean:adapter.getDataSet()){
					DrugParam param = new DrugParam();
					param.setDrug(bean.getDrugId());
					param.setMethod(bean.getMethod());
					param.setPatients(bean.getPatients());
					param.setQuantity(bean.getQuantity());
					param.setRequires_quantity(String.valueOf(bean.getRequires_quantity()));
					param.setPeriod(bean.getPeriod());
					param.setTimes(bean.getTimes());
					param.setDays(bean.getDays());
					list.add(param);
				}
				drugReiceJson = JsonMananger.beanToJson(list);
				Logger.e("drugResult",drugReiceJson);
				if (null != mDialog)
					mDialog.show();
				// The reply is routed back to mHandler under ADDORDERDRUG.
				HttpCommClient.getInstance().addOrderDrug(context, mHandler, ADDORDERDRUG, orderid,
						drugReiceJson);
			}else{
				UIHelper.ToastMessage(this, "药品不能为空！");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a new list without the entries whose drug id equals drugid, removing every match
	 * rather than just the first, then swaps it into the adapter. Only the empty layout is toggled
	 * here; the list view's visibility is left as it was.
	 */
	public void deleteDoctor(String drugid) {
		if (adapter != null) {
			List<DrugResult> finallist = new ArrayList<DrugResult>();
			List<DrugResult> list = adapter.getDataSet();
			if (list != null && list.size() > 0) {
				for (DrugResult b : list) {
					if (!b.getDrugId().equals(drugid))
						finallist.add(b);
				}
			}
			swipeListView.setAdapter(adapter);
			adapter.setDataSet(finallist);
			adapter.notifyDataSetChanged();
			if(adapter.getDataSet() != null && adapter.getDataSet().size()>0){
				layout_empty.setVisibility(View.GONE);
			}else{
				layout_empty.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Receives the JSON that PlanMedicineSetActivity returns under "result" and copies its fields
	 * onto each adapter entry with the same drug id. requestCode is not checked, so any RESULT_OK
	 * reply is handled this way.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK){
			String result = data.getStringExtra("result");
			DrugResult drugResult = JsonMananger.jsonToBean(result, DrugResult.class);
			if (adapter.getDataSet() != null && adapter.getDataSet().size() > 0) {
				layout_empty.setVisibility(View.GONE);
				for (DrugResult bean : adapter.getDataSet()) {
					if(bean.getDrugId().equals(drugResult.getDrugId())){
						bean.setMethod(drugResult.getMethod());
						bean.setPatients(drugResult.getPatients());
						bean.setQuantity(drugResult.getQuantity());
						bean.setRequires_quantity(drugResult.getRequires_quantity());
						bean.setPeriod(drugResult.getPeriod());
						bean.setTimes(drugResult.getTimes());	
						bean.setTitle(drugResult.getTitle());	
						bean.setDays(drugResult.getDays());
					}
				}
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Passed as the "what" value to HttpCommClient so that handleMessage can tell the two replies
	 * apart.
	 */
	private final int ADDORDERDRUG = 95;
	private final int FINDORDERDRUG = 369;

	/**
	 * Bound to the looper of the thread that constructs the activity, so the adapter and view
	 * updates here run on that thread. Replies whose arg1 is not 1 only close the progress dialog.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ADDORDERDRUG:
				if (null != mDialog && mDialog.isShowing())
					mDialog.dismiss();
				// On a success response, the screen toasts, returns UDPATE_SUC_CODE and finishes.
				// On a failed response it toasts String.valueOf of the response object, and on a
				// null object it shows a generic failure toast.
				if (msg.arg1 == 1) {
					if(null!=msg.obj){
						BaseResponse res = (BaseResponse) msg.obj;
						if (res.isSuccess()) {
							UIHelper.ToastMessage(PlanMedicineOrderActivity.this, "设置成功！");
							PlanMedicineOrderActivity.this.setResult(UDPATE_SUC_CODE);
							PlanMedicineOrderActivity.this.finish();
						} else {
							UIHelper.ToastMessage(PlanMedicineOrderActivity.this, String.valueOf(msg.obj));
						}
					}else{
						UIHelper.ToastMessage(PlanMedicineOrderActivity.this, "设置失败！");
					}
				}
				break;
			case FINDORDERDRUG:
				if (null != mDialog && mDialog.isShowing())
					mDialog.dismiss();
				if (msg.arg1 == 1) {
					if (null != msg.obj) {
						FindOrderDrugResponse res = (FindOrderDrugResponse) msg.obj;
						// The suggested drugs are converted and appended. The visibility below is
						// then set from the adapter contents, even when the response reported
						// failure.
						if (res.isSuccess() && res.getData() != null) {
							adapter.addData(CommonUitls.getOderDrugList(res.getData().getC_patient_drug_suggest_list()));
							adapter.notifyDataSetChanged();
						}
						if (adapter.getDataSet() != null && adapter.getDataSet().size() > 0) {
							layout_empty.setVisibility(View.GONE);
							swipeListView.setVisibility(View.VISIBLE);
						} else {
							layout_empty.setVisibility(View.VISIBLE);
							swipeListView.setVisibility(View.GONE);
						}
					} else {
						UIHelper.ToastMessage(PlanMedicineOrderActivity.this, String.valueOf(msg.obj));
					}
				}
				break;
			}
		};
	};

	public void onLeftClick(View view) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// position indexes the adapter data directly. data refers to the list entry itself, so the
		// usage choice below changes that entry in place.
		final DrugResult data = adapter.getDataSet().get(position);
		final EditDrugDialog dialog = new EditDrugDialog(PlanMedicineOrderActivity.this,data);
		dialog.setAddListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PlanMedicineOrderActivity.this,PlanMedicineSetActivity.class);
				// The entry goes to PlanMedicineSetActivity through LruCacheManager under that
				// class's simple name, not through the intent. The edited copy comes back through
				// onActivityResult under request code 100.
				LruCacheManager.getInstance().put(PlanMedicineSetActivity.class.getSimpleName(), data);
				startActivityForResult(intent, 100);
				dialog.dismiss();
			}
		});
		// Choosing a usage overwrites method, patients, quantity, period and times. period is the
		// usage's number and unit joined by a space, and the display title is rebuilt from those
		// parts plus the period text.
		dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EditDrugAdapter drugAdapter = (EditDrugAdapter)parent.getAdapter();
				UsageList usage=drugAdapter.getItem(position);
				data.setMethod(usage.getMethod());
				data.setPatients(usage.getPatients());
				data.setQuantity(usage.getQuantity());
				data.setPeriod(usage.period.number+" "+usage.period.unit);
				data.setTimes(String.valueOf(usage.times));
				String title = usage.patients + " " + usage.method + " " + usage.period.text + usage.times + "次  每次" + usage.quantity;
				data.setTitle(title);
				adapter.notifyDataSetChanged();
			}
		});
		dialog.setCancelListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// A long press asks for confirmation, then removes every entry with this drug id.
		// Returning true consumes the press so no item click follows.
		final DrugResult bean = adapter.getDataSet().get(position);
		CustomDialog customDialog = new CustomDialog.Builder(this,new CustomDialog.CustomClickEvent() {
					
						@Override
						public void onDismiss(CustomDialog customDialog) {
							customDialog.dismiss();
						}
						
						@Override
						public void onClick(CustomDialog customDialog) {
							deleteDoctor(String.valueOf(bean.getDrugId()));
							customDialog.dismiss();
						}
					}).setMessage("你确定要删除吗？").setPositive("确定")
							.setNegative("取消").create();
		customDialog.show();
		return true;
	}
}
