/*
 * Shows the signed-in doctor's patient evaluations: tag chips built from per-tag counts above a
 * list of single evaluations, all inside a pull-to-refresh scroll view. onCreate binds the views,
 * initView wires the refresh listener and the list adapter, and LoadData shows the progress dialog
 * and requests the evaluation detail for the user id stored in UserSp. The first load and every
 * pull-down refresh post their replies to mHandler under the same what code, so one handler path
 * stops the refresh indicator, rebuilds the chips, swaps the adapter items and sets what is
 * visible.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.FlowLayout;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.PatientEvaluateAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.EvaluateStat;
import com.bellalia.dgroupdoctor.http.bean.EvaluateVO;
import com.bellalia.dgroupdoctor.http.bean.GetEvaluationDetailResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public class PatientEvaluateActivity extends BaseActivity {
    @Nullable
    @Bind(R.id.no_evaluate_layout)
    RelativeLayout no_evaluate_layout;
    @Nullable
    @Bind(R.id.top_txt)
    TextView top_txt;
    @Nullable
    @Bind(R.id.btn_back)
    Button btn_back;
    @Nullable
    @Bind(R.id.evaluate_list)
    NoScrollerListView evaluate_list;
    @Nullable
    @Bind(R.id.refreshScrollView)
    PullToRefreshScrollView refreshScrollView;
    @Nullable
    @Bind(R.id.alltag_layout)
    LinearLayout alltag_layout;
    @Nullable
    @Bind(R.id.alltag)
    FlowLayout mAllTagFlowLayout;
    @Nullable
    @Bind(R.id.divide_line1)
    View divide_line1;
    @Nullable
    @Bind(R.id.divide_line2)
    View divide_line2;

    /**
     * What code sent with both the first request and each refresh request; mHandler matches
     * replies on this value.
     */
    private final int GETPATIENTEVALUATE = 2001;
    private final int GETMOREEVALUATE = 2002;
    /**
     * Replaced by reference with the list from each successful reply that carries one, then handed
     * to the adapter.
     */
    private List<EvaluateVO> evaluateVOList = new ArrayList<>();
    private List<EvaluateStat> evaluateStatList = new ArrayList<>();
    private PatientEvaluateAdapter mAdapter;
    /**
     * Chip labels in the form name, space, plus sign, count; cleared and rebuilt each time a reply
     * includes a stat list, then read by showAllTag.
     */
    private List<String> mAllTags = new ArrayList<>();
    private static final int TAG_VIEW_BG_GRAY = 1;
    private static final int TAG_VIEW_BG_GREEN = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_evaluate);
        // Must run before initView, which uses the bound fields; every binding is optional, so an
        // id missing from activity_patient_evaluate would leave its field null.
        ButterKnife.bind(this);
        initView();
        LoadData();
        // Asks the inner ScrollView to go to the top so the screen opens at its start.
        refreshScrollView.getRefreshableView().smoothScrollTo(0, 0);

    }

    private void initView() {
        // Only a pull down from the top starts a refresh; there is no pull-up loading.
        refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A refresh does not show mDialog; the pull indicator is ended in mHandler by
                // onRefreshComplete.
                HttpCommClient.getInstance().evaluateGetEvaluationDetail(context, mHandler
                        , GETPATIENTEVALUATE, UserSp.getInstance().getUserId(""));
            }
        });
        // Created once; later replies only replace its items and notify it.
        mAdapter = new PatientEvaluateAdapter(this, R.layout.item_patient_evaluate);
        evaluate_list.setAdapter(mAdapter);
        evaluate_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        mAllTagFlowLayout.setOnTagClickListener(new FlowLayout.OnTagClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void LoadData() {
        // mDialog comes from BaseActivity and is dismissed in mHandler when the reply arrives.
        mDialog.show();
        HttpCommClient.getInstance().evaluateGetEvaluationDetail(context, mHandler, GETPATIENTEVALUATE,
                UserSp.getInstance().getUserId(""));
    }

    @Nullable
    @OnClick(R.id.btn_back)
    void onBackStepBtnClicked() {
        finish();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GETPATIENTEVALUATE:
                    // Runs for every reply with this what code, success or not, so the pull
                    // indicator stops after each refresh.
                    refreshScrollView.onRefreshComplete();
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // An arg1 of 1 means obj holds a GetEvaluationDetailResponse; any other value
                    // carries an error in obj, which is shown as text.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            GetEvaluationDetailResponse res = (GetEvaluationDetailResponse) msg.obj;
                            if (res.isSuccess()) {
                                if (res.getData() != null) {
                                    // A null stat list leaves the old chips and mAllTags as they
                                    // were; a non-null one, even an empty one, clears and rebuilds
                                    // them. Example: name Kind with count 5 becomes the chip text
                                    // "Kind +5".
                                    if (res.getData().getEvaluateStatList() != null) {
                                        evaluateStatList = res.getData().getEvaluateStatList();
                                        mAllTags.clear();
                                        for (EvaluateStat item : evaluateStatList) {
                                            mAllTags.add(item.getName() + " +" + item.getCount());
                                        }
                                        showAllTag();
                                    }
                                    // A null evaluation list keeps the adapter's previous items.
                                    if (res.getData().getEvaluateVOList() != null) {
                                        evaluateVOList = res.getData().getEvaluateVOList();
                                        mAdapter.setItems(evaluateVOList);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                                // Visibility follows the adapter's items, not the stat list: the
                                // chips and both dividers show only when at least one evaluation
                                // is listed, so tags with no listed evaluations stay hidden.
                                if (mAdapter.getItems() != null && mAdapter.getItems().size() != 0) {
                                    alltag_layout.setVisibility(View.VISIBLE);
                                    divide_line1.setVisibility(View.VISIBLE);
                                    divide_line2.setVisibility(View.VISIBLE);
                                } else {
                                    alltag_layout.setVisibility(View.GONE);
                                    divide_line1.setVisibility(View.GONE);
                                    divide_line2.setVisibility(View.GONE);
                                    // The AdapterView shows no_evaluate_layout in place of the
                                    // list while the adapter is empty.
                                    evaluate_list.setEmptyView(no_evaluate_layout);
                                }

                            } else {
                                // The server refused the request; its message is toasted and the
                                // chips, list and visibility keep their previous state.
                                UIHelper.ToastMessage(PatientEvaluateActivity.this, res.getResultMsg());
                            }
                        }

                    } else {
                        UIHelper.ToastMessage(PatientEvaluateActivity.this, String.valueOf(msg.obj));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    protected void showAllTag() {
        if (mAllTags != null) {
            // Clears the old chips first so that a repeated reply does not stack a second set
            // beside the first.
            mAllTagFlowLayout.removeAllViews();
            for (String tagName : mAllTags) {
                addAllTagToFlowLayout(tagName);
            }
        }
    }

    /**
     * Maps TAG_VIEW_BG_GRAY to the gray background with dark gray text and TAG_VIEW_BG_GREEN to
     * the green background with green text; any other value leaves the view as it is.
     */
    private void setTagViewBackground(TextView tagView, int bg) {
        switch (bg) {
            case TAG_VIEW_BG_GRAY:
                tagView.setBackgroundResource(R.drawable.label_bg_gray);
                tagView.setTextColor(getResources().getColor(R.color.gray_333333));
                break;
            case TAG_VIEW_BG_GREEN:
                tagView.setBackgroundResource(R.drawable.label_bg_green);
                tagView.setTextColor(getResources().getColor(R.color.green_39cf78));
            default:
                break;
        }
    }

    protected void addAllTagToFlowLayout(String tagName) {
        // Null or empty labels add no chip.
        if (!TextUtils.isEmpty(tagName)) {
            // Inflated against the flow layout to pick up its layout params but not attached,
            // because addView attaches it below.
            TextView tagView = (TextView) LayoutInflater.from(this).inflate(R.layout.tag_text2, mAllTagFlowLayout, false);
            tagView.setBackgroundResource(R.drawable.label_bg_gray);
            // Splits at the first space. Example "Kind +5": space is 4, evaluate_style1 covers
            // "Kind" (0 to 4) and evaluate_style2 covers "+5" (5 to 7), with the space unstyled. A
            // name that itself holds a space would split at that earlier space.
            if (tagName.contains(" ")) {
                SpannableString styledText = new SpannableString(tagName);
                int space = tagName.indexOf(" ");
                styledText.setSpan(new TextAppearanceSpan(this, R.style.evaluate_style1), 0, space, Spannable
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                styledText.setSpan(new TextAppearanceSpan(this, R.style.evaluate_style2), space + 1, tagName.length
                        (), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tagView.setText(styledText, TextView.BufferType.SPANNABLE);
            } else {
                // With no space there is no count part, so the text gets the plain dark gray color
                // instead of the two styles.
                tagView.setText(tagName);
                tagView.setTextColor(getResources().getColor(R.color.gray_333333));
            }
            mAllTagFlowLayout.addView(tagView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
