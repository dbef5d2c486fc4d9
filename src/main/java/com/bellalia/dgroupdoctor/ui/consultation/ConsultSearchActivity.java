/*
 * Lets the user search doctors for a consultation by name, with one screen that switches between a
 * list of past search terms and a paged, pull-to-refresh result list. A search can start from the
 * search button, a history row or a pull gesture; each calls searchConsultationDoctors with the
 * field text and pageIndex. Replies arrive on mHandler, which replaces or appends adapter rows and
 * rolls pageIndex back on failure. Search terms are cached under SEARCH_HISTORY, newest first and
 * without repeats. Emptying the search field returns the screen to the history view.
 */
package com.bellalia.dgroupdoctor.ui.consultation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.CacheManager;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.ClearEditText;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.AddConsultDoctorAdapter;
import com.bellalia.dgroupdoctor.adapter.HistoryAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.ConsultationDoctorsData;
import com.bellalia.dgroupdoctor.http.bean.ConsultationDoctorsResponse;
import com.bellalia.dgroupdoctor.ui.circle.DoctorInfoActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ConsultSearchActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, TextWatcher, View.OnClickListener{
    private PullToRefreshListView refreshlistview;
    /**
     * Message code for search replies; the handler acts on no other value.
     */
    private final int GET_DOCTOR_LIST = 1708;
    /**
     * Zero-based page of the last request; reset to 0 for each new search and raised by one on
     * each pull-up.
     */
    private int pageIndex = 0;
    /**
     * Rows requested per page, also passed to doPageInfo when a reply arrives.
     */
    private int pageSize = 15;
    private AddConsultDoctorAdapter adapter;
    private ClearEditText edit_search;
    private String keyword;
    private View emptyView;
    private Button search_btn;
    private TextView tv_empty;
    private TextView tv_history;
    private TextView clear_history;
    public static final String SEARCH_HISTORY = "SearchConsultHistory";
    public static final String SEARCH_HISTORY_FOR_USER = "SearchHistoryforConsult";
    public static final int SEARCH_CODE = 234;
    public static final int SEARCH_HISTORY_CODE = 235;

    private ListView history_listview;
    private HistoryAdapter mHistoryAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consult_search);
        initView();
    }

    private void initView() {
        tv_history = (TextView) getViewById(R.id.tv_history);
        edit_search = (ClearEditText) getViewById(R.id.edit_search);
        edit_search.addTextChangedListener(this);
        clear_history = (TextView) getViewById(R.id.clear_history);
        clear_history.setOnClickListener(this);
        clear_history.setVisibility(View.GONE);
        adapter = new AddConsultDoctorAdapter(this);
        history_listview = (ListView) getViewById(R.id.history_listview);
        mHistoryAdapter = new HistoryAdapter(ConsultSearchActivity.this);
        history_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Tapping a past term switches to the results view, puts the term in the field and
                // requests page 0. Setting the text does not bring the history back, because
                // onTextChanged acts only on empty text. The term is not passed to addSelect, so
                // its place in the history stays the same.
                refreshlistview.setVisibility(View.VISIBLE);
                history_listview.setVisibility(View.GONE);
                clear_history.setVisibility(View.GONE);
                tv_history.setText("搜索结果");
                edit_search.setText(mHistoryAdapter.getDataSet().get(position));
                pageIndex = 0;
                mDialog.show();
                HttpCommClient.getInstance().searchConsultationDoctors(ConsultSearchActivity.this, mHandler,
                        GET_DOCTOR_LIST, "", "", edit_search.getText().toString(), pageIndex, pageSize);
            }
        });
        history_listview.setAdapter(mHistoryAdapter);

        refreshlistview = (PullToRefreshListView) getViewById(R.id.refreshlistview);
        refreshlistview.setOnItemClickListener(this);
        refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshlistview.setOnRefreshListener(this);
        refreshlistview.setAdapter(adapter);

        search_btn = (Button) getViewById(R.id.search_btn);
        search_btn.setOnClickListener(this);

        // Stores the current user's id under SEARCH_HISTORY_FOR_USER, while the terms themselves
        // are read and written under SEARCH_HISTORY.
        UserSp.getInstance(this).setValue(SEARCH_HISTORY_FOR_USER, UserSp.getInstance(context).getUserId(""));
        // The empty view is built once and attached to the results list both when there is no
        // history and when a search finds nothing; only tv_empty's text changes between the two
        // cases.
        emptyView = LayoutInflater.from(ConsultSearchActivity.this).inflate(R.layout.layout_empty, null);
        ImageView imEmpty = (ImageView) emptyView.findViewById(R.id.img_empty);
        imEmpty.setBackgroundResource(R.drawable.ic_search_big);
        tv_empty = (TextView) emptyView.findViewById(R.id.tv_empty);
        tv_empty.setText("暂无历史记录");
        showHistoryData();
    }

    /**
     * Chooses between the history list and the empty results view, depending on whether any cached
     * terms exist.
     */
    private void showHistoryData() {
        List<String> list = getSelect();
        // With no history, the history list is hidden and the empty text is shown through the
        // emptied results list.
        if (list != null && list.size() > 0) {
            mHistoryAdapter.removeAll();
            mHistoryAdapter.addData(list);
            mHistoryAdapter.notifyDataSetChanged();
            history_listview.setVisibility(View.VISIBLE);
            refreshlistview.setVisibility(View.GONE);
            clear_history.setVisibility(View.VISIBLE);
        } else {
            tv_empty.setText("暂无历史记录");
            tv_empty.setVisibility(View.VISIBLE);
            history_listview.setVisibility(View.GONE);
            // Emptying the results adapter leaves the empty view as the only thing shown where the
            // history would be.
            adapter.removeAll();
            adapter.notifyDataSetChanged();
            refreshlistview.setEmptyView(emptyView);
            refreshlistview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Created on the activity's thread and handed to HttpCommClient together with GET_DOCTOR_LIST,
     * so replies are handled here on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_DOCTOR_LIST:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // arg1 == 1 marks a completed request; otherwise obj is the error text.
                    if (msg.arg1 == 1) {
                        // 成功
                        if (msg.obj != null) {
                            ConsultationDoctorsResponse res = (ConsultationDoctorsResponse) msg.obj;
                            if (res.isSuccess()) {
                                // Page 0 replaces the current rows, and any later page appends to
                                // them.
                                if (pageIndex == 0) {
                                    adapter.removeAll();
                                }
                                if (res.getData() != null) {
                                    adapter.addData(res.getData().getPageData());
                                    adapter.notifyDataSetChanged();
                                    // Passes the one-based page just loaded, the server total and
                                    // the page size; for example, pageIndex 1, a total of 40 and
                                    // size 15 give page 2 of 40 rows.
                                    res.doPageInfo(refreshlistview, pageIndex + 1, res.getData().getTotal(), pageSize);
                                }
                                // When a search returns no rows at all, the empty view is shown and
                                // its text then names the searched term.
                                if (adapter.getCount() == 0) {
                                    refreshlistview.setEmptyView(emptyView);
                                    tv_empty.setVisibility(View.VISIBLE);
                                    tv_empty.setText("没有“" + edit_search.getText().toString() + "”的搜索结果");
                                }
                            } else {
                                // Undoes the pull-up increment so the next pull-up asks for the
                                // same page again; page 0 is never lowered below zero.
                                if (pageIndex > 0) pageIndex--;
                                ToastUtil.showToast(ConsultSearchActivity.this, "获取数据失败");
                            }
                        }
                    } else {
                        if (pageIndex > 0) pageIndex--;
                        UIHelper.ToastMessage(ConsultSearchActivity.this, String.valueOf(msg.obj));
                    }
                    // Runs after success and failure alike, so the list always leaves its
                    // refreshing state.
                    refreshlistview.onRefreshComplete();
                    break;
            }
        }
    };


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull needs text in the field; when the field is empty, the pull is ended at once with
        // a prompt and no request is sent.
        if (TextUtils.isEmpty(edit_search.getText().toString())) {
            ToastUtil.showToast(this, "请输入医生名");
            refreshlistview.onRefreshComplete();
        } else {
            pageIndex = 0;
            HttpCommClient.getInstance().searchConsultationDoctors(this, mHandler,
                    GET_DOCTOR_LIST, "", "", edit_search.getText().toString(), pageIndex, pageSize);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (TextUtils.isEmpty(edit_search.getText().toString())) {
            ToastUtil.showToast(this, "请输入医生名");
            refreshlistview.onRefreshComplete();
        } else {
            // The page number is raised before the request is sent, and the handler lowers it
            // again if the reply fails.
            pageIndex++;
            HttpCommClient.getInstance().searchConsultationDoctors(this, mHandler,
                    GET_DOCTOR_LIST, "", "", edit_search.getText().toString(), pageIndex, pageSize);
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one because the pull-to-refresh list counts its header row in the position, so
        // position 1 is the first doctor.
        ConsultationDoctorsData bean = adapter.getDataSet().get(position - 1);
        if (bean != null) {
            Intent intent = new Intent(this, DoctorInfoActivity.class);
            intent.putExtra("ownerId", UserSp.getInstance().getUserId(""));
            intent.putExtra("friendId", "" + bean.getUserId());
            startActivity(intent);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only an empty field causes a change here: it restores the history heading and list,
        // while typed text leaves the current view until a search starts.
        keyword = String.valueOf(s);
        if (TextUtils.isEmpty(keyword)) {
            tv_history.setText("搜索历史");
            tv_history.setVisibility(View.VISIBLE);
            refreshlistview.setVisibility(View.GONE);
            showHistoryData();
        }
    }


    private List<String> getSelect() {
        // Returns the cached term list, or a new empty list, never null.
        List<String> list = (List<String>) CacheManager.readObject(SEARCH_HISTORY);
        if (list == null)
            list = new ArrayList<String>();
        return list;
    }

    private void addSelect(String id) {
        List<String> set = (List<String>) CacheManager.readObject(SEARCH_HISTORY);
        if (set == null)
            set = new ArrayList<String>();
        // Removes any earlier copy of the term, then inserts it at index 0; for example, ["a","b"]
        // plus "b" becomes ["b","a"], which keeps the newest term first.
        for (int i = 0; i < set.size(); i++) {
            if (set.contains(id)) {
                set.remove(id);
            }
        }
        set.add(0, id);
        CacheManager.writeObject(set, SEARCH_HISTORY);
    }

    private void clearSelect() {
        // Drops the whole cached list, after which getSelect returns an empty list.
        CacheManager.clearCache(SEARCH_HISTORY);
    }



    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_btn:
                // Blank or whitespace-only text shows a prompt instead of starting a search.
                if (TextUtils.isEmpty(edit_search.getText().toString().trim())) {
                    ToastUtil.showToast(this, "请输入医生名");
                } else {
                    // Saves the trimmed term to history first, then switches to the results view
                    // and requests page 0 behind the loading dialog.
                    addSelect(edit_search.getText().toString().trim());
                    refreshlistview.setVisibility(View.VISIBLE);
                    history_listview.setVisibility(View.GONE);
                    clear_history.setVisibility(View.GONE);
                    tv_history.setText("搜索结果");
                    pageIndex = 0;
                    mDialog.show();
                    HttpCommClient.getInstance().searchConsultationDoctors(this, mHandler,
                            GET_DOCTOR_LIST, "", "", edit_search.getText().toString(), pageIndex, pageSize);
                    // Hides the keyboard using the clicked button's window token.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                break;
            case R.id.clear_history:
                clearSelect();
                // With the cache cleared, showHistoryData finds no terms and shows the empty state
                // on the results list.
                showHistoryData();
                clear_history.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

}
