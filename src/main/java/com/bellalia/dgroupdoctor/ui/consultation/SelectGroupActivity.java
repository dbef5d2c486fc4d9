/*
 * Shows the groups passed in through the "groupResponse" extra and returns the one tapped. The
 * caller sends a serialized GroupListResponse, and its data fills the adapter once. A tap sends
 * that row's GroupListModel back under "DoctorGroup" with RESULT_OK and closes the screen. Views
 * come from ButterKnife binding, which must happen before initView touches them.
 */
package com.bellalia.dgroupdoctor.ui.consultation;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.BaseActivity;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.ConsultSelectGroupAdapter;
import com.bellalia.dgroupdoctor.entity.DoctorGroup;
import com.bellalia.dgroupdoctor.http.bean.GroupListModel;
import com.bellalia.dgroupdoctor.http.bean.GroupListResponse;

import java.util.ArrayList;
import java.util.List;

public class SelectGroupActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Starts empty so the screen still opens when no response is passed, and is replaced by the
     * response's list when there is one.
     */
    private List<GroupListModel> mGroupListData = new ArrayList<>(); // 展示列表

    private static final int getGroups = 1;
    @Nullable
    @Bind(R.id.back_btn)
    Button back_btn;
    private ConsultSelectGroupAdapter adapter;
    private GroupListResponse mResponse;
    private List<DoctorGroup> doctorGroups;
    @Nullable
    @Bind(R.id.title)
    TextView title;
    @Nullable
    @Bind(R.id.change_group_listview)
    ListView change_group_listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_group);
        // Must run before initView, because title and the list view stay null until they are
        // bound.
        ButterKnife.bind(this);
        initView();
        initData();

    }

    private void initView() {
        title.setText("所属集团");
        adapter = new ConsultSelectGroupAdapter(this);
        change_group_listview.setOnItemClickListener(this);
        change_group_listview.setAdapter(adapter);

    }

    private void initData() {
        Intent intent = getIntent();
        // When the extra is missing, this is null and the list stays empty.
        mResponse = (GroupListResponse) intent.getSerializableExtra("groupResponse");
        if (mResponse != null) {
            mGroupListData = mResponse.getData();
            adapter.addData(mGroupListData);
            adapter.notifyDataSetChanged();
        }
    }

    @Nullable
    @OnClick(R.id.back_btn)
    void onClickBack() {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The plain ListView has no header row, so position indexes the list directly;
        // GroupListModel must be Serializable or Parcelable for this putExtra call to compile.
        intent.putExtra("DoctorGroup", mGroupListData.get(position));
        setResult(RESULT_OK, intent);
        finish();
    }

}
