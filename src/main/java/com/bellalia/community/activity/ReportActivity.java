/*
 * On open, shows a progress dialog and fetches the report types. It fills a single-choice list
 * with their names and keeps the full entries in types at the same indices. Submitting maps the
 * checked row back to its type id and sends it with topicId, userId and the optional description.
 * Success closes the screen; failure shows the server message.
 */
package com.bellalia.community.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.community.R;
import com.bellalia.community.data.ReportSource;
import com.bellalia.community.data.impl.remote.ReportRemoteImpl;
import com.bellalia.community.model.results.ReportResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports someone else's topic (extras userName, topicTitle, topicId, userId): pick a reason from
 * the server's report types, add a description, submit.
 */
public class ReportActivity extends BaseActivity {

    private ReportSource mSource;
    private ListView lv_report_type;
    private EditText edit_desc;
    /**
     * Kept in the same order as the list rows, so a checked position indexes straight into it.
     */
    private final List<ReportResult.DataBean> types = new ArrayList<ReportResult.DataBean>();
    private String topicId, userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        setTitle("举报");
        btn_right.setText("提交");
        btn_right.setVisibility(View.VISIBLE);
        topicId = getIntent().getStringExtra("topicId");
        userId = getIntent().getStringExtra("userId");
        ((TextView) getViewById(R.id.tv_report_user)).setText("举报@" + unNull(getIntent().getStringExtra("userName")));
        ((TextView) getViewById(R.id.tv_report_title)).setText(unNull(getIntent().getStringExtra("topicTitle")));
        lv_report_type = getViewById(R.id.lv_report_type);
        lv_report_type.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        edit_desc = getViewById(R.id.edit_desc);
        mSource = new ReportRemoteImpl();
        mDialog.show();
        // On any failure, the list gets no adapter and types stays empty, so a later submit stops
        // at the type check. A null result means no response and shows the network message.
        mSource.getReportType(new ReportSource.CallBack<ReportResult>() {
            @Override
            public void onCallBack(ReportResult result) {
                mDialog.dismiss();
                if (result == null || !result.isSuccess() || result.getData() == null) {
                    ToastUtil.showToast(ReportActivity.this, result == null ? "网络异常，请检查您的网络设置" : result.getResultMsg());
                    return;
                }
                // Cleared first so that a repeated load does not duplicate entries.
                types.clear();
                types.addAll(result.getData());
                List<String> names = new ArrayList<String>();
                for (ReportResult.DataBean type : types) {
                    names.add(type.getName());
                }
                lv_report_type.setAdapter(new ArrayAdapter<String>(ReportActivity.this,
                        android.R.layout.simple_list_item_single_choice, names));
            }
        });
    }

    /**
     * Keeps a missing extra from showing as "null" in the text views.
     */
    private static String unNull(String s) {
        return s == null ? "" : s;
    }

    @Override
    protected void rightClick(View v) {
        CommonUtils.hideKeyboard(this);
        // With no row checked this is INVALID_POSITION; the size check also covers a list whose
        // types never loaded.
        int position = lv_report_type.getCheckedItemPosition();
        if (position == ListView.INVALID_POSITION || position >= types.size()) {
            ToastUtil.showToast(this, "请选择举报类型");
            return;
        }
        String desc = edit_desc.getText().toString().trim();
        mDialog.show();
        // An empty description is sent as null rather than as an empty string.
        mSource.report(topicId, userId, types.get(position).getId(), TextUtils.isEmpty(desc) ? null : desc,
                new ReportSource.CallBack<BaseResponse>() {
                    @Override
                    public void onCallBack(BaseResponse result) {
                        mDialog.dismiss();
                        if (result != null && result.isSuccess()) {
                            ToastUtil.showToast(ReportActivity.this, "举报成功");
                            finish();
                        } else {
                            ToastUtil.showToast(ReportActivity.this, result == null ? "举报失败" : result.getResultMsg());
                        }
                    }
                });
    }
}
