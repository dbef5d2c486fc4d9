/*
 * Renders chat messages as list rows and routes taps on them to the screen's ImMsgHandler or to
 * the activity. getView() chooses what to show by message type: text, an image or a card. It reads
 * typed fields from each message's JSON param string through parse() and paramString(). The sender
 * side comes from comparing fromUserId with the logged-in user id, which sets the alignment and
 * which avatar is used. Names and avatar pictures come from the mUserInfo map that callers fill.
 * setItems() swaps in a list and redraws, and onMessageClick() dispatches by type and, for type
 * 14, by style.
 */
package com.bellalia.imsdk.adapter;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.activities.ChatActivityV2;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.entity.ChatMessageV2;
import com.bellalia.imsdk.entity.DocMsgParam;
import com.bellalia.imsdk.entity.EightMsgParam;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.entity.ImgTextMsgV2;
import com.bellalia.imsdk.entity.MultiMpt;
import com.bellalia.imsdk.out.ImMsgHandler;
import com.bellalia.imsdk.utils.ImUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 聊天消息列表. Message types: 1 文本, 2 图片, 3 语音, 8 推荐药品, 9 文件, 10 带链接的文本,
 * 11 病历, 14 图文 (style 6/7/8/10 单图文, 16 多图文, 17/18 链接). Taps go to the screen's ImMsgHandler.
 */
public class ChatAdapterV2 extends BaseAdapter {
    /**
     * Public, set by callers and keyed by fromUserId. While it is null or lacks a sender, that
     * sender's rows show no name and the default avatar.
     */
    public Map<String, GroupInfo2Bean.Data.UserInfo> mUserInfo;

    private ChatActivityV2 mActivity;
    private ImMsgHandler mHandler;
    /**
     * Never null: it starts empty, and setItems() substitutes an empty list for null.
     */
    private List<ChatMessagePo> mList = new ArrayList<ChatMessagePo>();

    public ChatAdapterV2(ChatActivityV2 activity, ImMsgHandler handler) {
        this.mActivity = activity;
        this.mHandler = handler;
    }

    public void setItems(List<ChatMessagePo> list) {
        // The caller's list is kept by reference, so later changes to it appear at the next
        // redraw.
        mList = list == null ? new ArrayList<ChatMessagePo>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ChatMessagePo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with a message across setItems() or insertions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every view below is reset on each call to keep the previous
        // message's content from leaking into this one.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.imsdk_chat_item_v2, parent, false);
        }
        final ChatMessagePo msg = getItem(position);
        // A null fromUserId counts as another user's message.
        final boolean mine = msg.fromUserId != null && msg.fromUserId.equals(ImUtils.getLoginUserId());
        TextView time = (TextView) convertView.findViewById(R.id.chat_item_time);
        TextView name = (TextView) convertView.findViewById(R.id.chat_item_name);
        TextView text = (TextView) convertView.findViewById(R.id.chat_item_text);
        ImageView image = (ImageView) convertView.findViewById(R.id.chat_item_image);
        View card = convertView.findViewById(R.id.chat_item_card);
        TextView cardTitle = (TextView) convertView.findViewById(R.id.chat_item_card_title);
        TextView cardContent = (TextView) convertView.findViewById(R.id.chat_item_card_content);
        TextView status = (TextView) convertView.findViewById(R.id.chat_item_status);
        ImageView avatarLeft = (ImageView) convertView.findViewById(R.id.chat_item_avatar_left);
        ImageView avatarRight = (ImageView) convertView.findViewById(R.id.chat_item_avatar_right);
        LinearLayout body = (LinearLayout) convertView.findViewById(R.id.chat_item_body);
        body.setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);

        // ts is divided by 1000 before formatting, so it is taken as milliseconds: 1700000000000
        // becomes 1700000000. Zero or a negative value shows no time.
        time.setText(msg.ts > 0 ? TimeUtils.sk_time_long_to_chat_time_str(msg.ts / 1000) : "");
        GroupInfo2Bean.Data.UserInfo user = mUserInfo == null ? null : mUserInfo.get(msg.fromUserId);
        // A name appears only on other users' messages that have a known profile.
        name.setText(!mine && user != null ? user.name : "");
        name.setVisibility(!mine && user != null ? View.VISIBLE : View.GONE);
        ImageView avatar = mine ? avatarRight : avatarLeft;
        // INVISIBLE rather than GONE keeps the unused avatar's space in the layout on both sides.
        avatarLeft.setVisibility(mine ? View.INVISIBLE : View.VISIBLE);
        avatarRight.setVisibility(mine ? View.VISIBLE : View.INVISIBLE);
        // The default avatar is set first, so a recycled row never keeps the previous sender's
        // picture when this sender has none.
        avatar.setImageResource(R.drawable.avatar_normal);
        if (user != null && !TextUtils.isEmpty(user.pic)) {
            ImageLoader.getInstance().displayImage(user.pic, avatar);
        }
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mine) {
                    mHandler.onClickMyself(msg, ChatAdapterV2.this);
                } else {
                    mHandler.onClickOtherUser(msg, ChatAdapterV2.this);
                }
            }
        });

        // All three content views are hidden here, and the switch reveals only the ones its type
        // uses.
        text.setVisibility(View.GONE);
        image.setVisibility(View.GONE);
        card.setVisibility(View.GONE);
        status.setText(msg.status == ChatMessagePo.STATUS_SENDING ? "发送中…"
                : msg.status == ChatMessagePo.STATUS_FAILED ? "发送失败" : "");
        // A status label is shown for every status other than STATUS_SENT; a status matched by
        // neither test above shows an empty label.
        status.setVisibility(msg.status == ChatMessagePo.STATUS_SENT ? View.GONE : View.VISIBLE);

        // A recycled row drops the last message's listener; a view left without one stays
        // unclickable, so a long press on it still reaches the list's message menu.
        text.setOnClickListener(null);
        text.setClickable(false);
        card.setOnClickListener(null);
        card.setClickable(false);
        // Only the card and link types set this. Types 1, 2, 3 and unknown types leave it null and
        // get no click listener.
        View clickView = null;
        switch (msg.type) {
            case 1:
                text.setVisibility(View.VISIBLE);
                text.setText(msg.content);
                break;
            case 2: {
                image.setVisibility(View.VISIBLE);
                String uri = !TextUtils.isEmpty(msg.localPath) ? "file://" + msg.localPath : paramString(msg, "uri");
                ImageLoader.getInstance().displayImage(uri, image);
                break;
            }
            case 3:
                text.setVisibility(View.VISIBLE);
                text.setText("[语音]");
                break;
            case 8: {
                EightMsgParam p = parse(msg, EightMsgParam.class);
                card.setVisibility(View.VISIBLE);
                // Falls back to a fixed title when param is missing or has no header. The content
                // lists each item's title on its own line, and the trim drops the final newline.
                cardTitle.setText(p != null && p.header != null ? p.header : "推荐药品");
                StringBuilder sb = new StringBuilder();
                if (p != null && p.list != null) {
                    for (EightMsgParam.EightMsgItem item : p.list) {
                        sb.append(item.title).append('\n');
                    }
                }
                cardContent.setText(sb.toString().trim());
                clickView = card;
                break;
            }
            case 9:
                card.setVisibility(View.VISIBLE);
                cardTitle.setText(paramString(msg, "name"));
                cardContent.setText("[文件]");
                clickView = card;
                break;
            case 10: {
                ChatMessageV2.TextAndUriMsgParam p = parse(msg, ChatMessageV2.TextAndUriMsgParam.class);
                text.setVisibility(View.VISIBLE);
                // Falls back to the raw content when param cannot be parsed or lacks text.
                text.setText(p != null && p.text != null ? p.text : msg.content);
                clickView = text;
                break;
            }
            case 11: {
                DocMsgParam p = parse(msg, DocMsgParam.class);
                card.setVisibility(View.VISIBLE);
                cardTitle.setText(p != null ? p.title : "");
                cardContent.setText(p != null ? p.content : "");
                clickView = card;
                break;
            }
            case 14: {
                ImgTextMsgV2 mpt = parse(msg, ImgTextMsgV2.class);
                // For style 16 the param is parsed again as MultiMpt, and its first entry's title
                // and content are shown. A missing or empty list keeps the outer object's fields.
                if (mpt != null && mpt.style == 16) {
                    MultiMpt multi = parse(msg, MultiMpt.class);
                    if (multi != null && multi.list != null && !multi.list.isEmpty()) {
                        mpt = multi.list.get(0);
                        mpt.style = 16;
                    }
                }
                card.setVisibility(View.VISIBLE);
                cardTitle.setText(mpt != null ? mpt.title : "");
                cardContent.setText(mpt != null ? mpt.content : "");
                clickView = card;
                break;
            }
            // Unknown types fall back to showing the raw content as text.
            default:
                text.setVisibility(View.VISIBLE);
                text.setText(msg.content);
                break;
        }
        if (clickView != null) {
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMessageClick(msg, v);
                }
            });
        }
        return convertView;
    }

    /**
     * Dispatches on type again. Type 9 goes to the activity, and the others go to the handler.
     */
    private void onMessageClick(ChatMessagePo msg, View v) {
        switch (msg.type) {
            case 8:
                mHandler.onClickEightMsg(msg, this, v);
                break;
            case 9:
                mActivity.onFileMessageClick(msg);
                break;
            case 10:
                mHandler.onClickTextAndUri(msg, this, v);
                break;
            case 11:
                mHandler.onClickDocMsg(msg, this, v);
                break;
            case 14: {
                // param is parsed again on each tap. An unparsable or empty param gives style 0,
                // which matches no branch, so the tap does nothing.
                ImgTextMsgV2 mpt = parse(msg, ImgTextMsgV2.class);
                int style = mpt == null ? 0 : mpt.style;
                if (style == 6) {
                    mHandler.onClickMpt6(msg, this, v);
                } else if (style == 7) {
                    mHandler.onClickMpt7(msg, this, v);
                } else if (style == 8) {
                    mHandler.onClickMpt8(msg, this, v);
                } else if (style == 10) {
                    mHandler.onClickMpt10(msg, this, v);
                } else if (style == 16) {
                    mHandler.onClickNewMpt16(msg, this, v);
                } else if (style == 17) {
                    mHandler.onClickNewMpt17(msg, this, v);
                } else if (style == 18) {
                    // Style 18 is the only branch that passes the parsed object instead of the
                    // message, adapter and view.
                    mHandler.onClickNewMpt18(mpt);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Returns null for an empty param or any parse failure, so callers null-check the result
     * before reading fields.
     */
    private static <T> T parse(ChatMessagePo msg, Class<T> cls) {
        if (TextUtils.isEmpty(msg.param)) {
            return null;
        }
        try {
            return JSON.parseObject(msg.param, cls);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads one top-level string field. It returns null when param is empty, is not a JSON object,
     * or lacks the key.
     */
    private static String paramString(ChatMessagePo msg, String key) {
        if (TextUtils.isEmpty(msg.param)) {
            return null;
        }
        try {
            return JSON.parseObject(msg.param).getString(key);
        } catch (Exception e) {
            return null;
        }
    }
}
