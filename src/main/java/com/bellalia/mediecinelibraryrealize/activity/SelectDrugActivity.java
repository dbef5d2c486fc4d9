/*
 * Combines two request paths. search posts the keyword through HttpManager, and onSuccess(Result)
 * maps each drug found to a MedicineInfo row. The adapter calls addDrug or deleteDrug, which store
 * the drug id and row position in fields and start a coded request. doInBackground answers that
 * request through MediecDoctorAction, and onSuccess(int, Object) flips the row's is_doctor_cb flag
 * and refreshes the list.
 */
package com.bellalia.mediecinelibraryrealize.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.http.BaseAction;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.net.HttpManager;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealizedoctor.adapter.ChoiceMedicineSetStangDrugAdapter;
import com.bellalia.mediecinelibraryrealizedoctor.adapter.SetStandingDrugInterface;
import com.bellalia.mediecinelibraryrealizedoctor.entity.Constants;
import com.bellalia.mediecinelibraryrealizedoctor.entity.DrugData;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.mediecinelibraryrealizedoctor.entity.SearchDrugDtaList;
import com.bellalia.mediecinelibraryrealizedoctor.http.action.MediecDoctorAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 添加常用药：searches drugs by name; the star of a row adds it to or removes it from the
 * user's standing drugs.
 */
public class SelectDrugActivity extends BaseActivity implements SetStandingDrugInterface, HttpManager.OnHttpListener<Result> {

    /**
     * Codes for the two coded requests; onSuccess compares against REQUEST_ADD to pick the new
     * flag value.
     */
    private static final int REQUEST_ADD = 1;
    private static final int REQUEST_DELETE = 2;

    private EditText searchEdit;
    private ChoiceMedicineSetStangDrugAdapter adapter;
    private MediecDoctorAction doctorAction;
    /**
     * Set by addDrug or deleteDrug and read later by doInBackground and onSuccess, which receive
     * only the request code.
     */
    private String goodId;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_medicine);
        doctorAction = new MediecDoctorAction(this);
        ((TextView) findViewById(R.id.mediec_title_txt)).setText("添加常用药");
        // The layout carries its own title bar, since this class does not extend
        // HaveTitleBaseActivity; back only finishes.
        findViewById(R.id.mediec_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each star tap is sent at once, so this screen has no done step.
        findViewById(R.id.btn_done).setVisibility(View.GONE);
        searchEdit = (EditText) findViewById(R.id.et_search);
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        adapter = new ChoiceMedicineSetStangDrugAdapter(this, this);
        ListView listView = (ListView) findViewById(R.id.lv_medicine);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        listView.setAdapter(adapter);
    }

    /**
     * Always asks for page 0 with 50 entries, so at most the first 50 matches arrive. The keyword
     * is trimmed and may be empty.
     */
    private void search() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", UserInfo.getInstance(this).getSesstion());
        params.put("userId", UserInfo.getInstance(this).getId());
        params.put("keyWord", searchEdit.getText().toString().trim());
        params.put("pageIndex", "0");
        params.put("pageSize", "50");
        showLoadingDialog();
        new HttpManager<Result>().post(this, BaseAction.getCommonURL(Constants.SEARCH_GOODS), SearchDrugDtaList.class, params, this, false, 1);
    }

    @Override
    public void onSuccess(Result response) {
        closeLoadingDialog();
        // Created empty first, so the adapter gets an empty list when the reply fails or carries
        // no data.
        List<MedicineInfo> list = new ArrayList<MedicineInfo>();
        if (response instanceof SearchDrugDtaList && response.getResultCode() == 1) {
            SearchDrugDtaList result = (SearchDrugDtaList) response;
            if (result.data != null && result.data.pageData != null) {
                for (DrugData data : result.data.pageData) {
                    MedicineInfo info = new MedicineInfo();
                    info.goodId = data.id;
                    info.title = data.title;
                    info.valid = data.valid;
                    // The server's collected flag becomes the row's is_doctor_cb, the same field
                    // that is later set after an add or delete.
                    info.is_doctor_cb = data.collected;
                    info.goods$image_url = data.imageUrl;
                    info.goods$specification = data.specification;
                    info.goods$pack_specification = data.packSpecification;
                    info.goods$manufacturer = data.manufacturer;
                    info.indicationsDes = data.indicationsDes;
                    info.generalUsageDes = data.generalUsageDes;
                    info.manual = data.manual;
                    list.add(info);
                }
            }
        } else if (response != null) {
            // A reply that is not a successful search shows the server message; a null response
            // closes the dialog and shows nothing.
            ToastUtil.showToast(this, response.getResultMsg());
        }
        adapter.addData(list);
    }

    /**
     * Left empty, because search is posted for a single object.
     */
    @Override
    public void onSuccess(ArrayList<Result> response) {
    }

    @Override
    public void onFailure(Exception e, String errorMsg, int s) {
        closeLoadingDialog();
        ToastUtil.showToast(this, errorMsg);
    }

    @Override
    public void addDrug(String goodId, int position) {
        // The fields hold only the latest tap, and the reply is matched to them.
        this.goodId = goodId;
        this.position = position;
        showLoadingDialog();
        request(REQUEST_ADD);
    }

    @Override
    public void deleteDrug(String goodId, int position) {
        this.goodId = goodId;
        this.position = position;
        showLoadingDialog();
        request(REQUEST_DELETE);
    }

    @Override
    public Object doInBackground(int requestCode) throws HttpException {
        if (requestCode == REQUEST_ADD) {
            // The add call also sends the user's type; delete needs only the drug id.
            return doctorAction.addDrugCollection(goodId, UserInfo.getInstance(this).getUserType());
        } else if (requestCode == REQUEST_DELETE) {
            return doctorAction.deleteDrug(goodId);
        }
        return super.doInBackground(requestCode);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        closeLoadingDialog();
        if (result instanceof BaseResponse && ((BaseResponse) result).isSuccess()) {
            // Adapter positions count the parent rows first, so these are subtracted: with
            // getParentsSize 2, position 5 maps to index 3 of getMedicineInfoList.
            int index = position - adapter.getParentsSize();
            // An index outside the list skips the flag update, but the list is still refreshed and
            // the toast still shown.
            if (index >= 0 && index < adapter.getMedicineInfoList().size()) {
                MedicineInfo info = adapter.getMedicineInfoList().get(index);
                // True after an add, false after a delete.
                info.is_doctor_cb = requestCode == REQUEST_ADD;
            }
            adapter.notifyDataSetChanged();
            ToastUtil.showToast(this, requestCode == REQUEST_ADD ? "已添加到常用药" : "已从常用药中移除");
        } else if (result instanceof BaseResponse) {
            ToastUtil.showToast(this, ((BaseResponse) result).getResultMsg());
        }
    }
}
