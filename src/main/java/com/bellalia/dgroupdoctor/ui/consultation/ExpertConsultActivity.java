/*
 * Lets a doctor view and edit the expert consultation service package. onCreate reads the package
 * id and requests the package; the GET_SERVICE_PACKAGE reply on mHandler copies the response into
 * packageItem and fills the price and requirement rows. Prices are kept in mConsultPrice as a
 * string in hundredths and shown in whole units, so a server price of "5000" displays as "￥50".
 * The price and requirement rows open editors for a result, and onActivityResult writes the
 * returned values back into both the text and the fields. The other rows open a web introduction
 * page or the income-rate screen.
 */
package com.bellalia.dgroupdoctor.ui.consultation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.ConsultPackageResponse;
import com.bellalia.dgroupdoctor.http.bean.PackageItem;
import com.bellalia.dgroupdoctor.http.bean.UpdateServiceResponse;
import com.bellalia.dgroupdoctor.ui.home.WebActivity;
import com.bellalia.dgroupdoctor.ui.me.CustomDataActivity;

import java.util.ArrayList;
import java.util.List;

public class ExpertConsultActivity extends BaseActivity implements View.OnClickListener {

    private Button back_btn;
    private RelativeLayout price_layout;
    private RelativeLayout requirement_layout;
    private RelativeLayout introduce_layout;
    private RelativeLayout income_rate_layout;
    private LinearLayout consult_layout;
    private TextView price_txt;
    private String id;
    private TextView requirement_txt;
    /**
     * Decimal string in hundredths, set from packageItem.price and by the 8002 result, and sent to
     * both editors.
     */
    private String mConsultPrice;
    private String mConsultId;
    /**
     * Requirement text loaded from the package and replaced by the 8001 result.
     */
    private String mConsultDescription;
    private String description;
    /**
     * Matched against msg.what in mHandler to tell the replies apart.
     */
    private final int UPDATE_SERVICE = 7001;
    private final int GET_SERVICE_PACKAGE = 7002;
    private boolean isClick;
    private int mStatus;
    /**
     * Never changed in this class; it is passed as "status" to RequirementActivity.
     */
    private int mConsultStatus = 1;
    /**
     * Null until a successful package reply, and the price row ignores taps until then.
     */
    private PackageItem packageItem;// 咨询会诊数据
    protected List<PackageItem> mItems = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expert_consult_layout);

        // initView must run before the request, because it reads the "id" extra that
        // getServicePackage sends.
        initView();
        mDialog.show();
        HttpCommClient.getInstance().getServicePackage(this, mHandler, GET_SERVICE_PACKAGE, id);
    }

    public void initView() {
        back_btn = (Button) getViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);

        price_layout = (RelativeLayout) getViewById(R.id.price_layout);
        price_layout.setOnClickListener(this);
        price_txt = (TextView) getViewById(R.id.price_txt);

        requirement_layout = (RelativeLayout) getViewById(R.id.requirement_layout);
        requirement_layout.setOnClickListener(this);
        requirement_txt = (TextView) getViewById(R.id.requirement_txt);

        introduce_layout = (RelativeLayout) getViewById(R.id.introduce_layout);
        introduce_layout.setOnClickListener(this);
        price_layout = (RelativeLayout) getViewById(R.id.price_layout);
        id = getIntent().getStringExtra("id");

        income_rate_layout = (RelativeLayout) getViewById(R.id.income_rate_layout);
        income_rate_layout.setOnClickListener(this);

        consult_layout = (LinearLayout) getViewById(R.id.consult_layout);

    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.price_layout:
                if (packageItem == null) {
                    break;
                }
                // Opens the custom price editor with flag 2 and packtype 8; its answer comes back
                // under request code 8002.
                Intent intent = new Intent(this, CustomDataActivity.class);
                intent.putExtra("title", "自定义价格");
                intent.putExtra("flag", 2);
                intent.putExtra("packtype", 8);
                // mConsultPrice and packageItem are null until the package response has arrived.
                // The value is passed unchanged, still in hundredths.
                if (!TextUtils.isEmpty(mConsultPrice)) {
                    intent.putExtra("num", Integer.parseInt(mConsultPrice));
                }
                intent.putExtra("packId", packageItem.getId());
                startActivityForResult(intent, 8002);
                break;
            case R.id.introduce_layout:
                Intent webIntent = new Intent(this, WebActivity.class);
                webIntent.putExtra("WebActivityFrom", 7);
                webIntent.putExtra("WebActivity", Constants.Consult_Introduction);
                startActivity(webIntent);
                break;
            case R.id.income_rate_layout:

                Intent incomeIntent = new Intent(this, ConsultIncomeRateActivity.class);
                startActivity(incomeIntent);
                break;
            case R.id.requirement_layout:
                Intent requireIntent = new Intent(this, RequirementActivity.class);
                requireIntent.putExtra("id", id);
                requireIntent.putExtra("price", mConsultPrice);
                requireIntent.putExtra("status", mConsultStatus);
                // The text currently on screen is passed as the starting description, not
                // mConsultDescription, though both hold the same value after loading or editing.
                requireIntent.putExtra("description", requirement_txt.getText().toString());
                // The edited requirement comes back under request code 8001.
                startActivityForResult(requireIntent, 8001);
                break;
            default:
                break;

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 8001:
                if (resultCode == RESULT_OK) {
                    // Read only on RESULT_OK. The returned content replaces both the shown text
                    // and mConsultDescription.
                    String content = data.getStringExtra("content");
                    requirement_txt.setText(content);
                    mConsultDescription = content;
                }
                break;
            case 8002:
                if (resultCode == RESULT_OK) {
                    String priceStr = data.getStringExtra("data");
                    price_txt.setText("￥" + priceStr);
                    // The editor returns whole units, which are stored back in hundredths: "50"
                    // shows "￥50" and sets mConsultPrice to "5000", matching the server's unit.
                    // Integer.valueOf throws NumberFormatException if the returned text is not a
                    // whole number.
                    mConsultPrice = Integer.valueOf(priceStr).intValue() * 100 + "";
                }

                break;
        }

    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case UPDATE_SERVICE:
                    // Only a failed result is reported; a success leaves the screen silent.
                    if (mDialog != null && mDialog.isShowing())
                        mDialog.dismiss();
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            UpdateServiceResponse res = (UpdateServiceResponse) msg.obj;
                            if (!res.isSuccess()) {
                                ToastUtil.showToast(ExpertConsultActivity.this, "设置失败");
                            }
                        } else {
                            UIHelper.ToastMessage(ExpertConsultActivity.this, String.valueOf(msg.obj));
                        }
                    }
                    break;
                case GET_SERVICE_PACKAGE:
                    if (mDialog != null && mDialog.isShowing())
                        mDialog.dismiss();
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            ConsultPackageResponse servPackages = (ConsultPackageResponse) msg.obj;
                            if (servPackages.isSuccess()) {

                                // The response data is copied field by field into a new
                                // PackageItem, replacing any earlier one.
                                packageItem = new PackageItem();
                                packageItem.createTime = servPackages.getData().createTime;
                                packageItem.description = servPackages.getData().description;
                                packageItem.name = servPackages.getData().name;
                                packageItem.doctorId = servPackages.getData().doctorId;
                                packageItem.packType = servPackages.getData().packType;
                                packageItem.price = servPackages.getData().price;
                                packageItem.status = servPackages.getData().status;
                                packageItem.id = servPackages.getData().id;
                                packageItem.timeLimit = servPackages.getData().timeLimit;
                                packageItem.image = servPackages.getData().image;
                                packageItem.isSearched = servPackages.getData().isSearched;

                                // Keeps the server's hundredths value and divides only for
                                // display. Integer division drops any remainder, so "5050" also
                                // shows "￥50".
                                mConsultPrice = packageItem.price;
                                mConsultId = packageItem.id + "";
                                mConsultDescription = packageItem.description;
                                if (!TextUtils.isEmpty(mConsultDescription)) {
                                    requirement_txt.setText(mConsultDescription);
                                } else {
                                    description = "";
                                }
                                if (!TextUtils.isEmpty(mConsultPrice)) {
                                    price_txt.setText("￥"+Integer.valueOf(mConsultPrice)/100);
                                }

                            } else {
                                // On failure the server's own result message is shown, and
                                // packageItem keeps its earlier value.
                                ToastUtil.showToast(ExpertConsultActivity.this, servPackages.getResultMsg());
                            }

                        } else {
                            UIHelper.ToastMessage(ExpertConsultActivity.this, String.valueOf(msg.obj));
                        }
                    }
            }
        }

        ;
    };

}
