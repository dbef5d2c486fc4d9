/*
 * Runs a pharmacy search screen. On open it fills the list with the saved shop history from
 * SearchAddressHelper, or shows the empty view if there is none. Pressing the keyboard's search
 * action with non-empty text hides the keyboard, shows a loading dialog and requests page 0
 * through the inherited request, doInBackground and onSuccess cycle keyed by GET_SHOP_LIST.
 * Pulling down restarts from page 0, while pulling up requests whatever page pageIndex holds, and
 * onSuccess sets that field to the returned page index plus one. History entries and search
 * results share one adapter, so tapping any row saves it to history and opens
 * MedicineRemindActivity for that shop.
 */
package com.bellalia.mediecinelibraryrealize.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.adapter.SearchShopAdapter;
import com.bellalia.mediecinelibraryrealize.entity.BaiduMapData;
import com.bellalia.mediecinelibraryrealize.entity.RecomendData;
import com.bellalia.mediecinelibraryrealize.utils.SearchAddressHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

public class SearchShopActivity extends BaseActivity implements OnClickListener, OnRefreshListener2<ScrollView> {

    private EditText search_edit;
    private PullToRefreshScrollView refreshScrollView;
    private NoScrollerListView listview;
    private TextView cancel_txt;
    private RelativeLayout history_layout;
    private ImageView delete_img;
    private LinearLayout ll_empty;
    private TextView tv_empty;

    private String searchStr;
    private SearchShopAdapter adapter;
    private SearchAddressHelper helper;
    /**
     * Holds the next page to request. A new search or pull-down resets it to 0, and onSuccess also
     * treats 0 as "first page", replacing the rows instead of appending to them.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    /**
     * Request code that routes doInBackground, onSuccess and onFailure to the shop-list branch.
     */
    private final int GET_SHOP_LIST = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mediec_search_address);

        initView();
        initData();
        initClick();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel_txt) {
            finish();
        } else if (id == R.id.delete_img) {
            // Button 1 ("确定") clears the history and button 2 ("取消") only dismisses the dialog.
            final MessageDialog messageDialog = new MessageDialog(SearchShopActivity.this, null, "确定", "取消", "您确定要清空历史搜索吗？");
            messageDialog.setBtn1ClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the stored history, empties the shared adapter and switches the
                    // screen to the empty view.
                    helper.deleteShopAll();
                    if (adapter != null) {
                        adapter.removeAll();
                        adapter.notifyDataSetChanged();
                    }
                    history_layout.setVisibility(View.GONE);
                    ll_empty.setVisibility(View.VISIBLE);
                    refreshScrollView.setVisibility(View.GONE);
                }
            });
            messageDialog.setBtn2ClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageDialog.dismiss();
                }
            });
            messageDialog.show();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        refreshData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        loadList();
    }

    private void initView() {
        search_edit = (EditText) findViewById(R.id.search_edit);
        //让editText获取焦点
        search_edit.setFocusable(true);
        search_edit.setFocusableInTouchMode(true);
        search_edit.setHint("药店");
        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.refreshScrollView);
        // BOTH enables pull-down, which reloads from page 0, and pull-up, which loads the next
        // page.
        refreshScrollView.setMode(Mode.BOTH);
        refreshScrollView.setOnRefreshListener(this);
        listview = (NoScrollerListView) findViewById(R.id.listview);
        adapter = new SearchShopAdapter(this);
        // Pauses image loading in the rows while the list is scrolled or flung.
        listview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        listview.setAdapter(adapter);
        cancel_txt = (TextView) findViewById(R.id.cancel_txt);
        cancel_txt.setOnClickListener(this);
        history_layout = (RelativeLayout) findViewById(R.id.history_layout);
        delete_img = (ImageView) findViewById(R.id.delete_img);
        delete_img.setOnClickListener(this);

        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
    }

    private void initData() {
        helper = new SearchAddressHelper();
        setSearchHistoryView(helper.getSearchShopHistory());
    }

    private void initClick() {
        search_edit.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the IME search action is consumed. Empty text is still reported as handled
                // but sends no request, and the keyboard stays open.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchStr = search_edit.getText().toString();
                    if (!TextUtils.isEmpty(searchStr)) {
                        hideKeyBoard();
                        getSearchHistoryData();
                    }
                    handled = true;
                }
                return handled;
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row may be a history entry or a search result, because both are held in the
                // same adapter.
                RecomendData info = (RecomendData) parent.getAdapter().getItem(position);
                if (info != null) {
                    helper.saveShopData(info);
                    Intent intent = new Intent(SearchShopActivity.this, MedicineRemindActivity.class);
                    // Mode 1 with an empty recipeId. The coordinates are sent as strings built by
                    // concatenation, so a latitude of 31.2 arrives as "31.2".
                    intent.putExtra("mode", 1);
                    intent.putExtra("recipeId", "");
                    intent.putExtra("drugStoreId", info.id);
                    intent.putExtra("mShopLatitude", "" + info.latitude);
                    intent.putExtra("mShopLongitude", "" + info.longtitude);
                    startActivity(intent);
                }
            }
        });
    }

    private void refreshData() {
        // Resetting first makes doInBackground ask for page 0, and makes onSuccess replace the
        // list rather than append to it.
        pageIndex = 0;
        loadList();
    }

    private void loadList() {
        request(GET_SHOP_LIST);
    }

    private void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(search_edit.getWindowToken(), 0);
    }

    /**
     * 显示加载框并从第一页开始搜索
     */
    private void getSearchHistoryData() {
        showLoadingDialog();
        refreshData();
    }

    /**
     * Hides the history header up front and shows it again only when there are saved entries. Any
     * existing rows are replaced by the history list.
     */
    private void setSearchHistoryView(List<RecomendData> mListInfo) {
        history_layout.setVisibility(View.GONE);
        if (mListInfo != null && mListInfo.size() > 0) {
            ll_empty.setVisibility(View.GONE);
            refreshScrollView.setVisibility(View.VISIBLE);

            history_layout.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.removeAll();
            }
            // The adapter is created in initView, which onCreate calls before initData, so it is
            // set by the time this runs.
            adapter.addData(mListInfo);
            listview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            if (adapter != null) {
                adapter.removeAll();
                adapter.notifyDataSetChanged();
            }

            ll_empty.setVisibility(View.VISIBLE);
            refreshScrollView.setVisibility(View.GONE);
        }
    }

    private void setEmptyView() {
        refreshScrollView.setVisibility(View.GONE);
        ll_empty.setVisibility(View.VISIBLE);
    }

    @Override
    public Object doInBackground(int requsetCode) throws HttpException {
        switch (requsetCode) {
            case GET_SHOP_LIST:
                // Reads the current pageIndex and searchStr, so callers must set both before
                // calling request.
                return mAction.getDrugShopList(pageIndex, pageSize, searchStr);
            default:
                return super.doInBackground(requsetCode);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        closeLoadingDialog();
        switch (requestCode) {
            case GET_SHOP_LIST:
                // Stops the pull indicator whatever the response holds.
                refreshScrollView.onRefreshComplete();
                if (result != null) {
                    BaiduMapData res = (BaiduMapData) result;
                    if (res.isSuccess()) {
                        history_layout.setVisibility(View.GONE);
                        refreshScrollView.setVisibility(View.VISIBLE);
                        ll_empty.setVisibility(View.GONE);
                        // An empty first page switches to the empty view, overriding the
                        // visibility set just above.
                        if ((res.getData() == null || res.getData().getPageData() == null || res.getData().getPageData().size() == 0) && pageIndex == 0) {
                            setEmptyView();
                        }
                        if (res.getData() == null || res.getData().getPageData() == null || res.getData().getPageData().isEmpty()) {

                            // An empty later page keeps the rows already loaded and leaves
                            // pageIndex unchanged, so the next pull-up asks for the same page
                            // again.
                            if (pageIndex != 0) {
                                ToastUtil.showToast(this, getResources().getString(R.string.no_more_data));
                            }
                            if (pageIndex == 0 && adapter != null) {
                                adapter.removeAll();
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            if (pageIndex == 0) {
                                if (adapter != null) {
                                    adapter.removeAll();
                                }
                            }
                            adapter.setSearchStr(searchStr);
                            adapter.addData(res.getData().getPageData());
                            adapter.notifyDataSetChanged();
                            // Takes the server's page index rather than counting locally. For
                            // example, a response reporting page 2 makes the next pull-up request
                            // page 3.
                            pageIndex = res.getData().getPageIndex() + 1;
                        }
                    } else {
                        ToastUtil.showToast(this, res.getResultMsg());
                    }
                } else {
                    ToastUtil.showToast(this, getResources().getString(R.string.data_failed));
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        super.onFailure(requestCode, state, result);
        switch (requestCode) {
            case GET_SHOP_LIST:
                // pageIndex is left untouched on failure, so a retry requests the same page.
                closeLoadingDialog();
                refreshScrollView.onRefreshComplete();
                ToastUtil.showToast(this, getResources().getString(R.string.data_failed));
                break;
        }
    }
}
