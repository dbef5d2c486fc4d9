/*
 * Bottom-sheet dialog showing a drug's name, manufacturer, packaging and image, together with a
 * list of the drug's usages fetched over HTTP by drug id. onCreate fills the header from the
 * DrugResult passed to the constructor and starts the request. The reply arrives on mHandler,
 * which either loads the usages into the adapter or shows the error in a toast. Tapping a row
 * marks it selected and forwards the click; the close and add buttons forward to their own
 * listeners, which are read at click time.
 */
package com.bellalia.dgroupdoctor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.EditDrugAdapter;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.DrugResult;
import com.bellalia.dgroupdoctor.http.bean.UsageData;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

public class EditDrugDialog extends Dialog implements View.OnClickListener {

    private ImageView head_img;
    private ImageView btn_cancel;
    private TextView btn_add_usage;

    private TextView tv_name;
    private TextView tv_company;
    private TextView tv_info;

    private Context mContext;

    private View.OnClickListener cancelListener;
    private View.OnClickListener addListener;
    private AdapterView.OnItemClickListener onItemClickListener;

    private EditDrugAdapter adapter;
    private NoScrollerListView listview;

    private DrugResult data;
    /**
     * Request code passed to getUsageByDrugId; mHandler only acts on messages with this what
     * value.
     */
    private final int GETUSAGEBYID = 23333;
    /**
     * Bound to the looper of the thread that constructs the dialog, so handleMessage runs on that
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GETUSAGEBYID: {
                    // An arg1 of 1 means the call went through. A response that is not successful,
                    // or has no data, leaves the list unchanged. Any other arg1 shows obj as text
                    // in a toast, so a null obj appears as "null".
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            UsageData res = (UsageData) msg.obj;
                            if (res.isSuccess() && res.data != null) {
                                adapter.setDataSet(res.data.getUsages());
                                adapter.notifyDataSetChanged();

                            }
                        }

                    } else {
                        UIHelper.ToastMessage(mContext, String.valueOf(msg.obj));
                    }
                    break;
                }

            }
        }
    };

    /**
     * This constructor leaves data null, so onCreate shows no drug details and sends no request.
     */
    public EditDrugDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;

    }

    public EditDrugDialog(Context context, DrugResult data) {
        super(context, R.style.bottom_dialog);
        this.mContext = context;
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_drug);

        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // 设置dialog以外区域变暗
        wl.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // 设置背景变暗程度
        wl.dimAmount = 0.5F;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(wl);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_company = (TextView) findViewById(R.id.tv_company);
        tv_info = (TextView) findViewById(R.id.tv_info);


        head_img = (ImageView) findViewById(R.id.head_img);

        btn_cancel = (ImageView) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        btn_add_usage = (TextView) findViewById(R.id.btn_add_usage);
        btn_add_usage.setOnClickListener(this);

        adapter = new EditDrugAdapter(mContext);
        listview = (NoScrollerListView) findViewById(R.id.listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no item listener set, taps neither move the selection nor get forwarded.
                if (onItemClickListener != null) {
                    adapter.setSelPosition(position);
                    adapter.notifyDataSetChanged();

                    onItemClickListener.onItemClick(parent, view, position, id);

                }
            }
        });

        listview.setAdapter(adapter);

        if (data != null) {

            tv_name.setText(data.getGeneral_name());
            tv_company.setText(data.getManufacturer());
            tv_info.setText(data.getPack_specification());
            ImageLoader.getInstance().displayImage(data.getImage(), head_img, CommonUitls.getOptions());
            // The drug id is sent as a string; the reply comes back to mHandler under
            // GETUSAGEBYID.
            HttpCommClient.getInstance().getUsageByDrugId(mContext, mHandler, GETUSAGEBYID, String.valueOf(data.getDrugId()));


        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that no child view consumes dismisses the dialog.
        dismiss();
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Neither button dismisses the dialog itself, so closing is left to the listeners.
        if (id == R.id.btn_cancel) {
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
        } else {
            if (id == R.id.btn_add_usage) {
                if (addListener != null) {
                    addListener.onClick(v);
                }
            }
        }
    }

    public View.OnClickListener getAddListener() {
        return addListener;
    }

    public void setAddListener(View.OnClickListener addListener) {
        this.addListener = addListener;
    }

    public View.OnClickListener getCancelListener() {
        return cancelListener;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
