/*
 * Runs a keyword search against the drug library and lists up to 50 results. Tapping a row opens a
 * detail dialog, and a row's add button puts one unit into the cart kept by ChoiceMedicineLogic.
 * toMedicineInfo is the single conversion used by both paths, and showCount re-sums the cart after
 * each add. The done button decides how the caller learns of the cart, depending on how the screen
 * was opened.
 */
package com.bellalia.mediecinelibraryrealizedoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.http.BaseAction;
import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.net.CustomImagerLoader;
import com.bellalia.common.media.net.HttpManager;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.meidecine.GetInfoFromIntent;
import com.bellalia.mediecinelibraryrealizedoctor.R;
import com.bellalia.mediecinelibraryrealizedoctor.entity.Constants;
import com.bellalia.mediecinelibraryrealizedoctor.entity.DrugData;
import com.bellalia.mediecinelibraryrealizedoctor.entity.DrugUsege;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.mediecinelibraryrealizedoctor.entity.SearchDrugDtaList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择药品：searches the drug library by name and puts the tapped drugs into the medicine box.
 * Opened from the box it returns to it; opened on its own, done announces the box by broadcast.
 */
public class ChoiceMedicineActivity extends BaseActivity implements View.OnClickListener, HttpManager.OnHttpListener<Result> {

    private EditText searchEdit;
    private ListView listView;
    private TextView emptyText;
    private TextView countText;
    private DrugAdapter adapter;
    /**
     * mList is the only data the adapter reads. Each onSuccess replaces its contents, so click
     * positions always index the latest result.
     */
    private List<DrugData> mList = new ArrayList<DrugData>();
    private String doctorGroupId;
    private boolean fromBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_medicine);
        // The extra is read under the key doctorGroupid with a lowercase i. Any other spelling
        // leaves this null, and search then sends an empty string.
        doctorGroupId = getIntent().getStringExtra("doctorGroupid");
        fromBox = PreparedMedieActivity.class.getSimpleName().equals(getIntent().getStringExtra("from"));
        ((TextView) findViewById(R.id.mediec_title_txt)).setText("选择药品");
        findViewById(R.id.mediec_title_back).setOnClickListener(this);
        findViewById(R.id.btn_search).setOnClickListener(this);
        findViewById(R.id.btn_done).setOnClickListener(this);
        searchEdit = (EditText) findViewById(R.id.et_search);
        // The keyboard's search key runs the same search as the button. Returning true consumes
        // that action, and other actions fall through to default handling.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        listView = (ListView) findViewById(R.id.lv_medicine);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        countText = (TextView) findViewById(R.id.tv_box_count);
        adapter = new DrugAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row tap only opens the detail dialog and does not add anything; adding happens
                // through the row's add button.
                new GetMedieDetaiInfo(ChoiceMedicineActivity.this, toMedicineInfo(mList.get(position))).ShowDialog();
            }
        });
        showCount();
        // The first search runs at once with the still-empty keyword, so what appears first
        // depends on how the server treats an empty keyWord.
        search();
    }

    private void search() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", UserInfo.getInstance(this).getSesstion());
        params.put("userId", UserInfo.getInstance(this).getId());
        params.put("keyWord", searchEdit.getText().toString().trim());
        params.put("doctorGroupId", doctorGroupId == null ? "" : doctorGroupId);
        // The request always asks for page index 0 with 50 rows and never pages further, so
        // matches beyond 50 are not shown.
        params.put("pageIndex", "0");
        params.put("pageSize", "50");
        showLoadingDialog();
        // The listener is typed Result, so onSuccess must check the runtime type before reading
        // search data.
        new HttpManager<Result>().post(this, BaseAction.getCommonURL(Constants.SEARCH_GOODS), SearchDrugDtaList.class, params, this, false, 1);
    }

    @Override
    public void onSuccess(Result response) {
        closeLoadingDialog();
        // The list is cleared before the result is checked. A failing result code or an unexpected
        // type therefore leaves the list empty with the empty text visible.
        mList.clear();
        if (response instanceof SearchDrugDtaList) {
            SearchDrugDtaList result = (SearchDrugDtaList) response;
            // Result code 1 means success. For example, code 1 with three pageData entries gives
            // three rows and hides the empty text, while any other code shows the server message
            // and an empty list.
            if (result.getResultCode() == 1) {
                if (result.data != null && result.data.pageData != null) {
                    mList.addAll(result.data.pageData);
                }
            } else {
                ToastUtil.showToast(this, result.getResultMsg());
            }
        }
        emptyText.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(ArrayList<Result> response) {
    }

    @Override
    public void onFailure(Exception e, String errorMsg, int s) {
        // A failure keeps the previous rows on screen, unlike an unsuccessful result code, which
        // clears them.
        closeLoadingDialog();
        ToastUtil.showToast(this, errorMsg);
    }

    private void showCount() {
        int count = 0;
        // The label counts units, not distinct drugs: a cart holding entries with num 1 and num 3
        // shows 4.
        for (MedicineInfo info : ChoiceMedicineLogic.getCart(this)) {
            count += info.num;
        }
        countText.setText("药箱（" + count + "）");
    }

    private void addToBox(DrugData data) {
        // Only drugs with valid 0 can be added; any other value shows a toast and leaves the cart
        // unchanged.
        if (data.valid != 0) {
            ToastUtil.showToast(this, "该药品已被禁用，请重新选择");
            return;
        }
        ChoiceMedicineLogic.addMedicine(this, toMedicineInfo(data));
        ToastUtil.showToast(this, "已加入药箱");
        showCount();
    }

    /**
     * This is package-visible and static, so the dialog and the add button build the same
     * MedicineInfo. The drug id fills id, goodId and goods.id, and num starts at 1.
     */
    static MedicineInfo toMedicineInfo(DrugData data) {
        MedicineInfo info = new MedicineInfo();
        info.id = data.id;
        info.goodId = data.id;
        info.title = data.title;
        info.num = 1;
        info.valid = data.valid;
        info.is_doctor_cb = data.collected;
        info.packUnitText = data.packUnitText;
        info.generalUsageDes = data.generalUsageDes;
        info.indicationsDes = data.indicationsDes;
        info.manual = data.manual;
        info.goods = new MedicineInfo.Goods();
        info.goods.id = data.id;
        info.goods.title = data.title;
        info.goods$general_name = data.generalName;
        info.goods$trade_name = data.tradeName;
        info.goods$image_url = data.imageUrl;
        info.image_url = data.imageUrl;
        info.goods$specification = data.specification;
        info.goods$pack_specification = data.packSpecification;
        info.goods$manufacturer = data.manufacturer;
        info.goods$number = data.number;
        info.goods$form = info.new GoodForm();
        info.goods$form.id = data.form;
        info.goods$form.name = data.formText;
        // Usages are appended to goods_usages_goods, which MedicineInfo must already have created.
        // A null drugUsegeList adds nothing.
        if (data.drugUsegeList != null) {
            for (DrugUsege usege : data.drugUsegeList) {
                info.goods_usages_goods.add(usege);
            }
        }
        return info;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back finishes without setting a result, so a caller that opened this screen from the box
        // receives RESULT_CANCELED.
        if (id == R.id.mediec_title_back) {
            finish();
        } else if (id == R.id.btn_search) {
            search();
        } else if (id == R.id.btn_done) {
            if (fromBox) {
                setResult(RESULT_OK);
            } else if (!ChoiceMedicineLogic.getCart(this).isEmpty()) {
                sendBroadcast(new Intent(PreparedMedieActivity.ACTION_MEDICINE_RECEIVE));
            }
            finish();
        }
    }

    private class DrugAdapter extends BaseAdapter {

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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled row views are reused, and every field is rebound on each call so no older
            // drug's data lingers.
            if (convertView == null) {
                convertView = LayoutInflater.from(ChoiceMedicineActivity.this).inflate(R.layout.item_choice_medicine, parent, false);
            }
            final DrugData data = mList.get(position);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(data.title);
            ((TextView) convertView.findViewById(R.id.tv_spec)).setText((data.specification == null ? "" : data.specification) + "  " + (data.packSpecification == null ? "" : data.packSpecification));
            ((TextView) convertView.findViewById(R.id.tv_company)).setText(data.manufacturer);
            // An empty imageUrl passes null, so the loader shows the failure icon; any other value
            // goes through GetInfoFromIntent.getUrl first.
            CustomImagerLoader.getInstance().loadImage((ImageView) convertView.findViewById(R.id.iv_medie),
                    TextUtils.isEmpty(data.imageUrl) ? null : GetInfoFromIntent.getUrl(data.imageUrl),
                    R.drawable.image_download_fail_icon, R.drawable.image_download_fail_icon);
            // Each bind sets a new listener that captures this row's data, so a recycled view adds
            // the drug it currently shows.
            convertView.findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addToBox(data);
                }
            });
            return convertView;
        }
    }
}
