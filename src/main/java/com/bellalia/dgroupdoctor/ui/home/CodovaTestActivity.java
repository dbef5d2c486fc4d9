/*
 * Lets the user open a URL in WebActivity in one of three ways: typing it in the edit field,
 * scanning a barcode, or tapping an entry in the history list. Every route ends in jumpToCodova,
 * which puts new URLs at the front of the shared historys list and then starts WebActivity with
 * the URL in the "url" extra. The history is kept in the "def" SharedPreferences under keys url0,
 * url1 and so on. onStart reads it back and onStop writes it out. The scanner view is only visible
 * while a scan is running, and onStop always stops the camera and hides the view.
 */
package com.bellalia.dgroupdoctor.ui.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.bellalia.community.activity.BaseActivity;
import com.bellalia.dgroupdoctor.R;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class CodovaTestActivity extends BaseActivity implements View.OnClickListener {
    protected EditText edit;
    protected Button jump;
    protected Button scanner;
    protected ListView history;

    /**
     * Backs both the ListView adapter and the saved history, newest first, because jumpToCodova
     * inserts at index 0.
     */
    private List<String> historys = new ArrayList<String>();
    protected LinearLayout activityMain;
    protected Button scannerClose;
    protected ZXingScannerView scannerUi;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_codova_test);
        sp = getSharedPreferences("def", Context.MODE_PRIVATE);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clearing first keeps repeated onStart calls from duplicating entries. Only keys url0 to
        // url9 are read, and a missing key gives "", which is skipped.
        historys.clear();
        for (int i = 0; i < 10; i++) {
            String url = sp.getString("url" + i, "");
            if (!TextUtils.isEmpty(url)){
                historys.add(url);
            }
        }
        history.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, historys));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each entry is stored under "url" plus its list position, so [b, a] writes url0=b and
        // url1=a. Keys at or beyond the list size are left as they were.
        SharedPreferences.Editor edit = sp.edit();
        for (int i = 0; i < historys.size(); i++) {
            String url = historys.get(i);
            if (!TextUtils.isEmpty(url)){
                edit.putString("url" + i, url);
            }
        }
        edit.commit();
        // Releases the camera whenever the activity stops, whether or not a scan was running.
        scannerUi.stopCamera();
        scannerUi.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.jump) {
            // The trimmed text is used, so whitespace-only input does nothing.
            if(!TextUtils.isEmpty(edit.getText().toString().trim())) {
                jumpToCodova(edit.getText().toString().trim());
            }
        } else if (v.getId() == R.id.scanner) {
            scannerUi.setVisibility(View.VISIBLE);
            // A new handler is set on each press. After one result it stops the camera and hides
            // the view before navigating.
            scannerUi.setResultHandler(new ZXingScannerView.ResultHandler() {
                                           @Override
                                           public void handleResult(Result rawResult) {
                                               Toast.makeText(CodovaTestActivity.this, " 扫描 " + rawResult, Toast.LENGTH_SHORT).show();
                                               scannerUi.stopCamera();
                                               scannerUi.setVisibility(View.GONE);
                                               if (rawResult != null) {
                                                   jumpToCodova(rawResult.getText());
                                               }
                                           }
                                       }
            );
            scannerUi.startCamera();
        } else if (v.getId() == R.id.scanner_close) {
            scannerUi.stopCamera();
            scannerUi.setVisibility(View.GONE);
        }
    }

    private void initView() {
        edit = (EditText) findViewById(R.id.edit);
        jump = (Button) findViewById(R.id.jump);
        jump.setOnClickListener(this);
        jump.requestFocus();
        scanner = (Button) findViewById(R.id.scanner);
        scanner.setOnClickListener(this);
        history = (ListView) findViewById(R.id.lv_history);
        activityMain = (LinearLayout) findViewById(R.id.activity_main);
        // Binds the still-empty list; onStart fills it and rebinds.
        history.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, historys));
        history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter wraps historys itself, so the position indexes the list directly.
                String url = historys.get(position);
                jumpToCodova(url);
            }
        });
        scannerClose = (Button) findViewById(R.id.scanner_close);
        scannerClose.setOnClickListener(this);
        scannerUi = (ZXingScannerView) findViewById(R.id.scanner_ui);
        setTitle("codova测试");
        // Posted with a delay rather than called directly because during onCreate the view is not
        // yet attached to a window, and hiding needs its window token.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSystemKeyBoard(edit);
            }
        }, 300);
    }

    public void hideSystemKeyBoard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
    }

    public void jumpToCodova(String url) {
        // A URL already in the list is neither re-added nor moved. Opening "a" again with list [b,
        // a] leaves it as [b, a].
        if (!historys.contains(url)) {
            historys.add(0, url);
            ((ArrayAdapter) history.getAdapter()).notifyDataSetChanged();
        }
        // Navigation happens even when the URL was already in the history.
        Intent intent = new Intent(CodovaTestActivity.this, com.bellalia.community.activity.WebActivity.class);
        intent.putExtra("url",url);
        startActivity(intent);
    }
}
