/*
 * Shows the medicine box stored by ChoiceMedicineLogic and lets the doctor change counts, add
 * drugs and confirm. mList holds the box last read by refresh. Each count change saves the whole
 * list and rereads it, and returning from the drug search rereads it too, so the screen follows
 * the stored box. Confirm either hands back at once or, in recommend mode, first sends the box
 * rows to addRecipe in doInBackground and hands back from onSuccess with the new recipe id.
 */
package com.bellalia.mediecinelibraryrealizedoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.media.net.CustomImagerLoader;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.medicine.view.AddAndSubView;
import com.bellalia.meidecine.GetInfoFromIntent;
import com.bellalia.mediecinelibraryrealizedoctor.R;
import com.bellalia.mediecinelibraryrealizedoctor.entity.DataChanges;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.mediecinelibraryrealizedoctor.model.request.AddRecipeRequest;
import com.bellalia.mediecinelibraryrealizedoctor.model.results.AddRecipeResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 药箱：the drugs the doctor has picked, with their counts. Add opens the drug search; confirm
 * hands the box to the screen that opened it (DataChanges.info), or announces it by broadcast.
 * In the recommend mode (from_mode tuijianyongyao) confirm first creates the prescription
 * (addRecipe) and hands its id on as each drug's reminderId.
 */
public class PreparedMedieActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Broadcast action used on confirm when no screen has registered itself in DataChanges.info.
     */
    public static final String ACTION_MEDICINE_RECEIVE = "action.medicine.receive.message";
    /**
     * Code of the drug search started for result; onActivityResult reloads the box for it.
     */
    private static final int REQUEST_CHOICE = 1;
    /**
     * Code of the recipe call, checked in doInBackground.
     */
    private static final int ADD_RECIPE = 1002;

    private ListView listView;
    private TextView emptyText;
    private MedieAdapter adapter;
    /**
     * Comes from the extra doctorGroupid; it is passed to the drug search and sent as the recipe's
     * groupId.
     */
    private String doctorGroupId;
    /**
     * Sent in the recipe request and added to the broadcast when non-empty.
     */
    private String orderId;
    /**
     * Replaced by each refresh; the adapter reads the field on every call, so it shows the latest
     * list.
     */
    private List<MedicineInfo> mList = new ArrayList<MedicineInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepared_medie);
        doctorGroupId = getIntent().getStringExtra("doctorGroupid");
        orderId = getIntent().getStringExtra("orderId");
        TextView title = (TextView) findViewById(R.id.mediec_title_txt);
        // from_mode tuijianyongyao marks recommend mode; confirm checks the same extra.
        title.setText("tuijianyongyao".equals(getIntent().getStringExtra("from_mode")) ? "推荐用药" : "药箱");
        TextView right = (TextView) findViewById(R.id.mediec_title_right_txt);
        right.setText("添加药品");
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(this);
        findViewById(R.id.mediec_title_back).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.lv_prepared);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        adapter = new MedieAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shows the row's drug in a detail dialog rather than opening a new screen.
                new GetMedieDetaiInfo(PreparedMedieActivity.this, mList.get(position)).ShowDialog();
            }
        });
        refresh();
    }

    private void refresh() {
        // Rereads the stored box instead of keeping mList, so changes saved by other screens
        // appear.
        mList = ChoiceMedicineLogic.getCart(this);
        emptyText.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mediec_title_back) {
            finish();
        } else if (id == R.id.mediec_title_right_txt) {
            Intent intent = new Intent(this, ChoiceMedicineActivity.class);
            intent.putExtra("doctorGroupid", doctorGroupId);
            // Tells the drug search it was opened from this box, by the simple class name
            // PreparedMedieActivity.
            intent.putExtra("from", PreparedMedieActivity.class.getSimpleName());
            startActivityForResult(intent, REQUEST_CHOICE);
        } else if (id == R.id.btn_confirm) {
            confirm();
        }
    }

    private void confirm() {
        if (mList.isEmpty()) {
            ToastUtil.showToast(this, "请先添加药品");
            return;
        }
        if ("tuijianyongyao".equals(getIntent().getStringExtra("from_mode"))) {
            showLoadingDialog();
            // Returns without handing back; handBack runs only after the recipe has been created.
            request(ADD_RECIPE);
            return;
        }
        // Outside recommend mode there is no recipe, so a null reminderId is set.
        handBack(null);
    }

    private void handBack(String recipeId) {
        List<MedicineInfo> infos = GetInfoFromIntent.getMedieInfo(this);
        for (MedicineInfo info : infos) {
            // Every handed-back drug gets the recipe id, or null outside recommend mode, which
            // overwrites any earlier reminderId.
            info.reminderId = recipeId;
        }
        // A registered screen is called directly; otherwise the broadcast carries only the order
        // id, not the drugs.
        if (DataChanges.info != null) {
            DataChanges.info.DateChangeNotify(infos);
        } else {
            Intent intent = new Intent(ACTION_MEDICINE_RECEIVE);
            if (!TextUtils.isEmpty(orderId)) {
                intent.putExtra("orderId", orderId);
            }
            sendBroadcast(intent);
        }
        finish();
    }

    @Override
    public Object doInBackground(int requestCode) throws HttpException {
        if (requestCode == ADD_RECIPE) {
            AddRecipeRequest recipe = new AddRecipeRequest();
            recipe.orderId = orderId;
            recipe.doctorId = JumpHelper.method.getUserId();
            recipe.groupId = doctorGroupId;
            JSONArray rows = new JSONArray();
            // Rows are built from goodId and num; for example, two drugs with counts 2 and 1 give
            // [{"goodsId":"g1","goodsNumber":2},{"goodsId":"g2","goodsNumber":1}].
            for (MedicineInfo info : mList) {
                JSONObject row = new JSONObject();
                row.put("goodsId", info.goodId);
                row.put("goodsNumber", info.num);
                rows.add(row);
            }
            recipe.recipeDetailList = rows.toJSONString();
            return mAction.addRecipe(recipe);
        }
        // Other request codes are left to BaseActivity.
        return super.doInBackground(requestCode);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        closeLoadingDialog();
        AddRecipeResponse response = (AddRecipeResponse) result;
        // A null or unsuccessful reply keeps the screen open and toasts the server message, or a
        // fixed message when there is no reply at all.
        if (response != null && response.isSuccess()) {
            handBack(response.data);
        } else {
            ToastUtil.showToast(this, response != null ? response.getResultMsg() : "处方创建失败");
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        closeLoadingDialog();
        // The dialog is closed here before BaseActivity's own failure handling runs.
        super.onFailure(requestCode, state, result);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the result code is, since the box is read from preferences rather than
        // from the returned intent.
        if (requestCode == REQUEST_CHOICE) {
            refresh();
        }
    }

    private class MedieAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Row views are reused, so every view below is set again on each call, including the
            // count listener.
            if (convertView == null) {
                convertView = LayoutInflater.from(PreparedMedieActivity.this).inflate(R.layout.item_prepared_medie, parent, false);
            }
            final MedicineInfo info = mList.get(position);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(info.goods != null && !TextUtils.isEmpty(info.goods.title) ? info.goods.title : info.title);
            ((TextView) convertView.findViewById(R.id.tv_spec)).setText((info.goods$specification == null ? "" : info.goods$specification) + "  " + (info.goods$pack_specification == null ? "" : info.goods$pack_specification));
            ((TextView) convertView.findViewById(R.id.tv_company)).setText(info.goods$manufacturer);
            // An empty image address passes null; the fail icon is given for both drawable
            // arguments.
            CustomImagerLoader.getInstance().loadImage((ImageView) convertView.findViewById(R.id.iv_medie),
                    TextUtils.isEmpty(info.goods$image_url) ? null : GetInfoFromIntent.getUrl(info.goods$image_url),
                    R.drawable.image_download_fail_icon, R.drawable.image_download_fail_icon);
            AddAndSubView addAndSubView = (AddAndSubView) convertView.findViewById(R.id.add_sub_view);
            addAndSubView.setLimit(true, 99);
            addAndSubView.setNum(info.num);
            addAndSubView.setOnNumChangeListener(new AddAndSubView.OnNumChangeListener() {
                @Override
                public void onNumChange(View v, int num) {
                    // A count of 0 takes the drug out of the box.
                    if (num <= 0) {
                        mList.remove(position);
                    } else {
                        info.num = num;
                    }
                    // Saving before refresh matters: refresh rereads the box from preferences, so
                    // an unsaved change would be lost.
                    ChoiceMedicineLogic.saveCart(PreparedMedieActivity.this, mList);
                    refresh();
                }
            });
            return convertView;
        }
    }
}
