/*
 * Drives a doctor's registration from login through the prefilled profile to the certificate
 * screen, then uploads one picked certificate and checks the address that 下一步 sends. The gallery
 * and crop screens are not run; the test hands their results to the upload activity through
 * onActivityResult, writing the image files itself. The backend holds scripted replies for the
 * login, upload token and certificate save.
 */
package com.bellalia.dgroupdoctor.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import com.bellalia.backend.BackendStandIn;
import com.bellalia.dgroupdoctor.ui.account.RegisterUploadActivity;
import com.bellalia.start.AppDriver;
import com.bellalia.start.AppTest;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class RegisterUploadTest extends AppTest {

    /**
     * Runs before each test so the app starts logged out and reaches the login screen.
     */
    @Before
    public void fresh() {
        StartSteps.forgetStoredLogin();
    }

    /**
     * Writes a 20×20 ARGB PNG into the stream and closes it, so the caller hands over the stream
     * and must not reuse it.
     */
    private static void png(OutputStream to) throws Exception {
        try (OutputStream out = to) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** S12: after the profile a certificate is picked into the grid and uploaded; 下一步 then sends its address. */
    @Test
    public void uploadCertificate() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        // A non-empty hospital marks the profile as filled in, so the profile screen opens
        // prefilled.
        backend.answer("/health/user/login", StartSteps.loginReply(7, 0, "第一人民医院", true));
        String policy = Base64.encodeToString("{\"scope\":\"patient\",\"deadline\":4102444800}".getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP);
        backend.answer("/upload/getToken", "{\"resultCode\":1,\"resultMsg\":\"\",\"data\":{\"token\":\"ak:sign:" + policy + "\"}}");
        backend.answer("/health/doctor/addDoctorCheckImage", "{\"resultCode\":1,\"resultMsg\":\"\",\"data\":\"1\"}");
        AppDriver app = StartSteps.toLogin();
        app.type("phone_numer_edit", "13800000001").type("password_edit", "abc12345").tap("login_btn");
        app.awaitNamed("RegisterUserBasicInfoActivity", 5000); // status 7: the prefilled profile first
        app.tap("next_step_btn");
        RegisterUploadActivity upload = app.await(RegisterUploadActivity.class, 3000);
        app.settle(300);
        // 下一步 stays disabled while the grid holds no uploaded certificate.
        assertFalse(app.view("next_step_btn").isClickable());
        app.tapRow("gridview", 0);
        assertTrue(app.visited().contains("CustomGalleryActivity"));
        File picked = new File(Environment.getExternalStorageDirectory(), "cert.png"); // a gallery photo
        png(new FileOutputStream(picked));
        // Request code 2 with an allPath array delivers the gallery result; the activity answers
        // by starting a crop whose output Uri is read next.
        upload.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("allPath", new String[]{picked.getPath()}));
        Intent crop = shadowOf(upload).getNextStartedActivity();
        // Fills the crop output so the request-code-3 result finds an image to upload.
        png(upload.getContentResolver().openOutputStream((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        upload.onActivityResult(3, Activity.RESULT_OK, null);
        // Points the driver at the upload screen so the view lookups and taps that follow reach
        // it.
        app.current = upload;
        // Polls for up to 50 × 100 ms until any request reaches the backend, then settles 300 ms
        // more.
        for (int i = 0; i < 50 && backend.last("/") == null; i++) app.settle(100);
        app.settle(300);
        assertTrue(app.view("next_step_btn").isClickable());
        app.tap("next_step_btn");
        String urls = backend.last("/health/doctor/addDoctorCheckImage").params.get("imageUrls");
        assertTrue(urls, urls.startsWith("http://patient") && urls.endsWith(".jpg"));
        app.awaitNamed("MainActivity", 5000);
    }
}
