/*
 * Lists medical representative records from the server, sorted by the initial letter of each name,
 * with a side letter index. onCreate binds the views, adds a search header and a floating letter
 * overlay, registers a refresh receiver and requests the whole list in one page. Pull-to-refresh
 * and the broadcast sent by refreshFriend repeat that request. mHandler tags each entry with its
 * letter and sorts the list. It then replaces both the local CircleEnterpriseFriend table and the
 * adapter's contents. onDestroy unregisters the receiver and removes the overlay.
 */
package com.bellalia.dgroupdoctor.ui.circle;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.MedicalRepresentativeListAdapter;
import com.bellalia.dgroupdoctor.db.circle.CircleEnterpriseFriend;
import com.bellalia.dgroupdoctor.db.circle.DBManager;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.MedicalRepresentativeListResponse;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.dgroupdoctor.utils.GB2Alpha;
import com.bellalia.dgroupdoctor.views.SideBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MedicalRepresentativeActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener, AdapterView.OnItemClickListener  {

    /**
     * Broadcast action that makes any live instance reload the full list; the receiver is
     * registered in initView and unregistered in onDestroy.
     */
    public static final String FRIEND_REFRESH_ACTION = "enterprise.refresh.action";
    private static final int HANDLE_GET_REPRESENTATIVE_LIST = 1001;
    /**
     * Marked Nullable to match the optional lookups in the binder, yet initView uses these fields
     * without null checks, so the layout must contain all four views.
     */
    @Nullable
    @Bind(R.id.top_title)
    TextView mTitleTv;
    @Nullable
    @Bind(R.id.tv_add)
    TextView mAddTv;
    @Nullable
    @Bind(R.id.refreshlistview)
    PullToRefreshListView mRefreshListView;
    @Nullable
    @Bind(R.id.sideBar)
    SideBar mSideBar;
    private MedicalRepresentativeListAdapter mRepresentativeListAdapter;
    private TextView mHeadHintTextView;
    private FrameLayout mSearchLayout;
    /**
     * initData sets these to index 0 and Integer.MAX_VALUE so one request returns every row; no
     * later pages are requested.
     */
    private int mPageIndex;
    private int mPageSize;

    /**
     * Sorted list from the last successful reply. onItemClick indexes into it, so it must stay in
     * the same order as the adapter's data.
     */
    private List<CircleEnterpriseFriend> mMedicalRepresentativeListDatas;

    /**
     * Kept so onDestroy can remove the overlay from the window manager.
     */
    private TextView mPositionView;

    private String mKeyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_friends);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @SuppressLint("InflateParams")
    private void initView() {
        mAddTv.setVisibility(View.GONE);
        mTitleTv.setText("业务助理");
        // The letter overlay is inflated without a parent and added straight to the window,
        // invisible and flagged not focusable and not touchable so it never takes input; it is
        // then handed to SideBar.
        TextView tv_position = (TextView) LayoutInflater.from(this).inflate(R.layout.listview_position, null);
        tv_position.setVisibility(View.INVISIBLE);
        WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
        mWindowManager.addView(tv_position, lp);
        mPositionView = tv_position;
        mSideBar.setTextView(tv_position);

        mRepresentativeListAdapter = new MedicalRepresentativeListAdapter(this);
        mRefreshListView.setOnRefreshListener(this);
        // The layout's own search header is hidden and a freshly inflated copy is added as a list
        // header so it scrolls with the rows.
        findViewById(R.id.circle_listview_head).setVisibility(View.GONE);
        View headView = LayoutInflater.from(this).inflate(R.layout.circle_listview_head, null);
        mSearchLayout = (FrameLayout) headView.findViewById(R.id.layout_search);
        mHeadHintTextView = (TextView) headView.findViewById(R.id.hint_text);
        mHeadHintTextView.setText("输入业务助理名字搜索");
        mSearchLayout.setOnClickListener(this);
        // The header is added before setAdapter, because older Android ListView versions reject
        // headers added after an adapter is set.
        mRefreshListView.getRefreshableView().addHeaderView(headView);
        mRefreshListView.setOnItemClickListener(this);
        mRefreshListView.setAdapter(mRepresentativeListAdapter);
        mSideBar.setListView(mRefreshListView.getRefreshableView());
        IntentFilter filter = new IntentFilter();
        filter.addAction(FRIEND_REFRESH_ACTION);
        registerReceiver(dataChageReceiver, filter);
    }

    BroadcastReceiver dataChageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String command = intent.getAction();
            if (!TextUtils.isEmpty(command) && FRIEND_REFRESH_ACTION.equals(command)) {
                // Repeats initData's request with an empty keyword and one full page, but shows no
                // progress dialog.
                HttpCommClient.getInstance().getMedicalRepresentativeList(MedicalRepresentativeActivity.this.context, mHandler, HANDLE_GET_REPRESENTATIVE_LIST, "", 0, Integer.MAX_VALUE);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dataChageReceiver != null) {
            unregisterReceiver(dataChageReceiver);
        }
        if (mPositionView != null) {
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(mPositionView);
            mPositionView = null;
        }
    }
    private void initData() {
        // Resets the keyword and paging before every request, so pull-to-refresh always reloads
        // the complete list from the start.
        if (mDialog != null) mDialog.show();
        this.mKeyword = "";
        this.mPageIndex = 0;
        this.mPageSize = Integer.MAX_VALUE;
        HttpCommClient.getInstance().getMedicalRepresentativeList(this.context, mHandler, HANDLE_GET_REPRESENTATIVE_LIST, mKeyword, mPageIndex, mPageSize);
    }

    public void onleftClick(View view) {
        finish();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_search:
                Intent searchIntent = new Intent(this, SearchEnterpriseActivity.class);
                startActivity(searchIntent);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 2 maps to the first entry. Smaller positions, which include the search header,
        // and positions past the list end are ignored.
        int index = position - 2;
        if (mMedicalRepresentativeListDatas == null || index < 0 || index >= mMedicalRepresentativeListDatas.size()) {
            return;
        }
        CircleEnterpriseFriend data = mMedicalRepresentativeListDatas.get(index);
        Intent intent = new Intent(this, MedicalRepresentativeInfoActivity.class);
        intent.putExtra("data", data);
        startActivity(intent);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLE_GET_REPRESENTATIVE_LIST:
                    // The dialog is dismissed here and onRefreshComplete runs after the switch, so
                    // both finish on success and on failure.
                    if (mDialog != null && mDialog.isShowing())
                        mDialog.dismiss();
                    if (msg.arg1 == 1) {
                        // The instanceof test also rejects a null obj.
                        if (msg.obj != null && msg.obj instanceof MedicalRepresentativeListResponse) {
                            MedicalRepresentativeListResponse res = (MedicalRepresentativeListResponse) msg.obj;
                            // Each entry's letter comes from GB2Alpha applied to its name, and
                            // PinyinComparator sorts by it. When pageData is null the previous
                            // list is kept and processed again.
                            GB2Alpha gb2alpha = new GB2Alpha();
                            if (res.getData().getPageData() != null){
                                mMedicalRepresentativeListDatas = res.getData().getPageData();
                                for (CircleEnterpriseFriend data : mMedicalRepresentativeListDatas) {
                                    data.setLetter(gb2alpha.String2Alpha(data.getName()));
                                }
                            }
                            if (mMedicalRepresentativeListDatas != null) {
                                Collections.sort(mMedicalRepresentativeListDatas, new PinyinComparator());
                            }
                            // 清除数据
                            mRepresentativeListAdapter.removeAll();
                            // 清除数据
                            DBManager.getInstance(context).getDaoSession().getCircleEnterpriseFriendDao().deleteAll();
                            // The local table is cleared and then refilled from the same list, so
                            // it mirrors what the adapter shows.
                            CommonUitls.saveEnterpriseFriend(mMedicalRepresentativeListDatas, context);
                            // 获取全部数据
                            mRepresentativeListAdapter.addData(mMedicalRepresentativeListDatas);
                            mRepresentativeListAdapter.notifyDataSetChanged();
                        }
                    }else {
                        ToastUtil.showToast(context, String.valueOf(msg.obj));
                    }
                    mRefreshListView.onRefreshComplete();
                    break;
            }
        }
    };

    /**
     * Sends the refresh broadcast from any context; if no instance of this screen is alive,
     * nothing happens.
     */
    public static void refreshFriend(Context context) {
        Intent intent = new Intent();
        intent.setAction(FRIEND_REFRESH_ACTION);
        context.sendBroadcast(intent);
    }
    /**
     * Sorts by letter: "@" goes before every other letter, "#" after every other letter, and the
     * rest follow String.compareTo. For example, "@" against "A" gives -1, "#" against "Z" gives
     * 1, and "B" against "A" is positive. Entries with equal letters compare as 0, and because
     * Collections.sort is stable they keep the server's order.
     */
    class PinyinComparator implements Comparator<CircleEnterpriseFriend> {
        @Override
        public int compare(CircleEnterpriseFriend o1, CircleEnterpriseFriend o2) {
            // 对后台返回的数据进行处理
            if (o1.getLetter().equals(o2.getLetter())) {
                return 0;
            }
            if (o1.getLetter().equals("@")
                    || o2.getLetter().equals("#")) {
                return -1;
            } else if (o1.getLetter().equals("#")
                    || o2.getLetter().equals("@")) {
                return 1;
            } else {
                return o1.getLetter().compareTo(o2.getLetter());
            }
        }

    }
}
