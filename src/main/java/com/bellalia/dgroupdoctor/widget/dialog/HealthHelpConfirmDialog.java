/*
 * A centred confirmation dialog whose title, body and button labels onCreate picks from the type
 * passed to the constructor. Types 1 and 4 ask whether the patient's problem is solved. Types 2
 * and 5 ask, after a call or reply, whether it was handled. Type 3 shows the caller's message as
 * HTML with a phone button, and any other value keeps the layout's defaults. Confirm only notifies
 * its listener, cancel notifies and dismisses, and a stray touch dismisses with no callback.
 */
package com.bellalia.dgroupdoctor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;

public class HealthHelpConfirmDialog extends Dialog implements android.view.View.OnClickListener
{

    private Button btn_confirm;
    private Button btn_cancel;

    private ImageView img_tips;

    private TextView tv_tips_title;

    private TextView tv_tips_txt;

    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    /**
     * This default is always overwritten by the only constructor.
     */
    private int type = 1;// 1 为：确定处理

    private Context mContext;

    /**
     * Used only for type 3.
     */
    private String message;

    public HealthHelpConfirmDialog(Context context, String message, int type)
    {
        super(context, R.style.health_dialog);
        mContext = context;
        this.message = message;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_dialog_health_helpconfrim);

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        img_tips = (ImageView) findViewById(R.id.img_tips);
        tv_tips_txt = (TextView) findViewById(R.id.tv_tips_txt);
        tv_tips_title = (TextView) findViewById(R.id.tv_tips_title);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);

        // These are separate checks on distinct values, so at most one block applies.
        if (type == 1)
        {
            tv_tips_title.setText("确定处理");
            btn_cancel.setText("取消");
            tv_tips_txt.setText("您确定解决了患者本次的求助了吗？确定后，系统将代表您发一条消息给患者。");
        }
        if (type == 2)
        {
            tv_tips_title.setText("处理完成");
            btn_cancel.setText("暂不处理");
            tv_tips_txt.setText("您刚才拨打了患者的电话，是否确定处理了患者的“求助/病情跟踪告警”问题。");
        }

        if (type == 4)
        {
            tv_tips_title.setText("确定处理");
            btn_cancel.setText("取消");
            tv_tips_txt.setText("您确定解决了患者病情反馈问题吗？确定后，系统将代表您发一条消息给患者。");
        }
        if (type == 5)
        {
            tv_tips_title.setText("处理完成");
            btn_cancel.setText("暂不处理");
            tv_tips_txt.setText("您刚才回复了患者，是否确定处理了患者的“求助/病情跟踪告警”问题。");
        }

        // Only type 3 changes the image and the confirm label. Html.fromHtml renders markup in
        // message as styled text.
        if (type == 3)
        {
            img_tips.setBackgroundResource(R.drawable.illness_following);
            tv_tips_title.setText("咨询记录");
            btn_cancel.setText("返回文本提示");
            btn_confirm.setText("电话联系");
            tv_tips_txt.setText(Html.fromHtml(message));
        }

    }

    /**
     * Any touch not taken by a button closes the dialog without calling cancelListener.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        dismiss();
        return true;
    }

    @Override
    public void onClick(View v)
    {
        // Confirm does not dismiss; its listener must close the dialog if it should go away.
        switch (v.getId())
        {
            case R.id.btn_confirm:

                if (confirmListener != null)
                {
                    confirmListener.onClick(v);
                }

                break;
            case R.id.btn_cancel:

                if (cancelListener != null)
                {
                    cancelListener.onClick(v);
                }
                // Called after the cancel listener, so that listener runs while the dialog is
                // still showing.
                dismiss();
                break;
        }
    }

    public View.OnClickListener getConfirmListener()
    {
        return confirmListener;
    }

    /**
     * Listeners are read at click time, so they can be set before or after show.
     */
    public void setConfirmListener(View.OnClickListener confirmListener)
    {
        this.confirmListener = confirmListener;
    }

    public View.OnClickListener getCancelListener()
    {
        return cancelListener;
    }

    public void setCancelListener(View.OnClickListener cancelListener)
    {
        this.cancelListener = cancelListener;
    }

}
