/*
 * Binds a list of topic records to the rows of an AbsListView. Each row shows the author header,
 * the title, the text with smiley spans, either a video cover or a photo grid, and counters for
 * views, replies, likes and collects. Rows are reused through a ViewHolder stored as a view tag,
 * and getView rebinds every field and click listener on each call. Like and collect taps send a
 * request through AsyncTaskManager, then update the record in place, and update the row's counter
 * only if that row still shows the same topic. Empty-list display and reply counting are driven
 * through invoke(...), deletes arrive through the TopicEditDialog callback, and empty hooks such
 * as afterGetView let subclasses add binding.
 */
package com.bellalia.community.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.Cts;
import com.bellalia.common.async.AsyncTaskManager;
import com.bellalia.common.async.OnDataListener;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.ImageLoaderHelper;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.BaseDataAdapter;
import com.bellalia.common.widget.JCVideoPlayerActivity;
import com.bellalia.community.R;
import com.bellalia.community.activity.ArticleDetailActivity;
import com.bellalia.community.activity.PersonalHomepageActivity;
import com.bellalia.community.activity.SendCommentActivity;
import com.bellalia.community.http.action.CommunityAction;
import com.bellalia.community.model.results.TopicResult;
import com.bellalia.community.utils.CommunityUtils;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.community.views.TopicEditDialog;
import com.bellalia.community.views.TopicPhotoView;
import com.bellalia.imsdk.utils.ExpressionParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ProgramAdapter extends BaseAdapter implements BaseDataAdapter<TopicResult.PageDataBean>, TopicEditDialog.OnEditListener {
    /**
     * The list is held by reference from setData, so onDelete removes the record from the caller's
     * own list object too.
     */
    private List<TopicResult.PageDataBean> datas;
    protected Activity context;
    /**
     * When true and there are no records, getCount reports one row and getView inflates emptyView
     * for it. It is set only through invoke("setEmptyView", Boolean).
     */
    private boolean addEmptyView = false;

    /**
     * Written by jumpToComment and read by invoke("notifyComment") to find the record whose reply
     * count goes up. Only the most recent topic is kept.
     */
    private String tempTopicId;//用于暂时存放回复评论时topicId

    public ProgramAdapter(Activity context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Example: with the empty view on, 0 records give 1 row and 5 records give 5. With it off,
        // 0 records give 0 rows.
        return addEmptyView ? Math.max(getRealCount(), 1) : getRealCount();
    }

    public int getRealCount() {
        // Gives 0 before any list is set.
        return datas == null ? 0 : datas.size();

    }

    @Override
    public TopicResult.PageDataBean getItem(int position) {
        // Gives null for positions past the end, such as the placeholder row at position 0 of an
        // empty list.
        return datas != null && datas.size() > position ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        // The placeholder is used only when empty-view mode is on and there are no records.
        if (addEmptyView && position == 0 && getRealCount() == 0) {
            view = emptyView(parent);
        } else {
            // convertView is reused only when its id is ll_topic. A recycled placeholder or any
            // other view is replaced by a freshly inflated topic row.
            view = (convertView == null || R.id.ll_topic != convertView.getId()) ? LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_topic, parent, false) : convertView;
            // The holder is cached on the row under the layout id key, so findViewById runs once
            // per inflated row.
            ViewHolder mHolder = getHodler(view);
            final TopicResult.PageDataBean data = getItem(position);
            final String topicId = data.getTopicId();
            // User type "4" marks an official account. It gets a fixed avatar, the V badge, the
            // official mark, blank intro text and no homepage jump.
            boolean isOffical = "4".equalsIgnoreCase(data.getUserType());

            // The badge and intro stay visible for official users even without a title.
            boolean hiddenLogo = !isOffical && TextUtils.isEmpty(data.getDoctorTitle());//没有头衔隐藏


            int deafIconRes = R.drawable.ic_default_head;
            // The avatar's tag records the topic it last showed. The placeholder image is reset
            // only when the row moves to a different topic, so rebinding the same topic keeps the
            // current image.
            if (!topicId.equals(mHolder.ciPersionHead.getTag(R.id.image))) {
                mHolder.ciPersionHead.setImageResource(isOffical ? R.drawable.icon_commonity_avater : deafIconRes);
            }

            mHolder.ciPersionHead.setTag(R.id.image, topicId);
            // Official accounts keep the local drawable. Others load headPicUrl, falling back to
            // the default head for an empty URI or a failed load.
            if (!isOffical) {
                ImageLoaderHelper.getInstance()
                        .displayImage(data.getHeadPicUrl(), mHolder.ciPersionHead, new DisplayImageOptions.Builder()
                                .showImageForEmptyUri(deafIconRes).showImageOnFail(deafIconRes).build(), true);
            }

            mHolder.tvPersionTitle.setText(data.getUserName());
            mHolder.ivPersionIcon.setImageResource(isOffical ? R.drawable.icon_community_v : R.drawable.icon_tag_doctor);
            mHolder.ivPersionIcon.setVisibility(hiddenLogo ? View.GONE : View.VISIBLE);
            mHolder.tvPersionIntroduce.setVisibility(hiddenLogo ? View.GONE : View.VISIBLE);
            mHolder.tvPersionIntroduce.setText(isOffical ? "   " :
                    data.getDoctorTitle() + "     " + StringUtils.unNullString(data.getDoctorGroup()));
            mHolder.ivOffical.setVisibility(isOffical ? View.VISIBLE : View.GONE);
            // Listeners are reattached on every bind so each one captures the record now shown in
            // the row. A header tap opens the homepage only for non-official authors, with userId
            // passed as a string.
            mHolder.rlPersionContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!isOffical) {
                        jumpToHomePage("" + data.getUserId());
                    }
                }
            });
            mHolder.ivPersionMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter is the dialog's listener, so a delete result comes back through
                    // onDelete.
                    TopicEditDialog.create(context)
                            .setData(data.getTopicId(), data.getUserId() + "", data.getUserName(), data.getTitle())
                            .setListener(ProgramAdapter.this).show();
                }
            });
            mHolder.tvBodyTitle.setText(data.getTitle());
            mHolder.tvBodyContent.setText(TextUtils.isEmpty(data.getContent()) ? "" : ExpressionParser.getInstance(context).addSmileySpans(data.getContent(), false));
            mHolder.tvBodyContent.setVisibility(TextUtils.isEmpty(data.getContent()) ? View.GONE : View.VISIBLE);
            // A non-empty play URL puts the row in video mode and hides the photos. Otherwise the
            // photo view is filled from the attachments.
            if (!TextUtils.isEmpty(data.getPlay_url())) {
                mHolder.rlVedioContent.setVisibility(View.VISIBLE);
                mHolder.llPhotoContent.setVisibility(View.GONE);
                // The cover size is computed once per view and marked by the "init" tag under key
                // rl_vedio. The width is the screen width minus the padding on both sides, and the
                // height is 3/4 of the width. Example: a 1080 px screen with 30 px padding gives
                // 1020 x 765.
                if (!"init".equals(mHolder.ivVedioFirst.getTag(R.id.rl_vedio))) {
                    int screenMarging = (int) context.getResources().getDimension(R.dimen.program_item_horizontal_padding);
                    int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                    ViewGroup.LayoutParams params = mHolder.ivVedioFirst.getLayoutParams();
                    params.width = screenWidth - 2 * screenMarging;
                    params.height = (int) (params.width * 0.75f);
                    mHolder.ivVedioFirst.setLayoutParams(params);
                    mHolder.ivVedioFirst.setTag(R.id.rl_vedio, "init");
                }
                // Black is set before the load starts, so a recycled row does not show the
                // previous topic's cover while the new one loads.
                mHolder.ivVedioFirst.setImageDrawable(new ColorDrawable(Color.BLACK));
                ImageLoaderHelper.getInstance().displayImage(data.getPlay_first(), mHolder.ivVedioFirst, new DisplayImageOptions.Builder().build());
                mHolder.rlVedioContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, JCVideoPlayerActivity.class);
                        intent.putExtra("videoUrl", data.getPlay_url());
                        intent.putExtra("play_first", data.getPlay_first());
                        intent.putExtra("position", 0);
                        context.startActivity(intent);
                    }
                });
            } else {
                mHolder.rlVedioContent.setVisibility(View.GONE);

                mHolder.llPhotoContent.setVisibility(View.VISIBLE);
                mHolder.llPhotoContent.setData(data.getAttachments());
            }
            // The footer text is the formatted creation time, five spaces, then the column name,
            // with a null column name passed through unNullString.
            mHolder.tvBodyFrom.setText(TimeUtils.getMsgTimeStr(data.getCreateTime()) + "     " + StringUtils.unNullString(data.getColumnName()));
            mHolder.tvButtomBrowse.setText(" " + data.getPageView());
            mHolder.tvButtomCommit.setText(" " + data.getReplyCount());

            mHolder.tvButtomAgree.setText(" " + data.getLikeCount());
            // The like and collect flags are the string "1" when set, and they are shown as the
            // TextView selected state.
            mHolder.tvButtomAgree.setSelected("1".equalsIgnoreCase(data.getLike()));
            mHolder.tvButtomCollect.setText(" " + data.getCollectCount());
            mHolder.tvButtomCollect.setSelected("1".equalsIgnoreCase(data.getCollect()));

            mHolder.tvButtomCommit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // jumpToComment runs only inside the Runnable given to
                    // CommunityUtils.runIfTopicExist, not directly.
                    CommunityUtils.runIfTopicExist(0, topicId, context, new Runnable() {
                        @Override
                        public void run() {
                            jumpToComment(topicId);
                        }
                    });
                }
            });
            // The tag ties this counter view to the topic. The async like and collect callbacks
            // compare it before writing, so a recycled view now showing another topic is left
            // alone.
            mHolder.tvButtomAgree.setTag(topicId);
            mHolder.tvButtomAgree.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // 已点赞则不再处理
                    if (data == null || "1".equalsIgnoreCase(data.getLike())) {
                        return;
                    }

                    CommunityUtils.runIfTopicExist(0, topicId, context, new Runnable() {
                        @Override
                        public void run() {
                            dealAgreeClick((TextView) view, data, topicId);
                        }
                    });
                }
            });

            mHolder.tvButtomCollect.setTag(topicId);
            mHolder.tvButtomCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uncollecting calls dealCollectClick directly, while collecting first goes
                    // through runIfTopicExist.
                    if ("1".equalsIgnoreCase(data.getCollect())) {
                        dealCollectClick((TextView) v, data, topicId);
                        return;
                    }
                    CommunityUtils.runIfTopicExist(0, topicId, context, new Runnable() {

                        @Override
                        public void run() {
                            dealCollectClick((TextView) v, data, topicId);
                        }

                    });
                }
            });

            mHolder.llBodyContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    jumpToTopicDetail(data.getTopicId());
                }
            });


            // View v is hidden only on the row of the last record.
            mHolder.v.setVisibility(position == datas.size() - 1 ? View.GONE : View.VISIBLE);
            // Runs after all default binding, so an override can replace any text set above.
            afterGetView(position, view, mHolder, data);

        }
        return view;
    }

    protected void afterGetView(int position, View view, ViewHolder mHolder, TopicResult.PageDataBean data) {
    }

    private void dealCollectClick(final TextView view, final TopicResult.PageDataBean data, final String topicId) {
        // A user who is not logged in is sent to LoginActivity by name, and no request is made.
        if (!JumpHelper.method.isLogin()) {
            JumpHelper.jump(context, null, "LoginActivity", 0);
            return;
        }
        if (data == null) return;
        // The state is captured before the request, so the call chosen, the toast texts and the
        // count change all follow the state at tap time.
        final boolean isCollect = "1".equalsIgnoreCase(data.getCollect());
        AsyncTaskManager.getInstance(Cts.getContext()).request(0, new OnDataListener() {
            @Override
            public boolean onIntercept(int requestCode, Object result) {
                return false;
            }

            @Override
            public Object doInBackground(int requsetCode) throws HttpException {
                CommunityAction action = new CommunityAction(Cts.getContext());
                // Runs on the AsyncTaskManager background side. The returned object is cast to
                // BaseResponse in onSuccess.
                return isCollect ? action.cancelCollect(topicId, JumpHelper.method.getUserId()) : action.collect(topicId, JumpHelper.method.getUserId());
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                // A null result or an unsuccessful response is routed to onFailure with state 0,
                // giving the failure toast and the failure hook.
                if (result != null && ((BaseResponse) result).isSuccess()) {
                    ToastUtil.showToast(context, isCollect ? "取消收藏成功" : "收藏成功");
                    data.setCollect(isCollect ? "0" : "1");
                    // Example: a record with count 7 that is not collected becomes "1" and 8.
                    // Cancelling it again gives "0" and 7.
                    data.setCollectCount(data.getCollectCount() + (isCollect ? -1 : 1));
                    if (topicId.equals(view.getTag())) {
                        view.setText(" " + data.getCollectCount());
                        view.setSelected("1".equalsIgnoreCase(data.getCollect()));
                    }
                    // The hook gets action 1 for a cancel and 0 for a collect, along with the
                    // outcome.
                    onCollectChange(topicId, isCollect ? 1 : 0, true);

                } else {
                    onFailure(requestCode, 0, result);
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                ToastUtil.showToast(context, isCollect ? "取消收藏失败" : "收藏失败");
                onCollectChange(topicId, isCollect ? 1 : 0, false);
            }
        });
    }

    /**
     * Subclass hook that does nothing here. It is called from both the success and failure paths
     * of dealCollectClick.
     */
    public void onCollectChange(String topicId, int action, boolean success) {
        //收藏
    }

    /**
     * Sends a like with flag "0". On success it marks the record liked, adds one to its count and
     * refreshes the tagged view if it still shows this topic.
     */
    private void dealAgreeClick(final TextView view, final TopicResult.PageDataBean data, final String topicId) {
        AsyncTaskManager.getInstance(Cts.getContext()).request(0, new OnDataListener() {
            @Override
            public boolean onIntercept(int requestCode, Object result) {
                return false;
            }

            @Override
            public Object doInBackground(int requsetCode) throws HttpException {
                CommunityAction action = new CommunityAction(Cts.getContext());
                return action.like(topicId, JumpHelper.method.getUserId(), "0");
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                if (result != null && ((BaseResponse) result).isSuccess()) {
                    ToastUtil.showToast(context, "点赞成功");
                    if (data != null) {
                        data.setLike("1");
                        data.setLikeCount(data.getLikeCount() + 1);
                        if (topicId.equals(view.getTag())) {
                            view.setText(" " + data.getLikeCount());
                            view.setSelected("1".equalsIgnoreCase(data.getLike()));
                        }
                    }
                } else {
                    onFailure(requestCode, 0, result);
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                ToastUtil.showToast(context, "点赞失败");
            }
        });
    }

    /**
     * In the DOCTOR app type, isIdentification(true, context) must pass, or nothing happens.
     * Otherwise tempTopicId is stored and SendCommentActivity is started for result with request
     * code 2.
     */
    private void jumpToComment(final String topicId) {
        if (JumpHelper.method.getAppType().equals(JumpHelper.AppType.DOCTOR)
                && !JumpHelper.method.isIdentification(true, context)) {
            return;
        }
        this.tempTopicId = topicId;
        Intent intent = new Intent(context, SendCommentActivity.class);
        intent.putExtra("from", "Comment");
        intent.putExtra("topicId", topicId);
        innerStartActivity(intent, 2);
    }

    /**
     * 空view
     *
     * @param parent
     * @return
     */
    protected View emptyView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_empty, parent, false);
        // The width is -1, which means MATCH_PARENT. The height is two thirds of the screen height
        // with integer division first, e.g. 1920 / 3 * 2 = 1280.
        view.setLayoutParams(new AbsListView.LayoutParams(-1, context.getResources().getDisplayMetrics().heightPixels / 3 * 2));
        return view;
    }

    /**
     * 启动activity
     *
     * @param intent
     */
    protected void innerStartActivity(Intent intent, int requestCode) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Request code 0 means a plain start. Any other code starts the activity for a result on
        // the host activity.
        if (requestCode != 0) {
            context.startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * 跳转到详情
     */
    public void jumpToTopicDetail(String topicId) {
        // This starts on context directly, not through innerStartActivity.
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra("topicId", topicId);
        context.startActivity(intent);
    }

    /**
     * 跳转到个人主页
     */
    public void jumpToHomePage(String userId) {
        Intent intent = new Intent(context, PersonalHomepageActivity.class);
        // The user id goes in the extra "friendId" with no result requested.
        intent.putExtra("friendId", userId);
        innerStartActivity(intent, 0);
    }


    protected void initItemView(final int position, ViewHolder mHolder, final TopicResult.PageDataBean data) {
    }

    @Override
    public void setData(List<TopicResult.PageDataBean> data) {
        // The list is stored by reference and all rows are rebound.
        this.datas = data;
        notifyDataSetChanged();
    }

    @Override
    public List<TopicResult.PageDataBean> getData() {
        return datas;
    }

    @Override
    public Object invoke(Object... objects) {
        // The first element names a command. "setEmptyView" reads a Boolean from the second
        // element without refreshing. "notifyComment" adds one to the reply count of the
        // tempTopicId record and refreshes. Other commands are ignored, and the result is always
        // null.
        if (objects != null && objects.length != 0) {
            if ("setEmptyView".equals(objects[0])) {
                addEmptyView = (Boolean) objects[1];
            } else if ("notifyComment".equals(objects[0])) {
                TopicResult.PageDataBean item = findDataByTopicId(tempTopicId);
                if (item != null) {
                    item.setReplyCount(item.getReplyCount() + 1);
                    notifyDataSetChanged();
                }
            }
        }
        return null;
    }


    public static class ViewHolder {
        protected CircleImageView ciPersionHead;
        protected TextView tvPersionIntroduce;
        protected TextView tvPersionTitle;
        protected ImageView ivPersionIcon;
        protected ImageView ivPersionMenu;
        protected ImageView ivOffical;
        protected RelativeLayout rlPersionContent;
        protected TextView tvBodyTitle;
        protected TextView tvBodyContent;
        protected TopicPhotoView llPhotoContent;
        protected TextView tvBodyFrom;
        protected TextView tvButtomBrowse;
        protected TextView tvButtomCommit;
        protected TextView tvButtomAgree;
        protected TextView tvButtomCollect;
        protected LinearLayout llBodyContent;
        protected RelativeLayout rlVedioContent;
        protected ImageView ivVedioFirst;

        protected View v;

        ViewHolder(View rootView) {
            initView(rootView);
            // The holder stores itself under the layout id key, which getHodler reads back.
            rootView.setTag(R.layout.item_listview_topic, this);
        }


        private void initView(View rootView) {
            ciPersionHead = (CircleImageView) rootView.findViewById(R.id.ci_persion_head);
            tvPersionIntroduce = (TextView) rootView.findViewById(R.id.tv_persion_introduce);
            tvPersionTitle = (TextView) rootView.findViewById(R.id.tv_persion_title);
            ivPersionIcon = (ImageView) rootView.findViewById(R.id.iv_persion_icon);
            ivPersionMenu = (ImageView) rootView.findViewById(R.id.iv_persion_menu);
            ivOffical = (ImageView) rootView.findViewById(R.id.iv_offical);
            rlPersionContent = (RelativeLayout) rootView.findViewById(R.id.rl_persion_content);

            tvBodyTitle = (TextView) rootView.findViewById(R.id.tv_body_title);
            tvBodyContent = (TextView) rootView.findViewById(R.id.tv_body_content);
            llPhotoContent = (TopicPhotoView) rootView.findViewById(R.id.ll_photo_content);
            tvBodyFrom = (TextView) rootView.findViewById(R.id.tv_body_from);
            tvButtomBrowse = (TextView) rootView.findViewById(R.id.tv_buttom_browse);
            tvButtomCommit = (TextView) rootView.findViewById(R.id.tv_buttom_commit);
            tvButtomAgree = (TextView) rootView.findViewById(R.id.tv_buttom_agree);
            tvButtomCollect = (TextView) rootView.findViewById(R.id.tv_buttom_collect);
            llBodyContent = (LinearLayout) rootView.findViewById(R.id.ll_body_content);
            rlVedioContent = (RelativeLayout) rootView.findViewById(R.id.rl_vedio);
            ivVedioFirst = (ImageView) rootView.findViewById(R.id.iv_article_vedio_first);
            v = rootView.findViewById(R.id.v);
        }
    }

    private ViewHolder getHodler(View convertView) {
        // A view without a holder tag, such as a fresh inflation, gets a new holder.
        ViewHolder holder = (ViewHolder) convertView.getTag(R.layout.item_listview_topic);
        if (holder == null) {
            holder = new ViewHolder(convertView);
        }
        return holder;
    }

    @Override
    public void onDelete(boolean isSuccess, String topicId) {
        // A toast is shown on both outcomes. Only a success changes the list.
        ToastUtil.showToast(context, isSuccess ? "删除成功" : "删除失败");
        if (isSuccess) {
            // The record is looked up by id, removed from the shared list, the rows are refreshed,
            // and then the removed record is passed to onDataDelete.
            TopicResult.PageDataBean data = findDataByTopicId(topicId);
            if (datas != null && data != null) {
                datas.remove(data);
                notifyDataSetChanged();
                onDataDelete(data);
            }
        }
    }

    private TopicResult.PageDataBean findDataByTopicId(String topicId) {
        if (!TextUtils.isEmpty(topicId)) {
            // This walks getCount positions, so a placeholder position gives a null item and is
            // skipped. It returns the first match, or null for an empty id or no match.
            for (int i = 0; i < getCount(); i++) {
                TopicResult.PageDataBean item = getItem(i);
                if (item != null && TextUtils.equals(topicId, item.getTopicId())) {
                    return item;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Subclass hook that runs after a record has been removed and the list refreshed.
     */
    public void onDataDelete(TopicResult.PageDataBean data) {
    }
}
