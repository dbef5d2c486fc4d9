/*
 * Shows search-history entries, where an entry flagged as first acts as a header. The entry "历史记录"
 * gets 14-size gray text and a visible delete control, "无历史记录" gets the same style with the
 * control hidden, and ordinary entries get darker text with no control. Tapping the delete control
 * calls delHistoryData on the DoctorGroupSearchActivity passed to the two-argument constructor,
 * which performs the deletion. The new-row and recycled-row branches of getView apply the same
 * styling, so a reused view is restyled for its new entry.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.entity.DoctorGroupSearchHistory;
import com.bellalia.dgroupdoctor.ui.circle.DoctorGroupSearchActivity;
import com.bellalia.im.adapter.BaseCustomAdapter;

public class DoctorSearchHistoryAdapter extends BaseAdapter<DoctorGroupSearchHistory> {

    /**
     * context is used for color lookups. activity is set only by the two-argument constructor, and
     * the delete listener calls into it.
     */
    private Context context;
    private DoctorGroupSearchActivity activity;

    public DoctorSearchHistoryAdapter(Context mContext, DoctorGroupSearchActivity activity) {
        super(mContext);
        this.context = mContext;
        this.activity = activity;
    }

    public DoctorSearchHistoryAdapter(Context mContext) {
        super(mContext);
        this.context = mContext;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        DoctorGroupSearchHistory history = getItem(position);
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R
                    .layout.item_doctor_group_search_history, null);
            holder.history_tv = (TextView) view.findViewById(R.id.history_tv);
            holder.delete_tv = (TextView) view.findViewById(R.id.delete_tv);

            // A first entry whose text matches neither label gets no text or style set here. A
            // freshly inflated view then keeps its layout defaults.
            if (history.isFirst()) {
                if (history.getHistory().equals("历史记录")) {
                    holder.history_tv.setText(history.getHistory());
                    holder.history_tv.setTextSize(14);
                    holder.history_tv.setTextColor(context.getResources().getColor(R.color
                            .gray_aaaaaa));
                    holder.delete_tv.setVisibility(View.VISIBLE);

                    // A new listener is attached each time the header is bound, replacing the old
                    // one, so its captured position matches the current entry.
                    holder.delete_tv.setOnClickListener(new delClick(holder, position));

                } else if (history.getHistory().equals("无历史记录")) {
                    holder.history_tv.setText(history.getHistory());
                    holder.history_tv.setTextSize(14);
                    holder.history_tv.setTextColor(context.getResources().getColor(R.color
                            .gray_aaaaaa));
                    holder.delete_tv.setVisibility(View.GONE);
                }
            } else {
                holder.history_tv.setText(history.getHistory());
                holder.history_tv.setTextColor(context.getResources().getColor(R.color
                        .gray_333333));
                holder.delete_tv.setVisibility(View.GONE);
            }
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
            // The same branches run for a recycled view, so its text, color and delete visibility
            // follow the new entry rather than the one it last showed.
            if (history.isFirst()) {
                if (history.getHistory().equals("历史记录")) {
                    holder.history_tv.setText(history.getHistory());
                    holder.history_tv.setTextSize(14);
                    holder.history_tv.setTextColor(context.getResources().getColor(R.color
                            .gray_aaaaaa));
                    holder.delete_tv.setVisibility(View.VISIBLE);
                    holder.delete_tv.setOnClickListener(new delClick(holder, position));
                } else if (history.getHistory().equals("无历史记录")) {
                    holder.history_tv.setText(history.getHistory());
                    holder.history_tv.setTextSize(14);
                    holder.history_tv.setTextColor(context.getResources().getColor(R.color
                            .gray_aaaaaa));
                    holder.delete_tv.setVisibility(View.GONE);
                }
            } else {
                holder.history_tv.setText(history.getHistory());
                holder.history_tv.setTextColor(context.getResources().getColor(R.color
                        .gray_333333));
                holder.delete_tv.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Captures the item at its position when created. A click forwards only if that item was
     * non-null, and it calls delHistoryData without the position, so the activity decides what to
     * delete.
     */
    class delClick implements View.OnClickListener {
        private int position;
        private DoctorGroupSearchHistory history;

        public delClick(ViewHolder holder, int pos) {
            this.position = pos;
            this.holder = holder;
            this.history = getItem(position);
        }

        private ViewHolder holder;

        @Override
        public void onClick(View v) {
            if (history != null) {
                activity.delHistoryData();
            }
        }
    }

    /**
     * Row holder stored in the view's tag. It extends BaseCustomAdapter.BaseViewHolder.
     */
    public class ViewHolder extends BaseCustomAdapter.BaseViewHolder {
        public TextView history_tv;
        public TextView delete_tv;
    }
}
