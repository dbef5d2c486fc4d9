/*
 * Holds the doctor app's server addresses as mutable static strings: a few base URLs built from
 * IP, and many endpoint URLs each made by appending a path to one of those bases. Static
 * initialization fills them once from the default IP. changeIp later swaps the host: it stores the
 * new IP, then changeNetType chooses ported or unported bases from the protocol and an environment
 * match against AppConfig. It then copies three bases into Cts, calls the patient
 * Constants.buildUrls, repoints ImSdk and reassigns every IP-based endpoint. Callers should read a
 * field when they send a request, because a string copied earlier keeps the old host.
 */
package com.bellalia.healthplanlibrary.doctor;

import com.bellalia.common.AppConfig;
import com.bellalia.common.Cts;
import com.bellalia.common.utils.QiNiuUtils;
import com.bellalia.imsdk.ImSdk;

/**
 * Every field is a plain static, non-final value initialized in declaration order, so each base
 * must be declared above the endpoints that concatenate it; Java rejects a simple-name forward
 * reference inside a static initializer.
 */
public class Constants {
    public static  int QCLOUD_SDK_APP_ID= 0;
    /**
     * changeIp resets this to the default account type on each call, and only the two production
     * branches of changeNetType replace it with the production type, so switching from production
     * to any other environment restores the default.
     */
    public static  String QCLOUD_SDK_ACCOUNT_TYPE="YOUR_ACCOUNT_TYPE";


    //app的身份值，医生端:3,个人端:1，组织端:2
    public static int currentUserType = 3;
    public static String TAG = "DebugInfo";

    public static String currentPackageName = "com.bellalia.dgroupdoctor";


    //统计服务中的服务名
    public static String currentServiceName = "";

    public static boolean IS_DEBUG = true;

    /**
     * This is its own host, separate from IP: changeIp never reassigns SK_BASE_URL or
     * SK_GET_FRIENDS_LIST, so both keep their initial values after any environment switch.
     */
    public static String SK_BASE_URL = "http://www.youjob.co";
    public static String SK_GET_FRIENDS_LIST = SK_BASE_URL + "/friends/list";

    /**
     * Default host read by every IP-based initializer below. Those strings are concatenated once,
     * so assigning IP directly changes none of them; switch hosts through changeIp. IP holds
     * scheme and host with no port or trailing slash, since every base appends its own ":port/" or
     * "/path/".
     */
    public static String IP = "http://192.168.3.7";
    /**
     * DOCUMENT_URL and API_BASE_WEB_URL carry no port in the initial value or in any branch of
     * changeNetType, unlike the API bases.
     */
    public static String DOCUMENT_URL = IP + "/health/web/";

    //int:80
    public static String API_BASE_URL = IP + ":80/health/";
    //新版care 项目
    public static String HEALTH_API_BASE_URL = IP + ":80/careplan/";
    /**
     * changeNetType copies this into Cts.API_BASE_COMMUNITY_URL. No endpoint in this class is
     * built on it or on API_ENTERPRISE_URL, so when the host changes only these bases themselves
     * move.
     */
    public static String API_BASE_COMMUNITY_URL = IP + ":80/";
    public static String API_ENTERPRISE_URL = IP + ":80/drugorg/";
    //int(聊天系统端口):8090
    public static String IM_BASE_URL = IP + ":8090/";

    public static String API_BASE_WEB_URL = IP + "/health/web/";
    /**
     * In the default http layout, avatar and file downloads share one port and uploads use
     * another; production over http moves both download bases onto the upload port ":9000/", and
     * https drops all ports.
     */
    public static String DOWNLOAD_AVATAR_BASE_URL = IP + ":8081/";
    public static String DOWNLOAD_URL = IP + ":8081/";
    public static String UPLOAD_URL = IP + ":9000/";

    /**
     * Like most endpoints below, this is a base plus a relative path with no leading slash,
     * relying on the base's trailing slash; with the default http layout it resolves to IP +
     * ":80/health/base/getCheckSuggest".
     */
    public static String GET_CHECKSUGGEST = API_BASE_URL + "base/getCheckSuggest";

    public static String GET_USER_DETAIL = API_BASE_URL + "user/getUserDetail";

    /**
     * Built from the initial IP. changeIp rebuilds MEDIC_RUL and MEDIC_RUL_CODE from the new IP.
     */
    public static String MEDIC_RUL = IP + ":9002/web/api";

    public static String MEDIC_RUL_CODE = IP + ":9002";
    //获取套餐列表

    public static String SEL_SERV_PACKAGE = API_BASE_URL + "pack/pack/query";

    //删除病包
    public static String PACKDELETE = API_BASE_URL + "pack/pack/delPack";

    public static String HANDEL_ORDER = API_BASE_URL + "pack/order/handelOrder";

    public static String CREAT_TREATMENT_RECORD = API_BASE_URL + "cureRecord/createCurrecord";

    //显示最近的预约时间
    public static String APPOINT_TIME = API_BASE_URL + "orderSession/appointTime";
    //开始服务
    public static String BEGIN_SERVER = API_BASE_URL + "orderSession/beginService";

    public static String CREATE_CARE_SUMMARY = API_BASE_URL + "careSummary/createCareSummary";
    public static String Get_USAGE_BYID = API_BASE_URL + "cureRecord/getUsageByDrugId";
    public static String FIND_CARE_SUMMARY_BY_ORDER = API_BASE_URL + "careSummary/findByOrder";
    public static String BEGIN_SERVICE4PLAN = API_BASE_URL + "orderSession/beginService4Plan";

    //更新任务的时间
    public static String UPDATE_SCHEDULEDATE = HEALTH_API_BASE_URL + "pack/carenew/updateScheduleDate";
    public static String UPDATE_STARTTIME = HEALTH_API_BASE_URL + "pack/carenew/updateStartTime";
    /**
     * Endpoints in this block mix HEALTH_API_BASE_URL and API_BASE_URL (HASILLCASE uses the
     * latter), so each field must be rebuilt in changeNetType against the same base it is declared
     * with, or it ends up on the wrong service path.
     */
    public static String GET_DOCTOR_UNFINISHED = HEALTH_API_BASE_URL + "pack/carenew/getDoctorUnfinished";
    public static String GETMESSAGE = HEALTH_API_BASE_URL + "pack/carenew/getMessage";
    public static String GET_MESSAGES_BYPATIENT = HEALTH_API_BASE_URL + "m/leaveMessage/getMessagesByPatient";
    public static String GETANSWERDETAIL = HEALTH_API_BASE_URL + "pack/carenew/getAnswerDetail";
    public static String GETANSWERDETAILNEW = HEALTH_API_BASE_URL + "m/qa/getAnswerDetail";
    public static String LEAVEMESSAGE = HEALTH_API_BASE_URL + "pack/carenew/leaveMessage2";
    public static String LEAVEMESSAGENEW = HEALTH_API_BASE_URL + "m/qa/addLeaveMessage";
    public static String GETCAREITEMDETAIL = HEALTH_API_BASE_URL + "pack/carenew/getCareItemDetail";
    public static String GETMEDICALCAREDETAIL = HEALTH_API_BASE_URL + "pack/carenew/getMedicalCareDetail";
    public static String GETCHECKITEMDETAIL = HEALTH_API_BASE_URL + "pack/carenew/getCheckItemDetail";
    public static String HELPCONFIRM = HEALTH_API_BASE_URL + "pack/carenew/confirm";
    public static String CONFIRMDEALWARNING = HEALTH_API_BASE_URL + "pack/carenew/confirmDealWarning";
    public static String HASILLCASE = API_BASE_URL + "pack/order/hasIllCase";
    public static String GETHELPRECORD = HEALTH_API_BASE_URL + "pack/carenew/getHelpRecord";
    public static String FINDMEDICALCARE = HEALTH_API_BASE_URL + "/pack/carenew/findMedicalCare";

    public static String SAVEMEDICALBYPACK = HEALTH_API_BASE_URL + "/pack/carenew/saveMedicalByPack";

    public static String GET_ALL_MYPATIENTS = API_BASE_URL + "doctor/getAllMyPatients";//获取我的病人列表

    public static String SAVEMEDICALBYORDER = HEALTH_API_BASE_URL + "/pack/carenew/saveMedicalByOrder";    //byOrder保存随访信息

    public static String FINDBYPACK = HEALTH_API_BASE_URL + "m/anon/carePlan/findByPack";

    public static String FINDBYORDER = HEALTH_API_BASE_URL + "m/carePlan/findByOrder";

    public static String FINDPAGE = HEALTH_API_BASE_URL + "m/careItem/findPage";

    public static String FINDBYTEMPLATEID = HEALTH_API_BASE_URL + "m/carePlan/findByTemplateId";

    public static String QUERYCAREPLANBYORDER = HEALTH_API_BASE_URL + "pack/carePlan/queryCarePlanByOrder";//根据orderId查询随访

    public static String QUERYCAREPLANBYONE = HEALTH_API_BASE_URL + "pack/carePlan/queryCarePlanByOne";//根据orderId和careID查询一个随访计划

    public static String FINDCAREORDERGROUPBYDATE = HEALTH_API_BASE_URL
            + "pack/carePlan/findCareOrderGroupByDate";//根据日期分组查询随访计划

    public static String QUERYCARETEMPLATEDETAIL = HEALTH_API_BASE_URL + "pack/care/queryCareTemplateDetail";

    public static String FINDCARETEMPLATEBYID = HEALTH_API_BASE_URL + "pack/care/findCareTemplateById";

    public static String QUERYCAREPLANITEM = HEALTH_API_BASE_URL + "pack/care/queryCarePlanItem";

    public static String QUERYCAREPLANITEMPREVIEW = HEALTH_API_BASE_URL + "pack/care/queryCarePlanItemPreview";

    public static String QUERYCARETEMPLATESTORE = HEALTH_API_BASE_URL + "pack/care/queryCareTemplateStore";

    public static String QUERYFOLLOWTEMPLATE = API_BASE_URL + "pack/follow/queryFollowTemplate";

    public static String FINDFOLLOWUPTEMPLATES = HEALTH_API_BASE_URL + "pack/care/queryFollowStore";

    public static String SAVECARETEMPLATEBYCARE = API_BASE_URL + "pack/follow/saveCareTemplateByCare";

    public static String QUERYFOLLOWDOCTOR = API_BASE_URL + "pack/follow/queryFollowDoctor";

    public static String ADDFOLLOWDOCTOR = API_BASE_URL + "pack/follow/addFollowDoctor";

    public static String QUERYFOLLOWPATIENT = API_BASE_URL + "pack/follow/queryFollowPatient";

    public static String SAVEFOLLOWPATIENT = API_BASE_URL + "pack/follow/saveFollowPatient";

    public static String APPENDCAREURL = API_BASE_URL + "pack/follow/appendCareUrl";

    public static String UPDATEFOLLOWUP = API_BASE_URL + "pack/follow/updateFollowUp";

    public static String GETDISEASE = API_BASE_URL + "base/getOneLevelDisease";

    public static String SAVEPACKDOCTOR = API_BASE_URL + "pack/pack/savePackDoctor";

    public static String ADJUSTORDERCAREDATE = API_BASE_URL + "pack/order/adjustOrderCareDate";

    public static String GENERATELINKBYCAREPLAN = HEALTH_API_BASE_URL + "pack/carePlan/generateLinkByCarePlan";

    public static String SENDPAYORDERBYNOTICE = HEALTH_API_BASE_URL + "pack/carePlan/sendPayOrderByNotice";

    public static String FINDDOCTORINFOGROUP = HEALTH_API_BASE_URL + "pack/carePlan/findDoctorInfoGroup";

    public static String ADDSENDORDERNOTIFY = HEALTH_API_BASE_URL + "pack/carePlan/sendOrderNotify";

    public static String FINDFOLLOWUPTEMPLATEDETAIL = API_BASE_URL
            + "pack/followReForm/findFollowUpTemplateDetail";

    public static String FINDFOLLOWUPTEMPLATE = API_BASE_URL + "pack/followReForm/findFollowUpTemplate";

    public static String FINDFOLLOWUPTEMPLATEDETAILBYORDERID = API_BASE_URL
            + "pack/followReForm/findFollowUpTemplateDetailByOrderId";

    public static String ADJUSTORDERFOLLOWDATE = API_BASE_URL + "pack/order/adjustOrderFollowDate";

    public static String SAVEPACKDRUG = API_BASE_URL + "pack/pack/savePackDrug";

    public static String FINDPACKDRUGVIEW = API_BASE_URL + "pack/pack/findPackDrugView";

    public static String ADDORDERDRUG = HEALTH_API_BASE_URL + "pack/carePlan/addOrderDrug";

    public static String FINDORDERDRUG = HEALTH_API_BASE_URL + "pack/carePlan/findOrderDrug";

    public static String SENDPAYORDERBYNOTICE2 = HEALTH_API_BASE_URL + "pack/carePlan/sendPayOrderByNotice2";

    public static String SENDPAYORDERBYNOTICE3 = HEALTH_API_BASE_URL + "pack/carePlan/sendPayOrderByNotice3";

    public static String GET_NORNALGROUPS = API_BASE_URL + "group/doctor/getMyNormalGroups";

    public static String CHECK_TARGET = API_BASE_URL + "base/getCheckSuggestItemList";//获取检查项目

    public static String COMMIT_CHECK_PROJECT = API_BASE_URL + "pack/illHistory/sendCheckItem";

    public static String GET_CHECK_PROJECT = API_BASE_URL + "checkbill/getCheckItem";

    public static String CALL_BY_ORDER = API_BASE_URL + "voip/callByOrder";

    public static String GET_CHECKITEM_BYCLASSIFY = API_BASE_URL + "checkbill/getCheckItemByClassify";

    public static String GET_ORDER_DETAIL = API_BASE_URL + "pack/order/detail";

    public static String ADD_CHECK_ITEM = API_BASE_URL + "pack/illHistory/addCheckItem";// 添加检查项目

    public static String IS_CHECK_BILL_FINISH = API_BASE_URL + "checkbill/isCheckItemFinish";//判断检查项是否完成

    public static String GET_ILL_RECORDS_BY_PATIENTID = API_BASE_URL + "illcase/getIllRecordsByPatientId";// 根据病人id获取患病记录

    /**
     * This and createOrGetInfoByOrderId are rebuilt by changeIp like the other endpoints.
     */
    public static String getGroupNameByOrderId = API_BASE_URL + "pack/order/getGroupNameByOrderId";//根据orderId得到功能群名

    public static String createOrGetInfoByOrderId = API_BASE_URL + "illcase/createOrGetInfoByOrderId";
    public static String OVER_SERVER = API_BASE_URL + "orderSession/finishService";

    //    更新套餐
    public static String UPDATE_SERV_PACKAGE = API_BASE_URL + "pack/pack/update";
    //    添加套餐
    public static String ADD_SERV_PACKAGE = API_BASE_URL + "pack/pack/add";
    public static String GETSCORECURVEBYPATIENT = HEALTH_API_BASE_URL
            + "pack/care/lifeScale/getScoreCurveByPatient";

    /**
     * The fee, SMS and fee-bill endpoints all hang off API_BASE_URL, while the score curve just
     * above uses HEALTH_API_BASE_URL.
     */
    public static String GET_GROUP_FEE = API_BASE_URL + "group/fee/get";
    public static String SEND_MESSAGE_TO_PATIENT = API_BASE_URL + "doctor/sendSms";


    public static String SEND_FEE_BILL = API_BASE_URL + "pack/feebill/sendFeeBill";


    /**** 生活量表接口 ***/
    public static String FIND_ACTIVE_LIST_BYDOCTOR = HEALTH_API_BASE_URL + "m/lifeScale/findListByDoctor"; // 获取该医生关联的启用生活量表
    public static String FIND_BYLIFESCALEID = HEALTH_API_BASE_URL + "m/lifeScale/findByLifeScaleId"; // 根据量表ID获取详情
    public static String FIND_GROUPLIFESCALE_LIST_BYDOCTOR = HEALTH_API_BASE_URL
            + "m/lifeScale/findGroupLifeScaleListByDoctor";  //获取医生的组织的启用量表列表接口
    public static String ADD_TO_DOCTOR = HEALTH_API_BASE_URL + "m/lifeScale/addToDoctor";//添加量表库里的启用量表到医生接口
    public static String DOCTOR_SEND_TO_ORDER = HEALTH_API_BASE_URL + "m/lifeScale/doctorSendToOrder";// 将量表推送给患者
    public static String LIFESCALE_DELETE = HEALTH_API_BASE_URL + "m/lifeScale/delete";//删除量表

    /**
     * Expects a non-null ip holding scheme plus host. A null ip sets IP to null and
     * HEALTH_API_BASE_URL to "null:80/careplan/", then changeNetType throws NullPointerException
     * at its first contains call, before any endpoint is reassigned. Repeating a call with the
     * same ip yields the same field values, since each assignment depends only on IP and the
     * AppConfig values.
     */
    public static void changeIp(String ip) {
        // Resetting first means a later non-production ip does not keep the production account
        // type set by an earlier call.
        QCLOUD_SDK_APP_ID = 0;
        QCLOUD_SDK_ACCOUNT_TYPE="YOUR_ACCOUNT_TYPE";
        // Must come before changeNetType, which matches environments against the field IP rather
        // than its argument.
        Constants.IP = ip;
        // Every branch of changeNetType sets this value again for the chosen environment.
        HEALTH_API_BASE_URL = IP + ":80/careplan/";
        changeNetType(ip);
    }

    /**
     * The choice has two levels. The protocol test on the raw argument decides whether bases get
     * explicit ports (http) or none (https). Then ordered substring tests of IP against AppConfig
     * environment values pick the QiNiuUtils suffix and, for production, the account type. After
     * the branch, the bases are published and every endpoint is reassigned from the new
     * API_BASE_URL or HEALTH_API_BASE_URL.
     */
    private static void changeNetType(String ip) {
        // Any ip containing "https" anywhere, not only as its scheme, takes this unported side;
        // for example an https IP gives API_BASE_URL = IP + "/health/", where the http side gives
        // IP + ":80/health/".
        if (ip.contains("https")) {// 传入是https协议，走https请求
            // Tests run dev, test and proTest before production, and contains is a substring
            // match, so an IP matching several AppConfig values takes the earliest one. demoEnviIp
            // is not tested on this side, so a demo host falls to the production test or the
            // default branch.
            if (IP.contains(AppConfig.devEnviIp) || IP.contains(AppConfig.testEnviIp) || IP.contains(AppConfig.proTestEnviIp)) {
                // This inner chain only picks the QiNiuUtils suffix; all three environments share
                // the base assignments that follow it.
                if (IP.contains(AppConfig.devEnviIp)) {
                    QiNiuUtils.changeEnv(".dev.file.app.example");
                } else if (IP.contains(AppConfig.testEnviIp)) {
                    QiNiuUtils.changeEnv(".test.file.app.example");
                } else if (IP.contains(AppConfig.proTestEnviIp)) {
                    QiNiuUtils.changeEnv(".file.app.example");
                }
                // Every https base is IP plus a path with no port; IM, download, upload and
                // community bases all collapse to the bare host root.
                API_BASE_URL = IP + "/health/";
                HEALTH_API_BASE_URL = IP + "/careplan/";
                API_ENTERPRISE_URL = IP + "/drugorg/";
                IM_BASE_URL = IP + "/";
                API_BASE_WEB_URL = IP + "/health/web/";
                DOWNLOAD_AVATAR_BASE_URL = IP + "/";
                DOWNLOAD_URL = IP + "/";
                UPLOAD_URL = IP + "/";
                DOCUMENT_URL = IP + "/health/web/";
                API_BASE_COMMUNITY_URL = IP + "/";
            } else if (IP.contains(AppConfig.proEnviIp)) {
                QCLOUD_SDK_APP_ID = 0;
                QCLOUD_SDK_ACCOUNT_TYPE="YOUR_PRO_ACCOUNT_TYPE";
                QiNiuUtils.changeEnv(".file.app.example");
                API_BASE_URL = IP + "/health/";
                HEALTH_API_BASE_URL = IP + "/careplan/";
                API_ENTERPRISE_URL = IP + "/drugorg/";
                IM_BASE_URL = IP + "/";
                API_BASE_WEB_URL = IP + "/health/web/";
                DOWNLOAD_AVATAR_BASE_URL = IP + "/";
                DOWNLOAD_URL = IP;
                UPLOAD_URL = IP + "/";
                DOCUMENT_URL = IP + "/health/web/";
                API_BASE_COMMUNITY_URL = IP + "/";
            } else {
                QiNiuUtils.changeEnv(".dev.file.app.example");
                API_BASE_URL = IP + "/health/";
                HEALTH_API_BASE_URL = IP + "/careplan/";
                API_ENTERPRISE_URL = IP + "/drugorg/";
                IM_BASE_URL = IP + "/";
                API_BASE_WEB_URL = IP + "/health/web/";
                DOWNLOAD_AVATAR_BASE_URL = IP + "/";
                DOWNLOAD_URL = IP + "/";
                UPLOAD_URL = IP + "/";
                DOCUMENT_URL = IP + "/health/web/";
                API_BASE_COMMUNITY_URL = IP + "/";
            }

        } else {
            // The http side also accepts demoEnviIp, and the next test groups it with test for the
            // QiNiuUtils suffix.
            if (IP.contains(AppConfig.devEnviIp) || IP.contains(AppConfig.testEnviIp) || IP.contains(AppConfig.proTestEnviIp) || IP.contains(AppConfig.demoEnviIp)) {
                if (IP.contains(AppConfig.devEnviIp)) {
                    QiNiuUtils.changeEnv(".dev.file.app.example");
                } else if (IP.contains(AppConfig.testEnviIp) || IP.contains(AppConfig.demoEnviIp)) {
                    QiNiuUtils.changeEnv(".test.file.app.example");
                } else if (IP.contains(AppConfig.proTestEnviIp)) {
                    QiNiuUtils.changeEnv(".file.app.example");
                }
                // In this group the http bases use ":80" for the API paths, ":8090" for IM,
                // ":8081" for downloads and ":9000" for uploads, while the web and document URLs
                // stay unported.
                API_BASE_URL = IP + ":80/health/";
                HEALTH_API_BASE_URL = IP + ":80/careplan/";
                API_ENTERPRISE_URL = IP + ":80/drugorg/";
                IM_BASE_URL = IP + ":8090/";
                API_BASE_WEB_URL = IP + "/health/web/";
                DOWNLOAD_AVATAR_BASE_URL = IP + ":8081/";
                DOWNLOAD_URL = IP + ":8081/";
                UPLOAD_URL = IP + ":9000/";
                DOCUMENT_URL = IP + "/health/web/";
                API_BASE_COMMUNITY_URL = IP + ":80/";
            } else if (IP.contains(AppConfig.proEnviIp)) {
                QCLOUD_SDK_APP_ID = 0;
                QCLOUD_SDK_ACCOUNT_TYPE="YOUR_PRO_ACCOUNT_TYPE";
                QiNiuUtils.changeEnv(".file.app.example");
                API_BASE_URL = IP + ":80/health/";
                HEALTH_API_BASE_URL = IP + ":80/careplan/";
                API_ENTERPRISE_URL = IP + ":80/drugorg/";
                IM_BASE_URL = IP + ":8090/";
                API_BASE_WEB_URL = IP + "/health/web/";
                // Unlike the other http branches, production serves avatar and file downloads from
                // the upload port ":9000/" instead of ":8081/".
                DOWNLOAD_AVATAR_BASE_URL = IP + ":9000/";
                DOWNLOAD_URL = IP + ":9000/";
                UPLOAD_URL = IP + ":9000/";
                DOCUMENT_URL = IP + "/health/web/";
                API_BASE_COMMUNITY_URL = IP + ":80/";
            } else {
                QiNiuUtils.changeEnv(".dev.file.app.example");
                API_BASE_URL = IP + ":80/health/";
                HEALTH_API_BASE_URL = IP + ":80/careplan/";
                API_ENTERPRISE_URL = IP + ":80/drugorg/";
                IM_BASE_URL = IP + ":8090/";
                API_BASE_WEB_URL = IP + "/health/web/";
                DOWNLOAD_AVATAR_BASE_URL = IP + ":8081/";
                DOWNLOAD_URL = IP + ":8081/";
                UPLOAD_URL = IP + ":9000/";
                DOCUMENT_URL = IP + "/health/web/";
                API_BASE_COMMUNITY_URL = IP + ":80/";
            }
        }
        // The shared Cts copies are updated only after a branch has settled the bases, so they
        // receive the final values. Every branch sets all the base fields before they are copied.
        Cts.API_BASE_COMMUNITY_URL = API_BASE_COMMUNITY_URL;
        Cts.API_BASE_URL = API_BASE_URL;
        Cts.HEALTH_API_BASE_URL = HEALTH_API_BASE_URL;
        // Called only after the Cts assignments above, so keep it below them when reordering this
        // tail.
        com.bellalia.healthplanlibrary.patient.Constants.buildUrls();
        // ImSdk receives the bare IP rather than IM_BASE_URL with its ":8090/" or "/" suffix.
        ImSdk.getInstance().changeIpWithDCSocket(IP);
        // Everything from here on rebuilds endpoints from the bases the branch just set, so these
        // lines must stay after the branch chain or they would still see the previous host. Each
        // line repeats its declaration's base and path; a new endpoint needs a matching line here
        // too, or it keeps the startup host after a switch.
        GET_USER_DETAIL = API_BASE_URL + "user/getUserDetail";
        // For an http ip, MEDIC_RUL_CODE becomes IP + ":9002" and MEDIC_RUL IP + ":9002/web/api";
        // for an https ip both drop the port, giving IP and IP + "/web/api". The https test is
        // repeated here because this pair is set outside the branches.
        MEDIC_RUL_CODE = ip.contains("https") ? IP : IP + ":9002";
        // Built from MEDIC_RUL_CODE, so it must be assigned after it.
        MEDIC_RUL = MEDIC_RUL_CODE + "/web/api";
        getGroupNameByOrderId = API_BASE_URL + "pack/order/getGroupNameByOrderId";
        createOrGetInfoByOrderId = API_BASE_URL + "illcase/createOrGetInfoByOrderId";
        FINDBYPACK = HEALTH_API_BASE_URL + "m/anon/carePlan/findByPack";
        FINDBYORDER = HEALTH_API_BASE_URL + "m/carePlan/findByOrder";
        FINDPAGE = HEALTH_API_BASE_URL + "m/careItem/findPage";
        FINDBYTEMPLATEID = HEALTH_API_BASE_URL + "m/carePlan/findByTemplateId";
        QUERYCAREPLANBYORDER = HEALTH_API_BASE_URL + "pack/carePlan/queryCarePlanByOrder";
        QUERYCAREPLANBYONE = HEALTH_API_BASE_URL + "pack/carePlan/queryCarePlanByOne";
        FINDCAREORDERGROUPBYDATE = HEALTH_API_BASE_URL + "pack/carePlan/findCareOrderGroupByDate";
        QUERYCARETEMPLATEDETAIL = HEALTH_API_BASE_URL + "pack/care/queryCareTemplateDetail";
        FINDCARETEMPLATEBYID = HEALTH_API_BASE_URL + "pack/care/findCareTemplateById";
        QUERYCAREPLANITEM = HEALTH_API_BASE_URL + "pack/care/queryCarePlanItem";
        QUERYCAREPLANITEMPREVIEW = HEALTH_API_BASE_URL + "pack/care/queryCarePlanItemPreview";
        QUERYCARETEMPLATESTORE = HEALTH_API_BASE_URL + "pack/care/queryCareTemplateStore";
        QUERYFOLLOWTEMPLATE = API_BASE_URL + "pack/follow/queryFollowTemplate";
        FINDFOLLOWUPTEMPLATES = HEALTH_API_BASE_URL + "pack/care/queryFollowStore";
        SAVECARETEMPLATEBYCARE = API_BASE_URL + "pack/follow/saveCareTemplateByCare";
        QUERYFOLLOWDOCTOR = API_BASE_URL + "pack/follow/queryFollowDoctor";
        ADDFOLLOWDOCTOR = API_BASE_URL + "pack/follow/addFollowDoctor";
        QUERYFOLLOWPATIENT = API_BASE_URL + "pack/follow/queryFollowPatient";
        SAVEFOLLOWPATIENT = API_BASE_URL + "pack/follow/saveFollowPatient";
        APPENDCAREURL = API_BASE_URL + "pack/follow/appendCareUrl";
        UPDATEFOLLOWUP = API_BASE_URL + "pack/follow/updateFollowUp";
        GETDISEASE = API_BASE_URL + "base/getOneLevelDisease";
        SAVEPACKDOCTOR = API_BASE_URL + "pack/pack/savePackDoctor";
        ADJUSTORDERCAREDATE = API_BASE_URL + "pack/order/adjustOrderCareDate";

        // The carePlan notification and link endpoints use HEALTH_API_BASE_URL, matching their
        // declarations.
        GENERATELINKBYCAREPLAN = HEALTH_API_BASE_URL + "pack/carePlan/generateLinkByCarePlan";
        SENDPAYORDERBYNOTICE = HEALTH_API_BASE_URL + "pack/carePlan/sendPayOrderByNotice";
        FINDDOCTORINFOGROUP = HEALTH_API_BASE_URL + "pack/carePlan/findDoctorInfoGroup";
        ADDSENDORDERNOTIFY = HEALTH_API_BASE_URL + "pack/carePlan/sendOrderNotify";

        FINDFOLLOWUPTEMPLATEDETAIL = API_BASE_URL + "pack/followReForm/findFollowUpTemplateDetail";
        FINDFOLLOWUPTEMPLATE = API_BASE_URL + "pack/followReForm/findFollowUpTemplate";
        FINDFOLLOWUPTEMPLATEDETAILBYORDERID = API_BASE_URL + "pack/followReForm/findFollowUpTemplateDetailByOrderId";
        ADJUSTORDERFOLLOWDATE = API_BASE_URL + "pack/order/adjustOrderFollowDate";
        SAVEPACKDRUG = API_BASE_URL + "pack/pack/savePackDrug";
        FINDPACKDRUGVIEW = API_BASE_URL + "pack/pack/findPackDrugView";
        ADDORDERDRUG = HEALTH_API_BASE_URL + "pack/carePlan/addOrderDrug";
        FINDORDERDRUG = HEALTH_API_BASE_URL + "pack/carePlan/findOrderDrug";

        // The carenew endpoints use HEALTH_API_BASE_URL, while HASILLCASE in this group keeps
        // API_BASE_URL, as declared.
        GET_DOCTOR_UNFINISHED = HEALTH_API_BASE_URL + "pack/carenew/getDoctorUnfinished";
        GETMESSAGE = HEALTH_API_BASE_URL + "pack/carenew/getMessage";
        GETANSWERDETAIL = HEALTH_API_BASE_URL + "pack/carenew/getAnswerDetail";
        GETANSWERDETAILNEW = HEALTH_API_BASE_URL + "m/qa/getAnswerDetail";
        GETCAREITEMDETAIL = HEALTH_API_BASE_URL + "pack/carenew/getCareItemDetail";
        GETMEDICALCAREDETAIL = HEALTH_API_BASE_URL + "pack/carenew/getMedicalCareDetail";
        GETCHECKITEMDETAIL = HEALTH_API_BASE_URL + "pack/carenew/getCheckItemDetail";
        HELPCONFIRM = HEALTH_API_BASE_URL + "pack/carenew/confirm";
        CONFIRMDEALWARNING = HEALTH_API_BASE_URL + "pack/carenew/confirmDealWarning";
        LEAVEMESSAGE = HEALTH_API_BASE_URL + "pack/carenew/leaveMessage2";
        LEAVEMESSAGENEW = HEALTH_API_BASE_URL + "m/qa/addLeaveMessage";
        HASILLCASE = API_BASE_URL + "pack/order/hasIllCase";
        GETHELPRECORD = HEALTH_API_BASE_URL + "pack/carenew/getHelpRecord";
        GET_MESSAGES_BYPATIENT = HEALTH_API_BASE_URL + "m/leaveMessage/getMessagesByPatient";
        // Service-package, order-session and check-item endpoints all use API_BASE_URL, while the
        // two schedule updates use HEALTH_API_BASE_URL.
        ADD_SERV_PACKAGE = API_BASE_URL + "pack/pack/add";
        UPDATE_SERV_PACKAGE = API_BASE_URL + "pack/pack/update";
        SEL_SERV_PACKAGE = API_BASE_URL + "pack/pack/query";
        HANDEL_ORDER = API_BASE_URL + "pack/order/handelOrder";
        APPOINT_TIME = API_BASE_URL + "orderSession/appointTime";
        BEGIN_SERVER = API_BASE_URL + "orderSession/beginService";
        BEGIN_SERVICE4PLAN = API_BASE_URL + "orderSession/beginService4Plan";
        UPDATE_SCHEDULEDATE = HEALTH_API_BASE_URL + "pack/carenew/updateScheduleDate";
        UPDATE_STARTTIME = HEALTH_API_BASE_URL + "pack/carenew/updateStartTime";
        OVER_SERVER = API_BASE_URL + "orderSession/finishService";
        ADD_CHECK_ITEM = API_BASE_URL + "pack/illHistory/addCheckItem";
        IS_CHECK_BILL_FINISH = API_BASE_URL + "checkbill/isCheckItemFinish";
        CHECK_TARGET = API_BASE_URL + "base/getCheckSuggestItemList";
        COMMIT_CHECK_PROJECT = API_BASE_URL + "pack/illHistory/sendCheckItem";
        GET_CHECK_PROJECT = API_BASE_URL + "checkbill/getCheckItem";

        SENDPAYORDERBYNOTICE2 = HEALTH_API_BASE_URL + "pack/carePlan/sendPayOrderByNotice2";
        SENDPAYORDERBYNOTICE3 = HEALTH_API_BASE_URL + "pack/carePlan/sendPayOrderByNotice3";
        CALL_BY_ORDER = API_BASE_URL + "voip/callByOrder";

        GET_CHECKITEM_BYCLASSIFY = API_BASE_URL + "checkbill/getCheckItemByClassify";
        GET_ILL_RECORDS_BY_PATIENTID = API_BASE_URL + "illcase/getIllRecordsByPatientId";
        PACKDELETE = API_BASE_URL + "pack/pack/delPack";
        CREAT_TREATMENT_RECORD = API_BASE_URL + "cureRecord/createCurrecord";
        GET_ALL_MYPATIENTS = API_BASE_URL + "doctor/getAllMyPatients";
        FINDMEDICALCARE = HEALTH_API_BASE_URL + "/pack/carenew/findMedicalCare";
        SAVEMEDICALBYPACK = HEALTH_API_BASE_URL + "/pack/carenew/saveMedicalByPack";
        SAVEMEDICALBYORDER = HEALTH_API_BASE_URL + "/pack/carenew/saveMedicalByOrder";
        GET_ORDER_DETAIL = API_BASE_URL + "pack/order/detail";
        GET_NORNALGROUPS = API_BASE_URL + "group/doctor/getMyNormalGroups";
        CREATE_CARE_SUMMARY = API_BASE_URL + "careSummary/createCareSummary";
        FIND_CARE_SUMMARY_BY_ORDER = API_BASE_URL + "careSummary/findByOrder";
        Get_USAGE_BYID = API_BASE_URL + "cureRecord/getUsageByDrugId";
        GET_CHECKSUGGEST = API_BASE_URL + "base/getCheckSuggest";
        //生活量表
        GETSCORECURVEBYPATIENT = HEALTH_API_BASE_URL + "pack/care/lifeScale/getScoreCurveByPatient";
        GET_GROUP_FEE= API_BASE_URL+ "group/fee/get";
        SEND_MESSAGE_TO_PATIENT = API_BASE_URL+ "doctor/sendSms";

        SEND_FEE_BILL= API_BASE_URL+"pack/feebill/sendFeeBill";

        /****生活量表**/
        FIND_ACTIVE_LIST_BYDOCTOR = HEALTH_API_BASE_URL + "m/lifeScale/findListByDoctor"; // 获取该医生关联的启用生活量表
        FIND_BYLIFESCALEID = HEALTH_API_BASE_URL + "m/lifeScale/findByLifeScaleId"; // 根据量表ID获取详情
        FIND_GROUPLIFESCALE_LIST_BYDOCTOR = HEALTH_API_BASE_URL + "m/lifeScale/findGroupLifeScaleListByDoctor";  //获取医生的组织的启用量表列表接口
        ADD_TO_DOCTOR = HEALTH_API_BASE_URL + "m/lifeScale/addToDoctor";//添加量表库里的启用量表到医生接口
        DOCTOR_SEND_TO_ORDER = HEALTH_API_BASE_URL + "m/lifeScale/doctorSendToOrder";// 将量表推送给患者
        LIFESCALE_DELETE = HEALTH_API_BASE_URL + "m/lifeScale/delete";//删除量表
    }


}
