/*
 * Shows the user's archive as a list of "name  size" rows loaded by a server search. onCreate
 * wires the back button, list taps and the keyboard search action, then calls initData, which
 * subclasses override to fill the list another way; by default it searches with an empty key. Each
 * search shows mDialog, queues an ArchiveSearchRequest on Volley and, when resultCode is 1, passes
 * the parsed data array to setItems. setItems rebuilds the adapter rows in the same order as
 * mItems, so a row position is also an index into mItems. A tap goes to onArchiveClick, which
 * branches on the "from" extra read in onCreate.
 */
package com.bellalia.projectshare.archive;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.imsdk.archive.ArchiveUtils;
import com.bellalia.imsdk.archive.entity.ArchiveItem;
import com.bellalia.projectshare.archive.http.ArchiveSearchRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的文件: the user's archive, searchable by file name. With extra from=add a tap returns the
 * file (RESULT_OK, extra archive_item) to the chat that asked; otherwise it opens the file.
 */
public class ArchiveMainUi extends BaseActivity {

    /**
     * Kept parallel to the adapter rows by setItems; the list click handler uses the row position
     * directly as an index here.
     */
    protected List<ArchiveItem> mItems = new ArrayList<ArchiveItem>();
    protected ArrayAdapter<String> mAdapter;
    protected TextView mEmpty;
    private String mFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.archive_main_ui);
        // May be null; onArchiveClick compares with "add".equals, so a missing extra takes the
        // open-file branch.
        mFrom = getIntent().getStringExtra("from");
        ((TextView) findViewById(R.id.title)).setText(R.string.archive_title);
        mEmpty = (TextView) findViewById(R.id.archive_empty);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView list = (ListView) findViewById(R.id.archive_list);
        // Holds only display strings; the ArchiveItem objects live in mItems.
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Relies on setItems having added one row per item in mItems order.
                onArchiveClick(mItems.get(position));
            }
        });
        final EditText search = (EditText) findViewById(R.id.archive_search_edit);
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other actions return false so the default
                // editor handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A blank box trims to "", the same query initData sends, so it reloads the
                    // full list.
                    search(search.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        // Called last because initData may call setItems, which needs mAdapter and mEmpty to exist
        // already.
        initData();
    }

    protected void initData() {
        search("");
    }

    private void search(String key) {
        // The dialog is dismissed in both the success and the error listener.
        mDialog.show();
        VolleyUtil.getQueue(this).add(new ArchiveSearchRequest(key, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mDialog.dismiss();
                JSONObject res = JSON.parseObject(response);
                // A null parse result or any resultCode other than 1 goes to the toast; the toast
                // shows the server's resultMsg, or a fixed message when nothing parsed.
                if (res != null && res.getIntValue("resultCode") == 1) {
                    // A missing data array gives null, which setItems turns into an empty list.
                    List<ArchiveItem> items = res.getJSONArray("data") == null ? null
                            : JSON.parseArray(res.getJSONArray("data").toJSONString(), ArchiveItem.class);
                    setItems(items);
                } else {
                    ToastUtil.showToast(context, res != null ? res.getString("resultMsg") : "获取文件失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mDialog.dismiss();
                // On a network error the list keeps its previous contents.
                ToastUtil.showErrorNet(context);
            }
        }));
    }

    protected void setItems(List<ArchiveItem> items) {
        // The given list is stored as is; null becomes an empty list so the loop and isEmpty below
        // still work.
        mItems = items == null ? new ArrayList<ArchiveItem>() : items;
        // Clearing first drops the rows of the previous search before the new ones are added.
        mAdapter.clear();
        for (ArchiveItem item : mItems) {
            // Row text is the name, two spaces, then the size as ArchiveUtils.formatSize renders
            // it, e.g. "a.pdf" followed by the formatted size.
            mAdapter.add(item.name + "  " + ArchiveUtils.formatSize(item.size));
        }
        mAdapter.notifyDataSetChanged();
        // The empty view appears only when there are no items.
        mEmpty.setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
    }

    protected void onArchiveClick(ArchiveItem item) {
        // In "add" mode the chosen item goes back to the calling activity as the result and this
        // screen closes.
        if ("add".equals(mFrom)) {
            Intent data = new Intent();
            data.putExtra("archive_item", item);
            setResult(RESULT_OK, data);
            finish();
        } else {
            // Otherwise the detail screen opens, with mFrom passed through.
            AppArchiveUtils.goArchiveDetailActivity(this, 0, item, mFrom);
        }
    }
}
