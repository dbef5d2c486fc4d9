/*
 * Stand-in for OpenVCall's SettingsActivity (here AgoraSettingsActivity): lists the video
 * profiles, with the one calls use (ConstantApp.VIDEO_PROFILES[2], fixed in AgoraVChatActivity)
 * marked. The screen is built in code.
 */
package io.agora.openvcall.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import io.agora.openvcall.model.ConstantApp;

public class AgoraSettingsActivity extends Activity {
    private static final int PROFILE_INDEX_IN_USE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("视频设置");
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice,
                ConstantApp.VIDEO_PROFILE_NAMES));
        list.setItemChecked(PROFILE_INDEX_IN_USE, true);
        list.setEnabled(false);
        setContentView(list);
    }
}
