/*
 * Inflates a warning layout, wires its OK button and close image, sizes the window to full width
 * and wrapped height, and then shows itself from the constructor unless the owning activity is
 * finishing. The OK button hands off to an OnClickItemListen set by the caller and leaves the
 * dialog open; the close image cancels the dialog.
 */
package com.bellalia.dgroupdoctor.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.bellalia.dgroupdoctor.R;

/**
 * 警告提示框
 */
public class NormalDialog  extends Dialog implements View.OnClickListener{
    
    private Button ok_btn;//确定按钮
    private ImageView closeImage;
    
    public NormalDialog(Context context) {  
        super(context);  
         //渲染加载布局  
        LayoutInflater factory = LayoutInflater.from(context);  
        final View winView = factory.inflate(R.layout.normal_dialog, null);  
          ok_btn = (Button) winView.findViewById(R.id.ok_btn);
          closeImage = (ImageView) winView.findViewById(R.id.suggested_dialog_img_close);
          ok_btn.setOnClickListener(this);
          closeImage.setOnClickListener(this);
          this.setCanceledOnTouchOutside(false);
          // This must run before setContentView, since Android raises an exception when a window
          // feature is requested after content is set.
          this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
          this.setContentView(winView);  
          // A transparent window background lets the inflated layout's own shape show without the
          // default dialog frame.
          this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);  
         //设置dialog的宽、高  
         WindowManager.LayoutParams params = this.getWindow().getAttributes();  
         params.width = WindowManager.LayoutParams.MATCH_PARENT;  
         params.height = WindowManager.LayoutParams.WRAP_CONTENT;  
        this.getWindow().setAttributes(params);  
          // The context is cast to Activity, so passing any other Context throws
          // ClassCastException; skipping show on a finishing activity avoids attaching a window to
          // one being torn down.
          if(!((Activity)context).isFinishing()){
          this.show();  
      }
      }  
      
    public Button getOkButton() {
        return ok_btn;
    }

    private OnClickItemListen clickItemListen;

    public OnClickItemListen getClickItemListen() {
        return clickItemListen;
    }

    public void setClickItemListen(OnClickItemListen clickItemListen) {
        this.clickItemListen = clickItemListen;
    }

    public interface OnClickItemListen{
        void rightClick();
    }
    @Override
    public void onClick(View v) {
        // There is no null check here, so setClickItemListen must be called before the OK button
        // can be tapped.
        if(v.getId()==R.id.ok_btn){
            clickItemListen.rightClick();
        }else{
            cancel();
        }
    }

    public ImageView getCloseImage() {
        return closeImage;
    }

    public void setCloseImage(ImageView closeImage) {
        this.closeImage = closeImage;
    }
    }
