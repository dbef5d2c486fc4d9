/*
 * Lists billable service items, each with a name, a price per use and a stepper limited to 99.
 * Changing a stepper updates the minus button, refreshes an optional second adapter and stores the
 * count in the row's data. It then updates an optional dialog's price text, refreshes this adapter
 * and calls the listener. Because counts live in the data objects, every rebind restores the
 * stepper from the data.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.ChargeServiceItemChildrenData;
import com.bellalia.dgroupdoctor.ui.home.charges.ItemChangeListener;
import com.bellalia.dgroupdoctor.widget.dialog.ChooseChargeItemDialog;
import com.bellalia.medicine.view.AddAndSubView;

import java.util.List;
import java.util.Locale;

public class ChargeItemAdapter extends BaseAdapter<ChargeServiceItemChildrenData> {

    private ItemChangeListener mListener;
    /**
     * Another adapter that is refreshed whenever a count changes here; null skips that refresh.
     */
    private ChargeItemAdapter mAdapter;
    /**
     * Dialog whose price text is recomputed after each count change; null skips it.
     */
    private ChooseChargeItemDialog mDialog;
    
    public ChargeItemAdapter(Context context) {
        super(context);
    }

    public ChargeItemAdapter(Context context, ItemChangeListener listener) {
        super(context);
        this.mListener = listener;
    }

    public ChargeItemAdapter(Context context, List<ChargeServiceItemChildrenData> dataSet) {
        super(context, dataSet);
    }

    public ChargeItemAdapter(Context context, ItemChangeListener listener, ChargeItemAdapter adapter,ChooseChargeItemDialog dialog){
    	super(context); 
    	this.mListener = listener;
    	this.mAdapter = adapter;
    	this.mDialog = dialog;
    }
    
    /**
     * Shared by all rows and reassigned on each bind, so listeners use local copies instead of
     * this field.
     */
    ViewHolder holder;
    
    @SuppressLint("InflateParams")
    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_charge_item, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.priceTv = (TextView) convertView.findViewById(R.id.price);
            holder.addAndSubView = (AddAndSubView) convertView.findViewById(R.id.subview_add);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ChargeServiceItemChildrenData data = dataSet.get(position);
        holder.nameTv.setText(data.getServiceItemName());
        // price is stored in cents
        int num = Integer.valueOf(data.getPrice()).intValue();
        // For example, 1250 gives "12.50" and 1200 gives "12". Locale.US keeps a dot as the
        // decimal separator whatever the device locale is.
        holder.priceTv.setText("￥" + (num % 100 == 0 ? String.valueOf(num / 100) : String.format(Locale.US, "%.2f", num / 100.0)) + "/次");
        // The stepper is configured again on every bind, because a recycled view arrives with the
        // settings of its previous row.
        holder.addAndSubView.setButtonLayoutParm(34, 34);
        holder.addAndSubView.setViewListener();
        holder.addAndSubView.setLimit(true, 99);
        holder.addAndSubView.setButtonBgResource(R.drawable.imports, R.drawable.addpress);
        // A zero count hides the minus button and sets the stepper to zero; setNum is called only for a nonzero count.
        if (data.getNum() == 0) {
            holder.addAndSubView.setSubInvisiAble();
        } else {
            holder.addAndSubView.setSubVisiAble();
            holder.addAndSubView.setNum(data.getNum());
        }
        // Captured as a final local so the listener changes this row's stepper, not whatever row
        // the shared holder field refers to later.
        final AddAndSubView rowStepper = holder.addAndSubView;
        holder.addAndSubView.setOnNumChangeListener(new AddAndSubView.OnNumChangeListener() {

            @Override
            public void onNumChange(View v, int num) {
                // The minus button is visible only when the count is above zero.
                if (num > 0) {
                    rowStepper.setSubVisiAble();
                } else {
                    rowStepper.setSubInvisiAble();
                }
                if(mAdapter!=null){
                   	mAdapter.notifyDataSetChanged();
                }
                // The count is stored before this adapter's notifyDataSetChanged, so the rebind
                // reads the new value.
                data.setNum(num);
                if(mDialog!=null){
                    mDialog.setTextPrice();
                }
                notifyDataSetChanged();
                // Called last, after the data and both adapters have been updated.
                mListener.changed();
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView nameTv;
        TextView priceTv;
        AddAndSubView addAndSubView;
        

    }

}
