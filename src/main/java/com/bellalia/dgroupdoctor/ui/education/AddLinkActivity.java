/*
 * Checks a typed title and web address, then posts them through HttpCommClient.addArticle with the
 * current user's id, showing the base class's mDialog while the request runs. The reply comes back
 * as a message on mHandler tagged ADD_LINK. The handler closes the dialog, then either finishes
 * with RESULT_OK on success or shows the server's or the failure's text. After a failure the form
 * stays open for another try.
 */
package com.bellalia.dgroupdoctor.ui.education;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.AddArticleResponse;
import com.bellalia.dgroupdoctor.http.HttpCommClient;

/**
 * 添加链接 (from the education centre's "+" menu): adds an article whose content is a web link,
 * with a title, through the same addArticle call as a written article.
 */
public class AddLinkActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message code that identifies this request's reply in mHandler.
     */
    private static final int ADD_LINK = 1;

    private EditText et_link_title;
    private EditText et_link_url;

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != ADD_LINK) {
                return;
            }
            // Dismissed before any branch, so the dialog closes on success, on a server refusal
            // and on failure alike.
            mDialog.dismiss();
            // An arg1 of 1 marks a parsed reply in obj; any other value shows obj as text, so a
            // null obj appears as the word "null".
            if (msg.arg1 == 1) {
                AddArticleResponse res = (AddArticleResponse) msg.obj;
                if (res != null && res.isSuccess()) {
                    UIHelper.ToastMessage(AddLinkActivity.this, "添加成功");
                    setResult(RESULT_OK);
                    finish();
                } else if (res != null) {
                    UIHelper.ToastMessage(AddLinkActivity.this, res.getResultMsg());
                }
            } else {
                UIHelper.ToastMessage(AddLinkActivity.this, String.valueOf(msg.obj));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_link);
        et_link_title = getViewById(R.id.et_link_title);
        et_link_url = getViewById(R.id.et_link_url);
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_right).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            finish();
        } else if (v.getId() == R.id.btn_right) {
            String title = et_link_title.getText().toString().trim();
            String url = et_link_url.getText().toString().trim();
            if (TextUtils.isEmpty(title)) {
                UIHelper.ToastMessage(this, "请输入标题");
                return;
            }
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                UIHelper.ToastMessage(this, "请输入正确的链接");
                return;
            }
            mDialog.show();
            // The trimmed url fills two argument slots, and the title is the only other user text
            // sent.
            HttpCommClient.getInstance().addArticle(this, mHandler, ADD_LINK, UserSp.getInstance(this).getUserId(""),
                    title, "", "1", "", url, url, "");
        }
    }
}
