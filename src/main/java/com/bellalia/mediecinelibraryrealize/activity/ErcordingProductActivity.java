/*
 * Encodes the ercode extra as a 480-pixel square QR bitmap with ZXing and shows it with a hint
 * text. If encoding throws, it shows only a failure text.
 */
package com.bellalia.mediecinelibraryrealize.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.mediecinelibraryrealize.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * 药方二维码：the QR code of a bought prescription (extra ercode, the prescription id), shown to
 * the pharmacy.
 */
public class ErcordingProductActivity extends HaveTitleBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mediec_info_activity);
        setTitle("药方二维码");
        String code = getIntent().getStringExtra("ercode");
        ImageView imageView = (ImageView) findViewById(R.id.mediec_info_img);
        TextView textView = (TextView) findViewById(R.id.mediec_info_txt);
        try {
            int size = 480;
            // A missing extra is encoded as empty text. The encoder signals unusable input by
            // throwing, and the catch below turns that into the failure message.
            BitMatrix matrix = new QRCodeWriter().encode(code == null ? "" : code, BarcodeFormat.QR_CODE, size, size);
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            // Copies the bit matrix pixel by pixel: set modules become black and all others white,
            // which is 480 × 480 = 230,400 setPixel calls.
            for (int x = 0; x < size; x++) {
                for (int y = 0; y < size; y++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            imageView.setImageBitmap(bitmap);
            // The image is made visible only on this success path.
            imageView.setVisibility(View.VISIBLE);
            textView.setText("请向药店出示此二维码");
        } catch (WriterException | IllegalArgumentException e) {
            textView.setText("二维码生成失败");
        }
    }
}
