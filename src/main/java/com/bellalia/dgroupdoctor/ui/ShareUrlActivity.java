/*
 * Shows a URL passed in the "url" extra. A long press copies it to the clipboard, and the share
 * button opens a two-item share dialog. The dialog calls back getShareParams for the chosen
 * platform. For WeChat, the callback returns a OnekeyShare carrying the URL as text. For the other
 * choice, it sends the URL itself as a plain-text intent aimed at QQ and returns null.
 */
package com.bellalia.dgroupdoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.BaseView;
import com.bellalia.community.views.BaseShareDialog;
import com.bellalia.community.views.SharePlafrom;
import com.bellalia.dgroupdoctor.R;

public class ShareUrlActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {
    private BaseView baseView;
    private String url;
    protected Button ivShare;
    protected TextView tvUrl;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseView = UIHelper.createBaseView(this, R.layout.activity_share_url);
        setContentView(baseView.getImplView());
        // getStringExtra returns null when the extra is absent, so url is "" only when there is no
        // intent at all.
        url = getIntent() == null ? "" : getIntent().getStringExtra("url");
        baseView.setTitle("长文发帖");
        initView();
    }

    private void initView() {
        tvUrl = (TextView) findViewById(R.id.tv_url);
        tvUrl.setText(url);
        tvUrl.setOnLongClickListener(this);
        ivShare = (Button) findViewById(R.id.iv_share);
        ivShare.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // A new dialog is built on each tap. Its override is called once for the platform the user
        // picks.
        BaseShareDialog shareDialog = new BaseShareDialog(this) {
            @Override
            protected cn.sharesdk.onekeyshare.OnekeyShare getShareParams(SharePlafrom platformName) {
                Logger.w("ShareUrlActivity", "" + platformName);
                cn.sharesdk.onekeyshare.OnekeyShare share = null;
                if (platformName == SharePlafrom.WEICHAT) {
                    share = new cn.sharesdk.onekeyshare.OnekeyShare();
                    share.setText(ShareUrlActivity.this.url);
                    share.setPlatform(platformName.plaformName);
                }else {
                    // Other platforms share the link as plain text through QQ
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    // setPackage limits the send to the QQ app. createChooser is given an empty
                    // title.
                    intent.setPackage("com.tencent.mobileqq");
                    intent.putExtra(Intent.EXTRA_TEXT, ShareUrlActivity.this.url);
                    ShareUrlActivity.this.startActivity(Intent.createChooser(intent, ""));
                }
                return share;
            }
        };
        // Offers exactly two items laid out in two grid lines, with the dialog title hidden.
        shareDialog.setShareItems(SharePlafrom.WEICHAT, SharePlafrom.Q).setGrideViewLine(2).setTitleVisible(View.GONE).show();
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns true below, so the long press is consumed and no click fires afterwards.
        android.text.ClipboardManager cm = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        cm.setText(url);
        Toast.makeText(this, "复制成功，可以发给朋友们了。", Toast.LENGTH_LONG).show();
        return true;
    }
}
