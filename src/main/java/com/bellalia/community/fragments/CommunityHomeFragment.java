/*
 * Hosts the community home screen: a tab strip over a ViewPager of topic columns, a publish
 * button, a search icon and a notification badge. A CommunityHomePresenter built in onCreate
 * drives it through the HomeContract.View methods; refreshProgram rebuilds the pager from the
 * column list and then asks the presenter to select a page from the fragment arguments. Resume,
 * pause, hide and show are forwarded to the presenter and to the current child page through its
 * user-visible hint. An EventBus subscription, registered in onCreate and removed in onDestroy,
 * refreshes the unread badge for one chat group.
 */
package com.bellalia.community.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.BaseDataAdapter;
import com.bellalia.common.widget.BaseView;
import com.bellalia.common.widget.PagerSlidingTabStrip;
import com.bellalia.community.R;
import com.bellalia.community.activity.TopicSearchActivity;
import com.bellalia.community.adapter.CommunityHomeAdapter;
import com.bellalia.community.contract.HomeContract;
import com.bellalia.community.data.impl.CmmHomeRepertory;
import com.bellalia.community.data.impl.local.CmmHomeLocalImpl;
import com.bellalia.community.data.impl.remote.CmmHomeRemoteImpl;
import com.bellalia.community.http.action.CommunityClick;
import com.bellalia.community.model.NotificationEvent;
import com.bellalia.community.model.results.CommunityHomeResult;
import com.bellalia.community.presenters.CommunityHomePresenter;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.utils.ImUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CommunityHomeFragment extends BaseFragment implements HomeContract.View, ViewPager.OnPageChangeListener {

    protected BaseView baseView;
    protected PagerSlidingTabStrip pageStrop;
    protected ViewPager pageView;
    protected ImageView pagePublish;
    protected View emptyView;
    /**
     * Set only through setPresenter; the lifecycle and click methods that call it assume it is
     * already set.
     */
    private HomeContract.Presenter presenter;
    /**
     * Replaced on every non-null refreshProgram; it is also cast to PagerAdapter and to the tab
     * strip's TagLinstener, so it must implement both.
     */
    private BaseDataAdapter adapter;
    private ChatGroupDao mChatGroupDao;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("CommunityHomeFragment", "onCreate: ----------");
        // The result is not stored here; the presenter field holds whatever setPresenter receives,
        // and onViewCreated calls it.
        new CommunityHomePresenter(this, new CmmHomeRepertory(new CmmHomeLocalImpl(), new CmmHomeRemoteImpl()));
        // Pairs with the unregister in onDestroy, so events keep arriving across view re-creation.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Logger.d("CommunityHomeFragment", "onCreateView: ");
        // The layout is wrapped in a BaseView, which supplies the title, icons, badge and loading
        // dialog used below.
        baseView = UIHelper.createBaseView(getActivity(), R.layout.fragment_community_home);
        initView(baseView.getImplView());

        return baseView.getImplView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Data loading starts only after initView has bound the views.
        presenter.onViewCreate();
    }


    private void showNotification() {
        // Returns while the view is destroyed, since an event can arrive between onDestroyView and
        // onDestroy.
        if (baseView == null) {
            return;
        }
        // Reads the unread count of group GROUP_004 for the logged-in user; a missing group or a
        // count of 0 hides the badge, while e.g. 3 unread shows 3.
        mChatGroupDao = new ChatGroupDao(getActivity(), ImUtils.getLoginUserId());
        ChatGroupPo po = mChatGroupDao.queryForId("GROUP_004");
        if (po!=null && po.unreadCount>0){
            baseView.setNotificationCount(po.unreadCount,View.VISIBLE);
        }else {
            baseView.setNotificationCount(0,View.GONE);
        }
    }


    /**
     * EventBus delivers this handler on the main thread; only events with flag 1 refresh the
     * badge.
     */
    public void onEventMainThread(NotificationEvent event) {
        if(event.flag == 1){//消息未读数
            showNotification();
        }
    }

    @Override
    public void refreshProgram(List<CommunityHomeResult.Data> result) {
        Logger.d("CommunityHomeFragment", "refreshProgram: result =" + result);
        // A null list means no data: the empty view appears only if no tabs are shown yet, so a
        // failed refresh keeps the existing tabs.
        if (result == null) {
            if ((adapter == null || adapter.getData() == null || adapter.getData().isEmpty())) {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            //设置自内容
            emptyView.setVisibility(View.GONE);
            // A fresh adapter replaces the old one each time, built on the child fragment manager
            // so the page fragments belong to this fragment.
            adapter = new CommunityHomeAdapter(getChildFragmentManager());
            pageView.setAdapter((PagerAdapter) adapter);
            // Removing before adding keeps a single registration of this listener however often
            // the list is refreshed.
            pageView.removeOnPageChangeListener(this);
            pageView.addOnPageChangeListener(this);
            pageStrop.setVisibility(View.VISIBLE);
            adapter.setData(result);
            //设置关联
            pageStrop.setViewPagerAndTagListener(pageView, (PagerSlidingTabStrip.TagLinstener) adapter);
            //从外界跳过来显示指定页面
            presenter.pageSelectFromOutSide(getArguments());
        }
    }


    private void clearOldFragment(FragmentManager fm) {
        if (fm != null) {
            List<Fragment> fragments = fm.getFragments();
            if (fragments != null && !fragments.isEmpty()) {
                FragmentTransaction transaction = fm.beginTransaction();
                for (Fragment fragment : fragments) {
                    transaction.remove(fragment);
                }
                transaction.commit();
            }
        }
    }

    @Override
    public void updatePublishButton(boolean visible, float alpha) {
        if (pagePublish != null) {
            // Shown only when visible is true and alpha is nonzero, so visible true with alpha 0
            // hides it; the alpha itself is applied in every case.
            pagePublish.setVisibility(visible && alpha != 0 ? View.VISIBLE : View.GONE);
            pagePublish.setAlpha(alpha);
        }

    }

    @Override
    public void jump(Intent intent) {
        // In the DOCTOR app type the identification check must pass, or the jump is dropped.
        if (JumpHelper.method.getAppType() == JumpHelper.AppType.DOCTOR) {
            if (!JumpHelper.method.isIdentification(true, getActivity()))
                return;
        }
        // If the adapter yields the current page fragment, that fragment starts the activity with
        // request code 1 so the result returns to it; otherwise this fragment starts it without
        // expecting a result.
        Object fragment = adapter.invoke("getFragment");
        if (fragment instanceof Fragment) {
            ((Fragment) fragment).startActivityForResult(intent, 1);
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void pageSelect(int position) {
        // An out-of-range position falls back to the first page, e.g. position 5 with 3 pages
        // selects 0; the switch is not animated.
        pageView.setCurrentItem(position >= pageView.getAdapter().getCount() ? 0 : position, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.d("CommunityHomeFragment", "onHiddenChanged: hidden =" + hidden);
        // Each time the fragment becomes visible the badge is reloaded and the presenter
        // restarted.
        if (!hidden) {
            showNotification();
            presenter.start();
        }
        // The current child page follows this fragment's visibility in both directions.
        setCurFragmentIsVisible(!hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming does not trigger onHiddenChanged by itself, so a visible fragment replays the
        // show path here.
        if (!isHidden()) {
            onHiddenChanged(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing marks the child page invisible without restarting anything.
        setCurFragmentIsVisible(false);
    }

    private void setCurFragmentIsVisible(boolean isVisible) {
        if (adapter != null) {
            // The current page fragment is looked up through the adapter's invoke; a result that
            // is not a Fragment is ignored.
            Object fragment = adapter.invoke("getFragment");
            if (fragment != null && fragment instanceof Fragment) {
                ((Fragment) fragment).setUserVisibleHint(isVisible);
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references lets the null checks in showNotification, the dialog
        // methods and updatePublishButton skip work until the view is created again; the adapter's
        // data is cleared before the adapter is released.
        baseView = null;
        pageStrop = null;
        pageView = null;
        pagePublish = null;
        if (adapter != null) {
            adapter.setData(null);
        }
        adapter = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setPresenter(HomeContract.Presenter childPresenter) {
        presenter = childPresenter;
    }

    @Override
    public void showLoadingDialog() {
        // Guarded because the presenter may call this after onDestroyView has cleared baseView.
        if (baseView != null)
            baseView.showLoadingDialog(null, true);
    }

    @Override
    public void hideLoadingDialog() {
        if (baseView != null)
            baseView.dimissLoadingDialog();
    }

    private void initView(View view) {
        pageStrop = (PagerSlidingTabStrip) view.findViewById(R.id.page_strop);
        pageView = (ViewPager) view.findViewById(R.id.page_view);
        emptyView = view.findViewById(R.id.v_empty);
        // Hidden until refreshProgram decides whether there is data to show.
        emptyView.setVisibility(View.GONE);
        pagePublish = (ImageView) view.findViewById(R.id.page_publish);
        baseView.setTitle(R.string.home_title);
        View viewSearch = View.inflate(getContext(), R.layout.icon_search, null);
        viewSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a login the click opens the login screen instead of search.
                if (!JumpHelper.method.isLogin()) {
                    Intent intent = new Intent();
                    JumpHelper.jump(getActivity(), intent, "LoginActivity", -1);
                } else {
                    getActivity().startActivity(new Intent(getActivity(), TopicSearchActivity.class));
                }
            }
        });
        baseView.addIcon(2, 0, viewSearch);
        // In the PATEIN app type the back button is hidden.
        if (JumpHelper.method.getAppType() == JumpHelper.AppType.PATEIN) {
            baseView.setBackButton(null, 0, null, View.GONE);
        }
        baseView.setRightButton(R.drawable.ic_message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToNotify();
            }
        }, 0);
        // The badge starts hidden; showNotification sets the real count once the fragment is
        // shown.
        baseView.setNotificationCount(0, View.GONE);
        pagePublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // What publishing does is decided by the presenter.
                presenter.onPublishClick(v.getContext());
            }
        });
    }

    protected void jumpToNotify() {
        // The badge is cleared at once, the notification screen is opened for group GROUP_004, and
        // a NotificationEvent is then posted for other subscribers.
        baseView.setNotificationCount(0, View.GONE);
        Intent intent = new Intent();
        intent.putExtra("intent_extra_group_id", "GROUP_004");
        intent.putExtra("intent_extra_group_name", "通知");
        JumpHelper.jump(this, intent, "HomeNotificationActivity", 0);
        NotificationEvent notificationEvent = new NotificationEvent(0);
        EventBus.getDefault().post(notificationEvent);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scroll progress goes to the presenter with the false flag; onPageSelected sends offset 0
        // with true.
        presenter.onPageChange(position, positionOffset, false);
    }

    @Override
    public void onPageSelected(int position) {
        presenter.onPageChange(position, 0, true);
        // A click event is sent only when the tab title maps to a known event.
        if (adapter != null) {
            String event = getClickAction(position);
            if (!TextUtils.isEmpty(event)) {
                CommunityClick.onClick(getContext(), event);
            }
        }
    }

    private String getClickAction(int position) {
        String event = null;
        if (adapter == null) {
            return null;
        }
        // The page title is matched exactly against five titles; any other title leaves event
        // null, so no click is recorded.
        switch (((PagerAdapter) adapter).getPageTitle(position).toString()) {
            case "推荐":
                event = CommunityClick.pg_tuijian;
                break;
            case "肠道健康":
                event = CommunityClick.pg_cdjk;
                break;
            case "抑郁与焦虑":
                event = CommunityClick.pg_yyyjl;
                break;
            case "高血压":
                event = CommunityClick.pg_gxy;
                break;
            case "其他疾病":
                event = CommunityClick.pg_qtjb;
                break;
        }
        return event;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
