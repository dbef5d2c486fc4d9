/*
 * Builds a custom dialog from a fixed layout that shows a message plus an optional title, image,
 * close icon and one or two text buttons. Callers chain the Builder setters and then call
 * create(). create() inflates the layout, reveals only the parts that were set, and sizes the
 * window to 80% of the screen width. The Builder is the click listener for both buttons and
 * forwards taps to the CustomClickEvent given to its constructor, while the close icon dismisses
 * the dialog directly. The Builder's context must be an Activity, because sizing casts it to read
 * the display.
 */
package com.bellalia.healthplanlibrary.patient.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;

/**
 * 自定义布局的dialog。
 */

public class HealthPlanItemsDialog extends Dialog {

    /**
     * Private, so instances come only from Builder.create(), which supplies the dialog style
     * resource.
     */
    private HealthPlanItemsDialog(Context context, int id) {
        super(context, id);
    }

    /**
     * 自定义点击事件接口
     */
    public interface CustomClickEvent {
        /**
         * Called by the Builder when the positive button is tapped; the Builder does not dismiss
         * the dialog, so the implementation must do that if it is wanted.
         */
        void onClick(HealthPlanItemsDialog dialog);

        /**
         * Called when the negative button is tapped; despite the name, nothing dismisses the
         * dialog before or after this call.
         */
        void onDismiss(HealthPlanItemsDialog dialog);
    }

    /**
     * Builder for creating a HealthPlanItemsDialog.
     */
    public static class Builder implements View.OnClickListener {

        private Context context;
        /**
         * Reassigned on every create(), so button callbacks always receive the dialog from the
         * most recent create() call.
         */
        private HealthPlanItemsDialog dialog;

        private String title;
        private String message;
        private String positive;
        private String negative;
        private View contentView;
        /**
         * May be null; onClick then ignores button taps.
         */
        private CustomClickEvent clickEvent;
        private boolean closeImgShow;
        /**
         * A drawable resource id; zero means none was set, and the layout's own image is left in
         * place.
         */
        private int item_img;

        public Builder(Context context, CustomClickEvent event) {
            this.context = context;
            this.clickEvent = event;
        }

        /**
         * Set the dialog title
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set content message
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the ok text
         */
        public Builder setPositive(String positive) {
            this.positive = positive;
            return this;
        }

        /**
         * Set the cancel text
         */
        public Builder setNegative(String negative) {
            this.negative = negative;
            return this;
        }

        /**
         * Set the content message from resource
         */
        public Builder setMessage(int message) {
            // Resolves the resource through the Builder's context at call time and stores the
            // result as the message.
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setCloseImgShow(boolean isShow) {
            this.closeImgShow = isShow;
            return this;
        }

        public Builder setItemImg(int resId) {
            item_img = resId;
            return this;
        }

        @SuppressWarnings("deprecation")
        public HealthPlanItemsDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom style
            dialog = new HealthPlanItemsDialog(context, com.bellalia.healthplanlibrary.R.style.Dialog);
            // Taps outside the window do not close the dialog; only a button callback or the close
            // icon can.
            dialog.setCanceledOnTouchOutside(false);
            // set the custom dialog components - text, image and button
            View layout = inflater.inflate(com.bellalia.healthplanlibrary.R.layout.patient_health_plan_items_dialog, null);
            // Full width here; setDialogAttribute later narrows the window itself.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            //显示设置的图片
            if(item_img!=0){
                ImageView item_img_iv = (ImageView) layout.findViewById(R.id.item_img);
                item_img_iv.setImageResource(item_img);
            }
            // set the content message
            ((TextView) layout.findViewById(com.bellalia.healthplanlibrary.R.id.content)).setText(message);
            //set the textViews.
            if (positive != null && !positive.isEmpty()) {
                TextView sure_tv = (TextView) layout.findViewById(com.bellalia.healthplanlibrary.R.id.sure);
                sure_tv.setText(positive);
                sure_tv.setVisibility(View.VISIBLE);
                sure_tv.setOnClickListener(this);
            }
            if (negative != null && !negative.isEmpty()) {
                TextView cancel_tv = (TextView) layout.findViewById(com.bellalia.healthplanlibrary.R.id.cancel);
                cancel_tv.setText(negative);
                cancel_tv.setVisibility(View.VISIBLE);
                // The divider is revealed only together with the negative button.
                layout.findViewById(com.bellalia.healthplanlibrary.R.id.cancel_div).setVisibility(View.VISIBLE);
                cancel_tv.setOnClickListener(this);
            }
            if (this.title != null && !this.title.isEmpty()) {
                TextView title_tv = (TextView) layout.findViewById(com.bellalia.healthplanlibrary.R.id.title);
                title_tv.setText(title);
                title_tv.setVisibility(View.VISIBLE);
            }
            if (closeImgShow) {
                ImageView close_img = (ImageView) layout.findViewById(com.bellalia.healthplanlibrary.R.id.close_img);
                close_img.setVisibility(View.VISIBLE);
                // Dismisses without calling either CustomClickEvent method.
                close_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                    }
                });
            }

            // Must run after the dialog is constructed, because it reads and writes that dialog's
            // window attributes.
            setDialogAttribute();

            return dialog;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Dispatches by view id; any other id does nothing.
            if (id == com.bellalia.healthplanlibrary.R.id.sure) {
                if (clickEvent != null)
                    clickEvent.onClick(dialog);
            } else if (id == com.bellalia.healthplanlibrary.R.id.cancel) {
                if (clickEvent != null)
                    clickEvent.onDismiss(dialog);
            }
        }

        /**
         * Set the Dialog attribute.
         */
        private void setDialogAttribute() {
            Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            Point sp = new Point();
            d.getSize(sp);
            // Width is 80% of the display width in pixels, truncated, so a 1080-pixel-wide display
            // gives 864; the height wraps the content.
            lp.width = (int) (sp.x * 0.80f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().setGravity(17);
        }
    }
}
