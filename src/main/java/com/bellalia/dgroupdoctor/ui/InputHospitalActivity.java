/*
 * Lets the user type a hospital or department name when the list has no match. It gets a
 * ChooseItemUI.Item through the item extra and titles the screen by that item's type. On OK it
 * renames the item to the trimmed text and sends it to observers under message id 1. It then
 * finishes and ends the selection flow through ExitSelHospital.
 */
package com.bellalia.dgroupdoctor.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.BaseActivity;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.utils.ExitSelHospital;
import com.bellalia.projectshare.ui.ChooseItemUI;

public class InputHospitalActivity extends BaseActivity {
    private static final String TAG = InputHospitalActivity.class.getSimpleName();

    @Nullable
    @Bind(R.id.ui_my_introduce_editText)
    EditText hospital;
    @Nullable
    @Bind(R.id.title)
    TextView title;
    ChooseItemUI.Item item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_small_editview);
        ButterKnife.bind(this);
        init();
    }

    @Nullable
    @OnClick(R.id.ui_my_introduce_button_ok)
    void onClickAddHospital() {
        // Text that is blank or only spaces sends nothing, but the screen and the flow still
        // close. Otherwise the text is trimmed first: "  Ward 3 " is sent as "Ward 3".
        if (item != null && !hospital.getText().toString().trim().isEmpty()) {
            item.name = hospital.getText().toString().trim();
            mObserverUtil.sendObserver(ui, 1,item);
        }
        finish();
        ExitSelHospital.getInstance().exit();
    }

    private void init() {
        item = (ChooseItemUI.Item) getIntent().getSerializableExtra("item");
        // Type 1 comes from the organization chooser and type 2 from the department chooser. Any
        // other type keeps the layout's own title.
        if (item != null) {
            if (item.type == 1)
                title.setText("医疗机构");
            else if (item.type == 2)
                title.setText("科室");
        }
    }

    @Nullable
    @OnClick(R.id.back_btn)
    void onBackBtnClicked() {
        // Back only finishes this screen and does not call ExitSelHospital, so the chooser that
        // opened it is left open.
        finish();
    }


}
