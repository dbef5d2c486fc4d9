/*
 * Shows a fixed set of emoji in a six-column grid and passes the tapped one to a listener. The
 * constructor fills an ArrayAdapter from FACES and enlarges each cell; a tap is turned into a
 * SpannableString for EmotionClickListener.onNormalFaceClick.
 */
package com.bellalia.community.views;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

/**
 * Emoticon panel of the comment editor: a grid of emoji; a tap hands the emoji to the listener.
 */
public class ChatFaceView extends GridView {

    /**
     * Thirty entries fill five rows at six columns; the array order is the on-screen order, and
     * the tapped position indexes straight into it.
     */
    private static final String[] FACES = {
            "\uD83D\uDE00", "\uD83D\uDE01", "\uD83D\uDE02", "\uD83D\uDE03", "\uD83D\uDE04", "\uD83D\uDE05",
            "\uD83D\uDE06", "\uD83D\uDE09", "\uD83D\uDE0A", "\uD83D\uDE0B", "\uD83D\uDE0D", "\uD83D\uDE18",
            "\uD83D\uDE1C", "\uD83D\uDE1D", "\uD83D\uDE0E", "\uD83D\uDE0F", "\uD83D\uDE12", "\uD83D\uDE14",
            "\uD83D\uDE22", "\uD83D\uDE2D", "\uD83D\uDE31", "\uD83D\uDE21", "\uD83D\uDE37", "\uD83D\uDE34",
            "\uD83D\uDC4D", "\uD83D\uDC4F", "\uD83D\uDE4F", "\uD83D\uDCAA", "\u2764", "\uD83C\uDF39"};

    /**
     * This is null until setEmotionClickListener runs; taps made before then are dropped.
     */
    private EmotionClickListener mListener;

    /**
     * This view calls only onNormalFaceClick; onGifFaceClick is part of the interface but never
     * fired here.
     */
    public interface EmotionClickListener {
        void onNormalFaceClick(SpannableString ss);

        void onGifFaceClick(String text);
    }

    public ChatFaceView(Context context) {
        // Chains to the two-argument constructor, so code-built and XML-inflated views get the
        // same setup.
        this(context, null);
    }

    public ChatFaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Six columns matches the six emoji per row of FACES.
        setNumColumns(6);
        setGravity(Gravity.CENTER);
        // The adapter uses the platform's one-line list item, which is a TextView, so the cast in
        // getView holds.
        setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, FACES) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setGravity(Gravity.CENTER);
                // The size is in sp, so the emoji scale with the user's font setting.
                tv.setTextSize(24);
                return tv;
            }
        });
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    // A new SpannableString is built on each tap, so the receiver can add spans
                    // without changing FACES.
                    mListener.onNormalFaceClick(new SpannableString(FACES[position]));
                }
            }
        });
    }

    /**
     * This replaces any earlier listener; passing null turns taps off.
     */
    public void setEmotionClickListener(EmotionClickListener listener) {
        mListener = listener;
    }
}
