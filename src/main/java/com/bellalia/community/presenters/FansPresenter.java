/*
 * Presenter for a paged list that shows either followed users or fans. initData must run first: it
 * reads the list type from the intent and takes the current user's id. Each loadListData call
 * passes both values to FansSource, and the shared callback forwards the result to the view.
 * showNoData picks the empty-state text from the same type.
 */
package com.bellalia.community.presenters;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.bellalia.common.utils.JumpHelper;
import com.bellalia.community.R;
import com.bellalia.community.contract.FansContract;
import com.bellalia.community.data.FansSource;
import com.bellalia.community.model.results.FansResult;

public class FansPresenter implements FansContract.Presenter {
    private FansContract.View mView;
    private FansSource source;
    private Context context;
    private String userId;
    private int type;

    public FansPresenter(FansSource source, FansContract.View mView, Context context) {
        this.source = source;
        this.mView = mView;
        this.context = context;
        this.mView.setPresenter(this);
    }

    /*int1为关注，2为粉丝*/
    @Override
    public void initData(Intent intent) {
        // Defaults to 1 when the extra is missing; the same value drives the title, the request
        // and the empty text.
        type = intent.getIntExtra("type", 1);
        userId = JumpHelper.method.getUserId();
        mView.setTopTitle(type);
    }

    @Override
    public void start() {
    }

    @Override
    public void loadListData(int current, int size) {
        // Only the first page shows a dialog, so later pages load without blocking the screen.
        if (current == 0) {
            mView.showLoadingDialog();
        }
        source.getListData(userId, current, size, type, mLoadMoreCallBack);
    }


    FansSource.CallBack<FansResult> mLoadMoreCallBack = new FansSource.CallBack<FansResult>() {
        @Override
        public void onCallBack(FansResult result) {
            mView.hideLoadingDialog();
            // Any non-null result counts as success, even if its data is null.
            if (result != null) {
                mView.onFansAndAttentionList(true, result.getData());
            } else {
                mView.onFansAndAttentionList(false, null);
            }
        }
    };

    @Override
    public void showNoData(TextView txt) {
        // Any type other than 1 falls through to the fans text.
        if (type == 1) {
            txt.setText(R.string.no_attention);
        } else {
            txt.setText(R.string.no_fans);
        }
    }
}
