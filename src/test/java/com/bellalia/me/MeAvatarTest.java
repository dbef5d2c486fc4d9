/*
 * Exercises changing the avatar from the basic info screen. It feeds the screen a gallery result,
 * checks the crop intent that follows, writes the cropped picture through the crop's output uri,
 * then delivers the crop result. Finally it waits until the uploaded picture's url is stored as
 * the avatar and checks the token, upload and update requests.
 */
package com.bellalia.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Base64;

import com.bellalia.backend.BackendStandIn;
import com.bellalia.dgroupdoctor.db.UserSp;

import com.bellalia.dgroupdoctor.ui.me.BasicInfoActivity;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class MeAvatarTest extends MeTab {

    /**
     * Writes a 20×20 ARGB bitmap as a PNG and closes the given stream through try-with-resources,
     * whether it is a file stream or a content uri stream.
     */
    private static void png(OutputStream to) throws Exception {
        Bitmap b = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        try (OutputStream out = to) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** E2: a picked photo goes to a 1:1, 300×300 crop; the crop is uploaded to the avatar bucket and saved as my avatar. */
    @Test
    public void changeAvatar() throws Exception {
        me().tap("fragmentMe_basic_info_layout");
        BasicInfoActivity basic = app.await(BasicInfoActivity.class, 3000);
        app.settle(300);
        File picked = new File(Environment.getExternalStorageDirectory(), "picked.png"); // a gallery photo
        png(new FileOutputStream(picked));
        Intent result = new Intent().putExtra("allPath", new String[]{picked.getPath()});
        // Request code 2 with an allPath array stands for the gallery's answer carrying one picked
        // file.
        basic.onActivityResult(2, Activity.RESULT_OK, result);
        Intent crop = shadowOf(basic).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(300, crop.getIntExtra("outputX", 0));
        assertEquals(1, crop.getIntExtra("aspectX", 0));
        // The crop's data must be a FileProvider uri for the picked file under the authority of
        // the package name plus ".fileprovider".
        assertEquals(FileProvider.getUriForFile(basic, basic.getPackageName() + ".fileprovider", picked), crop.getData());
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(out);
        // The file behind the output uri must exist before the crop result is delivered with
        // request code 3.
        png(basic.getContentResolver().openOutputStream(out)); // the crop app writes through the uri
        // The token answered is "ak:sign:" followed by a policy: its JSON, scope avatar, encoded
        // as URL-safe Base64 without line breaks.
        String policy = Base64.encodeToString("{\"scope\":\"avatar\",\"deadline\":4102444800}".getBytes("UTF-8"),
                Base64.URL_SAFE | Base64.NO_WRAP);
        backend.answer("/upload/getToken", ok("{\"token\":\"ak:sign:" + policy + "\"}"));
        basic.onActivityResult(3, Activity.RESULT_OK, null);
        UserSp sp = UserSp.getInstance(basic);
        for (int i = 0; i < 50 && !sp.getValue("key_user_avatar", "").startsWith("http://avatar"); i++) app.settle(100);
        assertEquals("avatar", param("/upload/getToken", "bucket"));
        BackendStandIn.Request put = null;
        // The picture upload is recorded with the path "/", and the loop keeps the last such
        // request.
        for (BackendStandIn.Request r : backend.requests()) if (r.path.equals("/")) put = r;
        assertNotNull("the picture was not put: " + backend.requests(), put);
        // The recorded body is summarised as a count ending in " bytes", which shows a non-text
        // payload was sent.
        assertTrue(put.toString(), put.params.get("(body)").endsWith(" bytes"));
        String url = param("/user/updateUser", "headPicFileName");
        assertTrue(url, url.startsWith("http://avatar") && url.endsWith(".jpg"));
        assertEquals(url, sp.getValue("key_user_avatar", ""));
    }
}
