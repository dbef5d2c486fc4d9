/*
 * Stand-in for Tencent TIM's TIMAvManager (server-side recording of a video room). There is no
 * AV service here, so each recorder request fails through its callback.
 */
package com.tencent.av;

import com.tencent.TIMCallBack;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

public class TIMAvManager {
    private static final int ERR_NO_SERVICE = -1;
    private static final String NO_SERVICE = "no AV service";
    private static final TIMAvManager INSTANCE = new TIMAvManager();

    public enum SDKType {
        Normal
    }

    public class RoomInfo {
        private String relationId;
        private int roomId;

        public void setRelationId(String relationId) {
            this.relationId = relationId;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }
    }

    public class RecordParam {
        private String filename;
        private int classId;
        private SDKType sdkType = SDKType.Normal;
        private final List<String> tags = new ArrayList<String>();

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public void setClassId(int classId) {
            this.classId = classId;
        }

        public void setSdkType(SDKType sdkType) {
            this.sdkType = sdkType;
        }

        public void addTag(String tag) {
            tags.add(tag);
        }
    }

    public static TIMAvManager getInstance() {
        return INSTANCE;
    }

    public void requestMultiVideoRecorderStart(RoomInfo roomInfo, RecordParam param, TIMCallBack cb) {
        // Fails at once on the caller's thread and ignores every argument, unlike Tencent's SDK,
        // which sends the recording request to its server.
        cb.onError(ERR_NO_SERVICE, NO_SERVICE);
    }

    public void requestMultiVideoRecorderStop(RoomInfo roomInfo, TIMValueCallBack<List<String>> cb) {
        cb.onError(ERR_NO_SERVICE, NO_SERVICE);
    }
}
