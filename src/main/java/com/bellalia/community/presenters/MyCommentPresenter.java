/*
 * Presenter for the current user's comments, split into tabs by an integer type. loadListData
 * fetches a page per type and appends non-empty pages to a per-type list in map. Views read that
 * list back with getDataMap and clear it with resetDataMap. deleteComment removes a row from the
 * same list once the server confirms. Calls to loadListData and deleteComment carry their own
 * type, so the type field set in initData is not what they use.
 */
package com.bellalia.community.presenters;

import android.os.Bundle;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.community.contract.MyCommentContract;
import com.bellalia.community.data.MyCommentSource;
import com.bellalia.community.model.results.MyCommentResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyCommentPresenter implements MyCommentContract.Presenter {
	private MyCommentContract.View mView;
	private MyCommentSource source;
	private String userId;
	private int type;

	/**
	 * Per-type list of all rows loaded so far, kept in the order the callbacks arrive.
	 */
	private HashMap<Integer, List<MyCommentResult.DataBean.PageDataBean>> map;

	public MyCommentPresenter(MyCommentSource source, MyCommentContract.View mView) {
		this.source = source;
		this.mView = mView;
		this.mView.setPresenter(this);
		map = new HashMap<>();
	}

	@Override
	public void initData(Bundle bundle) {
		// bundle must be non-null; the "index" key is read as the type.
		type = bundle.getInt("index");
		userId = JumpHelper.method.getUserId();
	}

	@Override
	public void start() {

	}

	@Override
	public void loadListData(final int page, int size, final int type) {
		if (page == 0) {
			mView.showLoadingDialog();
		}
		source.getListData(userId, page, size, type, new MyCommentSource.CallBack<MyCommentResult>() {
			@Override
			public void onCallBack(MyCommentResult result) {
				mView.hideLoadingDialog();
				if (result != null) {
					// Only non-empty pages are appended. Reloading page 0 without resetDataMap
					// first would append the same rows twice.
					if(result.getData() != null && result.getData().getPageData() != null && result.getData().getPageData().size() >0){
						if(!map.containsKey(type)){
							map.put(type,new ArrayList<MyCommentResult.DataBean.PageDataBean>());
						}
						List<MyCommentResult.DataBean.PageDataBean> list = map.get(type);
						list.addAll(result.getData().getPageData());
					}
					// Success is reported even when the page is empty or missing, as long as the
					// result itself is non-null.
					mView.getListData(true,result.getData());
				} else {
					mView.getListData(false, null);
				}
			}
		});
	}

	@Override
	public void resetDataMap(int type) {
		if(map != null && map.containsKey(type)){
			map.remove(type);
		}
	}

	@Override
	public List<MyCommentResult.DataBean.PageDataBean> getDataMap(int type) {
		// Returns the live list, not a copy, so callers see later appends and removals.
		return map.containsKey(type) ? map.get(type) : null;
	}

	@Override
	public void deleteComment(final MyCommentResult.DataBean.PageDataBean bean, final int type) {
		String replyId = bean.getId();
		mView.showLoadingDialog();
		source.deleteComment(replyId, type, new MyCommentSource.CallBack() {
			@Override
			public void onCallBack(BaseResponse result) {
				mView.hideLoadingDialog();
				boolean isSuccess = result != null && result.isSuccess();
				String s = result == null ? null : result.getResultMsg();
				if (isSuccess) {
					List<MyCommentResult.DataBean.PageDataBean> list = getDataMap(type);
					if (list != null && !list.isEmpty()) {
						// Removes the given instance via equals; this works when bean came from
						// the list returned by getDataMap.
						list.remove(bean);
					}
				}
				// The view is always told the outcome, even when no cached row was removed.
				mView.isDelete(isSuccess, s, type);
			}
		});
	}
}
