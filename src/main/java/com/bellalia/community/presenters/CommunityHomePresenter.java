/*
 * Presenter for the community home screen, which shows one page per column. start asks
 * CommunityHomeSource for the column list, and the source answers through call, which keeps the
 * list in datas and pushes it to the view only when its content changed. The page and publish
 * handlers all read datas, so they expect call to have stored a list first. curPager, set by page
 * selection, decides which column a new post targets. pageSelectFromOutSide jumps to a column by
 * id once per presenter.
 */
package com.bellalia.community.presenters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.Logger;
import com.bellalia.community.activity.PublishActivity;
import com.bellalia.community.contract.HomeContract;
import com.bellalia.community.data.CommunityHomeSource;
import com.bellalia.community.http.action.CommunityClick;
import com.bellalia.community.model.results.CommunityHomeResult;

import java.util.List;

public class CommunityHomePresenter implements HomeContract.Presenter,CommunityHomeSource.CallBack {
    private HomeContract.View mView;
    private CommunityHomeSource mSource;

    /**
     * Index of the last page selected in onPageChange; onPublishClick uses it to pick the column
     * id.
     */
    private int curPager = 0;
    private List<CommunityHomeResult.Data> datas;
    /**
     * One-shot flag. It is set before the id is checked, so a bundle with an empty or unmatched id
     * still uses up the single jump.
     */
    private boolean handlOutSide = false;
    private String lastUser = JumpHelper.method.getUserId();
    public CommunityHomePresenter(HomeContract.View mView, CommunityHomeSource mSource) {
        mView.setPresenter(this);
        this.mView = mView;
        this.mSource = mSource;
    }

    @Override
    public void start() {
        // The loading dialog appears only while nothing is cached, so restarting with data reloads
        // silently in the background.
        if (datas == null || datas.isEmpty()) {
            mView.showLoadingDialog();
        }
        mSource.getProgramData(this);
    }

    @Override
    public void onViewCreate() {
        // A recreated view gets the cached list at once, without waiting for the source.
        if (datas != null) {
            mView.refreshProgram(datas);
        }
    }

    @Override
    public void onPageChange(int position, float positionOffset, boolean select) {
        if (select) {
            this.curPager = position;
        }
        // datas must be non-null and position in range. The column whose name equals this literal
        // hides the publish button; every other column shows it.
        if ("推荐".equals(datas.get(position).getName())) {
            mView.updatePublishButton(false,1);
        }else{
            mView.updatePublishButton(true,1);
        }
    }

    @Override
    public void onPublishClick(Context context) {
        CommunityClick.onClick(context, CommunityClick.pg_ftdj);
        Intent intent = new Intent(context, PublishActivity.class);
        // curPager changes only on select events, so a scroll offset alone never changes the
        // target column.
        intent.putExtra("columnId",datas.get(curPager).getId());
        mView.jump(intent);
    }

    /**
     * 来自外部的页面切换
     */
    @Override
    public void pageSelectFromOutSide(Bundle argment) {
        // If no list has arrived yet the flag stays false, so a later call can still perform the
        // jump.
        if (!handlOutSide && argment != null && datas != null) {
            handlOutSide = true;
            String id = argment.getString("id", "");
            if (!TextUtils.isEmpty(id)) {
                for (int i = 0; i < datas.size(); i++) {
                    CommunityHomeResult.Data data = datas.get(i);
                    if (data != null && TextUtils.equals(id, data.getId())) {
                        mView.pageSelect(i);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void call(List<CommunityHomeResult.Data> datas) {
        mView.hideLoadingDialog();
        Logger.d("CommunityHomePresenter", "call: datas = " + datas);
        // A null result keeps any cached list. Only when nothing was cached is the view refreshed
        // with null.
        if (datas == null) {
            if (this.datas == null) {
                mView.refreshProgram(null);
            }
            return;
        } else if (!compareDatas(this.datas, datas)) {
            lastUser = JumpHelper.method.getUserId();
            this.datas = datas;
            mView.refreshProgram(this.datas);
        }
    }

    /**
     * Returns true only when both lists are non-null, equal in size and equal item by item by
     * toString. Two empty lists give true; a null list always gives false, so the first load is
     * always accepted.
     */
    private boolean compareDatas(List<CommunityHomeResult.Data> ds1, List<CommunityHomeResult.Data> ds2) {
        boolean result = false;
        if(ds1 != null && ds2 != null && ds1.size() == ds2.size()){
            result = true;
            for(int i = 0; i < ds1.size(); i++){
                CommunityHomeResult.Data d1 = ds1.get(i);
                if(d1 == null){
                    result = false;
                    break;
                }
                CommunityHomeResult.Data d2 = ds2.get(i);
                if(d2 == null || !d1.toString().equals(d2.toString())){
                    result = false;
                    break;
                }
            }
        }
        return result;
    }
}
