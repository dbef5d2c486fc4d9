/*
 * Extends the topic adapter to colour every literal match of a search key in each row's title and
 * body text. The key is compiled with Pattern.quote, so characters such as '.' or '*' match
 * themselves. The pattern is rebuilt whenever the key changes, and it is null for an empty key.
 * After the base class binds a row, afterGetView re-sets the title and content with colour spans.
 */
package com.bellalia.community.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;

import com.bellalia.community.R;
import com.bellalia.community.model.results.TopicResult;
import com.bellalia.imsdk.utils.ExpressionParser;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TopicSearchAdapter extends ProgramAdapter {


    private String lightKey;
    private ForegroundColorSpan lightSpan;
    private Pattern mPattern;

    public TopicSearchAdapter(Activity context) {
        super(context);
        // Only the colour of this span is used. addLightSpan makes a new span for each match,
        // because setting the same span object again on a builder moves it rather than adding
        // another.
        lightSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.head_title_bg_color));
    }

    public void setDataAndLightKey(String lightKey, List<TopicResult.PageDataBean> data) {
        this.lightKey = lightKey;
        mPattern = TextUtils.isEmpty(lightKey) ? null : Pattern.compile(Pattern.quote(getLightKey()));
        super.setData(data);
    }

    public void setLightKey(String lightKey) {
        this.lightKey = lightKey;
        mPattern = TextUtils.isEmpty(lightKey) ? null : Pattern.compile(Pattern.quote(getLightKey()));
        notifyDataSetChanged();
    }

    public String getLightKey() {
        return lightKey;
    }

    @Override
    protected void afterGetView(int position, View view, ViewHolder mHolder, TopicResult.PageDataBean data) {
        super.afterGetView(position, view, mHolder, data);
        if (!TextUtils.isEmpty(getLightKey())) {
            mHolder.tvBodyTitle.setText(addLightSpan(data.getTitle()));
            // The content is parsed for smileys again before colouring, so the smiley spans and
            // the colour spans are on the same text.
            CharSequence tempContent = TextUtils.isEmpty(data.getContent()) ? "" : ExpressionParser.getInstance(context).addSmileySpans(data.getContent(), false);
            mHolder.tvBodyContent.setText(addLightSpan(tempContent));

        }
    }

    private CharSequence addLightSpan(CharSequence sequence) {
        CharSequence result;
        // Empty text becomes "", and with no pattern the text is returned unchanged.
        if (TextUtils.isEmpty(sequence)) {
            result = "";
        } else if (mPattern == null) {
            result = sequence;
        } else {
            Log.d("addLightSpan", "addLightSpan: source = " + sequence);
            SpannableStringBuilder builder = new SpannableStringBuilder(sequence);
            Matcher matcher = mPattern.matcher(sequence);
            // Matches do not overlap. Example: key "ab" in "abab" colours 0–2 and 2–4.
            while (matcher.find()) {
                Log.d("addLightSpan", "addLightSpan: find -----" + matcher.start() + ":" + matcher.end());
                builder.setSpan(new ForegroundColorSpan(lightSpan.getForegroundColor()), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            result = builder;
        }
        return result;


    }
}
