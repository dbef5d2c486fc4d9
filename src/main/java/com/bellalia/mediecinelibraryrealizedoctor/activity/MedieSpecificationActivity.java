/*
 * Shows one drug's specification page. onCreate shows the name from the intent at once and posts
 * the id with the user's session token to the goods-detail endpoint. onSuccess then fills in name,
 * specification, maker, image, a text block and the HTML manual from the returned DrugData. The
 * loading dialog opened before the post is closed in both onSuccess and onFailure.
 */
package com.bellalia.mediecinelibraryrealizedoctor.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.http.BaseAction;
import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.net.CustomImagerLoader;
import com.bellalia.common.media.net.HttpManager;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.meidecine.GetInfoFromIntent;
import com.bellalia.mediecinelibraryrealizedoctor.R;
import com.bellalia.mediecinelibraryrealizedoctor.entity.Constants;
import com.bellalia.mediecinelibraryrealizedoctor.entity.DrugData;
import com.bellalia.mediecinelibraryrealizedoctor.model.results.GoodsDetailResult;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 药品说明书：one drug (extras id, name) with its specification, maker and manual.
 */
public class MedieSpecificationActivity extends BaseActivity implements HttpManager.OnHttpListener<Result> {

    private TextView nameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medie_specification);
        ((TextView) findViewById(R.id.mediec_title_txt)).setText("药品说明书");
        findViewById(R.id.mediec_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nameText = (TextView) findViewById(R.id.tv_name);
        // Shown until a successful reply replaces it with data.title.
        nameText.setText(getIntent().getStringExtra("name"));
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", UserInfo.getInstance(this).getSesstion());
        params.put("id", getIntent().getStringExtra("id"));
        showLoadingDialog();
        // The reply is parsed as GoodsDetailResult and delivered to this activity's listener
        // methods below.
        new HttpManager<Result>().post(this, BaseAction.getCommonURL(Constants.GET_GOODS_DETAIL), GoodsDetailResult.class, params, this, false, 1);
    }

    @Override
    public void onSuccess(Result response) {
        // Closed first so that it goes away on every path below, including the early returns.
        closeLoadingDialog();
        if (!(response instanceof GoodsDetailResult)) {
            return;
        }
        GoodsDetailResult result = (GoodsDetailResult) response;
        // Only result code 1 with data counts as success; otherwise the server message is toasted
        // and the page keeps only the intent's name.
        if (result.getResultCode() != 1 || result.data == null) {
            ToastUtil.showToast(this, result.getResultMsg());
            return;
        }
        DrugData data = result.data;
        nameText.setText(data.title);
        ((TextView) findViewById(R.id.tv_spec)).setText((data.specification == null ? "" : data.specification) + "  " + (data.packSpecification == null ? "" : data.packSpecification));
        ((TextView) findViewById(R.id.tv_company)).setText(data.manufacturer);
        // Without an image address the image view is left as the layout sets it.
        if (!TextUtils.isEmpty(data.imageUrl)) {
            CustomImagerLoader.getInstance().loadImage((ImageView) findViewById(R.id.iv_medie), GetInfoFromIntent.getUrl(data.imageUrl));
        }
        StringBuilder sb = new StringBuilder();
        // Each missing field shows as 无; the last line has no trailing newline.
        sb.append("通用名：").append(TextUtils.isEmpty(data.generalName) ? "无" : data.generalName).append('\n');
        sb.append("剂型：").append(TextUtils.isEmpty(data.formText) ? "无" : data.formText).append('\n');
        sb.append("批准文号：").append(TextUtils.isEmpty(data.number) ? "无" : data.number).append('\n');
        sb.append("适应症：").append(TextUtils.isEmpty(data.indicationsDes) ? "无" : data.indicationsDes).append('\n');
        sb.append("用法用量：").append(TextUtils.isEmpty(data.generalUsageDes) ? "无" : data.generalUsageDes);
        ((TextView) findViewById(R.id.tv_info)).setText(sb.toString());
        // The manual is HTML rendered in the WebView with no base URL; an empty manual leaves the
        // WebView unloaded.
        if (!TextUtils.isEmpty(data.manual)) {
            ((WebView) findViewById(R.id.wv_manual)).loadDataWithBaseURL(null, data.manual, "text/html", "UTF-8", null);
        }
    }

    /**
     * Nothing is done with list replies.
     */
    @Override
    public void onSuccess(ArrayList<Result> response) {
    }

    @Override
    public void onFailure(Exception e, String errorMsg, int s) {
        closeLoadingDialog();
        ToastUtil.showToast(this, errorMsg);
    }
}
