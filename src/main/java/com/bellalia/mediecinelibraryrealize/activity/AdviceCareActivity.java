/*
 * Reuses AdviceActivity's list screen but fetches the drugs of a care plan. For REQUEST_ADVICE it
 * posts the token, device and carePlanId extra synchronously from doInBackground. It parses the
 * JSON reply into the same MediceDetialResponse type that the parent's onSuccess expects.
 */
package com.bellalia.mediecinelibraryrealize.activity;

import com.bellalia.common.http.BaseAction;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.http.RequestParams;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.mediecinelibraryrealize.entity.MediceDetialResponse;
import com.bellalia.mediecinelibraryrealizedoctor.entity.Constants;

import android.text.TextUtils;

/**
 * 用药建议 of a care plan (extra carePlanId): the drugs the plan recommends.
 */
public class AdviceCareActivity extends AdviceActivity {

    @Override
    public Object doInBackground(int requestCode) throws HttpException {
        if (requestCode == REQUEST_ADVICE) {
            RequestParams params = new RequestParams();
            String token = JumpHelper.method.getToken();
            params.put("access_token", token);
            // The same token is sent under both key spellings.
            params.put("access-token", token);
            params.put("device", "android");
            params.put("carePlanId", getIntent().getStringExtra("carePlanId"));
            String json = com.bellalia.common.http.BellaliaSyncHttpClient.getInstance(this)
                    .post(this, BaseAction.getCommonURL(Constants.GET_CARE_PLAN_RECIPE), params);
            // An empty reply yields null, which the parent's onSuccess treats as no data, leaving
            // only the empty-text check.
            return TextUtils.isEmpty(json) ? null : JsonMananger.jsonToBean(json, MediceDetialResponse.class);
        }
        return super.doInBackground(requestCode);
    }
}
