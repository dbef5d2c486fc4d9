package com.bellalia.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.bellalia.dgroupdoctor.ui.me.BasicInfoActivity;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

public class MeAvatarTest extends MeTab {

    private static File png(File f) throws Exception {
        Bitmap b = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** E2: the first picked photo goes to a 1:1, 300×300 crop into a new file. */
    @Test
    public void changeAvatar() throws Exception {
        me().tap("fragmentMe_basic_info_layout");
        BasicInfoActivity basic = app.await(BasicInfoActivity.class, 3000);
        app.settle(300);
        File picked = png(new File(basic.getCacheDir(), "picked.png"));
        Intent result = new Intent().putExtra("allPath", new String[]{picked.getPath()});
        basic.onActivityResult(2, Activity.RESULT_OK, result);
        Intent crop = shadowOf(basic).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(300, crop.getIntExtra("outputX", 0));
        assertEquals(1, crop.getIntExtra("aspectX", 0));
        assertEquals(Uri.fromFile(picked), crop.getData());
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(out);
        // the crop's upload decodes the file with BitmapFactory, which needs --add-opens java.base/java.io here
    }
}
