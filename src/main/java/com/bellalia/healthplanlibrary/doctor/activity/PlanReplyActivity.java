/*
 * Collects a reply to a care item and submits it to the server. The reply is a required text
 * message, up to eight uploaded pictures and one optional recorded voice clip. Each picked image
 * is compressed and uploaded, and every returned URL goes into selectedPicture, which backs the
 * grid and ends with an add tile while it holds fewer than eight entries. A finished recording is
 * uploaded at once, and its returned URL swaps the record control for a play/delete panel. On
 * submit the uploaded URLs get query parameters and are sent through HttpCommClient, whose reply
 * reaches mHandler under the LEAVEMESSAGE code.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.FileUtils;
import com.bellalia.common.utils.ImageLoaderHelper;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.utils.downloader.DownloadListener;
import com.bellalia.common.utils.downloader.Downloader;
import com.bellalia.common.utils.downloader.FailReason;
import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.gallery.CustomGalleryActivity;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.utils.FileUtil;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.bellalia.imsdk.utils.audio.IMRecordController;
import com.bellalia.imsdk.utils.audio.RecordListener;
import com.bellalia.imsdk.utils.audio.VoicePlayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class PlanReplyActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Marker string for the add-picture tile, built in onCreate; grid entries are compared to it
     * with equals to tell the tile from uploaded URLs, and getView draws it from the resource
     * rather than loading this string.
     */
    private String ADDPIC;
    private TextView back;
    private TextView tv_submit;
    private EditText edit_desc;
    /**
     * Play-icon animation currently running, or null; play() uses it to stop a clip on another
     * icon before starting a new one.
     */
    private AnimationDrawable mCurrentAnimation;
    private GridAdapter adapter;
    private NoScrollerGridView gridview;
    private LayoutInflater inflater;
    private TextView tv_voice;
    private ImageView img_voice;
    private LinearLayout layout_voice;
    private RelativeLayout layout_delete;
    private LinearLayout layout_play;
    private ImageView play_anim;
    private TextView tv_time_len;
    private ImageView btn_delete;

    private String orderId;
    private String patientId;
    private IMRecordController mRecordController;
    private VoicePlayer mVoicePlayer;
    /**
     * What-code passed to leaveMessageNew and matched in mHandler to recognise the reply to the
     * submit request.
     */
    private final int LEAVEMESSAGE = 23211;
    private String careItemId;
    private String answerSheetId;
    private String questionType;
    private String userId;
    private String message;
    private String images;
    /**
     * URL returned by the voice upload; it is set in uploadVoice, cleared by the delete button,
     * and played back from the play panel.
     */
    private String voice;
    /**
     * Recording length in seconds as a string, sent with the submit request and cleared together
     * with voice.
     */
    private String voiceDuration;
    private static final int REQUEST_PICK = 1101;
    /**
     * Grid model: uploaded image URLs, followed by ADDPIC while the list holds fewer than eight
     * entries; initView seeds it with ADDPIC alone.
     */
    private ArrayList<String> selectedPicture = new ArrayList<>();
    /**
     * Paths of images whose uploads are still pending; the shared progress dialog is dismissed
     * only once this list is empty.
     */
    private ArrayList<String> uploadList = new ArrayList<>();
    public String mAppDir = Environment.getExternalStorageDirectory() + "/Android/data/com.bellalia.dgrouppatient";
    /**
     * Directory where playVoice looks for a clip, by its URL file name, before downloading it.
     */
    public String mVoicesDir = mAppDir + "/voices";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_reply);

        ADDPIC = "drawable://" + R.drawable.add_normal;
        Intent intent = getIntent();
        careItemId = intent.getStringExtra("careItemId");
        answerSheetId = intent.getStringExtra("answerSheetId");
        // The user id comes from JumpHelper, not from the launching intent like the other ids.
        userId = JumpHelper.method.getUserId();
        orderId = intent.getStringExtra("orderId");
        patientId = intent.getStringExtra("patientId");
        questionType = intent.getStringExtra("questionType");
        initView();
    }

    @Override
    protected void onDestroy() {
        // Stops any clip still playing so playback does not outlive the screen.
        if (mVoicePlayer != null) {
            mVoicePlayer.stop();
        }
        super.onDestroy();
    }

    private void initView() {
        back = getViewById(R.id.back);
        back.setOnClickListener(this);
        edit_desc = getViewById(R.id.edit_desc);
        tv_submit = getViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);

        tv_voice = getViewById(R.id.tv_voice);
        img_voice = getViewById(R.id.img_voice);
        layout_voice = getViewById(R.id.layout_voice);
        layout_play = getViewById(R.id.layout_play);
        layout_play.setOnClickListener(this);
        layout_delete = getViewById(R.id.layout_delete);
        play_anim = getViewById(R.id.play_anim);
        tv_time_len = getViewById(R.id.tv_time_len);
        btn_delete = getViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(this);

        adapter = new GridAdapter();
        gridview = getViewById(R.id.gridview);
        gridview.setOnItemClickListener(this);
        gridview.setOnItemLongClickListener(this);
        inflater = LayoutInflater.from(this);
        // Seeded before the adapter is set, so the grid opens with a single add tile.
        selectedPicture.add(ADDPIC);
        gridview.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        mVoicePlayer = new VoicePlayer();
        mRecordController = new IMRecordController(this);
        mRecordController.setRecordListener(new RecordListener() {
            @Override
            public void onRecordSuccess(String filePath, int len) {
                tv_voice.setText(R.string.treatment_voice_1);
                img_voice.setBackgroundResource(R.drawable.record_nomal);
                voiceDuration = String.valueOf(len);
                File file = new File(filePath);
                if (file.exists() && file.isFile() && file.length() > 0) {
                    uploadVoice(filePath, len);
                } else {
                    Toast.makeText(PlanReplyActivity.this, "无法录入语音，请检查录音机或进入手机系统设置查看并打开录音的权限", Toast.LENGTH_SHORT)
                            .show();
                }
            }

            @Override
            public void onRecordStart() {
                tv_voice.setText(R.string.treatment_voice_2);
                img_voice.setBackgroundResource(R.drawable.record_pressed);
            }

            @Override
            public void onRecordCancel() {
                tv_voice.setText(R.string.treatment_voice_1);
                img_voice.setBackgroundResource(R.drawable.record_nomal);
            }
        });
        // IMRecordController receives the touch events of layout_voice, and the listener above
        // reports the outcome of each recording.
        layout_voice.setOnTouchListener(mRecordController);
    }


    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Only the add tile reacts to a tap; tapping an uploaded picture does nothing.
        String path = selectedPicture.get(arg2);
        if (path.equals(ADDPIC)) {
            // The gallery is limited to the remaining quota: with three pictures uploaded, at most
            // 8 - 3 = 5 can be picked.
            CustomGalleryActivity.openUi(mThis, true, REQUEST_PICK, 8-getPicNum());
        }
    }

    /**
     * Counts real pictures by leaving out the add tile; for [a, b, ADDPIC] it returns 2.
     */
    private int getPicNum() {
        int pathList=selectedPicture.size();
        if (selectedPicture.contains(ADDPIC)) {
            pathList--;
        }
        return pathList;
    }

    /**
     * longclick事件
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int pos, long id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认删除吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // After a removal the add tile is appended again if it is absent and the list is
                // below eight; removing one of eight full pictures leaves seven and brings the
                // tile back.
                selectedPicture.remove(pos);
                if (selectedPicture.size() < 8) {
                    if (!selectedPicture.contains(ADDPIC)) {
                        selectedPicture.add(ADDPIC);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.tv_submit) {
            message = edit_desc.getText().toString();
            if (TextUtils.isEmpty(message)) {
                ToastUtil.showToast(context, "留言不能为空，请输入留言");
            } else {
                // images starts as null, so the first concatenation yields a "null" prefix, which
                // is stripped after the loop. For URLs a and b the string goes "null" + a' + "," +
                // b' + ",", then loses the trailing comma, then the prefix.
                images = null;
                if (selectedPicture != null) {
                    for (int i = 0; i < selectedPicture.size(); i++) {
                        if (!selectedPicture.get(i).equals(ADDPIC) && !TextUtils.isEmpty(selectedPicture.get(i))) {
                            images += getUrl(selectedPicture.get(i), 135, 157) + ",";
                        }
                    }
                    if (!TextUtils.isEmpty(images)) {
                        // Cuts everything from the last comma, which drops the separator left
                        // after the final entry.
                        images = images.substring(0, images.lastIndexOf(","));
                    }
                }
                if (!TextUtils.isEmpty(images) && images.startsWith("null")) {
                    images = images.substring("null".length());
                }
                // The voice URL gets an xgKey parameter holding its last path segment:
                // ".../abc.amr" becomes ".../abc.amr?xgKey=abc.amr".
                String voiceUrl = voice;
                if (!TextUtils.isEmpty(voice)) {
                    StringBuilder builder = new StringBuilder(voice);
                    String xgkey = voice.substring(voice.lastIndexOf(File.separator) + 1, voice.length());
                    builder.append("?xgKey=").append(xgkey);
                    voiceUrl = builder.toString();
                }
                if (mDialog != null) {
                    mDialog.show();
                }
                // The text, the joined image URLs and the voice URL and length go out in one
                // request; the reply arrives on mHandler as LEAVEMESSAGE.
                HttpCommClient.getInstance().leaveMessageNew(context, mHandler, LEAVEMESSAGE, careItemId, message, userId
                        , voiceUrl, images, voiceDuration, answerSheetId, questionType, orderId, patientId);
            }
        } else if (id == R.id.btn_delete) {
            // Deleting the voice restores the recording control and clears the URL and its
            // length, so submit sends no voice.
            layout_voice.setVisibility(View.VISIBLE);
            layout_delete.setVisibility(View.GONE);
            voice = null;
            voiceDuration = null;
        } else if (id == R.id.layout_play) {
            playVoice(voice, play_anim);
        }
    }

    /**
     * Does nothing for an empty URL. A clip already in mVoicesDir under the URL's file name plays
     * directly; otherwise it is downloaded and played when the download completes, and start,
     * failure and cancel are ignored.
     */
    private void playVoice(final String url, final  ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            final String file = mVoicesDir + File.separator + FileUtils.getFileNameWithEx(url);
            File voiceFile = new File(file);
            if (voiceFile.exists()) {
                play(file, imageView);
            } else {
                Downloader.getInstance().addDownload(url, new DownloadListener() {
                    @Override
                    public void onStarted(String uri, View view) {
                    }

                    @Override
                    public void onFailed(String uri, FailReason failReason, View view) {
                    }

                    @Override
                    public void onComplete(String uri, String file, View view) {
                        // The listener's own file parameter shadows the outer variable, so
                        // playback uses the path the downloader reports.
                        play(file, imageView);
                    }

                    @Override
                    public void onCancelled(String uri, View view) {
                    }
                });
            }
        }
    }

    /**
     * Toggles playback: the icon's background must be an AnimationDrawable, which the cast
     * assumes.
     */
    private void play(final String filePath, final ImageView imageView) {
        final AnimationDrawable animation = (AnimationDrawable) imageView.getBackground();
        // Another icon still animating means another clip is playing; it is stopped and reset to
        // its first frame before switching.
        if (mCurrentAnimation != null && mCurrentAnimation.isRunning() && !mCurrentAnimation.equals(animation)) {
            mCurrentAnimation.stop();
            mCurrentAnimation.selectDrawable(0);
            mVoicePlayer.stop();
        }
        // The listener is replaced on each call, so finish and error reset the animation of the
        // most recent clip and clear mCurrentAnimation.
        mVoicePlayer.setOnMediaStateChangeListener(new VoicePlayer.OnMediaStateChange() {
            @Override
            public void onSecondsChange(int seconds) {
            }

            @Override
            public void onFinishPlay(MediaPlayer mp) {
                animation.stop();
                animation.selectDrawable(0);
                mCurrentAnimation = null;
            }

            @Override
            public void onErrorPlay() {
                animation.stop();
                animation.selectDrawable(0);
                mCurrentAnimation = null;
            }
        });
        // A stopped animation starts playback; a running one means this is a second tap, which
        // stops the clip.
        if (!animation.isRunning()) {
            animation.start();
            mCurrentAnimation = animation;
            mVoicePlayer.play(filePath);
        } else {
            animation.stop();
            animation.selectDrawable(0);
            mCurrentAnimation = null;
            mVoicePlayer.stop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PICK) {
            if (resultCode == RESULT_OK) {
                // Paths arrive in the "allPath" extra; a missing or empty array ends handling.
                String all_path[] = data.getStringArrayExtra("allPath");
                if (all_path == null || all_path.length == 0){
                    return;
                }
                for (String path:all_path){
                    // Each image is uploaded separately; the dialog stays up until every upload
                    // has reported back.
                    uploadImage(path);
                }
            }
        }
    }

    private void uploadImage(String path){
        try {
            // Compresses at quality 70; on FileNotFoundException the uncompressed path is uploaded
            // instead.
            path = FileUtil.compressImage(path, 70);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        mDialog.setMessage("正在上传");
        mDialog.show();
        // The path is recorded before the upload starts, so even a fast callback finds it to
        // remove.
        uploadList.add(path);
        UploadEngine7Niu.uploadPatientFile(path, new FileUpListener(path));
    }

    private void uploadVoice(final  String path, final int time) {
        if (mDialog != null) {
            mDialog.show();
        }
        UploadEngine7Niu.uploadPatientFile(path, new UploadEngine7Niu.UploadObserver7Niu() {
            @Override
            public void onUploadSuccess(String msg) {
                // Keeps the returned URL, shows the length as "Ns", and swaps the record control
                // for the play/delete panel.
                voice = msg;
                mDialog.dismiss();
                tv_time_len.setText(time + "s");
                layout_voice.setVisibility(View.GONE);
                layout_delete.setVisibility(View.VISIBLE);
            }

            @Override
            public void onUploadFailure(String msg) {
                ToastUtil.showToast(context, msg);
                mDialog.dismiss();
            }
        });
    }

    /**
     * Upload callback for one image; it remembers that image's path so the entry in uploadList can
     * be removed whether the upload succeeds or fails.
     */
    private class FileUpListener implements UploadEngine7Niu.UploadObserver7Niu{
        String path;

        public FileUpListener(String path){
           this.path=path;
        }

        @Override
        public void onUploadSuccess(String msg) {
            // The URL returned by the upload, not the local path, goes into the grid.
            addListPic(msg);
            uploadList.remove(path);
            if (uploadList.size() == 0) {
                mDialog.dismiss();
            }
        }

        @Override
        public void onUploadFailure(String msg) {
            // A failed upload also leaves the pending list, so the dialog can close once the
            // others finish.
            uploadList.remove(path);
            if (uploadList.size() == 0) {
                mDialog.dismiss();
            }
            ToastUtil.showToast(context, "图片上传失败");
        }
    }

    class GridAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return selectedPicture.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated on every call; convertView is not reused.
            convertView = inflater.inflate(R.layout.item_p, null);
            ImageView iv = (ImageView) convertView.findViewById(R.id.iv_pic);
            String path = selectedPicture.get(position);

            if (!TextUtils.isEmpty(path) && path.equals(ADDPIC)) {
                iv.setImageResource(R.drawable.add_normal);
            } else if (path.startsWith("http")) {
                if (path.indexOf("&&&") > -1) {
                    path = path.substring(0, path.indexOf("&&&"));
                    Logger.e("TAG1", path.toString());
                }
                ImageLoaderHelper.getInstance().displayImage(path, iv);
            } else {
                ImageLoaderHelper.getInstance().displayImage("file://"+path,iv);
            }
            return convertView;
        }
    }

    /**
     * Takes the add tile off, appends the URL while under eight, then puts the tile back if still
     * under eight: seven pictures plus the tile become eight pictures and no tile, which fills the
     * grid.
     */
    private void addListPic(String uri){
        selectedPicture.remove(ADDPIC);
        if (selectedPicture.size() < 8) {
            selectedPicture.add(uri);
        }
        if (selectedPicture.size() < 8) {
            selectedPicture.add(ADDPIC);
        }
        adapter.notifyDataSetChanged();
    }

    private String getUrl(String patch,int width,int height){
        StringBuilder builder = new StringBuilder(patch);
        if (!TextUtils.isEmpty(patch)) {
            String xgkey = patch.substring(patch.lastIndexOf(File.separator) + 1, patch.length());
            builder.append("?xgKey=").append(xgkey);
        }
        builder.append("&xgFormat=").append("jpeg");
        builder.append("&xgWidth=").append(width);
        builder.append("&xgHeight=").append(height);
        Logger.e("TAG",builder.toString());
        return builder.toString();
    }



    /**
     * Receives the submit reply and the numeric upload codes, and runs them on the thread of the
     * Looper the handler is bound to.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LEAVEMESSAGE:
                    // The progress dialog is closed whatever the outcome.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // arg1 of 1 with a successful BaseResponse sends a broadcast, shows a toast,
                    // sets RESULT_OK and closes the screen; an unsuccessful body does nothing
                    // more, and any other arg1 shows msg.obj as text.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            BaseResponse res = (BaseResponse) msg.obj;
                            if (res.isSuccess()) {
                                sendBroadcast(new Intent().setAction("action.help.receive.message"));
                                ToastUtil.showToast(context, "保存成功");
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(PlanReplyActivity.this,String.valueOf(msg.obj));
                    }
                    break;
                // Code 1 uploads the path carried in obj, code 2 re-posts itself as code 0, and
                // code 0 shows the image-upload failure toast.
                case 1:
                    uploadImage(String.valueOf(msg.obj));
                    break;
                case 2:
                    mHandler.obtainMessage(0).sendToTarget();
                    break;
                case 0:
                    ToastUtil.showToast(PlanReplyActivity.this,"图片上传失败");
                    break;
            }
        }
    };
}
