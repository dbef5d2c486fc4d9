/*
 * Lists contact tag groups that have at least one member and opens a management screen for the
 * tapped one. On every resume it rebuilds the list. When the launching intent carries a positive
 * "haveFriend" value, it takes each tag name from the tag store and collects the IDs of users with
 * that tag and user type 3. A tag is kept only if that count is above zero. A new adapter is then
 * set on the list, and tapping a row passes its AllTag to GroupLabelManageActivity under
 * "tagName".
 */
package com.bellalia.dgroupdoctor.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.BaseActivity;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.GroupLabelAdapter;
import com.bellalia.dgroupdoctor.db.AllTagDao;
import com.bellalia.dgroupdoctor.db.UserTagDao;
import com.bellalia.dgroupdoctor.entity.AllTag;
import com.bellalia.dgroupdoctor.entity.UserTag;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class GroupLabelActivity extends BaseActivity implements View.OnClickListener{

    private GroupLabelAdapter GroupLabelAdapter ;
    @Nullable
    @Bind(R.id.back_step_btn)
    Button btn_back;

    @Nullable
    @Bind(R.id.add_label_button)
    ImageButton btn_add_label;

    @Nullable
    @Bind(R.id.label_members_listView)
    ListView labelLv;
    private List<AllTag> allTagList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label);

        ButterKnife.bind(this);



    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilding in onResume means changes made on the management screen appear when the user
        // comes back. initData must run first, because initView passes its list to the adapter.
        initData();
        initView();
    }

    /** 初始化组标签的数据 */
    private void initData(){
        // A new empty list is built each time, so when "haveFriend" is absent or zero the screen
        // shows no rows.
        allTagList = new ArrayList<>();
        //查询分组
        if(getIntent().hasExtra("haveFriend") && getIntent().getIntExtra("haveFriend",0) > 0){
            Set<String> allTagString = AllTagDao.getInstance().getAllTagBySet();
            for (String tagName : allTagString) {
                List<UserTag> userTags = UserTagDao.getInstance().getByTnameUtype(tagName,3);
                List<String>  tagUserId = new ArrayList<>();
                for (UserTag userTag:userTags ) {
                    tagUserId.add(userTag.getUserId());
                }
                AllTag allTag = new AllTag();
                allTag.setOnetagName(tagName);
                // The count equals the number of matching user-tag rows. For example, two rows
                // give a tag count of 2 and a two-element ID list.
                allTag.setTagNum(userTags.size());
                allTag.setTagUserId(tagUserId);
            if(allTag.getTagNum() > 0){ //如果每个分组中没有添加好友 则不展示
                allTagList.add(allTag);
            }

            }
        }

    }

    /** 初始化控件,并绑定数据 */
    private void initView(){

        GroupLabelAdapter = new GroupLabelAdapter(this,R.layout.item_label,allTagList);
        labelLv.setAdapter(GroupLabelAdapter);
        labelLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GroupLabelActivity.this,GroupLabelManageActivity.class);
                // The position indexes allTagList directly, which lines up with the rows because
                // the adapter was built from this same list.
                AllTag allTag = allTagList.get(position);
                intent.putExtra("tagName",allTag);
                startActivity(intent);
            }
        });
    }

    @Nullable
    @OnClick(R.id.back_step_btn)
    void onBackStepBtnClicked() {
        finish();
    }

    @Nullable
    @OnClick(R.id.add_label_button)
    void onAddLabelBtnClicked(){


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

}
