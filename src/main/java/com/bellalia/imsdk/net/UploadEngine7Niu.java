/*
 * Uploads a local file in two steps and answers with the file's address. upload checks the path,
 * then asks the upload server for a token for the chosen bucket. put then sends the file through
 * the Qiniu upload manager, under a random key, to a zone pinned to that server's host. Every
 * observer and progress callback is posted to the main thread, including failures found before any
 * request is made.
 */
package com.bellalia.imsdk.net;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.common.utils.QiNiuUtils;
import com.bellalia.dgroupdoctor.Constants;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 文件上传(七牛 SDK): fetches an upload token for the bucket from the app's upload server
 * (Constants.UPLOAD_URL + "upload/getToken"), then puts the file to that same server; answers with
 * the file's address.
 */
public class UploadEngine7Niu {
    /**
     * Bucket names sent with the token request and used again to build the file address.
     */
    public static final String BUCKET_PATIENT = "patient";
    public static final String BUCKET_COMMON = "common";

    private static Handler sMainHandler = new Handler(Looper.getMainLooper());

    public interface UploadObserver7Niu {
        void onUploadSuccess(String url);

        void onUploadFailure(String msg);
    }

    public interface UploadProgress7Niu {
        void onProgress(double progress);
    }

    /**
     * The overloads differ only in bucket and optional progress listener; the two-argument forms
     * use the patient or common bucket.
     */
    public static void uploadPatientFile(String path, UploadObserver7Niu observer) {
        upload(path, BUCKET_PATIENT, observer, null);
    }

    public static void uploadPatientFile(String path, UploadObserver7Niu observer, UploadProgress7Niu progress) {
        upload(path, BUCKET_PATIENT, observer, progress);
    }

    public static void uploadFileCommon(String path, UploadObserver7Niu observer) {
        upload(path, BUCKET_COMMON, observer, null);
    }

    public static void uploadFileCommon(String path, UploadObserver7Niu observer, UploadProgress7Niu progress) {
        upload(path, BUCKET_COMMON, observer, progress);
    }

    public static void uploadFileCommon(String path, UploadObserver7Niu observer, String bucket) {
        upload(path, bucket, observer, null);
    }

    public static void uploadFileCommon(String path, UploadObserver7Niu observer, String bucket,
                                        UploadProgress7Niu progress) {
        upload(path, bucket, observer, progress);
    }

    private static void upload(final String path, final String bucket, final UploadObserver7Niu observer,
                               final UploadProgress7Niu progress) {
        // A null path, a missing file or a directory fails at once, before any network call.
        if (path == null || !new File(path).isFile()) {
            fail(observer, "文件不存在");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("bucket", bucket);
        // The path is appended directly, so UPLOAD_URL needs its trailing slash; ImCommonRequest
        // adds the access token.
        ImRequestQueue.add(new ImCommonRequest(Constants.UPLOAD_URL + "upload/getToken", params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject res = null;
                        try {
                            res = JSON.parseObject(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        JSONObject data = res == null ? null : res.getJSONObject("data");
                        // An unparsable body, another resultCode, missing data or a missing token
                        // all end in the same generic failure.
                        if (res == null || res.getIntValue("resultCode") != 1 || data == null
                                || data.getString("token") == null) {
                            fail(observer, "上传失败");
                            return;
                        }
                        put(path, bucket, data.getString("token"), observer, progress);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        fail(observer, "上传失败");
                    }
                }));
    }

    private static void put(String path, final String bucket, String token, final UploadObserver7Niu observer,
                            final UploadProgress7Niu progress) {
        String host = Constants.UPLOAD_URL.replaceFirst("^https?://", "").replaceAll("/+$", "");
        Configuration config = new Configuration.Builder().zone(new FixedZone(new String[]{host}))
                .useHttps(Constants.UPLOAD_URL.startsWith("https")).build();
        String name = new File(path).getName();
        // Keeps the extension with its dot: photo.jpg gives .jpg, while a name with no dot, or
        // only a leading dot such as .nomedia, gives none.
        String suffix = name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : "";
        // 32 hex characters from a random UUID plus the extension; the file's own name is not
        // reused as the key.
        final String key = UUID.randomUUID().toString().replace("-", "") + suffix;
        // Progress is reposted to the main thread; with no progress listener, no handler is passed
        // at all.
        UpProgressHandler progressHandler = progress == null ? null : new UpProgressHandler() {
            @Override
            public void progress(String k, final double percent) {
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progress.onProgress(percent);
                    }
                });
            }
        };
        new UploadManager(config).put(new File(path), key, token, new UpCompletionHandler() {
            @Override
            public void complete(String k, final ResponseInfo info, org.json.JSONObject response) {
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (info != null && info.isOK()) {
                            if (observer != null) {
                                // The address is built from bucket and key, not read from the
                                // upload response.
                                observer.onUploadSuccess(QiNiuUtils.getFileUrl(bucket, key));
                            }
                        } else {
                            // Uses the upload's error text when there is one.
                            fail(observer, info == null || info.error == null ? "上传失败" : info.error);
                        }
                    }
                });
            }
        }, new UploadOptions(null, null, false, progressHandler, null));
    }

    private static void fail(final UploadObserver7Niu observer, final String msg) {
        if (observer != null) {
            // Because this posts even when already on the main thread, the failure never fires
            // inside the upload call itself; with no observer, nothing happens.
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    observer.onUploadFailure(msg);
                }
            });
        }
    }
}
