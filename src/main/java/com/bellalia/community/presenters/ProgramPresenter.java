/*
 * Presenter for one column page with optional banners, a top list and a paged topic list, each
 * loaded through ProgramDataSource. initData must run before start: it binds the source to the
 * column id and the current user, and turns banners on only for the column whose name equals the
 * literal. start and onRefresh load the enabled sections, with onRefresh first calling the
 * source's refresh. Load-more works out the next page from how many topics the view already shows,
 * then appends the new ones.
 */
package com.bellalia.community.presenters;

import android.os.Handler;

import com.bellalia.common.Cts;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.community.contract.ProgramContract;
import com.bellalia.community.data.ProgramDataSource;
import com.bellalia.community.model.results.BannerResult;
import com.bellalia.community.model.results.CommunityHomeResult;
import com.bellalia.community.model.results.RecomendResult;
import com.bellalia.community.model.results.TopicResult;

import java.util.ArrayList;
import java.util.List;

public class ProgramPresenter implements ProgramContract.Presenter {
    private ProgramContract.View mView;
    private ProgramDataSource mSource;
    private Handler mHandler;

    private CommunityHomeResult.Data data;
    /**
     * Banners are off until initData turns them on; the top list and the topic list are always
     * requested.
     */
    private boolean hasBanner = false;
    private boolean hasTopList = true;
    private boolean hasTopic = true;

    public ProgramPresenter(ProgramContract.View mView, ProgramDataSource mSource) {
        this.mView = mView;
        this.mSource = mSource;
        mView.setPresenter(this);
        mHandler = new Handler();
    }

    @Override
    public void start() {
        loadData(false);
    }

    private void loadData(boolean isFouce) {
        if (isFouce) {
            // A forced load calls refresh on the source before requesting each section again.
            mSource.refresh();
        }
        loadData();
    }

    private void loadData() {
        if (hasBanner) {
            mSource.getBanners(new ProgramDataSource.CallBack<BannerResult.Data>() {
                @Override
                public void callBacl(int resultCode, String msg, List<BannerResult.Data> datas) {
                    mView.updateBanner(datas);
                }
            });
        }
        if (hasTopList) {
            mSource.getToplist(new ProgramDataSource.CallBack<RecomendResult.DataBean>() {
                @Override
                public void callBacl(int resultCode, String msg, List<RecomendResult.DataBean> datas) {
                    mView.updateTopList(datas);
                }
            });
        }
        if (hasTopic) {
            // The first load always requests page 0 with 10 items.
            mSource.getTopic(0,10, new ProgramDataSource.CallBack<TopicResult.PageDataBean>() {
                @Override
                public void callBacl(int resultCode, String msg, List<TopicResult.PageDataBean> datas) {
                    // A result code of 1 with null data becomes an empty list, so the view clears;
                    // any other code passes the data through, possibly null.
                    mView.updateTpociList(resultCode == 1 && datas == null ? new ArrayList<TopicResult.PageDataBean>() : datas);
                    // Load-more is switched on only when the first page has items; nothing here
                    // switches it off.
                    if (datas != null && !datas.isEmpty()) {
                        mView.setAllowLoadMore(true);
                    }
                }
            });
        }
    }

    @Override
    public void initData(CommunityHomeResult.Data data) {
        if (data == null) {
            // A null column becomes an empty Data, so the source is still configured and banners
            // follow that object's name.
            data = new CommunityHomeResult.Data();
        }
        this.data = data;
        mSource.setData(data.getId(), JumpHelper.method.getUserId());
        hasBanner = "推荐".equals(data.getName());
    }


    @Override
    public void onLoadMoreTopicList() {
        List<TopicResult.PageDataBean> showTopcData = mView.getShowTopcData();
        int curPage = 0;
        if (showTopcData != null && !showTopcData.isEmpty()) {
            // Rounds up to whole pages of 10 to get the zero-based next page: 10 shown gives
            // (10+9)/10 = 1, 20 shown gives 2, none shown gives 0.
            curPage = (showTopcData.size() + 10 - 1) / 10;
        }
        Logger.d("ProgramPresenter", "onLoadMoreTopicList: curPage =" + curPage + " showTopcData.size = " + (showTopcData == null ? 0 : showTopcData.size()));
        mSource.getTopic(curPage,10, new ProgramDataSource.CallBack<TopicResult.PageDataBean>() {
            @Override
            public void callBacl(int resultCode, String msg, List<TopicResult.PageDataBean> datas) {
                // Code 1 with no rows means the end of the list; a toast is shown, but the merge
                // and update still run.
                if (resultCode == 1 && (datas == null || datas.isEmpty())) {
                    ToastUtil.showToast(Cts.getContext(), "没有更多数据");
                }
                // The shown list is read again at callback time, so rows added while the request
                // was pending are kept.
                List<TopicResult.PageDataBean> merge = merge(mView.getShowTopcData(), datas);
                mView.updateTpociList(merge);
            }
        });
    }
    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    public void onItemDelete(TopicResult.PageDataBean data) {
        // Deletion is only passed to the source; the view's list is not changed here.
        mSource.delteTopic(data);
    }

    private List<TopicResult.PageDataBean>  merge(List<TopicResult.PageDataBean>  old, List<TopicResult.PageDataBean> news){
        // Builds a new list with the old rows then the new ones; null inputs are skipped and
        // duplicates are kept.
        List<TopicResult.PageDataBean> datas = new ArrayList<>();
        if (old != null) {
            datas.addAll(old);
        }
        if (news != null) {
            datas.addAll(news);
        }
        return datas;
    }
}
