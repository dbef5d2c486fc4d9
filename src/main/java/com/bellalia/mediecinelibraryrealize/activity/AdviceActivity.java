/*
 * Shows the drug list of one prescription. onCreate sets up the list and starts request
 * REQUEST_ADVICE. doInBackground answers it by fetching the list for the recipe_id extra through
 * mAction. onSuccess then appends the entries and shows the empty text when the list is still
 * empty. Subclasses change only the fetch, by overriding doInBackground for the same code.
 */
package com.bellalia.mediecinelibraryrealize.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.adapter.MediecDetialAdapter;
import com.bellalia.mediecinelibraryrealize.entity.MediceDetialResponse;

/**
 * 用药建议：the drugs of a prescription with how to take them (extras recipe_id, patient, name).
 */
public class AdviceActivity extends HaveTitleBaseActivity {

    /**
     * Protected so that subclasses can answer the same request code with their own fetch.
     */
    protected static final int REQUEST_ADVICE = 2001;

    protected MediecDetialAdapter adapter;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mediec_list_activity);
        setTitle("用药建议");
        ListView listView = (ListView) findViewById(R.id.mediec_list);
        emptyText = (TextView) findViewById(R.id.mediec_list_empty);
        // An anonymous subclass, so that the reminder callback does nothing on this screen.
        adapter = new MediecDetialAdapter(this) {
            @Override
            public void onClickRemind(MediceDetialResponse.Data.RecipeDetailList data) {
                // Type 1 lists hide the reminder button.
            }
        };
        listView.setAdapter(adapter);
        showLoadingDialog();
        request(REQUEST_ADVICE);
    }

    @Override
    public Object doInBackground(int requestCode) throws HttpException {
        if (requestCode == REQUEST_ADVICE) {
            return mAction.getDrugList(getIntent().getStringExtra("recipe_id"));
        }
        return super.doInBackground(requestCode);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // The dialog is closed for every request code, before the code is checked.
        closeLoadingDialog();
        if (requestCode != REQUEST_ADVICE) {
            return;
        }
        // A result of any other type, including null, skips the list update but still reaches the
        // empty-text check below.
        if (result instanceof MediceDetialResponse) {
            MediceDetialResponse response = (MediceDetialResponse) result;
            if (response.isSuccess()) {
                if (response.data != null && response.data.recipeDetailList != null) {
                    // Appends rather than replaces, so the list grows with each successful
                    // response.
                    adapter.addData(response.data.recipeDetailList, 1);
                    adapter.notifyDataSetChanged();
                }
            } else {
                ToastUtil.showToast(this, response.getResultMsg());
            }
        }
        emptyText.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        super.onFailure(requestCode, state, result);
        closeLoadingDialog();
    }
}
