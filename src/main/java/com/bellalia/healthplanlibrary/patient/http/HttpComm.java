/*
 * Each method takes a Context, the Handler that receives the answer and a what code that tells
 * answers apart, followed by that request's own arguments. The interface fixes no order of calls,
 * and it keeps no state of its own.
 */
package com.bellalia.healthplanlibrary.patient.http;

import android.content.Context;
import android.os.Handler;

/**
 * The patient-side requests; each answers the given Handler with Message(what) as described in
 * GsonHttpResponseHandler.
 */
public interface HttpComm {
    void queryBindBankAccount(Context context, Handler mHandler, int what);
    /**
     * Unlike the other methods, the access_token is passed in by the caller, along with the device
     * serial and model.
     */
    void registerDeviceToken(Context context, Handler mHandler, int what ,String access_token ,String serial ,String model);
    void getCheckSuggest(Context context, Handler mHandler, int what ,String patientId );
    void searchCheckSuggest(Context context, Handler mHandler, int what ,String text );
    /**
     * checkTime is the only numeric argument; the pictures are passed as a single String pics.
     */
    void commitCheckProject(Context context, Handler mHandler, int what ,String gid, String orderId,String checkupId,String checkupName, long checkTime,String result ,String pics );
    void getCheckItemByClassify(Context context, Handler mHandler, int what,String checkUpId,String patientId);
    void generateLinkByCarePlan(Context context, Handler mHandler, int what, String orderId,String type,String dateTime,String orderCareId);
    void findOrderDrug(Context context, Handler mHandler, int what, String orderId);
}
