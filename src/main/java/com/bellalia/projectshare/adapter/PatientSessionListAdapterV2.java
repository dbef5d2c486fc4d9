package com.bellalia.projectshare.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.im.adapter.BaseCustomAdapter;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 放置啊点击列表。及其显示内容
 */
public class PatientSessionListAdapterV2 extends BaseCustomAdapter<ChatGroupPo> {
    private static final String TAG = PatientSessionListAdapterV2.class.getSimpleName();

    /**
     * Set only by the three-argument constructor. The two-argument one leaves objects and context
     * null.
     */
    private List<ChatGroupPo> objects;
    private Context context;

    public static class ViewHolder extends BaseCustomAdapter.BaseViewHolder {
        @Nullable
        @Bind(R.id.im_doctor_patient_session_child_view_avatar_image)
        public ImageView im_doctor_patient_session_child_view_avatar_image;
        @Nullable
        @Bind(R.id.im_doctor_patient_session_child_view_unread_count)
        public TextView im_doctor_patient_session_child_view_unread_count;
        @Nullable
        @Bind(R.id.im_doctor_patient_session_child_view_time)
        public TextView im_doctor_patient_session_child_view_time;
        @Nullable
        @Bind(R.id.im_doctor_patient_session_child_view_content)
        public TextView im_doctor_patient_session_child_view_content;
        @Nullable
        @Bind(R.id.im_doctor_patient_session_child_view_nick_name)
        public TextView im_doctor_patient_session_child_view_nick_name;


        @Nullable
        @Bind(R.id.img_statu)
        public ImageView img_statu;
        @Nullable
        @Bind(R.id.tv_taocan)
        public TextView tv_taocan;
        @Nullable
        @Bind(R.id.tv_patient_info)
        public TextView tv_patient_info;

        @Bind(R.id.tv_at)
        public TextView tvAt;

    }

    public PatientSessionListAdapterV2(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    public PatientSessionListAdapterV2(Context context, int textViewResourceId, List<ChatGroupPo> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.objects = objects;
    }
    @Override
    protected BaseCustomAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void fillValues(BaseCustomAdapter.BaseViewHolder baseviewholder, int position) {
        ChatGroupPo group = getItem(position);
        ViewHolder viewHolder = (ViewHolder) baseviewholder;
        // Group types 1 and 2 load gpic as the avatar. Every other type shows the fixed new_friend
        // image.
        if (group.type == 1 || group.type == 2) {
            ImageLoader.getInstance().displayImage(group.gpic, viewHolder.im_doctor_patient_session_child_view_avatar_image);
        } else {
            viewHolder.im_doctor_patient_session_child_view_avatar_image.setImageResource(R.drawable.new_friend);
        }
        ChatGroupPo.ChatGroupParam p = null;
        // A malformed param is caught and leaves p null. setOrderNote then does nothing.
        try {
            p = JSON.parseObject(group.param, ChatGroupPo.ChatGroupParam.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setNickName(viewHolder, group);
        setMessageContent(viewHolder, group.lastMsgContent);
        setMessageTime(viewHolder, TimeUtils.getChatGroupTimeStr(group.updateStamp));
        setUnReadMessageCount(viewHolder, group.unreadCount);
        setOrderStatus(viewHolder, group);
        setOrderType(viewHolder, group);
        setOrderNote(viewHolder, group, p);
        //设置@ 默认不显示
        viewHolder.tvAt.setVisibility(View.GONE);
        ChatGroupPo.ChatGroupNotifyParam notifyP =
                JSON.parseObject(group.notifyParam, ChatGroupPo.ChatGroupNotifyParam.class);
        if (notifyP != null) {
            if (notifyP.notify_type == 1) {
                viewHolder.tvAt.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void setNickName(ViewHolder holder, ChatGroupPo msg) {
        holder.im_doctor_patient_session_child_view_nick_name.setText(msg.name);
    }

    protected void setMessageContent(ViewHolder holder, String content) {
        holder.im_doctor_patient_session_child_view_content.setText(content);
    }

    protected void setMessageTime(ViewHolder holder, String time) {
        holder.im_doctor_patient_session_child_view_time.setText(time);
    }

    protected void setOrderStatus(ViewHolder holder, ChatGroupPo msg) {
        // Parses param again rather than using the p from fillValues.
        ChatGroupPo.ChatGroupParam p = JSON.parseObject(msg.param, ChatGroupPo.ChatGroupParam.class);
        // Order matters. The orderType 1 / packType 3 / recordStatus 3 case wins over any
        // bizStatus. A bizStatus not listed here sets no background.
        if (p != null) { // 设置订单状态
            if (p.orderType == 1 && 3 == p.packType
                    && p.recordStatus == 3) {
                holder.img_statu.setBackgroundResource(R.drawable.treatementconfirm);
            } else if (msg.bizStatus == 1) {// 预约中
                holder.img_statu.setBackgroundResource(R.drawable.report_yuyue_img);
            } else if (msg.bizStatus == 2) {// 待支付
                holder.img_statu.setBackgroundResource(R.drawable.report_unpay_img);
            } else if (msg.bizStatus == 3) {// 已接单
                // Under bizStatus 3, orderType 4 with price 0 gets a different image from a priced
                // order.
                if (p.orderType == 4 && p.price == 0) {
                    holder.img_statu.setBackgroundResource(R.drawable.received);
                } else {
                    holder.img_statu.setBackgroundResource(R.drawable.report_pay_img);
                }
            } else if (msg.bizStatus == 15) {// 待审核
                holder.img_statu.setBackgroundResource(R.drawable.toexamine);
            } else if (msg.bizStatus == 16) {// 审核超时
                holder.img_statu.setBackgroundResource(R.drawable.toexamine_overtime);
            } else if (msg.bizStatus == 23) {// 未激活
                holder.img_statu.setBackgroundResource(R.drawable.nonactivated);
            } else if (msg.bizStatus == 7) {// 待完善
                holder.img_statu.setBackgroundResource(R.drawable.daiwanshan);
            }
        }
    }

    protected void setUnReadMessageCount(ViewHolder holder, int unReadMessageNumber) {
        // Zero or negative counts hide the badge. Positive counts show the plain number.
        if (unReadMessageNumber <= 0) {
            holder.im_doctor_patient_session_child_view_unread_count.setVisibility(View.GONE);
        } else {
            holder.im_doctor_patient_session_child_view_unread_count.setVisibility(View.VISIBLE);
            holder.im_doctor_patient_session_child_view_unread_count.setText(String.valueOf(unReadMessageNumber));
        }
    }

    protected void setOrderType(ViewHolder holder, ChatGroupPo msg) {
        ChatGroupPo.ChatGroupParam p = JSON.parseObject(msg.param, ChatGroupPo.ChatGroupParam.class);
        // orderType 1 picks the label by packType. Any orderType or packType not listed leaves the
        // text unchanged.
        if (p != null) { // 设置订单类型
            if (p.orderType == 1) {
                if (1 == p.packType) {
                    holder.tv_taocan.setText("免费咨询");
                } else if (2 == p.packType) {
                    holder.tv_taocan.setText("图文咨询");
                } else if (3 == p.packType) {
                    holder.tv_taocan.setText("电话咨询");
                }
            } else if (p.orderType == 4) {
                holder.tv_taocan.setText("健康关怀计划");
            } else if (p.orderType == 5) {
                holder.tv_taocan.setText("随访计划");
            } else if (p.orderType == 7) {
                holder.tv_taocan.setText("远程会诊");
            } else if (p.orderType == 9) {
                holder.tv_taocan.setText("预约名医");
            } else if (p.orderType == 10) {
                holder.tv_taocan.setText("收费单");
            }
        }
    }

    protected void setOrderNote(ViewHolder holder, ChatGroupPo msg, ChatGroupPo.ChatGroupParam p) {
        if (p != null) {
            // Only a null name blanks the line. An empty name still gets the prefix. Age and area
            // are each appended with a leading space only when non-empty, e.g. name "X", age "30",
            // no area gives prefix + "X 30".
            if (p.patientName == null) {
                holder.tv_patient_info.setText("");
            } else {
                StringBuilder b = new StringBuilder("患者" + p.patientName);
                if (!TextUtils.isEmpty(p.patientAge)) {
                    b.append(" " + p.patientAge);
                }
                if (!TextUtils.isEmpty(p.patientArea)) {
                    b.append(" " + p.patientArea);
                }
                holder.tv_patient_info.setText(b.toString());
            }
        }
    }
}
