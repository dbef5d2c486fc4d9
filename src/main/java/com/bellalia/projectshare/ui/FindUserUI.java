/*
 * An activity that searches the server for a user by the number typed in. init reads the title and
 * findUserType from the intent, sets the title and picks the input hint. The ok button stores the
 * typed text and posts it, with the access token and type, to Constants.user_search. On success
 * with a user, type 3 opens DoctorInfoActivity marked "notfriend" and type 1 opens
 * AddFriendActivity, while other types open nothing. A missing data or user shows a "not found"
 * toast.
 */
package com.bellalia.projectshare.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.json.GJson;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.http.bean.FindUser2Bean;
import com.bellalia.dgroupdoctor.http.bean.SelfProfile2Bean;
import com.bellalia.dgroupdoctor.ui.circle.DoctorInfoActivity;
import com.bellalia.im.activities.AddFriendActivity;

import java.util.HashMap;
import java.util.Map;

public class FindUserUI extends BaseActivity {
    
    private static final String TAG = FindUserUI.class.getSimpleName();
    
    public static final String key_title = "key_title";
    public static final String key_findUserType = "key_findUserType";
    
    @Nullable
    @Bind(R.id.ui_find_user_title)
    TextView ui_find_user_title;
    
    @Nullable
    @Bind(R.id.ui_find_user_editText)
    EditText ui_find_user_editText;
    
    
    /**
     * Set from the edit field on each ok tap and read later by getParams, so the request carries
     * the text from the moment of the tap.
     */
    protected String title = null;
    protected String text = null;
    /**
     * Stays 0 when the extra is absent; 1 and 3 choose the hint and the result screen, and the
     * value is sent as "userType".
     */
    protected int findUserType = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_find_user);
        ButterKnife.bind(this);
        
        init();
    }
    
    protected void init() {
        Intent it = getIntent();
        
        if(it != null) {
            Bundle bundle = it.getExtras();
            if(bundle != null) {
                title = bundle.getString(key_title);
                // getInt returns 0 for a missing key, so the layout's hint stays and a found user
                // opens no screen.
                findUserType = bundle.getInt(key_findUserType);
            }
        }
        
        Log.w(TAG, "title:"+title);
        Log.w(TAG, "findUserType:"+findUserType);
        
        setTitle(title);
        
        if(findUserType == 1) { // 加好友
            ui_find_user_editText.setHint("请输入对方手机号");
        } else if(findUserType == 3) {
            // The hint asks for a doctor number or phone number; any type other than 1 or 3 keeps
            // the layout's own hint.
            ui_find_user_editText.setHint("请输入医生号或者手机号");
        }
    }
    
    protected void setTitle(String title) {
        this.title = title;
        ui_find_user_title.setText(title);
    }

    public static void openUI(Context context, String title, int findUserType) {
        Intent intent = new Intent(context, FindUserUI.class);
        // NEW_TASK is needed because the context may not be an Activity, and starting an activity
        // from a non-Activity context requires it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        intent.putExtra(key_title, title);
        intent.putExtra(key_findUserType, findUserType);
        
        context.startActivity(intent);
    }

    @Nullable
    @OnClick(R.id.ui_find_user_back)
    void onClick_ui_find_user_back() {
        finish();
    }
    
    @Nullable
    @OnClick(R.id.ui_find_user_ok)
    void onClick_ui_find_user_ok() {
        text = ui_find_user_editText.getText().toString();
        executeTask(Constants.user_search);
    }

    protected void executeTask(String url) {
        
        Log.w(TAG, "url:" + url);
        
        if (url == null) {
            return;
        }
        
        mDialog.show();
        
        RequestQueue queue = VolleyUtil.getQueue(ui);
        // cancelAll(this) with setTag(this) drops any pending search, so only the latest tap's
        // response can open a screen.
        queue.cancelAll(this);
        StringRequest jsObjRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            
            @Override
            public void onResponse(String response) {
                
                mDialog.dismiss();
                
                Log.w(TAG, "result:" + response);
                
                FindUser2Bean bean = GJson.parseObject(response, FindUser2Bean.class);
                if(bean != null) {
                    
                    if(bean.resultCode == 1) { 
                        
                        
                        SelfProfile2Bean.Data data = bean.data;
                        if(data != null) {
                            User user = data.user;
                            if(user != null) {
                                
                                // Type 3 passes the signed-in user id (default "") and the found
                                // user's id; type 1 passes the whole User to AddFriendActivity.
                                if(findUserType == 1 || findUserType == 3) {
                                    if (findUserType == 3) {
                                        DoctorInfoActivity.openUI(context,UserSp.getInstance(context).getUserId(""),user.getUserId(),"notfriend");
                                    }else {
                                        AddFriendActivity.openUI(context, user);
                                    }
                                }
                            } else {
                                ToastUtil.showToast(context, "没找着");
                            }
                        } else {
                            ToastUtil.showToast(context, "没找着");
                        }
                    } else {
                        // Any resultCode other than 1 shows the server message; a null bean shows
                        // nothing.
                        ToastUtil.showToast(context, bean.resultMsg);
                    }
                }
            }
        }, new Response.ErrorListener() {
            
            @Override
            public void onErrorResponse(VolleyError error) {
                
                // The dialog is dismissed on both the success and the error path.
                mDialog.dismiss();
                
                ToastUtil.showToast(context, "http failed");
            }
        }) {
            
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                
                Map<String, String> map = new HashMap<String, String>();
                
                map.put("access_token", UserSp.getInstance(getApplicationContext()).getAccessToken(""));
                map.put("telephone", text);
                // The type is sent as decimal text, e.g. 3 becomes "3".
                map.put("userType", String.valueOf(findUserType));
                
                return map;
            }
        };
        
        // 10秒超时，不重试
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0.0F));
        
        jsObjRequest.setTag(this);
        queue.add(jsObjRequest);
    }
}
