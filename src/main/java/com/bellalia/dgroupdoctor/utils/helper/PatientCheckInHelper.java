/*
 * Runs the patient check-in requests (list pages, record detail, state change, settings read and
 * write) through HttpComm and routes each reply to one of three listeners. Each request method
 * passes the shared handler and its request code to the client, and handleMessage switches on
 * msg.what. One instance is kept in the static helper field: the getHelper overloads create it on
 * first use and fill each listener slot only while it is empty, and onDestory clears the list, the
 * listeners and the singleton. The values saved by changeState and modifyCheckInSetting are read
 * back when their replies arrive, so they must be set before the request goes out.
 */
package com.bellalia.dgroupdoctor.utils.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.entity.CheckInList;
import com.bellalia.dgroupdoctor.http.HttpComm;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.CheckInDetailResponse;
import com.bellalia.dgroupdoctor.http.bean.PatientCheckInGetSettingResponse;
import com.bellalia.dgroupdoctor.http.bean.PatientCheckInResponse;
import com.bellalia.dgroupdoctor.http.bean.PatientCheckInSettingResponse;
import com.bellalia.dgroupdoctor.utils.PatientCheckInListener;

import java.util.ArrayList;
import java.util.List;

public class PatientCheckInHelper {
    /**
     * Request codes are sent with each call and read back as msg.what, so each must be distinct.
     */
    public static final int CHECK_IN_LIST = 1;
    public static final int CHECK_IN_DETAIL = 2;
    public static final int CHANGE_STATE = 3;
    public static final int GET_CHECK_IN_SETTING = 4;
    public static final int MODIFY_CHECK_IN_SETTING = 5;
    /**
     * The single shared instance, set by getHelper or setHelper and cleared by onDestory.
     */
    public static PatientCheckInHelper helper;
    private HttpComm client;
    private PatientCheckInListener.CheckInList checkInListener;
    private PatientCheckInListener.CheckInDetail checkInDetailListener;
    private PatientCheckInListener.CheckInSetting checkInSettingListener;
    private Activity context;
    /**
     * Rows from every successful non-empty list page, appended in arrival order. CHANGE_STATE
     * replies index into this list by position.
     */
    private List<CheckInList> list;
    private int position;//签到状态改变的item项
    private int state;//签到状态
    private int settingState;//设置修改后的状态
    /**
     * The no-argument constructor binds this Handler to the Looper of the thread that builds the
     * helper, so all listener callbacks run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CHECK_IN_LIST:
                    // When arg1 is 1, obj should hold the typed response. Any other arg1 means obj
                    // is an error String that goes straight to onFailed.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null && msg.obj instanceof PatientCheckInResponse) {
                            PatientCheckInResponse response = (PatientCheckInResponse) msg.obj;
                            // A successful reply always reaches onListData, even when its data is
                            // null or empty, and then breaks past the data_failed fallback. A null
                            // or wrongly typed obj, or an unsuccessful response, falls through to
                            // that fallback.
                            if (response.isSuccess()) {
                                if (response.getData() != null && !response.getData().isEmpty()) {
                                    if (list == null) {
                                        list = new ArrayList<>();
                                    }
                                    list.addAll(response.getData());
                                }
                                checkInListener.onListData(response.getData());
                                break;
                            }
                        }
                        checkInListener.onFailed(context.getResources().getString(R.string.data_failed));
                    } else {
                        checkInListener.onFailed((String) msg.obj);
                    }
                    break;
                case CHECK_IN_DETAIL:
                    if (msg.arg1 == 1) {
                        if (msg.obj != null && msg.obj instanceof CheckInDetailResponse) {
                            CheckInDetailResponse response = (CheckInDetailResponse) msg.obj;
                            // Detail also needs non-null data. A successful reply with no data is
                            // reported as data_failed.
                            if (response.isSuccess() && response.getData() != null) {

                                checkInDetailListener.loadData(response.getData());
                                break;
                            }
                        }
                        checkInDetailListener.onFailed(context.getResources().getString(R.string.data_failed));
                    } else {
                        checkInDetailListener.onFailed((String) msg.obj);
                    }
                    break;
                case CHANGE_STATE:
                    if (msg.arg1 == 1) {
                        if (msg.obj != null && msg.obj instanceof BaseResponse) {
                            BaseResponse response = (BaseResponse) msg.obj;
                            if (response != null) {
                                // The row is updated only on success and when position is inside
                                // the list. For example, position 5 with 3 rows skips the update
                                // and onChangeList.
                                if (response.isSuccess() && list != null && !list.isEmpty() && list.size() > position) {
                                    CheckInList info = list.get(position);
                                    info.setStatus(state);
                                    checkInListener.onChangeList(list);
                                }
                                // The detail listener gets the success flag and the requested
                                // state whether or not a list row changed.
                                checkInDetailListener.changeState(response.isSuccess(), state);
                                break;
                            }
                        }
                        checkInDetailListener.onFailed(context.getResources().getString(R.string.data_failed));
                    } else {
                        checkInDetailListener.onFailed((String) msg.obj);
                    }
                    break;
                case GET_CHECK_IN_SETTING:
                    if (msg.arg1 == 1) {
                        if (msg.obj != null && msg.obj instanceof PatientCheckInGetSettingResponse) {
                            PatientCheckInGetSettingResponse response = (PatientCheckInGetSettingResponse) msg.obj;
                            if (response.isSuccess()) {
                                //服务端返回0时回调1，其他值回调0
                                checkInSettingListener.getCheckInSetting(response.getData() != 0 ? 0 : 1);
                                break;
                            }
                        }
                        checkInSettingListener.onFailed(context.getResources().getString(R.string.data_failed));
                    } else {
                        checkInSettingListener.onFailed((String) msg.obj);
                    }
                    break;
                case MODIFY_CHECK_IN_SETTING:
                    if (msg.arg1 == 1) {
                        if (msg.obj != null && msg.obj instanceof PatientCheckInSettingResponse) {
                            PatientCheckInSettingResponse response = (PatientCheckInSettingResponse) msg.obj;
                            if (response != null) {
                                // Reports the UI value saved before the request, not a value from
                                // the server.
                                checkInSettingListener.modifyCheckInSetting(response.isSuccess(), settingState);
                                break;
                            }
                        }
                        checkInSettingListener.onFailed(context.getResources().getString(R.string.data_failed));
                    } else {
                        checkInSettingListener.onFailed((String) msg.obj);
                    }
                    break;
            }
        }
    };

    /**
     * Leaves list null. The handler creates it on the first non-empty page.
     */
    public PatientCheckInHelper(Activity c) {
        context = c;
        client = HttpCommClient.getInstance();
    }

    public PatientCheckInHelper(Activity c, PatientCheckInListener.CheckInList listener) {
        context = c;
        client = HttpCommClient.getInstance();
        checkInListener = listener;
        list = new ArrayList<>();
    }

    /**
     * Only the first caller's context is kept. The listener is attached only if the helper holds
     * no list listener yet.
     */
    public static PatientCheckInHelper getHelper(Activity context, PatientCheckInListener.CheckInList listener) {
        if (helper == null) {
            synchronized (PatientCheckInHelper.class) {
                if (helper == null) {
                    helper = new PatientCheckInHelper(context, listener);
                }
            }
        }
        // A listener attached earlier stays until onCheckInListenerDestory or onDestory clears it,
        // so a later caller's listener is ignored.
        if (helper.checkInListener == null) {
            helper.checkInListener = listener;
        }
        return helper;
    }

    public static PatientCheckInHelper getHelper(Activity context, PatientCheckInListener.CheckInDetail listener) {
        // A helper first created here has no list listener and a null list.
        setHelper(context);
        helper.initDetialListener(listener);
        return helper;
    }

    public static PatientCheckInHelper getHelper(Activity context, PatientCheckInListener.CheckInSetting listener) {
        setHelper(context);
        helper.initSettingListener(listener);
        return helper;
    }

    public static void setHelper(Activity context) {
        if (helper == null) {
            synchronized (PatientCheckInHelper.class) {
                if (helper == null) {
                    helper = new PatientCheckInHelper(context);
                }
            }
        }
    }

    /**
     * The first listener wins. Another screen's listener is ignored until onDetailListenerDestory
     * empties the slot.
     */
    public void initDetialListener(PatientCheckInListener.CheckInDetail listener) {
        if (checkInDetailListener == null) {
            checkInDetailListener = listener;
        }
    }

    public void initSettingListener(PatientCheckInListener.CheckInSetting listener) {
        if (checkInSettingListener == null) {
            checkInSettingListener = listener;
        }
    }

    public void getListData(int page) {
        // Replies are appended to list, so reloading from the first page without resetList keeps
        // the earlier rows in front.
        client.getPatientCheckIn(context, handler, CHECK_IN_LIST, page);
    }

    public void getDetail(String recordId) {
        client.getPatientCheckInDetail(context, handler, CHECK_IN_DETAIL, recordId);
    }

    public void changeState(int position, int state, String recordId) {
        // Position and state are stored before the request because the CHANGE_STATE reply uses
        // them. A second call before the first reply overwrites them.
        this.position = position;
        this.state = state;
        client.changePatientCheckInState(context, handler, CHANGE_STATE, recordId, state);
    }

    public void getCheckInSetting() {
        client.getCheckInSetting(context, handler, GET_CHECK_IN_SETTING);
    }

    public void modifyCheckInSetting(int state) {
        // Kept so the reply can report the UI value through modifyCheckInSetting.
        settingState = state;
        // The UI index (0 = send, 1 = don't) is sent in the server's form, as getCheckInSetting reads it.
        client.modifyCheckInSetting(context, handler, MODIFY_CHECK_IN_SETTING, state == 0 ? 1 : 0);
    }

    /**
     * 清空集合
     */
    public void resetList() {
        if (list != null && !list.isEmpty()) {
            list.clear();
        }
    }

    /**
     * 清空集合，释放列表和设置的监听以及单例
     */
    public void onDestory() {
        // The detail listener slot is not cleared here. onDetailListenerDestory clears it.
        resetList();
        onCheckInListenerDestory();
        onSettingListenerDestory();
        list = null;
        // With helper null, the next getHelper or setHelper call builds a new instance with the
        // new context.
        helper = null;
    }

    public void onCheckInListenerDestory() {
        if (checkInListener != null) {
            checkInListener = null;
        }
    }

    public void onDetailListenerDestory() {
        if (checkInDetailListener != null) {
            checkInDetailListener = null;
        }
    }

    public void onSettingListenerDestory() {
        if (checkInSettingListener != null) {
            checkInSettingListener = null;
        }
    }
}
