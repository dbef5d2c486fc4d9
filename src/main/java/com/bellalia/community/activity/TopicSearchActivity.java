/*
 * Topic search screen with an optional column scope passed in the "searchColum" extra. Unscoped,
 * it loads column tags after a 600 ms delay and shows them together with a search history stored
 * in SharedPreferences as one "###"-joined string per user. Scoped, it hides the tag panel and
 * adds the column id to every request. Submitting with the keyboard's done action searches page 0
 * and records the term; pulling up fetches the next page of 10 and appends it to the adapter.
 * Tapping a tag opens another instance of this activity scoped to that tag, and tapping a history
 * entry reruns that search.
 */
package com.bellalia.community.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.media.utils.SharedPreferenceUtil;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.FlowLayout;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.community.R;
import com.bellalia.community.adapter.TopicSearchAdapter;
import com.bellalia.community.data.CommunityHomeSource;
import com.bellalia.community.data.impl.CmmHomeRepertory;
import com.bellalia.community.data.impl.local.CmmHomeLocalImpl;
import com.bellalia.community.data.impl.remote.CmmHomeRemoteImpl;
import com.bellalia.community.http.action.CommunityAction;
import com.bellalia.community.model.results.CommunityHomeResult;
import com.bellalia.community.model.results.TopicResult;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;

public class TopicSearchActivity extends Activity implements View.OnClickListener,
        TextWatcher, TextView.OnEditorActionListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private static final String TAG = "TopicSearchActivity";
    protected EditText etSearchInput;
    protected TextView tvSearchCancel;
    protected LinearLayout titleContainer;
    protected FrameLayout flDataContainer;
    protected PullToRefreshListView mRefreshView;
    private TopicSearchAdapter adapter;
    protected ProgressBar pbLoad;
    protected FlowLayout flTags;
    protected LinearLayout rlSearhTagContainer;
    protected FlowLayout flHistorys;
    protected TextView tvClearHistorys;
    protected RelativeLayout rlHistoryContainer;
    private String lastUpdateHistorys;
    /**
     * The user id is prefixed so that each user keeps a separate history; it is read once when the
     * activity instance is created.
     */
    private String SEARCH_HISTORYS = JumpHelper.method.getUserId() + "topic_search_historys";
    /**
     * Separates entries in the stored string; a search term containing it would later be split
     * into several entries.
     */
    private String SEARCH_SEPERATOR = "###";
    /**
     * Null means an unscoped search; otherwise its id is sent as columnId.
     */
    private CommunityHomeResult.Data searchColum;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_topic_search);
        // Set when a tag in updateTags launches this activity.
        searchColum = (CommunityHomeResult.Data) getIntent().getSerializableExtra("searchColum");
        initView();
        loadTags();
    }

    //加载资讯标签 从专栏页面进入,不需要加载
    private void loadTags() {
        // A scoped search hides the tag panel, which also keeps history hidden because
        // updateHistorys requires that panel to be visible.
        if (searchColum != null) {
            updateTags(false, null);
        } else {
            rlSearhTagContainer.setVisibility(View.VISIBLE);
            final CommunityHomeSource.CallBack loadCallBack = new CommunityHomeSource.CallBack() {

                @Override
                public void call(final List<CommunityHomeResult.Data> datas) {
                    updateTags(true, datas);
                }
            };
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The flag is static, so setting it affects every CmmHomeRepertory instance,
                    // not only the one built here.
                    CmmHomeRepertory.isCacheOutOfTime = true;
                    new CmmHomeRepertory(new CmmHomeLocalImpl(),
                            new CmmHomeRemoteImpl())
                            .getProgramData(loadCallBack);

                }
            }, 600);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads history on every resume, so changes saved while the screen was in the background
        // are shown.
        updateHistorys();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search_cancel) {
            //关闭输入法
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etSearchInput.getWindowToken(), 0);
            finish();
        } else if (v.getId() == R.id.tv_clear_historys) {
            MessageDialog dialog = new MessageDialog(TopicSearchActivity.this,
                    "确认删除全部历史记录？");
            dialog.setBtn1ClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Storing an empty string makes updateHistorys hide the history container.
                    SharedPreferenceUtil.putString(getApplicationContext(),
                            SEARCH_HISTORYS, "");
                    updateHistorys();
                }
            });
            dialog.show();
        }
    }

    public void updateTags(boolean show, final List<CommunityHomeResult.Data> tags) {
        Log.d(TAG, "updateTags: visible = " + show + " tags =" + tags);
        // Hiding this container also disables updateHistorys, which returns early unless it is
        // visible.
        rlSearhTagContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        // Called with show true and null tags (from afterTextChanged) this only reveals the
        // container and keeps the earlier tags.
        if (!show || tags == null) {
            return;
        }
        LayoutInflater factory = LayoutInflater.from(this);
        // The progress bar is hidden only once a real tag list arrives.
        pbLoad.setVisibility(View.GONE);
        flTags.removeAllViews();
        for (final CommunityHomeResult.Data t : tags) {
            if (t == null)
                continue;
            TextView tv = (TextView) factory.inflate(R.layout.topic_search_tag_text, flTags, false);
            tv.setText(t.getName());
            flTags.addView(tv);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getBaseContext(), TopicSearchActivity.class);
                    // The tag goes into the Intent as a Serializable, matching the
                    // getSerializableExtra cast in onCreate.
                    intent.putExtra("searchColum", t);
                    startActivity(intent);
                }
            });
        }
    }

    private void updateHistorys() {
        if (rlSearhTagContainer.getVisibility() != View.VISIBLE) {
            return;
        }
        String hisorys = SharedPreferenceUtil.getString(this, SEARCH_HISTORYS, "");
        rlHistoryContainer.setVisibility(TextUtils.isEmpty(hisorys) ? View.GONE : View.VISIBLE);
        // lastUpdateHistorys holds the last rendered string, so an unchanged history skips
        // rebuilding the chips.
        if (rlHistoryContainer.getVisibility() != View.VISIBLE
                || TextUtils.equals(lastUpdateHistorys, hisorys)) {
            return;
        }
        lastUpdateHistorys = hisorys;
        flHistorys.removeAllViews();
        LayoutInflater factory = LayoutInflater.from(this);
        // split takes a regex, but "###" has no special characters, so it splits literally; empty
        // segments are skipped.
        for (final String s : hisorys.split(SEARCH_SEPERATOR)) {
            if (TextUtils.isEmpty(s))
                continue;
            TextView tv = (TextView) factory.inflate(R.layout.topic_search_tag_text, flHistorys, false);
            tv.setText(s);
            flHistorys.addView(tv);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etSearchInput.setText(s);
                    // Rerunning a history entry does not call addHistory, so the stored order
                    // stays the same.
                    search(s);
                }
            });
        }
    }

    private void search(final String searchKey) {
        //关闭输入法
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSearchInput.getWindowToken(), 0);
        //开始加载环节
        final ProgressDialog dialog = new ProgressDialog(this);
        // Dismissed in the request callback, whether the request succeeds or fails.
        dialog.show();
        dialog.setMessage("正在加载");
        Log.d(TAG, "search: searchKey =" + searchKey);
        HashMap<String, String> params = new HashMap<>();
        if (searchColum != null) {
            params.put("columnId", searchColum.getId());
        }
        params.put("keyWords", searchKey);
        // Pages are 0-based; onPullUpToRefresh computes later indexes on the same basis.
        params.put("pageIndex", "0");
        params.put("pageSize", "10");
        QuiclyHttpUtils.request(CommunityAction.getCommunityUrl("community/topic/searchTopic"),
                params, TopicResult.class, new QuiclyHttpUtils.Callback<TopicResult>() {
                    @Override
                    public void call(boolean isSuccess, TopicResult result, String jsonStr) {
                        // Called even when the search did not start from a pull, so the list never
                        // stays in a refreshing state.
                        mRefreshView.onRefreshComplete();
                        dialog.dismiss();
                        if (isSuccess && result.getData() != null) {
                            flDataContainer.setVisibility(View.VISIBLE);
                            // Replaces the results and stores searchKey as the highlight key,
                            // which pull-up later sends as keyWords.
                            adapter.setDataAndLightKey(searchKey, result.getData().getPageData());
                            // Results are shown, so the tag panel and, with it, the history panel
                            // are hidden.
                            updateTags(false, null);
                        } else {
                            // A null result is reported as a network problem; otherwise the
                            // server's message is shown.
                            ToastUtil.showToast(getBaseContext(), result == null ? "网络异常，请检查您的网络设置" : "请求错误:" + result.getResultMsg());
                        }
                    }
                });
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing the box in unscoped mode brings the tag panel back with its existing tags.
        if (searchColum == null && s.toString().length() == 0) {
            updateTags(true, null);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        Log.i(TAG, "onEditorAction: actionId = " + actionId + " event =" + event);
        // Only the done action is handled and consumed; other actions return false so the default
        // handling applies.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            String content = v.getText().toString().trim();
            // Input made only of whitespace is rejected after trimming.
            if (content.length() == 0) {
                ToastUtil.showToast(this, "搜索内容不能为空");
            } else {
                search(content);
                // The term is recorded after the request starts; addHistory trims it again.
                addHistory(content);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        HashMap<String, String> params = new HashMap<>();
        if (searchColum != null) {
            params.put("columnId", searchColum.getId());
        }
        int pageSize = 10;
        // Ceiling division turns the loaded item count into the next 0-based page, e.g. 20 items
        // give (20+9)/10 = 2.
        int pageIndex = (adapter.getRealCount() + pageSize - 1) / pageSize;//向上求整数
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageIndex", String.valueOf(pageIndex));
        // Uses the key of the last successful search, not the current text in the box.
        params.put("keyWords", adapter.getLightKey());
        QuiclyHttpUtils.request(CommunityAction.getCommunityUrl("community/topic/searchTopic"),
                params, TopicResult.class,
                new QuiclyHttpUtils.Callback<TopicResult>() {
                    @Override
                    public void call(boolean isSuccess, TopicResult result, String jsonStr) {
                        mRefreshView.onRefreshComplete();
                        if (isSuccess && result.getData() != null) {
                            List<TopicResult.PageDataBean> mores = result.getData().getPageData();
                            if (mores == null || mores.isEmpty()) {
                                ToastUtil.showToast(getBaseContext(), "没有更多数据");
                            } else {
                                // Appends to the adapter's own list in place, then refreshes it.
                                adapter.getData().addAll(mores);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtil.showToast(getBaseContext(), result == null ? "网络异常，请检查您的网络设置" : "请求错误:" + result.getResultMsg());
                        }
                    }
                });
    }

    private void addHistory(String item) {
        if (TextUtils.isEmpty(item)) return;
        item = item.trim();
        String hisroys = SharedPreferenceUtil.getString(this, SEARCH_HISTORYS, "");
        String[] lastHistary = hisroys.split(SEARCH_SEPERATOR);
        StringBuilder sb = new StringBuilder(item);
        // Counts the entries in sb, starting with the new item; with 12 older distinct entries,
        // the loop appends 10, reaches 11 and stops, so at most 11 are kept.
        int addItem = 1;
        for (String s : lastHistary) {
            // An older copy of the same term is dropped, which moves the term to the front.
            if (TextUtils.isEmpty(s) || s.equals(item)) {
                continue;
            }
            sb.append(SEARCH_SEPERATOR).append(s);
            if (++addItem > 10) {
                break;
            }
        }
        // Stored newest first; this order is the order of the history chips.
        SharedPreferenceUtil.putString(this, SEARCH_HISTORYS, sb.toString());
        updateHistorys();
    }

    private void initView() {
        etSearchInput = (EditText) findViewById(R.id.et_search_input);
        if (searchColum != null) {
            // In scoped mode the hint names the column.
            etSearchInput.setHint("搜索" + searchColum.getName());
        }
        etSearchInput.addTextChangedListener(this);
        etSearchInput.setOnEditorActionListener(this);
        tvSearchCancel = (TextView) findViewById(R.id.tv_search_cancel);
        tvSearchCancel.setOnClickListener(this);
        titleContainer = (LinearLayout) findViewById(R.id.title_container);
        flDataContainer = (FrameLayout) findViewById(R.id.fl_data_container);
        pbLoad = (ProgressBar) findViewById(R.id.pb_load);
        flTags = (FlowLayout) findViewById(R.id.fl_tags);
        tvClearHistorys = (TextView) findViewById(R.id.tv_clear_historys);
        tvClearHistorys.setOnClickListener(this);
        flHistorys = (FlowLayout) findViewById(R.id.fl_historys);
        rlHistoryContainer = (RelativeLayout) findViewById(R.id.rl_history_container);
        rlSearhTagContainer = (LinearLayout) findViewById(R.id.rl_searh_tag_container);
        //设置列表容器
        mRefreshView = new PullToRefreshListView(getBaseContext());
        flDataContainer.addView(mRefreshView);
        mRefreshView.setOnRefreshListener(this);
        // Only pulling from the end triggers a load, which is why onPullDownToRefresh is empty.
        mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        //填充数据Adapter
        adapter = new TopicSearchAdapter(this);
        adapter.invoke("setEmptyView", true);
        ListView mListView = mRefreshView.getRefreshableView();
        mListView.setDividerHeight(0);
        mListView.setVerticalScrollBarEnabled(false);//隐藏滚动条
        mListView.setHorizontalScrollBarEnabled(false);
        mListView.setAdapter(adapter);
        // A colour of 0 is fully transparent, so tapped rows show no selector highlight.
        mListView.setSelector(new ColorDrawable(0));//点击不显示背景
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //打开输入法
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, as search and
                // the cancel button do.
                imm.showSoftInput(etSearchInput, InputMethodManager.SHOW_FORCED);
            }
        }, 500);
    }
}
