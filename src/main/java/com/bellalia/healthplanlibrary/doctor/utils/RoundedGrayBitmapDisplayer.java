/*
 * Display step for the Universal Image Loader library. It draws the loaded bitmap onto a new
 * ARGB_8888 bitmap through a zero-saturation color filter, then hands that gray copy to
 * RoundedBitmapDisplayer, which rounds its corners.
 */
package com.bellalia.healthplanlibrary.doctor.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Shows the image with rounded corners in gray (for items that are not available).
 */
public class RoundedGrayBitmapDisplayer extends RoundedBitmapDisplayer {

    public RoundedGrayBitmapDisplayer(int cornerRadiusPixels) {
        super(cornerRadiusPixels);
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // A same-sized bitmap is made on every display call, so the loaded bitmap itself keeps its
        // colors.
        Bitmap gray = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 makes each pixel's red, green and blue equal while keeping its alpha.
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(gray).drawBitmap(bitmap, 0, 0, paint);
        super.display(gray, imageAware, loadedFrom);
    }
}
