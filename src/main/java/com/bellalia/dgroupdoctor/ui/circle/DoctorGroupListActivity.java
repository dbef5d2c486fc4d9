/*
 * Shows a paged list of doctor groups inside a pull-to-refresh scroll view. onResume and pull-down
 * reset the page index and request the first page. Pull-up asks for currentPageIndex, or reports
 * that nothing is left. Each reply comes back through mHandler, keyed by the message code: the
 * first page replaces the shown list and later pages are appended. Tapping a row opens the group's
 * details, and the adapter's join button either shows an authentication dialog or opens a
 * join-request screen.
 */
package com.bellalia.dgroupdoctor.ui.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.DoctorGroupListAdapter;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.DoctorGroupInfo;
import com.bellalia.dgroupdoctor.http.bean.DoctorGroupInfoReponse;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public class DoctorGroupListActivity extends BaseActivity {

    @Nullable
    @Bind(R.id.btn_back)
    Button btn_back;

    @Nullable
    @Bind(R.id.refreshScrollView)
    PullToRefreshScrollView refreshScrollView;

    @Nullable
    @Bind(R.id.doctor_group_listview)
    NoScrollerListView doctor_group_listview;

    @Nullable
    @Bind(R.id.layout_search)
    RelativeLayout layout_search;

    /**
     * The request code carried back in msg.what tells mHandler whether to replace the list or
     * append to it.
     */
    private static final int GET_DOCTOR_GROUP_LIST = 1;
    private static final int GET_DOCTOR_GROUP_MORE_LIST = 2;
    /**
     * This is the page sent by the next load-more request, and it advances only when a full page
     * arrives. For example, a first load of 15 items sets it to 1, so a pull-up then requests page
     * 1.
     */
    private int currentPageIndex = 0;
    /**
     * Set only from the size of the last successful reply, and read by pull-up to choose between
     * fetching and the no-more toast.
     */
    private boolean hasMore = false;
    /**
     * The adapter receives this same list, so it is cleared and refilled in place, followed by
     * notifyDataSetChanged.
     */
    private List<DoctorGroupInfo> doctorGroupInfos = new ArrayList<>();
    private DoctorGroupListAdapter doctorGroupListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_group_list);
        // Binding must happen before initView, which immediately uses the bound list and scroll
        // views.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list reloads from the first page each time the screen comes to the front, including
        // the first launch.
        currentPageIndex = 0 ;
        initData();
    }

    private void initView() {

        doctorGroupListAdapter = new DoctorGroupListAdapter(DoctorGroupListActivity.this, doctorGroupInfos) {
            @Override
            public void onClickJoin(DoctorGroupInfo doctorGroupInfo) {
                // Users who are not authenticated get the authentication dialog instead of the
                // join screen.
                if (CommonUitls.isNoAuthSuccess(DoctorGroupListActivity.this)) {
                    CommonUitls.showAuthDialog(DoctorGroupListActivity.this);
                } else {
                    Intent intent = new Intent(DoctorGroupListActivity.this, SendJoinDoctorGroupMsgActivity.class);
                    intent.putExtra("GroupId", doctorGroupInfo.getGroupId());
                    startActivity(intent);
                }
            }
        };

        doctor_group_listview.setAdapter(doctorGroupListAdapter);
        // BOTH turns on pull-down (reload) and pull-up (load more).
        refreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);

        doctor_group_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked group is read from the ViewHolder stored as the row's tag, not
                // looked up by position.
                if (view != null && view.getTag() instanceof DoctorGroupListAdapter.ViewHolder) {
                    DoctorGroupListAdapter.ViewHolder holder = (DoctorGroupListAdapter.ViewHolder) view.getTag();
                    if (holder != null && holder.doctorGroupInfo != null) {
                        DoctorGroupInfo doctorGroupInfo = holder.doctorGroupInfo;
                        Intent intent = new Intent(DoctorGroupListActivity.this, DoctorGropuInfoActivity.class);
                        intent.putExtra("DoctorGroupInfo", doctorGroupInfo);
                        startActivity(intent);
                    }
                }
            }
        });

        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resetting the index first keeps later load-more requests counting from page 0
                // again.
                currentPageIndex = 0;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (hasMore) {
                    getMoreData();
                } else {
                    noMoreLoaded();
                }
            }

        });
    }

    private void initData() {
        if (mDialog != null) {
            mDialog.show();
        }
        // The page argument is always 0 here, whatever currentPageIndex holds.
        HttpCommClient.getInstance().getDoctorGroupInfo(this, mHandler, GET_DOCTOR_GROUP_LIST, 0);
    }

    private void getMoreData() {
        if (mDialog != null) {
            mDialog.show();
        }
        HttpCommClient.getInstance().getDoctorGroupInfo(this, mHandler, GET_DOCTOR_GROUP_MORE_LIST, currentPageIndex);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 == 1 marks success with a DoctorGroupInfoReponse in obj; any other value means
            // obj is an error message string.
            switch (msg.what) {
                case GET_DOCTOR_GROUP_LIST:
                    // The dialog and the refresh indicator are closed before the result is
                    // checked, so they stop on both success and failure.
                    mDialog.dismiss();
                    refreshScrollView.onRefreshComplete();
                    if (msg.arg1 == 1) {
                        if (msg.obj != null && msg.obj instanceof DoctorGroupInfoReponse) {
                            DoctorGroupInfoReponse doctorGroupInfoReponse = (DoctorGroupInfoReponse) msg.obj;
                            Logger.d("yehj","=====" + (doctorGroupInfoReponse.getData() == null ? 0 : doctorGroupInfoReponse.getData().size()));
                            if (doctorGroupInfoReponse.getData() != null && doctorGroupInfoReponse.getData().size() > 0) {
                                // A page of at least 15 items is treated as full, so more may
                                // exist. With 15 the index goes from 0 to 1 and hasMore is true;
                                // with 9, hasMore is false and the index stays put.
                                if (doctorGroupInfoReponse.getData().size() >= 15) {
                                    currentPageIndex++;
                                    hasMore = true;
                                } else {
                                    hasMore = false;
                                }
                                // A first-page result replaces everything shown, which drops items
                                // appended by earlier load-more calls.
                                doctorGroupInfos.clear();
                                doctorGroupInfos.addAll(doctorGroupInfoReponse.getData());
                                doctorGroupListAdapter.notifyDataSetChanged();
                            } else {
                                // An empty or null result keeps the current list on screen and
                                // only stops further paging.
                                hasMore = false;
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(DoctorGroupListActivity.this, (String) msg.obj);
                    }
                    break;

                case GET_DOCTOR_GROUP_MORE_LIST:
                    mDialog.dismiss();
                    refreshScrollView.onRefreshComplete();
                    if (msg.arg1 == 1) {
                        if (msg.obj != null && msg.obj instanceof DoctorGroupInfoReponse) {
                            DoctorGroupInfoReponse doctorGroupInfoReponse = (DoctorGroupInfoReponse) msg.obj;
                            Logger.d("yehj","=====" + (doctorGroupInfoReponse.getData() == null ? 0 : doctorGroupInfoReponse.getData().size()));
                            if (doctorGroupInfoReponse.getData() != null && doctorGroupInfoReponse.getData().size() > 0) {
                                if (doctorGroupInfoReponse.getData().size() >= 15) {
                                    currentPageIndex++;
                                    hasMore = true;
                                } else {
                                    hasMore = false;
                                }
                                // Load-more results are appended after the existing items instead
                                // of replacing them.
                                doctorGroupInfos.addAll(doctorGroupInfoReponse.getData());
                                doctorGroupListAdapter.notifyDataSetChanged();
                            } else {
                                hasMore = false;
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(DoctorGroupListActivity.this, (String) msg.obj);
                    }
                    break;
            }
        }
    };

    public void noMoreLoaded() {
        // Posting runs onRefreshComplete after the current pull-up callback has returned, instead
        // of from inside it.
        refreshScrollView.post(new Runnable() {

            @Override
            public void run() {
                refreshScrollView.onRefreshComplete();
            }
        });
        UIHelper.ToastMessage(this, "没有更多数据");
    }

    @Nullable
    @OnClick(R.id.btn_back)
    void OnBackBtnClicked(View v) {
        // Closes this screen and returns to the previous one.
        finish();
    }

    @Nullable
    @OnClick(R.id.layout_search)
    void OnClickSearch() {
        // Search opens a separate activity and passes no extras.
        Intent intent = new Intent(this,DoctorGroupSearchActivity.class);
        this.startActivity(intent);
    }

}
