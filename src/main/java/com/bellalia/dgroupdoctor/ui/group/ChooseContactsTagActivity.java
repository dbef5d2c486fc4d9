/*
 * Screen for picking friends to put under a tag. It reads the user type and the already-chosen
 * user IDs from the launching intent and loads the logged-in user's friends from the local friend
 * store. Friends whose IDs are in that list are marked as chosen, and all of them are shown in a
 * pull-to-refresh list. Loading happens on the first resume and again on each pull. Submit returns
 * the adapter's chosen friend IDs to the caller under "userIdOfTag" with RESULT_OK, and back
 * simply finishes.
 */
package com.bellalia.dgroupdoctor.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.BaseActivity;
import com.bellalia.dgroupdoctor.DApplication;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.im.adapter.ChooseContactsAdapter;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.entity.Friend;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ChooseContactsTagActivity extends BaseActivity {

    @Nullable
    @Bind(R.id.CommonTop_Title)
    TextView CommonTop_Title;

    @Nullable
    @Bind(R.id.CommonTop_Right_Btn)
    ImageButton CommonTop_Right_Btn;

    @Nullable
    @Bind(R.id.choose_contacts_listview)
    PullToRefreshListView mListView;
    /**
     * 当前登录账号的ID
     */
    private String mLoginUserId;
    private int mUserType;
    /**
     * IDs passed in by the caller as "userIds"; loadData iterates over every one of them for each
     * friend, so the caller is expected to supply this list.
     */
    private List<String> userIds;
    /**
     * 标签属性的好友列表数据
     */
    private List<Friend> mOriginalFriendList;
    private ChooseContactsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_choose_contacts);
        // Binding must come before init, because init uses the bound title, button and list
        // straight away.
        ButterKnife.bind(this);

        init();
    }

    /**
     * Starts true so the first onResume loads data. It is cleared there, so returning to this
     * screen later does not reload, which leaves pull-to-refresh as the only way to reload.
     */
    private boolean mNeedUpdate = true;
    @Override
    public void onResume() {
        super.onResume();
        if(mNeedUpdate){
            mNeedUpdate = false;
            loadData();
        }
    }

    private void init() {
        mOriginalFriendList = new ArrayList<Friend>();
        CommonTop_Title.setText("添加成员");
        CommonTop_Right_Btn.setImageResource(R.drawable.title_bar_next);
        mUserType = this.getIntent().getIntExtra("userType",0);
        userIds = this.getIntent().getStringArrayListExtra("userIds");
        mLoginUserId = DApplication.getUniqueInstance().mLoginUser.getUserId();
        mListView.setShowIndicator(false);
        // Only pulling down from the top of the list starts a refresh.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        mAdapter = new ChooseContactsAdapter(this,R.layout.row_sort_friend_select);
        mListView.getRefreshableView().setAdapter(mAdapter);
        mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        //下拉刷新
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
            }
        });
    }

    @Nullable
    @OnClick(R.id.CommonTop_Left_Btn)
    void onBackBtnClicked() {
        this.finish();
    }

    @Nullable
    @OnClick(R.id.CommonTop_Right_Btn)
    void onSubmitBtnClicked() {
        List<String> ids = new ArrayList<String>();
       // The adapter holds the selection state, so the returned IDs are whatever is marked chosen
       // there at the moment of the click.
       final ArrayList<String> userId = mAdapter.getChoosedFriendsID();
        Intent intent = new Intent();
        intent.putStringArrayListExtra("userIdOfTag", userId);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 加载本地好友列表
     */
    private void loadData() {
        // Example: friends A, B and C with userIds [B]. Only B matches in the inner loop, so its
        // chosen flag is set and the adapter receives all three with B marked. A null result
        // leaves the previous list in the adapter.
        List<Friend> friends = FriendDao.getInstance().getAllFriends(mLoginUserId,mUserType);
        if (null != friends) {
            for (int i = 0;i<friends.size();i++){
                Friend friend = friends.get(i);
                for (String userId : userIds) {
                   if(userId.equals(friend.getUserId())){
                       friend.setChoosed(true);
                       friends.set(i,friend);
                   }
                }
            }
            mOriginalFriendList = friends;
            mAdapter.setItems(mOriginalFriendList);
        }
        // During a pull the adapter is given the list again and notified, and then the refresh
        // header is stopped. Without onRefreshComplete the header would stay in its refreshing
        // state.
        if (mListView.isRefreshing()) {
            mAdapter.setItems(mOriginalFriendList);
            mAdapter.notifyDataSetChanged();
            mListView.onRefreshComplete();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
