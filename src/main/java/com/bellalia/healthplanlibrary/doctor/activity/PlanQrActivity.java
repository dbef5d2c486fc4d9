/*
 * Shows a plan's QR code page. The plan title and price come from the intent, and the QR image is
 * loaded from qrCodePath. The name, department, title, hospital and head picture below come from
 * DoctorHelper.method. Everything is set once in onCreate.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import java.math.BigDecimal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.DoctorHelper;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 计划二维码页
 *
 */
public class PlanQrActivity extends BaseActivity implements View.OnClickListener {

	private String qrCodePath , title, price ;
	private ImageView img_qr, item_img;
	private TextView tv_name, tv_price, tv_item_name, tv_item_desc,tv_item_info;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.health_planqr);
		
		qrCodePath = getIntent().getStringExtra("qrCodePath");
		title = getIntent().getStringExtra("title");
		price = getIntent().getStringExtra("price");
		
	    item_img = (ImageView) getViewById(R.id.item_img);
		img_qr = getViewById(R.id.img_qr);
		tv_name = getViewById(R.id.tv_name);
		tv_price = getViewById(R.id.tv_price);
		tv_item_name = getViewById(R.id.tv_item_name);
		tv_item_desc = getViewById(R.id.tv_item_desc);
		tv_item_info = getViewById(R.id.tv_item_info);
		
		tv_name.setText(title);
		// price is in hundredths of a yuan and must be an integer string, or parseInt throws;
		// the amount is shown with two decimal places, so "1990" shows ￥19.90.
		tv_price.setText("￥" +BigDecimal.valueOf(Integer.parseInt(price), 2).toPlainString());
		// Universal Image Loader loads the QR image asynchronously with the shared options from
		// CommonUitls; the head picture below uses getHeadOptions instead.
		ImageLoader.getInstance().displayImage(qrCodePath, img_qr, CommonUitls.getOptions());
		
		tv_item_name.setText(DoctorHelper.method.getName());
		// Department and title are joined with " - ", so "Cardiology" and "Chief" show as
		// "Cardiology - Chief".
		tv_item_desc.setText(DoctorHelper.method.getDepartments()+" - "+DoctorHelper.method.getTitle());
		tv_item_info.setText(DoctorHelper.method.getHospital());
		ImageLoader.getInstance().displayImage(DoctorHelper.method.getHeadPicFileName(), item_img, CommonUitls.getHeadOptions());
	}

	/**
	 * Closes the page without setting a result for the caller.
	 */
	public void onLeftClick(View v){
		finish();
	}
	@Override
	public void onClick(View v) {
		
	}
	

}
