/*
 * Edits one line of text passed in through openUI extras and sends the result to observers
 * registered with BaseActivity's mObserverUtil under code 111. onCreate fills the title and text,
 * applies an input type if one was given and puts the cursor at the end. OK calls
 * Override_onClick, which subclasses can override to deliver the text another way; back just
 * closes without sending anything.
 */
package com.bellalia.projectshare.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.dgroupdoctor.R;

/**
 * One-line text editor (extras key_title, key_text, key_inputtype). OK sends the text to the
 * observers of this screen (what 111, keyed by this screen) and closes it.
 */
public class SmallEditViewUI extends BaseActivity {
    /**
     * Extra keys shared by openUI, which writes them, and onCreate, which reads them.
     */
    public final static String key_title = "key_title";
    public final static String key_text = "key_text";
    public final static String key_inputtype = "key_inputtype";

    private EditText mEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_small_editview);
        mEditText = (EditText) findViewById(R.id.ui_my_introduce_editText);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra(key_title));
        String text = getIntent().getStringExtra(key_text);
        mEditText.setText(text);
        int inputType = getIntent().getIntExtra(key_inputtype, 0);
        // A value of 0 or less keeps the input type from the layout; openUI always puts an int, so
        // callers pass 0 for the default.
        if (inputType > 0) {
            mEditText.setInputType(inputType);
        }
        // Puts the cursor after the prefilled text; with no text the length is 0.
        mEditText.setSelection(mEditText.getText().length());
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ui_my_introduce_button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Override_onClick(v);
            }
        });
    }

    /**
     * Returns the raw text, untrimmed.
     */
    protected String getText() {
        return mEditText.getText().toString();
    }

    protected void Override_onClick(View v) {
        // Observers get the text before the screen finishes.
        mObserverUtil.sendObserver(this, 111, getText());
        finish();
    }

    public static void openUI(Context context, String title, String text, int inputType) {
        Intent intent = new Intent(context, SmallEditViewUI.class);
        // NEW_TASK lets a non-activity context, such as the application, start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(key_title, title);
        intent.putExtra(key_text, text);
        intent.putExtra(key_inputtype, inputType);
        context.startActivity(intent);
    }
}
