/*
 * Bottom-anchored dialog showing one drug's header (title, manufacturer, pack specification and
 * image) above a list of its usage options. onCreate fills the header from the
 * FindPackDrugViewData given to the constructor. It then asks HttpCommClient for the drug's
 * usages, passing mHandler and the GETUSAGEBYID code. The reply comes back as a Message on
 * mHandler, which turns it into one list row per usage through getItemData and refreshes the
 * adapter. Row taps mark the selection and forward to the caller's item listener; the cancel and
 * add-usage controls forward to their own listeners and leave closing to the caller.
 */
package com.bellalia.healthplanlibrary.doctor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.adapter.EditDrugAdapter;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.FindPackDrugViewData;
import com.bellalia.healthplanlibrary.doctor.http.bean.GetUsageByDrugIdData;
import com.bellalia.healthplanlibrary.doctor.http.bean.GetUsageByDrugIdResponsne;
import com.bellalia.healthplanlibrary.doctor.http.bean.Usages;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EditDrugDialog extends Dialog implements View.OnClickListener{

	private Context mContext;
	private TextView tv_name,tv_company,tv_info;
	private RelativeLayout layout_add_usage;
	private NoScrollerListView listview;
	private EditDrugAdapter adapter;
	private View.OnClickListener addListener,cancelListener;
	private AdapterView.OnItemClickListener onItemClickListener;
	private FindPackDrugViewData data;
	private int executeTime;
	/**
	 * Message code sent with the usage request and checked in handleMessage to route the reply.
	 */
	private final  int GETUSAGEBYID = 23333;
	/**
	 * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that builds the dialog, and the adapter updates below run there. arg1 equal to 1 means obj
	 * should hold the response; any other arg1 treats obj as error text.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GETUSAGEBYID:
				if(msg.arg1 == 1){
					if(msg.obj!=null){
						GetUsageByDrugIdResponsne res = (GetUsageByDrugIdResponsne)msg.obj;
						if(res.isSuccess()){
							if(res.getData()!=null){
								// Uses the data field; the request is only sent when data is
								// non-null.
								adapter.setDataSet(getItemData(data,res.getData()));
								adapter.notifyDataSetChanged();
							}
						}
					}
				}else{
					// String.valueOf turns a null obj into the text "null" instead of throwing.
					UIHelper.ToastMessage(mContext, String.valueOf(msg.obj));
				}
				
				break;
			}
		}; };
	private ImageView btn_cancel,head_img;

	/**
	 * This constructor leaves data null, so onCreate skips the header and the request, and the
	 * list stays empty.
	 */
	public EditDrugDialog(Context context,int resource) {
		super(context, resource);
		this.mContext = context;
	}

	public EditDrugDialog(Context context,FindPackDrugViewData data) {
		super(context, R.style.bottom_dialog);
		this.mContext = context;
		this.data = data;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dialog_drug);

		Window win = this.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.5f;
		win.setGravity(Gravity.BOTTOM);
		win.setAttributes(lp);
		win.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_company = (TextView) findViewById(R.id.tv_company);
		tv_info = (TextView) findViewById(R.id.tv_info);
		head_img = (ImageView)findViewById(R.id.head_img);
		btn_cancel = (ImageView)findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		layout_add_usage = (RelativeLayout) findViewById(R.id.layout_add_usage);
		layout_add_usage.setOnClickListener(this);
		adapter = new EditDrugAdapter(mContext);
		listview = (NoScrollerListView) findViewById(R.id.listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Selection is only marked when a caller listener is set; without one, taps change
				// nothing.
				if(onItemClickListener != null){
					adapter.setSelPosition(arg2);
					adapter.notifyDataSetChanged();
					onItemClickListener.onItemClick(arg0, arg1, arg2, arg3);
				}
			}
		});
		listview.setAdapter(adapter);

		if(data != null){
			tv_name.setText(data.getTitle());
			tv_company.setText(data.getManufacturer());
			tv_info.setText(data.getPackSpecification());
			ImageLoader.getInstance().displayImage(data.getImageUrl(), head_img, CommonUitls.getOptions());
			// The goods id is sent as a string.
			HttpCommClient.getInstance().getUsageByDrugId(mContext, mHandler,GETUSAGEBYID, String.valueOf(data.getGoodsId()));
		}
	}
	
	/**
	 * Copies the ten drug fields from data into a new row for each usage and attaches that usage.
	 * For example, three usages give three rows with the same title and goodsId, differing only in
	 * usage. A null response or an empty usage list gives an empty list, which clears the adapter.
	 */
	private List<FindPackDrugViewData> getItemData(FindPackDrugViewData data ,GetUsageByDrugIdData drugIdData){
		List<FindPackDrugViewData> list = new CopyOnWriteArrayList<>();
		if(drugIdData!=null){
			List<Usages> usages = drugIdData.getUsages();
			if(usages!=null&&usages.size()>0){
				for(Usages u:usages){
					FindPackDrugViewData drugViewData = new FindPackDrugViewData();
					drugViewData.setManufacturer(data.getManufacturer());
					drugViewData.setGeneralName(data.getGeneralName());
					drugViewData.setImageUrl(data.getImageUrl());
					drugViewData.setGoodsId(data.getGoodsId());
					drugViewData.setPackSpecification(data.getPackSpecification());
					drugViewData.setReminder(data.getReminder());
					drugViewData.setDateSeq(data.getDateSeq());
					drugViewData.setTitle(data.getTitle());
					drugViewData.setTotalQuantity(data.getTotalQuantity());
					drugViewData.setPosition(data.getPosition());
					drugViewData.setUsage(u);
					list.add(drugViewData);
				}
			}
		}
		return list;
	}
	
	
	/**
	 * Touches that no view inside the dialog consumes close it and are reported as handled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dismiss();
		return true;
	}

	@Override
	public void onClick(View v) {
		int rId = v.getId();
		if(rId == R.id.btn_cancel){
			if(cancelListener!=null){
				cancelListener.onClick(v);
			}
		}else if(rId == R.id.layout_add_usage){
			if(addListener!=null){
			addListener.onClick(v);
			}
		}
	}
	




	public View.OnClickListener getAddListener() {
		return addListener;
	}

	public void setAddListener(View.OnClickListener addListener) {
		this.addListener = addListener;
	}

	public View.OnClickListener getCancelListener() {
		return cancelListener;
	}

	public void setCancelListener(View.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	public AdapterView.OnItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public int getExecuteTime() {
		return executeTime;
	}

	public void setExecuteTime(int executeTime) {
		this.executeTime = executeTime;
	}

}
