/*
 * Shows a care plan's QR code with its title and price, and below it the signed-in doctor's name,
 * department, title, hospital and photo. The plan data comes from intent extras. The doctor card
 * is read from the local user table by the user id stored in preferences.
 */
package com.bellalia.dgroupdoctor.ui.health;

import java.math.BigDecimal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserDao;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PlanQrActivity extends BaseActivity implements View.OnClickListener{

	private ImageView img_qr;
	private TextView tv_name,tv_item_name,tv_item_desc,tv_item_info;
	private String qrCodePath,title,price;
	private ImageView item_img;
	private TextView tv_price;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_planqr);
		qrCodePath = getIntent().getStringExtra("qrCodePath");
		title = getIntent().getStringExtra("title");
		price = getIntent().getStringExtra("price");
		item_img = (ImageView) getViewById(R.id.item_img);
		img_qr = (ImageView) getViewById(R.id.img_qr);
		tv_name = (TextView) getViewById(R.id.tv_name); 
		tv_price = (TextView) getViewById(R.id.tv_price);
		tv_item_name = (TextView) getViewById(R.id.tv_item_name);
		tv_item_desc = (TextView) getViewById(R.id.tv_item_desc);
		tv_item_info = (TextView) getViewById(R.id.tv_item_info);
		tv_name.setText(title);
		// price arrives as a whole count of hundredths and is shown with two decimal places,
		// so "12999" shows ￥129.99. A missing or non-numeric extra throws.
		tv_price.setText("￥"+BigDecimal.valueOf(Integer.parseInt(price), 2).toPlainString());
		// The loader fetches the QR image from qrCodePath and fills img_qr later, without blocking
		// onCreate.
		ImageLoader.getInstance().displayImage(qrCodePath, img_qr,CommonUitls.getOptions());
		// When no stored user matches the saved id, user is null. The doctor card then keeps
		// whatever the layout shows by default.
		User user = UserDao.getInstance().getUserByUserId(UserSp.getInstance(context).getUserId(""));
		if(user!=null){
			tv_item_name.setText(user.getName());
			// Department and title are joined with " - ", for example "Cardiology - Attending".
			tv_item_desc.setText(user.getDepartments()+" - "+user.getTitle());
			tv_item_info.setText(user.getHospital());
			ImageLoader.getInstance().displayImage(user.getHeadPicFileName(), item_img,CommonUitls.getHeadOptions());
		}
	}

	public void onLeftClick(View view) {
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	
}
