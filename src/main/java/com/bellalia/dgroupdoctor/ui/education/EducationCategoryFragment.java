/*
 * Shows one paged list of articles inside an education tab, picking one of six server queries from
 * the "from" and "categoryId" arguments. requsetService sends the query with the current pageIndex
 * and a request code, and the reply comes back as a message to mHandler, which clears or extends
 * the CollectAdapter and ends the pull-to-refresh spinner. pageIndex is shared by the refresh
 * callbacks, the request and the handler. Tapping a row opens InformationActivity through the host
 * activity with request code 1002, and the tapped article's fields are kept so they can be
 * returned as a result later.
 */
package com.bellalia.dgroupdoctor.ui.education;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bellalia.common.BaseFragment;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.CollectAdapter;
import com.bellalia.dgroupdoctor.db.UserDao;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.ArticleResponse;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class EducationCategoryFragment extends BaseFragment implements AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{
    private CollectAdapter adapter;
    private PullToRefreshListView refreshlistview;
    private Context mContext;
    /**
     * Only "1", "2" or "3" selects a query in requsetService; any other value, including null,
     * makes it send nothing.
     */
    private String categoryId;
    /**
     * One-based page number. It is raised before a pull-up request and lowered again by the
     * handler if that request fails.
     */
    private int pageIndex = 1;
    private int pageSize = 15;
    /**
     * These request codes go to HttpCommClient and come back as msg.what, where each picks a case
     * in mHandler; all three cases do the same work.
     */
    private final int NEW_CODE = 6003;
    private final int WEEK_CODE = 6002;
    private final int HOT_CODE = 6001;
    private String mTitleStr;
    private String collect;
    private String mArticleId;
    /**
     * When true the list loads as soon as the view is created; otherwise it waits for initViews,
     * which the host activity calls when the page is selected.
     */
    private Boolean firstpage = false;
    private String mUrl;
    private String mContent;
    private String mCopyPath = "";
    private String userId;
    private String mCreateType;
    private String mFrom;
    private String diseaseId;
    /**
     * Stays empty when the user has no company id. Only the "hot" queries send it.
     */
    private String userGroupId = "";

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments are optional. Without them categoryId and mFrom stay null, so
        // requsetService takes the non-"hot" branch and matches no category.
        Bundle args = getArguments();
        if (args != null)
        {
            categoryId          = args.getString("categoryId");
            firstpage           = args.getBoolean("firstpage");
            diseaseId           = args.getString("diseaseId");
            mCreateType         = args.getString("createType");
            mFrom               = args.getString("from");
        }

        adapter = new CollectAdapter(getActivity());
        refreshlistview = (PullToRefreshListView)view.findViewById(R.id.refreshlistview);
        // Pauses image loading while the list scrolls or flings, so rows load their pictures only
        // once the list settles.
        refreshlistview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        refreshlistview.setOnItemClickListener(this);
        // Only pull-from-start is switched on here, so pull-down is the refresh gesture enabled by
        // this setup.
        refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshlistview.setOnRefreshListener(this);
        refreshlistview.setAdapter(adapter);

        // Loads the signed-in user from UserDao by the id kept in UserSp, which falls back to "".
        // Only the company id is used for the requests.
        User user = UserDao.getInstance().getUserByUserId(UserSp.getInstance(getActivity()).getUserId(""));
        userId = user.getUserId();
        if(!TextUtils.isEmpty(user.getCompanyId())){
            userGroupId = user.getCompanyId();
        }
        // Only a fragment flagged as the first page loads here. The others load when the ViewPager
        // selects them.
        if (firstpage) {
            if (mDialog != null) {
                mDialog.show();
            }
            requsetService();
        }
    }

    @Override
    public void initViews() {
        if (mDialog != null) {
            mDialog.show();
        }
        requsetService();
    }

    /**
     * The Handler binds to the looper of the thread that creates the fragment. The host builds its
     * fragments in onCreate, so the list updates below run on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HOT_CODE:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // An arg1 of 1 means obj holds an ArticleResponse. Any other value treats obj
                    // as error text and shows it in a toast.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            ArticleResponse res = (ArticleResponse) msg.obj;
                            if (res.isSuccess() && res.getData() != null) {
                                // Page 1 replaces the list and later pages append. After a
                                // pull-down resets pageIndex to 1, the old rows are removed before
                                // the new page is added.
                                if (pageIndex == 1) {
                                    adapter.removeAll();
                                }
                                adapter.addData(res.getData().getPageData());
                                adapter.notifyDataSetChanged();

                                res.doPageInfo(refreshlistview, pageIndex, res.getData().getTotal(), pageSize);
                            }
                        }
                    } else {
                        // This undoes the pull-up increment so the same page is asked for next
                        // time. If page 3 fails, pageIndex drops to 2 and the next pull-up
                        // requests 3 again. The index never drops below 1.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        UIHelper.ToastMessage(getActivity(), String.valueOf(msg.obj));
                    }
                    // Runs after both success and failure, so the refresh spinner stops in either
                    // case.
                    refreshlistview.onRefreshComplete();
                    break;
                // Same handling as HOT_CODE; only the request code differs.
                case WEEK_CODE:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            ArticleResponse res = (ArticleResponse) msg.obj;
                            if (res.isSuccess() && res.getData() != null) {
                                if (pageIndex == 1) {
                                    adapter.removeAll();
                                }
                                adapter.addData(res.getData().getPageData());
                                adapter.notifyDataSetChanged();

                                res.doPageInfo(refreshlistview, pageIndex, res.getData().getTotal(), pageSize);
                            }
                        }
                    } else {
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        UIHelper.ToastMessage(getActivity(), String.valueOf(msg.obj));
                    }
                    refreshlistview.onRefreshComplete();
                    break;
                // Same handling as HOT_CODE; only the request code differs.
                case NEW_CODE:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            ArticleResponse res = (ArticleResponse) msg.obj;
                            if (res.isSuccess() && res.getData() != null) {
                                if (pageIndex == 1) {
                                    adapter.removeAll();
                                }
                                adapter.addData(res.getData().getPageData());
                                adapter.notifyDataSetChanged();

                                res.doPageInfo(refreshlistview, pageIndex, res.getData().getTotal(), pageSize);
                            }
                        }
                    } else {
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        UIHelper.ToastMessage(getActivity(), String.valueOf(msg.obj));
                    }
                    refreshlistview.onRefreshComplete();
                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is offset by one for the pull-to-refresh header
        collect = adapter.getItem(position - 1).getCollect();
        mTitleStr = adapter.getItem(position - 1).getTitle();
        mArticleId = adapter.getItem(position - 1).getId();
        mUrl = adapter.getItem(position - 1).getUrl();
        mContent = adapter.getItem(position - 1).getDescription();
        mCopyPath = adapter.getItem(position - 1).getCopyPath();
        // The tapped article's fields stay in member fields so onActivityResult can return the
        // same article after the detail screen closes.
        Intent intent = new Intent(getActivity(),InformationActivity.class);
        intent.putExtra("title",mTitleStr);
        intent.putExtra("articleId",mArticleId);
        intent.putExtra("isCollect",collect);
        intent.putExtra("content",mContent);
        intent.putExtra("copyPath",mCopyPath);
        intent.putExtra("url",mUrl);
        // The request goes through the host activity, so the 1002 result arrives at the activity's
        // onActivityResult, which copies the returned extras into its own result.
        getActivity().startActivityForResult(intent, 1002);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.collect_fragment_layout;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Restarting at page 1 makes the handler clear the adapter before adding the fresh rows.
        pageIndex = 1;
        requsetService();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Raised before the request; the handler lowers it again if the call fails.
        pageIndex++;
        requsetService();
    }

    /**
     * The "hot" source calls the group-scoped queries with userGroupId, and any other source calls
     * the ForMoreGroup queries without it. In both branches the week query (category "2") sends no
     * page size.
     */
    private void requsetService() {
        if ("hot".equals(mFrom)){
            if ("1".equals(categoryId)) {
                HttpCommClient.getInstance().findAllHotArticle(getActivity(),
                        mHandler, HOT_CODE, userGroupId, diseaseId, "" + pageIndex, "" + pageSize,mCreateType);
            } else if ("2".equals(categoryId)) {
                HttpCommClient.getInstance().findWeekHotArticle(getActivity(),
                        mHandler, WEEK_CODE, userGroupId,  diseaseId, "" + pageIndex, mCreateType);
            } else if ("3".equals(categoryId)) {
                HttpCommClient.getInstance().findArticle(getActivity(),
                        mHandler, NEW_CODE, userGroupId, diseaseId, "" + pageIndex, "" + pageSize, mCreateType);
            }
        }else{
            if ("1".equals(categoryId)) {
                HttpCommClient.getInstance().findAllHotArticleForMoreGroup(getActivity(),
                        mHandler, HOT_CODE,  diseaseId, "" + pageIndex, "" + pageSize,mCreateType);
            } else if ("2".equals(categoryId)) {
                HttpCommClient.getInstance().findWeekHotArticleForMoreGroup(getActivity(),
                        mHandler, WEEK_CODE, diseaseId, "" + pageIndex, mCreateType);
            } else if ("3".equals(categoryId)) {
                HttpCommClient.getInstance().findNewArticleForMoreGroup(getActivity(),
                        mHandler, NEW_CODE, diseaseId, "" + pageIndex, "" + pageSize, mCreateType);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1002:
                if (resultCode == getActivity().RESULT_OK) {
                    Intent intent = new Intent();
                    intent.putExtra("title",mTitleStr);
                    intent.putExtra("url",mUrl);
                    intent.putExtra("content",mContent);
                    intent.putExtra("copyPath",mCopyPath);
                    intent.putExtra("articleId",mArticleId);
                    getActivity().setResult(getActivity().RESULT_OK,intent);
                    getActivity().finish();
                }
                break;
        }
    }
}
