/*
 * Turns each coordinate extra into a double through parse, falling back to 0. distance returns
 * metres, which onCreate divides by 1000 and prints with two decimals under Locale.CHINA, so the
 * decimal separator is a point.
 */
package com.bellalia.mediecinelibraryrealize.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.bellalia.mediecinelibraryrealize.R;

import java.util.Locale;

/**
 * 路线规划：the way from the user's position (mLatitude, mLongitude) to the pharmacy
 * (mShopLatitude, mShopLongitude). The map's route search is a stand-in here, so the screen gives
 * the two points and the straight distance between them.
 */
public class RoutePlanActivity extends HaveTitleBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mediec_info_activity);
        setTitle("路线规划");
        double lat = parse(getIntent().getStringExtra("mLatitude"));
        double lng = parse(getIntent().getStringExtra("mLongitude"));
        double shopLat = parse(getIntent().getStringExtra("mShopLatitude"));
        double shopLng = parse(getIntent().getStringExtra("mShopLongitude"));
        StringBuilder sb = new StringBuilder();
        sb.append("起点：").append(lat).append(", ").append(lng).append('\n');
        sb.append("终点：").append(shopLat).append(", ").append(shopLng).append('\n');
        // A start of exactly 0, 0 is what parse yields for missing or bad extras, so it is taken
        // as an unknown position. The shop point gets no such check.
        if (lat == 0 && lng == 0) {
            sb.append("未能获取您的位置");
        } else {
            // Points one degree of latitude apart on the same longitude are about 111,195 m apart,
            // which prints as 111.19 before the unit.
            sb.append(String.format(Locale.CHINA, "直线距离：%.2f公里", distance(lat, lng, shopLat, shopLng) / 1000));
        }
        ((TextView) findViewById(R.id.mediec_info_txt)).setText(sb.toString());
    }

    /**
     * Returns 0 for null, empty or non-numeric text.
     */
    private static double parse(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Great-circle distance in metres.
     */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        // Mean Earth radius in metres. The haversine term a lies between 0 and 1, and atan2 turns
        // it into the central angle that is multiplied by 2r.
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
