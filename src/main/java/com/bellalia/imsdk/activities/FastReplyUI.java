/*
 * Shows the current user's stored quick replies in a list, lets the user add one from the input
 * field or remove one after a long-press confirmation, and returns a tapped reply's text to the
 * calling screen. All three server calls go through ImRequestQueue with the token and user id from
 * params(). load() replaces mReplies on success, and show() rebuilds the adapter's strings from it
 * in the same order, so row positions index mReplies. Adding refetches the whole list, while
 * deleting drops the entry locally once the server confirms.
 */
package com.bellalia.imsdk.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.net.ImCommonRequest;
import com.bellalia.imsdk.net.ImRequestQueue;
import com.bellalia.imsdk.net.PollingURLs;
import com.bellalia.projectshare.bean.ReplyBean;
import com.bellalia.projectshare.http.bean.AddFastandReply2Bean;
import com.bellalia.projectshare.http.bean.DeleteFastandReply2Bean;
import com.bellalia.projectshare.http.bean.GetFastandReply2Bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 快捷回复: list, add and delete (long press) the user's stored replies; a tap returns the text
 * (RESULT_OK, extra RESULT_TEXT) to the chat input.
 */
public class FastReplyUI extends Activity {
    /**
     * Intent extra key under which the chosen reply text is returned with RESULT_OK.
     */
    public static final String RESULT_TEXT = "result_text";

    /**
     * Holds the replies behind the rows, with index i matching row i of mAdapter. It starts empty,
     * so the list has no rows until load() succeeds.
     */
    private List<ReplyBean> mReplies = new ArrayList<ReplyBean>();
    private ArrayAdapter<String> mAdapter;
    private EditText mInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imsdk_fast_reply_ui);
        mInput = (EditText) findViewById(R.id.fast_reply_input);
        ListView list = (ListView) findViewById(R.id.fast_reply_list);
        // The adapter holds only display strings; the ReplyBean for a row is looked up in mReplies
        // by position.
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // Position indexes mReplies directly, which relies on show() having added one
                // string per entry in order.
                data.putExtra(RESULT_TEXT, mReplies.get(position).replyContent);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The dialog captures the position now, but the entry is read from mReplies only
                // when the delete button is pressed.
                new AlertDialog.Builder(FastReplyUI.this).setMessage("是否删除?")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                delete(mReplies.get(position));
                            }
                        }).setNegativeButton("取消", null).show();
                // Returning true consumes the long press, so the item click does not also fire and
                // close the screen.
                return true;
            }
        });
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.fast_reply_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so whitespace-only input counts as empty and sends no
                // request. The field is cleared only after the server accepts the reply.
                String text = mInput.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    add(text);
                }
            }
        });
        // The initial fetch runs on each creation, and the list stays empty until it returns.
        load();
    }

    /**
     * Builds a fresh map on each call, so add() and delete() can put their own keys without
     * touching other requests. Both values are read from the ImSdk singleton at call time.
     */
    private Map<String, String> params() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("access_token", ImSdk.getInstance().accessToken);
        map.put("userId", ImSdk.getInstance().userId);
        return map;
    }

    /**
     * Rebuilds every row from mReplies and is called after load and delete, so the rows mirror the
     * current list.
     */
    private void show() {
        mAdapter.clear();
        for (ReplyBean r : mReplies) {
            mAdapter.add(r.replyContent);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void load() {
        ImRequestQueue.add(new ImCommonRequest(PollingURLs.getReply(), params(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                GetFastandReply2Bean bean = JSON.parseObject(response, GetFastandReply2Bean.class);
                // A null parse result, a resultCode other than 1, or missing data leaves the
                // existing list and rows unchanged and shows no message.
                if (bean != null && bean.resultCode == 1 && bean.data != null) {
                    // Copies into a new ArrayList because delete() later removes from this list,
                    // and Arrays.asList alone is fixed-size.
                    mReplies = new ArrayList<ReplyBean>(Arrays.asList(bean.data));
                    show();
                }
            }
        }, error()));
    }

    private void add(String text) {
        Map<String, String> map = params();
        map.put("replyContent", text);
        ImRequestQueue.add(new ImCommonRequest(PollingURLs.addReply(), map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AddFastandReply2Bean bean = JSON.parseObject(response, AddFastandReply2Bean.class);
                if (bean != null && bean.resultCode == 1) {
                    // On success the input is cleared and the whole list is refetched, so the new
                    // entry comes back from the server with the replyId that delete() needs.
                    mInput.setText("");
                    load();
                } else {
                    // Shows the server's resultMsg, or a fixed add-failed text when the response
                    // could not be parsed at all.
                    ToastUtil.showToast(FastReplyUI.this, bean != null ? bean.resultMsg : "添加失败");
                }
            }
        }, error()));
    }

    private void delete(final ReplyBean reply) {
        Map<String, String> map = params();
        map.put("replyId", reply.replyId);
        ImRequestQueue.add(new ImCommonRequest(PollingURLs.deleteReply(), map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                DeleteFastandReply2Bean bean = JSON.parseObject(response, DeleteFastandReply2Bean.class);
                if (bean != null && bean.resultCode == 1) {
                    // Only after the server confirms is the entry dropped locally and the rows
                    // rebuilt, without another fetch.
                    mReplies.remove(reply);
                    show();
                }
            }
        }, error()));
    }

    /**
     * Returns a new listener for each request. Any Volley error from the three calls shows the
     * same network-error toast and leaves the state as it was.
     */
    private Response.ErrorListener error() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showToast(FastReplyUI.this, "网络异常");
            }
        };
    }
}
