/*
 * A bottom sheet for setting up a consultation, with a group row, a time row and a submit text.
 * Each of the three forwards its click to an optional listener looked up at click time, so
 * listeners may be set before or after show. The text and icon setters work only once onCreate has
 * found the views. Before that they do nothing and the value is not kept, so callers should show
 * the dialog first.
 */
package com.bellalia.dgroupdoctor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;

public class ConsultationDialog extends Dialog
{
    private TextView tv_group;
    private TextView tv_consultation_time;
    private TextView tv_subtime;

    private LinearLayout layout_group;
    private LinearLayout layout_consultation_time;

    /**
     * A null listener means the matching tap is ignored.
     */
    private View.OnClickListener onGroupListener;
    private View.OnClickListener onTimeListener;
    private View.OnClickListener onSubmitListener;

    private Context mContext;

    private String result;

    public ConsultationDialog(Context context)
    {
        super(context, R.style.bottom_dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_dialog_consultation);

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        layout_group = (LinearLayout) findViewById(R.id.layout_group);
        // The wrapper reads the listener field on each tap instead of capturing it, so a later
        // setOnGroupListener call still takes effect.
        layout_group.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (onGroupListener != null)
                {
                    onGroupListener.onClick(v);
                }
            }
        });

        layout_consultation_time = (LinearLayout) findViewById(R.id.layout_consultation_time);
        layout_consultation_time.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (onTimeListener != null)
                {
                    onTimeListener.onClick(v);
                }
            }
        });

        tv_group = (TextView) findViewById(R.id.tv_group);
        tv_consultation_time = (TextView) findViewById(R.id.tv_consultation_time);
        tv_subtime = (TextView) findViewById(R.id.tv_subtime);
        // Submit is a text view, not a button; its tap goes only to onSubmitListener and does not
        // dismiss the dialog.
        tv_subtime.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (onSubmitListener != null)
                {
                    onSubmitListener.onClick(v);
                }
            }
        });

    }

    public View.OnClickListener getOnGroupListener()
    {
        return onGroupListener;
    }

    public void setOnGroupListener(View.OnClickListener onGroupListener)
    {
        this.onGroupListener = onGroupListener;
    }

    public View.OnClickListener getOnTimeListener()
    {
        return onTimeListener;
    }

    public void setOnTimeListener(View.OnClickListener onTimeListener)
    {
        this.onTimeListener = onTimeListener;
    }

    public View.OnClickListener getOnSubmitListener()
    {
        return onSubmitListener;
    }

    public void setOnSubmitListener(View.OnClickListener onSubmitListener)
    {
        this.onSubmitListener = onSubmitListener;
    }

    /**
     * Before onCreate tv_group is null and the text is dropped, not saved for later.
     */
    public void setGroupText(String group)
    {
        if (tv_group != null)
        {
            tv_group.setText(group);
        }
    }

    /**
     * Same rule: the text is ignored until the dialog has been created.
     */
    public void setTimeText(String time)
    {
        if (tv_consultation_time != null)
        {
            tv_consultation_time.setText(time);
        }
    }

    /**
     * Puts the arrow drawable at the right of the group text. setBounds is needed because
     * setCompoundDrawables draws with the bounds already on the drawable instead of sizing it.
     */
    public void setGroupDrawable()
    {
        if (tv_group != null)
        {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.arrow_transparent);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_group.setCompoundDrawables(null, null, drawable, null);
        }
    }
}
