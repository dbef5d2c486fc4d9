package com.bellalia.im.httppolling.httptask;

import android.content.Context;

import com.bellalia.imsdk.entity.EventPL;

/**
 * 新增好友: the new friend is fetched and stored like an update.
 */
public class AddressBookAddUserTask extends AddressBookUpdateUserTask {

    public AddressBookAddUserTask(Context context, EventPL event) {
        super(context, event);
    }
}
