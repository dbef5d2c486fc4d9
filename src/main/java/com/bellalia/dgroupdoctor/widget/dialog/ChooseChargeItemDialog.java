/*
 * A bottom dialog that reviews the charge items chosen so far, shows their total and passes the
 * selection on to patient choosing. onCreate lists only the child items whose count is above zero,
 * through a fresh adapter tied to the caller's adapter and to this dialog, and prints the stored
 * total. setTextPrice recomputes that total from the same data. It needs onCreate to have run
 * first, since it writes the price view without a null check. Tapping send encodes the selection
 * into one string, starts HealthPatientActivity with it plus the total, hospital id and group id,
 * then dismisses.
 */
package com.bellalia.dgroupdoctor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.ChargeItemAdapter;
import com.bellalia.dgroupdoctor.http.bean.ChargeServiceItemChildrenData;
import com.bellalia.dgroupdoctor.http.bean.ChargeServiceItemData;
import com.bellalia.dgroupdoctor.http.bean.OperationHospitalData;
import com.bellalia.dgroupdoctor.ui.home.charges.ItemChangeListener;
import com.bellalia.healthplanlibrary.doctor.activity.HealthPatientActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChooseChargeItemDialog extends Dialog
{
    private Context mContext;
    /**
     * Prices are integer strings in hundredths of a yuan. The screen shows them in yuan, so "1999"
     * shows as ￥19.99.
     */
    private List<ChargeServiceItemData> mDatas;
    private ChargeItemAdapter mAdapter;
    private OperationHospitalData mHospital;
    /**
     * Total in hundredths of a yuan, kept as a string and sent unchanged as the "price" extra.
     */
    private String mPrice;
    private String mGroupId;

    private TextView mHospitalTv;
    private TextView mTextPrice;
    private TextView mSendTv;
    private ListView mListView;

    public ChooseChargeItemDialog(Context context)
    {
        // Empty list, no adapter, an empty hospital and a zero total. The name is set to "" so the
        // label reads "执业地点：" rather than ending in "null" from string concatenation.
        this(context, new ArrayList<ChargeServiceItemData>(), null, new OperationHospitalData(), "0", "");
        mHospital.setName("");
    }

    public ChooseChargeItemDialog(Context context, List<ChargeServiceItemData> datas,
                                  ChargeItemAdapter adapter, OperationHospitalData hospital, String price, String groupId)
    {
        super(context, R.style.bottom_dialog_charge);
        mContext = context;
        mDatas = datas;
        mAdapter = adapter;
        mHospital = hospital;
        mPrice = price;
        mGroupId = groupId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_choose_item_list);

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        mSendTv = (TextView) findViewById(R.id.send_tv);
        mHospitalTv = (TextView) findViewById(R.id.tv_item);
        mHospitalTv.setText("执业地点：" + mHospital.getName());
        mTextPrice = (TextView) findViewById(R.id.tv_price);
        // A non-numeric price throws NumberFormatException.
        int cents = Integer.valueOf(mPrice);
        // Whole amounts drop the decimals: 2000 shows as ￥20, 2050 as ￥20.50. Locale.US keeps a
        // dot as the decimal separator.
        mTextPrice.setText("￥" + (cents % 100 == 0 ? String.valueOf(cents / 100) : String.format(Locale.US, "%.2f", cents / 100.0)));
        mSendTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                choosePatient();
            }
        });

        mListView = (ListView) findViewById(R.id.item_listview);
        // The context must implement ItemChangeListener, or this cast throws ClassCastException.
        ChargeItemAdapter adapter = new ChargeItemAdapter(mContext, (ItemChangeListener) mContext, mAdapter, this);
        adapter.removeAll();
        // Only items with a count above zero are listed. The list holds the same child objects as
        // mDatas, not copies.
        List<ChargeServiceItemChildrenData> list = getSelectedList();
        adapter.setDataSet(list);
        mListView.setAdapter(adapter);
    }


    /**
     * Encodes each selected item as its id, adding "#count" when the count is above 1, and joins
     * them with commas. Example: A with count 2 and B with count 1 give "A#2,B"; with nothing
     * selected the string is empty.
     */
    private void choosePatient()
    {
        String serviceItemId = "";
        StringBuffer buf = new StringBuffer();
        for (ChargeServiceItemData data : mDatas)
        {
            List<ChargeServiceItemChildrenData> childrenDatas = data.getChildren();
            for (ChargeServiceItemChildrenData childrenData : childrenDatas)
            {
                if (childrenData.getNum() > 0)
                {
                    if (childrenData.getNum() > 1)
                    {
                        buf.append(childrenData.getServiceItemId() + "#" + childrenData.getNum() + ",");
                    }
                    else
                    {
                        buf.append(childrenData.getServiceItemId() + ",");
                    }
                }
            }
        }
        serviceItemId = buf.toString();
        // Drops the comma left after the last item.
        if (serviceItemId.endsWith(","))
        {
            serviceItemId = serviceItemId.substring(0, serviceItemId.length() - 1);
        }
        Intent intent = new Intent(mContext, HealthPatientActivity.class);
        intent.putExtra("serviceItemId", serviceItemId);
        // The latest total from setTextPrice, or the constructor value if setTextPrice never ran.
        intent.putExtra("price", mPrice);
        intent.putExtra("hospitalId", mHospital.getId());
        intent.putExtra("groupId", mGroupId);
        intent.putExtra("from", "ChooseChargeItemActivity");
        mContext.startActivity(intent);
        dismiss();
    }


    /**
     * Flattens all groups into the children whose count is above zero, keeping group order.
     */
    private List<ChargeServiceItemChildrenData> getSelectedList()
    {
        List<ChargeServiceItemChildrenData> list = new ArrayList<>();
        for (ChargeServiceItemData data : mDatas)
        {
            List<ChargeServiceItemChildrenData> childrenDatas = data.getChildren();
            for (ChargeServiceItemChildrenData childrenData : childrenDatas)
            {
                if (childrenData.getNum() > 0)
                {
                    list.add(childrenData);
                }
            }
        }
        return list;
    }

    /**
     * Sums count times unit price over all selected children, both in hundredths. Example: 2 ×
     * "1500" plus 1 × "999" gives 3999, shown as ￥39.99. A non-numeric item price throws
     * NumberFormatException.
     */
    public void setTextPrice()
    {
        int price = 0;
        for (ChargeServiceItemData data : mDatas)
        {
            List<ChargeServiceItemChildrenData> childrenDatas = data.getChildren();
            for (ChargeServiceItemChildrenData childrenData : childrenDatas)
            {
                if (childrenData.getNum() > 0)
                {
                    price += childrenData.getNum() * Integer.valueOf(childrenData.getPrice());
                }
            }
        }

        mPrice = price + "";
        mTextPrice.setText("￥" + (price % 100 == 0 ? String.valueOf(price / 100) : String.format(Locale.US, "%.2f", price / 100.0)));

        if (mSendTv != null)
        {
            // A zero total greys out send and makes it unclickable. onCreate does not set this
            // state, so it changes only once this method runs.
            if (price == 0)
            {
                mSendTv.setClickable(false);
                mSendTv.setBackgroundResource(R.drawable.button_gray);
            }
            else
            {
                mSendTv.setClickable(true);
                mSendTv.setBackgroundResource(R.drawable.button_green);
            }
        }
    }
}
