/*
 * Wraps the community backend's HTTP endpoints as methods that each build a parameter set, send it
 * and map the JSON reply to a model class. Two paths are used. Methods built on request objects
 * hand a path and that request's params to the inherited getResponseResult. The other methods fill
 * getRequestParams() directly, sign them with getSignParams, post through httpManager with the
 * stored context and convert a non-empty body with jsonToBean. Those direct posts build their
 * address with the overridden getURL, and several methods pick their endpoint from an int state
 * code.
 */
package com.bellalia.community.http.action;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bellalia.common.Cts;
import com.bellalia.common.http.BaseAction;
import com.bellalia.common.http.BaseRequest;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.http.RequestParams;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.community.model.CommentListResponse;
import com.bellalia.community.model.FirstReplyResponse;
import com.bellalia.community.model.GetPatientSessionResponse;
import com.bellalia.community.model.ReplyListResponse;
import com.bellalia.community.model.ShareModel;
import com.bellalia.community.model.TopicDetailResponse;
import com.bellalia.community.model.requests.HomepageRequest;
import com.bellalia.community.model.requests.ReportRequest;
import com.bellalia.community.model.requests.TopicRequest;
import com.bellalia.community.model.results.BannerResult;
import com.bellalia.community.model.results.CommunityHomeResult;
import com.bellalia.community.model.results.FansResult;
import com.bellalia.community.model.results.HomepageResult;
import com.bellalia.community.model.results.IsDeleteResult;
import com.bellalia.community.model.results.MyCommentResult;
import com.bellalia.community.model.results.RecomendResult;
import com.bellalia.community.model.results.ReportResult;
import com.bellalia.community.model.results.TopicResult;

public class CommunityAction extends BaseAction {
    /**
     * Passed as the first argument to every httpManager.post call, so both constructors must set
     * it before any direct-post method runs.
     */
    private Context mContext;

    public CommunityAction(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Same as the one-argument constructor, except that the trace string is forwarded unchanged to
     * the BaseAction constructor.
     */
    public CommunityAction(Context context, String trace) {
        super(context, trace);
        mContext = context;
    }

    /**
     * 举报类型
     */
    public ReportResult getReportType() {
        // The only field set is a type code of 1, and nothing else is sent to the data-code list
        // endpoint.
        ReportRequest request = new ReportRequest();
        request.setTypeCode(1);
        return getResponseResult("community/dataCode/queryList", request.getRequestParams(), ReportResult.class);
    }

    /**
     * 举报
     */
    public BaseResponse getReportResult(String topicId, String userId, String id, String desc) {
        ReportRequest request = new ReportRequest();
        request.setDesc(desc);
        request.setTopicId(topicId);
        // The user id sent comes from JumpHelper.method.getUserId(); an empty id leaves the field
        // unset, and a non-numeric one such as "u12" makes parseInt throw NumberFormatException.
        String curUserId = JumpHelper.method.getUserId();
        if (!TextUtils.isEmpty(curUserId)) {
            request.setUserId(Integer.parseInt(curUserId));

        }
        // The selected report reason id goes into the request's type field.
        request.setType(id);
        return getResponseResult("community/checkAudit/tipoff", request.getRequestParams(), BaseResponse.class);
    }

    /**
     * 模块项目
     */
    public Object getHomeProgramData() {
        // Sends only the base parameters of a fresh BaseRequest; the reply is parsed as
        // CommunityHomeResult, but callers receive it as Object and must cast.
        return getResponseResult("community/column/getColumnsForMobile", new BaseRequest().getRequestParams(), CommunityHomeResult.class);
    }

    /**
     * 发表帖子
     *
     * @param title,text,columnId,userType,imgUrls,userId
     */
    public BaseResponse mobilePublish(String title, String text, String columnId, String userType, String imgUrls, String userId) throws HttpException {
        String url = getURL("community/topic/mobilePublish");
        RequestParams params = getRequestParams();
        params.put("title", title);
        params.put("text", text);
        params.put("columnId", columnId);
        params.put("userType", userType);
        params.put("imgUrls", imgUrls);
        params.put("userId", userId);
        BaseResponse baseResponse = null;
        // getSignParams is called only after the last put, so the signing step receives the
        // complete parameter map; HttpException is not caught here and reaches the caller.
        String result = httpManager.post(mContext, url, getSignParams(params));
        // TextUtils.isEmpty is true for both null and "", so an empty body leaves baseResponse
        // null and callers must check for null.
        if (!TextUtils.isEmpty(result)) {
            baseResponse = jsonToBean(result, BaseResponse.class);
        }
        return baseResponse;
    }

    /**
     * 获取个人主页
     */
    public HomepageResult getHomepageResult(String userId) throws HttpException {
        HomepageRequest request = new HomepageRequest();
        request.setUserId(userId);
        Log.e("yt", "params:" + request.getRequestParams());
        return getResponseResult("community/person/homepage", request.getRequestParams(), HomepageResult.class);
    }

    /**
     * 个人主页，关注、取消关注
     */
    public BaseResponse setAttentionState(String userId, String friendId, int state) {
        HomepageRequest request = new HomepageRequest();
        request.setUserId(userId);
        request.setFollowUserId(friendId);
        String path = "";
        // State 0 follows friendId and state 1 unfollows it; both send the same userId and
        // followUserId fields and differ only in the path.
        if (state == 0) {
            path = "community/person/follow";
        } else if (state == 1) {
            path = "community/person/cancelFollow";
        }
        return getResponseResult(path, request.getRequestParams(), BaseResponse.class);
    }

    /**
     * 我的帖子
     */
    public TopicResult getMyInvitation(String userId, int pageIndex, int pageSize) {
        HomepageRequest request = new HomepageRequest();
        // pageIndex and pageSize go through unchanged, so their base (0 or 1) is whatever the
        // caller and server agree on.
        request.setPageIndex(pageIndex);
        request.setPageSize(pageSize);
        request.setUserId(userId);
        return getResponseResult("community/person/myTopicList", request.getRequestParams(), TopicResult.class);
    }

    /**
     * 我的收藏
     */
    public TopicResult getMyCollectList(String userId, int pageIndex, int pageSize) {
        HomepageRequest request = new HomepageRequest();
        // Same request shape as getMyInvitation; only the collect-list path differs.
        request.setPageIndex(pageIndex);
        request.setPageSize(pageSize);
        request.setUserId(userId);
        return getResponseResult("community/person/myCollectList", request.getRequestParams(), TopicResult.class);
    }

    /**
     * 帖子是否已删除
     */
    public IsDeleteResult invitationIsDelete(String topicId) {
        HomepageRequest request = new HomepageRequest();
        // Only the topic id is set; the server's answer comes back as IsDeleteResult.
        request.setTopicId(topicId);
        return getResponseResult("community/topic/hasDeleted", request.getRequestParams(), IsDeleteResult.class);
    }

    /**
     * 回复帖子是否已删除
     */
    public IsDeleteResult invitationReplyIsDelete(String replyId) {
        HomepageRequest request = new HomepageRequest();
        // Uses the reply-side endpoint and sets replyId instead of topicId.
        request.setReplyId(replyId);
        return getResponseResult("community/reply/hasDeleted", request.getRequestParams(), IsDeleteResult.class);
    }

    /**
     * 获取粉丝、关注的人列表
     */
    public FansResult getFansAndAttentionList(String userId, int pageIndex, int pageSize, int state) {

        HomepageRequest request = new HomepageRequest();
        request.setPageIndex(pageIndex);
        request.setPageSize(pageSize);
        String path = "";
        // State 1 lists the people userId follows, sent as userId; state 2 lists that user's fans,
        // with the same id sent as followUserId.
        if (state == 1) {
            request.setUserId(userId);
            path = "community/person/myFollowList";
        } else if (state == 2) {
            request.setFollowUserId(userId);
            path = "community/person/followMeList";
        }
        return getResponseResult(path, request.getRequestParams(), FansResult.class);
    }

    /**
     * 获取回复和评论列表
     */
    public MyCommentResult getMyCommentList(String userId, int pageIndex, int pageSize, int state) {
        HomepageRequest request = new HomepageRequest();
        request.setPageIndex(pageIndex);
        request.setPageSize(pageSize);
        String path = "";
        Log.e("yt", "userId:" + userId + ",type:" + state);
        // State 0 lists replies written by userId, sent as userId; state 1 lists replies addressed
        // to that user, sent as toUserId.
        if (state == 0) {
            request.setUserId(userId);
            path = "community/person/myReplyList";
        } else if (state == 1) {
            request.setToUserId(userId);
            path = "community/person/replyMeList";
        }
        return getResponseResult(path, request.getRequestParams(), MyCommentResult.class);
    }

    /**
     * 获得帖子详情
     */
    public TopicDetailResponse getTopicDetail(String id) throws HttpException {
        String url = getURL("community/topic/getTopicDetail");
        RequestParams params = getRequestParams();
        // The topic id is the only parameter beyond the base set.
        params.put("id", id);
        TopicDetailResponse topicDetailResponse = null;
        String result = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(result)) {
            topicDetailResponse = jsonToBean(result, TopicDetailResponse.class);
        }
        return topicDetailResponse;
    }

    /**
     * 收藏帖子
     *
     * @param id     话题Id， userId：用户ID
     */
    public BaseResponse collect(String id, String userId) throws HttpException {
        String url = getURL("community/topic/collect");
        RequestParams params = getRequestParams();
        // Both the topic id and the acting user's id are required by the collect endpoint.
        params.put("id", id);
        params.put("userId", userId);
        BaseResponse baseResponse = null;
        String result = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(result)) {
            baseResponse = jsonToBean(result, BaseResponse.class);
        }
        return baseResponse;
    }

    @Override
    protected String getURL(String baseUrl, String... params) {

        // The relative path is appended straight after Cts.API_BASE_COMMUNITY_URL with no
        // separator inserted, so the base value must supply any slash between them.
        StringBuilder sb = new StringBuilder(Cts.API_BASE_COMMUNITY_URL).append(baseUrl);

        // Each extra segment gets a slash only if the text built so far does not already end in
        // one; for example, getURL("a/b", "7", "x") yields base + "a/b/7/x".
        if (params != null && params.length > 0) {
            for (String param : params) {
                if (!sb.toString().endsWith("/")) {
                    sb.append("/");
                }
                sb.append(param);
            }
        }

        return sb.toString();
    }

    /**
     * 取消收藏帖子
     *
     * @param id     话题Id， userId：用户ID
     */
    public BaseResponse cancelCollect(String id, String userId) throws HttpException {
        // Mirrors collect with the same id and userId keys; only the path differs.
        String url = getURL("community/topic/cancelCollect");
        RequestParams params = getRequestParams();
        params.put("id", id);
        params.put("userId", userId);
        BaseResponse baseResponse = null;
        String result = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(result)) {
            baseResponse = jsonToBean(result, BaseResponse.class);
        }
        return baseResponse;
    }

    /**
     * 分享统计
     *
     * @param id     话题Id， userId：用户ID，destination： 分享目标
     */
    public BaseResponse share(String id, String userId, String destination) throws HttpException {
        String url = getURL("community/topic/share");
        RequestParams params = getRequestParams();
        params.put("id", id);
        params.put("userId", userId);
        // destination records where the topic was shared, together with the topic and user ids.
        params.put("destination", destination);
        BaseResponse baseResponse = null;
        String result = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(result)) {
            baseResponse = jsonToBean(result, BaseResponse.class);
        }
        return baseResponse;
    }

    /**
     * 点赞/取消点赞
     *
     * @param id     话题Id名， userId：用户userId，type：类型
     */
    public BaseResponse like(String id, String userId, String type) throws HttpException {
        String url = getURL("community/topic/like");
        RequestParams params = getRequestParams();
        params.put("id", id);
        params.put("userId", userId);
        // One endpoint serves both liking and unliking, and the type value selects which action
        // the server applies.
        params.put("type", type);
        BaseResponse baseResponse = null;
        String result = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(result)) {
            baseResponse = jsonToBean(result, BaseResponse.class);
        }
        return baseResponse;
    }

    /**
     * 删除帖子
     *
     * @param id 话题Id名，
     */
    public BaseResponse delete(String id) throws HttpException {
        String url = getURL("community/topic/delete");
        RequestParams params = getRequestParams();
        // Deletes by topic id only; any permission check is left to the server.
        params.put("id", id);
        BaseResponse baseResponse = null;
        String result = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(result)) {
            baseResponse = jsonToBean(result, BaseResponse.class);
        }
        return baseResponse;
    }

    /**
     * 获取帖子首条消息详情
     *
     * @param replyId 评论ID
     */
    public FirstReplyResponse getFirstReplyDetail(String replyId) throws HttpException {
        String url = getURL("community/reply/getFirstReplyDetail");
        RequestParams params = getRequestParams();
        // Fetches the first-level reply identified by replyId, parsed as FirstReplyResponse.
        params.put("replyId", replyId);
        FirstReplyResponse firstReplyResponse = null;
        String result = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(result)) {
            firstReplyResponse = jsonToBean(result, FirstReplyResponse.class);
        }
        return firstReplyResponse;
    }

    /**
     * 获取评论列表
     *
     * @param replyId   评论ID
     */
    public CommentListResponse getCommentList(String replyId, int pageIndex, int pageSize) throws HttpException {
        String url = getURL("community/reply/getCommentList");
        RequestParams params = getRequestParams();
        params.put("replyId", replyId);
        // Paging numbers are sent as decimal strings, so page 2 of size 20 becomes "2" and "20".
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        String result = httpManager.post(mContext, url, getSignParams(params));
        CommentListResponse commentListResponse = null;
        if (!TextUtils.isEmpty(result)) {
            commentListResponse = jsonToBean(result, CommentListResponse.class);
        }
        return commentListResponse;
    }

    /**
     * 获取回复列表
     *
     * @param topicId   话题ID
     */
    public ReplyListResponse getReplyList(String topicId, int pageIndex, int pageSize) throws HttpException {
        String url = getURL("community/reply/getReplyList");
        RequestParams params = getRequestParams();
        // Paging works as in getCommentList, but this list is keyed by topicId rather than
        // replyId.
        params.put("topicId", topicId);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        String result = httpManager.post(mContext, url, getSignParams(params));
        ReplyListResponse replyListResponse = null;
        if (!TextUtils.isEmpty(result)) {
            replyListResponse = jsonToBean(result, ReplyListResponse.class);
        }
        return replyListResponse;
    }

    /**
     * 删除帖子评论
     *
     * @param replyId 评论ID
     */
    public BaseResponse deleteReply(String replyId) throws HttpException {
        String url = getURL("community/reply/deleteReply");
        RequestParams params = getRequestParams();
        // The reply id is sent under the key "id", not "replyId", unlike the other reply
        // endpoints.
        params.put("id", replyId);
        BaseResponse baseResponse = null;
        String result = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(result)) {
            baseResponse = jsonToBean(result, BaseResponse.class);
        }
        return baseResponse;
    }

    /**
     * 回复话题
     *
     * @param content:回复内容，imgUrls:图片地址，topicId:话题ID，userId:用户ID，userType:用户类型
     */
    public BaseResponse replyTopic(String content, String imgUrls, String topicId, String userType, String userId) throws HttpException {
        // Callers must pass userType before userId, which is the reverse of mobilePublish's
        // parameter order; each value still goes under its own key.
        String url = getURL("community/reply/replyTopic");
        RequestParams params = getRequestParams();
        params.put("content", content);
        params.put("imgUrls", imgUrls);
        params.put("topicId", topicId);
        params.put("userId", userId);
        params.put("userType", userType);
        BaseResponse baseResponse = null;
        String result = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(result)) {
            baseResponse = jsonToBean(result, BaseResponse.class);
        }
        return baseResponse;
    }

    /**
     * 评论/回复评论
     *
     * @param content:回复内容，topicId:话题ID  replyId父ID：评论ID userId:用户ID，userType:用户类型 toReplyId:被评论的评论ID，toUserId：被评论人ID
     */
    public BaseResponse replyUser(String content, String topicId, String replyId, String userType, String userId, String toReplyId, String toUserId) throws HttpException {
        String url = getURL("community/reply/replyUser");
        RequestParams params = getRequestParams();
        // replyId names the parent first-level reply, while toReplyId and toUserId name the
        // comment and person being answered, which may differ when replying inside a thread.
        params.put("content", content);
        params.put("topicId", topicId);
        params.put("replyId", replyId);
        params.put("userType", userType);
        params.put("userId", userId);
        params.put("toReplyId", toReplyId);
        params.put("toUserId", toUserId);
        BaseResponse baseResponse = null;
        String result = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(result)) {
            baseResponse = jsonToBean(result, BaseResponse.class);
        }
        return baseResponse;
    }

    /**
     * 获取banner
     */
    public BannerResult getBanner(){
        // A bare TopicRequest supplies only its default parameters to the banner list.
        TopicRequest request = new TopicRequest();
        return getResponseResult("community/banner/queryList", request.getRequestParams(), BannerResult.class);
    }

    /**
     * 推荐
     */
    public RecomendResult getTopList(String columnId,String userId){
        TopicRequest request = new TopicRequest();
        // Only columnId is placed on the request for the recommended list.
        request.setColumnId(columnId);
        return getResponseResult("community/topic/topList", request.getRequestParams(), RecomendResult.class);
    }

    /**
     * 帖子列表
     */
    public TopicResult getTopicList(int page,int pageSize,String columnId, String userId){
        TopicRequest request = new TopicRequest();
        // Paging and columnId are sent; the result is parsed into the same TopicResult type used
        // by the personal topic lists.
        request.setColumnId(columnId);
        request.setPageIndex(page);
        request.setPageSize(pageSize);
        return getResponseResult("community/topic/list", request.getRequestParams(), TopicResult.class);
    }

    /**
     * 获得分享Url
     */
    public ShareModel getShareUrl(String id) throws HttpException {
        String url = getURL("community/topic/getShareUrl");
        RequestParams params = getRequestParams();
        // The share address is returned inside ShareModel; an empty body yields null.
        params.put("id", id);
        ShareModel shareModel = null;
        String result = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(result)) {
            shareModel = jsonToBean(result, ShareModel.class);
        }
        return shareModel;
    }

    /**
     * 分享工具分享的统计
     * @param  id:帖子Id  userId:用户ID  platform 分享平台
     * @return BaseResponse
     */
    public BaseResponse addShareCount(String id, String userId,String platform) throws HttpException {
        String url = getURL("community/topic/addShareCount");
        RequestParams params = getRequestParams();
        params.put("id", id);
        params.put("userId", userId);
        // Unlike share, this records the platform under the key "platform" rather than
        // "destination".
        params.put("platform", platform);
        BaseResponse baseResponse = null;
        String result = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(result)) {
            baseResponse = jsonToBean(result, BaseResponse.class);
        }
        return baseResponse;
    }

    /**
     * 获取患者客服会话
     * @return GetPatientSessionResponse
     */
    public GetPatientSessionResponse goPatientCustomerSession() throws HttpException {
        // The path sits under health/, but getURL still prefixes it with the community base
        // address, and only the base signed parameters are sent.
        String url = getURL("health/orderSession/goPatientCustomerSession");
        RequestParams params = getRequestParams();
        GetPatientSessionResponse getPatientSessionResponse = null;
        String result = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(result)) {
            getPatientSessionResponse = jsonToBean(result, GetPatientSessionResponse.class);
        }
        return getPatientSessionResponse;
    }

    /**
     * Unlike getURL, this always ensures exactly one joining slash after the base, so base "X" and
     * base "X/" both give "X/p" for path "p"; a leading slash on path is kept as given.
     */
    public static String getCommunityUrl(String path) {
        StringBuilder sb = new StringBuilder(Cts.API_BASE_COMMUNITY_URL);
        if (!sb.toString().endsWith("/")) {
            sb.append("/");
        }
        sb.append(path);
        return sb.toString();
    }
}
