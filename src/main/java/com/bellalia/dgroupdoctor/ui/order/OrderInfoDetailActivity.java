/*
 * Shows one order's details and lets the doctor open the chat that belongs to it. onCreate builds
 * the views, reads orderId from the Intent and asks the server for the order detail. The reply
 * comes back through mHandler, which fills the patient, status, type, price and doctor list, and
 * keeps the fields that the click handlers use later. Pressing the handle button sends a
 * handle-order call. Its reply gives a message group id, a second request turns that id into an
 * order type, and that type decides which chat screen opens.
 */
package com.bellalia.dgroupdoctor.ui.order;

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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.OrderDoctorAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.HandelOrderResponse;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.OrderDetailNewResponse;
import com.bellalia.dgroupdoctor.ui.circle.DoctorInfoActivity;
import com.bellalia.dgroupdoctor.ui.patientcase.PatientCourseActivity;
import com.bellalia.im.httppolling.activities.Doctor2PatientBookingChatActivity;
import com.bellalia.im.httppolling.activities.Doctor2PatientChatActivity;
import com.bellalia.im.httppolling.activities.Doctor2PatientConsultationChatActivity;
import com.bellalia.im.httppolling.activities.Doctor2PatientFeeItemChatActivity;
import com.bellalia.im.httppolling.activities.Doctor2PatientHealthPlanChatActivity;
import com.bellalia.im.httppolling.activities.Doctor2PatientTreatChatActivity;
import com.bellalia.im.httppolling.activities.FollowTableChatActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

/**
 * Serves as the click listener for the back button, the patient row and the handle button, and as
 * the item listener for the doctor list. mHandler receives the results of both server calls.
 */
public class OrderInfoDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Button back_btn;
    private TextView title;
    private ImageView img_selected;
    private TextView img_title;
    private TextView patient_name;
    private ImageView patient_img,gender;
    private TextView age,area;
    private TextView price;
    private TextView order_no;
    private TextView order_status;
    private LinearLayout item_lay;
    private NoScrollerListView doctor_group_list;
    private OrderDoctorAdapter adapter;
    private Context mContext;
    private String orderId;
    /**
     * illHistoryInfoId is copied from the detail reply and passed on as the mIllHistoryInfoId
     * extra when the patient row is tapped.
     */
    private String status,illHistoryInfoId;
    
    /**
     * Request code passed to orderDetail; the reply comes back with it as msg.what, and mHandler
     * uses it to tell this reply from the handle-order reply.
     */
    private final int GET_ORDER_DETAIL = 6901;
    /**
     * Stays null until the detail reply arrives. The patient-row click checks it for that reason.
     */
    private OrderDetailNewResponse res;
    private String patientId;
    private TextView tv_handle;
    /**
     * Request code for handelOrder, matched as msg.what in mHandler.
     */
    private final int HANDELORDER_CODE=5362;
    //订单类型
    private String orderType="";
    //套餐类型
    private int packType;
    /**
     * patientName goes to the health-plan, follow-up and fee-item chats, while patientUserName
     * goes to the plain, treat and booking chats.
     */
    private String patientName;
    private String patientUserName;
    private String patientUserId;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before the request, because it reads orderId from the Intent and the
		// request needs that id.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_info_detail_new);
		initView();
		// The loading dialog opened here is dismissed by mHandler when the GET_ORDER_DETAIL reply
		// arrives.
		mDialog.show();
		HttpCommClient.getInstance().orderDetail(this, mHandler, GET_ORDER_DETAIL, orderId);
	}

	/**
	 * Binds the views, registers this activity as their listener and reads the orderId and status
	 * extras. Nothing here depends on server data.
	 */
	private void initView() {
		mContext = this;
        back_btn = (Button) getViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        title = (TextView) getViewById(R.id.title);
        title.setText("订单详情");
        order_no = (TextView) getViewById(R.id.order_no);
        order_status = (TextView) getViewById(R.id.order_status);
        img_selected = (ImageView) getViewById(R.id.img_selected);
        img_title = (TextView) getViewById(R.id.img_title);
        price = (TextView) getViewById(R.id.price);
        doctor_group_list = (NoScrollerListView) getViewById(R.id.doctor_group_list);
        doctor_group_list.setOnItemClickListener(this);
        orderId = getIntent().getStringExtra("orderId");
        status = getIntent().getStringExtra("status");
        patient_name = (TextView) getViewById(R.id.patient_name);
        patient_img = (ImageView) getViewById(R.id.patient_img);
        gender = (ImageView) getViewById(R.id.gender);
        age = (TextView) getViewById(R.id.age);
        area = (TextView) getViewById(R.id.area);
        item_lay = (LinearLayout) getViewById(R.id.item_lay);
        item_lay.setOnClickListener(this);
        tv_handle = (TextView) findViewById(R.id.tv_handle);
        tv_handle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.item_lay:
			// Until a detail reply with at least one doctor has been stored, tapping the patient
			// row does nothing, because the course screen needs the first doctor's user id.
			if (res == null || res.getData() == null || res.getData().getDoctors() == null
					|| res.getData().getDoctors().isEmpty()) {
				break;
			}
			Intent intent = new Intent(this, PatientCourseActivity.class);
			intent.putExtra("patientId", patientId);
			// Only the first doctor in the list is passed as doctorId, whatever the size of the
			// doctor group.
			intent.putExtra("doctorId", res.getData().getDoctors().get(0).getUserId());
			intent.putExtra("mIllHistoryInfoId", illHistoryInfoId);
			startActivity(intent);
			break;
			
		case R.id.tv_handle:
			if (mDialog != null) {
				mDialog.show();
			}
			// Both the stored user id and orderId are turned into ints with Integer.parseInt, so
			// both must hold decimal integer text.
			int userid=Integer.parseInt(UserSp.getInstance(context).getUserId(""));
			HttpCommClient.getInstance().handelOrder(context, mHandler, HANDELORDER_CODE, Integer.parseInt(orderId), userid);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		 Intent intent=new  Intent(this, DoctorInfoActivity.class);
		 intent.putExtra("ownerId", UserSp.getInstance().getUserId(""));
		 intent.putExtra("friendId", res.getData().getDoctors().get(position).getUserId());
		 startActivity(intent);
	}
	
	
	
    /**
     * The no-argument Handler binds to the Looper of the thread that runs the field initialiser,
     * which is the one that builds the activity. For that reason handleMessage can touch views
     * directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case GET_ORDER_DETAIL:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // arg1 equal to 1 marks a delivered reply with the response object in obj. Any
                // other value puts a message in obj, and it is shown as a toast.
                if (msg.arg1 == 1) {
                    if (msg.obj != null) {
                         res = (OrderDetailNewResponse) msg.obj;
                        // A reply that is not successful or that has no data leaves every view as
                        // the layout defined it. The dialog has already been dismissed above.
                        if (res.isSuccess() && res.getData() != null) {
                        	// The order type is kept as a string by appending "", so a type of 3
                        	// is stored as "3".
                        	orderType=res.getData().getOrderType()+"";
                        	packType=res.getData().getPackType();
                        	
                        	patientName=res.getData().getPatientName();
                        	patientUserName=res.getData().getPatientUserName();
                        	patientUserId=res.getData().getPatientUserId();
                        	patientId =res.getData().getPatientId();
                        	
                            patient_name.setText(patientName);
                            illHistoryInfoId = res.getData().getIllHistoryInfoId();
                    		// Status codes other than 1 to 7 and 10, for example 8, leave text
                    		// empty, so the status view is cleared.
                    		String text = "";
                    		tv_handle.setText("咨询详情");
                            if (res.getData().getOrderStatus() == 1) {
                                text = "待预约";
                            } else if (res.getData().getOrderStatus() == 2) {
                                text = "待支付";
                                
                            } else if (res.getData().getOrderStatus() == 3) {
                                text = "已支付";
                            } else if (res.getData().getOrderStatus() == 4) {
                                text = "已完成";
                            } else if (res.getData().getOrderStatus() == 5) {
                                text = "已取消";
                            } else if (res.getData().getOrderStatus() == 6) {
                                text = "进行中";
                            }else if (res.getData().getOrderStatus() == 7) {
                                text = "待完善";
                            }else if (res.getData().getOrderStatus() == 10) {
                                text = "预约成功";
                            }
                            order_status.setText(text);
                            // Sex 1 shows the boy icon with a blue age colour and sex 2 shows the
                            // girl icon with a pink one. Any other value hides the gender icon and
                            // leaves the age colour unchanged.
                            if (res.getData().getSex() == 1) {
                                gender.setImageResource(R.drawable.boy);
                                gender.setVisibility(View.VISIBLE);
                                age.setTextColor(getResources().getColor(R.color.age_bule));
                            }else if(res.getData().getSex() == 2){
                                gender.setImageResource(R.drawable.girl);
                                gender.setVisibility(View.VISIBLE);
                                age.setTextColor(getResources().getColor(R.color.age_pink));
                            }else{
                            	gender.setVisibility(View.GONE);
                            }
                            age.setText(res.getData().getAgeStr());
                            area.setText(res.getData().getArea());
                            // A new adapter is built on each detail reply because it is created
                            // with the order type. The doctors list is then set and the list is
                            // refreshed.
                            adapter = new OrderDoctorAdapter(mContext, res.getData().getOrderType());
                            doctor_group_list.setAdapter(adapter);
                            adapter.setDataSet(res.getData().getDoctors());
                            adapter.notifyDataSetChanged();
                            
                            // Type 1 depends on packType: 1 gives text consultation and 2 gives
                            // phone consultation, and any other packType leaves the title and icon
                            // as the layout set them. Type 12 reuses the fee-item icon. Types not
                            // listed, such as 6, also leave both unchanged.
                            if (res.getData().getOrderType() == 1) {
                            	if(res.getData().getPackType()==1){//  图文
                                  img_title.setText("图文咨询");
                                  img_selected.setImageResource(R.drawable.comment);
                            	}else if(res.getData().getPackType()==2){//  电话
                            	  img_title.setText("电话咨询");
                                  img_selected.setImageResource(R.drawable.phone_call);
                            	}
                            	
                            } else if (res.getData().getOrderType() == 2) {
                                img_title.setText("患者报道");
                                img_selected.setImageResource(R.drawable.icon_patient_report);
                            } else if (res.getData().getOrderType() == 3) {
                                img_title.setText("在线门诊");
                                img_selected.setImageResource(R.drawable.jinrimenzhen);
                            } else if (res.getData().getOrderType() == 4) {
                                img_title.setText("关怀计划");
                                img_selected.setImageResource(R.drawable.healthcare);
                            } else if (res.getData().getOrderType() == 5) {
                                img_title.setText("随访");
                                img_selected.setImageResource(R.drawable.followup);
                            } else if (res.getData().getOrderType() == 7) {
                                img_title.setText("远程会诊");
                                img_selected.setImageResource(R.drawable.huizhen);
                            }else if (res.getData().getOrderType() == 9) {
                                img_title.setText("预约名医");
                                img_selected.setImageResource(R.drawable.booking_doctor);
                            }else if (res.getData().getOrderType() == 10) {
                                img_title.setText("收费单");
                                img_selected.setImageResource(R.drawable.fee_item);
                            } else if (res.getData().getOrderType()==12) {
                                img_title.setText("积分问诊");
                                img_selected.setImageResource(R.drawable.fee_item);
                            }
                            
                            
                            // The handle button needs a message group id. With one present, it is
                            // shown for status 2 only when the order type is 7, hidden for status
                            // 1, and shown for every other status. Without an id it is always
                            // hidden.
                            if (!TextUtils.isEmpty(res.getData().getMsgGroupId())) {
                            	if (res.getData().getOrderStatus() == 2) {
                            		if(res.getData().getOrderType() == 7){
                            			tv_handle.setVisibility(View.VISIBLE);
                            		}else{
                            			tv_handle.setVisibility(View.GONE);	
                            		}
								}else if(res.getData().getOrderStatus() == 1){
									tv_handle.setVisibility(View.GONE);
								}else {
									tv_handle.setVisibility(View.VISIBLE);
								}
							}else {
								tv_handle.setVisibility(View.GONE);
							}
                            
                            // The price is divided by 100 before display. With packType 1, a price
                            // of 2500 reads as 25. With packType 12 the patient name and the point
                            // count are shown instead. For other pack types a timeLong of 15 adds
                            // "/15分钟", and a timeLong of 0 shows the price alone, or nothing for
                            // order type 2.
                            if(res.getData().getPackType()==1){//  图文
                                price.setText("￥ " +res.getData().getPrice() /100);
                            }else if(res.getData().getPackType()==12){
                            	//积分问诊
                            	price.setText(res.getData().getPatientName() +" "+res.getData().getPoint()+"积分/次");
                            }
                            else{//电话
                            	//这里进行判断是不是 患者报道
                            	if(res.getData().getTimeLong() == 0){
                                	//患者报道
                                	if(res.getData().getOrderType()==2){
                                		price.setText("");
                                	}else{
                                		price.setText("￥ " +res.getData().getPrice() /100);
                                	}
                                }else{
                                	price.setText("￥ " +res.getData().getPrice() /100 +"/"+res.getData().getTimeLong()+"分钟");
                                }
                            }
                            
                            String picFileName=res.getData().getHeadPicFileName();
                            // The avatar URL is built from the patient user id and the head
                            // picture file name. An empty result falls back to the default head
                            // drawable.
                            String picturl=StringUtils.getAvatarUrl(res.getData().getPatientUserId(), picFileName);
                            if(!TextUtils.isEmpty(picturl)){
                            	ImageLoader.getInstance().displayImage(picturl, patient_img);
                            }else{
                            	patient_img.setImageResource(R.drawable.ic_default_head);
                            }
                            
                            order_no.setText("订单号：" + res.getData().getOrderNo());
                        }
                    }
                } else {
                    // On failure obj holds the error text, and String.valueOf turns it into a
                    // toast message.
                    UIHelper.ToastMessage(OrderInfoDetailActivity.this, String.valueOf(msg.obj));
                }
                break;
            // Reply to the handle-order request sent from the handle button.
            case HANDELORDER_CODE:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (msg.arg1 == 1) {
                    if (msg.obj != null) {
                        // This local res is the handle-order reply and hides the detail field of
                        // the same name inside this case and the callback below. getMsgGroupId
                        // therefore reads the group id returned by the handle call.
                        HandelOrderResponse res = (HandelOrderResponse) msg.obj;
                        if (res.isSuccess()) {
                        	
                        	// The group id from the handle reply is sent as "gid" to look up the
                        	// order type that selects the chat screen.
                        	HashMap<String, String> map = new HashMap<>();
                            map.put("gid", res.getData().getMsgGroupId());

    						// The outcome of this lookup arrives in the callback as the raw
    						// jsonStr. Only the "orderType" string inside its "data" object is
    						// read.
    						QuiclyHttpUtils.request(Constants.GET_ORDERTYPEBYGID,
    								map,
    								BaseResponse.class,
    								new QuiclyHttpUtils.Callback<BaseResponse>() {

    									@Override
    									public void call(boolean success,
    											BaseResponse result, String jsonStr) {
    										
    										// On failure the toast appends jsonStr to the message.
    										if (!success) {
    											ToastUtil.showToast(context, "网络请求失败，请稍后再试"+jsonStr);
    										} else {
    											
    											// A reply without a data object or with bad JSON
    											// lands in the catch, which prints the trace and
    											// shows a failure toast; no screen opens.
    											try {
    												JSONObject responseJson = JSON.parseObject(jsonStr);
    												JSONObject responseData  = responseJson.getJSONObject("data");
    												// This local packType copies the field loaded with
    												// the detail, so the booking chat below receives
    												// the order's pack type.
    												int packType = OrderInfoDetailActivity.this.packType;
    												
            										// The type is compared as a string, so "3" and 3 are
            										// both matched by "3". Values with no branch below,
            										// such as "6" or "11", open no screen and show no
            										// message.
            										String getOrderType= responseData.getString("orderType");
            										
            										if("1".equals(getOrderType)){//图文
            											// Types "1", "2" and "12" all open the same plain
            											// chat with patientUserName. Only the comments tell
            											// them apart.
            											Doctor2PatientChatActivity.openUI( context,
        														patientUserName,
    															res.getData().getMsgGroupId(), patientUserId,orderId);
            										}else if("2".equals(getOrderType)){//电话
            											Doctor2PatientChatActivity.openUI( context,
        														patientUserName,
    															res.getData().getMsgGroupId(), patientUserId,orderId);
            										}
            										else if("3".equals(getOrderType)){
            											// The treat chat is built with the activity instance
            											// and patientUserName.
            											Doctor2PatientTreatChatActivity
                								.openUI(OrderInfoDetailActivity.this, patientUserName, res.getData().getMsgGroupId(), patientUserId, orderId);
            										}
            										else if("4".equals(getOrderType)){//关怀计划
            											// The health-plan chat receives patientName rather
            											// than patientUserName.
            											Doctor2PatientHealthPlanChatActivity
                								.openUI(OrderInfoDetailActivity.this, patientName, res.getData().getMsgGroupId(), patientUserId ,orderId);
            										}
            										else if("5".equals(getOrderType)){//随访
            											// Follow-up orders open the follow-up table chat
            											// with patientName.
            											FollowTableChatActivity
                								.openUI(OrderInfoDetailActivity.this, patientName, res.getData().getMsgGroupId(), patientUserId, orderId);
            										}
            										else if("7".equals(getOrderType)){//远程会诊
                										// The consultation chat receives an empty name and
                										// no patient user id, only the group id and orderId.
                										Doctor2PatientConsultationChatActivity.openUI(OrderInfoDetailActivity.this,
                    											"", res.getData().getMsgGroupId(), orderId);
                											
                										}
            										//预约名医
            										else if("9".equals(getOrderType)){
     												// Booking chats are the only ones that also receive
     												// packType, taken from the value loaded with the
     												// detail.
     												Doctor2PatientBookingChatActivity.openUI(context, patientUserName, res.getData().getMsgGroupId(),  patientUserId, orderId, packType);
     											}
            										//收费单
            										else if("10".equals(getOrderType)){
     												 // Fee-item orders open the fee-item chat with
     												 // patientName.
     												 Doctor2PatientFeeItemChatActivity.openUI(
            											OrderInfoDetailActivity.this, patientName, res.getData().getMsgGroupId(), patientUserId, orderId);
     											}
            										//积分问诊
    												else if("12".equals(getOrderType)){
        												Doctor2PatientChatActivity.openUI( context,
        														patientUserName,
    															res.getData().getMsgGroupId(), patientUserId,orderId);
        											}
    											  
            									} catch (Exception e) {
            										// A parse error, or a missing data object or
            										// orderType, ends here with the same toast as a
            										// failed request, and no screen opens.
            										e.printStackTrace();
            										ToastUtil.showToast(context, "网络请求失败，请稍后再试");
            									}
    										}
    									}
    								});
                        }
                    }
                } else {
                    // A failed handle-order reply puts its message in obj, and it is shown as a
                    // toast.
                    UIHelper.ToastMessage(OrderInfoDetailActivity.this, String.valueOf(msg.obj));
                }
                break;
            default:
                break;
            }
        }
    };

    
}
