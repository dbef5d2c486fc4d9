/*
 * Declares the care-plan request calls; screens reach an implementation through
 * HttpCommClient.getInstance(). Each method takes a Context, a Handler and an int that tags the
 * reply, then request-specific arguments. Each returns void, so results reach the caller only
 * through that Handler. Most ids are passed as Strings, with a few int and long exceptions that
 * callers must match exactly.
 */
package com.bellalia.healthplanlibrary.doctor.http;

import android.content.Context;
import android.os.Handler;

/**
 * The care-plan requests; each answers the given Handler with Message(what) as described in
 * GsonHttpResponseHandler.
 */
public interface HttpComm {
    /**
     * The int after the Handler becomes the reply's what, which lets one Handler tell several
     * requests apart. It is named id in some methods and what in others, with the same role.
     */
    void lifeScaleDelete(Context context, Handler mHandler, int id, String doctorId, String lifeScaleId);
    void findActiveListByDoctor(Context context, Handler mHandler, int id, String doctorId);
    void findByLifeScaleId(Context context, Handler mHandler, int id, String lifeScaleId, String version, String doctorId);
    void findGroupLifeScaleListByDoctor(Context context, Handler mHandler, int id, String doctorId);
    void addToDoctor(Context context, Handler mHandler, int id, String lifeScaleId, String version, String groupId);
    void doctorSendToOrder(Context context, Handler mHandler, int id, String lifeScaleId, String version, String orderId, String doctorId);
    /**
     * toUserId and smsType are ints, unlike the String ids used by most methods here.
     */
    void sendMessageToPatient(Context context, Handler mHandler, int id, int toUserId, int smsType, String content);
    void getGroupFee(Context context, Handler mhandler, int id, String groupId);
    void getCheckSuggest(Context context, Handler mHandler, int id, String parentId);
    /**
     * The Handler parameter is named thandler here but plays the same part as mHandler elsewhere.
     */
    void addSendOrderNotify(Context context, Handler thandler, int what, String packId, String patientIds, String startTime);
    void getAllMyPatientsBySelect(Context context, Handler mhandler, int id);
    void helpConfirm(Context context, Handler mhandler, int id, String orderId);
    void getHelpRecord(Context context, Handler mhandler, int id, String orderId);
    void getScoreCurveByPatient(Context context, Handler mhandler, int id, String lifeScaleId, String version, String patientId);
    void confirmDealWarning(Context context, Handler mhandler, int id, String careItemId, String handler);
    void getUsageByDrugId(Context context, Handler mhandler, int id, String drugId);
    /**
     * orderId is an int here, while getOrderDetail, helpConfirm and most other order calls take it
     * as a String, so a string id must be parsed first.
     */
    void overServer(Context context, Handler mhandler, int id, int orderId);
    void beginService4Plan(Context context, Handler mhandler, int id, String orderId, String startDate);
    void getOrderDetail(Context context, Handler mhandler, int id, String orderId);
    void savePackDoctor(Context context, Handler mhandler, int id, String data);
    void queryCareTemplateStore(Context context, Handler mhandler, int id, String groupId, String doctorId);
    /**
     * pageIndex is an int here but a String in findCarePlanPage.
     */
    void queryFollowPatient(Context context, Handler mHandler, int what, String doctorId, int pageIndex);
    void updateFollowUp(Context context, Handler mHandler, int id, String docFollowId);
    void saveFollowPatient(Context context, Handler mHandler, int what, String patientId, String seesionId, String docFollowId);
    void saveCareTemplateByCare(Context context, Handler mHandler, int what, String categoryId, String groupId, String careName, String cares);
    void queryFollowTemplate(Context context, Handler mHandler, int what, String groupId, String doctorId);
    void packDelete(Context context, Handler mHandler, int what, String id);
    void packCareQuery(Context context, Handler mHandler, int what, String doctorId, String packType, String groupId);
    /**
     * All eleven request values are Strings, so numbers and flags must be formatted by the caller.
     * Because every argument has the same type, swapping two of them still compiles.
     */
    void packCareUpdate(Context context, Handler mHandler, int what, String id, String name, String price, String status, String isSearched, String description, String timeLimit, String helpTimes, String replyCount, String ifLeaveMessage);
    void packCareAdd(Context context, Handler mHandler, int id, String careTemplateId, String packType, String groupId);
    void queryCareTemplateDetail(Context context, Handler mHandler, int id, String templateId);
    void queryCareTemplate(Context context, Handler mHandler, int id, String templateId, String doctorId);
    /**
     * orderId is an int here, and images and voices are passed as arrays rather than one joined
     * string.
     */
    void createCurrecord(Context mContext, Handler mhandler, int id, int orderId, String treatAdvise, String drugAdvise, String attention, String[] images, String[] voices);
    void getAllDataById(Context context, Handler mhandler, int id, String doctorId);
    void getMedicalCareDetail(Context context, Handler mhandler, int id, String careId);
    void getCheckItemDetail(Context context, Handler mhandler, int id, String careId, String type);
    void getCareItemDetail(Context context, Handler mhandler, int id, String careId);
    void getPlanMessage(Context context, Handler mhandler, int id, String careId, String answerSheetId);
    void getMessagesByPatient(Context context, Handler mhandler, int id, String lifeScaleId, String version, String patientId);
    void getAnswerDetail(Context context, Handler mhandler, int id, String careId, String answerSheetId);
    /**
     * Takes the same careId and answerSheetId as getAnswerDetail, plus questionType, userId and
     * patientId.
     */
    void getAnswerDetailNew(Context context, Handler mhandler, int id, String careId, String answerSheetId, String questionType, String userId, String patientId);
    /**
     * voice, images and voiceDuration are single Strings, so several images must be encoded into
     * one string by the caller.
     */
    void leaveMessage(Context context, Handler mhandler, int id, String careItemId, String message, String userId, String voice, String images, String voiceDuration, String answerSheetId);
    /**
     * Takes every argument of leaveMessage in the same order, plus questionType, orderId and
     * patientId at the end.
     */
    void leaveMessageNew(Context context, Handler mhandler, int id, String careItemId, String message, String userId, String voice, String images, String voiceDuration, String answerSheetId, String questionType, String orderId, String patientId);
    void getDoctorUnfinished(Context context, Handler mhandler, int id, String orderId);
    void updateStartTime(Context context, Handler mhandler, int id, String carePlanId, String startDate);
    /**
     * Both dates are Strings; the signature fixes no format, so callers must match whatever form
     * the implementation expects.
     */
    void updateScheduleDate(Context context, Handler mhandler, int id, String schedulePlanId, String oldDate, String newDate);
    void queryCarePlanItem(Context context, Handler mHandler, int id, String templateId, String type);
    void queryCarePlanByOne(Context context, Handler mHandler, int id, String packId);
    void findCareTemplateById(Context context, Handler mHandler, int id, String careId, String type);
    void getPatients(Context context, Handler mhandler, int id);
    void queryCarePlanByOrder(Context context, Handler mHandler, int id, String orderId);
    void findCarePlanByOrder(Context context, Handler mHandler, int id, String orderId);
    void findCarePlanByPack(Context context, Handler mHandler, int id, String packId);
    void findCarePlanPage(Context context, Handler handler, int what, String carePlanId, String pageIndex);
    void queryCarePlanItemPreview(Context context, Handler handler, int what, String templateId, String type);
    void findCareOrderGroupByDate(Context context, Handler handler, int what, String orderId, String type);
    /**
     * Differs from adjustOrderFollowDate only by the extra type argument between orderId and the
     * two dates.
     */
    void adjustOrderCareDate(Context context, Handler handler, int what, String orderId, String type, String oldDate, String newDate);
    void generateLinkByCarePlan(Context context, Handler handler, int what, String orderId, String type, String dateTime, String orderCareId);
    void sendPayOrderByNotice(Context context, Handler handler, int what, String packId, String patientIds, String groupId);
    void findFollowUpTemplateDetail(Context context, Handler handler, int what, String packId);
    void findFollowUpTemplate(Context context, Handler handler, int what, String groupId, String tmplateId);
    void findFollowUpTemplateDetailByOrderId(Context context, Handler handler, int what, String orderId);
    void adjustOrderFollowDate(Context context, Handler handler, int what, String orderId, String oldDate, String newDate);
    void appendCareUrl(Context context, Handler handler, int what, String orderId, String type, String dateTime, String careItemId);
    void findMedicalCare(Context context, Handler handler, int what, String carePlanId);
    /**
     * Takes the same jsonData as saveMedicalByOrder, keyed by care plan instead of by order.
     */
    void saveMedicalByPack(Context context, Handler handler, int what, String carePlanId, String jsonData);
    void saveMedicalByOrder(Context context, Handler handler, int what, String orderId, String jsonData);
    void getCheckTargetList(Context context, Handler mhandler, int id, String checkupId);
    /**
     * suggestCheckTime is the only long parameter in this interface. indicatorIds carries all
     * indicators in one String.
     */
    void commitCheckProject(Context context, Handler mhandler, int what, String gid, String orderId, String checkupId, String checkupName, String indicatorIds, long suggestCheckTime, String attention);
    /**
     * Same parameters as sendPayOrderByNotice. sendPayOrderByNotice3 adds orderType at the end.
     */
    void sendPayOrderByNotice2(Context context, Handler handler, int what, String packId, String patientIds, String groupId);
    void sendPayOrderByNotice3(Context context, Handler handler, int what, String packId, String patientIds, String groupId, String orderType);
    void callByOrder(Context context, Handler handler, int what, String orderId);
    void getCheckProject(Context context, Handler mhandler, int what, String checkBillId);
    void getCheckItemByClassify(Context context, Handler mhandler, int what, String checkUpId, String patientId);
    void getIllRecordsByPatientId(Context context, Handler mhandler, int what, String patientId, String doctorId);
}
