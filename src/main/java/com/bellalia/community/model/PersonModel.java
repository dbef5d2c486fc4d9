/*
 * Bean handed to HomepageContract's onHomepager: the server part (userInfo, hasFollow and four
 * counters) sits beside the viewer's own fields, so one object tells the view both whose page it
 * shows and who is looking. The viewer fields are null or 0 until set.
 */
package com.bellalia.community.model;

import com.bellalia.common.utils.JumpHelper;

/**
 * A community homepage: the user, the follow state and the counters; myUserId, myUserType and appType describe the viewer and are filled in locally.
 */
public class PersonModel {

    private UserInfoBean userInfo;
    /**
     * hasFollow is the same int that HomepageContract passes to attentionState and
     * setAttentionState, so the value read here is the one a follow change starts from.
     */
    private int hasFollow;
    /**
     * The four counters are long rather than int, so large counts do not overflow past
     * 2,147,483,647.
     */
    private long myFollowCount;
    private long followMeCount;
    private long myCollectCount;
    private long myReplyCount;
    /**
     * myUserId and myUserType describe the viewer, not userInfo; they stay null and 0 until set
     * after parsing.
     */
    private String myUserId;
    private int myUserType;
    /**
     * A JumpHelper.AppType, null until set.
     */
    private JumpHelper.AppType appType;

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public int getHasFollow() {
        return hasFollow;
    }

    public void setHasFollow(int hasFollow) {
        this.hasFollow = hasFollow;
    }

    public long getMyFollowCount() {
        return myFollowCount;
    }

    public void setMyFollowCount(long myFollowCount) {
        this.myFollowCount = myFollowCount;
    }

    public long getFollowMeCount() {
        return followMeCount;
    }

    public void setFollowMeCount(long followMeCount) {
        this.followMeCount = followMeCount;
    }

    public long getMyCollectCount() {
        return myCollectCount;
    }

    public void setMyCollectCount(long myCollectCount) {
        this.myCollectCount = myCollectCount;
    }

    public long getMyReplyCount() {
        return myReplyCount;
    }

    public void setMyReplyCount(long myReplyCount) {
        this.myReplyCount = myReplyCount;
    }

    public String getMyUserId() {
        return myUserId;
    }

    public void setMyUserId(String myUserId) {
        this.myUserId = myUserId;
    }

    public int getMyUserType() {
        return myUserType;
    }

    public void setMyUserType(int myUserType) {
        this.myUserType = myUserType;
    }

    public JumpHelper.AppType getAppType() {
        return appType;
    }

    public void setAppType(JumpHelper.AppType appType) {
        this.appType = appType;
    }
}
