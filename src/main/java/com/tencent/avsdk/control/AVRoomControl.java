/*
 * Keeps room state for QavsdkControl: the current room id, whether the user is in the room, and
 * the member list. enterRoom records the id and flag without touching members; exitRoom clears the
 * flag and the members but keeps the last room id. addMember looks members up by identifier, so
 * each identifier has at most one entry.
 */
package com.tencent.avsdk.control;

import com.tencent.avsdk.MemberInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间控制: 房间号、成员列表与进出房间状态
 */
public class AVRoomControl {

    public interface OnGetUsernameListener {
        String getUsername(String userId);
    }

    private int mRoomId;
    private boolean mIsInRoom;
    /**
     * Returned directly by getMemberList, so callers see and can change the live entries.
     */
    private final List<MemberInfo> mMemberList = new ArrayList<MemberInfo>();
    private OnGetUsernameListener mOnGetUsernameListener;

    void setOnGetUsernameListener(OnGetUsernameListener listener) {
        mOnGetUsernameListener = listener;
    }

    void enterRoom(int relationId) {
        mRoomId = relationId;
        mIsInRoom = true;
    }

    void exitRoom() {
        mIsInRoom = false;
        mMemberList.clear();
    }

    boolean isInRoom() {
        return mIsInRoom;
    }

    int getRoomId() {
        return mRoomId;
    }

    /** 成员加入(已在房间中则更新其视频源) */
    MemberInfo addMember(String identifier, int videoSrcType) {
        MemberInfo info = getMemberInfo(identifier);
        if (info == null) {
            info = new MemberInfo();
            info.identifier = identifier;
            if (mOnGetUsernameListener != null) {
                // Without a listener the name stays ""; it is set only when the entry is created,
                // never refreshed.
                info.name = mOnGetUsernameListener.getUsername(identifier);
            }
            mMemberList.add(info);
        }
        // Every added member is marked as having audio; a source type of 1 sets the camera flag, 0
        // clears it.
        info.hasAudio = true;
        info.hasCameraVideo = videoSrcType != 0;
        info.setVideoSrcType(videoSrcType);
        return info;
    }

    List<MemberInfo> getMemberList() {
        return mMemberList;
    }

    MemberInfo getMemberInfo(String identifier) {
        for (MemberInfo info : mMemberList) {
            // Entries with a null identifier never match, and a null argument never matches
            // anything.
            if (info.identifier != null && info.identifier.equals(identifier)) {
                return info;
            }
        }
        return null;
    }
}
