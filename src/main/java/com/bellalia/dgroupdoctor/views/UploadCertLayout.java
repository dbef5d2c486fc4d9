/*
 * Manages a row of up to four certificate image slots for the signed-in user: it shows the images
 * the server already holds, uploads a chosen image into a slot, and deletes a slot's image on the
 * server. init must run first, because it sets the context and progress dialog, inflates one of
 * two layouts by mode, wires each slot's click, and then fetches the existing certificate URLs.
 * The static mFileName carries the key of the last tapped slot from the click handlers to
 * executeUploadCertTask, delDialog, the delete tasks and photoViewer, so those methods act on
 * whichever slot was tapped last. uris maps slot keys to server URLs, newUris maps them to Uris
 * used for display, and the static addButton marks the slot that isEditState may hide. After a
 * delete succeeds, the images in later slots move one slot to the left.
 */
package com.bellalia.dgroupdoctor.views;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baoyz.actionsheet.ActionSheet;
import com.bellalia.common.json.GJson;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.fragments.MeFragment;
import com.bellalia.dgroupdoctor.http.MyHttpClient;
import com.bellalia.dgroupdoctor.http.bean.UploadAvatar2Bean;
import com.bellalia.dgroupdoctor.ui.me.MyAuthUI;
import com.bellalia.dgroupdoctor.utils.FileUtil;
import com.bellalia.dgroupdoctor.utils.volley.ArrayResult;
import com.bellalia.projectshare.ui.PhotoViewerActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

public class UploadCertLayout extends LinearLayout {
    /**
     * Log output from this view is tagged with MeFragment's simple name, not this class's name.
     */
    private static final String TAG = MeFragment.class.getSimpleName();
    /**
     * These view references are static, so every instance shares them and each call to init
     * overwrites them with the views of the layout it just inflated. All code below reads the
     * slots through these fields.
     */
    public static ImageView update_photo_one;
    public static ImageView update_photo_two;
    public static ImageView update_photo_three;
    public static ImageView update_photo_four;
    /**
     * Slot key to the Uri last displayed in that slot. After an upload this is the local image
     * Uri, and after a download it is the parsed server URL. photoViewer checks this map for the
     * slot before opening anything.
     */
    public Map<String, Uri> newUris = new HashMap<String, Uri>();
    /**
     * Slot key ("update_photo_one" to "update_photo_four") to the server URL of the image in that
     * slot. A key is present only while its slot holds a certificate, and most visibility and menu
     * decisions test membership here.
     */
    public Map<String, String> uris = new HashMap<String, String>();
    public Context mContext;
    public ProgressDialog mDialog;
    /**
     * Becomes true when a download or upload yields at least one certificate. After a successful
     * delete it is recomputed from uris. init resets it to false.
     */
    public Boolean uploaded;
    /**
     * Display mode passed to init and compared against register and other. It picks the layout,
     * the initial visibility, the post-download reveal rule and which delete task runs.
     */
    public int where;
    /**
     * Null until init calls isEditState. While true, taps open the action sheet. While false, taps
     * on filled slots open the viewer.
     */
    public Boolean isEdit;
    /**
     * Values of where.
     */
    public final int register = 1;
    /**
     * Instance constants rather than static ones, so they can only be compared through an
     * instance.
     */
    public final int other = 2;
    //拍照按钮状态
    public static int addButton = 0;
    /**
     * 上传文件的名字
     */
    public static String mFileName;

    /**
     * None of the constructors sets any state. mContext, mDialog, where and the view fields stay
     * null until init is called.
     */
    public UploadCertLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public UploadCertLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UploadCertLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Reads mContext, so it can only run after init has stored the context. Touching outside the
     * dialog does not dismiss it. Every network method shows this dialog and dismisses it in its
     * callbacks.
     */
    private void initProgressDialog() {
        mDialog = new ProgressDialog(mContext, R.style.IMDialog);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage(mContext.getString(R.string.please_wait));
    }

    /**
     * Static, so the value is shared by all instances. isEditState reads it to decide which single
     * slot to hide. The upload, download and delete-two paths overwrite it.
     */
    public static void setAddButton(int button) {
        addButton = button;
    }

    /**
     * Stores the edit flag. When leaving edit mode, it hides the slot that addButton points to if
     * that slot has no image. Example: addButton is 3 and uris lacks "update_photo_three", so slot
     * three becomes GONE. If the key is present, nothing changes.
     */
    public void isEditState(boolean flag) {
        this.isEdit = flag;
        // Entering edit mode never changes visibility. The null check covers calls made before
        // init has looked up the views.
        if (isEdit || update_photo_one == null)
            return;
        // Only one slot is examined per call. A value of 0 or anything outside 1 to 4 falls to
        // default and hides nothing.
        switch (addButton) {
            case 1:
                if (uris.containsKey("update_photo_one")) {
                } else {
                    update_photo_one.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (uris.containsKey("update_photo_two")) {
                } else {
                    update_photo_two.setVisibility(View.GONE);
                }
                break;

            case 3:
                if (uris.containsKey("update_photo_three")) {
                } else {
                    update_photo_three.setVisibility(View.GONE);
                }
                break;

            case 4:
                if (uris.containsKey("update_photo_four")) {
                } else {
                    update_photo_four.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }

    }

    /**
     * Sets up the view for one mode and starts the certificate download. The listener and fragment
     * manager are kept by the click closures and passed to each action sheet. The listener
     * receives the user's choice, and mFileName tells it which slot was tapped.
     */
    public void init(final Context cx, final ActionSheet.ActionSheetListener listener, final FragmentManager fm, int where) {
        this.mContext = cx;
        this.uploaded = false;
        this.where = where;
        // The views are not looked up yet, so this call only sets isEdit to true and returns at
        // the null check, unless an earlier instance left the static views set.
        isEditState(true);
        // The dialog must exist before executeDownloadCertTask runs at the end of this method,
        // because that task shows it straight away.
        initProgressDialog();
        // Register mode inflates layout_upload_cert_two and other mode inflates
        // layout_upload_cert. Both layouts are expected to contain all four slot ids.
        if (where == register) {
            LayoutInflater.from(mContext).inflate(R.layout.layout_upload_cert_two, this);
        } else if (where == other) {
            LayoutInflater.from(mContext).inflate(R.layout.layout_upload_cert, this);
        }
        // Lookups go through this view, so they find the children just inflated, and the results
        // are stored in the shared static fields.
        update_photo_one = (ImageView) this.findViewById(R.id.update_photo_one);
        update_photo_two = (ImageView) this.findViewById(R.id.update_photo_two);
        update_photo_three = (ImageView) this.findViewById(R.id.update_photo_three);
        update_photo_four = (ImageView) this.findViewById(R.id.update_photo_four);
        // The final visibility is as follows. Register mode: one VISIBLE, two GONE, three and four
        // INVISIBLE. Other mode: all four INVISIBLE, because the INVISIBLE set below runs after
        // the GONE set for slot four. executeDownloadCertTask reveals slots later.
        if (where == register) {
            update_photo_one.setVisibility(View.VISIBLE);
            update_photo_two.setVisibility(View.GONE);
        } else if (where == other) {
            update_photo_one.setVisibility(INVISIBLE);
            update_photo_two.setVisibility(INVISIBLE);
            update_photo_four.setVisibility(View.GONE);
        }
        // INVISIBLE slots still take up layout space. GONE slots do not.
        update_photo_three.setVisibility(INVISIBLE);
        update_photo_four.setVisibility(INVISIBLE);
        // Every slot starts with the upload placeholder drawable. Downloaded or uploaded images
        // replace it, and deletions put it back.
        update_photo_one.setImageResource(R.drawable.uploadimg);
        update_photo_two.setImageResource(R.drawable.uploadimg);
        update_photo_three.setImageResource(R.drawable.uploadimg);
        update_photo_four.setImageResource(R.drawable.uploadimg);
        // In edit mode, a filled slot offers take photo, choose from album, delete and view large
        // image. An empty slot offers only the first two. Outside edit mode, only a filled slot
        // reacts, by opening the viewer. All four handlers set mFileName before acting so that
        // later steps target this slot.
        update_photo_one.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //编辑状态  上传照片弹框
                if (isEdit) {
                    // Called with 0 only when a MyAuthUI instance exists. Skipped otherwise.
                    if (MyAuthUI.instance != null) {
                        MyAuthUI.instance.setAvatarOrAuth(0);
                    }
                    // The menu is chosen by whether uris holds this slot, so the delete and view
                    // options appear only for slots with a server image.
                    if (uris.containsKey("update_photo_one")) {
                        mFileName = "update_photo_one";
                        ActionSheet.createBuilder(mContext, fm)
                                .setCancelButtonTitle("取消")
                                .setOtherButtonTitles("拍照", "从手机相册选择", "删除", "查看大图")
                                .setCancelableOnTouchOutside(true).setListener(listener).show();
                    } else {
                        mFileName = "update_photo_one";
                        ActionSheet.createBuilder(mContext, fm)
                                .setCancelButtonTitle("取消")
                                .setOtherButtonTitles("拍照", "从手机相册选择")
                                .setCancelableOnTouchOutside(true).setListener(listener).show();
                    }
                } else {
                    // Taps on empty slots are ignored outside edit mode.
                    if (uris.containsKey("update_photo_one")) {
                        mFileName = "update_photo_one";
                        photoViewer();
                    }
                }
            }
        });

        // Same flow as slot one, keyed by "update_photo_two".
        update_photo_two.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //编辑状态  上传照片弹框
                if (isEdit) {
                    if (MyAuthUI.instance != null) {
                        MyAuthUI.instance.setAvatarOrAuth(0);
                    }
                    if (uris.containsKey("update_photo_two")) {
                        mFileName = "update_photo_two";
                        ActionSheet.createBuilder(mContext, fm)
                                .setCancelButtonTitle("取消")
                                .setOtherButtonTitles("拍照", "从手机相册选择", "删除", "查看大图")
                                .setCancelableOnTouchOutside(true).setListener(listener).show();
                    } else {
                        mFileName = "update_photo_two";
                        ActionSheet.createBuilder(mContext, fm)
                                .setCancelButtonTitle("取消")
                                .setOtherButtonTitles("拍照", "从手机相册选择")
                                .setCancelableOnTouchOutside(true).setListener(listener).show();
                    }
                } else {
                    if (uris.containsKey("update_photo_two")) {
                        mFileName = "update_photo_two";
                        photoViewer();
                    }
                }
            }
        });

        // Same flow as slot one, keyed by "update_photo_three".
        update_photo_three.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //编辑状态  上传照片弹框
                if (isEdit) {
                    if (MyAuthUI.instance != null) {
                        MyAuthUI.instance.setAvatarOrAuth(0);
                    }
                    if (uris.containsKey("update_photo_three")) {
                        mFileName = "update_photo_three";
                        ActionSheet.createBuilder(mContext, fm)
                                .setCancelButtonTitle("取消")
                                .setOtherButtonTitles("拍照", "从手机相册选择", "删除", "查看大图")
                                .setCancelableOnTouchOutside(true).setListener(listener).show();
                    } else {
                        mFileName = "update_photo_three";
                        ActionSheet.createBuilder(mContext, fm)
                                .setCancelButtonTitle("取消")
                                .setOtherButtonTitles("拍照", "从手机相册选择")
                                .setCancelableOnTouchOutside(true).setListener(listener).show();
                    }
                } else {
                    if (uris.containsKey("update_photo_three")) {
                        mFileName = "update_photo_three";
                        photoViewer();
                    }
                }
            }
        });

        // Same flow as slot one, keyed by "update_photo_four".
        update_photo_four.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //编辑状态  上传照片弹框
                if (isEdit) {
                    if (MyAuthUI.instance != null) {
                        MyAuthUI.instance.setAvatarOrAuth(0);
                    }
                    if (uris.containsKey("update_photo_four")) {
                        mFileName = "update_photo_four";
                        ActionSheet.createBuilder(mContext, fm)
                                .setCancelButtonTitle("取消")
                                .setOtherButtonTitles("拍照", "从手机相册选择", "删除", "查看大图")
                                .setCancelableOnTouchOutside(true).setListener(listener).show();
                    } else {
                        mFileName = "update_photo_four";
                        ActionSheet.createBuilder(mContext, fm)
                                .setCancelButtonTitle("取消")
                                .setOtherButtonTitles("拍照", "从手机相册选择")
                                .setCancelableOnTouchOutside(true).setListener(listener).show();
                    }
                } else {
                    if (uris.containsKey("update_photo_four")) {
                        mFileName = "update_photo_four";
                        photoViewer();
                    }
                }
            }
        });
        // Runs after the views and listeners are set up, so the download callback can fill the
        // slots directly.
        executeDownloadCertTask(where);
    }

    /**
     * Uploads the image at uri into the slot named by mFileName. The file argument is only checked
     * for existence; the image actually sent is a compressed copy made from uri's path. It returns
     * early without a request when the file is missing or no slot has been tapped yet.
     */
    public void executeUploadCertTask(File file, Uri uri) {
        if (!file.exists())
            return;
        if (TextUtils.isEmpty(mFileName))
            return;
        // table is the name sent to the server as fileName. It is derived separately from
        // mFileName, which only picks the slot to update on the screen.
        String table = "";
        // A filled slot reuses its server file name. The last path segment of the URL, without
        // ".jpg", is used. Example: "a/b/cert7.jpg" becomes "cert7".
        if (uris.containsKey(mFileName)) {
            String[] split2 = uris.get(mFileName).split("/");
            table = split2[split2.length - 1];
            if (table.contains(".jpg")) {
                table = table.replace(".jpg", "");
            }
        } else {
            // For an empty slot, all stored URLs are joined into one string, and the first slot
            // key that does not appear in it is used. Example: if the values are
            // "a/update_photo_one.jpg" and "a/update_photo_two.jpg", the result is
            // "update_photo_three".
            Iterator iter = uris.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                entry.getKey();
                Object val = entry.getValue();
                table += val;
            }
            // If all four keys appear in the joined string, table keeps the joined URLs
            // themselves.
            if (!table.contains("update_photo_one")) {
                table = "update_photo_one";
            } else if (!table.contains("update_photo_two")) {
                table = "update_photo_two";
            } else if (!table.contains("update_photo_three")) {
                table = "update_photo_three";
            } else if (!table.contains("update_photo_four")) {
                table = "update_photo_four";
            }
        }

        // Shown before the request. Both onSuccess and onFailure dismiss it.
        mDialog.show();
        RequestParams params = new RequestParams();
        // An empty string is the fallback when no user id or token is stored. Both values are sent
        // with every request in this class.
        String loginUserId = UserSp.getInstance(mContext).getUserId("");
        String access_token = UserSp.getInstance(mContext).getAccessToken("");
        params.put("userId", loginUserId);
        params.put("access_token", access_token);
        params.put("certType", "c1");
        params.put("fileName", table);
        // If compression throws FileNotFoundException, the trace is printed and the request is
        // still posted without a "file" part.
        try {
            File file_ = FileUtil.compressImageToFile(uri.getPath(), 50);
            params.put("file", file_);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Both values are copied into finals so the callback uses the Uri and slot from the moment
        // the request was sent, even if another tap changes mFileName first.
        final Uri finalUri = uri;
        final String fileName = mFileName;

        MyHttpClient client = MyHttpClient.getInstance();
        // The response is handled in the callbacks below. This method returns as soon as the
        // request has been handed to the client.
        client.post(Constants.UPLOAD_CERT, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                // Dismissed first so that every outcome below, including a parse result of null,
                // clears the dialog.
                mDialog.dismiss();
                Log.w(TAG, "result:" + new String(arg2));
                UploadAvatar2Bean bean = GJson.parseObject(new String(arg2), UploadAvatar2Bean.class);
                // A null bean means the body could not be parsed and shows the failure toast. A
                // non-null bean with resultCode other than 1, or with no data, shows nothing.
                if (bean != null) {
                    if (bean.resultCode == 1) {
                        UploadAvatar2Bean.Data data = bean.data;
                        if (data != null) {
                            // Only oUrl is stored and evicted from the image caches. tUrl is
                            // logged only.
                            Log.e(TAG, "data.tUrl:" + data.tUrl);
                            Log.e(TAG, "data.oUrl:" + data.oUrl);

                            // 从UIL的磁盘和内存缓存中移除该图片
                            DiskCacheUtils.removeFromCache(data.oUrl, ImageLoader.getInstance().getDiskCache());
                            MemoryCacheUtils.removeFromCache(data.oUrl, ImageLoader.getInstance().getMemoryCache());

                            // mFileName is only ever assigned the four string literals used in
                            // this class, so this reference comparison matches them. Its value is
                            // the one captured when the request was sent.
                            if (fileName == "update_photo_one") {
                                // uris keeps the server URL for later delete requests and
                                // photoViewer, while newUris keeps the local Uri that is
                                // displayed. Displaying from the local Uri avoids a network fetch
                                // right after upload.
                                uris.put("update_photo_one", data.oUrl);
                                newUris.put("update_photo_one", finalUri);
                                ImageLoader.getInstance().displayImage(finalUri.toString(), update_photo_one);
                                // Filling slot one or two reveals the next slot as the new add
                                // placeholder and points addButton at it. Filling three reveals
                                // four only in register mode. Filling four sets addButton to 0,
                                // which isEditState ignores.
                                update_photo_two.setVisibility(VISIBLE);
                                addButton = 2;
                            } else if (fileName == "update_photo_two") {
                                uris.put("update_photo_two", data.oUrl);
                                newUris.put("update_photo_two", finalUri);
                                ImageLoader.getInstance().displayImage(finalUri.toString(), update_photo_two);
                                update_photo_three.setVisibility(VISIBLE);
                                addButton = 3;
                            } else if (fileName == "update_photo_three") {
                                uris.put("update_photo_three", data.oUrl);
                                newUris.put("update_photo_three", finalUri);
                                ImageLoader.getInstance().displayImage(finalUri.toString(), update_photo_three);
                                // Slot four is revealed only in register mode. In other mode it
                                // keeps whatever visibility it already had.
                                if (where == register) {
                                    update_photo_four.setVisibility(VISIBLE);
                                }
                                addButton = 4;
                            } else if (fileName == "update_photo_four") {
                                uris.put("update_photo_four", data.oUrl);
                                newUris.put("update_photo_four", finalUri);
                                ImageLoader.getInstance().displayImage(finalUri.toString(), update_photo_four);
                                addButton = 0;
                            }

                            // Success toast and the uploaded flag are set only when data is
                            // present, regardless of whether fileName matched one of the four
                            // keys.
                            ToastUtil.showToast(mContext, R.string.upload_cert_success);
                            uploaded = true;
                        }
                    }
                } else {
                    // Reached only when the body could not be parsed into a bean.
                    ToastUtil.showToast(mContext, R.string.upload_cert_failed);
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                // Network or HTTP failure: dismiss the dialog and show the upload-failed toast.
                // The maps and views are left unchanged.
                mDialog.dismiss();
                ToastUtil.showToast(mContext, R.string.upload_cert_failed);
            }
        });
    }

    /**
     * Fetches the user's certificate URLs for certType "c1" and fills the slots in order. The
     * where parameter shadows the field, and the two are equal when called from init.
     */
    public void executeDownloadCertTask(final int where) {
        // The dialog is shown before the request and dismissed in both callbacks.
        mDialog.show();
        RequestParams params = new RequestParams();
        String loginUserId = UserSp.getInstance(mContext).getUserId("");
        String access_token = UserSp.getInstance(mContext).getAccessToken("");
        params.put("userId", loginUserId);
        params.put("access_token", access_token);
        params.put("certType", "c1");
        MyHttpClient client = MyHttpClient.getInstance();
        // This uses a GET request, unlike the upload's POST. The same user id and token fallback
        // applies.
        client.get(Constants.DOWNLOAD_CERT, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                mDialog.dismiss();
                Log.w(TAG, "result:" + new String(arg2));
                // The body is parsed twice. fastjson reads resultCode and resultMsg into the
                // ArrayResult, and org.json reads the "data" array. Only a resultCode of 1 fills
                // the slots.
                ArrayResult<Void> result = new ArrayResult<Void>();
                try {
                    String reStr = new String(arg2);
                    JSONObject jsonObject = JSON.parseObject(reStr);
                    result.setResultCode(jsonObject.getIntValue("resultCode"));
                    result.setResultMsg(jsonObject.getString("resultMsg"));
                    if (result.getResultCode() == 1) {
                        org.json.JSONObject jObject = new org.json.JSONObject(reStr);
                        JSONArray jsonArray = jObject.getJSONArray("data");
                        List<String> list = new ArrayList<String>();
                        // Each array element is converted with toString, so non-string entries
                        // become their JSON text.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Object object = jsonArray.get(i);
                            String object2 = object.toString();
                            list.add(object2);
                        }

                        // Entry i goes into slot i + 1. Example: a two-element array fills slots
                        // one and two. In register mode this also reveals slot three as the next
                        // placeholder. In other mode it shows slots one and two and leaves
                        // addButton at 2. Entries beyond the fourth are skipped.
                        for (int i = 0; i < list.size(); i++) {
                            String url = list.get(i);
                            if (i == 0) {
                                ImageLoader.getInstance().displayImage(url.toString(), update_photo_one);
                                uris.put("update_photo_one", url);
                                newUris.put("update_photo_one", Uri.parse(url));
                                // Register mode reveals the next slot as the add placeholder.
                                // Other mode shows the filled slot itself, which init left
                                // invisible, and points addButton at it.
                                if (where == register) {
                                    update_photo_two.setVisibility(VISIBLE);
                                } else if (where == other) {
                                    update_photo_one.setVisibility(VISIBLE);
                                    addButton = 1;
                                }
                            } else if (i == 1) {
                                ImageLoader.getInstance().displayImage(url.toString(), update_photo_two);
                                uris.put("update_photo_two", url);
                                newUris.put("update_photo_two", Uri.parse(url));
                                if (where == register) {
                                    update_photo_three.setVisibility(VISIBLE);
                                } else if (where == other) {
                                    update_photo_two.setVisibility(VISIBLE);
                                    addButton = 2;
                                }
                            } else if (i == 2) {
                                ImageLoader.getInstance().displayImage(url.toString(), update_photo_three);
                                uris.put("update_photo_three", url);
                                newUris.put("update_photo_three", Uri.parse(url));
                                if (where == register) {
                                    update_photo_four.setVisibility(VISIBLE);
                                } else if (where == other) {
                                    update_photo_three.setVisibility(VISIBLE);
                                    addButton = 3;
                                }
                            } else if (i == 3) {
                                // In register mode a fourth image leaves visibility unchanged,
                                // because there is no fifth slot to reveal.
                                ImageLoader.getInstance().displayImage(url.toString(), update_photo_four);
                                uris.put("update_photo_four", url);
                                newUris.put("update_photo_four", Uri.parse(url));
                                if (where == other) {
                                    update_photo_four.setVisibility(VISIBLE);
                                    addButton = 4;
                                }
                            }
                            // Set inside the loop, so uploaded becomes true for any non-empty
                            // array and stays unchanged for an empty one.
                            uploaded = true;
                        }
                    }

                } catch (JSONException e) {
                    // org.json parse errors are printed and the slots stay as init left them. The
                    // dialog was already dismissed at the top of the callback.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                // Network failure shows the generic network error toast. The slots keep their
                // placeholders.
                mDialog.dismiss();
                ToastUtil.showErrorNet(mContext);
            }
        });
    }

    /**
     * 弹出删除对话框
     */
    public void delDialog() {
        // In other mode, deleting slot one while slot two is empty would leave no certificate. The
        // user is told at least one certificate is required, and no dialog appears.
        if (where == other && mFileName.equals("update_photo_one")
                && !uris.containsKey("update_photo_two")) {
            ToastUtil.showToast(mContext, "上传证书不能少于一张");
        } else {
            // Confirm dialog. The positive button runs the delete task for the current mode, and
            // the negative button only closes the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage("确认删除吗？");
            builder.setTitle("提示");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Register mode uses executeDelCertTask, which also keeps newUris in step.
                    // Other mode uses executeDelCertTask2, which also updates addButton and hides
                    // freed slots.
                    if (where == register) {
                        executeDelCertTask();
                    } else if (where == other) {
                        executeDelCertTask2();
                    }

                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // The dialog is built every time but shown only when the tapped slot holds an image.
            if (uris.containsKey(mFileName)) {
                builder.create().show();
            }
        }
    }

    /**
     * 删除图片
     */
    public void executeDelCertTask() {
        // Nothing is sent for an empty slot.
        if (!uris.containsKey(mFileName))
            return;
        mDialog.show();
        RequestParams params = new RequestParams();
        String loginUserId = UserSp.getInstance(mContext).getUserId("");
        String access_token = UserSp.getInstance(mContext).getAccessToken("");
        params.put("userId", loginUserId);
        params.put("access_token", access_token);
        params.put("certType", "c1");
        // The full last path segment, extension included, is sent as fileName. Example:
        // "a/b/cert7.jpg" sends "cert7.jpg". The upload strips ".jpg" instead.
        String[] split = uris.get(mFileName).split("/");
        String table = split[split.length - 1];
        params.put("fileName", table);

        MyHttpClient client = MyHttpClient.getInstance();
        // Deletion also uses GET with the same credentials and certType as the other requests.
        client.get(Constants.UPLOAD_DEL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                mDialog.dismiss();
                Log.w(TAG, "result:" + new String(arg2));
                // resultCode 1 compacts the slots. Any other code shows the server's resultMsg. A
                // null bean shows the upload-failed toast.
                UploadAvatar2Bean bean = GJson.parseObject(new String(arg2), UploadAvatar2Bean.class);
                if (bean != null) {
                    if (bean.resultCode == 1) {
                        // The slot is read from mFileName when the response arrives, not when the
                        // request was sent.
                        if (mFileName == "update_photo_one") {
                            // Each branch posts its work to the deleted slot's view rather than
                            // doing it inline. The uploaded check is posted afterwards and
                            // therefore runs after it.
                            update_photo_one.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Every later filled slot moves one slot to the left in both
                                    // maps. The last filled slot gets the placeholder, and the
                                    // slot after it is hidden. Example: with one, two and three
                                    // filled and four empty, deleting one gives two's image to one
                                    // and three's to two. Slot three then shows the placeholder
                                    // and slot four becomes INVISIBLE.
                                    if (uris.containsKey("update_photo_two")) {
                                        if (uris.containsKey("update_photo_three")) {
                                            if (uris.containsKey("update_photo_four")) {
                                                uris.put("update_photo_one", uris.get("update_photo_two"));
                                                newUris.put("update_photo_one", newUris.get("update_photo_two"));
                                                ImageLoader.getInstance().displayImage(newUris.get("update_photo_one").toString(), update_photo_one);

                                                uris.put("update_photo_two", uris.get("update_photo_three"));
                                                newUris.put("update_photo_two", newUris.get("update_photo_three"));
                                                ImageLoader.getInstance().displayImage(newUris.get("update_photo_two").toString(), update_photo_two);

                                                uris.put("update_photo_three", uris.get("update_photo_four"));
                                                uris.remove("update_photo_four");
                                                newUris.put("update_photo_three", newUris.get("update_photo_four"));
                                                newUris.remove("update_photo_four");
                                                ImageLoader.getInstance().displayImage(newUris.get("update_photo_three").toString(), update_photo_three);
                                                update_photo_four.setImageResource(R.drawable.uploadimg);
                                            } else {
                                                // Three slots are filled: two and three move left,
                                                // slot three is cleared, and slot four is hidden.
                                                uris.put("update_photo_one", uris.get("update_photo_two"));
                                                newUris.put("update_photo_one", newUris.get("update_photo_two"));
                                                ImageLoader.getInstance().displayImage(newUris.get("update_photo_one").toString(), update_photo_one);

                                                uris.put("update_photo_two", uris.get("update_photo_three"));
                                                uris.remove("update_photo_three");
                                                newUris.put("update_photo_two", newUris.get("update_photo_three"));
                                                newUris.remove("update_photo_three");
                                                ImageLoader.getInstance().displayImage(newUris.get("update_photo_two").toString(), update_photo_two);
                                                update_photo_three.setImageResource(R.drawable.uploadimg);
                                                update_photo_four.setVisibility(INVISIBLE);
                                            }
                                        } else {
                                            // Two slots are filled: two moves into one, slot two
                                            // shows the placeholder, and slot three is hidden.
                                            uris.put("update_photo_one", uris.get("update_photo_two"));
                                            uris.remove("update_photo_two");
                                            newUris.put("update_photo_one", newUris.get("update_photo_two"));
                                            newUris.remove("update_photo_two");
                                            ImageLoader.getInstance().displayImage(newUris.get("update_photo_one").toString(), update_photo_one);
                                            update_photo_two.setImageResource(R.drawable.uploadimg);
                                            update_photo_three.setVisibility(INVISIBLE);
                                        }
                                    } else {
                                        // Only slot one was filled. It goes back to the
                                        // placeholder and slot two is removed from the layout,
                                        // matching init's register layout.
                                        uris.remove("update_photo_one");
                                        newUris.remove("update_photo_one");
                                        update_photo_one.setImageResource(R.drawable.uploadimg);
                                        update_photo_two.setVisibility(View.GONE);
                                    }
                                }
                            });

                        } else if (mFileName == "update_photo_two") {
                            // Same left shift, starting from slot two. Slot one is untouched.
                            update_photo_two.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The branches mirror the slot-one case: three and four move
                                    // left, or three alone moves left, or slot two is just
                                    // cleared.
                                    if (uris.containsKey("update_photo_three")) {
                                        if (uris.containsKey("update_photo_four")) {
                                            uris.put("update_photo_two", uris.get("update_photo_three"));
                                            newUris.put("update_photo_two", newUris.get("update_photo_three"));
                                            ImageLoader.getInstance().displayImage(newUris.get("update_photo_two").toString(), update_photo_two);

                                            uris.put("update_photo_three", uris.get("update_photo_four"));
                                            uris.remove("update_photo_four");
                                            newUris.put("update_photo_three", newUris.get("update_photo_four"));
                                            newUris.remove("update_photo_four");
                                            ImageLoader.getInstance().displayImage(newUris.get("update_photo_three").toString(), update_photo_three);
                                            update_photo_four.setImageResource(R.drawable.uploadimg);
                                        } else {
                                            uris.put("update_photo_two", uris.get("update_photo_three"));
                                            uris.remove("update_photo_three");
                                            newUris.put("update_photo_two", newUris.get("update_photo_three"));
                                            newUris.remove("update_photo_three");
                                            ImageLoader.getInstance().displayImage(newUris.get("update_photo_two").toString(), update_photo_two);
                                            update_photo_three.setImageResource(R.drawable.uploadimg);
                                            update_photo_four.setVisibility(INVISIBLE);
                                        }
                                    } else {
                                        // Slot two was the last image. It becomes the placeholder
                                        // and slot three is hidden.
                                        uris.remove("update_photo_two");
                                        newUris.remove("update_photo_two");
                                        update_photo_two.setImageResource(R.drawable.uploadimg);
                                        update_photo_three.setVisibility(INVISIBLE);
                                    }
                                }
                            });

                        } else if (mFileName == "update_photo_three") {
                            update_photo_three.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Slot four's image moves into three and slot four returns to
                                    // the placeholder. Otherwise slot three is cleared and slot
                                    // four is hidden.
                                    if (uris.containsKey("update_photo_four")) {
                                        uris.put("update_photo_three", uris.get("update_photo_four"));
                                        uris.remove("update_photo_four");
                                        newUris.put("update_photo_three", newUris.get("update_photo_four"));
                                        newUris.remove("update_photo_four");
                                        ImageLoader.getInstance().displayImage(newUris.get("update_photo_three").toString(), update_photo_three);
                                        update_photo_four.setImageResource(R.drawable.uploadimg);
                                    } else {
                                        uris.remove("update_photo_three");
                                        newUris.remove("update_photo_three");
                                        update_photo_three.setImageResource(R.drawable.uploadimg);
                                        update_photo_four.setVisibility(INVISIBLE);
                                    }
                                }
                            });

                        } else if (mFileName == "update_photo_four") {
                            update_photo_four.post(new Runnable() {
                                @Override
                                public void run() {
                                    // There is no later slot to shift. Slot four is cleared but
                                    // stays visible.
                                    uris.remove("update_photo_four");
                                    newUris.remove("update_photo_four");
                                    update_photo_four.setImageResource(R.drawable.uploadimg);
                                }
                            });
                        }
                        // The success toast is shown right away, before the posted updates run.
                        ToastUtil.showToast(mContext, R.string.del_cert_success);
                        // The runnables above are queued on their views, not run inline, so this
                        // check is queued after them and sees uris once they have run.
                        update_photo_one.post(new Runnable() {
                            @Override
                            public void run() {
                                if (uris.containsKey("update_photo_one") || uris.containsKey("update_photo_two") || uris.containsKey("update_photo_three") || uris.containsKey("update_photo_four")) {
                                    uploaded = true;
                                } else {
                                    uploaded = false;
                                }
                            }
                        });
                    } else {
                        // A server rejection leaves the maps and views unchanged and shows the
                        // server's message.
                        ToastUtil.showToast(mContext, bean.resultMsg);
                    }
                } else {
                    // An unparseable body also leaves everything unchanged.
                    ToastUtil.showToast(mContext, R.string.upload_cert_failed);
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                // A network failure shows the delete-failed toast. Nothing changes locally.
                mDialog.dismiss();
                ToastUtil.showToast(mContext, "删除失败");
            }
        });
    }

    /**
     * 删除图片
     */
    public void executeDelCertTask2() {
        // This is the other-mode delete. The request is the same as executeDelCertTask, but on
        // success only uris is updated, images are shown from server URLs, freed slots become
        // GONE, and addButton is moved to the slot that was cleared.
        if (!uris.containsKey(mFileName))
            return;
        mDialog.show();
        RequestParams params = new RequestParams();
        String loginUserId = UserSp.getInstance(mContext).getUserId("");
        String access_token = UserSp.getInstance(mContext).getAccessToken("");
        params.put("userId", loginUserId);
        params.put("access_token", access_token);
        params.put("certType", "c1");
        // The fileName is derived the same way as in executeDelCertTask, from the full last path
        // segment.
        String[] split = uris.get(mFileName).split("/");
        String table = split[split.length - 1];
        params.put("fileName", table);

        MyHttpClient client = MyHttpClient.getInstance();
        client.get(Constants.UPLOAD_DEL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                mDialog.dismiss();
                Log.w(TAG, "result:" + new String(arg2));
                UploadAvatar2Bean bean = GJson.parseObject(new String(arg2), UploadAvatar2Bean.class);
                if (bean != null) {
                    if (bean.resultCode == 1) {
                        // Each branch is posted to the deleted slot's view, like the register
                        // variant.
                        if (mFileName == "update_photo_one") {
                            update_photo_one.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (uris.containsKey("update_photo_two")) {
                                        if (uris.containsKey("update_photo_three")) {
                                            if (uris.containsKey("update_photo_four")) {
                                                // newUris is not touched here, so each slot's
                                                // display is reloaded from its server URL in uris.
                                                uris.put("update_photo_one", uris.get("update_photo_two"));
                                                ImageLoader.getInstance().displayImage(uris.get("update_photo_one").toString(), update_photo_one);

                                                uris.put("update_photo_two", uris.get("update_photo_three"));
                                                ImageLoader.getInstance().displayImage(uris.get("update_photo_two").toString(), update_photo_two);

                                                uris.put("update_photo_three", uris.get("update_photo_four"));
                                                uris.remove("update_photo_four");
                                                ImageLoader.getInstance().displayImage(uris.get("update_photo_three").toString(), update_photo_three);
                                                update_photo_four.setImageResource(R.drawable.uploadimg);
                                                update_photo_four.setVisibility(View.GONE);
                                                // Four images became three. Slot four is cleared and
                                                // GONE, and addButton is 4, so isEditState(false)
                                                // would keep it hidden.
                                                addButton = 4;
                                            } else {
                                                uris.put("update_photo_one", uris.get("update_photo_two"));
                                                ImageLoader.getInstance().displayImage(uris.get("update_photo_one").toString(), update_photo_one);

                                                uris.put("update_photo_two", uris.get("update_photo_three"));
                                                uris.remove("update_photo_three");
                                                ImageLoader.getInstance().displayImage(uris.get("update_photo_two").toString(), update_photo_two);
                                                update_photo_three.setImageResource(R.drawable.uploadimg);
                                                // Three images became two. Slot three shows the
                                                // placeholder, slot four is GONE, and addButton
                                                // points at slot three.
                                                addButton = 3;
                                                update_photo_four.setVisibility(View.GONE);
                                            }
                                        } else {
                                            uris.put("update_photo_one", uris.get("update_photo_two"));
                                            uris.remove("update_photo_two");
                                            ImageLoader.getInstance().displayImage(uris.get("update_photo_one").toString(), update_photo_one);
                                            update_photo_two.setImageResource(R.drawable.uploadimg);
                                            // Two images became one. Slot two shows the
                                            // placeholder and becomes the add slot, and slot three
                                            // is hidden.
                                            addButton = 2;
                                            update_photo_three.setVisibility(View.GONE);
                                        }
                                    } else {
                                        uris.remove("update_photo_one");
                                        update_photo_one.setImageResource(R.drawable.uploadimg);
                                        // This runs only if delDialog allowed deleting the sole
                                        // image, which in other mode it blocks. Slot one becomes
                                        // the placeholder and the add slot.
                                        addButton = 1;
                                        update_photo_two.setVisibility(View.GONE);
                                    }
                                }
                            });

                        } else if (mFileName == "update_photo_two") {
                            update_photo_two.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (uris.containsKey("update_photo_three")) {
                                        if (uris.containsKey("update_photo_four")) {
                                            uris.put("update_photo_two", uris.get("update_photo_three"));
                                            ImageLoader.getInstance().displayImage(uris.get("update_photo_two").toString(), update_photo_two);

                                            uris.put("update_photo_three", uris.get("update_photo_four"));
                                            uris.remove("update_photo_four");
                                            ImageLoader.getInstance().displayImage(uris.get("update_photo_three").toString(), update_photo_three);
                                            update_photo_four.setImageResource(R.drawable.uploadimg);
                                            // Slot four is emptied by the shift and removed from
                                            // the layout, with addButton pointing at it.
                                            update_photo_four.setVisibility(View.GONE);
                                            addButton = 4;
                                        } else {
                                            uris.put("update_photo_two", uris.get("update_photo_three"));
                                            uris.remove("update_photo_three");
                                            ImageLoader.getInstance().displayImage(uris.get("update_photo_two").toString(), update_photo_two);
                                            update_photo_three.setImageResource(R.drawable.uploadimg);
                                            addButton = 3;
                                            update_photo_four.setVisibility(View.GONE);
                                        }
                                    } else {
                                        uris.remove("update_photo_two");
                                        update_photo_two.setImageResource(R.drawable.uploadimg);
                                        // Slot two was the last image. It becomes the add slot,
                                        // and slot three is removed from the layout.
                                        addButton = 2;
                                        update_photo_three.setVisibility(View.GONE);
                                    }
                                }
                            });

                        } else if (mFileName == "update_photo_three") {
                            update_photo_three.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (uris.containsKey("update_photo_four")) {
                                        uris.put("update_photo_three", uris.get("update_photo_four"));
                                        uris.remove("update_photo_four");
                                        ImageLoader.getInstance().displayImage(uris.get("update_photo_three").toString(), update_photo_three);
                                        update_photo_four.setImageResource(R.drawable.uploadimg);
                                        update_photo_four.setVisibility(View.GONE);
                                        // After four shifts into three, slot four is cleared and
                                        // GONE, and addButton is 4.
                                        addButton = 4;
                                    } else {
                                        uris.remove("update_photo_three");
                                        update_photo_three.setImageResource(R.drawable.uploadimg);
                                        addButton = 3;
                                        update_photo_four.setVisibility(View.GONE);
                                    }
                                }
                            });

                        } else if (mFileName == "update_photo_four") {
                            update_photo_four.post(new Runnable() {
                                @Override
                                public void run() {
                                    uris.remove("update_photo_four");
                                    update_photo_four.setImageResource(R.drawable.uploadimg);
                                    update_photo_four.setVisibility(View.GONE);
                                    // Deleting slot four clears and hides it, and addButton marks
                                    // it as the free slot.
                                    addButton = 4;
                                }
                            });
                        }
                        ToastUtil.showToast(mContext, R.string.del_cert_success);
                        // As in executeDelCertTask, this check is queued after the runnable above
                        // and sees uris once it has run.
                        update_photo_one.post(new Runnable() {
                            @Override
                            public void run() {
                                if (uris.containsKey("update_photo_one") || uris.containsKey("update_photo_two") || uris.containsKey("update_photo_three") || uris.containsKey("update_photo_four")) {
                                    uploaded = true;
                                } else {
                                    uploaded = false;
                                }
                            }
                        });
                    } else {
                        // A server rejection shows the server's message. The maps and views are
                        // unchanged.
                        ToastUtil.showToast(mContext, bean.resultMsg);
                    }
                } else {
                    ToastUtil.showToast(mContext, R.string.upload_cert_failed);
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                // A network failure leaves the slots as they were and shows the delete-failed
                // toast.
                mDialog.dismiss();
                ToastUtil.showToast(mContext, "删除失败");
            }
        });
    }

    /**
     * Opens PhotoViewerActivity for the slot named by mFileName. The click handlers call it
     * outside edit mode, and it is public so other code can call it too.
     */
    public void photoViewer() {
        // The presence check uses newUris, but the URL passed on is the server URL from uris.
        // Without a newUris entry nothing happens.
        if (newUris.containsKey(mFileName)) {
            String imageUrl = uris.get(mFileName).toString();
            Intent photoView = new Intent(mContext, PhotoViewerActivity.class);
            // The viewer receives the image URL under the "intent_extra_image_url" extra. It is
            // started from mContext with no result expected.
            photoView.putExtra("intent_extra_image_url", imageUrl);
            mContext.startActivity(photoView);
        }
    }
}
