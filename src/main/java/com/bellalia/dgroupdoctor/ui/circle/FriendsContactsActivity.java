/*
 * Reads the device's phone numbers once into mContacts, which backs a two-line list of name and
 * number. A tap turns the chosen number into an SMS compose intent. The message depends on the
 * "from" extra: a plan recommendation that embeds the "packId" extra and the download link, or a
 * plain invitation with only the link. The list is filled before the adapter is attached and is
 * never reloaded, so contacts added while the screen is open do not appear.
 */
package com.bellalia.dgroupdoctor.ui.circle;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.bellalia.common.BaseActivity;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 手机通讯录: 选一个联系人, 用短信邀请其加入 (from=PlanEditActivity 时为推荐健康服务包 packId)
 */
public class FriendsContactsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Map keys shared by loadContacts, the SimpleAdapter column mapping and onItemClick.
     */
    private static final String KEY_NAME = "name";
    private static final String KEY_NUMBER = "number";

    /**
     * One map per phone row, so a contact with several numbers appears once for each number.
     */
    private final List<Map<String, String>> mContacts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_friends_contacts);
        loadContacts();
        ListView listView = (ListView) findViewById(R.id.contacts_list);
        // Shown in place of the list when no row was read, including when the query returned null.
        listView.setEmptyView(findViewById(R.id.contacts_empty));
        listView.setAdapter(new SimpleAdapter(this, mContacts, android.R.layout.simple_list_item_2,
                new String[]{KEY_NAME, KEY_NUMBER}, new int[]{android.R.id.text1, android.R.id.text2}));
        listView.setOnItemClickListener(this);
    }

    private void loadContacts() {
        // The projection order fixes the column indexes read below (0 is the display name, 1 the
        // number), and rows come back sorted by display name.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                Map<String, String> row = new HashMap<>();
                row.put(KEY_NAME, cursor.getString(0));
                row.put(KEY_NUMBER, cursor.getString(1));
                mContacts.add(row);
            }
        } finally {
            // Closed in finally, so the cursor is released even if reading a row throws.
            cursor.close();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String number = mContacts.get(position).get(KEY_NUMBER);
        String body;
        if ("PlanEditActivity".equals(getIntent().getStringExtra("from"))) {
            // The pack id and then the download link fill the resource's format arguments, in that
            // order.
            body = getString(R.string.circle_contacts_plan_sms, getIntent().getStringExtra("packId"), Constants.DOWNLOAD_URL);
        } else {
            body = getString(R.string.circle_contacts_invite_sms, Constants.DOWNLOAD_URL);
        }
        // smsto: opens an SMS composer addressed to the number, and sms_body prefills the text;
        // the user still has to send it.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
        intent.putExtra("sms_body", body);
        startActivity(intent);
    }

    public void onLeftClick(View v) {
        finish();
    }
}
