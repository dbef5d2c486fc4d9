package com.bellalia.dgroupdoctor.ui.account;

import android.os.Bundle;
import android.view.View;

import com.bellalia.common.BaseActivity;
import com.bellalia.dgroupdoctor.R;

/**
 * What a good avatar looks like, opened from the "示例" link of the basic profile form.
 */
public class ExamplePhotoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_example_photo);
        getViewById(R.id.example_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
