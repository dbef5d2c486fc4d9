/*
 * Opens a pharmacy chat screen for the current user. getChatId posts the user's session token,
 * user id and the drug store id to the GET_GROUP_INFO endpoint. When the result code is 1, it
 * launches a chat activity by explicit package and class name and passes along the returned group
 * id and name. Any other code shows the server's message as a toast.
 */
package com.bellalia.mediecinelibraryrealize.utils;

import android.app.Activity;
import android.content.Intent;

import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.net.HttpManager;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.mediecinelibraryrealize.entity.ChatInfoResult;

import java.util.ArrayList;
import java.util.HashMap;

public class ImActivityUtils {

    /**
     * Passes no origin, so the chat opens with its from extra set to "medicineDetail".
     */
    public static void jumpImActivity(Activity context, String drugStoreId) {
        getChatId(context, drugStoreId);
    }

    public static void jumpImActivity(Activity context, String drugStoreId, String from) {
        getChatId(context, drugStoreId, from);
    }

    /**
     * orderType is a varargs slot used as an optional origin, and only its first element is read.
     */
    private static void getChatId(final Activity context, String drugStoreId, final String... orderType){
        HashMap<String, String> interfaces = new HashMap<String, String>();
        String access_token = UserInfo.getInstance(context).getSesstion();
        String userId = UserInfo.getInstance(context).getId();

        interfaces.put("access_token", access_token);
        interfaces.put("drugStoreId", drugStoreId);
        interfaces.put("userId", userId);
        new HttpManager<Result>()
                .post(context, Constants.GET_GROUP_INFO,
                        ChatInfoResult.class, interfaces,
                        new HttpManager.OnHttpListener<Result>() {
                            @Override
                            public void onSuccess(Result response) {
                                // Responses that are null or of any other type are dropped without
                                // feedback.
                                if (response != null && response instanceof ChatInfoResult) {
                                    ChatInfoResult result = (ChatInfoResult) response;
                                    if (result.getResultCode() == 1) {
                                        Intent intent = new Intent();
                                        // The target is named by strings for another package, so
                                        // it is resolved only at run time; renaming that class
                                        // there breaks this launch without a compile error.
                                        intent.setClassName("com.bellalia.dgrouppatient", "com.bellalia.im.httppolling.activities.Patient2DrugStoreChatActivity");
                                        intent.putExtra("intent_extra_group_id", result.getData().getGroup().getGid());
                                        intent.putExtra("intent_extra_group_name", result.getData().getGroup().getGname());

                                        if (orderType != null && orderType.length > 0){
                                            intent.putExtra("intent_extra_group_from", orderType[0]);
                                        }else {
                                            intent.putExtra("intent_extra_group_from", "medicineDetail");
                                        }
                                        // Started for a result with request code 104, which the
                                        // calling Activity's onActivityResult must match.
                                        context.startActivityForResult(intent, 104);
                                    } else {
                                        ToastUtil.showToast(context, result.getResultMsg());
                                    }
                                }
                            }

                            @Override
                            public void onSuccess(ArrayList<Result> response) {

                            }

                            @Override
                            public void onFailure(Exception e, String errorMsg, int s) {
                                // Network or parsing failures show the error message from
                                // HttpManager as a toast.
                                ToastUtil.showToast(context, errorMsg);
                            }
                        }, false, 1);
    }
}
