/*
 * Shows one order's details. onCreate reads the order id from the intent, shows the shared
 * progress dialog and asks HttpCommClient for the order, passing mHandler and GET_ORDER_DETAIL so
 * the reply comes back as a message. The handler closes the dialog and, on a successful reply,
 * keeps the response in res and fills the patient, status, service type, price and avatar views.
 * It also builds the doctor list adapter. The patient row opens ConsultPatientActivity with the
 * patient id from that reply, and a tap on a doctor opens DoctorInfoActivity for the doctor at the
 * same position in res.
 */
package com.bellalia.dgroupdoctor.ui.patientcase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.OrderDoctorAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.OrderDetailNewResponse;
import com.bellalia.dgroupdoctor.http.bean.OrderDoctorBean;
import com.bellalia.dgroupdoctor.ui.circle.DoctorInfoActivity;
import com.bellalia.dgroupdoctor.ui.consultation.ConsultPatientActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	private NoScrollerListView doctor_group_list;
	private Button back_btn;
	private TextView title;
	private TextView order_status;
	private Context mContext;
	private TextView order_no;
	private ImageView img_selected;
	private TextView img_title;
	private TextView price;
	private String orderId;
	private ImageView gender;
	private TextView age;
	private TextView area;
	private OrderDetailNewResponse res;
	private ImageView patient_img;
	private TextView patient_name;
	private LinearLayout item_lay;
	private String patientId;
	private String patientUserId;
	private OrderDoctorAdapter adapter;
	/**
	 * Message code the request is tagged with; the handler acts only on messages with this what
	 * value.
	 */
	private final int GET_ORDER_DETAIL = 6901;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail_new);
		// initView has to run before the request because it reads orderId from the intent; with no
		// "orderId" extra the request is made with null.
		initView();
		mDialog.show();
		HttpCommClient.getInstance().orderDetail(this, mHandler, GET_ORDER_DETAIL, orderId);
		
	}
	private void initView(){
		mContext = this;
		back_btn = getViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		title = getViewById(R.id.title);
		title.setText("订单详情");
		order_no = getViewById(R.id.order_no);
		order_status = getViewById(R.id.order_status);
		img_selected = getViewById(R.id.img_selected);
		img_title = getViewById(R.id.img_title);
		price = getViewById(R.id.price);
		doctor_group_list = getViewById(R.id.doctor_group_list);
		doctor_group_list.setOnItemClickListener(this);
		orderId = getIntent().getStringExtra("orderId");
		patient_name = getViewById(R.id.patient_name);
		patient_img = getViewById(R.id.patient_img);
		gender = getViewById(R.id.gender);
		age = getViewById(R.id.age);
		area = getViewById(R.id.area);
		item_lay = getViewById(R.id.item_lay);
		item_lay.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.item_lay:
			Intent intent = new Intent(this,ConsultPatientActivity.class);
			// patientId is filled in only by a successful detail reply, so a tap before then
			// passes null.
			intent.putExtra("patientId",patientId);
			startActivity(intent);
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent(this, DoctorInfoActivity.class);
		i.putExtra("ownerId", UserSp.getInstance().getUserId(""));
		// The list has no adapter until a successful reply is handled, so a row can be tapped only
		// after res is set; the position indexes the same doctor list the adapter was given.
		i.putExtra("friendId", ((OrderDoctorBean) res.getData().getDoctors().get(position)).getUserId());
		startActivity(i);
		
	}
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case GET_ORDER_DETAIL:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// arg1 carries the request result: 1 is handled as a reply in obj, and any other
				// value shows obj as text in a toast.
				int respRet = msg.arg1;
				switch (respRet) {
				case 1:
					if (msg.obj != null) {
						res = (OrderDetailNewResponse) msg.obj;
						if(res.isSuccess() && res.getData() != null){
							patientUserId = res.getData().getPatientUserId();
							patientId = res.getData().getPatientId();
							patient_name.setText(res.getData().getPatientName());
							String status = "";
							// Order status codes 1 to 5 each map to a label; any other code leaves
							// the status text empty.
							if(res.getData().getOrderStatus() == 1){
								status = "待预约";
							}else if (res.getData().getOrderStatus() == 2){
								status = "待支付";
							}else if (res.getData().getOrderStatus() == 3){
								status = "已支付";
							}else if (res.getData().getOrderStatus() == 4){
								status = "已完成";
							}else if(res.getData().getOrderStatus() == 5){
								status = "已取消";
							}
							order_status.setText(status);
							// Sex 1 shows the boy icon with a blue age colour and 2 the girl icon
							// with pink; any other value hides the icon and leaves the age colour
							// as it was.
							if(res.getData().getSex()==1){
								gender.setImageResource(R.drawable.boy);
								gender.setVisibility(View.VISIBLE);
								age.setTextColor(getResources().getColor(R.color.age_bule));
							}else if(res.getData().getSex()==2){
								gender.setImageResource(R.drawable.girl);
								gender.setVisibility(View.VISIBLE);
								age.setTextColor(getResources().getColor(R.color.age_pink));
							}else{
								gender.setVisibility(View.GONE);
							}
							age.setText(res.getData().getAgeStr());
							area.setText(res.getData().getArea());
							// The adapter takes the order status at construction, so each handled
							// reply builds a new adapter rather than updating the old one.
							adapter = new OrderDoctorAdapter(mContext,res.getData().getOrderStatus());
							doctor_group_list.setAdapter(adapter);
							adapter.setDataSet(res.getData().getDoctors());
							adapter.notifyDataSetChanged();
							// Order type 1 picks title and icon by pack type (1 or 2); types 2 and
							// 5 change only the title, so the image stays as the layout set it;
							// any other type leaves both unchanged.
							if(res.getData().getOrderType() == 1){
								if(res.getData().getPackType() == 1){
									img_title.setText("图文咨询");
									img_selected.setImageResource(R.drawable.comment);
								}else if(res.getData().getPackType() == 2){
									img_title.setText("电话咨询");
									img_selected.setImageResource(R.drawable.free_chat);
								}
							}else if (res.getData().getOrderType() == 2){
								img_title.setText("患者报道");
							}else if (res.getData().getOrderType() == 3){
								img_title.setText("在线门诊");
								img_selected.setImageResource(R.drawable.menzhen);
							}else if (res.getData().getOrderType() == 4){
								img_title.setText("关怀计划");
								img_selected.setImageResource(R.drawable.healthcare);
							}else if (res.getData().getOrderType() == 5){
								img_title.setText("随访");
							} else if (res.getData().getOrderType() == 7) {
								img_title.setText("远程会诊");
								img_selected.setImageResource(R.drawable.huizhen);
							}
							// The price is appended as-is after the currency sign and a space,
							// with no number formatting.
							price.setText("￥ " + res.getData().getPrice());
							String headPic = res.getData().getHeadPicFileName();
							// The avatar URL is built from the patient user id and the picture
							// file name; an empty result shows the default picture instead of
							// loading anything.
							String headUrl = StringUtils.getAvatarUrl(
									res.getData().getPatientUserId(), headPic);
							if (!TextUtils.isEmpty(headUrl)) {
								ImageLoader.getInstance().displayImage(headUrl,
										patient_img);
							} else {
								patient_img.setImageResource(R.drawable.doctor_normal);
							}
							
							order_no.setText("订单号："+res.getData().getOrderNo());
						}
					}
					break;
				default:
					// String.valueOf turns obj into text, so a null obj is shown as "null".
					UIHelper.ToastMessage(OrderDetailActivity.this,
							String.valueOf(msg.obj));
					break;
				}
				break;
			}
		}
		
	};
}
