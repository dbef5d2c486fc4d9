/*
 * Shows and saves per-contact settings for a patient friend passed in the launching intent under
 * "friend": blacklist, message-blocking and collection switches, plus the friend's tag list.
 * initData copies the friend's flags into fields (1 meaning off, 2 on), and initView reflects them
 * in the switches and keeps the fields in step as the user toggles. Leaving by the back key, the
 * back button or the set button posts all four flags through setProfile; on result code 1 the
 * updated friend is stored locally, and in every outcome the screen then finishes, or brings
 * MainActivity forward when the set button started the save. Tag edits come back through the
 * observer callback onEvent, and delete asks for confirmation, calls the delete endpoint and
 * returns delete_result 1 to the caller.
 */
package com.bellalia.dgroupdoctor.ui.patient;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.common.AppManager;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.Observer;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.UISwitchButton;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.DApplication;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.AllTagDao;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.db.UserTagDao;
import com.bellalia.dgroupdoctor.entity.AllTag;
import com.bellalia.dgroupdoctor.entity.ObserverUserTagBean;
import com.bellalia.dgroupdoctor.entity.UserTag;
import com.bellalia.dgroupdoctor.ui.MainActivity;
import com.bellalia.dgroupdoctor.ui.account.DeleteFriend;
import com.bellalia.dgroupdoctor.utils.volley.ObjectResult;
import com.bellalia.dgroupdoctor.utils.volley.StringJsonObjectRequest;
import com.bellalia.im.db.ChatMsgDao;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.db.LatestMsgEntityDao;
import com.bellalia.im.entity.Friend;
import com.bellalia.im.model.ObserverManager;
import com.bellalia.projectshare.ui.UserTagManagerUI;

import java.util.HashMap;
import java.util.List;

public class PatientPersonalDataSetActivity extends BaseActivity implements View.OnClickListener, Observer {

    /**
     * The view fields are nullable because the layout lookup is optional, but initView and onEvent
     * call the switches and label directly, so the layout has to contain these ids.
     */
    @Nullable
    @Bind(R.id.back_step_btn)
    Button btn_back;
    @Nullable
    @Bind(R.id.set_button)
    ImageButton set_button;
    @Nullable
    @Bind(R.id.delete_btn)
    Button delete_button;
    @Nullable
    @Bind(R.id.patient_personal_data_set_collection)
    UISwitchButton set_collection;
    @Nullable
    @Bind(R.id.patient_block_message)
    UISwitchButton block_message;
    @Nullable
    @Bind(R.id.join_the_blacklist)
    UISwitchButton join_the_blacklist;
    @Nullable
    @Bind(R.id.patient_no_disturb)
    UISwitchButton patient_no_disturb;
    @Nullable
    @Bind(R.id.patient_personal_data_label)
    TextView patient_personal_data_label;

    /**
     * Server flags for the friend, each 1 for off and 2 for on; topNews has no switch here and is
     * sent back as loaded.
     */
    private int defriend, topNews, messageMasking, collection;
    private Friend friend;

    protected ProgressDialog mProgressDialog;

    /**
     * Set by the set button; setProfile's callbacks then bring MainActivity forward instead of
     * finishing.
     */
    private boolean returnHome = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_personal_data_set);
        ButterKnife.bind(this);
        // initData must run before initView, which reads friend and the flag fields it fills.
        initData();
        initView();
        // Registers for callbacks from UserTagManagerUI so tag edits reach onEvent; removed again
        // in onDestroy.
        mObserverUtil.addObserver(UserTagManagerUI.class, this);
    }

    private String friendUserId;
    private String ownerId;

    private void initData() {
        // A missing extra leaves friend and the ids null and every flag at 0.
        friend = (Friend) getIntent().getSerializableExtra("friend");
        if (friend != null) {
            friendUserId = friend.getUserId();
            ownerId = friend.getOwnerId();
            // A stored 0 counts as unset and becomes 1 (off): getDefriend() 0 gives 1, while 2
            // stays 2. The same mapping follows for each flag.
            if (friend.getDefriend() == 0) {
                defriend = 1;
            } else {
                defriend = friend.getDefriend();
            }
            if (friend.getTopNews() == 0) {
                topNews = 1;
            } else {
                topNews = friend.getTopNews();
            }
            if (friend.getMessageMasking() == 0) {
                messageMasking = 1;
            } else {
                messageMasking = friend.getMessageMasking();
            }
            if (friend.getCollection() == 0) {
                collection = 1;
            } else {
                collection = friend.getCollection();
            }
        }
    }

    private void initView() {
        // A value other than 1 or 2 leaves the switch in its layout default.
        if (defriend == 1) {
            join_the_blacklist.setChecked(false);
        } else if (defriend == 2) {
            join_the_blacklist.setChecked(true);
        }
        // The listener is attached after setChecked, so the initial state does not pass through
        // it; each later toggle rewrites the field that setProfile sends.
        join_the_blacklist.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    defriend = 2;
                } else {
                    defriend = 1;
                }
            }
        });
        if (messageMasking == 1) {
            block_message.setChecked(false);
        } else if (messageMasking == 2) {
            block_message.setChecked(true);
        }
        block_message.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    messageMasking = 2;
                } else {
                    messageMasking = 1;
                }
            }
        });
        if (collection == 1) {
            set_collection.setChecked(false);
        } else if (collection == 2) {
            set_collection.setChecked(true);
        }
        set_collection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    collection = 2;
                } else {
                    collection = 1;
                }
            }
        });

        // Joins stored tag names with commas, e.g. [a, b, c] gives "a,b,c"; an empty list sets an
        // empty label, and a null list leaves the layout text.
        String tag = "";
        List<UserTag> userTags = UserTagDao.getInstance().getUserTag(friend.getUserId());
        if (userTags != null) {
            for (int i = 0; i < userTags.size(); i++) {
                if (i == 0) {
                    tag = tag + userTags.get(i).getTagName();
                } else {
                    tag = tag + "," + userTags.get(i).getTagName();
                }
            }

            patient_personal_data_label.setText(tag);
        }

    }

    @Override
    public void onEvent(Object observer, int what, int arg1, int arg2, Object message) {
        // Only events from UserTagManagerUI with what 1 are handled, and message must then be an
        // ObserverUserTagBean for the cast to succeed.
        if (observer != null && observer.getClass() == UserTagManagerUI.class) {
            if (what == 1) {
                ObserverUserTagBean bean = (ObserverUserTagBean) message;
                if (bean != null) {
                    String userId = String.valueOf(bean.destUserId);
                    //删除数据
                    UserTagDao.getInstance().deleteByUserId(userId);
                    // The user's old tags were just deleted, so the loop stores exactly the new
                    // set, each as user type 1, and also records every name in the all-tag table;
                    // tagss collects the label text.
                    String tagss = "";
                    for (String tagName : bean.tagNames) {
                        tagss = tagss + tagName + ",";
                        UserTag tag = new UserTag();
                        tag.setTagName(tagName);
                        tag.setUserId(userId);
                        tag.setUserType(1);
                        UserTagDao.getInstance().createUserTagDao(tag);
                        AllTag atag = new AllTag();
                        atag.setTagName(tagName);
                        AllTagDao.getInstance().createOrUpdateAllTag(atag);
                    }

                    // Each name appends a trailing comma, so a non-empty result has one to strip:
                    // [a, b] builds "a,b," and becomes "a,b". No tags leave the empty string.
                    if (tagss.contains(",")) {
                        tagss = tagss.substring(0, tagss.length() - 1);
                    }
                    patient_personal_data_label.setText(tagss);
                }
            }
        }
    }


    @Nullable
    @OnClick(R.id.back_step_btn)
    void onBackStepBtnClicked() {
        // Saves the current flags; setProfile leaves the screen once the request ends.
        setProfile(friend.getUserId(), defriend, topNews, messageMasking, collection);
    }

    @Nullable
    @OnClick(R.id.set_button)
    void onSetBtnClicked() {
        // Set before setProfile so its callbacks bring MainActivity forward instead of finishing.
        returnHome = true;
        setProfile(friend.getUserId(), defriend, topNews, messageMasking, collection);
    }

    @Nullable
    @OnClick(R.id.delete_btn)
    void onDeleteBtnClicked() {
        showDeleteDialog();
    }


    @Nullable
    @OnClick(R.id.patient_personal_data_label_layout)
    void onLabelLayoutClicked() {
        // The tag editor reports its result back through onEvent, which rewrites the stored tags
        // and this label.
        int srcUserType = 3;
        int destUserType = friend.getUserType();
        UserTagManagerUI.openUI(context, srcUserType, destUserType, friend.getUserId());
    }

    @Nullable
    @OnClick(R.id.patient_clear_message_history_layout)
    void onClearMessageLayoutClicked() {
        // The toast depends only on the chat-record deletion. friendUserId must be a decimal
        // integer string, since Integer.valueOf parses it to key the latest-message entry.
        boolean isSuccess = ChatMsgDao.getInstance().deleteMsgRecord(friendUserId, ownerId, context);
        LatestMsgEntityDao.getInstance().deleteLatestMsgEntity(Integer.valueOf(friendUserId));
        ObserverManager.getInstance().notifyNewMsg(null, true);
        if(isSuccess){
            Toast.makeText(context,"删除成功",Toast.LENGTH_LONG).show();
        }
    }

    @Nullable
    @OnClick(R.id.patient_recommend_to_layout)
    void onRecommendToClicked() {

    }

    @Override
    public void onClick(View v) {

    }

    //保存设置
    public void showSetDialog() {
        // Confirming saves through setProfile; cancelling closes the screen without saving.
        new AlertDialog.Builder(PatientPersonalDataSetActivity.this).setMessage(getString(R.string.sure_save_set))
                .setPositiveButton(getString(R.string.sure),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setProfile(friend.getUserId(), defriend, topNews, messageMasking, collection);
                            }
                        }
                )
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .show();
    }

    /**
     * The parameters shadow the fields and are final, so the success listener stores the values
     * that were actually sent, not any toggles made while the request was pending.
     */
    private void setProfile(String userId, final int defriend, final int topNews, final int messageMasking, final int collection) {
        // The progress dialog is cancelable, and cancelling it passes the request tag to
        // cancelAll.
        mProgressDialog = ProgressDialogUtil.init(PatientPersonalDataSetActivity.this, null, getString(R.string.please_wait), true);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelAll("deletefriend");
            }
        });
        ProgressDialogUtil.show(mProgressDialog);
        // setProfile and deleteFriend both tag their requests "deletefriend", so this call targets
        // a pending request from either one before the new one is queued.
        cancelAll("deletefriend");

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("toUserId", userId);
        params.put("defriend", String.valueOf(defriend));
        params.put("topNews", String.valueOf(topNews));
        params.put("messageMasking", String.valueOf(messageMasking));
        params.put("collection", String.valueOf(collection));


        // Token read from UserSp with "" as the fallback.
        params.put("access_token", UserSp.getInstance(DApplication.getInstance()).getAccessToken(""));

        StringJsonObjectRequest<Void> request = new StringJsonObjectRequest<Void>(PatientPersonalDataSetActivity.this
                , Constants.FRIEND_SETPROFILE
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogUtil.dismiss(mProgressDialog);
                ToastUtil.showErrorNet(PatientPersonalDataSetActivity.this);
                // A network failure still leaves the screen; the new flags are not written
                // locally.
                if (returnHome) {
                    AppManager.getAppManager().showActivity(MainActivity.class);
                } else {
                    finish();
                }
            }
        }, new StringJsonObjectRequest.Listener<Void>() {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                ProgressDialogUtil.dismiss(mProgressDialog);
                // Only result code 1 updates friend and persists it with createOrUpdateFriend; any
                // other code shows the server message, and a null result shows nothing, before
                // leaving the same way.
                if (result != null && result.getResultCode() == 1) {
                    friend.setDefriend(defriend);
                    friend.setTopNews(topNews);
                    friend.setMessageMasking(messageMasking);
                    friend.setCollection(collection);
                    FriendDao.getInstance().createOrUpdateFriend(friend);
                    if (returnHome) {
                        AppManager.getAppManager().showActivity(MainActivity.class);
                    } else {
                        finish();
                    }
                } else {
                    if (result != null) {
                        ToastUtil.showToast(PatientPersonalDataSetActivity.this, result.getResultMsg());
                    }
                    if (returnHome) {
                        AppManager.getAppManager().showActivity(MainActivity.class);
                    } else {
                        finish();
                    }
                }
            }
        }, Void.class, params);
        // 5000 ms timeout, no retries, backoff multiplier 1.0.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
        request.setTag("deletefriend");
        addDefaultRequest(request);
    }

    //删除好友
    public void showDeleteDialog() {
        // Confirming calls deleteFriend; cancelling only closes the dialog and keeps the screen
        // open.
        new AlertDialog.Builder(PatientPersonalDataSetActivity.this).setMessage(getString(R.string.sure_friend_delet))
                .setPositiveButton(getString(R.string.sure),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteFriend(friend.getUserId());
                            }
                        }
                )
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * userId is final because the success listener hands it to DeleteFriend.
     */
    private void deleteFriend(final String userId) {
        mProgressDialog = ProgressDialogUtil.init(PatientPersonalDataSetActivity.this, null, getString(R.string.please_wait), true);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelAll("deletefriend");
            }
        });
        ProgressDialogUtil.show(mProgressDialog);
        cancelAll("deletefriend");

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("toUserId", userId);
        params.put("access_token", UserSp.getInstance(DApplication.getInstance()).getAccessToken(""));

        StringJsonObjectRequest<Void> request = new StringJsonObjectRequest<Void>(PatientPersonalDataSetActivity.this
                , Constants.DELETE_FRIEND
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogUtil.dismiss(mProgressDialog);
                ToastUtil.showErrorNet(PatientPersonalDataSetActivity.this);
            }
        }, new StringJsonObjectRequest.Listener<Void>() {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                ProgressDialogUtil.dismiss(mProgressDialog);
                // On code 1 this shows the server message, removes the friend through
                // DeleteFriend, returns RESULT_OK with delete_result 1 and finishes; otherwise the
                // screen stays open, and a network error only shows a toast.
                if (result != null && result.getResultCode() == 1) {
                    ToastUtil.showToast(PatientPersonalDataSetActivity.this, result.getResultMsg());
                    DeleteFriend.getInstance(PatientPersonalDataSetActivity.this, userId).deleteFriend();
                    Intent intent = new Intent();
                    intent.putExtra("delete_result", 1);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (result != null) {
                    ToastUtil.showToast(PatientPersonalDataSetActivity.this, result.getResultMsg());
                }
            }
        }, Void.class, params);
        // 5000 ms timeout with one retry.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        request.setTag("deletefriend");
        addDefaultRequest(request);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key leaves only through setProfile's callbacks, after
        // the save request ends.
        setProfile(friend.getUserId(), defriend, topNews, messageMasking, collection);

    }

    @Override
    public void onDestroy() {
        // Pairs with the addObserver call in onCreate.
        mObserverUtil.removeObserver(UserTagManagerUI.class, this);
        super.onDestroy();
    }
}
