/*
 * Builds and sends the doctor app's server requests through one shared instance. Each public
 * method starts at newParams, which seeds a MyRequestParams with an access token, either the one
 * JumpHelper.method.getToken() returns at call time or a token the caller passes in, and then sets
 * its own keys, turning numbers and booleans into text with String.valueOf. Two methods instead
 * copy a whole bean's fields through putBean. The request then goes either to post, which parses
 * the full response body into the chosen class, or to postData, which parses only its data member
 * as one object or a list. The singleton instance is the only state the class keeps.
 */
package com.bellalia.dgroupdoctor.http;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.entity.AddArticleResponse;
import com.bellalia.dgroupdoctor.entity.AdvResponse;
import com.bellalia.dgroupdoctor.entity.ArticleResponse;
import com.bellalia.dgroupdoctor.entity.CommonResponse;
import com.bellalia.dgroupdoctor.entity.DoctorIntroResponse;
import com.bellalia.dgroupdoctor.entity.HandelOrderResponse;
import com.bellalia.dgroupdoctor.entity.IncomeDetailCategory;
import com.bellalia.dgroupdoctor.entity.IncomeInfo;
import com.bellalia.dgroupdoctor.entity.IncomeMonthCategory;
import com.bellalia.dgroupdoctor.entity.SickTreeResponse;
import com.bellalia.dgroupdoctor.entity.ViewResponse;
import com.bellalia.dgroupdoctor.http.bean.AddCheckImgResponse;
import com.bellalia.dgroupdoctor.http.bean.AddDocTimeResponse;
import com.bellalia.dgroupdoctor.http.bean.AddKnowModel;
import com.bellalia.dgroupdoctor.http.bean.AnswerDetailResponse;
import com.bellalia.dgroupdoctor.http.bean.ApplyAddResponse;
import com.bellalia.dgroupdoctor.http.bean.ApplyFriendListResponse;
import com.bellalia.dgroupdoctor.http.bean.AppointDoctorInfoResponse;
import com.bellalia.dgroupdoctor.http.bean.AppointmentServiceResponse;
import com.bellalia.dgroupdoctor.http.bean.CareTemplateDetailResponse;
import com.bellalia.dgroupdoctor.http.bean.CategoryResponse;
import com.bellalia.dgroupdoctor.http.bean.CertPathResponse;
import com.bellalia.dgroupdoctor.http.bean.getPatientsGidResponse;
import com.bellalia.dgroupdoctor.http.bean.ChargeServiceItemResponse;
import com.bellalia.dgroupdoctor.http.bean.CheckInDetailResponse;
import com.bellalia.dgroupdoctor.http.bean.CheckSuggestItemResponse;
import com.bellalia.dgroupdoctor.http.bean.ClinicOrders;
import com.bellalia.dgroupdoctor.http.bean.ConsultDataResponse;
import com.bellalia.dgroupdoctor.http.bean.ConsultFriendListResponse;
import com.bellalia.dgroupdoctor.http.bean.ConsultPackageResponse;
import com.bellalia.dgroupdoctor.http.bean.ConsultPatientResponse;
import com.bellalia.dgroupdoctor.http.bean.ConsultRecordResponse;
import com.bellalia.dgroupdoctor.http.bean.ConsultationDoctorsResponse;
import com.bellalia.dgroupdoctor.http.bean.CreateGroupResponse;
import com.bellalia.dgroupdoctor.http.bean.DepartmentResponse;
import com.bellalia.dgroupdoctor.http.bean.DiseaseByNameResponse;
import com.bellalia.dgroupdoctor.http.bean.DiseaseDataResponse;
import com.bellalia.dgroupdoctor.http.bean.DocSetResponse;
import com.bellalia.dgroupdoctor.http.bean.DoctorByGroupResponse;
import com.bellalia.dgroupdoctor.http.bean.DoctorGetDoctorsResponse;
import com.bellalia.dgroupdoctor.http.bean.DoctorGetPatientTagsResponse;
import com.bellalia.dgroupdoctor.http.bean.DoctorGetPatientsResponse;
import com.bellalia.dgroupdoctor.http.bean.DoctorGroupInfoReponse;
import com.bellalia.dgroupdoctor.http.bean.DoctorGroupStatusResponse;
import com.bellalia.dgroupdoctor.http.bean.DoctorInfoBean;
import com.bellalia.dgroupdoctor.http.bean.DynamicResponse;
import com.bellalia.dgroupdoctor.http.bean.FindByCreateUserResponse;
import com.bellalia.dgroupdoctor.http.bean.FindCareOrderGroupByDateResponse;
import com.bellalia.dgroupdoctor.http.bean.FindOrderDrugResponse;
import com.bellalia.dgroupdoctor.http.bean.FindOrderResponse;
import com.bellalia.dgroupdoctor.http.bean.FindUser2Bean;
import com.bellalia.dgroupdoctor.http.bean.FriendListConsultResponse;
import com.bellalia.dgroupdoctor.http.bean.GetAssistantInfoResponse;
import com.bellalia.dgroupdoctor.http.bean.GetCareItemDetailResponse;
import com.bellalia.dgroupdoctor.http.bean.GetCashResponse;
import com.bellalia.dgroupdoctor.http.bean.GetCheckItemDetailResponse;
import com.bellalia.dgroupdoctor.http.bean.GetConsultationDoctorNumResponse;
import com.bellalia.dgroupdoctor.http.bean.GetDeptsWithDocResponse;
import com.bellalia.dgroupdoctor.http.bean.GetDoctorApplyByAppIdResponse;
import com.bellalia.dgroupdoctor.http.bean.GetDoctorApplyNumResponse;
import com.bellalia.dgroupdoctor.http.bean.GetDoctorApplyResponse;
import com.bellalia.dgroupdoctor.http.bean.GetEvaluationDetailResponse;
import com.bellalia.dgroupdoctor.http.bean.GetExpertiseResponse;
import com.bellalia.dgroupdoctor.http.bean.GetFriendsResponse;
import com.bellalia.dgroupdoctor.http.bean.GetGroupAddrBookRespose;
import com.bellalia.dgroupdoctor.http.bean.GetGroupExistRegionResponse;
import com.bellalia.dgroupdoctor.http.bean.GetGroupFeeResponse;
import com.bellalia.dgroupdoctor.http.bean.GetGroupHospitalResponse;
import com.bellalia.dgroupdoctor.http.bean.GetGroupQRResponse;
import com.bellalia.dgroupdoctor.http.bean.GetGroupResponse;
import com.bellalia.dgroupdoctor.http.bean.GetHelpRecordResponse;
import com.bellalia.dgroupdoctor.http.bean.GetHospitalResponse;
import com.bellalia.dgroupdoctor.http.bean.GetIllCaseInfoResponse;
import com.bellalia.dgroupdoctor.http.bean.GetIllCasePatientData;
import com.bellalia.dgroupdoctor.http.bean.GetIllCasePatientResponse;
import com.bellalia.dgroupdoctor.http.bean.GetIllRecordListResponse;
import com.bellalia.dgroupdoctor.http.bean.GetMedicalCareDetailResponse;
import com.bellalia.dgroupdoctor.http.bean.GetMessageResponse;
import com.bellalia.dgroupdoctor.http.bean.GetMyInviteListByIdResponse;
import com.bellalia.dgroupdoctor.http.bean.GetPatientCaseListResponse;
import com.bellalia.dgroupdoctor.http.bean.GetPatientsResponse;
import com.bellalia.dgroupdoctor.http.bean.GetSeekIllInitResponse;
import com.bellalia.dgroupdoctor.http.bean.GetUnfinishedResponse;
import com.bellalia.dgroupdoctor.http.bean.GetUnionDoctorNumResponse;
import com.bellalia.dgroupdoctor.http.bean.GroupBaseInfoResponse;
import com.bellalia.dgroupdoctor.http.bean.GroupInfoResponse;
import com.bellalia.dgroupdoctor.http.bean.GroupListResponse;
import com.bellalia.dgroupdoctor.http.bean.GroupMemberResponse;
import com.bellalia.dgroupdoctor.http.bean.GroupPatientDiseaseResponse;
import com.bellalia.dgroupdoctor.http.bean.GroupPatientInfosResponse;
import com.bellalia.dgroupdoctor.http.bean.GroupPatientRegionResponse;
import com.bellalia.dgroupdoctor.http.bean.GroupPatientsCountResponse;
import com.bellalia.dgroupdoctor.http.bean.HasIllCaseResponse;
import com.bellalia.dgroupdoctor.http.bean.HasPermissionByInviteResponse;
import com.bellalia.dgroupdoctor.http.bean.HealthDiseaseResponse;
import com.bellalia.dgroupdoctor.http.bean.IdentifyingCodeResponse;
import com.bellalia.dgroupdoctor.http.bean.IncomeDetailsResponse;
import com.bellalia.dgroupdoctor.http.bean.IncomeHistoryListResponse;
import com.bellalia.dgroupdoctor.http.bean.IncomeInfoResponse;
import com.bellalia.dgroupdoctor.http.bean.IncomeMonthListResponse;
import com.bellalia.dgroupdoctor.http.bean.IncomePaidListResponse;
import com.bellalia.dgroupdoctor.http.bean.IsConsultationResponse;
import com.bellalia.dgroupdoctor.http.bean.KnowledgeResponse;
import com.bellalia.dgroupdoctor.http.bean.LoginResponse;
import com.bellalia.dgroupdoctor.http.bean.MedicalRepresentativeListResponse;
import com.bellalia.dgroupdoctor.http.bean.MedicalRepresentativeReqDetailResponse;
import com.bellalia.dgroupdoctor.http.bean.MemberResponse;
import com.bellalia.dgroupdoctor.http.bean.NewCheckIn;
import com.bellalia.dgroupdoctor.http.bean.NewFriendsResponse;
import com.bellalia.dgroupdoctor.http.bean.OperationHospitalResponse;
import com.bellalia.dgroupdoctor.http.bean.OrderDetailNewResponse;
import com.bellalia.dgroupdoctor.http.bean.PateintDetailBean;
import com.bellalia.dgroupdoctor.http.bean.PatientCaseListResponse;
import com.bellalia.dgroupdoctor.http.bean.PatientCheckInGetSettingResponse;
import com.bellalia.dgroupdoctor.http.bean.PatientCheckInResponse;
import com.bellalia.dgroupdoctor.http.bean.PatientCheckInSettingResponse;
import com.bellalia.dgroupdoctor.http.bean.PatientDiseaseDataResponse;
import com.bellalia.dgroupdoctor.http.bean.PatientInfoBean;
import com.bellalia.dgroupdoctor.http.bean.QueryCarePlanByOrderResponse;
import com.bellalia.dgroupdoctor.http.bean.QueryCareTemplateStorerResponse;
import com.bellalia.dgroupdoctor.http.bean.QueryFeeBillByOrderResponse;
import com.bellalia.dgroupdoctor.http.bean.QueryFollowTemplateResponse;
import com.bellalia.dgroupdoctor.http.bean.QueryPackRespnse;
import com.bellalia.dgroupdoctor.http.bean.SendNoteInviteResponse;
import com.bellalia.dgroupdoctor.http.bean.SerarchDoctorResponse;
import com.bellalia.dgroupdoctor.http.bean.ServPackageQuBean;
import com.bellalia.dgroupdoctor.http.bean.ServPackageQuFIdBean;
import com.bellalia.dgroupdoctor.http.bean.TakeConsultResponse;
import com.bellalia.dgroupdoctor.http.bean.UpdateServiceResponse;
import com.bellalia.dgroupdoctor.http.bean.UserPatientResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.DiseaseByDeptResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.FollowResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.OrderDetailResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.UsageDataResponse;
import com.bellalia.im.httppolling.http.bean.SendMessageResult;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.healthplanlibrary.doctor.http.GsonHttpResponseHandler;
import com.bellalia.healthplanlibrary.doctor.http.MyRequestParams;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The app's requests, in the form of the care-plan HttpCommImpl. Each method posts its arguments
 * with the access token to its Constants URL and answers the caller's Handler with Message(what):
 * arg1 == 1 with the response bean in obj, else the server's resultCode (0 when the request or
 * the parsing failed) with the error text in obj.
 */
public class HttpCommClient implements HttpComm {

    /**
     * Created lazily by getInstance and then reused by every caller; the client keeps no
     * per-request data, so one instance serves all requests.
     */
    private static HttpCommClient instance;

    /**
     * Checks the field without locking for the common case, then checks again inside the class
     * lock, so two threads that race on the first call still create only one client between them.
     */
    public static HttpCommClient getInstance() {
        if (instance == null) {
            synchronized (HttpCommClient.class) {
                if (instance == null) {
                    instance = new HttpCommClient();
                }
            }
        }
        return instance;
    }

    /**
     * Every public method builds its params here, so each request carries an access_token key; the
     * caller chooses the token, and it is not checked.
     */
    private MyRequestParams newParams(Context context, String token) {
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", token);
        return params;
    }

    /**
     * Sends each field of the bean as one parameter, under its JSON name.
     */
    private void putBean(MyRequestParams params, Object bean) {
        // fastjson maps the bean's properties to names and values; the cast holds for ordinary
        // beans, which convert to a JSONObject.
        JSONObject json = (JSONObject) JSON.toJSON(bean);
        // toJSON gives null for a null bean, so the request then carries only the token.
        if (json == null) {
            return;
        }
        // Key order is whatever the JSONObject's map yields; each key is set once, so the order
        // does not change the result.
        for (Map.Entry<String, Object> entry : json.entrySet()) {
            // Null values are skipped, so the server gets no key at all rather than an empty one;
            // other values become text, e.g. an int 3 becomes "3", true becomes "true", and a
            // nested object becomes its JSON text.
            if (entry.getValue() != null) {
                params.set(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
    }

    /**
     * Posts and answers with the whole response parsed as clazz (the JSON text when clazz is null).
     */
    private void post(Context context, Handler handler, int what, String url, MyRequestParams params,
                      final Class<?> clazz) {
        // The anonymous handler captures clazz, so each request gets its own parser; handler, what
        // and context go to the base class unchanged.
        MyHttpClient.getInstance().post(context, params, url, new GsonHttpResponseHandler(handler, what, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                // A null clazz, which findUserInfo, addPatient, overServer, beginService4Plan and
                // updateScheduleDate pass, or a missing body falls back to the base class's own
                // parsing, and its result is used as is.
                if (clazz == null || rootData == null) {
                    return super.parseJson(rootData);
                }
                // Turns the Gson tree back into text and has JsonMananger parse it into clazz, so
                // the whole body, status fields and data alike, becomes one bean such as a
                // LoginResponse.
                return JsonMananger.jsonToBean(rootData.toString(), clazz);
            }
        });
    }

    /**
     * Posts and answers with the response's data parsed as clazz, or as a list of clazz.
     */
    private void postData(Context context, Handler handler, int what, String url, MyRequestParams params,
                          final Class<?> clazz, final boolean list) {
        // Used only by getIncome, getIncomeMonth and the month-only getIncomeDetail, whose classes
        // describe the data member alone rather than the whole reply.
        MyHttpClient.getInstance().post(context, params, url, new GsonHttpResponseHandler(handler, what, context) {
            @Override
            protected Object parseJson(JsonObject rootData) {
                // A missing body and a missing data key both give null, so the parsed result is
                // null and no parse is attempted.
                JsonElement data = rootData == null ? null : rootData.get("data");
                // A JSON null counts as missing too: {"data":null} yields null rather than a parse
                // of the text null.
                if (data == null || data.isJsonNull()) {
                    return null;
                }
                // list picks the shape: with true, a data array of two objects becomes a List of
                // two clazz instances; with false, a data object becomes one clazz instance.
                return list ? JsonMananger.jsonToList(data.toString(), clazz)
                        : JsonMananger.jsonToBean(data.toString(), clazz);
            }
        });
    }

    // ----- account / login -----

    public void login(Context context, Handler handler, int what, String telephone, String password, String userType, String serial) {
        // Signs in with telephone and password; userType and serial go as the given strings, and
        // the whole reply parses as a LoginResponse, the class autoLogin, identifyingCodeLogin and
        // resetPhoneAndPassword use as well.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("telephone", telephone);
        params.set("password", password);
        params.set("userType", userType);
        params.set("serial", serial);
        post(context, handler, what, Constants.USER_LOGIN, params, LoginResponse.class);
    }

    /**
     * Signs in again from a userId and serial alone, with no password or code, and reads the reply
     * like login.
     */
    public void autoLogin(Context context, Handler handler, int what, String userId, String serial) {
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("userId", userId);
        params.set("serial", serial);
        post(context, handler, what, Constants.USER_LORGIN_AUTO, params, LoginResponse.class);
    }

    /**
     * Sends a code key where login sends password, posts to LOGIN_BY_CODE, and reads the reply as
     * a LoginResponse.
     */
    public void identifyingCodeLogin(Context context, Handler handler, int what, String telephone, String userType, String serial, String code) {
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("telephone", telephone);
        params.set("userType", userType);
        params.set("serial", serial);
        params.set("code", code);
        post(context, handler, what, Constants.LOGIN_BY_CODE, params, LoginResponse.class);
    }

    /**
     * The two getIdentifyingCode overloads reach different endpoints: this one posts to
     * SEND_LOGIN_CODE, while the overload taking templateId posts to SEND_AUTH_CODE, so templateId
     * is not just an optional extra key.
     */
    public void getIdentifyingCode(Context context, Handler handler, int what, String telephone) {
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("telephone", telephone);
        post(context, handler, what, Constants.SEND_LOGIN_CODE, params, BaseResponse.class);
    }

    /**
     * Posts telephone and a caller-chosen templateId to SEND_AUTH_CODE; the reply is read only as
     * a BaseResponse.
     */
    public void getIdentifyingCode(Context context, Handler handler, int what, String telephone, String templateId) {
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("telephone", telephone);
        params.set("templateId", templateId);
        post(context, handler, what, Constants.SEND_AUTH_CODE, params, BaseResponse.class);
    }

    /**
     * Like getIdentifyingCode, the getVoiceCode overloads differ in endpoint: this one posts to
     * GET_LOGIN_VOICE_CODE, and the templateId overload posts to GETVOICECODE.
     */
    public void getVoiceCode(Context context, Handler handler, int what, String telephone) {
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("telephone", telephone);
        post(context, handler, what, Constants.GET_LOGIN_VOICE_CODE, params, BaseResponse.class);
    }

    /**
     * Takes a templateId like the SMS overload and posts to GETVOICECODE, reading only a
     * BaseResponse.
     */
    public void getVoiceCode(Context context, Handler handler, int what, String telephone, String templateId) {
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("telephone", telephone);
        params.set("templateId", templateId);
        post(context, handler, what, Constants.GETVOICECODE, params, BaseResponse.class);
    }

    /**
     * Authorizes with the access_token argument rather than JumpHelper.method.getToken(), so the
     * caller decides which token the password change is sent under.
     */
    public void setPasswordWithoutCode(Context context, Handler handler, int what, String telephone, String userType, String password, String access_token) {
        MyRequestParams params = newParams(context, access_token);
        params.set("telephone", telephone);
        params.set("userType", userType);
        params.set("password", password);
        post(context, handler, what, Constants.SET_PASSWORD_WITHOUT_CODE, params, BaseResponse.class);
    }

    /**
     * Builds exactly the same request as verifyTelephone below: the same two keys, the
     * VERIFY_TELEPHONE endpoint and BaseResponse parsing.
     */
    public void verifyTelephoneNumber(Context context, Handler handler, int what, String telephone, String userType) {
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("telephone", telephone);
        params.set("userType", userType);
        post(context, handler, what, Constants.VERIFY_TELEPHONE, params, BaseResponse.class);
    }

    /**
     * The code travels under ranCode here, whereas identifyingCodeLogin names it code; templateId
     * goes along as given.
     */
    public void verifyCode(Context context, Handler handler, int what, String telephone, String ranCode, String templateId) {
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("telephone", telephone);
        params.set("ranCode", ranCode);
        params.set("templateId", templateId);
        post(context, handler, what, Constants.VERIFY_CODE, params, BaseResponse.class);
    }

    /**
     * Identifies the account by doctorNum instead of a user id and parses a LoginResponse, as
     * login does.
     */
    public void resetPhoneAndPassword(Context context, Handler handler, int what, String doctorNum, String telephone, String password) {
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("doctorNum", doctorNum);
        params.set("telephone", telephone);
        params.set("password", password);
        post(context, handler, what, Constants.RESET_PHONE_AND_PASSWORD, params, LoginResponse.class);
    }

    /**
     * Sends no key beyond access_token; the reply parses as a CertPathResponse.
     */
    public void getCertPath(Context context, Handler handler, int what) {
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        post(context, handler, what, Constants.GET_CERT_PATH, params, CertPathResponse.class);
    }

    /**
     * imageUrls is a single string, so several URLs have to be joined by the caller before the
     * call.
     */
    public void addDoctorCheckImage(Context context, Handler handler, int what, String imageUrls) {
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("imageUrls", imageUrls);
        post(context, handler, what, Constants.ADD_CHECK_IMAGE, params, AddCheckImgResponse.class);
    }

    /**
     * Only posts the token to USER_LOGOUT; this method clears nothing locally.
     */
    public void logOut(Context context, Handler handler, int what) {
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        post(context, handler, what, Constants.USER_LOGOUT, params, BaseResponse.class);
    }

    /**
     * Same keys, endpoint and reply class as verifyTelephoneNumber, so either method can be
     * called.
     */
    public void verifyTelephone(Context context, Handler handler, int what, String telephone, String userType) {
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("telephone", telephone);
        params.set("userType", userType);
        post(context, handler, what, Constants.VERIFY_TELEPHONE, params, BaseResponse.class);
    }

    /**
     * The phone-change calls send the number under the key phone, not telephone; the reply parses
     * as an IdentifyingCodeResponse.
     */
    public void setPhoneGetSMSCode(Context context, Handler handler, int what, String phone, String userType) {
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("phone", phone);
        params.set("userType", userType);
        post(context, handler, what, Constants.SET_PHONE_SMS_CODE, params, IdentifyingCodeResponse.class);
    }

    /**
     * Same keys and reply class as setPhoneGetSMSCode, posted to SET_PHONE_VOICE_CODE instead.
     */
    public void setPhoneGetVoiceCode(Context context, Handler handler, int what, String phone, String userType) {
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("phone", phone);
        params.set("userType", userType);
        post(context, handler, what, Constants.SET_PHONE_VOICE_CODE, params, IdentifyingCodeResponse.class);
    }

    /**
     * Adds smsid and ranCode to the phone and userType keys; no state here carries smsid between
     * calls, so the caller has to pass it in.
     */
    public void setPhoneVerifyCode(Context context, Handler handler, int what, String phone, String userType, String smsid, String ranCode) {
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("phone", phone);
        params.set("userType", userType);
        params.set("smsid", smsid);
        params.set("ranCode", ranCode);
        post(context, handler, what, Constants.SET_PHONE_VERIFY_CODE, params, BaseResponse.class);
    }

    /**
     * Sends the new number under telephone, unlike the three phone-keyed calls before it, together
     * with userId.
     */
    public void setPhoneUpdate(Context context, Handler handler, int what, String userId, String telephone) {
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("userId", userId);
        params.set("telephone", telephone);
        post(context, handler, what, Constants.SET_PHONE_UPDATE, params, BaseResponse.class);
    }

    // ----- contacts / circle -----

    public void getAllDataById(Context context, Handler handler, int what, String doctorId) {
        // Sends doctorId and parses the whole reply as a DepartmentResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("doctorId", doctorId);
        post(context, handler, what, Constants.GET_ALL_DATA_BY_ID, params, DepartmentResponse.class);
    }

    public void getFriends(Context context, Handler handler, int what) {
        // Sends only the token and parses a GetFriendsResponse, while getDoctorFriends posts to
        // DOCTOR_GETFRIENDS and parses a DoctorGetDoctorsResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        post(context, handler, what, Constants.GET_FRIENDS, params, GetFriendsResponse.class);
    }

    public void getDoctorFriends(Context context, Handler handler, int what) {
        // Sends only the token; the reply class differs from getFriends even though both are
        // token-only.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        post(context, handler, what, Constants.DOCTOR_GETFRIENDS, params, DoctorGetDoctorsResponse.class);
    }

    public void DoctorGetPatients(Context context, Handler handler, int what) {
        // Sends only the token; getAllMyPatients parses into the same DoctorGetPatientsResponse
        // class from GET_ALL_MYPATIENTS.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        post(context, handler, what, Constants.DOCTOR_GETPATIENTS, params, DoctorGetPatientsResponse.class);
    }

    public void DoctorGetPatientTags(Context context, Handler handler, int what) {
        // Sends only the token to doctor_getPatientTags and parses a DoctorGetPatientTagsResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        post(context, handler, what, Constants.doctor_getPatientTags, params, DoctorGetPatientTagsResponse.class);
    }

    public void GetContactInfo(Context context, Handler handler, int what, String userId) {
        // Looks up one contact by userId; the reply parses as PatientInfoBean.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("userId", userId);
        post(context, handler, what, Constants.GET_CONTACT_INFO, params, PatientInfoBean.class);
    }

    public void getMedicalRepresentativeList(Context context, Handler handler, int what, String keyword, int pageIndex, int pageSize) {
        // pageIndex and pageSize go out as decimal text, e.g. 2 and 20 become "2" and "20", while
        // keyword is passed through as given.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("keyword", keyword);
        params.set("pageIndex", String.valueOf(pageIndex));
        params.set("pageSize", String.valueOf(pageSize));
        post(context, handler, what, Constants.GET_REPRESENTATIVE_LIST, params, MedicalRepresentativeListResponse.class);
    }

    public void getRepresentativeFriendReqDetail(Context context, Handler handler, int what, String id) {
        // Fetches one request by id and parses a MedicalRepresentativeReqDetailResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("id", id);
        post(context, handler, what, Constants.GET_REPRESENTATIVE_REQ_DETAIL, params, MedicalRepresentativeReqDetailResponse.class);
    }

    public void updateRepresentativeFriendReq(Context context, Handler handler, int what, String id, String fromUserId, int status) {
        // status is an int sent as text, e.g. 1 becomes "1"; id and fromUserId identify the
        // request.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("id", id);
        params.set("fromUserId", fromUserId);
        params.set("status", String.valueOf(status));
        post(context, handler, what, Constants.UPDATE_REPRESENTATIVE_REQ, params, BaseResponse.class);
    }

    public void deleteRepresentative(Context context, Handler handler, int what, String userId) {
        // Sends one userId and reads only a BaseResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("userId", userId);
        post(context, handler, what, Constants.DELETE_REPRESENTATIVE, params, BaseResponse.class);
    }

    public void getFriendReq(Context context, Handler handler, int what, int pageIndex, int pageSize, String groupId) {
        // Mixes two paging ints, converted to text, with a groupId string; the reply parses as
        // NewFriendsResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("pageIndex", String.valueOf(pageIndex));
        params.set("pageSize", String.valueOf(pageSize));
        params.set("groupId", groupId);
        post(context, handler, what, Constants.GET_FRIEND_REQ, params, NewFriendsResponse.class);
    }

    public void replyAddGetUserInfo(Context context, Handler handler, int what, String userId) {
        // Parses into the projectshare module's GetUserInfo2Bean, written fully qualified because
        // no import names it.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("userId", userId);
        post(context, handler, what, Constants.REPLY_ADD_GET_USERINFO, params, com.bellalia.projectshare.http.bean.GetUserInfo2Bean.class);
    }

    public void getReplyAdd(Context context, Handler handler, int what, String id) {
        // Sends only the request id and reads a BaseResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("id", id);
        post(context, handler, what, Constants.GET_REPLY_ADD, params, BaseResponse.class);
    }

    public void applyAdd(Context context, Handler handler, int what, String toUserId) {
        // Sends only toUserId to APPLY_ADD and parses an ApplyAddResponse; sendApply posts to the
        // same endpoint with an applyMsg and reads just a BaseResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("toUserId", toUserId);
        post(context, handler, what, Constants.APPLY_ADD, params, ApplyAddResponse.class);
    }

    public void addGroupFriend(Context context, Handler handler, int what, String toUserId, String fromUserId) {
        // Names both users and shares the ApplyAddResponse class with applyAdd, though it posts to
        // ADD_GROUP_FRIEND.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("toUserId", toUserId);
        params.set("fromUserId", fromUserId);
        post(context, handler, what, Constants.ADD_GROUP_FRIEND, params, ApplyAddResponse.class);
    }

    public void deleteFriend(Context context, Handler handler, int what, String toUserId) {
        // Sends only toUserId and reads a BaseResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("toUserId", toUserId);
        post(context, handler, what, Constants.DELETE_FRIEND, params, BaseResponse.class);
    }

    public void sendApply(Context context, Handler handler, int what, String toUserId, String applyMsg) {
        // Same APPLY_ADD endpoint as applyAdd plus the applyMsg text, but parsed only as a
        // BaseResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("toUserId", toUserId);
        params.set("applyMsg", applyMsg);
        post(context, handler, what, Constants.APPLY_ADD, params, BaseResponse.class);
    }

    public void getDoctorFriend(Context context, Handler handler, int what, String friendId, String groupId) {
        // Sends friendId with a groupId and parses DoctorInfoBean, the class getDoctorSkill also
        // uses.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("friendId", friendId);
        params.set("groupId", groupId);
        post(context, handler, what, Constants.GET_DOCTOR_FRIEND, params, DoctorInfoBean.class);
    }

    public void getDoctorIntro(Context context, Handler handler, int what, String doctorId) {
        // Sends doctorId and parses a DoctorIntroResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("doctorId", doctorId);
        post(context, handler, what, Constants.GET_DOC_INTRO, params, DoctorIntroResponse.class);
    }

    public void getDoctorSkill(Context context, Handler handler, int what, String doctorId) {
        // Same doctorId key as getDoctorIntro, but posts to GET_DOCTOR_SKILL and parses
        // DoctorInfoBean.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("doctorId", doctorId);
        post(context, handler, what, Constants.GET_DOCTOR_SKILL, params, DoctorInfoBean.class);
    }

    public void userSearch(Context context, Handler handler, int what, String telephone, String userType) {
        // Searches by telephone and userType strings and parses FindUser2Bean.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("telephone", telephone);
        params.set("userType", userType);
        post(context, handler, what, Constants.user_search, params, FindUser2Bean.class);
    }

    public void createGroup(Context context, Handler handler, int what, String fromUserId, String toUserIds, String gtype, String type) {
        // toUserIds is one string holding all invitees; the reply parses as the imsdk
        // GroupInfo2Bean, whereas addGroupUser reads a CreateGroupResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("fromUserId", fromUserId);
        params.set("toUserIds", toUserIds);
        params.set("gtype", gtype);
        params.set("type", type);
        post(context, handler, what, Constants.CREATEGROUP, params, GroupInfo2Bean.class);
    }

    public void addGroupUser(Context context, Handler handler, int what, String gid, String type, String fromUserId, String toUserIds, String gname) {
        // Adds toUserIds to an existing gid and sends gname along; the reply class is
        // CreateGroupResponse, not the GroupInfo2Bean createGroup uses.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("gid", gid);
        params.set("type", type);
        params.set("fromUserId", fromUserId);
        params.set("toUserIds", toUserIds);
        params.set("gname", gname);
        post(context, handler, what, Constants.ADD_GROUP_USER, params, CreateGroupResponse.class);
    }

    public void sendDoctorCardInfo(Context context, Handler handler, int what, String doctorId, String gid) {
        // Posts doctorId with the target gid and reads only a BaseResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("doctorId", doctorId);
        params.set("gid", gid);
        post(context, handler, what, Constants.SEND_DOCTOR_CARD, params, BaseResponse.class);
    }

    public void sendIllCaseCardInfo(Context context, Handler handler, int what, String orderId, String illCaseInfoId, String gid) {
        // Like sendDoctorCardInfo but keyed by orderId and illCaseInfoId, with the same gid
        // target.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("orderId", orderId);
        params.set("illCaseInfoId", illCaseInfoId);
        params.set("gid", gid);
        post(context, handler, what, Constants.SEND_ILLCASE_CARD, params, BaseResponse.class);
    }

    public void groupInfo(Context context, Handler handler, int what, String groupId) {
        // Sends groupId and parses a GroupInfoResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("groupId", groupId);
        post(context, handler, what, Constants.GROUP_INFO, params, GroupInfoResponse.class);
    }

    public void getDoctorGroupInfo(Context context, Handler handler, int what, int pageIndex) {
        // Only pageIndex is sent, as text; no page size goes with it.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("pageIndex", String.valueOf(pageIndex));
        post(context, handler, what, Constants.GET_DOCTOR_GROUP_LIST, params, DoctorGroupInfoReponse.class);
    }

    public void searchDoctorGroupList(Context context, Handler handler, int what, int pageIndex, String name) {
        // Same DoctorGroupInfoReponse class as getDoctorGroupInfo, with a name filter added to the
        // page index.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("pageIndex", String.valueOf(pageIndex));
        params.set("name", name);
        post(context, handler, what, Constants.SEARCH_DOCTOR_GROUP, params, DoctorGroupInfoReponse.class);
    }

    public void findDoctorByGroup(Context context, Handler handler, int what, String groupId, int pageIndex) {
        // groupId goes as given and pageIndex as text; the reply parses as DoctorByGroupResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("groupId", groupId);
        params.set("pageIndex", String.valueOf(pageIndex));
        post(context, handler, what, Constants.FIND_DOCTOR_BY_GROUP, params, DoctorByGroupResponse.class);
    }

    public void findGroupDoctorStatus(Context context, Handler handler, int what, String groupId) {
        // Sends groupId and parses DoctorGroupStatusResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("groupId", groupId);
        post(context, handler, what, Constants.FIND_GROUP_DOCTOR_STATUS, params, DoctorGroupStatusResponse.class);
    }

    public void sendJoinDoctorGroup(Context context, Handler handler, int what, String groupId, String doctorId, String applyMsg) {
        // Sends groupId, doctorId and applyMsg and reads only a BaseResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("groupId", groupId);
        params.set("doctorId", doctorId);
        params.set("applyMsg", applyMsg);
        post(context, handler, what, Constants.SEND_JOIN_DOCTOR_GROUP, params, BaseResponse.class);
    }

    public void HasPermissionByInvite(Context context, Handler handler, int what, String groupId) {
        // Sends groupId alone and parses HasPermissionByInviteResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("groupId", groupId);
        post(context, handler, what, Constants.HAS_PERMISSION_BY_INVITE, params, HasPermissionByInviteResponse.class);
    }

    public void getMyInviteListById(Context context, Handler handler, int what, String groupId, String inviteeId) {
        // Sends groupId with inviteeId and parses GetMyInviteListByIdResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("groupId", groupId);
        params.set("inviteeId", inviteeId);
        post(context, handler, what, Constants.GET_MY_INVITE_LIST, params, GetMyInviteListByIdResponse.class);
    }

    public void sendNoteInvite(Context context, Handler handler, int what, String groupId, String userId) {
        // Sends groupId with userId and parses SendNoteInviteResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("groupId", groupId);
        params.set("userId", userId);
        post(context, handler, what, Constants.SEND_NOTE_INVITE, params, SendNoteInviteResponse.class);
    }

    public void getGroupAddrBook(Context context, Handler handler, int what, String groupId, String areaCode, String deptId, int pageIndex, int pageSize) {
        // areaCode and deptId go as given; the paging ints become text, e.g. pageIndex 0 becomes
        // "0".
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("groupId", groupId);
        params.set("areaCode", areaCode);
        params.set("deptId", deptId);
        params.set("pageIndex", String.valueOf(pageIndex));
        params.set("pageSize", String.valueOf(pageSize));
        post(context, handler, what, Constants.GET_GROUP_ADDR_BOOK, params, GetGroupAddrBookRespose.class);
    }

    public void getGroupPatientInfos(Context context, Handler handler, int what, String groupId, String province, String city, String diseaseTypeId, String pageIndex, String pageSize) {
        // Unlike most paged calls, pageIndex and pageSize arrive as strings and are sent
        // unconverted, so the caller formats them.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("groupId", groupId);
        params.set("province", province);
        params.set("city", city);
        params.set("diseaseTypeId", diseaseTypeId);
        params.set("pageIndex", pageIndex);
        params.set("pageSize", pageSize);
        post(context, handler, what, Constants.GET_GROUP_PATIENT_INFOS, params, GroupPatientInfosResponse.class);
    }

    public void getDeptsWithDoc(Context context, Handler handler, int what, String groupId) {
        // getDeptsWithDoc, getGroupExistRegion, getGroupPatientDiseases and getGroupPatientRegions
        // each send only groupId and differ in endpoint and reply class.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("groupId", groupId);
        post(context, handler, what, Constants.GET_DEPTS_WITH_DOC, params, GetDeptsWithDocResponse.class);
    }

    public void getGroupExistRegion(Context context, Handler handler, int what, String groupId) {
        // Sends groupId and parses GetGroupExistRegionResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("groupId", groupId);
        post(context, handler, what, Constants.GET_GROUP_EXIST_REGION, params, GetGroupExistRegionResponse.class);
    }

    public void getGroupPatientDiseases(Context context, Handler handler, int what, String groupId) {
        // Sends groupId and parses GroupPatientDiseaseResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("groupId", groupId);
        post(context, handler, what, Constants.GET_GROUP_PATIENT_DISEASES, params, GroupPatientDiseaseResponse.class);
    }

    public void getGroupPatientRegions(Context context, Handler handler, int what, String groupId) {
        // Sends groupId and parses GroupPatientRegionResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("groupId", groupId);
        post(context, handler, what, Constants.GET_GROUP_PATIENT_REGIONS, params, GroupPatientRegionResponse.class);
    }

    public void findByCreateUser(Context context, Handler handler, int what, String userId) {
        // Sends userId and parses FindByCreateUserResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("userId", userId);
        post(context, handler, what, Constants.FIND_BY_CREATE_USER, params, FindByCreateUserResponse.class);
    }

    // ----- home / groups / duty -----

    public void getGroups(Context context, Handler handler, int what) {
        // getGroups, getGroupsOnDuty and getNormalGroups all send only the token and parse
        // GetGroupResponse; they differ only in endpoint.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        post(context, handler, what, Constants.GET_GROUPS, params, GetGroupResponse.class);
    }

    public void getGroupsOnDuty(Context context, Handler handler, int what) {
        // Token only, parsed as GetGroupResponse from GET_GROUPS_ON_DUTY.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        post(context, handler, what, Constants.GET_GROUPS_ON_DUTY, params, GetGroupResponse.class);
    }

    public void getNormalGroups(Context context, Handler handler, int what) {
        // Token only, parsed as GetGroupResponse from GET_NORNALGROUPS.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        post(context, handler, what, Constants.GET_NORNALGROUPS, params, GetGroupResponse.class);
    }

    public void setMsgDisturb(Context context, Handler handler, int what, String userId, String access_token, int isOpen) {
        // Uses the caller's access_token; isOpen goes out as decimal text, e.g. 1 becomes "1", and
        // the reply parses as DocSetResponse.
        MyRequestParams params = newParams(context, access_token);
        params.set("userId", userId);
        params.set("isOpen", String.valueOf(isOpen));
        post(context, handler, what, Constants.SET_MSG_DISTURB, params, DocSetResponse.class);
    }

    public void setDocOnOrOffline(Context context, Handler handler, int what, String doctorId, String groupId, String access_token, String url) {
        // The endpoint comes from the url argument, so one method serves whatever on- or off-line
        // URL the caller passes; the token also comes from the caller.
        MyRequestParams params = newParams(context, access_token);
        params.set("doctorId", doctorId);
        params.set("groupId", groupId);
        post(context, handler, what, url, params, DocSetResponse.class);
    }

    public void getNewCheckInCount(Context context, Handler handler, int what, String doctorId) {
        // Sends doctorId and parses the reply as NewCheckIn.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("doctorId", doctorId);
        post(context, handler, what, Constants.NEW_CHECKIN_COUNT, params, NewCheckIn.class);
    }

    public void getClinicOrders(Context context, Handler handler, int what, String doctorId, String access_token, int orderStatus, int orderType, long startCreateTime) {
        // Three numbers become text, orderStatus, orderType and the long startCreateTime, e.g. a
        // startCreateTime of 0 is sent as "0"; the token is the caller's.
        MyRequestParams params = newParams(context, access_token);
        params.set("doctorId", doctorId);
        params.set("orderStatus", String.valueOf(orderStatus));
        params.set("orderType", String.valueOf(orderType));
        params.set("startCreateTime", String.valueOf(startCreateTime));
        post(context, handler, what, Constants.GET_CLINIC_ORDERS, params, ClinicOrders.class);
    }

    public void FindGroupBaseInfo(Context context, Handler handler, int what, String groupId) {
        // Sends groupId and parses GroupBaseInfoResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("groupId", groupId);
        post(context, handler, what, Constants.FIND_GROUP_BASE_INFO, params, GroupBaseInfoResponse.class);
    }

    public void getGroupPatientCount(Context context, Handler handler, int what, String groupId) {
        // Sends groupId and parses GroupPatientsCountResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("groupId", groupId);
        post(context, handler, what, Constants.GET_GROUP_PATIENT_COUNT, params, GroupPatientsCountResponse.class);
    }

    public void getDoctorApplyByGroupId(Context context, Handler handler, int what, String groupId, int pageIndex) {
        // groupId as given and pageIndex as text; parses GetDoctorApplyResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("groupId", groupId);
        params.set("pageIndex", String.valueOf(pageIndex));
        post(context, handler, what, Constants.GET_DOCTOR_APPLY_BY_GROUP, params, GetDoctorApplyResponse.class);
    }

    public void getDoctorApplyByApplyId(Context context, Handler handler, int what, String applyId) {
        // Sends one applyId and parses GetDoctorApplyByAppIdResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("applyId", applyId);
        post(context, handler, what, Constants.GET_DOCTOR_APPLY_BY_ID, params, GetDoctorApplyByAppIdResponse.class);
    }

    public void confirmByDoctorApply(Context context, Handler handler, int what, String applyId, boolean approve) {
        // approve goes out as "true" or "false", the text String.valueOf gives for a boolean.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("applyId", applyId);
        params.set("approve", String.valueOf(approve));
        post(context, handler, what, Constants.CONFIRM_BY_DOCTOR_APPLY, params, BaseResponse.class);
    }

    public void setMainGroup(Context context, Handler handler, int what, String groupId) {
        // Sends groupId and reads only a BaseResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("groupId", groupId);
        post(context, handler, what, Constants.SET_MAIN_GROUP, params, BaseResponse.class);
    }

    public void quitGroup(Context context, Handler handler, int what, String groupId) {
        // Sends groupId and reads only a BaseResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("groupId", groupId);
        post(context, handler, what, Constants.QUIT_GROUP, params, BaseResponse.class);
    }

    public void findUserInfo(Context context, Handler handler, int what) {
        // Passes a null class, so post leaves parsing to GsonHttpResponseHandler's own parseJson
        // and its result is used as is.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        post(context, handler, what, Constants.FIND_USER_INFO, params, null);
    }

    public void generateGroupQR(Context context, Handler handler, int what, String groupId, String type) {
        // Sends groupId and a type string and parses GetGroupQRResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("groupId", groupId);
        params.set("type", type);
        post(context, handler, what, Constants.GENERATE_GROUP_QR, params, GetGroupQRResponse.class);
    }

    public void getMyHospital(Context context, Handler handler, int what, String doctorId) {
        // Sends doctorId and parses GetHospitalResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("doctorId", doctorId);
        post(context, handler, what, Constants.GET_MY_HOSPITAL, params, GetHospitalResponse.class);
    }

    public void chooseOperationHospital(Context context, Handler handler, int what, String groupId) {
        // Sends groupId and parses OperationHospitalResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("groupId", groupId);
        post(context, handler, what, Constants.CHOOSE_OPERATION_HOSPITAL, params, OperationHospitalResponse.class);
    }

    public void getGroupServiceItem(Context context, Handler handler, int what, String groupId, String hospitalId) {
        // Sends groupId and hospitalId and parses ChargeServiceItemResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("groupId", groupId);
        params.set("hospitalId", hospitalId);
        post(context, handler, what, Constants.GET_GROUP_SERVICE_ITEM, params, ChargeServiceItemResponse.class);
    }

    public void queryFeeBillByOrder(Context context, Handler handler, int what, String orderId) {
        // Sends orderId and parses QueryFeeBillByOrderResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("orderId", orderId);
        post(context, handler, what, Constants.QUERY_FEE_BILL_BY_ORDER, params, QueryFeeBillByOrderResponse.class);
    }

    public void getMESSAGE(Context context, Handler handler, int what, String userId, String groupId, String msgId, String lastMsgId, String pageSize) {
        // msgId, lastMsgId and pageSize are all strings passed as given; the reply is read only as
        // a BaseResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("userId", userId);
        params.set("groupId", groupId);
        params.set("msgId", msgId);
        params.set("lastMsgId", lastMsgId);
        params.set("pageSize", pageSize);
        post(context, handler, what, Constants.GET_GROUP_MESSAGE, params, BaseResponse.class);
    }

    public void createPubMsg(Context context, Handler handler, int what, String pubId, String title, String pic, String content) {
        // The reply parses as SendMessageResult from the polling IM library.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("pubId", pubId);
        params.set("title", title);
        params.set("pic", pic);
        params.set("content", content);
        post(context, handler, what, Constants.CREATE_PUB_MSG, params, SendMessageResult.class);
    }

    public void sendPuSharebMsg(Context context, Handler handler, int what, String pubId, String title, String pic, String digest, String url) {
        // Shares pubId, title and pic with createPubMsg but sends digest and url instead of
        // content, and reads a BaseResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("pubId", pubId);
        params.set("title", title);
        params.set("pic", pic);
        params.set("digest", digest);
        params.set("url", url);
        post(context, handler, what, Constants.SEND_PUB_SHARE_MSG, params, BaseResponse.class);
    }

    // ----- me / settings / income -----

    public void getExpertise(Context context, Handler handler, int what) {
        // Token only; parses GetExpertiseResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        post(context, handler, what, Constants.GET_EXPERTISE, params, GetExpertiseResponse.class);
    }

    public void setExpertise(Context context, Handler handler, int what, String expertise) {
        // setExpertise and deleteExpertise each send one expertise string and differ only in
        // endpoint.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("expertise", expertise);
        post(context, handler, what, Constants.SET_EXPERTISE, params, BaseResponse.class);
    }

    public void deleteExpertise(Context context, Handler handler, int what, String expertise) {
        // Same single key as setExpertise, posted to DELETE_EXPERTISE.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("expertise", expertise);
        post(context, handler, what, Constants.DELETE_EXPERTISE, params, BaseResponse.class);
    }

    public void setSkill(Context context, Handler handler, int what, String skill) {
        // Sends one skill string to doctor_setSkill and reads a BaseResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("skill", skill);
        post(context, handler, what, Constants.doctor_setSkill, params, BaseResponse.class);
    }

    public void getDisease(Context context, Handler handler, int what, String parentId) {
        // getDisease, getDiseaseThree, getTypeByParent and getCheckSuggest send parentId and parse
        // DiseaseByDeptResponse; only the endpoint differs.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("parentId", parentId);
        post(context, handler, what, Constants.GET_DISEASE_BY_PARENT, params, DiseaseByDeptResponse.class);
    }

    public void getDiseaseThree(Context context, Handler handler, int what, String parentId) {
        // parentId to GET_DISEASE_THREE, parsed as DiseaseByDeptResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("parentId", parentId);
        post(context, handler, what, Constants.GET_DISEASE_THREE, params, DiseaseByDeptResponse.class);
    }

    public void getTypeByParent(Context context, Handler handler, int what, String parentId) {
        // parentId to GET_DISEASE_TYPE_BY_PARENT, parsed as DiseaseByDeptResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("parentId", parentId);
        post(context, handler, what, Constants.GET_DISEASE_TYPE_BY_PARENT, params, DiseaseByDeptResponse.class);
    }

    public void getCommonDisease(Context context, Handler handler, int what, String doctorId) {
        // Also parses DiseaseByDeptResponse, but keyed by doctorId instead of parentId.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("doctorId", doctorId);
        post(context, handler, what, Constants.GET_COMMON_DISEASE, params, DiseaseByDeptResponse.class);
    }

    public void diseaseTypeFindByName(Context context, Handler handler, int what, String name) {
        // diseaseTypeFindByName, searchDisease and searchCheckSuggest send one name and parse
        // DiseaseByNameResponse from different endpoints.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("name", name);
        post(context, handler, what, Constants.DISEASE_FIND_BY_NAME, params, DiseaseByNameResponse.class);
    }

    public void searchDisease(Context context, Handler handler, int what, String name) {
        // name to SEARCH_DISEASE, parsed as DiseaseByNameResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("name", name);
        post(context, handler, what, Constants.SEARCH_DISEASE, params, DiseaseByNameResponse.class);
    }

    public void searchCheckSuggest(Context context, Handler handler, int what, String name) {
        // name to SEARCH_CHECK_SUGGEST, parsed as DiseaseByNameResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("name", name);
        post(context, handler, what, Constants.SEARCH_CHECK_SUGGEST, params, DiseaseByNameResponse.class);
    }

    public void getCheckSuggest(Context context, Handler handler, int what, String parentId) {
        // parentId to GET_CHECKSUGGEST, parsed as DiseaseByDeptResponse like getDisease.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("parentId", parentId);
        post(context, handler, what, Constants.GET_CHECKSUGGEST, params, DiseaseByDeptResponse.class);
    }

    public void setRemindVoice(Context context, Handler handler, int what, String remindVoice) {
        // Only posts the value; a User.UserConfig held in memory is not updated by this method.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("remindVoice", remindVoice);
        post(context, handler, what, Constants.SET_REMIND_VOICE, params, BaseResponse.class);
    }

    public void getAssistantByDoctor(Context context, Handler handler, int what) {
        // Token only; parses GetAssistantInfoResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        post(context, handler, what, Constants.GET_ASSISTANT_BY_DOCTOR, params, GetAssistantInfoResponse.class);
    }

    public void getDoctorInfo(Context context, Handler handler, int what, String doctorId, String date) {
        // date is a string the caller formats; the reply parses as AppointDoctorInfoResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("doctorId", doctorId);
        params.set("date", date);
        post(context, handler, what, Constants.GET_DOC_TIME_INFO, params, AppointDoctorInfoResponse.class);
    }

    public void addDocTime(Context context, Handler handler, int what, String doctorId, String startTime) {
        // Sends doctorId and startTime as given and parses AddDocTimeResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("doctorId", doctorId);
        params.set("startTime", startTime);
        post(context, handler, what, Constants.ADD_DOC_TIME, params, AddDocTimeResponse.class);
    }

    public void removeDocTime(Context context, Handler handler, int what, String doctorId, String startTime) {
        // Same two keys as addDocTime, but the reply is read only as a BaseResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("doctorId", doctorId);
        params.set("startTime", startTime);
        post(context, handler, what, Constants.REMOVE_DOC_TIME, params, BaseResponse.class);
    }

    public void evaluateGetEvaluationDetail(Context context, Handler handler, int what, String doctorId) {
        // Sends doctorId and parses GetEvaluationDetailResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("doctorId", doctorId);
        post(context, handler, what, Constants.GET_EVALUATION_DETAIL, params, GetEvaluationDetailResponse.class);
    }

    public void getServPackage(Context context, Handler handler, int what, String doctorId) {
        // SEL_SERV_PACKAGE is shared with getBookServPackage and packCareQuery; this call sends
        // only doctorId and parses ServPackageQuBean.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("doctorId", doctorId);
        post(context, handler, what, Constants.SEL_SERV_PACKAGE, params, ServPackageQuBean.class);
    }

    public void getBookServPackage(Context context, Handler handler, int what, String doctorId, String groupId) {
        // Fixes packType to the literal "9" instead of taking it from the caller, adds groupId,
        // and parses AppointmentServiceResponse from the same endpoint.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("doctorId", doctorId);
        params.set("packType", "9");
        params.set("groupId", groupId);
        post(context, handler, what, Constants.SEL_SERV_PACKAGE, params, AppointmentServiceResponse.class);
    }

    public void newServPackage(Context context, Handler handler, int what, String price, String timeLimit, String name, String packType, String description) {
        // price and timeLimit are strings the caller formats; the reply is a ServPackageQuFIdBean,
        // shared with upServPackage, and packCareAdd posts to the same ADD_SERV_PACKAGE with other
        // keys.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("price", price);
        params.set("timeLimit", timeLimit);
        params.set("name", name);
        params.set("packType", packType);
        params.set("description", description);
        post(context, handler, what, Constants.ADD_SERV_PACKAGE, params, ServPackageQuFIdBean.class);
    }

    public void upServPackage(Context context, Handler handler, int what, String id, String price, String status, String timeLimit, String packType, String replyCount) {
        // UPDATE_SERV_PACKAGE also serves updateServicePackage and packCareUpdate, each with its
        // own key set; this one sends timeLimit, packType and replyCount.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("id", id);
        params.set("price", price);
        params.set("status", status);
        params.set("timeLimit", timeLimit);
        params.set("packType", packType);
        params.set("replyCount", replyCount);
        post(context, handler, what, Constants.UPDATE_SERV_PACKAGE, params, ServPackageQuFIdBean.class);
    }

    public void updateServicePackage(Context context, Handler handler, int what, String id, String price, String status, String description, int isSearched) {
        // isSearched is an int sent as text; description takes the place of upServPackage's
        // timeLimit, packType and replyCount keys, and the reply is an UpdateServiceResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("id", id);
        params.set("price", price);
        params.set("status", status);
        params.set("description", description);
        params.set("isSearched", String.valueOf(isSearched));
        post(context, handler, what, Constants.UPDATE_SERV_PACKAGE, params, UpdateServiceResponse.class);
    }

    public void getGroupFee(Context context, Handler handler, int what, String groupId) {
        // Sends groupId and parses GetGroupFeeResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("groupId", groupId);
        post(context, handler, what, Constants.GET_GROUP_FEE, params, GetGroupFeeResponse.class);
    }

    public void getIncome(Context context, Handler handler, int what, String access_token) {
        // Uses the caller's token and postData without list, so the result is one IncomeInfo built
        // from the data member alone.
        MyRequestParams params = newParams(context, access_token);
        postData(context, handler, what, Constants.GET_INCOME, params, IncomeInfo.class, false);
    }

    public void getIncomeMonth(Context context, Handler handler, int what, String access_token) {
        // With list set, a data array becomes a List of IncomeMonthCategory, and a missing or null
        // data gives null.
        MyRequestParams params = newParams(context, access_token);
        postData(context, handler, what, Constants.GET_INCOME_MONTH, params, IncomeMonthCategory.class, true);
    }

    public void getIncomeDetail(Context context, Handler handler, int what, String access_token, String month) {
        // The month overload uses postData and yields a list of IncomeDetailCategory; the overload
        // with doctorId, time and pageIndex posts to GET_INCOME_MONTH_LIST and parses the whole
        // reply instead.
        MyRequestParams params = newParams(context, access_token);
        params.set("month", month);
        postData(context, handler, what, Constants.GET_INCOME_DETAIL, params, IncomeDetailCategory.class, true);
    }

    public void getIncomeDetail(Context context, Handler handler, int what, String access_token, String doctorId, String time, int pageIndex) {
        // time goes as given and pageIndex as text; the reply parses as IncomeMonthListResponse.
        MyRequestParams params = newParams(context, access_token);
        params.set("doctorId", doctorId);
        params.set("time", time);
        params.set("pageIndex", String.valueOf(pageIndex));
        post(context, handler, what, Constants.GET_INCOME_MONTH_LIST, params, IncomeMonthListResponse.class);
    }

    public void getIncomeInfo(Context context, Handler handler, int what, String access_token, String doctorId) {
        // Caller's token with doctorId; parses IncomeInfoResponse through post, unlike getIncome,
        // which parses only data.
        MyRequestParams params = newParams(context, access_token);
        params.set("doctorId", doctorId);
        post(context, handler, what, Constants.GET_INCOME_INFO, params, IncomeInfoResponse.class);
    }

    public void getIncomeList(Context context, Handler handler, int what, String access_token, String doctorId, int pageIndex) {
        // Caller's token; pageIndex as text; parses IncomeHistoryListResponse.
        MyRequestParams params = newParams(context, access_token);
        params.set("doctorId", doctorId);
        params.set("pageIndex", String.valueOf(pageIndex));
        post(context, handler, what, Constants.GET_INCOME_LIST, params, IncomeHistoryListResponse.class);
    }

    public void getIncomePaidList(Context context, Handler handler, int what, String access_token, String doctorId, int pageSize, int pageIndex) {
        // Caller's token; pageSize and pageIndex as text; parses IncomePaidListResponse.
        MyRequestParams params = newParams(context, access_token);
        params.set("doctorId", doctorId);
        params.set("pageSize", String.valueOf(pageSize));
        params.set("pageIndex", String.valueOf(pageIndex));
        post(context, handler, what, Constants.GET_INCOME_PAID_LIST, params, IncomePaidListResponse.class);
    }

    public void getIncomePaidItemList(Context context, Handler handler, int what, String access_token, String doctorId, String id, int pageSize, int pageIndex) {
        // Caller's token; adds an id to the paging keys and parses IncomeDetailsResponse, shared
        // with getBalanceDetails and getUnBalanceDetail.
        MyRequestParams params = newParams(context, access_token);
        params.set("doctorId", doctorId);
        params.set("id", id);
        params.set("pageSize", String.valueOf(pageSize));
        params.set("pageIndex", String.valueOf(pageIndex));
        post(context, handler, what, Constants.GET_INCOME_PAID_ITEM_LIST, params, IncomeDetailsResponse.class);
    }

    public void getBalanceDetails(Context context, Handler handler, int what, String doctorId, int pageIndex, int pageSize) {
        // Uses JumpHelper's token, unlike the income calls above that take one, and parses
        // IncomeDetailsResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("doctorId", doctorId);
        params.set("pageIndex", String.valueOf(pageIndex));
        params.set("pageSize", String.valueOf(pageSize));
        post(context, handler, what, Constants.GET_BALANCE_DETAILS, params, IncomeDetailsResponse.class);
    }

    public void getUnBalanceDetail(Context context, Handler handler, int what, String doctorId, int pageIndex, int pageSize) {
        // Same keys and reply class as getBalanceDetails, posted to GET_UNBALANCE_DETAIL.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("doctorId", doctorId);
        params.set("pageIndex", String.valueOf(pageIndex));
        params.set("pageSize", String.valueOf(pageSize));
        post(context, handler, what, Constants.GET_UNBALANCE_DETAIL, params, IncomeDetailsResponse.class);
    }

    public void getCashDetail(Context context, Handler handler, int what, String id) {
        // Sends one id and parses GetCashResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("id", id);
        post(context, handler, what, Constants.GET_CASH_DETAIL, params, GetCashResponse.class);
    }

    // ----- patients / illcase -----

    public void getAllMyPatients(Context context, Handler handler, int what) {
        // getPatients posts the same token-only request to the same GET_ALL_MYPATIENTS but parses
        // GetPatientsResponse, so the reply class wanted decides which to call.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        post(context, handler, what, Constants.GET_ALL_MYPATIENTS, params, DoctorGetPatientsResponse.class);
    }

    public void getPatients(Context context, Handler handler, int what) {
        // Same request as getAllMyPatients, parsed as GetPatientsResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        post(context, handler, what, Constants.GET_ALL_MYPATIENTS, params, GetPatientsResponse.class);
    }

    public void addPatient(Context context, Handler handler, int what, String telephone) {
        // Passes a null class, so the reply goes through the handler's default parsing.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("telephone", telephone);
        post(context, handler, what, Constants.ADD_PATIENT, params, null);
    }

    public void editPatientInfo(Context context, Handler handler, int what, String userId, String patientId, String remark, String remarkName, String tags) {
        // tags is one string holding all tags; remark and remarkName go as given.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("userId", userId);
        params.set("patientId", patientId);
        params.set("remark", remark);
        params.set("remarkName", remarkName);
        params.set("tags", tags);
        post(context, handler, what, Constants.EDIT_PATIENT_INFO, params, BaseResponse.class);
    }

    public void getPatientById(Context context, Handler handler, int what, String patientId) {
        // Sends patientId and parses UserPatientResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("patientId", patientId);
        post(context, handler, what, Constants.GET_PATIENT_BY_ID, params, UserPatientResponse.class);
    }

    public void getPatientInfo(Context context, Handler handler, int what, String patientId) {
        // Same patientId key as getPatientById but posts to GET_CONSULT_PATIENT_INFO and parses
        // ConsultPatientResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("patientId", patientId);
        post(context, handler, what, Constants.GET_CONSULT_PATIENT_INFO, params, ConsultPatientResponse.class);
    }

    public void getSeekIllInit(Context context, Handler handler, int what) {
        // Token only; parses GetSeekIllInitResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        post(context, handler, what, Constants.GET_SEEK_ILL_INIT, params, GetSeekIllInitResponse.class);
    }

    public void getIllRecordList(Context context, Handler handler, int what, String patientUserId, String doctorId) {
        // Identifies the patient by patientUserId; getIllRecordsByPatientId uses patientId and
        // parses PatientCaseListResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("patientUserId", patientUserId);
        params.set("doctorId", doctorId);
        post(context, handler, what, Constants.GET_ILL_RECORD_LIST, params, GetIllRecordListResponse.class);
    }

    public void getIllRecordsByPatientId(Context context, Handler handler, int what, String patientId, String doctorId) {
        // patientId and doctorId as given; parses PatientCaseListResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("patientId", patientId);
        params.set("doctorId", doctorId);
        post(context, handler, what, Constants.GET_ILL_RECORDS_BY_PATIENTID, params, PatientCaseListResponse.class);
    }

    public void getIllCaseInfo(Context context, Handler handler, int what, String patientId, String userId, String doctorId, String enterType) {
        // getIllCaseInfo, getIllCaseById and both getIllCaseByOrderId overloads all parse
        // GetIllCaseInfoResponse and look the record up by different keys.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("patientId", patientId);
        params.set("userId", userId);
        params.set("doctorId", doctorId);
        params.set("enterType", enterType);
        post(context, handler, what, Constants.GET_ILLCASE_INFO, params, GetIllCaseInfoResponse.class);
    }

    public void getIllCaseById(Context context, Handler handler, int what, String illCaseInfoId) {
        // Looks the record up by illCaseInfoId alone.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("illCaseInfoId", illCaseInfoId);
        post(context, handler, what, Constants.GET_ILLCASE_BY_ID, params, GetIllCaseInfoResponse.class);
    }

    public void getIllCaseByOrderId(Context context, Handler handler, int what, String orderId) {
        // Sends orderId only; the overload below sends the same request plus enterType.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("orderId", orderId);
        post(context, handler, what, Constants.GET_ILLCASE_BY_ORDERID, params, GetIllCaseInfoResponse.class);
    }

    public void getIllCaseByOrderId(Context context, Handler handler, int what, String orderId, String enterType) {
        // Same endpoint and reply class as the one-key overload, with enterType added.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("orderId", orderId);
        params.set("enterType", enterType);
        post(context, handler, what, Constants.GET_ILLCASE_BY_ORDERID, params, GetIllCaseInfoResponse.class);
    }

    public void getIllCasePatient(Context context, Handler handler, int what, String illCaseInfoId) {
        // Sends illCaseInfoId and parses GetIllCasePatientResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("illCaseInfoId", illCaseInfoId);
        post(context, handler, what, Constants.GET_ILLCASE_PATIENT, params, GetIllCasePatientResponse.class);
    }

    public void updateIllCasePatient(Context context, Handler handler, int what, GetIllCasePatientData data) {
        // Sends each non-null field of data through putBean under its JSON name, so a field left
        // null is left out of the request.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        putBean(params, data);
        post(context, handler, what, Constants.UPDATE_ILLCASE_PATIENT, params, BaseResponse.class);
    }

    public void updateIllCasetoSaved(Context context, Handler handler, int what, String illCaseInfoId) {
        // Sends illCaseInfoId and reads only a BaseResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("illCaseInfoId", illCaseInfoId);
        post(context, handler, what, Constants.UPDATE_ILLCASE_TO_SAVED, params, BaseResponse.class);
    }

    public void getIllcaseBaseById(Context context, Handler handler, int what, String illCaseInfoId) {
        // Parses ConsultDataResponse, the class toCreate also uses.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("illCaseInfoId", illCaseInfoId);
        post(context, handler, what, Constants.GET_ILLCASE_BASE_BY_ID, params, ConsultDataResponse.class);
    }

    public void getIllcaseBaseContentById(Context context, Handler handler, int what, String illCaseInfoId) {
        // Sends illCaseInfoId and parses PatientDiseaseDataResponse, as createIllCaseInfo does.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("illCaseInfoId", illCaseInfoId);
        post(context, handler, what, Constants.GET_ILLCASE_BASE_CONTENT, params, PatientDiseaseDataResponse.class);
    }

    public void saveIllCaseTypeContent(Context context, Handler handler, int what, String illCaseInfoId, String illCaseTypeId, String contentTxt, String contentImages) {
        // contentImages is a single string, so several image paths have to be joined before the
        // call.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("illCaseInfoId", illCaseInfoId);
        params.set("illCaseTypeId", illCaseTypeId);
        params.set("contentTxt", contentTxt);
        params.set("contentImages", contentImages);
        post(context, handler, what, Constants.SAVE_ILLCASE_TYPE_CONTENT, params, BaseResponse.class);
    }

    public void createIllCaseInfo(Context context, Handler handler, int what, String patientId, String userId, String doctorId) {
        // Same endpoint and keys as toCreate; this one parses PatientDiseaseDataResponse, toCreate
        // a ConsultDataResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("patientId", patientId);
        params.set("userId", userId);
        params.set("doctorId", doctorId);
        post(context, handler, what, Constants.CREATE_ILLCASE_INFO, params, PatientDiseaseDataResponse.class);
    }

    public void createIllCaseInfoByOrderId(Context context, Handler handler, int what, String orderId) {
        // Posts orderId to createOrGetInfoByOrderId and parses HealthDiseaseResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("orderId", orderId);
        post(context, handler, what, Constants.createOrGetInfoByOrderId, params, HealthDiseaseResponse.class);
    }

    public void toCreate(Context context, Handler handler, int what, String patientId, String userId, String doctorId) {
        // Same request as createIllCaseInfo, parsed as ConsultDataResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("patientId", patientId);
        params.set("userId", userId);
        params.set("doctorId", doctorId);
        post(context, handler, what, Constants.CREATE_ILLCASE_INFO, params, ConsultDataResponse.class);
    }

    /**
     * Sends nineteen form values one by one; only the long visitTime is converted, with
     * String.valueOf, and every other string goes as given, including keys with underscores such
     * as diseaseInfo_now. The reply parses as the health-plan library's OrderDetailResponse.
     */
    public void updateDoctorDisease(Context context, Handler handler, int what, String diseaseInfo, String id, String orderId, String telephone, String age, String area, String diseaseInfo_now, String diseaseInfo_old, String familydiseaseInfo, String height, String isSeeDoctor, String marriage, String menstruationdiseaseInfo, String profession, String seeDoctorMsg, String weigh, String sex, long visitTime, String imagePaths) {
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("diseaseInfo", diseaseInfo);
        params.set("id", id);
        params.set("orderId", orderId);
        params.set("telephone", telephone);
        params.set("age", age);
        params.set("area", area);
        params.set("diseaseInfo_now", diseaseInfo_now);
        params.set("diseaseInfo_old", diseaseInfo_old);
        params.set("familydiseaseInfo", familydiseaseInfo);
        params.set("height", height);
        params.set("isSeeDoctor", isSeeDoctor);
        params.set("marriage", marriage);
        params.set("menstruationdiseaseInfo", menstruationdiseaseInfo);
        params.set("profession", profession);
        params.set("seeDoctorMsg", seeDoctorMsg);
        params.set("weigh", weigh);
        params.set("sex", sex);
        params.set("visitTime", String.valueOf(visitTime));
        params.set("imagePaths", imagePaths);
        post(context, handler, what, Constants.UPDATE_DOCTOR_DISEASE, params, OrderDetailResponse.class);
    }

    public void orderDisease(Context context, Handler handler, int what, String orderId, int userId) {
        // userId is an int here, sent as text, e.g. 42 becomes "42"; orderId stays a string, and
        // the reply parses as DiseaseDataResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("orderId", orderId);
        params.set("userId", String.valueOf(userId));
        post(context, handler, what, Constants.ORDER_DISEASE, params, DiseaseDataResponse.class);
    }

    /**
     * Implements HttpComm; pageIndex goes out as text and the reply parses as
     * PatientCheckInResponse.
     */
    @Override
    public void getPatientCheckIn(Context context, Handler handler, int what, int pageIndex) {
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("pageIndex", String.valueOf(pageIndex));
        post(context, handler, what, Constants.PACK_CHECKIN_LIST, params, PatientCheckInResponse.class);
    }

    /**
     * Implements HttpComm; sends one id and parses CheckInDetailResponse.
     */
    @Override
    public void getPatientCheckInDetail(Context context, Handler handler, int what, String id) {
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("id", id);
        post(context, handler, what, Constants.PACK_CHECKIN_DETAIL, params, CheckInDetailResponse.class);
    }

    /**
     * Implements HttpComm; status is an int sent as text, and only a BaseResponse comes back.
     */
    @Override
    public void changePatientCheckInState(Context context, Handler handler, int what, String id, int status) {
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("id", id);
        params.set("status", String.valueOf(status));
        post(context, handler, what, Constants.PACK_CHECKIN_UPDATE, params, BaseResponse.class);
    }

    /**
     * Implements HttpComm; sends only the token and parses PatientCheckInGetSettingResponse.
     */
    @Override
    public void getCheckInSetting(Context context, Handler handler, int what) {
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        post(context, handler, what, Constants.GET_CHECKIN_SETTING, params, PatientCheckInGetSettingResponse.class);
    }

    /**
     * Implements HttpComm; status goes as text, and the reply class,
     * PatientCheckInSettingResponse, differs from the one getCheckInSetting parses.
     */
    @Override
    public void modifyCheckInSetting(Context context, Handler handler, int what, int status) {
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("status", String.valueOf(status));
        post(context, handler, what, Constants.MODIFY_CHECKIN_SETTING, params, PatientCheckInSettingResponse.class);
    }

    // ----- orders / service -----

    public void queryOrders(Context context, Handler handler, int what, String access_token, String orderStatus, int pageIndex, int userId, int pageSize) {
        // orderStatus arrives as a string and is sent unconverted, while pageIndex, userId and
        // pageSize are ints turned into text; the token is the caller's.
        MyRequestParams params = newParams(context, access_token);
        params.set("orderStatus", orderStatus);
        params.set("pageIndex", String.valueOf(pageIndex));
        params.set("userId", String.valueOf(userId));
        params.set("pageSize", String.valueOf(pageSize));
        post(context, handler, what, Constants.QUERY_ORDERS, params, FindOrderResponse.class);
    }

    public void handelOrder(Context context, Handler handler, int what, int orderId, int userId) {
        // Both ids are ints here, e.g. orderId 7 goes out as "7"; the reply parses as
        // HandelOrderResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("orderId", String.valueOf(orderId));
        params.set("userId", String.valueOf(userId));
        post(context, handler, what, Constants.HANDEL_ORDER, params, HandelOrderResponse.class);
    }

    public void orderDetail(Context context, Handler handler, int what, String orderId) {
        // orderDetail and getOrderDetail both send orderId but hit different endpoints and parse
        // different classes, OrderDetailNewResponse here and the health-plan OrderDetailResponse
        // there.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("orderId", orderId);
        post(context, handler, what, Constants.ORDER_DETAIL, params, OrderDetailNewResponse.class);
    }

    public void getOrderDetail(Context context, Handler handler, int what, String orderId) {
        // Same orderId key as orderDetail, parsed as OrderDetailResponse from GET_ORDER_DETAIL.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("orderId", orderId);
        post(context, handler, what, Constants.GET_ORDER_DETAIL, params, OrderDetailResponse.class);
    }

    public void beginServer(Context context, Handler handler, int what, int orderId) {
        // orderId is an int sent as text; the reply is read only as a BaseResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("orderId", String.valueOf(orderId));
        post(context, handler, what, Constants.BEGIN_SERVER, params, BaseResponse.class);
    }

    public void overServer(Context context, Handler handler, int what, int orderId) {
        // Takes an int orderId like beginServer, but passes a null class, so the default parsing
        // applies.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("orderId", String.valueOf(orderId));
        post(context, handler, what, Constants.OVER_SERVER, params, null);
    }

    public void beginService4Plan(Context context, Handler handler, int what, String orderId, String startDate) {
        // Passes a null class; orderId and startDate are strings sent as given.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("orderId", orderId);
        params.set("startDate", startDate);
        post(context, handler, what, Constants.BEGIN_SERVICE4PLAN, params, null);
    }

    public void appointTime(Context context, Handler handler, int what, String access_token, String orderId, long appointTime, String hospitalId) {
        // Uses the caller's token; the long appointTime goes out as its decimal text, and
        // hospitalId as given.
        MyRequestParams params = newParams(context, access_token);
        params.set("orderId", orderId);
        params.set("appointTime", String.valueOf(appointTime));
        params.set("hospitalId", hospitalId);
        post(context, handler, what, Constants.APPOINT_TIME, params, BaseResponse.class);
    }

    public void addFreeReplyCount(Context context, Handler handler, int what, String gid, int count) {
        // count is an int sent as text next to the gid.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("gid", gid);
        params.set("count", String.valueOf(count));
        post(context, handler, what, Constants.ADD_FREE_REPLY_COUNT, params, BaseResponse.class);
    }

    public void callByOrder(Context context, Handler handler, int what, String orderId) {
        // Sends orderId and reads only a BaseResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("orderId", orderId);
        post(context, handler, what, Constants.CALL_BY_ORDER, params, BaseResponse.class);
    }

    public void callByOrderAndUserIdToUserId(Context context, Handler handler, int what, String orderId, String userId, String toUserId) {
        // Adds userId and toUserId to the orderId of callByOrder and posts to CALL_BY_ORDER_USER.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("orderId", orderId);
        params.set("userId", userId);
        params.set("toUserId", toUserId);
        post(context, handler, what, Constants.CALL_BY_ORDER_USER, params, BaseResponse.class);
    }

    public void hasIllCase(Context context, Handler handler, int what, String orderId) {
        // Sends orderId and parses HasIllCaseResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("orderId", orderId);
        post(context, handler, what, Constants.HASILLCASE, params, HasIllCaseResponse.class);
    }

    public void getDoctorUnfinished(Context context, Handler handler, int what, String orderId) {
        // Sends orderId and parses GetUnfinishedResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("orderId", orderId);
        post(context, handler, what, Constants.GET_DOCTOR_UNFINISHED, params, GetUnfinishedResponse.class);
    }

    public void deleteRecipeById(Context context, Handler handler, int what, String recipeId) {
        // Sends recipeId and reads only a BaseResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("recipeId", recipeId);
        post(context, handler, what, Constants.DELETE_RECIPE_BY_ID, params, BaseResponse.class);
    }

    public void sendMessageToPatient(Context context, Handler handler, int what, int toUserId, int smsType, String text) {
        // toUserId and smsType are ints sent as text; text goes as given.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("toUserId", String.valueOf(toUserId));
        params.set("smsType", String.valueOf(smsType));
        params.set("text", text);
        post(context, handler, what, Constants.SEND_MESSAGE_TO_PATIENT, params, BaseResponse.class);
    }

    public void getUsageByDrugId(Context context, Handler handler, int what, String drugId) {
        // Sends drugId and parses the health-plan UsageDataResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("drugId", drugId);
        post(context, handler, what, Constants.Get_USAGE_BYID, params, UsageDataResponse.class);
    }

    // ----- health plan (old dg copies) -----

    public void packCareQuery(Context context, Handler handler, int what, String doctorId, String packType, String groupId) {
        // The third caller of SEL_SERV_PACKAGE, taking packType from the caller where
        // getBookServPackage fixes it; parses QueryPackRespnse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("doctorId", doctorId);
        params.set("packType", packType);
        params.set("groupId", groupId);
        post(context, handler, what, Constants.SEL_SERV_PACKAGE, params, QueryPackRespnse.class);
    }

    public void packCareAdd(Context context, Handler handler, int what, String careTemplateId, String packType, String groupId) {
        // Posts to ADD_SERV_PACKAGE like newServPackage, but with careTemplateId, packType and
        // groupId instead of price and name keys.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("careTemplateId", careTemplateId);
        params.set("packType", packType);
        params.set("groupId", groupId);
        post(context, handler, what, Constants.ADD_SERV_PACKAGE, params, BaseResponse.class);
    }

    public void packCareUpdate(Context context, Handler handler, int what, String id, String name, String price, String description, String helpTimes) {
        // Parses into com.bellalia.dgroupdoctor.http.bean.BaseResponse, a different class from the
        // imported common BaseResponse, so it is written fully qualified; savePackDoctor and
        // leaveMessage do the same.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("id", id);
        params.set("name", name);
        params.set("price", price);
        params.set("description", description);
        params.set("helpTimes", helpTimes);
        post(context, handler, what, Constants.UPDATE_SERV_PACKAGE, params, com.bellalia.dgroupdoctor.http.bean.BaseResponse.class);
    }

    public void packDelete(Context context, Handler handler, int what, String id) {
        // Sends one id and reads a BaseResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("id", id);
        post(context, handler, what, Constants.PACKDELETE, params, BaseResponse.class);
    }

    public void queryCarePlanByOne(Context context, Handler handler, int what, String packId) {
        // Parses CareTemplateDetailResponse, the same class as queryCareTemplateDetail, but keyed
        // by packId.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("packId", packId);
        post(context, handler, what, Constants.QUERYCAREPLANBYONE, params, CareTemplateDetailResponse.class);
    }

    public void queryCarePlanByOrder(Context context, Handler handler, int what, String orderId) {
        // Sends orderId and parses QueryCarePlanByOrderResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("orderId", orderId);
        post(context, handler, what, Constants.QUERYCAREPLANBYORDER, params, QueryCarePlanByOrderResponse.class);
    }

    public void queryCarePlanItemPreview(Context context, Handler handler, int what, String templateId, String type) {
        // Shares FindCareOrderGroupByDateResponse with findCareOrderGroupByDate but is keyed by
        // templateId instead of orderId.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("templateId", templateId);
        params.set("type", type);
        post(context, handler, what, Constants.QUERYCAREPLANITEMPREVIEW, params, FindCareOrderGroupByDateResponse.class);
    }

    public void queryCareTemplateDetail(Context context, Handler handler, int what, String templateId) {
        // Sends templateId and parses CareTemplateDetailResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("templateId", templateId);
        post(context, handler, what, Constants.QUERYCARETEMPLATEDETAIL, params, CareTemplateDetailResponse.class);
    }

    public void queryCareTemplateStore(Context context, Handler handler, int what, String groupId, String doctorId) {
        // queryCareTemplateStore and queryFollowTemplate send the same groupId and doctorId keys
        // but reach different endpoints and reply classes.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("groupId", groupId);
        params.set("doctorId", doctorId);
        post(context, handler, what, Constants.QUERYCARETEMPLATESTORE, params, QueryCareTemplateStorerResponse.class);
    }

    public void queryFollowTemplate(Context context, Handler handler, int what, String groupId, String doctorId) {
        // Same keys as queryCareTemplateStore, parsed as QueryFollowTemplateResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("groupId", groupId);
        params.set("doctorId", doctorId);
        post(context, handler, what, Constants.QUERYFOLLOWTEMPLATE, params, QueryFollowTemplateResponse.class);
    }

    public void queryFollowPatient(Context context, Handler handler, int what, String doctorId, int pageIndex) {
        // doctorId as given and pageIndex as text; parses the health-plan FollowResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("doctorId", doctorId);
        params.set("pageIndex", String.valueOf(pageIndex));
        post(context, handler, what, Constants.QUERYFOLLOWPATIENT, params, FollowResponse.class);
    }

    public void findCareOrderGroupByDate(Context context, Handler handler, int what, String orderId, String type) {
        // Sends orderId and a type string and parses FindCareOrderGroupByDateResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("orderId", orderId);
        params.set("type", type);
        post(context, handler, what, Constants.FINDCAREORDERGROUPBYDATE, params, FindCareOrderGroupByDateResponse.class);
    }

    public void updateStartTime(Context context, Handler handler, int what, String carePlanId, String startDate) {
        // carePlanId and startDate go as given; the caller formats the date.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("carePlanId", carePlanId);
        params.set("startDate", startDate);
        post(context, handler, what, Constants.UPDATE_STARTTIME, params, BaseResponse.class);
    }

    public void updateScheduleDate(Context context, Handler handler, int what, String schedulePlanId, String oldDate, String newDate) {
        // Passes a null class; oldDate and newDate are strings the caller formats.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("schedulePlanId", schedulePlanId);
        params.set("oldDate", oldDate);
        params.set("newDate", newDate);
        post(context, handler, what, Constants.UPDATE_SCHEDULEDATE, params, null);
    }

    public void addSendOrderNotify(Context context, Handler handler, int what, String packId, String patientIds, String startTime) {
        // All patient ids travel in the single patientIds string, next to packId and startTime.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("packId", packId);
        params.set("patientIds", patientIds);
        params.set("startTime", startTime);
        post(context, handler, what, Constants.ADDSENDORDERNOTIFY, params, BaseResponse.class);
    }

    public void sendPayOrderByNotice(Context context, Handler handler, int what, String packId, String patientIds, String groupId) {
        // Same packId and patientIds keys as addSendOrderNotify, with groupId in place of
        // startTime.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("packId", packId);
        params.set("patientIds", patientIds);
        params.set("groupId", groupId);
        post(context, handler, what, Constants.SENDPAYORDERBYNOTICE, params, BaseResponse.class);
    }

    public void savePackDoctor(Context context, Handler handler, int what, String data) {
        // The whole payload travels as one data string that the caller builds.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("data", data);
        post(context, handler, what, Constants.SAVEPACKDOCTOR, params, com.bellalia.dgroupdoctor.http.bean.BaseResponse.class);
    }

    public void addOrderDrug(Context context, Handler handler, int what, String orderId, String drugReiceJson) {
        // drugReiceJson is sent as given, so the caller produces its JSON text.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("orderId", orderId);
        params.set("drugReiceJson", drugReiceJson);
        post(context, handler, what, Constants.ADDORDERDRUG, params, BaseResponse.class);
    }

    public void findOrderDrug(Context context, Handler handler, int what, String orderId) {
        // Sends orderId and parses FindOrderDrugResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("orderId", orderId);
        post(context, handler, what, Constants.FINDORDERDRUG, params, FindOrderDrugResponse.class);
    }

    public void getCareItemDetail(Context context, Handler handler, int what, String careItemId) {
        // getCareItemDetail and getMedicalCareDetail send the same careItemId key but reach
        // different endpoints and reply classes.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("careItemId", careItemId);
        post(context, handler, what, Constants.GETCAREITEMDETAIL, params, GetCareItemDetailResponse.class);
    }

    public void getCheckItemDetail(Context context, Handler handler, int what, String fromId, String type) {
        // Sends fromId with a type string and parses GetCheckItemDetailResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("fromId", fromId);
        params.set("type", type);
        post(context, handler, what, Constants.GETCHECKITEMDETAIL, params, GetCheckItemDetailResponse.class);
    }

    public void getMedicalCareDetail(Context context, Handler handler, int what, String careItemId) {
        // Same careItemId key as getCareItemDetail, parsed as GetMedicalCareDetailResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("careItemId", careItemId);
        post(context, handler, what, Constants.GETMEDICALCAREDETAIL, params, GetMedicalCareDetailResponse.class);
    }

    public void getHelpRecord(Context context, Handler handler, int what, String orderId) {
        // Sends orderId and parses GetHelpRecordResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("orderId", orderId);
        post(context, handler, what, Constants.GETHELPRECORD, params, GetHelpRecordResponse.class);
    }

    public void helpConfirm(Context context, Handler handler, int what, String orderId) {
        // Same orderId key as getHelpRecord, read only as a BaseResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("orderId", orderId);
        post(context, handler, what, Constants.HELPCONFIRM, params, BaseResponse.class);
    }

    public void confirmDealWarning(Context context, Handler handler, int what, String careItemId, String dealHandler) {
        // The value goes out under the key handler; the parameter is named dealHandler because
        // handler already names the Android Handler argument.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("careItemId", careItemId);
        params.set("handler", dealHandler);
        post(context, handler, what, Constants.CONFIRMDEALWARNING, params, BaseResponse.class);
    }

    public void getAnswerDetail(Context context, Handler handler, int what, String careItemId) {
        // Sends careItemId and parses AnswerDetailResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("careItemId", careItemId);
        post(context, handler, what, Constants.GETANSWERDETAIL, params, AnswerDetailResponse.class);
    }

    public void getPlanMessage(Context context, Handler handler, int what, String careItemId) {
        // Posts to GETMESSAGE, a different constant from the GET_GROUP_MESSAGE that getMESSAGE
        // uses, and parses GetMessageResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("careItemId", careItemId);
        post(context, handler, what, Constants.GETMESSAGE, params, GetMessageResponse.class);
    }

    public void leaveMessage(Context context, Handler handler, int what, String careItemId, String message, String userId, String voice, String images, String voiceDuration) {
        // voice, images and voiceDuration are all strings, so the caller formats the duration and
        // joins image paths; the reply uses the http.bean BaseResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("careItemId", careItemId);
        params.set("message", message);
        params.set("userId", userId);
        params.set("voice", voice);
        params.set("images", images);
        params.set("voiceDuration", voiceDuration);
        post(context, handler, what, Constants.LEAVEMESSAGE, params, com.bellalia.dgroupdoctor.http.bean.BaseResponse.class);
    }

    /**
     * Implements HttpComm; sends checkupId and parses CheckSuggestItemResponse.
     */
    @Override
    public void getCheckTargetList(Context context, Handler handler, int what, String checkupId) {
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("checkupId", checkupId);
        post(context, handler, what, Constants.CHECK_TARGET, params, CheckSuggestItemResponse.class);
    }

    /**
     * Implements HttpComm; the long suggestCheckTime is sent as its decimal text, and the other
     * six strings as given.
     */
    @Override
    public void commitCheckProject(Context context, Handler handler, int what, String gid, String orderId, String checkupId, String checkupName, String indicatorIds, long suggestCheckTime, String attention) {
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("gid", gid);
        params.set("orderId", orderId);
        params.set("checkupId", checkupId);
        params.set("checkupName", checkupName);
        params.set("indicatorIds", indicatorIds);
        params.set("suggestCheckTime", String.valueOf(suggestCheckTime));
        params.set("attention", attention);
        post(context, handler, what, Constants.COMMIT_CHECK_PROJECT, params, BaseResponse.class);
    }

    /**
     * Implements HttpComm; sends checkItemId and parses PateintDetailBean.
     */
    @Override
    public void getCheckProject(Context context, Handler handler, int what, String checkItemId) {
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("checkItemId", checkItemId);
        post(context, handler, what, Constants.GET_CHECK_PROJECT, params, PateintDetailBean.class);
    }

    // ----- consultation -----

    public void isSpecialist(Context context, Handler handler, int what) {
        // Token only; parses IsConsultationResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        post(context, handler, what, Constants.IS_SPECIALIST, params, IsConsultationResponse.class);
    }

    public void getConsultationDoctorNum(Context context, Handler handler, int what) {
        // Token only; parses GetConsultationDoctorNumResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        post(context, handler, what, Constants.GET_CONSULTATION_DOCTOR_NUM, params, GetConsultationDoctorNumResponse.class);
    }

    public void getUnionDoctorNum(Context context, Handler handler, int what) {
        // Token only; parses GetUnionDoctorNumResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        post(context, handler, what, Constants.GET_UNION_DOCTOR_NUM, params, GetUnionDoctorNumResponse.class);
    }

    public void getDoctorApplyNum(Context context, Handler handler, int what, int roleType) {
        // roleType is an int sent as text here, while consultationMember and getFriendsByRoleType
        // take it as a string.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("roleType", String.valueOf(roleType));
        post(context, handler, what, Constants.GET_DOCTOR_APPLY_NUM, params, GetDoctorApplyNumResponse.class);
    }

    public void getPatientCaseList(Context context, Handler handler, int what, int pageIndex) {
        // pageIndex as text; parses GetPatientCaseListResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("pageIndex", String.valueOf(pageIndex));
        post(context, handler, what, Constants.GET_PATIENT_CASE_LIST, params, GetPatientCaseListResponse.class);
    }

    public void getConsultationRecordList(Context context, Handler handler, int what, String enterType, String doctorId, int pageIndex, int pageSize) {
        // enterType and doctorId as given, paging ints as text; parses ConsultRecordResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("enterType", enterType);
        params.set("doctorId", doctorId);
        params.set("pageIndex", String.valueOf(pageIndex));
        params.set("pageSize", String.valueOf(pageSize));
        post(context, handler, what, Constants.GET_CONSULTATION_RECORD_LIST, params, ConsultRecordResponse.class);
    }

    public void getConsultationMember(Context context, Handler handler, int what, String orderId) {
        // Sends orderId and parses GroupMemberResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("orderId", orderId);
        post(context, handler, what, Constants.GET_CONSULTATION_MEMBER, params, GroupMemberResponse.class);
    }

    public void consultationMember(Context context, Handler handler, int what, String orderId, String roleType) {
        // Different endpoint and reply class, MemberResponse, from getConsultationMember; roleType
        // is passed as a string.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("orderId", orderId);
        params.set("roleType", roleType);
        post(context, handler, what, Constants.consultationMember, params, MemberResponse.class);
    }

    public void getFriendList(Context context, Handler handler, int what, int pageIndex, int pageSize) {
        // Paging ints as text; parses FriendListConsultResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("pageIndex", String.valueOf(pageIndex));
        params.set("pageSize", String.valueOf(pageSize));
        post(context, handler, what, Constants.GET_CONSULT_FRIEND_LIST, params, FriendListConsultResponse.class);
    }

    public void getFriendsByRoleType(Context context, Handler handler, int what, String roleType, String doctorId, String enterType) {
        // roleType, doctorId and enterType are all strings sent as given; parses
        // ConsultFriendListResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("roleType", roleType);
        params.set("doctorId", doctorId);
        params.set("enterType", enterType);
        post(context, handler, what, Constants.GET_FRIENDS_BY_ROLE_TYPE, params, ConsultFriendListResponse.class);
    }

    public void getApplyFriendByRoleType(Context context, Handler handler, int what, String roleType, String doctorId, int pageIndex, int pageSize) {
        // roleType and doctorId as given, paging ints as text; parses ApplyFriendListResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("roleType", roleType);
        params.set("doctorId", doctorId);
        params.set("pageIndex", String.valueOf(pageIndex));
        params.set("pageSize", String.valueOf(pageSize));
        post(context, handler, what, Constants.GET_APPLY_FRIEND_BY_ROLE_TYPE, params, ApplyFriendListResponse.class);
    }

    public void processFriendsApply(Context context, Handler handler, int what, String id, String status) {
        // status is a string here and goes as given.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("id", id);
        params.set("status", status);
        post(context, handler, what, Constants.PROCESS_FRIENDS_APPLY, params, BaseResponse.class);
    }

    public void applyFriends(Context context, Handler handler, int what, String userId, String doctorId, int roleType, String applyMsg) {
        // roleType is an int sent as text, beside userId, doctorId and applyMsg.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("userId", userId);
        params.set("doctorId", doctorId);
        params.set("roleType", String.valueOf(roleType));
        params.set("applyMsg", applyMsg);
        post(context, handler, what, Constants.APPLY_FRIENDS, params, BaseResponse.class);
    }

    public void searchConsultationDoctors(Context context, Handler handler, int what, String cityId, String deptId, String keyword, int pageIndex, int pageSize) {
        // cityId, deptId and keyword as given, paging ints as text; parses
        // ConsultationDoctorsResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("cityId", cityId);
        params.set("deptId", deptId);
        params.set("keyword", keyword);
        params.set("pageIndex", String.valueOf(pageIndex));
        params.set("pageSize", String.valueOf(pageSize));
        post(context, handler, what, Constants.SEARCH_CONSULTATION_DOCTORS, params, ConsultationDoctorsResponse.class);
    }

    public void searchAssistantDoctors(Context context, Handler handler, int what, String keyword) {
        // Sends one keyword and parses SerarchDoctorResponse, the class doctorDetail also uses.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("keyword", keyword);
        post(context, handler, what, Constants.SEARCH_ASSISTANT_DOCTORS, params, SerarchDoctorResponse.class);
    }

    public void doctorDetail(Context context, Handler handler, int what, String doctorId, int roleType) {
        // roleType is an int sent as text; the reply shares SerarchDoctorResponse with
        // searchAssistantDoctors.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("doctorId", doctorId);
        params.set("roleType", String.valueOf(roleType));
        post(context, handler, what, Constants.CONSULT_DOCTOR_DETAIL, params, SerarchDoctorResponse.class);
    }

    public void collectOperate(Context context, Handler handler, int what, String userId, String doctorId, int operate) {
        // operate is an int sent as text beside userId and doctorId.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("userId", userId);
        params.set("doctorId", doctorId);
        params.set("operate", String.valueOf(operate));
        post(context, handler, what, Constants.COLLECT_OPERATE, params, BaseResponse.class);
    }

    public void getServicePackage(Context context, Handler handler, int what, String doctorId) {
        // Sends doctorId and parses ConsultPackageResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("doctorId", doctorId);
        post(context, handler, what, Constants.GET_CONSULT_SERVICE_PACKAGE, params, ConsultPackageResponse.class);
    }

    public void takeConsultation(Context context, Handler handler, int what, String illCaseInfoId, String doctorIds) {
        // doctorIds is one string, so several doctors have to be joined by the caller.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("illCaseInfoId", illCaseInfoId);
        params.set("doctorIds", doctorIds);
        post(context, handler, what, Constants.TAKE_CONSULTATION, params, TakeConsultResponse.class);
    }

    public void getPatientsGid(Context context, Handler handler, int what, String doctorId, String userId, String patientId) {
        // Sends doctorId, userId and patientId and parses getPatientsGidResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("doctorId", doctorId);
        params.set("userId", userId);
        params.set("patientId", patientId);
        post(context, handler, what, Constants.GET_PATIENTS_GID, params, getPatientsGidResponse.class);
    }

    public void getGroupList(Context context, Handler handler, int what, String doctorId, String orderId) {
        // Sends doctorId and orderId and parses GroupListResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("doctorId", doctorId);
        params.set("orderId", orderId);
        post(context, handler, what, Constants.GET_CONSULT_GROUP_LIST, params, GroupListResponse.class);
    }

    public void confirmConsultation(Context context, Handler handler, int what, String orderId, String groupId, long appointTime) {
        // The long appointTime goes out as its decimal text beside orderId and groupId.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("orderId", orderId);
        params.set("groupId", groupId);
        params.set("appointTime", String.valueOf(appointTime));
        post(context, handler, what, Constants.CONFIRM_CONSULTATION, params, BaseResponse.class);
    }

    public void cancelConsultation(Context context, Handler handler, int what, String orderId, String type) {
        // Sends orderId with a type string and reads a BaseResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("orderId", orderId);
        params.set("type", type);
        post(context, handler, what, Constants.CANCEL_CONSULTATION, params, BaseResponse.class);
    }

    public void resubmitConsultation(Context context, Handler handler, int what, String orderId) {
        // Sends orderId alone and reads a BaseResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("orderId", orderId);
        post(context, handler, what, Constants.RESUBMIT_CONSULTATION, params, BaseResponse.class);
    }

    public void getGroupHospital(Context context, Handler handler, int what, String groupId) {
        // Sends groupId and parses GetGroupHospitalResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("groupId", groupId);
        post(context, handler, what, Constants.GET_GROUP_HOSPITAL, params, GetGroupHospitalResponse.class);
    }

    // ----- education / knowledge / dynamics -----

    public void findTopArticle(Context context, Handler handler, int what) {
        // Token only; parses AdvResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        post(context, handler, what, Constants.FIND_TOP_ARTICLE, params, AdvResponse.class);
    }

    public void findArticle(Context context, Handler handler, int what, String groupId, String diseaseId, String pageIndex, String pageSize, String createType) {
        // Paging values arrive as strings and go unconverted; the reply parses as ArticleResponse,
        // like most article calls below.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("groupId", groupId);
        params.set("diseaseId", diseaseId);
        params.set("pageIndex", pageIndex);
        params.set("pageSize", pageSize);
        params.set("createType", createType);
        post(context, handler, what, Constants.FIND_ARTICLE, params, ArticleResponse.class);
    }

    public void findAllHotArticle(Context context, Handler handler, int what, String groupId, String diseaseId, String pageIndex, String pageSize, String createType) {
        // Same keys as findArticle, posted to FIND_ALL_HOT_ARTICLE.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("groupId", groupId);
        params.set("diseaseId", diseaseId);
        params.set("pageIndex", pageIndex);
        params.set("pageSize", pageSize);
        params.set("createType", createType);
        post(context, handler, what, Constants.FIND_ALL_HOT_ARTICLE, params, ArticleResponse.class);
    }

    public void findWeekHotArticle(Context context, Handler handler, int what, String groupId, String diseaseId, String pageIndex, String createType) {
        // Same keys as findArticle without pageSize.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("groupId", groupId);
        params.set("diseaseId", diseaseId);
        params.set("pageIndex", pageIndex);
        params.set("createType", createType);
        post(context, handler, what, Constants.FIND_WEEK_HOT_ARTICLE, params, ArticleResponse.class);
    }

    public void findAllHotArticleForMoreGroup(Context context, Handler handler, int what, String diseaseId, String pageIndex, String pageSize, String createType) {
        // The ForMoreGroup variants drop groupId and keep diseaseId, the paging strings and
        // createType.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("diseaseId", diseaseId);
        params.set("pageIndex", pageIndex);
        params.set("pageSize", pageSize);
        params.set("createType", createType);
        post(context, handler, what, Constants.FIND_ALL_HOT_ARTICLE_MORE_GROUP, params, ArticleResponse.class);
    }

    public void findNewArticleForMoreGroup(Context context, Handler handler, int what, String diseaseId, String pageIndex, String pageSize, String createType) {
        // Same keys as findAllHotArticleForMoreGroup, posted to FIND_NEW_ARTICLE_MORE_GROUP.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("diseaseId", diseaseId);
        params.set("pageIndex", pageIndex);
        params.set("pageSize", pageSize);
        params.set("createType", createType);
        post(context, handler, what, Constants.FIND_NEW_ARTICLE_MORE_GROUP, params, ArticleResponse.class);
    }

    public void findWeekHotArticleForMoreGroup(Context context, Handler handler, int what, String diseaseId, String pageIndex, String createType) {
        // Like findWeekHotArticle without groupId, and likewise without pageSize.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("diseaseId", diseaseId);
        params.set("pageIndex", pageIndex);
        params.set("createType", createType);
        post(context, handler, what, Constants.FIND_WEEK_HOT_ARTICLE_MORE_GROUP, params, ArticleResponse.class);
    }

    public void findDiseaseTreeForArticleForMoreGroup(Context context, Handler handler, int what, String createType) {
        // Sends only createType and parses SickTreeResponse, whose data holds a total and a list
        // of tree nodes.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("createType", createType);
        post(context, handler, what, Constants.FIND_DISEASE_TREE_FOR_ARTICLE, params, SickTreeResponse.class);
    }

    public void getArticleByDiseaseForMoreGroup(Context context, Handler handler, int what, String pageIndex, String createType) {
        // Sends only pageIndex and createType.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("pageIndex", pageIndex);
        params.set("createType", createType);
        post(context, handler, what, Constants.GET_ARTICLE_BY_DISEASE, params, ArticleResponse.class);
    }

    public void getArticleByDoctor(Context context, Handler handler, int what, String diseaseId, String pageIndex) {
        // Sends diseaseId and pageIndex strings and parses ArticleResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("diseaseId", diseaseId);
        params.set("pageIndex", pageIndex);
        post(context, handler, what, Constants.GET_ARTICLE_BY_DOCTOR, params, ArticleResponse.class);
    }

    public void viewArticle(Context context, Handler handler, int what, String articleId) {
        // Parses ViewResponse, whose ViewModel holds url, collect, msg and status.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("articleId", articleId);
        post(context, handler, what, Constants.VIEW_ARTICLE, params, ViewResponse.class);
    }

    public void collectArticle(Context context, Handler handler, int what, String articleId, String createrId) {
        // Sends articleId and createrId and parses CommonResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("articleId", articleId);
        params.set("createrId", createrId);
        post(context, handler, what, Constants.COLLECT_ARTICLE, params, CommonResponse.class);
    }

    public void collectArticleRemove(Context context, Handler handler, int what, String articleId, String createType) {
        // Sends createType where collectArticle sends createrId, and reads only a BaseResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("articleId", articleId);
        params.set("createType", createType);
        post(context, handler, what, Constants.COLLECT_ARTICLE_REMOVE, params, BaseResponse.class);
    }

    public void addArticle(Context context, Handler handler, int what, String userId, String title, String diseaseId, String isShare, String copyPath, String description, String content, String copyPathSmall) {
        // Eight strings go as given, including isShare and both copy paths; the reply parses as
        // AddArticleResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("userId", userId);
        params.set("title", title);
        params.set("diseaseId", diseaseId);
        params.set("isShare", isShare);
        params.set("copyPath", copyPath);
        params.set("description", description);
        params.set("content", content);
        params.set("copyPathSmall", copyPathSmall);
        post(context, handler, what, Constants.ADD_ARTICLE, params, AddArticleResponse.class);
    }

    public void addKnowledge(Context context, Handler handler, int what, AddKnowModel model) {
        // Copies every non-null field of model through putBean and parses the same
        // AddArticleResponse as addArticle.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        putBean(params, model);
        post(context, handler, what, Constants.ADD_KNOWLEDGE, params, AddArticleResponse.class);
    }

    public void upLoadPicture(Context context, Handler handler, int what, String userId, String copyPath) {
        // Sends userId and copyPath and reads a BaseResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("userId", userId);
        params.set("copyPath", copyPath);
        post(context, handler, what, Constants.UPLOAD_PICTURE, params, BaseResponse.class);
    }

    public void getCategoryList(Context context, Handler handler, int what, String groupId) {
        // Sends groupId and parses CategoryResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("groupId", groupId);
        post(context, handler, what, Constants.GET_CATEGORY_LIST, params, CategoryResponse.class);
    }

    public void getDoctorMedicalKnowledgeList(Context context, Handler handler, int what, String doctorId, String pageIndex, String pageSize) {
        // doctorId and both paging strings go as given; parses KnowledgeResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("doctorId", doctorId);
        params.set("pageIndex", pageIndex);
        params.set("pageSize", pageSize);
        post(context, handler, what, Constants.GET_DOCTOR_KNOWLEDGE_LIST, params, KnowledgeResponse.class);
    }

    public void setTop(Context context, Handler handler, int what, String doctorId, String knowledgeId) {
        // setTop and cancelTop send the same doctorId and knowledgeId keys and differ only in
        // endpoint.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("doctorId", doctorId);
        params.set("knowledgeId", knowledgeId);
        post(context, handler, what, Constants.SET_KNOWLEDGE_TOP, params, BaseResponse.class);
    }

    public void cancelTop(Context context, Handler handler, int what, String doctorId, String knowledgeId) {
        // Same keys as setTop, posted to CANCEL_KNOWLEDGE_TOP.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("doctorId", doctorId);
        params.set("knowledgeId", knowledgeId);
        post(context, handler, what, Constants.CANCEL_KNOWLEDGE_TOP, params, BaseResponse.class);
    }

    public void delKnowledgeById(Context context, Handler handler, int what, String knowledgeId) {
        // Sends knowledgeId alone and reads a BaseResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("knowledgeId", knowledgeId);
        post(context, handler, what, Constants.DEL_KNOWLEDGE, params, BaseResponse.class);
    }

    public void addShareCount(Context context, Handler handler, int what, String knowledgeId) {
        // Same single knowledgeId key as delKnowledgeById, posted to ADD_SHARE_COUNT.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("knowledgeId", knowledgeId);
        post(context, handler, what, Constants.ADD_SHARE_COUNT, params, BaseResponse.class);
    }

    public void getDoctorDynamicList(Context context, Handler handler, int what, String pageIndex, String pageSize) {
        // Both paging values are strings sent as given; parses DynamicResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("pageIndex", pageIndex);
        params.set("pageSize", pageSize);
        post(context, handler, what, Constants.GET_DOCTOR_DYNAMIC_LIST, params, DynamicResponse.class);
    }

    public void addDoctorDynamic(Context context, Handler handler, int what, String content, String imgs, String patientIds) {
        // imgs and patientIds are single strings, so the caller joins several values before
        // sending.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("content", content);
        params.set("imgs", imgs);
        params.set("patientIds", patientIds);
        post(context, handler, what, Constants.ADD_DOCTOR_DYNAMIC, params, BaseResponse.class);
    }

    public void deleteDoctorDynamic(Context context, Handler handler, int what, String id) {
        // Sends one id and reads a BaseResponse.
        MyRequestParams params = newParams(context, JumpHelper.method.getToken());
        params.set("id", id);
        post(context, handler, what, Constants.DELETE_DOCTOR_DYNAMIC, params, BaseResponse.class);
    }
}
