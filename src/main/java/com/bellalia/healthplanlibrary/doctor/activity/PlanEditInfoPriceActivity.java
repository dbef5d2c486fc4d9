/*
 * Lets the user switch a health care plan between free and paid, set its price and its number of
 * help requests, and save the result to the server. onCreate reads the pack id, group id, price,
 * name, description and template detail object from the launching intent. findView then binds the
 * widgets and initView fills them, so findView must run first. Price edits go through
 * PlanEditInfoActivity and come back in onActivityResult, while help counts are picked in a dialog
 * and stored on the detail object. Submit sends packCareUpdate, and mHandler returns price, name
 * and description to the caller with RESULT_PRICE once the server reports success.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.UISwitchButton;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareTemplateDetailDataNew;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.DrugDayDialog;

import java.math.BigDecimal;

/**
 * 健康关怀计划-收费及求助次数设置页面
 */
public class PlanEditInfoPriceActivity extends BaseActivity implements View.OnClickListener {

    private final int GETGROUPFEE = 23;
    private final int QUERYCARETEMPLATEDETAIL = 2342;
    /**
     * Result code used in both directions: onActivityResult accepts it from PlanEditInfoActivity,
     * and this page sets it when the update succeeds.
     */
    public static final int RESULT_PRICE = 123;
    public static final int RESULT_NAME = 124;
    public static final int RESULT_DESC = 125;
    public static final int RESULT_DRUG = 126;
    private int RESULT_CODE;
    private RelativeLayout group_personal_data_top;
    private Button btn_back;
    private TextView tv_title;
    private TextView tv_right;

    private RelativeLayout layout_is_free;
    private UISwitchButton ispush_free;

    private RelativeLayout content_layout;
    private RelativeLayout free_layout;
    private RelativeLayout layout_give_three;
    private UISwitchButton ispush_give;
    private RelativeLayout layout_answer;
    private UISwitchButton ispush_answer;
    private RelativeLayout not_free_layout;

    private LinearLayout set_price_layout;
    private TextView tv_price;

    private LinearLayout layout_help;//求助次数
    private TextView tv_helpnum;
    private String helpTimes = "0";

    private String from;
    private String packId;
    private String groupId;
    /**
     * Price string from the intent, replaced by the value the price editor returns. Submit sends
     * it unless the free switch is on, in which case it sends "0" instead.
     */
    private String price;
    private String careName;
    private String description;
    /**
     * Template detail passed in by the caller. It supplies the shown price, help count, reply
     * count, name and description, and the count chosen in the help dialog is written back into it
     * for submit to read.
     */
    private CareTemplateDetailDataNew data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_plan_edit_info_layout);
        from = getIntent().getStringExtra("from");
        packId = getIntent().getStringExtra("id");
        groupId = getIntent().getStringExtra("groupId");
        price = getIntent().getStringExtra("price");
        description = getIntent().getStringExtra("description");
        careName = getIntent().getStringExtra("careName");
        data = (CareTemplateDetailDataNew) getIntent().getSerializableExtra("data");
        findView();
        initView();
    }

    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only the free switch changes the page: on shows free_layout and hides
            // not_free_layout, and off does the opposite. The give and answer switches share this
            // listener, but their ids match no branch, so toggling them changes only their own
            // checked state.
            if (buttonView.getId() == R.id.ispush_free) {
                if (isChecked) {
                    free_layout.setVisibility(View.VISIBLE);

                    not_free_layout.setVisibility(View.GONE);
                } else {
                    free_layout.setVisibility(View.GONE);
                    not_free_layout.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    private void initView() {
        ispush_free.setOnCheckedChangeListener(mOnCheckedChangeListener);
        ispush_answer.setOnCheckedChangeListener(mOnCheckedChangeListener);
        ispush_give.setOnCheckedChangeListener(mOnCheckedChangeListener);
        layout_help.setOnClickListener(this);
        set_price_layout.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        // The stored price, in hundredths, is shown with two decimal places, so "12345" shows
        // as ￥123.45. A non-numeric value throws NumberFormatException.
        tv_price.setText("￥" + BigDecimal.valueOf(Long.valueOf(data.getPrice()), 2).toPlainString());
        tv_helpnum.setText(data.getHelpTimes() + "次");

        // The give switch starts on only when the reply count parses to a number above zero. So
        // "3" turns it on, while null, "" or "0" leave it off.
        if (data != null && data.getReplyCount() != null && !data.getReplyCount().equals("") && Integer.valueOf(data.getReplyCount()) > 0){
            ispush_give.setChecked(true);
        }else{
            ispush_give.setChecked(false);
        }

        // The free state comes from the intent's price, not from the detail object. A null or
        // empty price, or one of 0 or less, counts as free.
        if (price == null || price.equals("") || Integer.valueOf(price) <= 0) {
            ispush_free.setChecked(true);
            free_layout.setVisibility(View.VISIBLE);
            not_free_layout.setVisibility(View.GONE);
        } else {
            ispush_free.setChecked(false);
            free_layout.setVisibility(View.GONE);
            not_free_layout.setVisibility(View.VISIBLE);
        }
    }

    private void findView() {
        group_personal_data_top = (RelativeLayout) this.findViewById(R.id.group_personal_data_top);
        btn_back = (Button) this.findViewById(R.id.btn_back);
        tv_title = (TextView) this.findViewById(R.id.tv_title);
        tv_right = (TextView) this.findViewById(R.id.btn_submit);

        layout_is_free = (RelativeLayout) this.findViewById(R.id.layout_is_free);
        ispush_free = (UISwitchButton) this.findViewById(R.id.ispush_free);

        content_layout = (RelativeLayout) this.findViewById(R.id.content_layout);
        free_layout = (RelativeLayout) this.findViewById(R.id.free_layout);
        layout_give_three = (RelativeLayout) this.findViewById(R.id.layout_give_three);
        ispush_give = (UISwitchButton) this.findViewById(R.id.ispush_give);

        layout_answer = (RelativeLayout) this.findViewById(R.id.layout_answer);
        // The answer row is always hidden, so the user cannot change ispush_answer on this page.
        layout_answer.setVisibility(View.GONE);
        ispush_answer = (UISwitchButton) this.findViewById(R.id.ispush_answer);

        not_free_layout = (RelativeLayout) this.findViewById(R.id.not_free_layout);
        set_price_layout = (LinearLayout) this.findViewById(R.id.set_price_layout);
        tv_price = (TextView) this.findViewById(R.id.tv_price);

        layout_help = (LinearLayout) this.findViewById(R.id.layout_help);
        tv_helpnum = (TextView) this.findViewById(R.id.tv_helpnum);
    }

    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.layout_help) {
            int num = 0;
            // The dialog offers 0 to 10 and always opens with 0 as its starting value, not the
            // current count. The confirmed choice arrives as the tag of the clicked view: a tag of
            // 4 shows "4次" and stores "4" as the help times.
            DrugDayDialog dialog = new DrugDayDialog(PlanEditInfoPriceActivity.this, "求助次数", new String[] {"0","1","2","3","4","5","6","7","8","9","10"}, num);
            dialog.setConfirmListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String dayNum = String.valueOf(v.getTag());
                    tv_helpnum.setText(dayNum+"次");
                    data.setHelpTimes(dayNum);
                }
            });
            dialog.show();
        } else {
            if (i == R.id.set_price_layout) {
                // The price editor is handed whole units because the stored hundredths are divided
                // as a long. So "12345" is sent as "123" and the fraction is dropped. The editor's
                // result comes back under request code 100.
                Intent intent = new Intent(PlanEditInfoPriceActivity.this,
                        PlanEditInfoActivity.class);
                intent.putExtra("from", "price");
                intent.putExtra("id", packId);
                intent.putExtra("groupId", groupId);
                intent.putExtra("careName", data.getCareName());
                intent.putExtra("price", String.valueOf(Long.valueOf(data.getPrice())/100));
                intent.putExtra("description", data.getCareDesc());
                startActivityForResult(intent, 100);
            } else if (i == R.id.btn_submit) {
                // A free plan is sent with price "0". The two switches are encoded as "3"/"0" and
                // "1"/"0", and each is non-zero only when the free switch is also on, so a paid
                // plan sends "0" for both.
                if (mDialog != null) {
                    mDialog.show();
                }
                HttpCommClient.getInstance().packCareUpdate(context, mHandler,
                        QUERYCARETEMPLATEDETAIL, packId, careName, (ispush_free.isChecked()?"0":price), "0", "0", description, "0", data.getHelpTimes(), ((ispush_free.isChecked() && ispush_give.isChecked()) ? "3" : "0"), ((ispush_free.isChecked() && ispush_answer.isChecked()) ? "1" : "0"));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not request code 100, and the intent parameter shadows
        // the data field. The returned price is divided as an int for display, so "12345" shows as
        // ￥123 without cents. It stays in price for the next submit.
        if (resultCode == RESULT_PRICE) {
            price = data.getStringExtra("price");
            tv_price.setText("￥"+(Integer.valueOf(price)/100));
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The update request reuses QUERYCARETEMPLATEDETAIL as its message code. The
                // progress dialog closes on every reply, and an arg1 other than 1 shows msg.obj as
                // a toast. A reply with arg1 of 1 that is null or not successful leaves the page
                // open with no message.
                case QUERYCARETEMPLATEDETAIL:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            BaseResponse res = (BaseResponse) msg
                                    .obj;
                            if (res.isSuccess()) {
                                UIHelper.ToastMessage(PlanEditInfoPriceActivity.this, "修改成功！");
                                Intent intent = new Intent();
                                // The price returned is the field value, not the "0" sent for a
                                // free plan. careName and description are the unchanged values
                                // from the intent.
                                intent.putExtra("price", price);
                                intent.putExtra("careName", careName);
                                intent.putExtra("description", description);
                                setResult(RESULT_PRICE, intent);
                                finish();
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(PlanEditInfoPriceActivity.this, String.valueOf(msg.obj));
                    }
                    break;

                default:
                    break;
            }
        }
    };
}
