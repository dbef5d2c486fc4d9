/*
 * Builds the patient order list from locally stored chat groups on each refresh and pushes it to
 * registered listeners. refresh queries the "1_3" groups with the status filter from AppImUtils
 * and makes one OrderItem per group. It indexes the items that have an order id, then attaches
 * each "2_3" group whose order id matches. The sorted list replaces mItems and goes to each
 * listener on the calling thread.
 */
package com.bellalia.im.tool.chatgroup;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bellalia.im.entity.OrderItem;
import com.bellalia.im.utils.AppImUtils;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 患者订单会话的数据: the stored doctor–patient chats ("1_3") of ongoing orders, each paired with
 * the assistant chat ("2_3") of the same order; chats with no order id are plain session rows.
 * Newest first. Listeners hear every refresh.
 */
public class OrderCgDataManager {

    public interface OnDataChangedListener {
        void onDataChanged(List<OrderItem> items);
    }

    private static OrderCgDataManager instance;

    private List<OrderItem> mItems = new ArrayList<OrderItem>();
    private List<OnDataChangedListener> mListeners = new ArrayList<OnDataChangedListener>();

    public static synchronized OrderCgDataManager getInstance() {
        if (instance == null) {
            instance = new OrderCgDataManager();
        }
        return instance;
    }

    /**
     * Duplicates are ignored, so ImOrderListView.updateView can register on every call.
     */
    public void addListener(OnDataChangedListener l) {
        if (!mListeners.contains(l)) {
            mListeners.add(l);
        }
    }

    public void removeListener(OnDataChangedListener l) {
        mListeners.remove(l);
    }

    /**
     * Returns the list from the last refresh, which is empty before the first refresh.
     */
    public List<OrderItem> getItems() {
        return mItems;
    }

    public void refresh() {
        ChatGroupDao dao = new ChatGroupDao();
        Integer[] status = AppImUtils.getBizStatusListPatient();
        List<OrderItem> items = new ArrayList<OrderItem>();
        Map<String, OrderItem> byOrder = new HashMap<String, OrderItem>();
        // Example: a 1_3 row whose param has orderId "A" is indexed under "A", and a 2_3 row with
        // orderId "A" is added to it. A 2_3 row with no order id or an unmatched one is dropped.
        for (ChatGroupPo po : dao.query("1_3", status)) {
            OrderItem item = new OrderItem();
            item.setMajorChat(po);
            String orderId = orderId(po);
            item.isOrder = !TextUtils.isEmpty(orderId);
            if (item.isOrder) {
                // When two 1_3 rows share an order id, both rows are listed, but the later one
                // replaces the earlier in the index, so 2_3 chats attach only to it.
                byOrder.put(orderId, item);
            }
            items.add(item);
        }
        for (ChatGroupPo po : dao.query("2_3", status)) {
            // orderId may be null here. Null is never put into the map, so get(null) returns null
            // and the row is skipped.
            OrderItem item = byOrder.get(orderId(po));
            if (item != null) {
                item.addChat(po);
            }
        }
        // The order comes from OrderItem's compareTo.
        Collections.sort(items);
        // The field is replaced rather than cleared and refilled, so a list handed out earlier by
        // getItems keeps its old contents.
        mItems = items;
        // Iterating a copy lets a listener unregister during its own callback.
        for (OnDataChangedListener l : new ArrayList<OnDataChangedListener>(mListeners)) {
            l.onDataChanged(items);
        }
    }

    /**
     * A null param, unparseable JSON or a missing orderId all give null, which refresh treats as a
     * plain session with no order.
     */
    private static String orderId(ChatGroupPo po) {
        if (po.param == null) {
            return null;
        }
        try {
            ChatGroupPo.ChatGroupParam p = JSON.parseObject(po.param, ChatGroupPo.ChatGroupParam.class);
            return p == null ? null : p.orderId;
        } catch (Exception e) {
            return null;
        }
    }
}
