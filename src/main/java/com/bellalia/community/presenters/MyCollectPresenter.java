/*
 * Presenter for the current user's collected topics. initData stores the user id, and loadListData
 * pages through the list via MyCollectSource with a shared callback. delete checks a topic through
 * isDelete and hands the raw result back to the view.
 */
package com.bellalia.community.presenters;

import com.bellalia.common.utils.JumpHelper;
import com.bellalia.community.contract.MyCollectContract;
import com.bellalia.community.data.MyCollectSource;
import com.bellalia.community.model.results.IsDeleteResult;
import com.bellalia.community.model.results.TopicResult;

public class MyCollectPresenter implements MyCollectContract.Presenter {
	private MyCollectContract.View mView;
	private MyCollectSource source;
	private String userId;
	public MyCollectPresenter(MyCollectSource source,MyCollectContract.View mView) {
		this.source = source;
		this.mView = mView;
		this.mView.setPresenter(this);
	}

	@Override
	public void initData() {
		// Must run before loadListData, or requests go out with a null userId.
		userId = JumpHelper.method.getUserId();
	}

	@Override
	public void start() {

	}

	@Override
	public void loadListData(int page,int size) {
		// Only the first page shows a loading dialog.
		if (page == 0) {
			mView.showLoadingDialog();
		}
		source.getListData(userId,page,size,callback);
	}

	@Override
	public void delete(final String topicId) {
		mView.showLoadingDialog();
		source.isDelete(topicId, new MyCollectSource.CallBack<IsDeleteResult>() {
			@Override
			public void onCallBack(IsDeleteResult result) {
				mView.hideLoadingDialog();
				// topicId is passed back with the result, which may be null, so the view knows
				// which row the answer belongs to.
				mView.isDelete(topicId,result);
			}
		});
	}

	MyCollectSource.CallBack<TopicResult> callback = new MyCollectSource.CallBack<TopicResult>(){
		@Override
		public void onCallBack(TopicResult result) {
			mView.hideLoadingDialog();
			// A non-null result is success even when its data is null.
			if (result != null) {
				mView.getMyListData(true,result.getData());
			}else {
				mView.getMyListData(false,null);
			}
		}
	};
}
