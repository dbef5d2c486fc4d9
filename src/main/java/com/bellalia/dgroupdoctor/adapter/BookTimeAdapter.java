/*
 * Renders the bookable time slots for AppointmentTimeActivity, one row per TimeList entry. An
 * entry whose start is "add" becomes a placeholder row with a fixed label and no date, while other
 * entries show a date and a start-end clock range built from two timestamps. Each delete button
 * calls back into the activity with its row's start value and position. Rows whose start value is
 * in the shared hash set get the pressed background and white text. setHashset does not notify the
 * list, so the caller refreshes it to apply a new set.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.TimeList;
import com.bellalia.dgroupdoctor.ui.me.AppointmentTimeActivity;

import java.util.HashSet;

public class BookTimeAdapter extends BaseAdapter<TimeList> {
    private Context mContext;
    /**
     * Start values of the slots to highlight; null highlights nothing, because getView tests for
     * null before calling contains.
     */
    private HashSet<String> hashset;

    /**
     * Receives delete requests from the row buttons through delBookTime.
     */
    private AppointmentTimeActivity mActivity;

    public BookTimeAdapter(Context context, AppointmentTimeActivity mActivity) {
        super(context);
        this.mContext = context;
        this.mActivity = mActivity;
    }

    public HashSet<String> getHashset() {
        return hashset;
    }

    public void setHashset(HashSet<String> hashset) {
        this.hashset = hashset;
    }

    /**
     * Reassigned on every getView call, so it only refers to the row being bound during that call.
     */
    ViewHolder holder;

    @SuppressLint("InflateParams")
    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.book_time_item, null);
            holder = new ViewHolder();
            holder.book_date = (TextView) view.findViewById(R.id.book_date);
            holder.book_time = (TextView) view.findViewById(R.id.book_time);
            holder.add_img = (ImageView) view.findViewById(R.id.add_img);
            holder.book_time_del = (ImageView) view.findViewById(R.id.book_time_del);
            holder.linear = (LinearLayout) view.findViewById(R.id.linear);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The isEmpty test keeps a null start away from equals; only the exact value "add" selects
        // the placeholder layout.
        if (!TextUtils.isEmpty(dataSet.get(position).getStart()) && dataSet.get(position).getStart().equals("add")) {
            holder.add_img.setVisibility(View.VISIBLE);
            holder.book_time_del.setVisibility(View.GONE);
            holder.book_date.setVisibility(View.GONE);
            holder.book_time.setText("增加新时间段");
        } else {
            holder.add_img.setVisibility(View.GONE);
            holder.book_date.setVisibility(View.VISIBLE);
            holder.book_time_del.setVisibility(View.VISIBLE);
            String timeStamp1 = dataSet.get(position).getStart();
            String timeStamp2 = dataSet.get(position).getEnd();
            // Each formatted timestamp is split on spaces: part 0 is taken as the date and part 1
            // as the clock time. Only the start's date is shown, so a range is labelled with its
            // start day. A result without a space leaves only part 0, and reading part 1 would
            // then throw.
            String[] time1 = TimeUtils.getTimeStr(timeStamp1).split(" ");
            String[] time2 = TimeUtils.getTimeStr(timeStamp2).split(" ");
            holder.book_date.setText(time1[0]);
            holder.book_time.setText(time1[1] + "-" + time2[1]);
        }
        // Runs after the branch above and overrides its delete visibility, so the showDel flag
        // alone decides it, even on the placeholder row.
        if (dataSet.get(position).isShowDel()) {
            holder.book_time_del.setVisibility(View.VISIBLE);
        } else {
            holder.book_time_del.setVisibility(View.GONE);
        }
        // The position lives in the tag so that a click reads the position this view was last
        // bound to, even after the view has been recycled for another row.
        holder.book_time_del.setTag(position);
        holder.book_time_del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Converts the tag back to an index, then passes that row's start value and index
                // to the activity.
                int pos = Integer.parseInt(String.valueOf(v.getTag()));
                mActivity.delBookTime(dataSet.get(pos).getStart(), pos);
            }
        });
        // Text colours are reset in both branches, so a recycled row never keeps the highlight
        // colours of its previous row.
        if (hashset != null && hashset.contains(dataSet.get(position).getStart())) {
            holder.linear.setBackgroundResource(R.drawable.doctor_service_press_bg);
            holder.book_date.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.book_time.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.linear.setBackgroundResource(R.drawable.doctor_service_bg);
            holder.book_date.setTextColor(mContext.getResources().getColor(R.color.gray_time_text));
            holder.book_time.setTextColor(mContext.getResources().getColor(R.color.gray_time_text));
        }
        return view;
    }

    public class ViewHolder {
        TextView book_date, book_time;
        LinearLayout linear;
        ImageView add_img, book_time_del;
    }

}
