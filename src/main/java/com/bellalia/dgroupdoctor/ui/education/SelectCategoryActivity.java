/*
 * Lists the article categories of the doctor's company and returns the one the user taps to the
 * calling screen as an activity result. initView sets up the list and adapter and marks a
 * preselected id from the selectId extra. When the stored user has a company id, it also asks
 * HttpCommClient for that company's categories. The reply reaches mHandler, which keeps the list
 * in mDataList and hands it to the adapter. onItemClick then reads the tapped entry from
 * mDataList, so a tap before the list has loaded has nothing to read. The selection is a
 * one-element HashSet shared with the adapter.
 */
package com.bellalia.dgroupdoctor.ui.education;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.CategoryAdapter;
import com.bellalia.dgroupdoctor.db.UserDao;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.CategoryData;
import com.bellalia.dgroupdoctor.http.bean.CategoryResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashSet;
import java.util.List;

public class SelectCategoryActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private Button back_btn;
    private TextView title;

    private PullToRefreshListView refreshlistview;
    private CategoryAdapter mAdapter;

    private final int GET_CATEGORY_LIST=8001;
    private List<CategoryData> mDataList;
    /**
     * Stays empty when the caller passed no selectId extra.
     */
    private String mSelectId="";

    private String groupId;
    /**
     * Holds at most one category id: it is cleared before every add, and the same set is handed to
     * the adapter each time.
     */
    private HashSet<String> hashset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_advice);
        initView();
    }

    private void initView() {
        hashset=new HashSet<>();
        back_btn = (Button) getViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        title = (TextView) getViewById(R.id.title);
        title.setText("选择分类");

        refreshlistview= (PullToRefreshListView) getViewById(R.id.refreshlistview);
        refreshlistview.setOnItemClickListener(this);

        mAdapter=new CategoryAdapter(this);

        refreshlistview.setAdapter(mAdapter);

        if (getIntent().hasExtra("selectId")){
            mSelectId=getIntent().getStringExtra("selectId");

            hashset.clear();
            hashset.add(mSelectId);
            mAdapter.setHashset(hashset);
        }

        User user= UserDao.getInstance().getUserByUserId(UserSp.getInstance(this).getUserId(""));
        user.getUserId();
        // Without a company id no request is sent, groupId stays null and the list stays empty.
        if (!TextUtils.isEmpty(user.getCompanyId())){
            groupId=user.getCompanyId();
            if (mDialog != null){
                mDialog.show();
            }
            HttpCommClient.getInstance().getCategoryList(this,mHandler,GET_CATEGORY_LIST,groupId);
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_btn:
                finish();
                break;
        }

    }

    /**
     * Pull gestures do nothing; the list is loaded once, from initView.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
        hashset.clear();
        // The pull-to-refresh list puts its header at position 0, so the data index is position
        // minus one. For example, a tap on position 3 selects entry 2.
        hashset.add(mAdapter.getItem(position-1).getId());
        mAdapter.setHashset(hashset);

        Handler handler=new Handler();
        // The result is set 200 ms after the adapter gets the new selection. The Intent carries
        // the name and id read from mDataList at the same index as the adapter item.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent=new Intent();
                intent.putExtra("name",mDataList.get(position-1).getName());
                intent.putExtra("id",mDataList.get(position-1).getId());
                setResult(RESULT_OK,intent);
                finish();
            }
        },200);


    }

    private Handler  mHandler =new  Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_CATEGORY_LIST:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            CategoryResponse res = (CategoryResponse) msg.obj;
                            if (res.isSuccess()) {
                                mDataList = res.getData();
                                // onItemClick reads names and ids from mDataList by row index,
                                // relying on it lining up with the items given to the adapter
                                // here.
                                mAdapter.addData(mDataList);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.showToast(SelectCategoryActivity.this, "获取数据失败");
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(SelectCategoryActivity.this,
                                String.valueOf(msg.obj));
                    }
                    // Runs for every reply, success or not, so the refresh indicator is reset in
                    // each case.
                    refreshlistview.onRefreshComplete();
                    break;
            }
        }
    };
}
