/*
 * Lists a group's members, taken from CommonUitls.getGroupFriend for the group id, and filters
 * them by name as the user types. Tapping a member opens their profile. userlist holds the full
 * list; each text change rebuilds the adapter contents from it and re-links the SideBar. A letter
 * label is added as a window overlay for the SideBar when the screen is built, and onDestroy
 * removes it.
 */
package com.bellalia.dgroupdoctor.ui.circle;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.common.BaseActivity;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.CircleFriendsAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.db.circle.CircleFriender;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.dgroupdoctor.views.SideBar;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 科室医生列表
 */
public class DoctorSearchActivity extends BaseActivity implements
        View.OnClickListener {

    private static final String TAG = DoctorSearchActivity.class
            .getSimpleName();
    private LinearLayout layout_search, search_lay;


    private PullToRefreshListView friendlistview;
    private CircleFriendsAdapter friendAdapter;
    private String groupName;
    private EditText edit_searchdoc;
    private View view;
    private TextView tv_empty, tv_office_title;
    /**
     * The full member list. Filtering copies matches into a new list and never changes this one.
     */
    private List<CircleFriender> userlist;
    private SideBar sideBar;
    private String groupId, keyword;
    private TextView listview_position;
    private WindowManager mWindowManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_search);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        search_lay = (LinearLayout) getViewById(R.id.search_lay);
        search_lay.setVisibility(View.VISIBLE);

        groupId = getIntent().getStringExtra("groupId");
        groupName = getIntent().getStringExtra("groupName");

        // The label is inflated without a parent because it is added straight to the window, not
        // to the activity layout.
        listview_position = (TextView) LayoutInflater.from(this).inflate(R.layout.listview_position, null);
        listview_position.setVisibility(View.INVISIBLE);
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The label is not focusable and not touchable, so the floating overlay lets taps and key
        // input pass through to the list beneath it.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);// 获得窗口的布局参数
        // This view belongs to the window manager, not the activity. The removeView in onDestroy
        // is what keeps it from outliving the screen.
        mWindowManager.addView(listview_position, lp);// 将文本框添加到屏幕如其

        tv_office_title = (TextView) getViewById(R.id.tv_office_title);
        tv_office_title.setText(groupName);

        sideBar = (SideBar) getViewById(R.id.sideBar);
        // The SideBar writes into this overlay label.
        sideBar.setTextView(listview_position);

        userlist = CommonUitls.getGroupFriend(mThis, groupId);
        friendAdapter = new CircleFriendsAdapter(this, false);
        friendlistview = (PullToRefreshListView) getViewById(R.id.friendlistview);
        friendlistview.setAdapter(friendAdapter);
        friendlistview
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int arg2, long arg3) {
                        // The pull-to-refresh list counts its header row as position 0, so one is
                        // subtracted. Tapping the first member gives arg2 = 1, which maps to
                        // adapter item 0.
                        CircleFriender bean = (CircleFriender) friendAdapter
                                .getItem(arg2 - 1);

                        Intent intent = new Intent(DoctorSearchActivity.this,
                                DoctorInfoActivity.class);

                        intent.putExtra(
                                "ownerId",
                                UserSp.getInstance(context).getUserId(""));
                        intent.putExtra("friendId", bean.getUserId());
                        intent.putExtra("groupId", groupId);
                        startActivity(intent);
                    }
                });
        friendAdapter.addData(userlist);
        friendAdapter.notifyDataSetChanged();
        // The SideBar gets the inner ListView, which is the one it scrolls.
        sideBar.setListView(friendlistview.getRefreshableView());
        // The empty view is built once here but attached only after a search returns no matches.
        view = LayoutInflater.from(this).inflate(R.layout.listview_empty, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        tv_empty.setTextColor(getResources().getColor(R.color.gray_999999));
        tv_empty.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
                .getDrawable(R.drawable.ic_search_big), null, null);
        tv_empty.setGravity(Gravity.CENTER);

        search_lay.setOnClickListener(this);
        edit_searchdoc = (EditText) getViewById(R.id.edit_searchdoc);
        edit_searchdoc.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Filtering runs on every text change against the full list, so deleting
                // characters widens the results again.
                keyword = String.valueOf(s);
                List<CircleFriender> searchlist = new ArrayList<CircleFriender>();
                // An empty keyword restores the whole list.
                if (TextUtils.isEmpty(keyword)) {
                    searchlist.addAll(userlist);
                } else {
                    if (userlist != null && userlist.size() > 0) {
                        for (CircleFriender bean : userlist) {
                            if (!TextUtils.isEmpty(keyword)
                                    && bean.getName().indexOf(keyword) > -1) {
                                searchlist.add(bean);
                            }
                        }
                    }
                }

                // The adapter is cleared first so the new results replace the old ones rather than
                // being added to them.
                friendAdapter.removeAll();
                friendAdapter.addData(searchlist);
                friendAdapter.notifyDataSetChanged();
                sideBar.setListView(friendlistview.getRefreshableView());

                // With zero matches, the keyword is formatted into the search_no_result string and
                // the empty view is attached. For example, typing "赵" with no matching name puts
                // "赵" into that message.
                if (searchlist.size() == 0) {
                    tv_empty.setText(String.format(
                            getResources().getString(R.string.search_no_result), keyword));
                    friendlistview.setEmptyView(view);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Removes the overlay label that was added to the window in initView.
        if (mWindowManager != null && listview_position != null) {
            mWindowManager.removeView(listview_position);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Closes the screen; the View argument is ignored.
     */
    public void onLeftClick(View view) {
        finish();
    }

}
