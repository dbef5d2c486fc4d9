/*
 * Renders the options of one exam question as list rows, in either a multi-choice or a
 * single-choice style. GetFirstQuestionData.getType() selects the style. When it is 4, each option
 * shows a checkbox whose state mirrors Question.isSelect(). Otherwise it shows a radio button that
 * is checked only for the row at selPostion, unless flag puts every row in the greyed style.
 * setSelPostion both records the index and flips that Question's select state, and getView reads
 * these back whenever the list redraws. Each option's letter comes from its seq, and its first
 * picture is shown with a tap-through to the full picture list.
 */
package com.bellalia.healthplanlibrary.patient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.http.bean.GetFirstQuestionData;
import com.bellalia.healthplanlibrary.patient.http.bean.Question;
import com.bellalia.healthplanlibrary.patient.projectshare.MultiImageViewerActivity;
import com.bellalia.healthplanlibrary.patient.utils.CommonUitls;
import com.bellalia.healthplanlibrary.patient.weight.MeasureTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HealthExam1Adapter extends BaseAdapter<Question> {

    /**
     * Question-level data; only its type is read here, and while it is null every row uses the
     * single-choice style.
     */
    private GetFirstQuestionData data;
    public HealthExam1Adapter(Context context) {
        super(context);
    }
    private ViewHolder holder;
    /**
     * When true, single-choice options are shown in the greyed-out style.
     */
    private boolean flag;
    
    public HealthExam1Adapter(Context context, boolean flag) {
        super(context);
        this.flag = flag;
    }

    public GetFirstQuestionData getData() {
        return data;
    }

    public void setData(GetFirstQuestionData data) {
        this.data = data;
    }

    /**
     * Both a radio button and a checkbox are kept per row; getView shows one and hides the other
     * depending on the question type.
     */
    class ViewHolder {
        RadioButton tv_item_letter;
        CheckBox tv_item_muti;
        MeasureTextView tv_item_title;
        ImageView item_img;
    }

    @SuppressLint("InflateParams") @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.health_exam_item1_child, null);
            holder.tv_item_letter = (RadioButton)convertView.findViewById(R.id.tv_item_letter);
            holder.tv_item_title = (MeasureTextView)convertView.findViewById(R.id.tv_item_title);
            holder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
            holder.tv_item_muti = (CheckBox) convertView.findViewById(R.id.tv_item_muti);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Question data = dataSet.get(position);
        // Type 4 is the multi-choice case: the checkbox is shown and the radio button hidden.
        if (getData() != null && getData().getType() == 4) {
            holder.tv_item_muti.setVisibility(View.VISIBLE);
            holder.tv_item_letter.setVisibility(View.GONE);
            // Checked state is set on every bind, in both directions, so a recycled row never
            // keeps the previous option's tick.
            if (data.isSelect()) {
                holder.tv_item_muti.setChecked(true);

            } else {
                holder.tv_item_muti.setChecked(false);
            }
            // seq maps to a letter, "1" to "A" up to "15" to "O"; seq "3" gives "C". Any other
            // seq, including null, matches no branch and leaves the text as it was.
            if ("1".equals(data.getSeq())) {
                holder.tv_item_muti.setText("A");
            }
            if ("2".equals(data.getSeq())) {
                holder.tv_item_muti.setText("B");
            }
            if ("3".equals(data.getSeq())) {
                holder.tv_item_muti.setText("C");
            }
            if ("4".equals(data.getSeq())) {
                holder.tv_item_muti.setText("D");
            }
            if ("5".equals(data.getSeq())) {
                holder.tv_item_muti.setText("E");
            }
            if ("6".equals(data.getSeq())) {
                holder.tv_item_muti.setText("F");
            }
            if ("7".equals(data.getSeq())) {
                holder.tv_item_muti.setText("G");
            }
            if ("8".equals(data.getSeq())) {
                holder.tv_item_muti.setText("H");
            }
            if ("9".equals(data.getSeq())) {
                holder.tv_item_muti.setText("I");
            }
            if ("10".equals(data.getSeq())) {
                holder.tv_item_muti.setText("J");
            }
            if ("11".equals(data.getSeq())) {
                holder.tv_item_muti.setText("K");
            }
            if ("12".equals(data.getSeq())) {
                holder.tv_item_muti.setText("L");
            }
            if ("13".equals(data.getSeq())) {
                holder.tv_item_muti.setText("M");
            }
            if ("14".equals(data.getSeq())) {
                holder.tv_item_muti.setText("N");
            }
            if ("15".equals(data.getSeq())) {
                holder.tv_item_muti.setText("O");
            }
            
        } else {
            // Single-choice case: the radio button carries the letter and the checkbox is hidden.
            holder.tv_item_muti.setVisibility(View.GONE);
            holder.tv_item_letter.setVisibility(View.VISIBLE);
            // Same seq-to-letter mapping as the checkbox branch, applied to the radio button.
            if ("1".equals(data.getSeq())) {
                holder.tv_item_letter.setText("A");
            }
            if ("2".equals(data.getSeq())) {
                holder.tv_item_letter.setText("B");
            }
            if ("3".equals(data.getSeq())) {
                holder.tv_item_letter.setText("C");
            }
            if ("4".equals(data.getSeq())) {
                holder.tv_item_letter.setText("D");
            }
            if ("5".equals(data.getSeq())) {
                holder.tv_item_letter.setText("E");
            }
            if ("6".equals(data.getSeq())) {
                holder.tv_item_letter.setText("F");
            }
            if ("7".equals(data.getSeq())) {
                holder.tv_item_letter.setText("G");
            }
            if ("8".equals(data.getSeq())) {
                holder.tv_item_letter.setText("H");
            }
            if ("9".equals(data.getSeq())) {
                holder.tv_item_letter.setText("I");
            }
            if ("10".equals(data.getSeq())) {
                holder.tv_item_letter.setText("J");
            }
            if ("11".equals(data.getSeq())) {
                holder.tv_item_letter.setText("K");
            }
            if ("12".equals(data.getSeq())) {
                holder.tv_item_letter.setText("L");
            }
            if ("13".equals(data.getSeq())) {
                holder.tv_item_letter.setText("M");
            }
            if ("14".equals(data.getSeq())) {
                holder.tv_item_letter.setText("N");
            }
            if ("15".equals(data.getSeq())) {
                holder.tv_item_letter.setText("O");
            }

            // In the greyed style the row's selection is not shown: the letter background is
            // replaced and the letter, title and row background are recoloured.
            if (flag) {
                holder.tv_item_letter.setBackgroundResource(R.drawable.translate);
                holder.tv_item_letter.setTextColor(mContext.getResources().getColor(R.color.gray_aaaaaa));
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.exam_bg));
                holder.tv_item_title.setTextColor(mContext.getResources().getColor(R.color.gray_aaaaaa));

            } else {
                // Single choice reads selPostion, not isSelect, so exactly the row at that index
                // is checked; with the initial -1 no row matches and none is checked.
                if (selPostion == position) {
                    holder.tv_item_letter.setChecked(true);
                    holder.tv_item_letter.setTextColor(mContext.getResources().getColor(R.color.white));

                } else {
                    holder.tv_item_letter.setChecked(false);
                    holder.tv_item_letter.setTextColor(mContext.getResources().getColor(R.color.action_bar_bg_color));
                }
            }
        }
        
        holder.tv_item_title.setText(data.getName());
        // Only the first picture URL becomes the thumbnail; an empty or null list hides the image.
        List<String> list1 = data.getPicUrls();
        if (list1!= null && list1.size()>0) {
            ImageLoader.getInstance().displayImage(list1.get(0), holder.item_img, CommonUitls.getOptions());
            holder.item_img.setVisibility(View.VISIBLE);
            
        } else {
            holder.item_img.setVisibility(View.GONE);
        }

        // The listener is attached even when the image is hidden; a GONE view receives no taps, so
        // it fires only when pictures exist.
        holder.item_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MultiImageViewerActivity.class);
                intent.putExtra("position", 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The cast requires getPicUrls to return an ArrayList at runtime; the viewer opens
                // on the first picture.
                intent.putStringArrayListExtra("imageUrls",(ArrayList<String>) data.getPicUrls());
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }
    
    /**
     * -1 means no option chosen yet.
     */
    private int selPostion = -1;
    
    public int getSelPostion() {
        return selPostion;
    }
    /**
     * Must get a valid index into the data set, since it reads that Question right away. The row
     * only shows the new state after getView runs again for it.
     */
    public void setSelPostion(int selPostion) {
        this.selPostion = selPostion;
        // Toggles the chosen Question's select flag. Calling setSelPostion(2) twice leaves
        // selPostion at 2 and isSelect false, so a multi-choice checkbox is cleared while a
        // single-choice radio at row 2 stays checked.
        if (getDataSet().get(selPostion).isSelect()) {
            getDataSet().get(selPostion).setSelect(false);
        } else {
            getDataSet().get(selPostion).setSelect(true);
        }
    }
    
}
