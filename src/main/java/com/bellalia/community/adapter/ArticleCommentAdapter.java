/*
 * Binds each comment of an article to a list row: avatar, name, time, smiley-parsed text, like
 * count and state, an image grid, and the inline replies carried by the comment, which are shown
 * through a nested ArticleReplyAdapter. Taps on the row either go back to the
 * ArticleDetailActivity given at construction, for liking, replying and deleting, or open
 * ReplyListActivity or PersonalHomepageActivity. getView reads mActivity and mTopicUserId, and
 * only the three-argument constructor sets them.
 */
package com.bellalia.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.community.R;
import com.bellalia.community.activity.ArticleDetailActivity;
import com.bellalia.community.activity.PersonalHomepageActivity;
import com.bellalia.community.activity.ReplyListActivity;
import com.bellalia.community.model.CommentPageData;
import com.bellalia.community.utils.ExpressionParser;
import com.bellalia.common.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ArticleCommentAdapter extends BaseAdapter<CommentPageData> {

    /**
     * Holder of the row being bound. It is reassigned on every getView call, so it only means
     * something during that call.
     */
    private ViewHolder holder;
    /**
     * Bean of the row being bound. It changes with every bind, so click listeners read their row's
     * bean from the view tag instead of from this field.
     */
    private CommentPageData mBean;
    private Context mContext;
    /**
     * Id of the article's author. It is compared with the logged-in user's id to decide whether
     * the delete button shows, and it is passed on to each nested reply adapter.
     */
    private String mTopicUserId;
    private ArticleDetailActivity mActivity;

    public ArticleCommentAdapter(Context context) {
        super(context);
        mContext = context;
    }

    public ArticleCommentAdapter(Context context, ArticleDetailActivity activity, String topicUserId) {
        super(context);
        mContext = context;
        mActivity = activity;
        mTopicUserId = topicUserId;
    }

    /**
     * Cached child views of one inflated row, stored as the row's tag so that a recycled row skips
     * the view lookups.
     */
    public class ViewHolder {
        CircleImageView avater_img;
        TextView name_txt;
        View position_img;
        TextView group_txt;
        TextView comment_txt;
        TextView position_txt;
        TextView time_txt;
        ImageView zan_img;
        TextView zan_count;
        TextView content_txt;
        NoScrollerGridView gridView;
        ImageView delete;
        NoScrollerListView reply_list;
        TextView load_more;
        LinearLayout doctor_lay;
        LinearLayout title_lay;
        View reply_line_view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no row is available to recycle, so a new row is inflated and
        // its holder built. Otherwise the holder is read back from the tag set below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.article_comment_item, null);
            holder.avater_img = getViewById(convertView, R.id.avater_img);
            holder.name_txt = getViewById(convertView, R.id.name_txt);
            holder.position_img = getViewById(convertView, R.id.position_img);
            holder.group_txt = getViewById(convertView, R.id.group_txt);
            holder.comment_txt = getViewById(convertView, R.id.comment_txt);
            holder.position_txt = getViewById(convertView, R.id.position_txt);
            holder.time_txt = getViewById(convertView, R.id.time_txt);
            holder.zan_img = getViewById(convertView, R.id.zan_img);
            holder.zan_count = getViewById(convertView, R.id.zan_count);
            holder.content_txt = getViewById(convertView, R.id.content_txt);
            holder.gridView = getViewById(convertView, R.id.gridView);
            holder.delete = getViewById(convertView, R.id.delete);
            holder.reply_list = getViewById(convertView, R.id.reply_list);
            holder.load_more = getViewById(convertView, R.id.load_more);
            holder.doctor_lay = getViewById(convertView, R.id.doctor_lay);
            holder.reply_line_view = getViewById(convertView, R.id.reply_line_view);
            holder.title_lay = getViewById(convertView, R.id.title_lay);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        mBean = dataSet.get(position);
        ImageLoader.getInstance().displayImage(mBean.getUserHeadUrl(), holder.avater_img);
        // User type 3 shows the position badge. doctor_lay is hidden in both branches.
        if (mBean.getUserType() == 3) {
            holder.position_img.setVisibility(View.VISIBLE);
            holder.doctor_lay.setVisibility(View.GONE);
        } else {
            holder.doctor_lay.setVisibility(View.GONE);
            holder.position_img.setVisibility(View.GONE);
        }
        holder.time_txt.setText(TimeUtils.getMsgTimeStr(mBean.getCreateTime()));
        holder.name_txt.setText(mBean.getUserName());
        holder.content_txt.setText(ExpressionParser.getInstance(mContext).addSmileySpans(mBean.getContent(), false));
        holder.zan_count.setText(mBean.getLikeCount() + "");
        // A new GridPictureAdapter is made on every bind. The grid shows only when the URL list is
        // non-null and non-empty, so a recycled row never keeps the previous comment's images
        // visible.
        if (mBean.getImgUrls() != null) {
            final GridPictureAdapter gridImgAdapter = new GridPictureAdapter(mContext);
            holder.gridView.setAdapter(gridImgAdapter);
            gridImgAdapter.setDataSet(mBean.getImgUrls());
            gridImgAdapter.notifyDataSetChanged();
            if (mBean.getImgUrls().size() > 0) {
                holder.gridView.setVisibility(View.VISIBLE);
            } else {
                holder.gridView.setVisibility(View.GONE);
            }
        } else {
            holder.gridView.setVisibility(View.GONE);
        }

        // A new reply adapter is built on every bind with the article id, this comment's id and
        // the author id. Reply taps inside the nested list therefore reach ArticleDetailActivity
        // with this comment as the parent.
        final ArticleReplyAdapter adapter = new ArticleReplyAdapter(mContext, mActivity, mBean.getTopicId(), mBean.getId(), mTopicUserId);
        holder.reply_list.setAdapter(adapter);
        // The delete button shows only to a logged-in user who wrote either the article or this
        // comment. For example, a logged-in reader looking at another user's comment on another
        // user's article sees no delete button.
        if (!JumpHelper.method.isLogin()) {
            holder.delete.setVisibility(View.GONE);
        } else {
            if (mTopicUserId.equals(JumpHelper.method.getUserId())) {
                holder.delete.setVisibility(View.VISIBLE);
            } else {
                if (mBean.getUserId().equals(JumpHelper.method.getUserId())) {
                    holder.delete.setVisibility(View.VISIBLE);
                } else {
                    holder.delete.setVisibility(View.GONE);
                }
            }
        }
        // Only the replies carried inline with the comment are listed. The load-more link appears
        // when replyCount exceeds 3, so 5 shows it and 3 does not. With no inline replies, the
        // link and the divider are hidden even if replyCount is positive.
        if (mBean.getReplys() != null && mBean.getReplys().size() > 0) {
            if (mBean.getReplyCount() > 3) {
                holder.load_more.setVisibility(View.VISIBLE);
            } else {
                holder.load_more.setVisibility(View.GONE);
            }
            adapter.addData(mBean.getReplys());
            holder.reply_line_view.setVisibility(View.VISIBLE);
        } else {
            holder.load_more.setVisibility(View.GONE);
            holder.reply_line_view.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();

        // A like value of "0" means the user has not liked yet: the outline icon shows and a tap
        // sends the like. Any other value shows the filled icon, and the tap listener then does
        // nothing.
        if ("0".equals(mBean.getLike())) {
            holder.zan_img.setImageResource(R.drawable.zan_line_icon);
            holder.zan_img.setTag(mBean);
        } else {
            holder.zan_img.setImageResource(R.drawable.zan_face_icon);
        }
        // Each clickable view is tagged with this row's bean. Its listener then reads the bean of
        // the view that was tapped, not mBean, which later binds overwrite.
        holder.zan_img.setTag(mBean);
        holder.zan_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentPageData bean = (CommentPageData) v.getTag();
                if ("0".equals(bean.getLike())) {
                    mActivity.commentLike(bean);
                }
            }
        });

        holder.content_txt.setTag(mBean);
        // Tapping the text or the reply count starts a reply to the comment itself, passing an
        // empty id as the reply being answered.
        holder.content_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentPageData bean = (CommentPageData) v.getTag();
                mActivity.replyUser("Reply", bean.getTopicId(), bean.getId(), "", bean.getUserId(), bean.getUserName());
            }
        });

        holder.comment_txt.setText(mBean.getReplyCount() + "");
        holder.comment_txt.setTag(mBean);
        holder.comment_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentPageData bean = (CommentPageData) v.getTag();
                mActivity.replyUser("Reply", bean.getTopicId(), bean.getId(), "", bean.getUserId(), bean.getUserName());
            }
        });

        holder.load_more.setTag(mBean);
        // Opens the full reply list for this comment, passing the comment's id under the "replyId"
        // extra.
        holder.load_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentPageData bean = (CommentPageData) v.getTag();
                Intent intent = new Intent(mContext, ReplyListActivity.class);
                intent.putExtra("replyId", bean.getId());
                mContext.startActivity(intent);
            }
        });

        holder.avater_img.setTag(mBean);
        holder.avater_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentPageData bean = (CommentPageData) v.getTag();
                Intent itent = new Intent(mContext, PersonalHomepageActivity.class);
                itent.putExtra("friendId", bean.getUserId());
                mContext.startActivity(itent);
            }
        });

        holder.title_lay.setTag(mBean);
        holder.title_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentPageData bean = (CommentPageData) v.getTag();
                // Tapping the name area opens the user's homepage, except for user type 4, where
                // the tap does nothing. The avatar opens the homepage for every type.
                if(bean.getUserType() != 4) {
                    Intent itent = new Intent(mContext, PersonalHomepageActivity.class);
                    itent.putExtra("friendId", bean.getUserId());
                    mContext.startActivity(itent);
                }
            }
        });

        holder.delete.setTag(mBean);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentPageData bean = (CommentPageData) v.getTag();
                // Deletion goes through the activity with a confirmation prompt for the comment.
                // The adapter itself does not remove the row.
                mActivity.deleteReply(bean.getId(), "您确定要删除该评论吗？");
            }
        });
        return convertView;
    }
}
