/*
 * Edits one field of a care plan (price, name or description), chosen by the "from" extra, and
 * sends the change to the server. onCreate prefills all three boxes from the extras and shows only
 * the box for that mode. In price mode it also requests the allowed fee range for the group. The
 * submit click validates the input and posts an update through HttpCommClient. Both server replies
 * come back through mHandler, and a successful update hands the edited values to the caller under
 * a mode-specific result code.
 */
package com.bellalia.dgroupdoctor.ui.health;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.BaseResponse;
import com.bellalia.dgroupdoctor.http.bean.GetGroupFeeResponse;

/**
 * 修改管理计划入口
 * 
 */
public class PlanEditInfoActivity extends BaseActivity implements
		View.OnClickListener {

	
	/**
	 * Message codes passed to HttpCommClient and echoed back in msg.what, letting mHandler tell
	 * the fee-range reply from the update reply.
	 */
	private final int GETGROUPFEE = 0x17;
	private final int QUERYCARETEMPLATEDETAIL = 2342;
	private String careName,price,from,description,id,groupId;
	private Button btn_submit;
	private EditText edit_name,edit_price,edit_desc;
	private TextView tv_title,tv_fanwei;
	/**
	 * carePlanMin and carePlanMax stay 0 until the fee reply arrives; RESULT_CODE stays 0 unless
	 * from matches one of the three modes.
	 */
	private int carePlanMax,carePlanMin,RESULT_CODE = 0;
	/**
	 * Result codes handed to the caller through setResult, one per mode, so it knows which field
	 * was edited.
	 */
	public final static int RESULT_PRICE = 123;
	public final static int RESULT_NAME = 124;
	public final static int RESULT_DESC = 125;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_plan_edit_info_price_layout);
		from = getIntent().getStringExtra("from");
		id = getIntent().getStringExtra("id");
		groupId = getIntent().getStringExtra("groupId");
		price = getIntent().getStringExtra("price");
		description = getIntent().getStringExtra("description");
		careName = getIntent().getStringExtra("careName");
		
		tv_fanwei = (TextView) getViewById(R.id.tv_fanwei);
		tv_fanwei.setVisibility(View.GONE);
		
		tv_title = (TextView) getViewById(R.id.tv_title);
		edit_price = (EditText) getViewById(R.id.edit_price);
		edit_desc = (EditText) getViewById(R.id.edit_desc);
		edit_name = (EditText) getViewById(R.id.edit_name);
		
		btn_submit = (Button) getViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		
		// All three boxes are prefilled even though only one is shown, because submit reads every
		// box and so sends the current values of the hidden fields as well.
		if(!TextUtils.isEmpty(price))
		edit_price.setText(price);
		if(!TextUtils.isEmpty(description))
	    edit_desc.setText(description);
		if(!TextUtils.isEmpty(careName))
		edit_name.setText(careName);
		
		if("price".equals(from)){
			RESULT_CODE = RESULT_PRICE;
			edit_price.setVisibility(View.VISIBLE);
			edit_desc.setVisibility(View.GONE);
			edit_name.setVisibility(View.GONE);
			tv_title.setText("修改价格");
			if (mDialog != null) {
                mDialog.show();
            }
			// Only price mode fetches the allowed range; the reply lands in mHandler under
			// GETGROUPFEE, where the dialog shown above is dismissed.
			HttpCommClient.getInstance().getGroupFee(context,mHandler,GETGROUPFEE,groupId);
		}
		if("name".equals(from)){
			RESULT_CODE = RESULT_NAME;
		    edit_name.setVisibility(View.VISIBLE);
		    edit_price.setVisibility(View.GONE);
		    edit_desc.setVisibility(View.GONE);
		    tv_fanwei.setVisibility(View.GONE);
		    tv_title.setText("修改名称");
		}
		if("description".equals(from)){
			RESULT_CODE = RESULT_DESC;
			edit_desc.setVisibility(View.VISIBLE);
			edit_price.setVisibility(View.GONE);
			edit_name.setVisibility(View.GONE);
		    tv_fanwei.setVisibility(View.GONE);
			tv_title.setText("修改简介");
		}
	}
	
	public void onLeftClick(View view) {
		finish();
	}
	
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case QUERYCARETEMPLATEDETAIL:
            	if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            	// arg1 == 1 marks a completed request; otherwise obj holds error text that is
            	// toasted. A reply that is not isSuccess() leaves the screen open with no message.
            	if(msg.arg1 == 1){
            		if(msg.obj ==null)
            			return;
            		BaseResponse res = (BaseResponse) msg.obj;
            		if(res.isSuccess()){
            			UIHelper.ToastMessage(PlanEditInfoActivity.this, "修改成功！");
            			Intent intent = new Intent();
            			// The returned price is the already converted fen string, e.g. typing 80
            			// sends back "8000".
            			intent.putExtra("price",price);
            			intent.putExtra("careName",careName);
            			intent.putExtra("description",description);
            			setResult(RESULT_CODE,intent);
            			finish();
            		}
            	}else{
            		UIHelper.ToastMessage(PlanEditInfoActivity.this, String.valueOf(msg.obj));
            	}
            	break;
            case GETGROUPFEE:
            	if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            	if(msg.arg1 == 1){
            		if(msg.obj ==null)
            			return;
            		GetGroupFeeResponse res = (GetGroupFeeResponse) msg.obj;
            		if(res.isSuccess() && res.getData() != null){
            			carePlanMin = res.getData().getCarePlanMin();
            			carePlanMax = res.getData().getCarePlanMax();
            			// When the maximum is 0 or less the label stays hidden, and because
            			// carePlanMax is then not above 0, submit skips the range check.
            			if(carePlanMin >= 0 && carePlanMax > 0){
            				// The server range is in fen, the same unit the submit step sends.
            				// Dividing by 100 gives the whole-unit bounds the user types against,
            				// e.g. 5000 and 20000 become 50 and 200. The minimum is rounded up and
            				// the maximum down, so a minimum of 1999 shows as 20.
            				carePlanMin = (carePlanMin + 99)/100;
            				carePlanMax = carePlanMax/100;
            				tv_fanwei.setVisibility(View.VISIBLE);
                			tv_fanwei.setText("价格范围：" + carePlanMin + "-" + carePlanMax);
            			}else{
            				tv_fanwei.setVisibility(View.GONE);
            			}
            		}
            	}else{
            		UIHelper.ToastMessage(PlanEditInfoActivity.this, String.valueOf(msg.obj));
            	}
            	break;
            }
        }
    };
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// All three boxes are read whatever the mode, so the update request always carries
			// name, price and description together.
			price = edit_price.getText().toString();
			careName = edit_name.getText().toString();
			description = edit_desc.getText().toString();
			if("price".equals(from) && TextUtils.isEmpty(price)){
				UIHelper.ToastMessage(this, "价格不能为空，请输入");
				return;
			}
			// Allows one to nine digits only, so signs, decimals and spaces are rejected and
			// parseInt cannot overflow: 999999999 is below Integer.MAX_VALUE.
			if("price".equals(from) && !price.matches("\\d{1,9}")){
				UIHelper.ToastMessage(this, "价格格式不正确，请重新输入");
				return;
			}
			// The range check runs only once a positive maximum has arrived; before the fee reply,
			// or after it failed, any well-formed price passes. With a range of 50-200, typing 30
			// or 250 is refused and 120 passes.
			if("price".equals(from) && carePlanMax > 0 && (Integer.parseInt(price) < carePlanMin || Integer.parseInt(price) > carePlanMax)){
				UIHelper.ToastMessage(this, "修改价格不在价格范围内，请重新输入");
				return;
			}
			if("name".equals(from) && TextUtils.isEmpty(careName)){
				UIHelper.ToastMessage(this, "名称不能为空，请输入");
				return;
			}
			if("description".equals(from) && TextUtils.isEmpty(description)){
				UIHelper.ToastMessage(this, "简介不能为空，请输入");
				return;
			}
			// 价格以分为单位提交
			if(!TextUtils.isEmpty(price)){
				price = String.valueOf(Integer.parseInt(price)*100);
			}
			if (mDialog != null) {
                mDialog.show();
            }
			// The reply comes back to mHandler as QUERYCARETEMPLATEDETAIL, which returns the
			// edited values and closes the screen on success.
			HttpCommClient.getInstance().packCareUpdate(context, mHandler,
					QUERYCARETEMPLATEDETAIL, id, careName, price, description,null);
			break;

		default:
			break;
		}
	}

}
