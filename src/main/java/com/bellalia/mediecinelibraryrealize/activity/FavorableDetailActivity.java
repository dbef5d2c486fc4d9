/*
 * Lists the offers passed in the data extra with FavorableDetailAdapter, using the shared list
 * layout. The list's empty view shows when there are no offers.
 */
package com.bellalia.mediecinelibraryrealize.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.adapter.FavorableDetailAdapter;
import com.bellalia.mediecinelibraryrealize.entity.FavorableBean;

import java.util.List;

/**
 * 优惠详情：all offers of a pharmacy (extra data, the list of offers).
 */
public class FavorableDetailActivity extends HaveTitleBaseActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mediec_list_activity);
        setTitle("优惠详情");
        // Unchecked cast: the extra must hold a serializable List of FavorableBean, and a missing
        // extra gives null.
        List<FavorableBean> data = (List<FavorableBean>) getIntent().getSerializableExtra("data");
        ListView listView = (ListView) findViewById(R.id.mediec_list);
        listView.setEmptyView(findViewById(R.id.mediec_list_empty));
        listView.setAdapter(new FavorableDetailAdapter(this, data));
    }
}
