/*
 * Hosts the education center: a ViewPager with the hot, center and collect fragments under a
 * sliding tab strip, plus a bottom menu for creating material. onCreate reads the launch extras
 * into the static from and mGid and then builds the pages. Each page selection calls initViews on
 * the selected fragment so that it loads its data. Results from article screens (request codes
 * 1001 and 1002) are copied into this activity's own result before it finishes, and a 6001 result
 * from the create screen refreshes the hot tab.
 */
package com.bellalia.dgroupdoctor.ui.education;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.BaseFragment;
import com.bellalia.common.widget.PagerSlidingTabStrip;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.TabPagerAdapter;
import com.bellalia.dgroupdoctor.ui.WebActivity;
import com.bellalia.dgroupdoctor.widget.dialog.BottomMenuDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class EducationCenterActivity extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener{

    /**
     * Static so other classes can read the group id without a reference to this activity. It is
     * reset to "" on each launch without a "gid" extra, so an old value does not carry over.
     */
    public static String mGid = "";
    private PagerSlidingTabStrip slidingtab;
    private TabPagerAdapter pagerAdapter;
    private ViewPager pager;
    private List<Fragment> fragmentList;
    private EducationHotFragment hotFragement;
    private EducationCenterFragment centerFragement;
    private EducationCollectFragment collectFragement;
    private HashSet<Integer> hashSet;
    private Button back_btn;
    private TextView title;
    private TextView new_create;
    private BottomMenuDialog dialog;
    /**
     * Cleared in initView before "from" is read, so "im" holds only for the launch that passed it.
     */
    public static String from = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_education_center);
        // initView must run first, because initFragment reads from to choose the starting tab.
        initView();
        initFragment();
    }

    private void initView() {
        slidingtab = getViewById(R.id.slidingtab);
        back_btn = getViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        title = getViewById(R.id.title);
        new_create = getViewById(R.id.new_create);
        new_create.setOnClickListener(this);
        pager = getViewById(R.id.pager);
        title.setText("资料中心");
        new_create.setVisibility(View.VISIBLE);
        from = "";
        if (getIntent().getStringExtra("from") != null) {
            from = getIntent().getStringExtra("from");
        }
        if (getIntent().getStringExtra("gid") != null) {
            mGid = getIntent().getStringExtra("gid");
        }else{
            mGid = "";
        }
    }

    public void initFragment(){
        hashSet = new HashSet<Integer>();
        hashSet.add(0);
        fragmentList = new ArrayList<>();
        hotFragement = new EducationHotFragment();
        fragmentList.add(hotFragement);

        centerFragement = new EducationCenterFragment();
        fragmentList.add(centerFragement);

        collectFragement = new EducationCollectFragment();
        fragmentList.add(collectFragement);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragmentList);
        // The titles in educationArray must follow the fragmentList order: hot, center, collect.
        pagerAdapter.setTitles(getResources().getStringArray(R.array.educationArray));
        pager =  (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        // The limit equals the page count (3), so all three fragments stay alive while the user
        // swipes between tabs.
        pager.setOffscreenPageLimit(fragmentList.size());

        slidingtab = (PagerSlidingTabStrip) findViewById(R.id.slidingtab);
        slidingtab.setShouldExpand(true);
        slidingtab.setViewPager(pager);
        slidingtab.setOnPageChangeListener(this);

        if("im".equals(from)){
            // "im" opens index 2, the collect fragment.
            pager.setCurrentItem(2);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Every page must extend BaseFragment for this cast. Because initViews runs on every
        // selection, returning to a tab loads its data again.
        BaseFragment fragment = (BaseFragment) fragmentList.get(position);
        fragment.initViews();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn:
                finish();
                break;
            case R.id.new_create:
                showBottomDialog();
                break;
        }
    }

    private void showBottomDialog() {
        // Each button listener dismisses the dialog before starting its screen.
        dialog = new BottomMenuDialog(this,"新建图文", "添加链接", "去电脑上写", "取消");
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Intent intent = new Intent(EducationCenterActivity.this,CreateTeachMaterialActivity.class);
                // The 6001 result is handled in onActivityResult, where it refreshes the hot tab.
                startActivityForResult(intent,6001);
            }
        });

        dialog.setMiddleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                //添加链接
                Intent intent = new Intent(EducationCenterActivity.this,AddLinkActivity.class);
                // Started without asking for a result, so adding a link does not refresh any tab.
                startActivity(intent);
            }
        });

        dialog.setBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                //去电脑上写
                Intent intent = new Intent(EducationCenterActivity.this, WebActivity.class);
                // The page address is the Constants.DOCUMENT_URL base plus a fixed path.
                intent.putExtra("url", Constants.DOCUMENT_URL + "computerDoc/computerDoc.html");
                startActivity(intent);
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // Codes 1001 and 1002 copy the same six extras, including isCollect, into this
            // activity's result and finish, handing the chosen article back to whoever opened the
            // education center. Code 1002 is the one EducationCategoryFragment uses when it opens
            // InformationActivity through this activity.
            case 1001:
                if (resultCode == RESULT_OK) {
                    Intent intent = new Intent();
                    intent.putExtra("title", data.getStringExtra("title"));
                    intent.putExtra("url", data.getStringExtra("url"));
                    intent.putExtra("content", data.getStringExtra("content"));
                    intent.putExtra("copyPath", data.getStringExtra("copyPath"));
                    intent.putExtra("articleId", data.getStringExtra("articleId"));
                    intent.putExtra("isCollect", data.getStringExtra("isCollect"));
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case 1002:
                if (resultCode == RESULT_OK) {
                    Intent intent = new Intent();
                    intent.putExtra("title", data.getStringExtra("title"));
                    intent.putExtra("url", data.getStringExtra("url"));
                    intent.putExtra("content", data.getStringExtra("content"));
                    intent.putExtra("copyPath", data.getStringExtra("copyPath"));
                    intent.putExtra("articleId", data.getStringExtra("articleId"));
                    intent.putExtra("isCollect", data.getStringExtra("isCollect"));
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case 6001:
                if(resultCode == RESULT_OK){
                    // Only the hot tab refreshes; the other tabs keep their lists until they are
                    // selected again.
                    hotFragement.refreshFragement();
                }
                break;
        }
    }
}
