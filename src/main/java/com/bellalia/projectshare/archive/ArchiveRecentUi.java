/*
 * Reuses ArchiveMainUi's list, empty view and tap handling, but fills the list from locally stored
 * chat messages instead of a server search. initData, which the parent's onCreate calls last,
 * hides the search box, reads up to 1000 latest messages of the group named by the
 * intent_extra_group_id extra, and builds an ArchiveItem from the JSON param of each type 9
 * message before handing the list to setItems.
 */
package com.bellalia.projectshare.archive;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.imsdk.archive.entity.ArchiveItem;
import com.bellalia.imsdk.db.dao.ChatMessageDao;
import com.bellalia.imsdk.db.po.ChatMessagePo;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天文件: the files (type 9 messages) stored for one conversation; a tap opens the file.
 */
public class ArchiveRecentUi extends ArchiveMainUi {

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.title)).setText(R.string.archive_recent_title);
        // There is no server search here, so the search box is hidden.
        findViewById(R.id.archive_search_edit).setVisibility(View.GONE);
        String gid = getIntent().getStringExtra("intent_extra_group_id");
        List<ArchiveItem> items = new ArrayList<ArchiveItem>();
        // A null result leaves the list empty, so the empty view shows.
        List<ChatMessagePo> msgs = new ChatMessageDao().queryLatest(gid, 1000);
        if (msgs != null) {
            for (ChatMessagePo po : msgs) {
                // Only type 9 messages with a param become items; all others are skipped.
                if (po.type != 9 || po.param == null) {
                    continue;
                }
                JSONObject p = JSON.parseObject(po.param);
                ArchiveItem item = new ArchiveItem();
                item.fileId = p.getString("key");
                item.url = p.getString("uri");
                item.name = p.getString("name");
                item.size = p.getString("size");
                item.suffix = p.getString("suffix");
                item.mimeType = p.getString("mimeType");
                item.sendUserId = po.fromUserId;
                item.createTime = po.ts;
                // Inserting at index 0 reverses the query order: messages returned A, B, C are
                // shown C, B, A.
                items.add(0, item);
            }
        }
        setItems(items);
    }

    public static void openUI(Context context, String groupId) {
        Intent intent = new Intent(context, ArchiveRecentUi.class);
        // NEW_TASK lets a non-activity context start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intent_extra_group_id", groupId);
        context.startActivity(intent);
    }
}
