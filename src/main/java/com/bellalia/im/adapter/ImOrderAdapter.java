package com.bellalia.im.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.community.R;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.entity.Friend;
import com.bellalia.im.entity.OrderItem;
import com.bellalia.im.tool.ChatGroupClickListener;
import com.bellalia.im.tool.ChatGroupLongClickListener;
import com.bellalia.im.tool.ImOrderListViewHelperV2;
import com.bellalia.im.utils.ChatActivityUtilsV2;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * Lists two kinds of rows from one list: order rows, with a major chat and an optional second
 * chat, and plain session rows. OrderItem.isOrder picks the kind for each item.
 */
public class ImOrderAdapter extends BaseAdapter {

    /**
     * View type ids must stay within 0..ITEM_TYPE_COUNT-1, as BaseAdapter requires for recycling
     * by type.
     */
    private static final int view_session = 0;
    private static final int view_order = 1;
    private static final int ITEM_TYPE_COUNT = 2;
    private DisplayImageOptions opts;
    private Context mContext;
    private List<OrderItem> mList;

    public ImOrderAdapter(Context context, List<OrderItem> list) {
        this.mContext = context;
        this.mList = list;
        // One options object is shared by every row. RGB_565 keeps avatars at two bytes per pixel.
        // resetViewBeforeLoading clears an image left by a recycled row. An empty URI, a failed
        // load and a pending load all show the default avatar.
        opts = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory (true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .displayer(new RoundedBitmapDisplayer(10))
                .showImageForEmptyUri(R.drawable.avatar_normal)
                .showImageOnFail(R.drawable.avatar_normal)
                .showImageOnLoading(R.drawable.avatar_normal)
                .build();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderItem item = mList.get(position);
        ViewHolder holder = null;
        // Listeners are attached on every bind, not only when the view is inflated, so a recycled
        // view never keeps the chats of the row it showed before.
        if (getItemViewType(position) == view_order) {
            holder = ViewHolder.get(mContext, convertView, parent, com.bellalia.dgroupdoctor.R.layout.im_order_list_item, position);
            holder.setOnClickListener(com.bellalia.dgroupdoctor.R.id.v_major_container, new ChatGroupClickListener(item.majorChat));
            holder.setOnClickListener(com.bellalia.dgroupdoctor.R.id.v_second_container, new ChatGroupClickListener(item.secondChat));
            holder.setOnLongClickListener(com.bellalia.dgroupdoctor.R.id.v_major_container, new ChatGroupLongClickListener(item));
            holder.setOnLongClickListener(com.bellalia.dgroupdoctor.R.id.v_second_container, new ChatGroupLongClickListener(item));
            // Values in info may be null when the item has no major chat or its param gives no
            // object.
            OrderInfo info = getInfo(item);
            holder.setText(com.android.library.R.id.tv_title, info.title);
            holder.setText(com.bellalia.dgroupdoctor.R.id.tv_major_name, info.majorChatName);
            holder.setText(com.bellalia.dgroupdoctor.R.id.tv_major_time, info.majorTimeStr);
            holder.setText(com.bellalia.dgroupdoctor.R.id.tv_major_msg, info.majorMsg);
            holder.setText(com.bellalia.dgroupdoctor.R.id.tv_second_name, info.secondName);
            ImageLoader.getInstance().displayImage(info.majorPic, (ImageView) holder.getView(com.bellalia.dgroupdoctor.R.id.iv_major_pic), opts);

            // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not
            // shift. The count text is still set when it is zero.
            holder.setVisibility(com.bellalia.dgroupdoctor.R.id.tv_major_unread, info.majorUnread == 0 ? View.INVISIBLE : View.VISIBLE);
            holder.setText(com.bellalia.dgroupdoctor.R.id.tv_major_unread, "" + info.majorUnread);
            holder.setVisibility(com.bellalia.dgroupdoctor.R.id.tv_second_unread, info.secondUnread == 0 ? View.INVISIBLE : View.VISIBLE);
            holder.setText(com.bellalia.dgroupdoctor.R.id.tv_second_unread, "" + info.secondUnread);

            holder.setText(com.bellalia.dgroupdoctor.R.id.tv_major_info, info.majorInfo);
            // Without a second chat the arrow is hidden and the label is greyed, so the fixed
            // no-assistant label reads as inactive.
            if (item.secondChat == null) {
                holder.setVisibility(com.bellalia.dgroupdoctor.R.id.iv_lv_right_arrow, View.INVISIBLE);
                holder.setTextColor(com.bellalia.dgroupdoctor.R.id.tv_second_name, 0xffAAAAAA);
            } else {
                holder.setVisibility(com.bellalia.dgroupdoctor.R.id.iv_lv_right_arrow, View.VISIBLE);
                holder.setTextColor(com.bellalia.dgroupdoctor.R.id.tv_second_name, 0xff333333);
            }
            /**
             * 订单状态：
             */
            holder.setVisibility(com.bellalia.dgroupdoctor.R.id.img_statu, View.VISIBLE);
            // The icon was made visible just above because setStatus only ever hides it, and a
            // recycled view may still be hidden from an earlier row.
            int sessionStatus = info.orderStatus;
            ChatGroupPo.ChatGroupParam param = info.majorParam;
            ImageView img_statu = (ImageView) holder.getView(com.bellalia.dgroupdoctor.R.id.img_statu);
            setStatus(param, img_statu,sessionStatus);
        } else if (getItemViewType(position) == view_session) {
            // Session rows hand all filling to ImOrderListViewHelperV2. Only the long click on the
            // whole row is set here.
            holder = ViewHolder.get(mContext, convertView, parent, com.bellalia.dgroupdoctor.R.layout.im_doctor_patient_session_child_view_v2, position);
            holder.getConvertView().setOnLongClickListener(new ChatGroupLongClickListener(item));
            new ImOrderListViewHelperV2(mContext,holder,item.majorChat).fillValues();
        }
        // holder is set on every path, because getItemViewType returns only the two types handled
        // above.
        return holder.getConvertView();
    }

    /**
     * A null param hides the icon. Statuses 15 and 24 share one image. An unmatched status hides
     * the icon.
     */
    private void setStatus(ChatGroupPo.ChatGroupParam param, ImageView img_statu, int sessionStatus) {
        if (param == null) {
            img_statu.setVisibility(View.INVISIBLE);
            return;
        }
        if (param.orderType == 1) {
            if (3 == param.packType) {
                if (param.recordStatus == 3)
                    img_statu.setBackgroundResource(com.bellalia.dgroupdoctor.R.drawable.treatementconfirm);
            }
        }

        if (sessionStatus == 1) {
            img_statu.setBackgroundResource(com.bellalia.dgroupdoctor.R.drawable.report_yuyue_img);
        }else if(sessionStatus == 2){
            img_statu.setBackgroundResource(com.bellalia.dgroupdoctor.R.drawable.report_unpay_img);
        }else if(sessionStatus == 3){
            // Status 3 shows the received image instead of the paid image only for orderType 4
            // with a price of 0.
            if (param.orderType == 4 && param.price == 0) {
                img_statu.setBackgroundResource(com.bellalia.dgroupdoctor.R.drawable.received);
            } else {
                img_statu.setBackgroundResource(com.bellalia.dgroupdoctor.R.drawable.report_pay_img);
            }
        }else if(sessionStatus == 15){
            img_statu.setBackgroundResource(com.bellalia.dgroupdoctor.R.drawable.toexamine);
        }else if(sessionStatus == 16){
            img_statu.setBackgroundResource(com.bellalia.dgroupdoctor.R.drawable.toexamine_overtime);
        }else if(sessionStatus == 23){
            img_statu.setBackgroundResource(com.bellalia.dgroupdoctor.R.drawable.nonactivated);
        }else if(sessionStatus == 7){
            img_statu.setBackgroundResource(com.bellalia.dgroupdoctor.R.drawable.daiwanshan);
        }else if(sessionStatus == 24){
            img_statu.setBackgroundResource(com.bellalia.dgroupdoctor.R.drawable.toexamine);
        }else {
            img_statu.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Flattens an OrderItem into display values. Each half is read only when its chat exists.
     * Otherwise its strings stay null and its counts stay 0, except secondName, which always gets
     * one of two fixed labels.
     */
    private OrderInfo getInfo(OrderItem item) {
        OrderInfo info = new OrderInfo();
        if (item.majorChat != null) {
            ChatGroupPo po = item.majorChat;
            info.orderStatus = po.bizStatus;
            info.majorChatName = po.name;
            info.majorMsg = po.lastMsgContent;
            info.majorTimeStr = TimeUtils.getChatGroupTimeStr(po.updateStamp);
            info.majorPic = po.gpic;
            // majorParam may be null here. getMajorInfoStr accepts null, and getTitle is only
            // called when a param exists.
            info.majorParam = JSON.parseObject(po.param, ChatGroupPo.ChatGroupParam.class);
            if (info.majorParam != null)
                info.title = getTitle(info.majorParam);
            info.majorUnread = po.unreadCount;

            info.majorInfo = getMajorInfoStr(info.majorParam);
        }
        if (item.secondChat != null) {
            ChatGroupPo po = item.secondChat;
            info.secondName = "我的助手";
            info.secondUnread = po.unreadCount;
        } else {
            info.secondName = "该订单无助手服务";
        }
        return info;
    }

    /**
     * Maps orderType, plus packType for type 1, to a fixed title. Unlisted types, and type 1 with
     * a packType outside 1..3, give null.
     */
    private String getTitle(ChatGroupPo.ChatGroupParam param) {
        String title = null;
        if (param != null) {
            int packageType = param.packType;
            int orderType = param.orderType;
            switch (orderType) {
                case 1:
                    if (packageType == 1)
                        title = "免费咨询";
                    else if (packageType == 2)
                        title = "图文咨询";
                    else if (packageType == 3)
                        title = "电话咨询";
                    break;
                case 2:
                    title = "患者报到";
                    break;
                case 3:
                    title = "在线门诊";
                    break;
                case 4:
                    title = "健康关怀计划";
                    break;
                case 5:
                    title = "随访计划";
                    break;
                case 7:
                    title = "远程会诊";
                    break;
                case 9:
                    title = "预约名医";
                    break;
                case 10:
                    title = "收费单";
                    break;
                default:
                    break;
            }
        }
        return title;
    }

    /**
     * Builds "患者" plus the name, then adds age and area only when they are non-empty, each after a
     * space. For example, name "A", age "30" and an empty area give "患者A 30". A null name gives
     * null even when age or area are set.
     */
    private String getMajorInfoStr(ChatGroupPo.ChatGroupParam param) {
        if (param == null) return null;
        if (param.patientName == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder("患者" + param.patientName);
        if (!TextUtils.isEmpty(param.patientAge)) {
            builder.append( " " + param.patientAge);
        }
        if (!TextUtils.isEmpty(param.patientArea)) {
            builder.append( " " + param.patientArea);
        }
        return builder.toString();
    }

    @Override
    public int getViewTypeCount() {
        return ITEM_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Must return only values below getViewTypeCount(). isOrder maps to exactly the two ids.
        OrderItem item = mList.get(position);
        return item.isOrder ? view_order : view_session;
    }

    /**
     * Holds the display values for one bind. getInfo creates a new one each time, so no value
     * carries over between rows.
     */
    private class OrderInfo {
        int orderStatus;
        String title;

        String majorChatName;
        String majorPic;
        String majorMsg;
        String majorTimeStr;
        String secondName;
        String secondMsg;
        String secondPic;
        String secondTimeStr;
        String majorInfo;

        int majorUnread;
        int secondUnread;

        ChatGroupPo.ChatGroupParam majorParam;

    }

    protected void setNote(ViewHolder holder, ChatGroupPo msg) {
        Logger.d("yehj", "msg.name-=--" + msg.name);
        // Single chats (type 1) and public accounts (type 2) get no info line and an empty title.
        // Other chats prefer the friend record from FriendDao, and each empty field falls back to
        // the chat group's own value.
        if (msg == null || msg.type == 1 || msg.type == 2) {
            // 单聊，公众号隐藏信息
            holder.getView(com.bellalia.dgroupdoctor.R.id.tv_major_info).setVisibility(View.GONE);
            holder.setText(com.bellalia.dgroupdoctor.R.id.tv_major_name_info, null);
        } else {

            String doctor_title = null;
            String doctor_groupListName = null;
            String doctor_departments = null;
            final String userId = ChatActivityUtilsV2.getSingleTargetId(msg);
            Friend frienddao = FriendDao.getInstance().getFriend(userId);
            if (frienddao != null) {
                doctor_title = frienddao.title;
                doctor_groupListName = frienddao.groupListName;
                doctor_departments = frienddao.departments;
            }
            if (doctor_title == null || "".equals(doctor_title)) {
                doctor_title = msg.title;
            }

            if (doctor_departments == null || "".equals(doctor_departments)) {
                doctor_departments = msg.departmentsName;
            }

            if (doctor_groupListName == null || "".equals(doctor_groupListName)) {
                Logger.d("yehj", "msg.doctorGroupName==" + msg.doctorGroupName + "msg.name-=--" + msg.name);
                doctor_groupListName = msg.doctorGroupName;// 群聊对方是医生的显示他所属的分组
            }

            // Joins group and department with " - ". Group "G" and department "D" give "G - D". An
            // empty group gives " - D", which the startsWith check trims to "D".
            StringBuilder _note = new StringBuilder();
            if (doctor_groupListName != null && doctor_groupListName.length() > 0) {
                _note.append(doctor_groupListName);
            }
            if (doctor_departments != null && doctor_departments.length() > 0) {
                _note.append(" - ").append(doctor_departments);
            }

            String note = _note.toString();
            if (note.startsWith(" - ")) {
                note = note.replace(" - ", "");
            }

            holder.setText(com.bellalia.dgroupdoctor.R.id.tv_major_info, note);
            holder.getView(com.bellalia.dgroupdoctor.R.id.tv_major_info).setVisibility(View.VISIBLE);

            holder.setText(com.bellalia.dgroupdoctor.R.id.tv_major_name_info, doctor_title);

        }
    }
}
