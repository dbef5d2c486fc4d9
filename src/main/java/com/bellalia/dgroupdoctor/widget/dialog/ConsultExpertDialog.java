/*
 * A centred, dimmed dialog that shows a price string and a requirement string supplied by the
 * caller; only the close image dismisses it.
 */
package com.bellalia.dgroupdoctor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;

public class ConsultExpertDialog extends Dialog implements View.OnClickListener
{
    private ImageView consult_expert_cancel;
    private TextView price;
    private TextView require;

    private Context mContext;
    private String mRequireStr, mPriceStr;

    /**
     * Leaves both strings null, so the two text views get no content from the caller.
     */
    public ConsultExpertDialog(Context context)
    {
        super(context, R.style.health_dialog);
        mContext = context;
    }

    public ConsultExpertDialog(Context context, String price, String require)
    {
        super(context, R.style.health_dialog);
        mContext = context;
        mRequireStr = require;
        mPriceStr = price;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.consult_expert_dialog);

        // Centred and sized to its content, with the screen behind dimmed at half strength.
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        consult_expert_cancel = (ImageView) findViewById(R.id.consult_expert_cancel);
        consult_expert_cancel.setOnClickListener(this);

        price = (TextView) findViewById(R.id.price);
        require = (TextView) findViewById(R.id.require);

        require.setText(mRequireStr);
        price.setText(mPriceStr);
    }

    @Override
    public void onClick(View v)
    {
        // Only the close image is registered with this handler, so this is the only branch that
        // can fire.
        switch (v.getId()){
            case R.id.consult_expert_cancel:
                dismiss();
                break;
        }
    }
}
