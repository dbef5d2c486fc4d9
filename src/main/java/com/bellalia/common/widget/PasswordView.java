/*
 * Holds an EditText that fills the row, with an eye ImageView at its end. Tapping the eye toggles
 * mShowing through setPassWordShowingMode, which switches the input type between masked and
 * visible password and dims the eye while the text is masked. The text, hint, watcher and focus
 * methods pass through to the inner EditText, so callers can treat the whole view as the field.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Password field with an eye button that shows or hides the typed password.
 */
public class PasswordView extends LinearLayout {

    private EditText mEditText;
    private ImageView mEyeView;
    private boolean mShowing;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mEditText = new EditText(context);
        // Drops the EditText's own background so the field takes on the look of this container.
        mEditText.setBackgroundDrawable(null);
        mEditText.setSingleLine(true);
        mEditText.setTextSize(15);
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mEyeView = new ImageView(context);
        mEyeView.setImageResource(android.R.drawable.ic_menu_view);
        mEyeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setPassWordShowingMode(!mShowing);
            }
        });
        addView(mEyeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Starts masked, which also sets the field's first input type.
        setPassWordShowingMode(false);
    }

    public void setPassWordShowingMode(boolean show) {
        mShowing = show;
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT | (show
                ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        // Puts the cursor after the last character once the input type has changed.
        mEditText.setSelection(mEditText.getText().length());
        mEyeView.setAlpha(show ? 1f : 0.4f);
    }

    public void hideEyeImageView(boolean hide) {
        mEyeView.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public Editable getText() {
        return mEditText.getText();
    }

    public void setHint(CharSequence hint) {
        mEditText.setHint(hint);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        mEditText.addTextChangedListener(watcher);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Focus requests on the container are passed to the field, so focus lands on the editable
        // view.
        return mEditText.requestFocus(direction, previouslyFocusedRect);
    }
}
