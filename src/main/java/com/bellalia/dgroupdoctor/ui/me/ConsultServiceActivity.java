/*
 * Shows one consult service of a doctor, filled entirely from the launching Intent's extras.
 * onCreate sets the layout and then calls initView once, which finds the views, copies the name,
 * title and hospital strings into them, and picks one of two image and title sets from the
 * "method" extra. When a "service" extra is present, it also shows that service's price and time
 * limit. Of the clicks routed to onClick, only the back view's id is matched, and it closes the
 * screen.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.ServiceResponse;

public class ConsultServiceActivity extends BaseActivity implements View.OnClickListener {
    private Button btn_left;
    private ImageView service_buy, service_introduce, service_liucheng;
    private TextView doctor_name, doctor_title;
    private TextView title;
    private TextView price;
    private TextView desp;
    private TextView buy_txt;
    /**
     * Both strings are filled only when a "service" extra is present; otherwise they stay null.
     */
    private String mPriceStr, packType;
    private ServiceResponse.ServiceModel mServiceModel;
    private ImageView img_selected;
    private TextView tv_title;
    /**
     * Stays null unless the Intent carries a "doctorId" extra.
     */
    private String mDoctorId;
    String method;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // The layout must be set before initView, because findViewById finds nothing until the
        // content view exists.
        setContentView(R.layout.service_layout);
        initView();
    }

    private void initView() {
        btn_left = (Button) findViewById(R.id.back);
        btn_left.setOnClickListener(this);
        service_buy = getViewById(R.id.service_buy);
        service_introduce = getViewById(R.id.service_introduce);
        service_liucheng = getViewById(R.id.service_liucheng);

        doctor_name = (TextView) findViewById(R.id.doctor_name);
        doctor_title = (TextView) findViewById(R.id.doctor_title);
        title = (TextView) findViewById(R.id.title);
        price = (TextView) findViewById(R.id.price);
        desp = (TextView) findViewById(R.id.desp);
        buy_txt = (TextView) findViewById(R.id.buy_txt);
        buy_txt.setOnClickListener(this);
        img_selected = (ImageView) findViewById(R.id.img_selected);
        tv_title = (TextView) findViewById(R.id.tv_title);

        String nameStr = getIntent().getStringExtra("name");
        // If "name" is absent, both views keep their layout text; tv_title may still be replaced
        // below by the method branch.
        if (nameStr != null) {
            doctor_name.setText(nameStr);
            tv_title.setText(nameStr);
        }

        String positionStr = getIntent().getStringExtra("position");
        if (positionStr != null) {
            // The title is set only when both "position" and "hospital" are present. They are
            // joined with no separator, so "A" and "B" show as "AB".
            if (getIntent().getStringExtra("hospital") != null) {
                doctor_title.setText(positionStr + getIntent().getStringExtra("hospital"));
            }
        }

        method = getIntent().getStringExtra("method");
        // The constant comes first, so a missing "method" extra (null) does not throw. Any value
        // other than "book" or "text" leaves the layout's default images and titles. Either branch
        // overwrites the tv_title set from the name above.
        if ("book".equals(method)) {
            img_selected.setImageResource(R.drawable.phone_call);
            title.setText(getString(R.string.phone_book_consult));
            service_buy.setImageResource(R.drawable.text02);
            service_introduce.setImageResource(R.drawable.tex_phone);
            service_liucheng.setImageResource(R.drawable.liucheng01);
            tv_title.setText("电话咨询");
        } else if ("text".equals(method)) {
            img_selected.setImageResource(R.drawable.comment);
            title.setText(getString(R.string.text_consult));
            service_buy.setImageResource(R.drawable.text02);
            service_introduce.setImageResource(R.drawable.text05);
            service_liucheng.setImageResource(R.drawable.liucheng01);
            tv_title.setText("图文咨询");
        }

        if (getIntent().getSerializableExtra("service") != null) {
            mServiceModel = (ServiceResponse.ServiceModel) getIntent().getSerializableExtra("service");
            mPriceStr = mServiceModel.getPrice() + "";
            // The price is divided by 100 with integer division, so a stored 12345 is shown as
            // "123"; the fraction is dropped, not rounded.
            price.setText(getString(R.string.text_price, (Integer.valueOf(mServiceModel.getPrice())) / 100 + ""));
            desp.setText(getString(R.string.text_time, mServiceModel.getTimeLimit()));
            packType = mServiceModel.getId() + "";
        }

        if (getIntent().getStringExtra("doctorId") != null) {
            mDoctorId = getIntent().getStringExtra("doctorId");
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are matched by view id; the back view finishes the activity.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
