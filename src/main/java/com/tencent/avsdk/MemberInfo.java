/*
 * One room member: identifier, name, audio and camera flags, and video source type; AVRoomControl
 * fills and updates these fields.
 */
package com.tencent.avsdk;

/**
 * 房间成员: 成员的标识与其视频源类型 (0 无视频, 1 摄像头)
 */
public class MemberInfo {
    public String identifier = "";
    public String name = "";
    public boolean hasCameraVideo = false;
    public boolean hasAudio = false;
    /**
     * AVRoomControl sets hasCameraVideo from whether this is non-zero.
     */
    private int videoSrcType = 0;

    public int getVideoSrcType() {
        return videoSrcType;
    }

    public void setVideoSrcType(int videoSrcType) {
        this.videoSrcType = videoSrcType;
    }
}
