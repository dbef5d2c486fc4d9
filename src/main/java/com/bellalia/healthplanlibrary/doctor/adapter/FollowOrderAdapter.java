/*
 * Renders a list of Ghnr plan entries grouped by day. A date header appears whenever an entry's
 * day title differs from the row above, and each row has an icon, a title, a send time and, for
 * some types, a reply, a count, a level label and an image grid. getView binds each row through
 * the shared holder field and the helper showItemInfo, which always writes into whichever holder
 * getView set last, so it is only meaningful during a getView call. Tapping a row's top area goes
 * through handlerItemData to a screen chosen by the entry's type and status. Tapping a header asks
 * the owning FollowOrderActivity to update the schedule date. sessionStatus, groupId and orderid
 * come from setters, change how rows look and what the feedback screen receives, and so should be
 * set before the list is shown or tapped.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.activity.FollowOrderActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanCheckItemActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanFeedbackActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanItemListActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanMedicineManagerActivity;
import com.bellalia.healthplanlibrary.doctor.http.bean.ChecksItem;
import com.bellalia.healthplanlibrary.doctor.http.bean.Ghnr;

import java.util.ArrayList;
import java.util.List;

public class FollowOrderAdapter extends BaseAdapter<Ghnr> implements SectionIndexer {

    /**
     * Per-row scratch values (reply, images, count, level) filled from the entry's sub-object and
     * passed to showItemInfo; getView resets all four before each row so nothing carries over from
     * the previous binding.
     */
    private String reply = "";

    private List<String> imglist = null;

    private String count = "";

    private String orderid;

    private String level = "";

    /**
     * Holder of the row currently being bound; set by getView and read by showItemInfo, which
     * therefore only targets the right row while getView is running.
     */
    private ViewHolder holder;

    /**
     * Last image grid adapter created by showItemInfo; every row bound with images gets a new one.
     */
    private GridImgAdapter imgAdapter;

    /**
     * Owning screen, used to start the detail screens and to report header taps.
     */
    private FollowOrderActivity mActivity;

    /**
     * Sent to the feedback screen as the groupId extra; null until setGroupId is called.
     */
    private String groupId;

    /**
     * Session statuses 15, 4 and 5 switch rows to the day-arrow layout with submission labels; any
     * other value, including the default 0, uses the plain right arrow.
     */
    private int sessionStatus;

    public FollowOrderAdapter(Context context,
                              FollowOrderActivity mActivity) {
        super(context);
        this.mActivity = mActivity;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        // Only a fresh row inflates the layout and caches its child views; a recycled row takes
        // its holder back from the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater
                    .inflate(
                            R.layout.health_plan_order_item_layout,
                            null);

            holder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
            holder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
            holder.img_right = (ImageView) convertView.findViewById(R.id.img_right);
            holder.img_day_arrow = (ImageView) convertView.findViewById(R.id.img_day_arrow);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_statu = (TextView) convertView.findViewById(R.id.tv_statu);

            holder.tv_reply = (TextView) convertView.findViewById(R.id.tv_reply);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tv_error = (TextView) convertView.findViewById(R.id.tv_error);

            holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
            holder.layout_item_top = (LinearLayout) convertView.findViewById(R.id.layout_item_top);
            holder.layout_item_head = (LinearLayout) convertView.findViewById(R.id.layout_item_head);
            holder.layout_item_info = (LinearLayout) convertView.findViewById(R.id.layout_item_info);

            holder.itemGridView = (NoScrollerGridView) convertView.findViewById(R.id.itemGridView);
            // The inner image grid is made non-focusable and non-clickable so that it does not
            // take focus or clicks itself inside the list row.
            holder.itemGridView.setFocusable(false);
            holder.itemGridView.setEnabled(false);
            holder.itemGridView.setClickable(false);
            holder.itemGridView.setPressed(false);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Ghnr data = dataSet.get(position);
        // Reply, count, level and images are cleared and these blanks are pushed to the row first,
        // so a recycled view never keeps the previous entry's text or images when this entry's
        // type fills nothing in.
        reply = "";
        imglist = null;
        count = "";
        level = "";
        showItemInfo(reply, count, level, imglist);

        // A date header is shown on the first row and on any row whose day title differs from the
        // one above it; for day titles A, A, B the headers appear at positions 0 and 2 only.
        if (position == 0) {
            holder.layout_item_head.setVisibility(View.VISIBLE);
            holder.catalog.setText(data.getFullDateStr());
        } else {
            if (dataSet.get(position - 1) != null) {
                String lastCatalog = dataSet.get(position - 1).getDaytitle();
                if (data.getDaytitle().equals(lastCatalog)) {
                    holder.layout_item_head.setVisibility(View.GONE);
                } else {
                    holder.layout_item_head.setVisibility(View.VISIBLE);
                    holder.catalog.setText(data.getFullDateStr());
                }
            }
        }

        // The entry is stored on the view and read back at tap time, so the listener always acts
        // on the entry the view currently holds.
        holder.layout_item_top.setTag(data);
        holder.layout_item_top.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Ghnr dataitem = (Ghnr) view.getTag();
                handlerItemData(dataitem);
            }
        });

        // Tapping the header passes the entry's schedule plan id and full date string to the
        // activity.
        holder.layout_item_head.setTag(data);
        holder.layout_item_head.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Ghnr itemdata = (Ghnr) v.getTag();
                if (mActivity != null) {
                    mActivity.updateScheduleDate(itemdata.getSchedulePlanId(), itemdata.getFullDateStr());
                }
            }
        });

        // A multi-line title and a visible right arrow are reset as defaults on every bind,
        // because type 50 below switches the title to a single line and that must not leak into
        // recycled rows.
        holder.tv_item_title.setSingleLine(false);
        holder.img_right.setVisibility(View.VISIBLE);
        // Types 10, 30 and 40 fill the info area in the same way from their own sub-object: count
        // and level come from it, and reply text and images come from its patient message when
        // present. If the sub-object is null, the blanks set earlier remain.
        if (data.getType() == 10) {
            holder.item_img.setBackgroundResource(R.drawable.ic_health_illness_following);
            if (data.getIllnessTrack() != null) {
                count = data.getIllnessTrack().getMessageCount();
                level = data.getIllnessTrack().getLevel();
                if (data.getIllnessTrack().getPatientMessage() != null) {
                    imglist = data.getIllnessTrack().getPatientMessage().getImages();
                    reply = data.getIllnessTrack().getPatientMessage().getMessage();
                }
                showItemInfo(reply, count, level, imglist);
            }
        }

        if (data.getType() == 20) {
            holder.item_img.setBackgroundResource(R.drawable.ic_health_pills);
        }

        if (data.getType() == 30) {
            holder.item_img.setBackgroundResource(R.drawable.wenzhenbiao_small);
            if (data.getLifeScaleItem() != null) {
                count = data.getLifeScaleItem().getMessageCount();
                level = data.getLifeScaleItem().getLevel();
                if (data.getLifeScaleItem().getPatientMessage() != null) {
                    imglist = data.getLifeScaleItem().getPatientMessage().getImages();
                    reply = data.getLifeScaleItem().getPatientMessage().getMessage();
                }
                showItemInfo(reply, count, level, imglist);
            }
        }

        if (data.getType() == 40) {
            holder.item_img.setBackgroundResource(R.drawable.ic_health_investigation);
            if (data.getSurveyItem() != null) {
                count = data.getSurveyItem().getMessageCount();
                level = data.getSurveyItem().getLevel();
                if (data.getSurveyItem().getPatientMessage() != null) {
                    imglist = data.getSurveyItem().getPatientMessage().getImages();
                    reply = data.getSurveyItem().getPatientMessage().getMessage();
                }
                showItemInfo(reply, count, level, imglist);
            }
        }

        if (data.getType() == 50) {
            holder.item_img.setBackgroundResource(R.drawable.ic_health_check);
            // Type 50 keeps the title to one line, truncated at the end.
            holder.tv_item_title.setSingleLine(true);
            holder.tv_item_title.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            // For type 50 the images of every check are merged into one grid, count becomes the
            // number of checks and reply becomes the reminders text. Level stays empty, so no
            // label is shown. Two checks with three and zero images give three grid images and a
            // count of "2".
            if (data.getCheckItem() != null) {
                imglist = new ArrayList<String>();
                List<ChecksItem> itemList = data.getCheckItem().getChecks();
                if (itemList != null && itemList.size() > 0) {
                    for (ChecksItem item : itemList) {
                        if (item.getImages() != null && item.getImages().size() > 0) {
                            imglist.addAll(item.getImages());
                        }
                    }
                }
                count = String.valueOf(itemList != null ? itemList.size() : 0);
                reply = data.getCheckItem().getReminders();
                showItemInfo(reply, count, level, imglist);
            }
        }

        if (data.getType() == 60) {
            holder.item_img.setBackgroundResource(R.drawable.ic_health_notice);
            holder.img_right.setVisibility(View.GONE);
        }

        if (data.getType() == 70) {
            holder.item_img.setBackgroundResource(R.drawable.ic_health_hjzl);
            holder.img_right.setVisibility(View.GONE);
        }

        holder.tv_time.setText(data.getSendTime());
        holder.tv_item_title.setText(data.getTitle());

        // The header text colour and the hidden info area are reset on every bind before the
        // session status decides them.
        holder.catalog.setTextColor(mContext.getResources().getColor(
                R.color.gray_333333));
        holder.layout_item_info.setVisibility(View.GONE);
        // Session statuses 15, 4 and 5 tint the header, hide the right arrow and show the day
        // arrow. The status line appears with 已提交 for entry status 2 or 医生已查看 for status 3; other
        // entry statuses leave it hidden.
        if (sessionStatus == 15 || sessionStatus == 4 || sessionStatus == 5) {
            holder.catalog.setTextColor(mContext.getResources()
                    .getColor(R.color.action_bar_bg_color));
            holder.img_right.setVisibility(View.GONE);
            holder.img_day_arrow.setVisibility(View.VISIBLE);
            if (data.getStatus() == 2) {
                holder.layout_item_info.setVisibility(View.VISIBLE);
                holder.tv_statu.setText("已提交");
            }

            if (data.getStatus() == 3) {
                holder.layout_item_info.setVisibility(View.VISIBLE);
                holder.tv_statu.setText("医生已查看");
            }
        } else {
            // Outside those session statuses the right arrow is shown and the day arrow hidden.
            holder.img_right.setVisibility(View.VISIBLE);
            holder.img_day_arrow.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {

        TextView tv_item_title;
        TextView tv_reply;
        TextView tv_num;
        TextView tv_statu;
        TextView tv_error;
        NoScrollerGridView itemGridView;
        ImageView item_img;
        ImageView img_right;
        TextView catalog;
        TextView tv_time;
        ImageView img_day_arrow;
        LinearLayout layout_item_top;
        LinearLayout layout_item_info;
        LinearLayout layout_item_head;
    }

    /**
     * Section '!' maps to position 0. Any other section is compared with the upper-cased first
     * character of each day title, and the first match returns its index plus one. With day titles
     * "apple", "banana", section 'B' matches index 1 and returns 2; no match returns -1.
     */
    @Override
    public int getPositionForSection(int section) {
        if (section == '!') {
            return 0;
        } else {
            for (int i = 0; i < getCount(); i++) {
                Ghnr mContent = dataSet.get(i);
                // 循环查询每个字母首次出现的位置
                char first = mContent.getDaytitle().toUpperCase().charAt(0);
                if (first == section) {
                    return i + 1;
                }
            }
            return -1;
        }
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Level "2" shows 警告 and "3" shows 异常. Any other level clears the error text.
     */
    private void showItemInfo(String reply, String count, String level, List<String> imglist) {
        // Writes into the shared holder, so the values land in whichever row getView is binding at
        // that moment.
        holder.tv_reply.setText(reply);
        holder.tv_num.setText(count);
        holder.tv_error.setText("");
        if ("2".equals(level)) {
            holder.tv_error.setText("警告");
        }
        if ("3".equals(level)) {
            holder.tv_error.setText("异常");
        }

        // Rows with at least one image get a new GridImgAdapter over that list; a null or empty
        // list hides the grid.
        if (imglist != null && imglist.size() > 0) {
            holder.itemGridView.setVisibility(View.VISIBLE);
            imgAdapter = new GridImgAdapter(mContext);
            imgAdapter.setDataSet(imglist);
            holder.itemGridView.setAdapter(imgAdapter);
            imgAdapter.notifyDataSetChanged();
        } else {
            holder.itemGridView.setVisibility(View.GONE);
        }

        // The reply line is hidden when reply is null or empty, which is the case after the reset
        // in getView.
        if (TextUtils.isEmpty(reply)) {
            holder.tv_reply.setVisibility(View.GONE);
        } else {
            holder.tv_reply.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens a screen chosen by the entry's type. For types 10, 30 and 40 the status also counts:
     * status 0 or 1 opens PlanItemListActivity, and status 2 or 3 opens PlanFeedbackActivity with
     * this adapter's groupId and orderid and the type as a string. Other statuses, type 60 and
     * unlisted types start nothing.
     */
    private void handlerItemData(Ghnr dataitem) {
        if (dataitem.getType() == 10 || dataitem.getType() == 30 || dataitem.getType() == 40) {
            if (dataitem.getStatus() == 0 || dataitem.getStatus() == 1) {
                Intent intent = new Intent(mActivity, PlanItemListActivity.class);
                intent.putExtra("title", dataitem.getTitle());
                intent.putExtra("careItemId", dataitem.getId());
                mActivity.startActivity(intent);
            }
            if (dataitem.getStatus() == 2 || dataitem.getStatus() == 3) {
                Intent intent = new Intent(mActivity, PlanFeedbackActivity.class);
                intent.putExtra("title", dataitem.getTitle());
                intent.putExtra("careItemId", dataitem.getId());
                intent.putExtra("groupId", groupId);
                intent.putExtra("orderId", orderid);
                intent.putExtra("type", String.valueOf(dataitem.getType()));
                mActivity.startActivity(intent);
            }
        }
        if (dataitem.getType() == 20) {
            Intent intent = new Intent(mActivity, PlanMedicineManagerActivity.class);
            intent.putExtra("careItemId", dataitem.getId());
            // Type 20 sends the entry's template id under the CarePlanId key.
            intent.putExtra("CarePlanId", dataitem.getTemplateId());
            mActivity.startActivity(intent);
        }
        if (dataitem.getType() == 50) {
            Intent intent = new Intent(mActivity, PlanCheckItemActivity.class);
            intent.putExtra("title", dataitem.getTitle());
            intent.putExtra("careItemId", dataitem.getId());
            mActivity.startActivity(intent);
        }
        if (dataitem.getType() == 70) {
            // Type 70 starts an activity by action name rather than by class, passing the title
            // and the article id.
            Intent intent = new Intent();
            intent.setAction("com.bellalia.doctor.ui.education.InformationActivity");
            intent.putExtra("title",
                    dataitem.getTitle());
            intent.putExtra("articleId", dataitem.getArticleId());
            mActivity.startActivity(intent);
        }
    }


    public int getSessionStatus() {
        return sessionStatus;
    }

    /**
     * Read on each getView, so rows only reflect a new value once they are bound again.
     */
    public void setSessionStatus(int sessionStatus) {
        this.sessionStatus = sessionStatus;
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * Only read when a type 10, 30 or 40 entry with status 2 or 3 is tapped.
     */
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getOrderid() {
        return orderid;
    }

    /**
     * Sent as the orderId extra next to groupId when the feedback screen opens.
     */
    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

}
