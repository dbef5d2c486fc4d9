/*
 * Binds a list of care-plan items into an Android list, one row per item. getView picks the title,
 * icon, status text, reply, counters and up to three thumbnails from whichever sub-object the
 * item's numeric type selects. It also draws a date header whenever an item's date sequence
 * differs from the previous row's. Taps on the row body go to handlerItemData, which opens a
 * different screen per type and status, in one branch only after a server check; taps on the
 * header call back into the owning activity with that date. The owning activity, session status
 * and the order, group and patient ids are injected through setters before use, and the holder
 * field is shared between getView and showItemInfo.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.AppConfig;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.Constants;
import com.bellalia.healthplanlibrary.doctor.activity.BloodNormalActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanCheckItemActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanCheckItemsActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanFeedbackActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanItemListActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanMedicineManagerActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanOrderActivity;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareTemplateDetailDataNewCareItems;
import com.bellalia.healthplanlibrary.doctor.http.bean.ChecksItem;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Builds on the project's BaseAdapter, whose dataSet, mInflater and mContext are used throughout;
 * of the SectionIndexer methods only getPositionForSection searches the data.
 */
public class PlanOrderAdapter extends BaseAdapter<CareTemplateDetailDataNewCareItems> implements SectionIndexer {
    /**
     * Extra key sent as true when opening the follow-up document web screen.
     */
    public static final String INTENT_NO_CACHE = "noCache";
    /**
     * Holder of the row currently being bound; getView reassigns it at the start of every call and
     * showItemInfo writes into it, so showItemInfo must only run after getView has set it for the
     * right row.
     */
    private ViewHolder holder;
    /**
     * Host screen used to launch most activities and to receive date-header taps; handlerItemData
     * calls startActivity on it without a null check, so it must be set before rows are tapped.
     */
    private PlanOrderActivity planOrderActivity;
    /**
     * Values 15, 4 and 5 highlight the date header and show its arrow, while 4 and 3 disable
     * header taps and hide the arrow; with 4 both rules run and the later one wins, so the arrow
     * is hidden but the date text stays highlighted.
     */
    private int sessionStatus;
    /**
     * These three ids are passed unchanged to the feedback screen as the orderId, groupId and
     * patientId extras.
     */
    private String orderid;
    private String groupId;
    private String patientId;

    /**
     * Per-row scratch values: getView clears all four before each binding so nothing carries over
     * from the previous row, then fills them from the item's sub-object before calling
     * showItemInfo.
     */
    private String reply = "";
    private List<String> imglist=null;
    private String count = "";
    private String level = "";
    /**
     * A new grid adapter is created each time a row has images, so every grid shows its own list.
     */
    private GridImgAdapter imgAdapter;

    public PlanOrderAdapter(Context context) {
        super(context);

    }

    /**
     * Reuses the recycled view's holder when present, otherwise inflates the row and stores a new
     * holder as its tag. Because rows are recycled, the scratch values, end time, reply area,
     * right arrow, info block and colors are reset before the type-specific code runs; a setting
     * added for one type needs a matching reset here, or it stays on a reused row.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.health_plan_order_item_layout,null);
            holder.tv_item_title = (TextView)convertView.findViewById(R.id.tv_item_title);
            holder.item_img = (ImageView)convertView.findViewById(R.id.item_img);
            holder.img_right = (ImageView)convertView.findViewById(R.id.img_right);
            holder.img_day_arrow = (ImageView) convertView.findViewById(R.id.img_day_arrow);
            holder.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
            holder.tv_statu = (TextView)convertView.findViewById(R.id.tv_statu);
            holder.tv_reply = (TextView)convertView.findViewById(R.id.tv_reply);
            holder.tv_num = (TextView)convertView.findViewById(R.id.tv_num);
            holder.tv_error = (TextView)convertView.findViewById(R.id.tv_error);
            holder.tv_endtime = (TextView)convertView.findViewById(R.id.tv_endtime);
            holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
            holder.layout_item_top = (LinearLayout) convertView.findViewById(R.id.layout_item_top);
            holder.layout_item_head = (LinearLayout) convertView.findViewById(R.id.layout_item_head);
            holder.layout_item_info = (LinearLayout) convertView.findViewById(R.id.layout_item_info);
            holder.itemGridView = (NoScrollerGridView)convertView.findViewById(R.id.itemGridView);
            // The thumbnail grid is made non-focusable and non-clickable so it does not take focus
            // or clicks of its own.
            holder.itemGridView.setFocusable(false);
            holder.itemGridView.setEnabled(false);
            holder.itemGridView.setClickable(false);
            holder.itemGridView.setPressed(false);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        CareTemplateDetailDataNewCareItems data = dataSet.get(position);
        reply = "";
        imglist=null;
        count = "";
        level = "";
        // Calling showItemInfo with the cleared values wipes the reply text, level label and grid
        // left from the view's previous use; with count empty the counter reads 0.
        showItemInfo(reply, count, level, imglist);
        holder.tv_endtime.setText("");
        holder.tv_time.setText(data.getSendTime());

        // The title comes from the sub-object that matches the type, and types 10 and 20 use fixed
        // text. For types 30 to 80 that sub-object is read without a null check, so it must be
        // present; an unknown type keeps the title the recycled view already had.
        if(data.getType() == 10){
            holder.tv_item_title.setText("病情跟踪");
        }
        if(data.getType() == 20){
            holder.tv_item_title.setText("用药关怀");
        }
        if(data.getType() == 30){
            holder.tv_item_title.setText(data.getLifeScaleItem().getLifeScaleName());
        }
        if(data.getType() == 40){
            holder.tv_item_title.setText(data.getSurveyItem().getSurveyName());
        }
        if(data.getType() == 50){
            holder.tv_item_title.setText(data.getCheckItem().getCheckName());
        }
        if(data.getType() == 60){
            holder.tv_item_title.setText(data.getOtherRemind().getContent());
        }
        if(data.getType() == 70){
            holder.tv_item_title.setText(data.getArticleItem().getArticleName());
        }
        //随访文档
        if(data.getType() == 80){
            holder.tv_item_title.setText(data.getDocumentItem().getTitle());
        }

        // Multi-line by default; type 50 switches to one line with an end ellipsis further down,
        // so this resets reused rows.
        holder.tv_item_title.setSingleLine(false);
        //初始化界面
        holder.img_right.setVisibility(View.VISIBLE);
        holder.layout_item_info.setVisibility(View.GONE);
        // Restores the default colors, since a level label may have turned red and the session
        // status may recolor the date text.
        holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.yellow));
        holder.catalog.setTextColor(mContext.getResources().getColor(R.color.gray_333333));
        // 设置tag
        holder.layout_item_top.setTag(data);
        holder.layout_item_top.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                CareTemplateDetailDataNewCareItems dataitem = (CareTemplateDetailDataNewCareItems)v.getTag();
                handlerItemData(dataitem);
            }
        });
        // 日期分割线
        if(position == 0){
            holder.layout_item_head.setVisibility(View.VISIBLE);
            holder.catalog.setText(data.getFullDateStr());
            if(TextUtils.isEmpty(data.getFullDateStr())){
                holder.catalog.setText(data.getDateSeqStr());
            }
            if(TextUtils.isEmpty(data.getFullDateStr()) && TextUtils.isEmpty(data.getDateSeqStr())){
                holder.catalog.setText(data.getDateSeq());
            }
        }else{
            // getDateSeq of the current item must be non-null for the equals call; when the
            // previous item is null, header visibility is left as the recycled view had it.
            CareTemplateDetailDataNewCareItems preData = dataSet.get(position -1);
            if(preData != null) {
                String lastCatalog = preData.getDateSeq();
                if (data.getDateSeq().equals(lastCatalog)) {
                    holder.layout_item_head.setVisibility(View.GONE);
                } else {
                    //和上一个不同
                    holder.layout_item_head.setVisibility(View.VISIBLE);
                    holder.catalog.setText(data.getFullDateStr());
                    if(TextUtils.isEmpty(data.getFullDateStr())){
                        holder.catalog.setText(data.getDateSeqStr());
                    }
                    if(TextUtils.isEmpty(data.getFullDateStr()) && TextUtils.isEmpty(data.getDateSeqStr())){
                        holder.catalog.setText(data.getDateSeq());
                    }
                }
            }
        }
        // Header taps resolve the date with the same fallback order and pass it, with the schedule
        // plan id, to the host activity. Enabled is reset to true on every bind because session
        // status 3 or 4 disables it below.
        holder.layout_item_head.setTag(data);
        holder.layout_item_head.setEnabled(true);
        holder.layout_item_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CareTemplateDetailDataNewCareItems itemdata = (CareTemplateDetailDataNewCareItems) view.getTag();

                if(planOrderActivity != null){
                    String date =  itemdata.getFullDateStr();
                    if(TextUtils.isEmpty(itemdata.getFullDateStr())){
                        date = itemdata.getDateSeqStr();
                    }
                    if(TextUtils.isEmpty(itemdata.getFullDateStr()) && TextUtils.isEmpty(itemdata.getDateSeqStr())){
                        date =  itemdata.getDateSeq();
                    }
                    planOrderActivity.updateScheduleDate(itemdata.getSchedulePlanId(),date);
                }
            }
        });


        //病情跟踪
        if(data.getType() == 10){
            holder.item_img.setBackgroundResource(R.drawable.ic_health_illness_following);
            if(data.getIllnessTrack() != null){
                count = data.getIllnessTrack().getMessageCount();
                level = data.getIllnessTrack().getLevel();
                if(data.getStatus() == 2 || data.getStatus() == 3){
                    holder.tv_endtime.setText("上传于 "+data.getIllnessTrack().getAnswerCreateTimeStr());
                }
                if(data.getIllnessTrack().getPatientMessage() != null){

                    imglist = data.getIllnessTrack().getPatientMessage().getImages();
                    reply = data.getIllnessTrack().getPatientMessage().getMessage();
                }
                showItemInfo(reply, count, level, imglist);

            }
        }

        if(data.getType() == 20){
            holder.item_img.setBackgroundResource(R.drawable.ic_health_pills);
        }
        if(data.getType() == 30){
            holder.item_img.setBackgroundResource(R.drawable.wenzhenbiao_small);
            if(data.getLifeScaleItem() != null){
                count = data.getLifeScaleItem().getMessageCount();
                level = data.getLifeScaleItem().getLevel();
                if(data.getStatus() == 2 || data.getStatus() == 3){
                    holder.tv_endtime.setText("上传于 "+data.getLifeScaleItem().getAnswerCreateTimeStr());
                }
                if(data.getLifeScaleItem().getPatientMessage() != null){

                    imglist = data.getLifeScaleItem().getPatientMessage().getImages();
                    reply = data.getLifeScaleItem().getPatientMessage().getMessage();
                }
                showItemInfo(reply, count, level, imglist);
            }
        }
        //随访表
        if(data.getType() == 40){
            holder.item_img.setBackgroundResource(R.drawable.ic_health_investigation);

            if(data.getSurveyItem() != null){
                count = data.getSurveyItem().getMessageCount();
                level = data.getSurveyItem().getLevel();
                if(data.getStatus() == 2 || data.getStatus() == 3){
                    holder.tv_endtime.setText("上传于 "+data.getSurveyItem().getAnswerCreateTimeStr());
                }
                if(data.getSurveyItem().getPatientMessage() != null){

                    imglist = data.getSurveyItem().getPatientMessage().getImages();
                    reply = data.getSurveyItem().getPatientMessage().getMessage();
                }
                showItemInfo(reply, count, level, imglist);
            }
        }
        //检查单
        if(data.getType() == 50){
            holder.item_img.setBackgroundResource(R.drawable.ic_health_check);
            holder.tv_item_title.setSingleLine(true);
            holder.tv_item_title.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

            if(data.getCheckItem() != null){
                imglist = new ArrayList<String>();

                List<ChecksItem> itemList = data.getCheckItem().getChecks();
                if(itemList != null && itemList.size() >0){
                    for(ChecksItem item : itemList){
                        if(item.getImages() != null && item.getImages().size() > 0){
                            for(String imgurl : item.getImages()){
                                //把所有图片展示到一列，控制在5张
                                if(imglist.size() <= 4){
                                    imglist.add(imgurl);
                                }
                            }
                        }
                    }
                }

                // The counter is the number of checks, 0 when the list is null, and the reply is
                // the first check's results. The counter view is hidden right after, so for this
                // type the count only decides whether a first check exists; level stays empty, so
                // no label shows.
                count = String.valueOf(itemList == null ? 0 : itemList.size());
                if(Integer.parseInt(count) >0){
                    reply = data.getCheckItem().getChecks().get(0).getResults();
                }
                showItemInfo(reply, count, level, imglist);
                holder.tv_num.setVisibility(View.GONE);

                // For status 2 or 3 the time shown is the first check's visiting time, or else
                // getFullSendTime when it converts to a positive value; both go through
                // Long.valueOf and TimeUtils.s_long_2_str.
                if(data.getStatus() == 2 || data.getStatus() == 3){
                    if(data.getCheckItem() != null && data.getCheckItem().getChecks() != null && data.getCheckItem().getChecks().size() > 0
                            && data.getCheckItem().getChecks().get(0).getVisitingTime() != null){
                        holder.tv_endtime.setText("检查时间 "+ TimeUtils.s_long_2_str(Long.valueOf(data.getCheckItem().getChecks().get(0).getVisitingTime())));
                    }else{
                        if(Long.valueOf(data.getFullSendTime()) > 0){
                            holder.tv_endtime.setText("检查时间 "+ TimeUtils.s_long_2_str(Long.valueOf(data.getFullSendTime())));
                        }
                    }
                }

            }
        }
        // Status 2 and 3 always show the info block; type 50 reads as uploaded, other types as
        // answered for status 2 and viewed for status 3.
        if(data.getStatus() == 2){
            if(data.getType() == 50){
                holder.layout_item_info.setVisibility(View.VISIBLE);
                holder.tv_statu.setText("已上传");
            }else{
                holder.layout_item_info.setVisibility(View.VISIBLE);
                holder.tv_statu.setText("已回答");
            }
        }
        if (data.getStatus() == 3) {
            if(data.getType() == 50){
                holder.layout_item_info.setVisibility(View.VISIBLE);
                holder.tv_statu.setText("已上传");
            }else{
                holder.layout_item_info.setVisibility(View.VISIBLE);
                holder.tv_statu.setText("已查看");
            }
        }

        // Status 4 only changes type 10 rows, showing an expired label and hiding the counter and
        // level label that showItemInfo had made visible.
        if(data.getStatus() == 4 ){
            if(data.getType() == 10){
                holder.layout_item_info.setVisibility(View.VISIBLE);
                holder.tv_statu.setText("未回答，已失效");
                holder.tv_num.setVisibility(View.GONE);
                holder.tv_error.setVisibility(View.GONE);
            }
        }
        // Status 1 shows the uploaded state only for a check item that already gathered at least
        // one image.
        if(data.getStatus() == 1){
            if(data.getType() == 50 && imglist != null && imglist.size()>0){
                holder.layout_item_info.setVisibility(View.VISIBLE);
                holder.tv_statu.setText("已上传");
            }
        }
        // The right arrow and the info block are exclusive: whenever info is visible the arrow is
        // hidden.
        if(holder.layout_item_info.getVisibility() == View.VISIBLE){
            holder.img_right.setVisibility(View.GONE);
        }
        // Session styling runs after the per-item state, so it overrides the header color and
        // arrow set earlier in this method.
        if(sessionStatus == 15 || sessionStatus == 4 || sessionStatus == 5 ){
            holder.img_day_arrow.setVisibility(View.VISIBLE);
            holder.catalog.setTextColor(mContext.getResources().getColor(R.color.action_bar_bg_color));
        }
        if(sessionStatus == 4 || sessionStatus == 3){
            holder.layout_item_head.setEnabled(false);
            holder.img_day_arrow.setVisibility(View.GONE);
        }

        // Type 60 never shows the right arrow; handlerItemData only derives a title for types 60
        // and 70, so tapping those rows opens nothing.
        if(data.getType() == 60){
            holder.item_img.setBackgroundResource(R.drawable.ic_health_notice);
            holder.img_right.setVisibility(View.GONE);
        }
        if(data.getType() == 70){
            holder.item_img.setBackgroundResource(R.drawable.ic_health_hjzl);
        }
        if(data.getType() == 80){
            holder.item_img.setBackgroundResource(R.drawable.article_icon);
        }
        return convertView;
    }
    /**
     * Writes reply, counter, level label and thumbnails into the current holder field. A null or
     * empty count shows 0, so "" becomes "0" and "7" stays "7". Because the counter and label are
     * made visible here, callers that want them hidden must hide them after this call, as the type
     * 50 and status 4 branches do.
     */
    private  void showItemInfo(String reply, String count, String level, List<String> imglist){
        holder.tv_reply.setText(reply);
        holder.tv_num.setText(count == null || count.equals("") ? "0":count);
        holder.tv_num.setVisibility(View.VISIBLE);
        holder.tv_error.setVisibility(View.VISIBLE);
        holder.tv_error.setText("");
        // Level "2" shows the abnormal label and level "3" the danger label. Any other value
        // clears the label.
        if("2".equals(level)){
            holder.tv_error.setText("异常");
            holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.yellow));
        }
        if("3".equals(level)){
            holder.tv_error.setText("危险");
            holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.red));
        }

        // At most the first three images go into the grid: with five URLs, indices 0 to 2 are
        // copied, and three or fewer are copied whole. A null or empty list hides the grid.
        if(imglist != null && imglist.size() >0){
            CopyOnWriteArrayList<String> templist = new CopyOnWriteArrayList<String>();
            if(imglist.size() > 3){
                for(int i = 0;i<3 ;i++){
                   if(i <= imglist.size()){
                       templist.add(imglist.get(i));
                   }
                }
            }else{
                templist.addAll(imglist);
            }
            holder.itemGridView.setVisibility(View.VISIBLE);
            imgAdapter = new GridImgAdapter(mContext);
            imgAdapter.setDataSet(templist);
            holder.itemGridView.setAdapter(imgAdapter);
            imgAdapter.notifyDataSetChanged();
        }else{
            holder.itemGridView.setVisibility(View.GONE);
        }

        // The reply view is hidden for null or empty text so no blank line is left in the row.
        if(TextUtils.isEmpty(reply)){
            holder.tv_reply.setVisibility(View.GONE);
        }else{
            holder.tv_reply.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder{
        TextView tv_item_title;
        ImageView item_img;
        ImageView img_right;
        ImageView img_day_arrow;//日期旁右侧箭头
        TextView tv_time;
        TextView tv_statu;
        TextView tv_reply;
        TextView tv_num;
        TextView tv_error;
        TextView tv_endtime;
        TextView catalog;
        LinearLayout layout_item_top;
        LinearLayout layout_item_head;
        LinearLayout layout_item_info;
        NoScrollerGridView itemGridView;
    }

    /**
     * No section labels are offered.
     */
    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Scans from the top for the first item whose upper-cased date sequence starts with the given
     * character, and returns its index plus one to account for the header row; '!' maps to 0 and
     * no match gives -1. With sequences "a1" and "b2" and section 'B', the match is index 1, so 2
     * is returned. Every date sequence scanned must be non-null and non-empty.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        if (sectionIndex == '!') {
            return 0;
        } else {
            for (int i = 0; i < getCount(); i++) {
                CareTemplateDetailDataNewCareItems mContent = dataSet.get(i);
                char headerChar = mContent.getDateSeq().toUpperCase().charAt(0);
                if (headerChar == sectionIndex) {
                    return i +1; // 有个头部，所以要加一
                }

            }

        }
        return -1;
    }

    /**
     * Every position maps to section 0.
     */
    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    /**
     * Opens the screen for a tapped item, deriving the title the same way getView does. Types 10,
     * 30 and 40 open the item list for status 0, 1 or 4 and the feedback screen for 2 or 3; any
     * other status opens nothing.
     */
    private void  handlerItemData(CareTemplateDetailDataNewCareItems dataitem){
        String title = "";
        if(dataitem.getType() == 10){
            title = "病情跟踪";
        }
        if(dataitem.getType() == 20){
            title = "用药关怀";
        }
        if(dataitem.getType() == 30){
            title = dataitem.getLifeScaleItem().getLifeScaleName();
        }
        if(dataitem.getType() == 40){
            title = dataitem.getSurveyItem().getSurveyName();
        }
        if(dataitem.getType() == 50){
            title = dataitem.getCheckItem().getCheckName();
        }
        if(dataitem.getType() == 60){
            title = dataitem.getOtherRemind().getContent();
        }
        if(dataitem.getType() == 70){
            title = dataitem.getArticleItem().getArticleName();
        }
        if(dataitem.getType() == 80){
            title = dataitem.getDocumentItem().getTitle();
        }

        if(dataitem.getType() == 10 || dataitem.getType() == 30 || dataitem.getType() == 40){
            if(dataitem.getStatus() == 0 || dataitem.getStatus() == 1 || dataitem.getStatus() == 4){
                Intent intent = new Intent(planOrderActivity, PlanItemListActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("careItemId", dataitem.getId());
                planOrderActivity.startActivity(intent);
            }
            // The feedback screen receives the type as a string plus the adapter's ids; the
            // life-scale id and version are added only when that sub-object exists.
            if (dataitem.getStatus() == 2 || dataitem.getStatus() == 3) {
                Intent intent = new Intent(planOrderActivity, PlanFeedbackActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("careItemId", dataitem.getId());
                intent.putExtra("type", String.valueOf(dataitem.getType()));
                intent.putExtra("groupId", groupId);
                intent.putExtra("orderId", orderid);
                intent.putExtra("patientId", patientId);
                if(dataitem.getLifeScaleItem() != null){
                    intent.putExtra("lifeScaleId", dataitem.getLifeScaleItem().getLifeScaleId());
                    intent.putExtra("version", dataitem.getLifeScaleItem().getVersion());
                }

                intent.putExtra("type", String.valueOf(dataitem.getType()));
                planOrderActivity.startActivity(intent);
            }
        }

        // Medication care logs an analytics event only in the production environment, then opens
        // the medicine screen with the item and plan ids.
        if(dataitem.getType() == 20){
            //埋一个点
            if(AppConfig.isProEnv(getContext())){
                MobclickAgent.onEvent(getContext(),"ys_hz_jkgh_yygh_click,");
            }
            Intent intent = new Intent(planOrderActivity, PlanMedicineManagerActivity.class);
            intent.putExtra("careItemId", dataitem.getId());
            intent.putExtra("CarePlanId", dataitem.getCarePlanId());
            planOrderActivity.startActivity(intent);
        }

        // A check bill id counts as missing when null or empty; the bill id is read before any
        // null check, so a type 50 item must carry a check item.
        if(dataitem.getType() == 50){
            boolean isHaveCheckBillId = true;
            if (dataitem.getCheckItem().getCheckBillId() == null || dataitem.getCheckItem().getCheckBillId().equals("")) {
                isHaveCheckBillId = false;
            }

            // Nothing opens when there are no checks. With more than one check, the whole list
            // goes to the multi-check screen; with exactly one, a missing bill id opens the
            // single-check screen, and a present one asks the server whether that check item is
            // finished.
            if(dataitem.getCheckItem() != null && (dataitem.getCheckItem().getChecks() != null && dataitem.getCheckItem().getChecks().size() > 0)){
                HashMap<String,String> map = new HashMap<String,String>();
                map.put("checkItemId", dataitem.getCheckItem().getChecks().get(0).getCheckItemId());

                //判断是检查单还是检查项
                if(dataitem.getCheckItem().getChecks().size() > 1){
                    //跳转到检查单列表
                    Intent intent = new Intent(mContext, PlanCheckItemsActivity.class);
                    intent.putExtra("isHaveCheckBillId", isHaveCheckBillId);
                    intent.putExtra("listChecks", (Serializable) dataitem.getCheckItem().getChecks());
                    mContext.startActivity(intent);
                }else{
                    if(!isHaveCheckBillId){
                        //没有检查单ID
                        Intent intent = new Intent(planOrderActivity, PlanCheckItemActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("careItemId", dataitem.getId());
                        planOrderActivity.startActivity(intent);
                    }else{
                        // The request runs asynchronously with the first check's item id; the
                        // callback parses the raw JSON string rather than the BaseResponse object,
                        // and on failure shows a toast with that string appended.
                        QuiclyHttpUtils.request(Constants.IS_CHECK_BILL_FINISH, map, BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                            @Override
                            public void call(boolean success, BaseResponse result, String jsonStr) {
                                if(!success){
                                    ToastUtil.showToast(mContext, "网络请求失败，请稍后再试" + jsonStr);
                                }else{
                                    //判断检查单中该检查项上传了检查图片么?
                                    boolean hasUpload = false;
                                    JSONObject object = null;
                                    // Any exception while parsing, including a missing data object
                                    // or flag, is caught and leaves hasUpload false, so the upload
                                    // screen opens.
                                    try {
                                        object = JSON.parseObject(jsonStr).getJSONObject("data");
                                        hasUpload = object.getBoolean("isCheckItemFinish");
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    if(hasUpload) {
                                        //跳转到检查项详情页面
                                        Intent intent = new Intent(mContext, BloodNormalActivity.class);
                                        intent.putExtra("checkUpId", object.getString("checkUpId"));
                                        intent.putExtra("patientId", object.getString("patientId"));
                                        mContext.startActivity(intent);
                                    }else {
                                        //跳转到上传检查项图片
                                        Intent intent = new Intent();
                                        intent.setAction("com.bellalia.ui.me.CheckProjectDetailActivity");
                                        intent.addCategory("android.intent.category.DEFAULT")
                                                .setPackage(getContext().getPackageName());
                                        intent.putExtra("checkItemId", dataitem.getCheckItem().getChecks().get(0).getCheckItemId());
                                        mContext.startActivity(intent);
                                    }
                                }
                            }
                        });
                    }

                }
            }
        }else if(dataitem.getType() == 80){
            //随访文档
            Intent intent = new Intent();
            intent.setAction("com.bellalia.ui.WebActivity");
            intent.addCategory("android.intent.category.DEFAULT").setPackage(getContext().getPackageName());
            intent.putExtra("url", dataitem.getDocumentItem().getUrl());
            intent.putExtra("title", dataitem.getDocumentItem().getTitle());
            intent.putExtra(INTENT_NO_CACHE,true);
            mContext.startActivity(intent);
        }

    }

    public PlanOrderActivity getPlanOrderActivity() {
        return planOrderActivity;
    }

    public void setPlanOrderActivity(PlanOrderActivity planOrderActivity) {
        this.planOrderActivity = planOrderActivity;
    }

    public int getSessionStatus() {
        return sessionStatus;
    }

    /**
     * Takes effect at the next getView, so rows already on screen keep their old header styling
     * until the list is refreshed.
     */
    public void setSessionStatus(int sessionStatus) {
        this.sessionStatus = sessionStatus;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }
}
