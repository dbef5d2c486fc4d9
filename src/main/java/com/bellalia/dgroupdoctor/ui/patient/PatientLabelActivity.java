/*
 * Rebuilds the tag rows from UserTagDao on every onResume, counting the distinct patients in each
 * tag, and hands them to a fresh PatientLabelAdapter. The click listener reads allTagList by
 * position, so the list and the adapter must be replaced together, as onResume does. Because of
 * the rebuild, tag changes made on other screens show up when the user comes back.
 */
package com.bellalia.dgroupdoctor.ui.patient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bellalia.common.BaseActivity;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.PatientLabelAdapter;
import com.bellalia.dgroupdoctor.db.UserTagDao;
import com.bellalia.dgroupdoctor.entity.AllTag;
import com.bellalia.dgroupdoctor.entity.UserTag;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists the patients' tags that have members, with their counts. Tapping one opens that tag's
 * patients.
 */
public class PatientLabelActivity extends BaseActivity implements View.OnClickListener {

    /** userType of patients' tags as PatientSortActivity stores them */
    private static final int PATIENT_USER_TYPE = 1;

    private ListView labelLv;
    /**
     * Rebuilt from scratch on each resume; its positions match the list rows.
     */
    private List<AllTag> allTagList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label);
        getViewById(R.id.back_step_btn).setOnClickListener(this);
        // Tag creation is hidden; this screen only browses tags.
        getViewById(R.id.add_label_button).setVisibility(View.GONE);
        labelLv = getViewById(R.id.label_members_listView);
        labelLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PatientLabelActivity.this, PatientSortTagActivity.class);
                // Only the tag's name is passed on, not its member ids.
                intent.putExtra("tagName", allTagList.get(position).getOnetagName());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
        labelLv.setAdapter(new PatientLabelAdapter(this, R.layout.item_label, allTagList));
    }

    private void initData() {
        allTagList = new ArrayList<>();
        // Without a positive "haveFriend" extra, the database is not read and the list stays
        // empty, so no tags are shown.
        if (getIntent().getIntExtra("haveFriend", 0) > 0) {
            for (String tagName : UserTagDao.getInstance().getAllTag(PATIENT_USER_TYPE)) {
                List<UserTag> userTags = UserTagDao.getInstance().getByTnameUtype(tagName, PATIENT_USER_TYPE);
                // A set, so a patient recorded twice under the same tag counts once; for example,
                // rows for users A, A and B give a count of 2.
                Set<String> userIds = new HashSet<>();
                for (UserTag userTag : userTags) {
                    userIds.add(userTag.getUserId());
                }
                // Tags with no member rows are left out.
                if (userIds.size() > 0) {
                    AllTag allTag = new AllTag();
                    allTag.setOnetagName(tagName);
                    allTag.setTagNum(userIds.size());
                    allTag.setTagUserId(new ArrayList<>(userIds));
                    allTagList.add(allTag);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_step_btn) {
            finish();
        }
    }
}
