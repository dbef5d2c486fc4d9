/*
 * Renders each reply as a single line of the form "user 回复 target: content time", and lets a tap
 * reply to it or remove it. The host activity may be ArticleDetailActivity, when the list sits
 * inside a comment row, or ReplyListActivity. The click listeners check the activity's type at
 * click time and call the matching replyUser and deleteReply methods. Those methods differ in
 * which parent id they get and in whether a confirmation message is passed.
 */
package com.bellalia.community.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.community.R;
import com.bellalia.community.activity.ArticleDetailActivity;
import com.bellalia.community.activity.ReplyListActivity;
import com.bellalia.community.model.ReplyData;
import com.bellalia.community.utils.ExpressionParser;

public class ArticleReplyAdapter extends BaseAdapter<ReplyData> {
    private ViewHolder holder;
    private Context mContext;
    private ReplyData mBean;
    /**
     * mTopicId and mReplyId identify the article and the parent comment. Only the five-string
     * constructor sets mReplyId.
     */
    private String mTopicId, mReplyId, mUserId;
    private Activity mActivity;
    /**
     * The one-argument constructor leaves this empty string in place for the delete check.
     */
    private String mTopicUserId = "";

    public ArticleReplyAdapter(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * This form sets no parent comment id, so mReplyId stays null.
     */
    public ArticleReplyAdapter(Context context, Activity activity, String topicId, String topicUserId, int flag) {
        super(context);
        mContext = context;
        mActivity = activity;
        mTopicId = topicId;
        mTopicUserId = topicUserId;
    }

    public ArticleReplyAdapter(Context context, Activity activity, String topicId, String replyId, String topicUserId) {
        super(context);
        mContext = context;
        mTopicId = topicId;
        mReplyId = replyId;
        mActivity = activity;
        mTopicUserId = topicUserId;
    }

    /**
     * Loads an embedded image whose source is a drawable resource id written as a decimal string,
     * scaled to two thirds of its intrinsic size; a 48×48 drawable, for example, gets 32×32
     * bounds. A non-numeric source makes parseInt throw NumberFormatException.
     */
    public final class ProImageGetter implements Html.ImageGetter {
        @Override
        public Drawable getDrawable(String source) {
            int id = Integer.parseInt(source);
            Drawable drawable = mContext.getResources().getDrawable(id);
            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() / 1.5), (int) (drawable.getIntrinsicHeight() / 1.5));
            return drawable;
        }
    }

    public class ViewHolder {
        TextView reply_content;
        ImageView reply_delete;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.article_reply_item, null);
            holder.reply_content = getViewById(convertView, R.id.reply_content);
            holder.reply_delete = getViewById(convertView, R.id.reply_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        mBean = dataSet.get(position);
        String userName = mBean.getUserName();
        String torepluserName = mBean.getToUsername();
        String content = mBean.getContent();
        String time = TimeUtils.getMsgTimeStr(mBean.getReplyTime());
        String replyText = userName + "回复 " + torepluserName + ": " + content + " " + time;
        // starUser and endUser are the lengths of the two names, not positions in the text.
        int starUser = userName.length(), endUser = torepluserName.length();
        // index of the space that separates the content from the time
        int timeStar;
        // When the time has no space, the last space in replyText is the separator. When it has
        // one, lastIndexOf would land inside the time, so the index is counted instead: the user
        // name, 3 for "回复 ", the target name, 2 for ": ", then the content. For "Ann", "Bo" and
        // "hi" this gives 3+3+2+2+2 = 12, the space before the time.
        if (!time.contains(" ")) {
            timeStar = replyText.lastIndexOf(" ");
        } else {
            timeStar = starUser + 3 + endUser + 2 + content.length();
        }
        holder.reply_content.setText(ExpressionParser.getInstance(mContext).addSmileySpans(replyText, starUser, endUser, timeStar));

        // Same visibility rule as for comments: logged in, and either the article author or the
        // reply's author.
        if (!JumpHelper.method.isLogin()) {
            holder.reply_delete.setVisibility(View.GONE);
        } else {
            if (mTopicUserId.equals(JumpHelper.method.getUserId())) {
                holder.reply_delete.setVisibility(View.VISIBLE);
            } else if (mBean.getUserId().equals(JumpHelper.method.getUserId())) {
                holder.reply_delete.setVisibility(View.VISIBLE);
            } else {
                holder.reply_delete.setVisibility(View.GONE);
            }
        }
        holder.reply_content.setTag(mBean);
        holder.reply_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReplyData data = (ReplyData) v.getTag();
                // In ArticleDetailActivity the parent comment is this adapter's mReplyId; in
                // ReplyListActivity it is read from the reply itself. Any other host ignores the
                // tap.
                if (mActivity instanceof ArticleDetailActivity) {
                    ArticleDetailActivity activity = (ArticleDetailActivity) mActivity;
                    activity.replyUser("Reply", mTopicId, mReplyId, data.getId(), data.getUserId(), data.getUserName());
                } else if (mActivity instanceof ReplyListActivity) {
                    ReplyListActivity activity = (ReplyListActivity) mActivity;
                    activity.replyUser("Reply", mTopicId, data.getReplyId(), data.getId(), data.getUserId(), data.getUserName());
                }
            }
        });
        holder.reply_delete.setTag(mBean);
        holder.reply_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReplyData data = (ReplyData) v.getTag();
                // Only the ArticleDetailActivity variant takes a confirmation message.
                if (mActivity instanceof ArticleDetailActivity) {
                    ArticleDetailActivity activity = (ArticleDetailActivity) mActivity;
                    activity.deleteReply(data.getId(), "您确定要删除该回复吗？");
                } else if (mActivity instanceof ReplyListActivity) {
                    ReplyListActivity activity = (ReplyListActivity) mActivity;
                    activity.deleteReply(data.getId());
                }
            }
        });

        return convertView;
    }
}
