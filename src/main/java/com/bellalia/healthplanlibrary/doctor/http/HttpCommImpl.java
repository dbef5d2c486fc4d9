/*
 * Sends the doctor-side health-plan requests to the server and turns each JSON reply into a
 * response bean. Each method follows the same path. It takes the MyHttpClient singleton and builds
 * a fresh MyRequestParams bound to the given Context. It sets access_token from
 * JumpHelper.method.getToken() first, then adds its own fields as strings and issues one post or
 * get against an endpoint. The request is paired with an anonymous GsonHttpResponseHandler that
 * receives the caller's Android Handler, the int id or what, and the Context, and whose parseJson
 * override picks the bean class. Every method returns void, so the Handler and that int are the
 * only route by which a reply can be tied back to the call that made it.
 */
package com.bellalia.healthplanlibrary.doctor.http;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.Logger;
import com.bellalia.healthplanlibrary.doctor.Constants;
import com.bellalia.healthplanlibrary.doctor.http.bean.AnswerDetailResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.BloodNormalModel;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareTemplateDetailResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.CheckSuggestItemResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.DepartmentResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.DiseaseByDeptResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.FindActiveListByDoctorResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.FindByLifeScaleIdResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.FindCareOrderGroupByDateResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.FindCarePlanPageResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.FindFollowUpDetailResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.FindGroupLifeScaleListByDoctorResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.FollowResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.GenerateLinkByCarePlanResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.GetCareItemDetailResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.GetCheckItemDetailResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.GetGroupFeeResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.GetHelpRecordResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.GetMedicalCareDetailResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.GetMessageResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.GetPatientsResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.GetScoreByCareItemSourceIdResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.GetUnfinishedResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.GetUsageByDrugIdResponsne;
import com.bellalia.healthplanlibrary.doctor.http.bean.OrderDetailResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.PateintDetailBean;
import com.bellalia.healthplanlibrary.doctor.http.bean.PatientCaseListResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.QueryCarePlanByOrderNewResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.QueryCarePlanByOrderResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.QueryCarePlanItemResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.QueryCareTemplateStorerResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.QueryFollowTemplateResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.QueryPackRespnse;
import com.bellalia.healthplanlibrary.doctor.http.bean.SendPayOrderByNotice3Response;
import com.bellalia.healthplanlibrary.patient.http.bean.FindOrderResponse;
import com.google.gson.JsonObject;

/**
 * Holds no fields, so one instance can serve any number of calls in any order. The only things the
 * methods share are the MyHttpClient singleton and the token read from JumpHelper.method. The
 * token is read each time params are built, so a changed token affects only requests made after
 * the change.
 */
public class HttpCommImpl implements HttpComm {

    /**
     * Posts a request that removes one life-scale entry for a doctor, sending lifeScaleId and
     * doctorId. The reply is mapped to the generic BaseResponse rather than a dedicated bean, the
     * pattern used throughout this class for calls that change state and carry no payload back.
     */
    @Override
    public void lifeScaleDelete(Context context, Handler mHandler, int id, String doctorId, String lifeScaleId) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        // Appending "" to a value that is already a String leaves a real id unchanged, but a null
        // id becomes the four-letter text "null" before it reaches set. The same idiom appears in
        // several other methods here.
        params.set("lifeScaleId", lifeScaleId + "");
        params.set("doctorId", doctorId);
        mClient.post(context, params, Constants.LIFESCALE_DELETE, new GsonHttpResponseHandler(mHandler, id, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                // String.valueOf yields the text "null" when rootData is null, so jsonToBean
                // receives that text rather than a null reference. Methods further down that test
                // rootData first take a different path in that case.
                return JsonMananger.jsonToBean(String.valueOf(rootData), BaseResponse.class);
            }
        });
    }

    /**
     * This is one of the few GET requests in the class. The get overload takes the URL before the
     * params, while post takes the params before the URL, so moving a call between the two means
     * reordering arguments, not just renaming the method. The reply becomes a
     * FindActiveListByDoctorResponse.
     */
    @Override
    public void findActiveListByDoctor(Context context, Handler mHandler, int id, String doctorId) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("doctorId", doctorId + "");
        mClient.get(context, Constants.FIND_ACTIVE_LIST_BYDOCTOR, params, new GsonHttpResponseHandler(mHandler, id, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return JsonMananger.jsonToBean(String.valueOf(rootData), FindActiveListByDoctorResponse.class);
            }
        });
    }

    /**
     * GET request for one life-scale entry, identified by lifeScaleId together with version and
     * doctorId. version and doctorId are passed through as given, while lifeScaleId goes through
     * the "" concatenation. The reply is parsed into FindByLifeScaleIdResponse.
     */
    @Override
    public void findByLifeScaleId(Context context, Handler mHandler, int id, String lifeScaleId, String version, String doctorId) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("lifeScaleId", lifeScaleId + "");
        params.set("version", version);
        params.set("doctorId", doctorId);
        mClient.get(context, Constants.FIND_BYLIFESCALEID, params, new GsonHttpResponseHandler(mHandler, id, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return JsonMananger.jsonToBean(String.valueOf(rootData), FindByLifeScaleIdResponse.class);
            }
        });
    }

    /**
     * GET request that lists the life-scale entries grouped for one doctor. Only the token and
     * doctorId are sent, and the reply is parsed into FindGroupLifeScaleListByDoctorResponse.
     */
    @Override
    public void findGroupLifeScaleListByDoctor(Context context, Handler mHandler, int id, String doctorId) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("doctorId", doctorId + "");
        mClient.get(context, Constants.FIND_GROUPLIFESCALE_LIST_BYDOCTOR, params, new GsonHttpResponseHandler(mHandler, id, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return JsonMananger.jsonToBean(String.valueOf(rootData), FindGroupLifeScaleListByDoctorResponse.class);
            }
        });
    }

    /**
     * Posts lifeScaleId, version and groupId to ADD_TO_DOCTOR. Unlike most life-scale calls here,
     * no doctorId is sent. The reply is mapped to BaseResponse.
     */
    @Override
    public void addToDoctor(Context context, Handler mHandler, int id, String lifeScaleId, String version, String groupId) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("lifeScaleId", lifeScaleId + "");
        params.set("version", version);
        params.set("groupId", groupId);
        mClient.post(context, params, Constants.ADD_TO_DOCTOR, new GsonHttpResponseHandler(mHandler, id, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return JsonMananger.jsonToBean(String.valueOf(rootData), BaseResponse.class);
            }
        });
    }

    /**
     * Posts a life-scale entry, identified by id and version, against an order for a doctor.
     * lifeScaleId, version and orderId all go through the "" concatenation, so any of them that is
     * null is sent as "null". The reply is the generic BaseResponse.
     */
    @Override
    public void doctorSendToOrder(Context context, Handler mHandler, int id, String lifeScaleId, String version, String orderId, String doctorId) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("lifeScaleId", lifeScaleId + "");
        params.set("version", version + "");
        params.set("orderId", orderId + "");
        params.set("doctorId", doctorId);
        mClient.post(context, params, Constants.DOCTOR_SEND_TO_ORDER, new GsonHttpResponseHandler(mHandler, id, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return JsonMananger.jsonToBean(String.valueOf(rootData), BaseResponse.class);
            }
        });
    }

    /**
     * Sends a text to a patient. The two int arguments become decimal strings, for example
     * toUserId 57 becomes "57". The message body travels under the key "text", not "content".
     */
    @Override
    public void sendMessageToPatient(Context context, Handler mHandler, int id, int toUserId, int smsType, String content) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("toUserId", toUserId + "");
        params.set("smsType", smsType + "");
        params.set("text", content);

        mClient.post(context, params, Constants.SEND_MESSAGE_TO_PATIENT, new GsonHttpResponseHandler(mHandler, id, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                // Overriding only to call super leaves the result to the base
                // GsonHttpResponseHandler parsing, so no bean class is chosen for this reply. The
                // same shape is used in overServer, beginService4Plan, createCurrecord,
                // updateStartTime, updateScheduleDate and callByOrder.
                return super.parseJson(rootData);
            }
        });
    }

    /**
     * Posts groupId to GET_GROUP_FEE and maps the reply to GetGroupFeeResponse. The Handler
     * parameter is spelled mhandler here, but it plays the same role as mHandler elsewhere.
     */
    @Override
    public void getGroupFee(Context context, Handler mhandler, int id, String groupId) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("groupId", groupId);
        mClient.post(context, params, Constants.GET_GROUP_FEE, new GsonHttpResponseHandler(mhandler, id, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return JsonMananger.jsonToBean(String.valueOf(rootData), GetGroupFeeResponse.class);
            }
        });
    }

    /**
     * Posts parentId to GET_CHECKSUGGEST and maps the reply to DiseaseByDeptResponse, not a
     * check-specific bean. Any change to that bean's shape therefore affects this call as well.
     */
    @Override
    public void getCheckSuggest(Context context, Handler mHandler, int id, String parentId) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("parentId", parentId);
        mClient.post(context, params, Constants.GET_CHECKSUGGEST, new GsonHttpResponseHandler(mHandler, id, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return JsonMananger.jsonToBean(String.valueOf(rootData), DiseaseByDeptResponse.class);
            }
        });
    }

    /**
     * Posts packId, patientIds and startTime as three plain strings. patientIds is a single value,
     * so if it must hold several ids, the caller has to join them before this call. The reply is a
     * BaseResponse.
     */
    @Override
    public void addSendOrderNotify(Context context, Handler thandler, int what, String packId, String patientIds, String startTime) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("packId", packId);
        params.set("patientIds", patientIds);
        params.set("startTime", startTime);
        mClient.post(context, params, Constants.ADDSENDORDERNOTIFY, new GsonHttpResponseHandler(thandler, what, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return JsonMananger.jsonToBean(String.valueOf(rootData), BaseResponse.class);
            }
        });
    }

    /**
     * Sends only the token to GET_ALL_MYPATIENTS and maps the reply to GetPatientsResponse.
     * getPatients posts to the same endpoint with the same body and bean, so both calls produce
     * identical requests.
     */
    @Override
    public void getAllMyPatientsBySelect(Context context, Handler mhandler, int id) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        mClient.post(context, params, Constants.GET_ALL_MYPATIENTS, new GsonHttpResponseHandler(mhandler, id, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return JsonMananger.jsonToBean(String.valueOf(rootData), GetPatientsResponse.class);
            }
        });
    }

    /**
     * Posts orderId to HELPCONFIRM. Its parseJson guards against a missing root object instead of
     * converting it blindly.
     */
    @Override
    public void helpConfirm(Context context, Handler mhandler, int id, String orderId) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("orderId", orderId);

        mClient.post(context, params, Constants.HELPCONFIRM, new GsonHttpResponseHandler(mhandler, id, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                // When rootData is present, its JSON text is mapped to BaseResponse. When it is
                // null, no conversion is attempted and the next line hands the decision to the
                // base parseJson.
                final BaseResponse baseResponse = (rootData != null) ? JsonMananger.jsonToBean(rootData.toString(),
                        BaseResponse.class) : null;

                // The test repeats the null check above, so the base parser runs only in the null
                // case. Every non-null reply is returned as the mapped bean, whatever it contains.
                return rootData != null ? baseResponse : super.parseJson(rootData);
            }
        });
    }

    /**
     * Posts orderId to GETHELPRECORD and uses the same null guard as helpConfirm. A present root
     * object becomes a GetHelpRecordResponse, and a null root falls back to the base parseJson.
     */
    @Override
    public void getHelpRecord(Context context, Handler mhandler, int id, String orderId) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("orderId", orderId);

        mClient.post(context, params, Constants.GETHELPRECORD, new GsonHttpResponseHandler(mhandler, id, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                final GetHelpRecordResponse getHelpRecordResponse = (rootData != null) ? JsonMananger.jsonToBean(rootData.toString(),
                        GetHelpRecordResponse.class) : null;

                return rootData != null ? getHelpRecordResponse : super.parseJson(rootData);
            }
        });
    }

    /**
     * Posts lifeScaleId, version and patientId, without the "" concatenation, so the values are
     * passed exactly as given. The reply is parsed into GetScoreByCareItemSourceIdResponse, a bean
     * type whose name refers to a different lookup.
     */
    @Override
    public void getScoreCurveByPatient(Context context, Handler mhandler, int id, String lifeScaleId, String version, String patientId) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("lifeScaleId", lifeScaleId);
        params.set("version", version);
        params.set("patientId", patientId);

        mClient.post(context, params, Constants.GETSCORECURVEBYPATIENT, new GsonHttpResponseHandler(mhandler, id, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return JsonMananger.jsonToBean(String.valueOf(rootData), GetScoreByCareItemSourceIdResponse.class);
            }
        });
    }

    /**
     * The String parameter named handler is a request field sent under the key "handler". It has
     * nothing to do with the Android Handler mhandler, which is passed only to the response
     * handler. A null rootData falls back to the base parseJson, as in helpConfirm.
     */
    @Override
    public void confirmDealWarning(Context context, Handler mhandler, int id, String careItemId, String handler) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("careItemId", careItemId);
        params.set("handler", handler);

        mClient.post(context, params, Constants.CONFIRMDEALWARNING, new GsonHttpResponseHandler(mhandler, id, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                final BaseResponse baseResponse = (rootData != null) ? JsonMananger.jsonToBean(rootData.toString(),
                        BaseResponse.class) : null;

                return rootData != null ? baseResponse : super.parseJson(rootData);
            }
        });
    }

    /**
     * Posts drugId to the endpoint held in Constants.Get_USAGE_BYID and maps the reply to
     * GetUsageByDrugIdResponsne. The bean class name is used exactly as spelled.
     */
    @Override
    public void getUsageByDrugId(Context context, Handler mhandler, int id, String drugId) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("drugId", drugId);
        mClient.post(context, params, Constants.Get_USAGE_BYID, new GsonHttpResponseHandler(mhandler, id, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return JsonMananger.jsonToBean(String.valueOf(rootData), GetUsageByDrugIdResponsne.class);
            }
        });
    }

    /**
     * orderId arrives as an int and is sent as its decimal text, for example 3051 becomes "3051".
     * The reply goes through the base parseJson untouched.
     */
    @Override
    public void overServer(Context context, Handler mhandler, int id, int orderId) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("orderId", orderId + "");
        mClient.post(context, params, Constants.OVER_SERVER, new GsonHttpResponseHandler(mhandler, id, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return super.parseJson(rootData);
            }
        });
    }

    /**
     * Posts orderId and startDate to BEGIN_SERVICE4PLAN. startDate is forwarded as the caller
     * formatted it, with no conversion or check here. The reply is left to the base parser.
     */
    @Override
    public void beginService4Plan(Context context, Handler mhandler, int id, String orderId, String startDate) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("orderId", orderId);
        params.set("startDate", startDate);
        mClient.post(context, params, Constants.BEGIN_SERVICE4PLAN, new GsonHttpResponseHandler(mhandler, id, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return super.parseJson(rootData);
            }
        });
    }

    /**
     * Posts orderId to GET_ORDER_DETAIL and maps the reply to OrderDetailResponse.
     */
    @Override
    public void getOrderDetail(Context context, Handler mhandler, int id, String orderId) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("orderId", orderId);
        // The order id is written through the shared Logger at info level before the request is
        // sent. The output depends only on the argument, not on the server's reply.
        Logger.i("cyc", "---------getOrderDetail----" + orderId);
        mClient.post(context, params, Constants.GET_ORDER_DETAIL, new GsonHttpResponseHandler(mhandler, id, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return JsonMananger.jsonToBean(String.valueOf(rootData), OrderDetailResponse.class);
            }
        });
    }

    /**
     * Posts the whole pack as one string under "data", so any serialisation of the pack must be
     * done before calling. The reply is a BaseResponse.
     */
    @Override
    public void savePackDoctor(Context context, Handler mhandler, int id, String data) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("data", data);

        mClient.post(context, params, Constants.SAVEPACKDOCTOR, new GsonHttpResponseHandler(mhandler, id, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return JsonMananger.jsonToBean(String.valueOf(rootData), BaseResponse.class);
            }
        });
    }

    /**
     * Posts doctorId to QUERYCARETEMPLATESTORE and maps the reply to
     * QueryCareTemplateStorerResponse, a bean name that is used as it stands.
     */
    @Override
    public void queryCareTemplateStore(Context context, Handler mhandler, int id, String groupId, String doctorId) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("doctorId", doctorId);

        mClient.post(context, params, Constants.QUERYCARETEMPLATESTORE, new GsonHttpResponseHandler(mhandler, id, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return JsonMananger.jsonToBean(String.valueOf(rootData), QueryCareTemplateStorerResponse.class);
            }
        });
    }

    /**
     * Posts doctorId and a page number to QUERYFOLLOWPATIENT and maps the reply to FollowResponse.
     * Unlike findCarePlanPage, the page number is adjusted before it is sent.
     */
    @Override
    public void queryFollowPatient(Context context, Handler mHandler, int what, String doctorId, int pageIndex) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("doctorId", doctorId);
        // Arithmetic runs before concatenation, so pageIndex 1 is sent as "0" and pageIndex 3 as
        // "2". The caller's pages are treated as starting at one, while the value posted starts at
        // zero.
        params.set("pageIndex", pageIndex - 1 + "");
        mClient.post(context, params, Constants.QUERYFOLLOWPATIENT, new GsonHttpResponseHandler(mHandler, what, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return JsonMananger.jsonToBean(String.valueOf(rootData), FollowResponse.class);
            }
        });
    }

    /**
     * Posts a single docFollowId to UPDATEFOLLOWUP and maps the reply to BaseResponse. Nothing
     * else besides the token is sent.
     */
    @Override
    public void updateFollowUp(Context context, Handler mHandler, int id, String docFollowId) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("docFollowId", docFollowId);
        mClient.post(context, params, Constants.UPDATEFOLLOWUP, new GsonHttpResponseHandler(mHandler, id, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return JsonMananger.jsonToBean(String.valueOf(rootData), BaseResponse.class);
            }
        });
    }

    /**
     * Posts patientId, seesionId and docFollowId. Each key is sent exactly as spelled here, so
     * renaming a key, even to correct its spelling, changes the request body. The reply is a
     * BaseResponse.
     */
    @Override
    public void saveFollowPatient(Context context, Handler mHandler, int what, String patientId, String seesionId, String docFollowId) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("patientId", patientId);
        params.set("seesionId", seesionId);
        params.set("docFollowId", docFollowId);
        mClient.post(context, params, Constants.SAVEFOLLOWPATIENT, new GsonHttpResponseHandler(mHandler, what, context) {

            @Override
            protected Object parseJson(JsonObject rootData) {
                return JsonMananger.jsonToBean(String.valueOf(rootData), BaseResponse.class);
            }
        });
    }

    /**
     * Posts categoryId, groupId, careName and cares, with cares as a single prepared string. The
     * reply is mapped to FindOrderResponse from the patient package, which makes this doctor-side
     * call depend on that bean's shape.
     */
    @Override
    public void saveCareTemplateByCare(Context context, Handler mHandler, int what, String categoryId, String groupId, String careName, String cares) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("categoryId", categoryId);
        params.set("groupId", groupId);
        params.set("careName", careName);
        params.set("cares", cares);
        mClient.post(context, params, Constants.SAVECARETEMPLATEBYCARE, new GsonHttpResponseHandler(mHandler, what, context) {

            @Override
            protected Object parseJson(JsonObject rootData) {
                return JsonMananger.jsonToBean(String.valueOf(rootData), FindOrderResponse.class);
            }
        });
    }

    /**
     * Sends the doctor id under the key "doctorsId", unlike the "doctorId" key used elsewhere, and
     * posts to FINDFOLLOWUPTEMPLATES. The reply is parsed into QueryFollowTemplateResponse.
     */
    @Override
    public void queryFollowTemplate(Context context, Handler mHandler, int what, String groupId, String doctorId) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("doctorsId", doctorId);
        mClient.post(context, params, Constants.FINDFOLLOWUPTEMPLATES, new GsonHttpResponseHandler(mHandler, what, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return JsonMananger.jsonToBean(String.valueOf(rootData), QueryFollowTemplateResponse.class);
            }
        });
    }

    /**
     * The parameter roles are swapped compared with most methods. The String id is the record key
     * posted under "id", and the int what is the tag given to the response handler. The reply is a
     * BaseResponse.
     */
    @Override
    public void packDelete(Context context, Handler mHandler, int what, String id) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("id", id);
        mClient.post(context, params, Constants.PACKDELETE, new GsonHttpResponseHandler(mHandler, what, context) {

            @Override
            protected Object parseJson(JsonObject rootData) {
                return JsonMananger.jsonToBean(String.valueOf(rootData), BaseResponse.class);
            }
        });
    }

    /**
     * Posts doctorId and packType to SEL_SERV_PACKAGE and maps the reply to QueryPackRespnse.
     */
    @Override
    public void packCareQuery(Context context, Handler mHandler, int what, String doctorId, String packType, String groupId) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("doctorId", doctorId);
        // status is fixed at "1" for every query, so callers cannot ask for another status through
        // this method.
        params.set("status", "1");
        params.set("packType", packType);
        mClient.post(context, params, Constants.SEL_SERV_PACKAGE, new GsonHttpResponseHandler(mHandler, what, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return JsonMananger.jsonToBean(String.valueOf(rootData), QueryPackRespnse.class);
            }
        });
    }

    /**
     * Updates a service pack by id. id is always sent, while the optional texts are added one by
     * one, each only when it is neither null nor empty.
     */
    @Override
    public void packCareUpdate(Context context, Handler mHandler, int what, String id, String name, String price, String status,
                               String isSearched, String description, String timeLimit, String helpTimes, String replyCount, String ifLeaveMessage) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("id", id);
        // only the non-empty fields are sent for update
        if (!TextUtils.isEmpty(name)) {
            params.set("name", name);
        }
        // TextUtils.isEmpty is true for both null and "", so a field cannot be blanked through
        // this method. An empty value is dropped, not sent.
        if (!TextUtils.isEmpty(price)) {
            params.set("price", price);
        }

        if (!TextUtils.isEmpty(description)) {
            params.set("description", description);
        }
        if (!TextUtils.isEmpty(helpTimes)) {
            params.set("helpTimes", helpTimes);
        }
        if (!TextUtils.isEmpty(replyCount)) {
            params.set("replyCount", replyCount);
        }

        if (!TextUtils.isEmpty(ifLeaveMessage)) {
            params.set("ifLeaveMessage", ifLeaveMessage);
        }
        // With name "Basic" and every other optional text null or "", the posted body holds only
        // access_token, id and name. The reply is mapped to BaseResponse.
        mClient.post(context, params, Constants.UPDATE_SERV_PACKAGE, new GsonHttpResponseHandler(mHandler, what, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return JsonMananger.jsonToBean(String.valueOf(rootData), BaseResponse.class);
            }
        });
    }

    /**
     * Posts careTemplateId, packType and groupId to ADD_SERV_PACKAGE. The result is the generic
     * BaseResponse, so any new pack's identity has to come from a later query.
     */
    @Override
    public void packCareAdd(Context context, Handler mHandler, int id, String careTemplateId, String packType, String groupId) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("careTemplateId", careTemplateId);
        params.set("packType", packType);
        params.set("groupId", groupId);
        mClient.post(context, params, Constants.ADD_SERV_PACKAGE, new GsonHttpResponseHandler(mHandler, id, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return JsonMananger.jsonToBean(String.valueOf(rootData), BaseResponse.class);
            }
        });
    }

    /**
     * Posts templateId to QUERYCARETEMPLATEDETAIL and maps the reply to
     * CareTemplateDetailResponse. queryCarePlanByOne uses the same bean for a lookup keyed by
     * packId.
     */
    @Override
    public void queryCareTemplateDetail(Context context, Handler mHandler, int id, String templateId) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("templateId", templateId);
        mClient.post(context, params, Constants.QUERYCARETEMPLATEDETAIL, new GsonHttpResponseHandler(mHandler, id, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return JsonMananger.jsonToBean(String.valueOf(rootData), CareTemplateDetailResponse.class);
            }
        });
    }

    /**
     * Posts templateId and doctorId to FINDBYTEMPLATEID. The reply is parsed into
     * QueryCarePlanByOrderNewResponse, the same bean that findCarePlanByOrder and
     * findCarePlanByPack use, so all three share one reply shape.
     */
    @Override
    public void queryCareTemplate(Context context, Handler mHandler, int id, String templateId, String doctorId) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("templateId", templateId);
        params.set("doctorId", doctorId);
        mClient.post(context, params, Constants.FINDBYTEMPLATEID, new GsonHttpResponseHandler(mHandler, id, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return JsonMananger.jsonToBean(String.valueOf(rootData), QueryCarePlanByOrderNewResponse.class);
            }
        });
    }

    /**
     * Posts a treatment record for an order. The int orderId becomes decimal text, and the three
     * advice texts are sent as given under their own keys. The reply goes to the base parseJson.
     */
    @Override
    public void createCurrecord(Context mContext, Handler mhandler, int id, int orderId, String treatAdvise,
                                String drugAdvise, String attention, String[] images, String[] voices) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(mContext);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("orderId", orderId + "");
        params.set("treatAdvise", treatAdvise);
        params.set("drugAdvise", drugAdvise);
        params.set("attention", attention);
        mClient.post(mContext, params, Constants.CREAT_TREATMENT_RECORD, new GsonHttpResponseHandler(mhandler, id, mContext) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return super.parseJson(rootData);
            }
        });
    }

    /**
     * The only method that does not use a Constants endpoint. Its URL is built by appending a
     * literal path to Constants.API_BASE_URL, so a change to that base changes this target too.
     */
    @Override
    public void getAllDataById(Context context, Handler mhandler, int id, String doctorId) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("doctorId", doctorId);
        mClient.post(context, params, Constants.API_BASE_URL + "group/doctor/getAllDataById", new GsonHttpResponseHandler(mhandler, id, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                final DepartmentResponse departm = (rootData != null) ? JsonMananger.jsonToBean(rootData.toString(),
                        DepartmentResponse.class) : null;
                // A null rootData returns null directly, not the base parseJson result used by
                // helpConfirm and the other guarded methods. A missing body therefore always gives
                // a null result here.
                return rootData != null ? departm : null;

            }
        });
    }

    /**
     * The careId argument is sent under the key "careItemId". A non-null reply becomes
     * GetMedicalCareDetailResponse, and a null root falls back to the base parser.
     */
    @Override
    public void getMedicalCareDetail(Context context, Handler mhandler, int id, String careId) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("careItemId", careId);
        mClient.post(context, params, Constants.GETMEDICALCAREDETAIL, new GsonHttpResponseHandler(mhandler, id, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                final GetMedicalCareDetailResponse response = (rootData != null) ? JsonMananger.jsonToBean(rootData.toString(),
                        GetMedicalCareDetailResponse.class) : null;
                return rootData != null ? response : super.parseJson(rootData);
            }
        });
    }

    /**
     * Here careId is sent under "fromId" together with type. The key differs from
     * getMedicalCareDetail even though the argument has the same name. A null root falls back to
     * the base parser.
     */
    @Override
    public void getCheckItemDetail(Context context, Handler mhandler, int id, String careId, String type) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("fromId", careId);
        params.set("type", type);
        mClient.post(context, params, Constants.GETCHECKITEMDETAIL, new GsonHttpResponseHandler(mhandler, id, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                final GetCheckItemDetailResponse response = (rootData != null) ? JsonMananger.jsonToBean(rootData.toString(),
                        GetCheckItemDetailResponse.class) : null;

                return rootData != null ? response : super.parseJson(rootData);
            }
        });
    }

    /**
     * Posts careId as "careItemId" to GETCAREITEMDETAIL. It uses the same null guard, so only a
     * present root object is mapped to GetCareItemDetailResponse.
     */
    @Override
    public void getCareItemDetail(Context context, Handler mhandler, int id, String careId) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("careItemId", careId);
        mClient.post(context, params, Constants.GETCAREITEMDETAIL, new GsonHttpResponseHandler(mhandler, id, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                final GetCareItemDetailResponse response = (rootData != null) ? JsonMananger.jsonToBean(rootData.toString(),
                        GetCareItemDetailResponse.class) : null;

                return rootData != null ? response : super.parseJson(rootData);
            }
        });
    }

    /**
     * Posts careId as "careItemId" together with answerSheetId. The reply is mapped to
     * GetMessageResponse, the same bean as getMessagesByPatient, and a null root falls back to the
     * base parser.
     */
    @Override
    public void getPlanMessage(Context context, Handler mhandler, int id, String careId, String answerSheetId) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("careItemId", careId);
        params.set("answerSheetId", answerSheetId);
        mClient.post(context, params, Constants.GETMESSAGE, new GsonHttpResponseHandler(mhandler, id, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                final GetMessageResponse response = (rootData != null) ? JsonMananger.jsonToBean(rootData.toString(),
                        GetMessageResponse.class) : null;

                return rootData != null ? response : super.parseJson(rootData);
            }
        });
    }

    /**
     * The token is added through set, but lifeScaleId, version and patientId go through put, a
     * separate MyRequestParams method. Keep the call that each field uses if you edit this body.
     * The reply is a GetMessageResponse.
     */
    @Override
    public void getMessagesByPatient(Context context, Handler mhandler, int id, String lifeScaleId, String version, String patientId) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.put("lifeScaleId", lifeScaleId);
        params.put("version", version);
        params.put("patientId", patientId);
        mClient.post(context, params, Constants.GET_MESSAGES_BYPATIENT, new GsonHttpResponseHandler(mhandler, id, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                final GetMessageResponse response = (rootData != null) ? JsonMananger.jsonToBean(rootData.toString(),
                        GetMessageResponse.class) : null;

                return rootData != null ? response : super.parseJson(rootData);
            }
        });
    }

    /**
     * Posts careId as "careItemId" plus answerSheetId to GETANSWERDETAIL. A present root object is
     * mapped to AnswerDetailResponse, and a null root falls back to the base parser.
     */
    @Override
    public void getAnswerDetail(Context context, Handler mhandler, int id, String careId, String answerSheetId) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("careItemId", careId);
        params.set("answerSheetId", answerSheetId);
        mClient.post(context, params, Constants.GETANSWERDETAIL, new GsonHttpResponseHandler(mhandler, id, context) {

            @Override
            protected Object parseJson(JsonObject rootData) {
                final AnswerDetailResponse response = (rootData != null) ? JsonMananger.jsonToBean(rootData.toString(),
                        AnswerDetailResponse.class) : null;

                return rootData != null ? response : super.parseJson(rootData);
            }
        });
    }

    /**
     * Extends getAnswerDetail with questionType, userId and patientId and targets
     * GETANSWERDETAILNEW. Both methods map the reply to AnswerDetailResponse, so that bean must
     * fit both endpoints.
     */
    @Override
    public void getAnswerDetailNew(Context context, Handler mhandler, int id, String careId, String answerSheetId, String questionType, String userId, String patientId) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("careItemId", careId);
        params.set("answerSheetId", answerSheetId);
        params.set("questionType", questionType);
        params.set("userId", userId);
        params.set("patientId", patientId);
        mClient.post(context, params, Constants.GETANSWERDETAILNEW, new GsonHttpResponseHandler(mhandler, id, context) {

            @Override
            protected Object parseJson(JsonObject rootData) {
                final AnswerDetailResponse response = (rootData != null) ? JsonMananger.jsonToBean(rootData.toString(),
                        AnswerDetailResponse.class) : null;

                return rootData != null ? response : super.parseJson(rootData);
            }
        });
    }

    /**
     * Unlike packCareUpdate, nothing is filtered. Every argument goes to set as given, empty or
     * not, including voice, images and voiceDuration, which are passed as plain strings. A null
     * root falls back to the base parser.
     */
    @Override
    public void leaveMessage(Context context, Handler mhandler, int id, String careItemId, String message, String userId, String voice,
                             String images, String voiceDuration, String answerSheetId) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("careItemId", careItemId);
        params.set("message", message);
        params.set("userId", userId);
        params.set("voiceDuration", voiceDuration);
        params.set("voice", voice);
        params.set("images", images);
        params.set("answerSheetId", answerSheetId);
        mClient.post(context, params, Constants.LEAVEMESSAGE, new GsonHttpResponseHandler(mhandler, id, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                final BaseResponse baseResponse = (rootData != null) ? JsonMananger.jsonToBean(rootData.toString(),
                        BaseResponse.class) : null;
                return rootData != null ? baseResponse : super.parseJson(rootData);
            }
        });
    }

    /**
     * Sends the same fields as leaveMessage, then adds questionType, orderId and patientId through
     * put, not set. It targets LEAVEMESSAGENEW and uses the same BaseResponse null guard.
     */
    @Override
    public void leaveMessageNew(Context context, Handler mhandler, int id, String careItemId, String message, String userId, String voice,
                                String images, String voiceDuration, String answerSheetId, String questionType, String orderId, String patientId) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("careItemId", careItemId);
        params.set("message", message);
        params.set("userId", userId);
        params.set("voiceDuration", voiceDuration);
        params.set("voice", voice);
        params.set("images", images);
        params.set("answerSheetId", answerSheetId);
        params.put("questionType", questionType);
        params.put("orderId", orderId);
        params.put("patientId", patientId);
        mClient.post(context, params, Constants.LEAVEMESSAGENEW, new GsonHttpResponseHandler(mhandler, id, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                final BaseResponse baseResponse = (rootData != null) ? JsonMananger.jsonToBean(rootData.toString(),
                        BaseResponse.class) : null;
                return rootData != null ? baseResponse : super.parseJson(rootData);
            }
        });
    }

    /**
     * Posts orderId to GET_DOCTOR_UNFINISHED. A present root object is mapped to
     * GetUnfinishedResponse, held in a local named resuponse, and a null root falls back to the
     * base parser.
     */
    @Override
    public void getDoctorUnfinished(Context context, Handler mhandler, int id, String orderId) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("orderId", orderId);

        mClient.post(context, params, Constants.GET_DOCTOR_UNFINISHED, new GsonHttpResponseHandler(mhandler, id, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                final GetUnfinishedResponse resuponse = (rootData != null) ? JsonMananger.jsonToBean(rootData.toString(),
                        GetUnfinishedResponse.class) : null;
                return rootData != null ? resuponse : super.parseJson(rootData);
            }
        });
    }

    /**
     * Posts carePlanId and the new startDate to UPDATE_STARTTIME. The date text is forwarded
     * unchanged, and the reply goes to the base parseJson.
     */
    @Override
    public void updateStartTime(Context context, Handler mhandler, int id, String carePlanId, String startDate) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("carePlanId", carePlanId);
        params.set("startDate", startDate);

        mClient.post(context, params, Constants.UPDATE_STARTTIME, new GsonHttpResponseHandler(mhandler, id, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return super.parseJson(rootData);
            }
        });
    }

    /**
     * Moves one scheduled plan entry by sending schedulePlanId with both oldDate and newDate. The
     * request names the old date explicitly instead of relying on server state alone, and the
     * reply is handled by the base parser.
     */
    @Override
    public void updateScheduleDate(Context context, Handler mhandler, int id, String schedulePlanId, String oldDate, String newDate) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("schedulePlanId", schedulePlanId);
        params.set("oldDate", oldDate);
        params.set("newDate", newDate);

        mClient.post(context, params, Constants.UPDATE_SCHEDULEDATE, new GsonHttpResponseHandler(mhandler, id, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return super.parseJson(rootData);
            }
        });
    }

    /**
     * Posts templateId and type to QUERYCAREPLANITEM and maps the reply to
     * QueryCarePlanItemResponse. findCareTemplateById shares that bean although it sends careId
     * instead.
     */
    @Override
    public void queryCarePlanItem(Context context, Handler mHandler, int id, String templateId, String type) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("templateId", templateId);
        params.set("type", type);
        mClient.post(context, params, Constants.QUERYCAREPLANITEM, new GsonHttpResponseHandler(mHandler, id, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return JsonMananger.jsonToBean(String.valueOf(rootData), QueryCarePlanItemResponse.class);
            }
        });
    }

    /**
     * Posts packId to QUERYCAREPLANBYONE. The reply is parsed into CareTemplateDetailResponse, the
     * bean queryCareTemplateDetail uses for its template lookup.
     */
    @Override
    public void queryCarePlanByOne(Context context, Handler mHandler, int id, String packId) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("packId", packId);
        mClient.post(context, params, Constants.QUERYCAREPLANBYONE, new GsonHttpResponseHandler(mHandler, id, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return JsonMananger.jsonToBean(String.valueOf(rootData), CareTemplateDetailResponse.class);
            }
        });
    }

    /**
     * Posts careId and type to FINDCARETEMPLATEBYID and maps the reply to
     * QueryCarePlanItemResponse, the same shape as queryCarePlanItem.
     */
    @Override
    public void findCareTemplateById(Context context, Handler mHandler, int id, String careId, String type) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("careId", careId);
        params.set("type", type);
        mClient.post(context, params, Constants.FINDCARETEMPLATEBYID, new GsonHttpResponseHandler(mHandler, id, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return JsonMananger.jsonToBean(String.valueOf(rootData), QueryCarePlanItemResponse.class);
            }
        });
    }

    /**
     * Builds exactly the same request as getAllMyPatientsBySelect: the token only, posted to
     * GET_ALL_MYPATIENTS and parsed into GetPatientsResponse.
     */
    @Override
    public void getPatients(Context context, Handler mhandler, int id) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        mClient.post(context, params, Constants.GET_ALL_MYPATIENTS, new GsonHttpResponseHandler(mhandler, id, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return JsonMananger.jsonToBean(String.valueOf(rootData), GetPatientsResponse.class);
            }
        });
    }

    /**
     * Posts orderId to QUERYCAREPLANBYORDER. The reply uses QueryCarePlanByOrderResponse, the
     * older bean, whereas findCarePlanByOrder uses QueryCarePlanByOrderNewResponse for
     * FINDBYORDER.
     */
    @Override
    public void queryCarePlanByOrder(Context context, Handler mHandler, int id, String orderId) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("orderId", orderId);
        mClient.post(context, params, Constants.QUERYCAREPLANBYORDER, new GsonHttpResponseHandler(mHandler, id, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return JsonMananger.jsonToBean(String.valueOf(rootData), QueryCarePlanByOrderResponse.class);
            }
        });
    }

    /**
     * Posts orderId to FINDBYORDER and maps the reply to QueryCarePlanByOrderNewResponse, the same
     * bean as findCarePlanByPack and queryCareTemplate.
     */
    @Override
    public void findCarePlanByOrder(Context context, Handler mHandler, int id, String orderId) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("orderId", orderId);
        mClient.post(context, params, Constants.FINDBYORDER, new GsonHttpResponseHandler(mHandler, id, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return JsonMananger.jsonToBean(String.valueOf(rootData), QueryCarePlanByOrderNewResponse.class);
            }
        });
    }

    /**
     * Posts packId to FINDBYPACK. The reply shares QueryCarePlanByOrderNewResponse with the
     * order-based and template-based lookups.
     */
    @Override
    public void findCarePlanByPack(Context context, Handler mHandler, int id, String packId) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("packId", packId);
        mClient.post(context, params, Constants.FINDBYPACK, new GsonHttpResponseHandler(mHandler, id, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return JsonMananger.jsonToBean(String.valueOf(rootData), QueryCarePlanByOrderNewResponse.class);
            }
        });
    }

    /**
     * pageIndex is already a String and is forwarded unchanged. Unlike queryFollowPatient, no one
     * is subtracted, so a caller passing "1" sends "1". The reply is a FindCarePlanPageResponse.
     */
    @Override
    public void findCarePlanPage(Context context, Handler handler, int what, String carePlanId, String pageIndex) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("carePlanId", carePlanId);
        params.set("pageIndex", pageIndex);
        mClient.post(context, params, Constants.FINDPAGE, new GsonHttpResponseHandler(handler, what, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return JsonMananger.jsonToBean(String.valueOf(rootData), FindCarePlanPageResponse.class);
            }
        });
    }

    /**
     * Posts templateId and type to QUERYCAREPLANITEMPREVIEW. The reply is parsed into
     * FindCareOrderGroupByDateResponse, the same bean that findCareOrderGroupByDate uses for an
     * order.
     */
    @Override
    public void queryCarePlanItemPreview(Context context, Handler handler, int what, String templateId, String type) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("templateId", templateId);
        params.set("type", type);
        mClient.post(context, params, Constants.QUERYCAREPLANITEMPREVIEW, new GsonHttpResponseHandler(handler,
                what, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return JsonMananger.jsonToBean(String.valueOf(rootData), FindCareOrderGroupByDateResponse.class);
            }
        });

    }

    /**
     * Posts orderId and type to FINDCAREORDERGROUPBYDATE and maps the reply to
     * FindCareOrderGroupByDateResponse.
     */
    @Override
    public void findCareOrderGroupByDate(Context context, Handler handler, int what, String orderId, String type) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("orderId", orderId);
        params.set("type", type);
        mClient.post(context, params, Constants.FINDCAREORDERGROUPBYDATE, new GsonHttpResponseHandler(handler,
                what, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return JsonMananger.jsonToBean(String.valueOf(rootData), FindCareOrderGroupByDateResponse.class);
            }
        });
    }

    /**
     * Moves the care items of one order and type from oldDate to newDate. All four values are
     * forwarded as given, and the reply is a BaseResponse.
     */
    @Override
    public void adjustOrderCareDate(Context context, Handler handler, int what, String orderId, String type,
                                    String oldDate, String newDate) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("orderId", orderId);
        params.set("type", type);
        params.set("oldDate", oldDate);
        params.set("newDate", newDate);
        mClient.post(context, params, Constants.ADJUSTORDERCAREDATE, new GsonHttpResponseHandler(handler,
                what, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return JsonMananger.jsonToBean(String.valueOf(rootData), BaseResponse.class);
            }
        });
    }

    /**
     * Posts orderId, type, dateTime and orderCareId. The reply is a
     * GenerateLinkByCarePlanResponse, the same bean that appendCareUrl uses.
     */
    @Override
    public void generateLinkByCarePlan(Context context, Handler handler, int what, String orderId, String type,
                                       String dateTime, String orderCareId) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("orderId", orderId);
        params.set("type", type);
        params.set("dateTime", dateTime);
        params.set("orderCareId", orderCareId);
        mClient.post(context, params, Constants.GENERATELINKBYCAREPLAN, new GsonHttpResponseHandler(handler,
                what, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return JsonMananger.jsonToBean(String.valueOf(rootData), GenerateLinkByCarePlanResponse.class);
            }
        });
    }

    /**
     * Posts packId, patientIds and groupId to SENDPAYORDERBYNOTICE. sendPayOrderByNotice2 sends
     * the same three fields to another endpoint, and sendPayOrderByNotice3 adds orderType and its
     * own reply bean.
     */
    @Override
    public void sendPayOrderByNotice(Context context, Handler handler, int what, String packId,
                                     String patientIds, String groupId) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("packId", packId);
        params.set("patientIds", patientIds);
        params.set("groupId", groupId);
        mClient.post(context, params, Constants.SENDPAYORDERBYNOTICE, new GsonHttpResponseHandler(handler,
                what, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return JsonMananger.jsonToBean(String.valueOf(rootData), BaseResponse.class);
            }
        });

    }

    /**
     * Posts packId to FINDFOLLOWUPTEMPLATEDETAIL and maps the reply to FindFollowUpDetailResponse.
     * The next two methods reuse that bean for lookups keyed by template and by order.
     */
    @Override
    public void findFollowUpTemplateDetail(Context context, Handler handler, int what,
                                           String packId) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("packId", packId);
        mClient.post(context, params, Constants.FINDFOLLOWUPTEMPLATEDETAIL, new GsonHttpResponseHandler(handler, what, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return JsonMananger.jsonToBean(String.valueOf(rootData), FindFollowUpDetailResponse.class);
            }
        });
    }

    /**
     * Sends groupId and the template id under the key "tmplateId", spelled as it stands. The reply
     * is parsed into FindFollowUpDetailResponse.
     */
    @Override
    public void findFollowUpTemplate(Context context, Handler handler, int what,
                                     String groupId, String tmplateId) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("groupId", groupId);
        params.set("tmplateId", tmplateId);
        mClient.post(context, params, Constants.FINDFOLLOWUPTEMPLATE, new GsonHttpResponseHandler(handler, what, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return JsonMananger.jsonToBean(String.valueOf(rootData), FindFollowUpDetailResponse.class);
            }
        });

    }

    /**
     * Posts orderId to FINDFOLLOWUPTEMPLATEDETAILBYORDERID. The reply uses the same
     * FindFollowUpDetailResponse as the pack-based and template-based lookups.
     */
    @Override
    public void findFollowUpTemplateDetailByOrderId(Context context, Handler handler, int what,
                                                    String orderId) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("orderId", orderId);
        mClient.post(context, params, Constants.FINDFOLLOWUPTEMPLATEDETAILBYORDERID, new GsonHttpResponseHandler(handler, what,
                context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return JsonMananger.jsonToBean(String.valueOf(rootData), FindFollowUpDetailResponse.class);
            }
        });

    }

    /**
     * Moves follow-up dates of an order from oldDate to newDate. Unlike adjustOrderCareDate, no
     * type is sent. The reply is a BaseResponse.
     */
    @Override
    public void adjustOrderFollowDate(Context context, Handler handler, int what, String orderId,
                                      String oldDate, String newDate) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("orderId", orderId);
        params.set("oldDate", oldDate);
        params.set("newDate", newDate);
        mClient.post(context, params, Constants.ADJUSTORDERFOLLOWDATE, new GsonHttpResponseHandler(handler, what, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return JsonMananger.jsonToBean(String.valueOf(rootData), BaseResponse.class);
            }
        });

    }

    /**
     * Posts orderId, type, dateTime and careItemId to APPENDCAREURL. The reply has the
     * GenerateLinkByCarePlanResponse shape shared with generateLinkByCarePlan.
     */
    @Override
    public void appendCareUrl(Context context, Handler handler, int what, String orderId, String type,
                              String dateTime, String careItemId) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("orderId", orderId);
        params.set("type", type);
        params.set("dateTime", dateTime);
        params.set("careItemId", careItemId);
        mClient.post(context, params, Constants.APPENDCAREURL, new GsonHttpResponseHandler(handler, what, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return JsonMananger.jsonToBean(String.valueOf(rootData), GenerateLinkByCarePlanResponse.class);
            }
        });
    }

    /**
     * Posts carePlanId to FINDMEDICALCARE. It maps to GetMedicalCareDetailResponse as
     * getMedicalCareDetail does, but without the null guard, so a missing root goes through
     * String.valueOf as the text "null".
     */
    @Override
    public void findMedicalCare(Context context, Handler handler, int what, String carePlanId) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("carePlanId", carePlanId);

        mClient.post(context, params, Constants.FINDMEDICALCARE, new GsonHttpResponseHandler(handler, what, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return JsonMananger.jsonToBean(String.valueOf(rootData), GetMedicalCareDetailResponse.class);
            }
        });
    }

    /**
     * Posts carePlanId and jsonData to SAVEMEDICALBYPACK. jsonData is one prepared string, and the
     * reply is a BaseResponse.
     */
    @Override
    public void saveMedicalByPack(Context context, Handler handler, int what, String carePlanId, String jsonData) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("carePlanId", carePlanId);
        params.set("jsonData", jsonData);

        mClient.post(context, params, Constants.SAVEMEDICALBYPACK, new GsonHttpResponseHandler(handler, what, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return JsonMananger.jsonToBean(String.valueOf(rootData), BaseResponse.class);
            }
        });

    }

    /**
     * Posts orderId and jsonData to SAVEMEDICALBYORDER. It mirrors saveMedicalByPack, keyed by
     * order instead of care plan, and its reply is a BaseResponse.
     */
    @Override
    public void saveMedicalByOrder(Context context, Handler handler, int what, String orderId, String jsonData) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("orderId", orderId);
        params.set("jsonData", jsonData);

        mClient.post(context, params, Constants.SAVEMEDICALBYORDER, new GsonHttpResponseHandler(handler, what, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return JsonMananger.jsonToBean(String.valueOf(rootData), BaseResponse.class);
            }
        });
    }

    /**
     * GET request whose checkupId is part of the URL path, not a parameter. Only the token goes
     * into params.
     */
    @Override
    public void getCheckTargetList(Context context, Handler mhandler, int id, String checkupId) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());

        // Writes the built URL to the error log under the tag "yt" before sending. The
        // concatenation is the same one used on the next line.
        Log.e("yt", "constants:"+Constants.CHECK_TARGET+"/"+checkupId);
        // This get overload takes no Context. The path is CHECK_TARGET plus "/" plus checkupId, so
        // "12" gives CHECK_TARGET + "/12" and a null id gives a path ending in "/null".
        mClient.get(Constants.CHECK_TARGET+"/"+checkupId, params, new GsonHttpResponseHandler(mhandler, id, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                // The raw root object is logged before parsing, so the log shows what reached
                // parseJson, including "null" when rootData is absent.
                Log.e("yt", "response:"+rootData);
                return JsonMananger.jsonToBean(String.valueOf(rootData), CheckSuggestItemResponse.class);
            }
        });
    }

    /**
     * Posts a check project for an order. gid, orderId, checkupId, checkupName, indicatorIds and
     * attention are sent as given, and the reply is a BaseResponse.
     */
    @Override
    public void commitCheckProject(Context context, Handler mhandler, int what, String gid, String orderId, String checkupId, String checkupName, String indicatorIds,
                                   long suggestCheckTime, String attention) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("gid", gid);
        params.set("orderId", orderId);
        params.set("checkupId", checkupId);
        params.set("checkupName", checkupName);
        params.set("indicatorIds", indicatorIds);
        // The long suggestCheckTime becomes decimal text through the "" prefix, for example 42
        // becomes "42". No date formatting is applied.
        params.set("suggestCheckTime", "" + suggestCheckTime);
        params.set("attention", attention);

        Log.e("yt", "constants:" + Constants.COMMIT_CHECK_PROJECT);
        mClient.post(context, params, Constants.COMMIT_CHECK_PROJECT, new GsonHttpResponseHandler(mhandler, what, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return JsonMananger.jsonToBean(String.valueOf(rootData), BaseResponse.class);
            }
        });
    }

    /**
     * Sends the same packId, patientIds and groupId as sendPayOrderByNotice but to
     * SENDPAYORDERBYNOTICE2. The reply is still a BaseResponse.
     */
    @Override
    public void sendPayOrderByNotice2(Context context, Handler handler, int what, String packId,
                                      String patientIds, String groupId) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("packId", packId);
        params.set("patientIds", patientIds);
        params.set("groupId", groupId);
        mClient.post(context, params, Constants.SENDPAYORDERBYNOTICE2, new GsonHttpResponseHandler(handler,
                what, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return JsonMananger.jsonToBean(String.valueOf(rootData), BaseResponse.class);
            }
        });
    }

    /**
     * Adds orderType to the sendPayOrderByNotice fields and targets SENDPAYORDERBYNOTICE3. It is
     * the only variant with a dedicated reply bean, SendPayOrderByNotice3Response.
     */
    @Override
    public void sendPayOrderByNotice3(Context context, Handler handler, int what, String packId, String patientIds, String groupId,
                                      String orderType) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("packId", packId);
        params.set("patientIds", patientIds);
        params.set("groupId", groupId);
        params.set("orderType", orderType);
        mClient.post(context, params, Constants.SENDPAYORDERBYNOTICE3, new GsonHttpResponseHandler(handler,
                what, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return JsonMananger.jsonToBean(String.valueOf(rootData), SendPayOrderByNotice3Response.class);
            }
        });

    }

    /**
     * Posts orderId to CALL_BY_ORDER. The override calls only super.parseJson, so the base handler
     * decides the result.
     */
    @Override
    public void callByOrder(Context context, Handler handler, int what, String orderId) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("orderId", orderId);

        mClient.post(context, params, Constants.CALL_BY_ORDER, new GsonHttpResponseHandler(handler, what, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return super.parseJson(rootData);
            }
        });
    }

    /**
     * The checkBillId argument is sent under the key "checkItemId". The endpoint is logged under
     * "yt" first, and the reply is parsed into PateintDetailBean.
     */
    @Override
    public void getCheckProject(Context context, Handler mhandler, int what, String checkBillId) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("checkItemId", checkBillId);

        Log.e("yt", "constants:" + Constants.GET_CHECK_PROJECT);
        mClient.post(context, params, Constants.GET_CHECK_PROJECT, new GsonHttpResponseHandler(mhandler, what, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return JsonMananger.jsonToBean(String.valueOf(rootData), PateintDetailBean.class);
            }
        });

    }

    /**
     * Posts patientId and checkUpId, with a capital U in the key, to GET_CHECKITEM_BYCLASSIFY. The
     * reply is mapped to BloodNormalModel.
     */
    @Override
    public void getCheckItemByClassify(Context context, Handler mhandler, int what, String checkUpId, String patientId) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("patientId", patientId);
        params.set("checkUpId", checkUpId);

        mClient.post(context, params, Constants.GET_CHECKITEM_BYCLASSIFY, new GsonHttpResponseHandler(mhandler, what, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return JsonMananger.jsonToBean(String.valueOf(rootData), BloodNormalModel.class);
            }
        });
    }

    /**
     * Posts patientId and doctorId to GET_ILL_RECORDS_BY_PATIENTID and parses the reply into
     * PatientCaseListResponse.
     */
    @Override
    public void getIllRecordsByPatientId(Context context, Handler mhandler, int what, String patientId, String doctorId) {
        MyHttpClient mClient = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("patientId", patientId);
        params.set("doctorId", doctorId);

        mClient.post(context, params, Constants.GET_ILL_RECORDS_BY_PATIENTID, new GsonHttpResponseHandler(mhandler, what, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                return JsonMananger.jsonToBean(String.valueOf(rootData), PatientCaseListResponse.class);
            }
        });
    }
}
