/*
 * Lets the user search CircleEnterpriseFriend entries by name and keeps a cached history of the
 * ones they opened. onCreate binds the annotated views, then builds the adapter, empty view and
 * clear footer in initView, and only after that attaches listeners in initEvent. Text changes
 * issue SEARCH_CODE requests, while startup and the clear footer issue SEARCH_HISTORY_CODE.
 * doInBackground builds a list for the code, and onSuccess loads it into the adapter under the
 * same code. Tapping a result moves its id to the end of the cached history and opens a detail
 * screen with the whole object attached.
 */
package com.bellalia.dgroupdoctor.ui.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.CacheManager;
import com.bellalia.common.widget.ClearEditText;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.CircleEnterpriseSearchAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.db.circle.CircleEnterpriseFriend;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SearchEnterpriseActivity extends BaseActivity {

    /**
     * Cache key for the list of opened enterprise friend ids, kept apart from the SearchHistory
     * list used by SearchActivity.
     */
    public static final String SEARCH_ENTERPRISE_HISTORY = "SearchEnterpriseHistory";
    /**
     * Preference key that initView sets to the current user's id.
     */
    public static final String SEARCH_ENTERPRISE_HISTORY_FOR_USER = "searchEnterpriseHistoryForUser";

    @Nullable
    @Bind(R.id.edit_search)
    ClearEditText mClearEditText;

    @Nullable
    @Bind(R.id.tv_history)
    TextView mHistoryTv;

    @Nullable
    @Bind(R.id.refreshlistview)
    PullToRefreshListView mRefreshListView;

    private CircleEnterpriseSearchAdapter mAdapter;
    private View mEmptyView;
    private View mClearView;
    private TextView mEmptyTv;
    /**
     * Request codes private to this screen; doInBackground and onSuccess both switch on them.
     */
    private final static int SEARCH_HISTORY_CODE = 1001;
    private static final int SEARCH_CODE = 1002;
    /**
     * Current search text, set by the text watcher or checkFrom and read by doInBackground and
     * onSuccess.
     */
    private String mKeyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_search);
        // The order matters. bind must run before initView, which uses the bound fields, and
        // initView must run before initEvent, which adds a click listener to mClearView created in
        // initView.
        ButterKnife.bind(this);
        initView();
        initEvent();
    }

    private void initEvent() {
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit reruns the search, including clearing the box. An empty keyword
                // matches nothing, so the result is an empty list.
                mKeyword = String.valueOf(s);
                mHistoryTv.setVisibility(View.GONE);
                mClearView.setVisibility(View.GONE);
                request(SEARCH_CODE, false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mClearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // Any view's token identifies the window. Pressing search only closes the
                    // keyboard, because the search already runs as the text changes.
                    imm.hideSoftInputFromWindow(mHistoryTv.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });

        mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions run one ahead of adapter indexes. For example, tapping the first
                // result gives position 1 and reads index 0.
                CircleEnterpriseFriend data = mAdapter.getDataSet().get(position - 1);
                addSelect(data.getId());
                Intent intent = new Intent(SearchEnterpriseActivity.this, MedicalRepresentativeInfoActivity.class);
                // The whole friend object travels in the intent under "data", so the detail screen
                // receives it without looking it up by id.
                intent.putExtra("data", data);
                startActivity(intent);

            }
        });

        mClearView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Reloading history after the cache is cleared yields an empty list, which hides
                // the header and shows the empty view.
                clearSelect();
                request(SEARCH_HISTORY_CODE, false);
            }
        });
    }


    private void initView() {
        mClearEditText.setHint("输入业务助理名字搜索");
        mHistoryTv.setVisibility(View.GONE);
        // Records the current user's id under the per-user key; the history list itself is keyed
        // only by SEARCH_ENTERPRISE_HISTORY.
        UserSp.getInstance(this).setValue(SEARCH_ENTERPRISE_HISTORY_FOR_USER, UserSp.getInstance(context).getUserId(""));
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty, null);
        ((ImageView) mEmptyView.findViewById(R.id.img_empty)).setBackgroundResource(R.drawable.ic_search_big);
        mEmptyTv = (TextView) mEmptyView.findViewById(R.id.tv_empty);
        mEmptyTv.setText("暂无搜索记录");
        mEmptyTv.setVisibility(View.VISIBLE);
        mAdapter = new CircleEnterpriseSearchAdapter(context);
        mRefreshListView.setAdapter(mAdapter);
        // The footer stays hidden until onSuccess shows a non-empty history.
        mClearView = LayoutInflater.from(this).inflate(R.layout.circle_search_bottom, null);
        mClearView.setVisibility(View.GONE);
        mRefreshListView.getRefreshableView().addFooterView(mClearView);

        // The screen starts on the history list; checkFrom may follow with a search that replaces
        // it.
        request(SEARCH_HISTORY_CODE, false);
        checkFrom();
    }

    private void checkFrom() {
        String keyword = getIntent().getStringExtra("keyword");
        if (!TextUtils.isEmpty(keyword)) {
            mKeyword = keyword;
            // The text watcher is only attached later in initEvent, so this setText does not fire
            // it. The explicit request below is the only search issued here.
            mClearEditText.setText(keyword);
            request(SEARCH_CODE, false);
            hideInputWindow();
        }
    }

    private void hideInputWindow() {
        InputMethodManager imm = (InputMethodManager) mClearEditText.getContext()
                .getSystemService(this.context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(mClearEditText.getApplicationWindowToken(),
                    0);
        }
    }

    @Override
    public Object doInBackground(int requsetCode) throws HttpException {
        Object result = null;
        List<CircleEnterpriseFriend> searchListAll = null;
        List<CircleEnterpriseFriend> friendListAll = null;
        switch (requsetCode) {
            case SEARCH_CODE:
                // Matching is a case-sensitive substring test on the name, so "Li" matches "Lily"
                // but not "lily". Entries with an empty name never match.
                friendListAll = CommonUitls.getAllEnterpriseFriend(context);
                searchListAll = new ArrayList<>();
                if (friendListAll != null && friendListAll.size() > 0) {
                    for (CircleEnterpriseFriend bean : friendListAll) {
                        if (!TextUtils.isEmpty(mKeyword)
                                && !TextUtils.isEmpty(bean.getName())
                                && bean.getName().indexOf(mKeyword) > -1) {
                            searchListAll.add(bean);
                        }
                    }
                }
                result = searchListAll;
                break;

            case SEARCH_HISTORY_CODE:
                // History follows the stored id order. Each cached id adds every friend whose
                // getId equals it, and ids with no matching friend are dropped; cached [b, a]
                // yields b, then a.
                List<String> list = getSelect();
                friendListAll = CommonUitls.getAllEnterpriseFriend(context);
                searchListAll = new ArrayList<>();
                if (list != null && list.size() > 0 && friendListAll != null
                        && friendListAll.size() > 0) {
                    for (String id : list) {
                        for (CircleEnterpriseFriend bean : friendListAll) {
                            if (!TextUtils.isEmpty(id) && id.equals(bean.getId())) {
                                searchListAll.add(bean);
                            }
                        }
                    }
                }
                result = searchListAll;
                break;
        }
        return result;
    }

    @Override
    public boolean onIntercept(int requestCode, Object result) {
        return false;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case SEARCH_CODE:
                // Search results are not history, so the clear footer is hidden.
                mClearView.setVisibility(View.GONE);
                List<CircleEnterpriseFriend> searchlist = null;
                // The header label is switched to the search label before the results are checked,
                // but it becomes visible only when results exist.
                mHistoryTv.setText("外部好友");
                if (result != null) {
                    searchlist = (List<CircleEnterpriseFriend>) result;
                    mAdapter.removeAll();
                    mAdapter.addData(searchlist);
                    mAdapter.notifyDataSetChanged();
                }
                // When nothing matches, the empty view is shown. Its message quotes the keyword
                // when there is one and is a plain no-results text otherwise.
                if (mAdapter.getDataSet() == null || mAdapter.getDataSet().size() == 0) {
                    mRefreshListView.setEmptyView(mEmptyView);
                    mEmptyTv.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(mKeyword)) {
                        mEmptyTv.setText("没有搜索结果");
                    } else {
                        mEmptyTv.setText("没有“" + mKeyword + "”的搜索结果");
                    }
                } else {
                    mHistoryTv.setVisibility(View.VISIBLE);
                }
                break;

            case SEARCH_HISTORY_CODE:
                if (result != null) {
                    searchlist = (List<CircleEnterpriseFriend>) result;
                    mAdapter.removeAll();
                    mAdapter.addData(searchlist);
                    mAdapter.notifyDataSetChanged();
                    // An empty history hides the header and shows the empty view; a non-empty
                    // history shows the clear footer and the header.
                    if (mAdapter.getDataSet() == null
                            || mAdapter.getDataSet().size() == 0) {
                        mRefreshListView.setEmptyView(mEmptyView);
                        mHistoryTv.setVisibility(View.GONE);
                    } else {
                        mClearView.setVisibility(View.VISIBLE);
                        mHistoryTv.setVisibility(View.VISIBLE);
                    }
                }
                break;

        }
    }

    /**
     * Returns the cached id list, or a new empty list when nothing is cached, so the history loop
     * never sees null.
     */
    private List<String> getSelect() {
        List<String> list = (List<String>) CacheManager.readObject(SEARCH_ENTERPRISE_HISTORY);
        if (list == null) {
            list = new ArrayList<String>();
        }
        return list;
    }

    // 将选择的人员添加到缓存中，已存在则移到末尾
    private void addSelect(String id) {
        // Reads the stored list, or starts a new one when nothing is cached, before reordering it.
        List<String> set = (List<String>) CacheManager.readObject(SEARCH_ENTERPRISE_HISTORY);
        if (set == null) {
            set = new ArrayList<String>();
        }
        // New and revisited ids go to the end. The full list is rewritten on each call.
        if (set.contains(id)) {
            set.remove(id);
            set.add(id);
        } else {
            set.add(id);
        }
        CacheManager.writeObject(set, SEARCH_ENTERPRISE_HISTORY);
    }

    private void clearSelect() {
        // After this, getSelect returns an empty list until an entry is opened again.
        CacheManager.clearCache(SEARCH_ENTERPRISE_HISTORY);
    }

    public void onLeftClick(View v) {
        finish();
    }
}
