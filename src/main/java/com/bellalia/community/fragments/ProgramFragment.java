/*
 * Shows one community channel as a pull-to-refresh list of topics under a header, using a
 * ProgramPresenter attached in onCreate. The header is a vertical LinearLayout with a banner, only
 * for the channel whose name matches the literal in createHeaderView, and a recommend list. The
 * presenter fills the fragment through updateBanner, updateTopList and updateTpociList. The last
 * of these creates the adapter on first use and ends the refresh through onReshComple. Load more
 * stays off until the presenter calls setAllowLoadMore(true). Visibility changes start and stop
 * the banner and start an auto refresh when no topics are shown.
 */
package com.bellalia.community.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bellalia.common.media.utils.DisplayUtil;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.widget.BaseDataAdapter;
import com.bellalia.community.activity.ArticleDetailActivity;
import com.bellalia.community.adapter.ProgramAdapter;
import com.bellalia.community.contract.ProgramContract;
import com.bellalia.community.data.impl.ProgramRepertory;
import com.bellalia.community.model.results.BannerResult;
import com.bellalia.community.model.results.CommunityHomeResult;
import com.bellalia.community.model.results.RecomendResult;
import com.bellalia.community.model.results.TopicResult;
import com.bellalia.community.presenters.ProgramPresenter;
import com.bellalia.community.views.BannerView;
import com.bellalia.community.views.RecommendView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class ProgramFragment extends BaseFragment<CommunityHomeResult.Data>
        implements PullToRefreshBase.OnRefreshListener2,ProgramContract.View {

    protected PullToRefreshListView mRefreshView;
    protected ListView mListView;
    protected LinearLayout mHeaderView;
    protected BannerView mBannerView;
    protected RecommendView mTopList;
    protected ProgramContract.Presenter presenter;
    private BaseDataAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no data supplied, an empty Data stands in so later reads such as data.getName() do
        // not fail, and JumpHelper.jumpToCommunity is called.
        if(data ==null){//没有传入数据时使用空数据
            data =new CommunityHomeResult.Data();
            JumpHelper.jumpToCommunity(getActivity(),"community","");
        }
        new ProgramPresenter(this,new ProgramRepertory());
        // Sends data on to presenter.initData, which only happens once the presenter has been
        // attached.
        setData(data);
    }

    @Override
    public void setData(CommunityHomeResult.Data data) {
        super.setData(data);
        if(presenter!=null){
            presenter.initData(data);
        }
    }

    @Override
    public void setPresenter(ProgramContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void hideLoadingDialog() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.d("ProgramFragment","onCreateView: data = " + data);
        // container must be non-null here, since its context is used to build the view.
        mRefreshView = new PullToRefreshListView(container.getContext());
        mRefreshView.setOnRefreshListener(this);
        // Starts with pull-down only; setAllowLoadMore switches to BOTH when more pages exist.
        mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        if(data==null){
            data =new CommunityHomeResult.Data();
            Logger.e("ProgramFragment","onCreateView: data is null");
        }
        return mRefreshView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(mRefreshView);
    }

    private void initView(PullToRefreshListView mRoot) {
        mListView = mRoot.getRefreshableView();
        mListView.setDividerHeight(0);
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setHorizontalScrollBarEnabled(false);
        // The header is added before any adapter is set; the real adapter is only set later, in
        // updateTpociList.
        mListView.addHeaderView(createHeaderView());
        mListView.setAdapter(null);
        mListView.setSelector(new ColorDrawable(0));
        if (presenter != null) {
            // Started only after the list and header exist, so the update callbacks have views to
            // fill.
            presenter.start();
        }
    }

    protected View createHeaderView() {
        mHeaderView = new LinearLayout(getActivity());
        mHeaderView.setOrientation(LinearLayout.VERTICAL);
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if("推荐".equals(data.getName())) {
            mBannerView = new BannerView(getActivity());
            // -1 is MATCH_PARENT, giving a full-width banner 140dp tall.
            mBannerView.setLayoutParams(new LinearLayout.LayoutParams(-1, DisplayUtil.dip2px(getContext(), 140)));
            mHeaderView.addView(mBannerView);
        }

        mTopList = new RecommendView(getActivity());
        mTopList.setListener(new RecommendView.OnItemClickListener() {
            @Override
            public void onClick(View view, String topicId) {
                Intent intent = new Intent(getContext(), ArticleDetailActivity.class);
                intent.putExtra("topicId", topicId);
                startActivity(intent);
            }
        });
        mHeaderView.addView(mTopList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // An initial 10dp bottom gap; initHeader recomputes it after each header update.
        mHeaderView.setPadding(0, 0, 0, DisplayUtil.dip2px(getContext(), 10));
        return mHeaderView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.d("ProgramFragment", "setUserVisibleHint:isVisibleToUser = " + isVisibleToUser + "  " + data);
        // The hint can arrive before the view exists; then the adapter and mRefreshView are null,
        // so handleVisible's refresh does nothing.
        if (isVisibleToUser) {
            handleVisible();
        } else {
            handleInvible();
        }
    }

    /**
     * 从详情页返回后按请求码刷新列表或更新点赞和评论数
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("ProgramFragment", "onActivityResult: requestCode = " + requestCode +" resultCode =" + resultCode);
        // Request codes come from the adapter through innerStartActivity; code 0 uses plain
        // startActivity and so never reaches here.
        if (requestCode == 1) {
            if (Activity.RESULT_OK == resultCode) {
                //列表数据有更改  刷新列表数据
                startAutoRefresh();
            }
        } else if(requestCode == 2){
            // 文章详情页面返回,需要更新列表的点赞和评论数
            if (Activity.RESULT_OK == resultCode) {
                if(adapter!=null)
                    adapter.invoke("notifyComment");
            }
        }
    }

    private boolean handleVisible() {
        List<TopicResult.PageDataBean> data =getShowTopcData();
        // Example: when the last topic is deleted, getShowTopcData is empty and no refresh is
        // running, so a pull-down refresh is started.
        if((data==null ||data.isEmpty()) && !isRefreshing()){ //判断列表需要自动刷新
            startAutoRefresh();
        }
        if(mBannerView!=null){
            mBannerView.statTakeTurn();
        }
        return false;
    }

    private boolean handleInvible() {
        if(mBannerView!=null){
            mBannerView.stopTakeTurn();
        }
        return false;
    }

    private boolean isRefreshing(){
        return mRefreshView!=null?mRefreshView.isRefreshing(): false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.d("ProgramFragment", "o nDestroyView: data = " + data);
        handleInvible();
        // Views are dropped here but the presenter is kept until onDestroy. Clearing adapter makes
        // the next updateTpociList build a fresh one for a new view.
        mRefreshView = null;
        if(adapter != null){
            adapter.setData(null);
        }
        adapter = null;
        // Relies on initView having run, since mListView is used without a null check.
        mListView.setAdapter(null);
        mListView = null;
        mBannerView = null;
        mTopList = null;
        mHeaderView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter = null;
        adapter =null;
    }

    //------------------下拉刷新 加载更多------------------------------------
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        Logger.d("ProgramFragment", "onPullDownToRefresh:");
        presenter.onRefresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        Logger.d("ProgramFragment", "onPullUpToRefresh: --");
        presenter.onLoadMoreTopicList();
    }

    @Override
    public void updateBanner(List<BannerResult.Data> datas) {
        Logger.d("ProgramFragment", "updateBanner: datas = " + datas );
        if (mBannerView != null) {
            mBannerView.setBannerData(datas);
            initHeader();
        }
    }

    @Override
    public void updateTopList(List<RecomendResult.DataBean> datas) {
        Logger.d("ProgramFragment", "updateTopList: datas = " + datas);
        if (mTopList != null) {
            mTopList.setData(datas);
            initHeader();
        }
    }

    private void initHeader() {
        if(mHeaderView!=null){
            //有可见的子视图时才保留底部距离
            int padding = 0;
            // Example: if the banner and the recommend list are both hidden, no child is visible
            // and the bottom padding becomes 0.
            for (int i = 0; i < mHeaderView.getChildCount(); i++) {
                if(mHeaderView.getChildAt(i).getVisibility() == View.VISIBLE){
                    padding =DisplayUtil.dip2px(getContext(), 10);
                    break;
                }
            }
            mHeaderView.setPadding(0, 0, 0, padding);
        }
    }

    @Override
    public void updateTpociList(List<TopicResult.PageDataBean> datas) {
        Logger.d("ProgramFragment", "updateTpociList: datas.size = " + (datas==null?0:datas.size()));
        // Built lazily on the first topic update after a view exists, and only once per view.
        if(adapter == null && mListView!=null) {
            adapter =new ProgramAdapter(getActivity()) {
                @Override
                public void onDataDelete(TopicResult.PageDataBean data) {
                    super.onDataDelete(data);
                    // The presenter is told of the removed row, then handleVisible auto refreshes
                    // if the list is now empty.
                    presenter.onItemDelete(data);
                    handleVisible();
                }
                @Override
                protected void innerStartActivity(Intent intent, int requestCode) {
                    // Code 0 starts the activity with no result expected; other codes return
                    // through onActivityResult.
                    if(requestCode==0)
                        ProgramFragment.this.startActivity(intent);
                    else
                        ProgramFragment.this.startActivityForResult(intent,requestCode);
                }
            };
            adapter.invoke("setEmptyView",true);
            mListView.setAdapter((ListAdapter) adapter);
        }
        onReshComple(datas);
    }

    @Override
    public List<TopicResult.PageDataBean> getShowTopcData() {
        return adapter!=null?adapter.getData():null;
    }

    @Override
    public void startAutoRefresh() {
        // The isRefreshing check keeps an auto refresh from starting while one is already running.
        if(mRefreshView!=null && !isRefreshing()){
            mRefreshView.setState(PullToRefreshBase.State.REFRESHING, true);
        }
    }

    @Override
    public void onReshComple(List<TopicResult.PageDataBean> datas) {
        // A null list keeps the rows already shown and only ends the refresh.
        if(adapter != null && datas !=null){
            adapter.setData(datas);
        }
        if(mRefreshView!=null){
            // The reset is delayed 500ms, and mRefreshView is checked again inside the Runnable
            // because onDestroyView may have cleared it by then.
            mRefreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(mRefreshView!=null){
                        mRefreshView.setState(PullToRefreshBase.State.RESET);
                    }
                }
            },500);
        }
    }

    @Override
    public void setAllowLoadMore(boolean allow) {
        PullToRefreshBase.Mode mode = allow?PullToRefreshBase.Mode.BOTH:PullToRefreshBase.Mode.PULL_FROM_START;
        // The mode is only set when it actually changes.
        if(mRefreshView!=null && mode != mRefreshView.getMode()){
            mRefreshView.setMode(mode);
        }
    }
}
