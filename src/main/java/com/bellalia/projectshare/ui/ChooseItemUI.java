/*
 * An activity that loads a list of choices from the server and reports the tapped one to observers
 * before closing. onCreate binds views, then runs initActivity, initView and init in that order.
 * init reads the title, id and "from" extras and posts to the server through executeTask. The
 * response is parsed into mItems, which ConstantAdapter shows, and a tap sends the Item through
 * mObserverUtil. The Override_ methods are hooks that subclasses replace to change the URL,
 * parameters, parsing, tap handling and message id.
 */
package com.bellalia.projectshare.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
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
import com.bellalia.dgroupdoctor.http.bean.ChooseOrganization2Bean;
import com.bellalia.dgroupdoctor.ui.account.InputChooseAreaActivity;
import com.bellalia.dgroupdoctor.utils.ExitSelHospital;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseItemUI extends BaseActivity {
    
    private static final String TAG = ChooseItemUI.class.getSimpleName();
    
    /**
     * Default message id sent with the chosen item; a subclass can report under another id through
     * Override__getObserverMsgId.
     */
    public static final int observer_msg_choose = 0;
    
    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    public static final String EXTRA_ID    = "EXTRA_ID";
    
    /**
     * Sent as the "id" request parameter; it stays null when the intent has no EXTRA_ID, and null
     * is then put into the map.
     */
    protected String extra_id                 = null;
    protected String extra_title              = "";
    protected boolean extra_next              = false;
    
    /**
     * These fields are null when the layout lacks the view, but init and setTitle call methods on
     * bottom_Button and the title view without a check, so the layout used must contain them.
     */
    @Nullable
    @Bind(R.id.bottom_Button)
    Button bottom_Button;
    
    @Nullable
    @Bind(R.id.ui_choose_item_title)
    TextView ui_choose_item_title;
    
    @Nullable
    @Bind(R.id.ui_choose_item_list_view)
    ListView mListView;
    protected ConstantAdapter mAdapter;
    /**
     * Shared by the network callback and the adapter: it is cleared and refilled on each
     * successful response before the adapter is notified.
     */
    protected List<Item> mItems = new ArrayList<Item>();
    
    
    /**
     * Any non-empty "from" extra shows bottom_Button; a null or empty one hides it.
     */
    protected String from ;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_choose_item);
        ButterKnife.bind(this);
        
        ExitSelHospital.getInstance().addActivity(this);
        // initActivity runs first so subclasses can prepare state; init must run after initView
        // because the response path calls notifyDataSetChanged on the mAdapter created there.
        initActivity();
        
        initView();
        init();
        
        Log.e(TAG, "onCreate():extra_title:" + extra_title);
        Log.e(TAG, "onCreate():extra_id:" + extra_id);
        
    }
    
    /**
     * Empty hook for subclasses, called before any view setup.
     */
    public void initActivity(){
        
    }
    
    protected void initView() {
        
        mAdapter = new ConstantAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                
                // getItemAtPosition goes through the adapter's getItem, so this is the Item held
                // in mItems at that position.
                Item item = (Item) parent.getItemAtPosition(position);
                Override__onItemClick(item);
            }
        });
    }
    
    /**
     * 初始化方法，在initView()后调用，方便继承于此类的子类进行自定义
     */
    @Deprecated
    protected void init() {
        // A missing EXTRA_TITLE makes extra_title null; setTitle then only logs and still sets the
        // text.
        if(getIntent() != null) {
            extra_title = getIntent().getStringExtra(EXTRA_TITLE);
            extra_id = getIntent().getStringExtra(EXTRA_ID);
            from = getIntent().getStringExtra("from");
        }
        if (!TextUtils.isEmpty(from)) {
            bottom_Button.setVisibility(View.VISIBLE);
        }else {
            bottom_Button.setVisibility(View.GONE);
        }
        setTitle(extra_title);
        // If Override__getUrl returns null, executeTask returns early and the list stays empty.
        executeTask(Override__getUrl());
    }
    
    protected void setTitle(String title) {
        extra_title = title;
        
        // Both checks only log and do not return, so setText runs in either case.
        if (this.extra_title == null) {
            Log.e(TAG, "this.extra_title == null");
        }
        
        if (ui_choose_item_title == null) {
            Log.e(TAG, "ui_choose_item_title == null");
        }
        
        ui_choose_item_title.setText(extra_title);
    }
    
    //打开页面
    public static void openUI(Activity ui, String title, String id) {
        // The intent carries no "from" extra, so a screen opened this way hides the bottom button.
        Intent intent = new Intent(ui.getApplicationContext(), ChooseItemUI.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_ID, id);
        ui.startActivity(intent);
    }

    @Nullable
    @OnClick(R.id.ui_choose_item_back)
    void onClick_ui_choose_item_back() {
        finish();
    }
    
    @Nullable
    @OnClick(R.id.bottom_Button)
    void onbottom_Button() {
        // Opens InputChooseAreaActivity with no extras and leaves this screen open underneath.
        Intent mIntent = new Intent(ChooseItemUI.this, InputChooseAreaActivity.class);
        startActivity(mIntent);
    }

    public static class Item implements Serializable{
        private static final long serialVersionUID = 1L;
        
        /**
         * Handlers in this document fill only parentID, id and name; the other fields keep their
         * defaults unless a subclass sets them.
         */
        public boolean isRoot = false;
        public String parentID;
        public String id;
        public String name;
        public boolean isNext;
        public int type;

        public Object object;


        @Override
        public String toString() {
            return "isRoot:"+isRoot+",parentID:"+parentID+",id:"+id+",name:"+name+",isNext:"+isNext;
        }
    }
    
    protected class ConstantAdapter extends BaseAdapter {
        
        @Override
        public int getCount() {
            
            return mItems == null ? 0 : mItems.size();
        }
        
        @Override
        public Object getItem(int position) {
            
            return mItems == null ? null : mItems.get(position);
        }
        
        @Override
        public long getItemId(int position) {
            
            // The id is just the position, so ids change when the list reloads.
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            View v = null;
            if (mItems == null) {
                v = null;
            } else {
                // The row view is reused when possible and cast straight to TextView, so
                // row_constant_select's root must be a TextView.
                v = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.row_constant_select, parent, false);
                
                TextView _name = (TextView) v;
                
                Item item = mItems.get(position);
                _name.setText(item.name);
                
            }
            return v;
        }
    }
    
    protected void executeTask(String url) {
        
        Log.w(TAG, "url:" + url);
        
        if (url == null) {
            return;
        }
        
        mDialog.show();
        
        RequestQueue queue = VolleyUtil.getQueue(ui);
        // cancelAll(this) works with setTag(this) below: any earlier request from this activity is
        // dropped, so a stale response cannot overwrite the list.
        queue.cancelAll(this);
        StringRequest jsObjRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            
            @Override
            public void onResponse(String response) {
                
                mDialog.dismiss();
                
                Log.w(TAG, "result:" + response);
                
                // Clearing before parsing means the list holds only this response's items, and a
                // failed parse or error code leaves it empty.
                mItems.clear();

                Override_handlerHttpData(response);
                mAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            
            @Override
            public void onErrorResponse(VolleyError error) {
                
                mDialog.dismiss();
                
                // On a network error mItems is not touched, so the earlier list stays visible.
                ToastUtil.showToast(context, "http failed");
            }
        }) {
            
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                
                // Volley calls this while building the POST body, so the hook's values are read at
                // send time, not at queue time.
                Map<String, String> map = Override_getParams();
                
                return map;
            }
        };
        
        // 10秒超时，不重试
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0.0F));
        
        jsObjRequest.setTag(this);
        queue.add(jsObjRequest);
    }
    
    protected String Override__getUrl() {
        String url = Constants.check_getHospitals;
        Log.w(TAG, "Override__getUrl():"+url);
        return url;
    }
    
    protected Map<String, String> Override_getParams() {
        
        Map<String, String> map = new HashMap<String, String>();
        
        // The access token comes from UserSp, with "" as the fallback.
        map.put("access_token", UserSp.getInstance(getApplicationContext()).getAccessToken(""));
        map.put("id", extra_id);
        
        return map;
    }
    
    protected void Override_handlerHttpData(String response) {
        
        // If parseObject yields null, no toast appears and the list stays empty.
        ChooseOrganization2Bean bean = GJson.parseObject(response, ChooseOrganization2Bean.class); 
        if (bean != null) {
            // A resultCode of 1 is treated as success; any other code shows the server's
            // resultMsg.
            if (bean.resultCode == 1) {
                
                Log.w(TAG, "result:" + response);
                
              if (bean.data != null) {
                    for (ChooseOrganization2Bean.Data data : bean.data) {
                        
                        Item item = new Item();
                        
                        // String.valueOf turns country into text, e.g. 3 becomes "3".
                        item.parentID = String.valueOf(data.country);
                        item.id = data.id;
                        item.name = data.name;
                        
                        mItems.add(item);
                    }
                }
            } else {
                ToastUtil.showToast(context, bean.resultMsg);
            }
        }
    }
    
    protected void Override__onItemClick(Item item) {
        // A null item is ignored; otherwise the item is sent to observers and the screen closes,
        // so each pick ends the activity.
        if(item != null) {
            Log.w(TAG, "Override__onItemClick():item.toString():"+item.toString());
            
            mObserverUtil.sendObserver(ui, Override__getObserverMsgId(), item);
            
            finish();
        }
    }
    
    protected int Override__getObserverMsgId() {
        return observer_msg_choose;
    }
    
}
