/*
 * List view that mirrors OrderCgDataManager's items through ImOrderAdapter. While attached to a
 * window it listens to both OrderCgDataManager and ObserverManager. Any ObserverManager
 * notification triggers a full refresh, and the result comes back through onDataChanged. mLastSize
 * keeps the previous count, so the size broadcast goes out only on the first load and when the
 * list turns empty or non-empty.
 */
package com.bellalia.im.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.ListView;

import com.bellalia.im.adapter.ImOrderAdapter;
import com.bellalia.im.entity.OrderItem;
import com.bellalia.im.model.ObserverManager;
import com.bellalia.im.tool.chatgroup.OrderCgDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 患者消息列表 (Patient tab): the order chats from OrderCgDataManager, reloaded by updateView()
 * and on new messages. When the list turns empty or non-empty it broadcasts
 * "update_patient_size" with the int extra patient_size, which drives the tab's empty view.
 */
public class ImOrderListView extends ListView implements OrderCgDataManager.OnDataChangedListener,
        ObserverManager.LatestChatMsgObserver {

    /**
     * The adapter is built on this same list object, so onDataChanged refills it in place rather
     * than replacing it.
     */
    private List<OrderItem> mItems = new ArrayList<OrderItem>();
    private ImOrderAdapter mAdapter;
    /**
     * The value -1 means no data has arrived yet, which forces a broadcast on the first
     * onDataChanged.
     */
    private int mLastSize = -1;

    public ImOrderListView(Context context) {
        this(context, null);
    }

    public ImOrderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAdapter = new ImOrderAdapter(context, mItems);
        setAdapter(mAdapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        OrderCgDataManager.getInstance().addListener(this);
        ObserverManager.getInstance().addLatestChatMsgListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        OrderCgDataManager.getInstance().removeListener(this);
        ObserverManager.getInstance().removeLatestChatMsgListener(this);
        super.onDetachedFromWindow();
    }

    public void updateView() {
        // Registering again has no effect when already registered. It covers calls made before the
        // view is attached, where the refresh result would otherwise not reach this view.
        OrderCgDataManager.getInstance().addListener(this);
        OrderCgDataManager.getInstance().refresh();
    }

    @Override
    public void onNewMsgReceived(Object msg, boolean isUpdate) {
        // A notification whose msg is this view itself is skipped.
        if (msg != this) {
            updateView();
        }
    }

    @Override
    public void onDataChanged(List<OrderItem> items) {
        mItems.clear();
        mItems.addAll(items);
        mAdapter.notifyDataSetChanged();
        boolean empty = mItems.isEmpty();
        // Example: a size change from -1 to 3 broadcasts, 3 to 5 does not, 5 to 0 does, and 0 to 0
        // does not.
        if (mLastSize < 0 || empty != (mLastSize == 0)) {
            Intent intent = new Intent("update_patient_size");
            intent.putExtra("patient_size", mItems.size());
            getContext().sendBroadcast(intent);
        }
        mLastSize = mItems.size();
    }
}
