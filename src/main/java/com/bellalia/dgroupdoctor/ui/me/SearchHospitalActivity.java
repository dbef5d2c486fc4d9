/*
 * Lets the user search hospitals by name while typing. Each text change sends the trimmed query to
 * the hospital endpoint through Volley and cancels the previous request, and the reply is turned
 * into ChooseItemUI items in the shared hospitals list. showDataList then shows or hides the
 * result container, the list and the manual-entry prompt, depending on the query and the result
 * count. Tapping a result publishes that item through the base activity's observer utility and
 * closes the screen, while the prompt and the optional footer open manual area entry instead.
 * ButterKnife must bind the views before initView runs, because initView uses them straight away.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.json.GJson;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.SearchHospitalAdapter;
import com.bellalia.dgroupdoctor.http.bean.ChooseOrganization2Bean;
import com.bellalia.dgroupdoctor.ui.account.InputChooseAreaActivity;
import com.bellalia.dgroupdoctor.utils.ExitSelHospital;
import com.bellalia.projectshare.ui.ChooseItemUI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchHospitalActivity extends BaseActivity implements TextWatcher {

    @Nullable
    @Bind(R.id.search_edit)
    EditText mSearchEditText;
    @Nullable
    @Bind(R.id.search_content_container)
    View mSearchContainer;
    @Nullable
    @Bind(R.id.search_list)
    ListView mSearchListView;
    @Nullable
    @Bind(R.id.tag_name_tv)
    TextView tag_name_tv;
    private SearchHospitalAdapter mSearchHospitalAdapter;
    private InputMethodManager mInputMethodManager;
    private String from;
    /**
     * Filled by getAutoResponse and indexed by the item click handler; the adapter is built over
     * this same list, so list positions match its indices.
     */
    ArrayList<ChooseItemUI.Item> hospitals = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_hospital);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // from is only tested for emptiness: any non-empty extra adds the manual-entry footer
        // below the results.
        if (getIntent() != null) {
            from=getIntent().getStringExtra("from");
        }
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mSearchEditText.addTextChangedListener(this);
        // Stays hidden until a response arrives and showDataList picks a visibility.
        mSearchContainer.setVisibility(View.GONE);
        mSearchListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the list dismisses the keyboard; returning false passes the touch on to
                // the list, so scrolling and item clicks still work.
                mInputMethodManager.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
                return false;
            }
        });
        mSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // observer_msg_choose (1) is the message code sent with the chosen item; the
                // screen is then finished and the ExitSelHospital instance's exit is called.
                BellaLiaBaseActivity.mObserverUtil.sendObserver(ui, observer_msg_choose, hospitals.get(position));
                finish();
                ExitSelHospital.getInstance().exit();
            }
        });
        if (!TextUtils.isEmpty(from)){
            // This local view shadows the bound tag_name_tv field, so the footer is a separate
            // view from the prompt that showDataList toggles.
            TextView tag_name_tv = (TextView) LayoutInflater.from(this).inflate(R.layout.row_sort_patient_tag,
                    null);
            tag_name_tv.setHeight(100);
            tag_name_tv.setText("没有找到？手动输入所在医院名称");
            tag_name_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, InputChooseAreaActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
            mSearchListView.addFooterView(tag_name_tv);
        }
    }

    @Nullable
    @OnClick(R.id.cancel)
    void onClickedBack() {
        finish();
    }

    @Nullable
    @OnClick(R.id.tag_name_tv)
    void tag_name_tvClicked(){
        Intent intent = new Intent(context, InputChooseAreaActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(final CharSequence s, int start, int before, int count) {
        getAutoHospital(s);
    }

    public void getAutoHospital(final CharSequence s) {
        RequestQueue queue = VolleyUtil.getQueue(this);
        // Requests are tagged with this activity, so this drops any earlier query that is still
        // pending. Typing "ab" quickly cancels the request for "a" unless its reply has already
        // been delivered.
        queue.cancelAll(this);
        StringRequest request = new StringRequest(Request.Method.POST, Constants.BASE_GETHOSPITAL, new Response.Listener<String>() {

            @Override
            public void onResponse(String s1) {
                getAutoResponse(s1, s);
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showErrorNet(context);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();

                // The query is read from the edit text when Volley builds the body, not from the s
                // passed in; s is only used later to choose the display mode.
                map.put("name", mSearchEditText.getText().toString().trim());
                return map;

            }

        };
        // 5000 ms timeout, no retries and a backoff multiplier of 1.0, so a failure goes straight
        // to the network error toast.
        request.setRetryPolicy(new DefaultRetryPolicy(5000,
                0, 1.0f));
        request.setTag(this);
        queue.add(request);
    }
    protected void getAutoResponse(String response,CharSequence s){
        ChooseOrganization2Bean bean = GJson.parseObject(response,ChooseOrganization2Bean.class);
        // Anything other than a parsed bean with resultCode 1 leaves the list and the views
        // untouched; when data is null, the old entries are kept and shown again.
        if(bean != null && bean.resultCode == 1){
            if(bean.data != null){
                hospitals.clear();
                for (ChooseOrganization2Bean.Data data : bean.data) {
                    ChooseItemUI.Item hi = new ChooseItemUI.Item();
                    // country is stored as text in parentID, and every item gets type 1.
                    hi.parentID = String.valueOf(data.country);
                    hi.id = data.id;
                    hi.name = data.name;
                    hi.type = 1;
                    hospitals.add(hi);
                }
            }
            showDataList(s);
        }
    }

    private void showDataList(CharSequence s) {
        // An empty query hides the container but keeps its space and still resets the adapter. A
        // non-empty query with no results hides the list and shows the bound prompt instead.
        if (TextUtils.isEmpty(s)) {
            mSearchContainer.setVisibility(View.INVISIBLE);
            mSearchHospitalAdapter = new SearchHospitalAdapter(this, hospitals);
            mSearchListView.setAdapter(mSearchHospitalAdapter);
        } else {
            mSearchContainer.setVisibility(View.VISIBLE);
            if (hospitals.size() <= 0) {
                mSearchListView.setVisibility(View.GONE);
                tag_name_tv.setVisibility(View.VISIBLE);
            } else {
                tag_name_tv.setVisibility(View.GONE);
                mSearchListView.setVisibility(View.VISIBLE);
                mSearchHospitalAdapter = new SearchHospitalAdapter(this, hospitals);
                mSearchListView.setAdapter(mSearchHospitalAdapter);
                mSearchListView.setTextFilterEnabled(true);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
    public static final int observer_msg_choose =1;
}
