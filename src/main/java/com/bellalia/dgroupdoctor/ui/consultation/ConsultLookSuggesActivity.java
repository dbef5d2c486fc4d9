/*
 * Shows, for one consultation order, the advice entered by each person on it, and lets the user
 * continue to writing a treatment record. onCreate reads orderId and doctorId from the launching
 * intent, binds the views, then sends orderId to GET_TREATADVISE_LIST through QuiclyHttpUtils. The
 * reply is parsed into InnerResponse, and its list is shown through InnerAdapter, which marks each
 * entry as filled in or not. That order matters: the request needs orderId from initData, and the
 * callback writes into pullRefreshList and emptyLayout, which initView assigns. The submit button
 * hands the order on to CreateTreatementRecordActivity and closes this screen.
 */
package com.bellalia.dgroupdoctor.ui.consultation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.BaseAdapter;
import com.bellalia.dgroupdoctor.ui.treatment.CreateTreatementRecordActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * 查看会诊情况
 */
public class ConsultLookSuggesActivity extends BaseActivity implements View.OnClickListener {

    private String orderId;
    private String doctorId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_consult_look_suggest);
        initData();
        initView();
        updateSuggest();
    }

    private void initData() {
        orderId = getIntent().getStringExtra("orderId");
        doctorId = getIntent().getStringExtra("doctorId");
    }

    private void updateSuggest() {
        // The callback closes this progress dialog first, however the request ends.
        ProgressDialogUtil.show(mDialog);
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        QuiclyHttpUtils.request(Constants.GET_TREATADVISE_LIST, params, InnerResponse.class, new QuiclyHttpUtils.Callback<InnerResponse>() {
            @Override
            public void call(boolean flag, InnerResponse result, String jsonResult) {
                ProgressDialogUtil.dismiss(mDialog);
                // A failed request or a reply without data shows a toast: the server message when
                // a response was parsed, otherwise a fixed network error text.
                if (!flag || result.data == null) {
                    ToastUtil.showToast(getBaseContext(), result == null ? "网络错误" : result.getResultMsg());
                } else {
                    updateData(result.data);
                }
            }
        });
    }

    /**
     * Builds a fresh adapter for the whole list on each call instead of updating an existing one;
     * the empty view makes an empty list show emptyLayout.
     */
    private void updateData(List<InnerResponse.DataBean> data) {
        InnerAdapter adapter = new InnerAdapter(getApplicationContext(),data);
        pullRefreshList.setAdapter(adapter);
        pullRefreshList.setEmptyView(emptyLayout);
    }

    /**
     * Response type handed to QuiclyHttpUtils.request; data holds one entry per listed person,
     * with name, picture URL, title, department, hospital and advice text.
     */
    private static class InnerResponse extends BaseResponse {

        public List<DataBean> data;

        public static class DataBean {
            public String id;
            public String name;
            public String pic;
            public String title;
            public int role;
            public String treatAdvise;
            public String department;
            public String hospital;
            public int userType;
        }
    }

    /**
     * Forwards orderId plus groupId and mIllHistoryInfoId taken from this screen's own intent,
     * with roleType fixed at "3" and the "gone" extra. Finishing here means going back from the
     * record screen skips this list.
     */
    private void toWriteTreatement() {
        Intent intent = new Intent(this, CreateTreatementRecordActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("roleType", "3");
        intent.putExtra("gone", "gone");
        intent.putExtra("groupId", getIntent().getStringExtra("groupId"));
        intent.putExtra("mIllHistoryInfoId",getIntent().getStringExtra("mIllHistoryInfoId"));
        startActivity(intent);
        this.finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_step_btn) {
            finish();
        } else if (v.getId() == R.id.btn_submit) {
            toWriteTreatement();
        }
    }

    /**
     * Row view holder; it stores itself in its row's tag under R.id.tag, so getView can recover it
     * from a recycled view instead of looking up the children again.
     */
    private static class InnerHolder {
        protected ImageView consultMainIcon;
        protected TextView consultMainTitle;
        protected TextView tvWriteSign;
        protected TextView consultMainName;
        protected TextView consultMainIntroduce;
        protected TextView tvConsultTimes;
        protected View itemView;
        protected View tvConsultTimesLine;

        public InnerHolder(View convertView) {
            itemView = convertView;
            initView(itemView);
            itemView.setTag(R.id.tag,this);
        }

        private void initView(View itemView) {
            consultMainIcon = (ImageView) itemView.findViewById(R.id.consult_main_icon);
            tvWriteSign = (TextView) itemView.findViewById(R.id.tv_write_sign);
            consultMainName = (TextView) itemView.findViewById(R.id.consult_main_name);
            consultMainTitle = (TextView) itemView.findViewById(R.id.consult_main_title);
            consultMainIntroduce = (TextView) itemView.findViewById(R.id.consult_main_introduce);
            tvConsultTimesLine = itemView.findViewById(R.id.tv_consult_times_line);
            tvConsultTimes = (TextView) itemView.findViewById(R.id.tv_consult_times);
        }
    }

    private static class InnerAdapter extends BaseAdapter<InnerResponse.DataBean> {

        public InnerAdapter(Context context) {
            super(context);
        }

        public InnerAdapter(Context context, List<InnerResponse.DataBean> data) {
            super(context, data);
        }

        @Override
        public View getView(int position, View itemView, ViewGroup parent) {
            // A null view, or one without a holder in its tag, leads to inflating a new row, and
            // the new holder tags itself.
            InnerHolder holder = itemView == null ? null:(InnerHolder) itemView.getTag(R.id.tag);
            if (holder == null) {
                holder = new InnerHolder(View.inflate(parent.getContext(),R.layout.item_consult_suggest_list,null));
            }
            InnerResponse.DataBean item = getItem(position);
            // The icon's tag remembers the picture URL it last loaded. Only when the new URL
            // differs is the placeholder set and a new load started, so rebinding the same URL
            // leaves the image alone. TextUtils.equals treats two nulls as equal.
            if (!TextUtils.equals(item.pic,(CharSequence)holder.consultMainIcon.getTag(R.id.tag))) {
                holder.consultMainIcon.setImageResource(R.drawable.ic_default_head);
                ImageLoader.getInstance().displayImage(item.pic,holder.consultMainIcon);
            }
            holder.consultMainIcon.setTag(R.id.tag,item.pic);
            holder.consultMainTitle.setText(item.title);
            // The text is set even for empty advice; the visibility lines below hide it in that
            // case.
            holder.tvConsultTimes.setText("会诊意见："+item.treatAdvise);
            holder.consultMainName.setText(item.name);
            holder.consultMainIntroduce.setText(item.department + "   " + item.hospital);
            // Non-empty advice gives "已填写" in grey and shows the advice line with its divider.
            // Empty or null advice gives "未填写" in a fixed accent colour and hides both.
            boolean hasAdvise = !TextUtils.isEmpty(item.treatAdvise);
            holder.tvWriteSign.setText(hasAdvise ? "已填写" : "未填写");
            holder.tvWriteSign.setTextColor(hasAdvise ? Color.GRAY : Color.parseColor("#fffa6015"));
            holder.tvConsultTimesLine.setVisibility(hasAdvise ? View.VISIBLE : View.GONE);
            holder.tvConsultTimes.setVisibility(hasAdvise ? View.VISIBLE : View.GONE);
            return holder.itemView;
        }
    }

    /**
     * Views assigned in initView; updateData reads pullRefreshList and emptyLayout.
     */
    protected Button backStepBtn;
    protected TextView mainTitle;
    protected RelativeLayout listTop;
    protected PullToRefreshListView pullRefreshList;
    protected Button btnSubmit;
    protected LinearLayout buutomContent;
    protected ImageView noFriendImg;
    protected TextView noFriendTxt;
    protected RelativeLayout emptyLayout;

    private void initView() {
        backStepBtn = (Button) findViewById(R.id.back_step_btn);
        backStepBtn.setOnClickListener(this);
        mainTitle = (TextView) findViewById(R.id.main_title);
        listTop = (RelativeLayout) findViewById(R.id.list_top);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        buutomContent = (LinearLayout) findViewById(R.id.buutom_content);
        pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Pulling is disabled: the whole list comes from one request, with no paging or refresh.
        pullRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
        noFriendImg = (ImageView) findViewById(R.id.no_friend_img);
        noFriendTxt = (TextView) findViewById(R.id.no_friend_txt);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
    }
}
