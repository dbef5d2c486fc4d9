/*
 * A bottom-anchored, full-width menu dialog with up to four stacked buttons: confirm, middle,
 * bottom and cancel. The constructors only store labels and display flags. onCreate reads them
 * once, in a fixed order where later rules override earlier ones, so every label, colour and
 * visibility setting must be in place before the dialog is first shown. Each button click goes
 * through onClick to an optional caller-supplied listener, which is looked up at click time. Only
 * the cancel button also dismisses the dialog.
 */
package com.bellalia.dgroupdoctor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.bellalia.dgroupdoctor.R;

public class BottomMenuDialog extends Dialog implements android.view.View.OnClickListener
{

    private Button createImgAndTxt;
    private Button addlink;
    private Button computerWrite;
    private Button cancelBtn;

    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;
    private View.OnClickListener middleListener;
    private View.OnClickListener bottomListener;
    /**
     * Read only in onCreate, where false hides the confirm button; changing it after the dialog
     * has been created has no effect on screen.
     */
    private boolean isVisble = true;

    public BottomMenuDialog(Context context)
    {
        super(context, R.style.bottom_dialog);

    }

    public BottomMenuDialog(Context context, int theme)
    {
        super(context, theme);
    }

    private String confirmText;
    private String middleText;
    private String bottomText;
    private String cancelText;
    /**
     * When 1, onCreate hides the bottom button and forces the middle button visible, even if
     * hiddenBtn had hidden it.
     */
    private int mFlag = 0;
    /**
     * 是否隐藏自由编写按钮
     */
    private boolean hiddenBtn;
    /**
     * -1 means keep the layout's colour, so a colour int equal to -1 (opaque white, 0xFFFFFFFF) is
     * treated as unset.
     */
    private int middleTextColor = -1;

    /**
     * The second string labels the middle button, not the cancel button, which keeps its layout
     * text. No bottom text is stored, so the bottom button ends up hidden.
     */
    public BottomMenuDialog(Context context, String confirmText, String cancelText)
    {
        super(context, R.style.bottom_dialog);
        this.confirmText = confirmText;
        this.middleText = cancelText;
    }

    /**
     * @param context
     * @param confirmText
     * @param cancelText
     * @param flag       value==1,隐藏自由编写
     */
    public BottomMenuDialog(Context context, String confirmText,
                            String cancelText, int flag)
    {
        super(context, R.style.bottom_dialog);
        this.confirmText = confirmText;
        this.middleText = cancelText;
        this.mFlag = flag;
    }

    public BottomMenuDialog(Context context, String confirmText,
                            String middleText, String cancelText)
    {
        super(context, R.style.bottom_dialog);
        this.confirmText = confirmText;
        this.middleText = middleText;
        this.cancelText = cancelText;
    }

    /**
     * With hiddenBtn true, onCreate hides both the middle and bottom buttons, leaving only confirm
     * and cancel.
     */
    public BottomMenuDialog(Context context, String confirmText,
                            String cancelText, boolean hiddenBtn)
    {
        super(context, R.style.bottom_dialog);
        this.confirmText = confirmText;
        this.middleText = cancelText;
        this.hiddenBtn = hiddenBtn;
        mFlag = 0;
    }

    /**
     * An empty or null computerTxt hides the bottom button; other empty labels keep the layout's
     * text.
     */
    public BottomMenuDialog(Context context, String createTxt,
                            String addLinkTxt, String computerTxt, String cancelText)
    {
        super(context, R.style.bottom_dialog);
        this.confirmText = createTxt;
        this.middleText = addLinkTxt;
        this.bottomText = computerTxt;
        this.cancelText = cancelText;
    }

    /**
     * onCreate applies 2 or 3 last, overriding every earlier visibility rule; other values change
     * nothing.
     */
    private int mShowFlag = 0;

    public BottomMenuDialog(Context context, int flag, String createTxt,
                            String addLinkTxt, String computerTxt, String cancelText)
    {
        super(context, R.style.bottom_dialog);
        this.confirmText = createTxt;
        this.middleText = addLinkTxt;
        this.bottomText = computerTxt;
        this.cancelText = cancelText;
        mShowFlag = flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_dialog_bottom);

        // Replaces all window flags with dim-behind at half strength, pins the window to the
        // bottom edge and stretches it to full width, with its height fitted to the content.
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        createImgAndTxt = (Button) this.findViewById(R.id.createImgAndTxt);
        addlink = (Button) this.findViewById(R.id.addlink);
        computerWrite = (Button) this.findViewById(R.id.computerWrite);
        cancelBtn = (Button) this.findViewById(R.id.cancelBtn);

        // Empty or null labels keep the text defined in the layout.
        if (!TextUtils.isEmpty(confirmText))
        {
            createImgAndTxt.setText(confirmText);
        }
        if (!TextUtils.isEmpty(middleText))
        {
            addlink.setText(middleText);
        }
        if (hiddenBtn)
        {
            computerWrite.setVisibility(View.GONE);
            addlink.setVisibility(View.GONE);
        } else
        {
            computerWrite.setVisibility(View.VISIBLE);
        }
        // This runs after the hiddenBtn step, so without bottom text the bottom button is hidden
        // even when hiddenBtn is false.
        if (!TextUtils.isEmpty(bottomText))
        {
            computerWrite.setText(bottomText);
        } else
        {
            computerWrite.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(cancelText))
        {
            cancelBtn.setText(cancelText);
        }
        if (middleTextColor != -1)
        {
            addlink.setTextColor(middleTextColor);
        }

        // Because this follows the hiddenBtn step, flag 1 re-shows the middle button that
        // hiddenBtn hid.
        if (mFlag == 1)
        {
            computerWrite.setVisibility(View.GONE);
            addlink.setVisibility(View.VISIBLE);
        }
        if (!isVisble)
        {
            createImgAndTxt.setVisibility(View.GONE);
        }
        // Example: mShowFlag 2 leaves just confirm and cancel visible, and 3 adds the middle
        // button. Both re-apply the stored labels, even a null or empty one, over the layout text.
        if (mShowFlag == 2)
        {
            createImgAndTxt.setText(confirmText);
            createImgAndTxt.setVisibility(View.VISIBLE);
            computerWrite.setVisibility(View.GONE);
            addlink.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.VISIBLE);
        } else if (mShowFlag == 3)
        {
            createImgAndTxt.setText(confirmText);
            addlink.setText(middleText);
            createImgAndTxt.setVisibility(View.VISIBLE);
            addlink.setVisibility(View.VISIBLE);
            computerWrite.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.VISIBLE);
        }

        // All four buttons share one handler that dispatches on the view id.
        cancelBtn.setOnClickListener(this);
        createImgAndTxt.setOnClickListener(this);
        addlink.setOnClickListener(this);
        computerWrite.setOnClickListener(this);

    }

    /**
     * Any touch that no button consumes closes the dialog without calling cancelListener.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        dismiss();
        return true;
    }

    /**
     * Only the cancel branch dismisses; confirm, middle and bottom listeners must close the dialog
     * themselves if needed. A null listener makes its button do nothing, except that cancel still
     * dismisses.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.createImgAndTxt:

                if (confirmListener != null)
                {
                    confirmListener.onClick(v);
                }

                break;
            case R.id.addlink:
                if (middleListener != null)
                {
                    middleListener.onClick(v);
                }
                break;
            case R.id.computerWrite:
                if (bottomListener != null)
                {
                    bottomListener.onClick(v);
                }

                break;
            case R.id.cancelBtn:

                if (cancelListener != null)
                {
                    cancelListener.onClick(v);
                }
                // Runs after the cancel listener, so that listener sees the dialog still showing.
                dismiss();
                break;
        }
    }

    public View.OnClickListener getConfirmListener()
    {
        return confirmListener;
    }

    /**
     * Unlike labels and flags, listeners are read at click time and can be set before or after
     * show.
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

    public View.OnClickListener getMiddleListener()
    {
        return middleListener;
    }

    public void setMiddleListener(View.OnClickListener middleListener)
    {
        this.middleListener = middleListener;
    }

    public View.OnClickListener getBottomListener()
    {
        return bottomListener;
    }

    public void setBottomListener(View.OnClickListener bottomListener)
    {
        this.bottomListener = bottomListener;
    }

    /**
     * Read only in onCreate, so call this before the dialog is first shown.
     */
    public void setMiddleColor(int color)
    {
        middleTextColor = color;
    }

    /**
     * Same timing rule: this takes effect only if set before onCreate runs.
     */
    public void setCreateImgAndTxtVIew(boolean isVisble)
    {
        this.isVisble = isVisble;
    }

}
