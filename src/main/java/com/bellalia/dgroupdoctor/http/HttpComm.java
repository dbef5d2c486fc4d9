/*
 * Declares eight request methods, each taking a Context, a Handler to answer and a what code,
 * followed by the request's own arguments. HttpCommClient implements all eight.
 */
package com.bellalia.dgroupdoctor.http;

import android.content.Context;
import android.os.Handler;

/**
 * The requests the helpers hold through this type; see HttpCommClient.
 */
public interface HttpComm {

    void getCheckTargetList(Context context, Handler handler, int what, String checkupId);

    /**
     * suggestCheckTime is the only long argument here; indicatorIds is one string, so several ids
     * have to be joined by the caller.
     */
    void commitCheckProject(Context context, Handler handler, int what, String gid, String orderId, String checkupId,
                            String checkupName, String indicatorIds, long suggestCheckTime, String attention);

    void getCheckProject(Context context, Handler handler, int what, String checkItemId);

    /**
     * pageIndex is an int; the implementation sends it as decimal text.
     */
    void getPatientCheckIn(Context context, Handler handler, int what, int pageIndex);

    void getPatientCheckInDetail(Context context, Handler handler, int what, String id);

    void changePatientCheckInState(Context context, Handler handler, int what, String id, int status);

    void getCheckInSetting(Context context, Handler handler, int what);

    void modifyCheckInSetting(Context context, Handler handler, int what, int status);
}
