/*
 * Builds a reply to a care item whose id comes from the launching intent: a required text message,
 * up to eight pictures and an optional voice clip. Picked pictures are compressed and uploaded one
 * by one, and each returned URL goes into selectedPicture, the same list the grid adapter shows.
 * An ADDPIC placeholder stays at the end of that list while it holds fewer than eight entries. A
 * recorded clip is uploaded and its URL is kept in voice for playback and submit. Submit joins the
 * picture URLs with commas and sends everything through HttpCommClient, whose reply arrives on
 * mHandler under LEAVEMESSAGE.
 */
package com.bellalia.dgroupdoctor.ui.health;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.FileUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.utils.downloader.DownloadListener;
import com.bellalia.common.utils.downloader.Downloader;
import com.bellalia.common.utils.downloader.FailReason;
import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.dgroupdoctor.DApplication;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.GridImgAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.BaseResponse;
import com.bellalia.dgroupdoctor.utils.FileUtil;
import com.bellalia.gallery.CustomGalleryActivity;
import com.bellalia.im.utils.audio.IMRecordController;
import com.bellalia.im.utils.audio.RecordListener;
import com.bellalia.im.utils.audio.VoicePlayer;
import com.bellalia.imsdk.net.UploadEngine7Niu;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class PlanReplyActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private TextView back;
	private GridImgAdapter adapter;
	private NoScrollerGridView gridview;
	/**
	 * Request code that onActivityResult matches before it reads the picked paths.
	 */
	private static final int REQUEST_PICK = 0x0000;
	private String ADDPIC;// 增加
	private TextView tv_voice;
	private ImageView img_voice;
	private LinearLayout layout_voice, layout_play;
	private RelativeLayout layout_delete;
	private IMRecordController mRecordController;
	private ImageView play_anim, btn_delete;
	private TextView tv_time_len;
	private VoicePlayer mVoicePlayer;
	private AnimationDrawable mCurrentAnimation;
	private EditText edit_desc;
	private TextView tv_submit;
	/**
	 * message, images, voice and voiceDuration hold the values passed to leaveMessage; voice and
	 * voiceDuration stay null until a recording uploads, and the delete button clears them again.
	 */
	private String message;
	private String careItemId;
	private String userId;
	private String images;
	private String voice;
	private String voiceDuration;
	/**
	 * The what code leaveMessage posts its reply with; it differs from the handler's own codes 0,
	 * 1 and 2.
	 */
	private final int LEAVEMESSAGE = 23211;

	/**
	 * This list object is handed to the adapter itself, so each change followed by
	 * notifyDataSetChanged redraws the grid without setting the data again.
	 */
	private ArrayList<String> selectedPicture = new ArrayList<String>();
	/**
	 * Local paths of picture uploads still in flight; the progress dialog is dismissed only once
	 * this list is empty.
	 */
	private ArrayList<String> uploadList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_reply);

		// placeholder grid item that opens the picture picker
		ADDPIC = "drawable://" + R.drawable.add_normal;
		careItemId = getIntent().getStringExtra("careItemId");
		userId = UserSp.getInstance(context).getUserId("");

		initView();
	}

	@Override
	protected void onDestroy() {
		// Stops any clip still playing when the screen goes away.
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

		adapter = new GridImgAdapter(context);
		gridview = getViewById(R.id.gridview);
		gridview.setOnItemClickListener(this);
		gridview.setOnItemLongClickListener(this);
		// The placeholder goes in first, so an empty grid shows just the add tile.
		selectedPicture.add(ADDPIC);
		adapter.setDataSet(selectedPicture);
		gridview.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		mVoicePlayer = new VoicePlayer();
		mRecordController = new IMRecordController(this);
		mRecordController.setRecordListener(new RecordListener() {

			@Override
			public void onRecordSuccess(String path, int timeLen) {
				tv_voice.setText(R.string.treatment_voice_1);
				img_voice.setBackgroundResource(R.drawable.record_nomal);
				voiceDuration = String.valueOf(timeLen);
				uploadVoice(path, timeLen);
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
		// The controller is the touch listener, so pressing and releasing layout_voice drives the
		// record callbacks above.
		layout_voice.setOnTouchListener(mRecordController);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String url = adapter.getDataSet().get(position);
		if (url.equals(ADDPIC)) {
			// The picker may add 8 minus the current count; with three pictures plus the
			// placeholder, getPicNum returns 3 and five more may be picked.
			CustomGalleryActivity.openUi(mThis, true, 0, 8 - getPicNum());
		}

	}

	/**
	 * Counts real pictures by leaving out the placeholder entry.
	 */
	private int getPicNum()
	{
		int num = selectedPicture.size();
		if(selectedPicture.contains(ADDPIC))
		{
			num--;
		}
		return num;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int index, long id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认删除吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						selectedPicture.remove(index);
						// A full grid of eight pictures has no placeholder, so after one removal
						// it has seven and the add tile is appended again.
						if (selectedPicture.size() < 8 && !selectedPicture.contains(ADDPIC))
							selectedPicture.add(ADDPIC);
						adapter.notifyDataSetChanged();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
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
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_submit:
			message = edit_desc.getText().toString();
			if (TextUtils.isEmpty(message)) {
				ToastUtil.showToast(context,
						"留言不能为空，请输入留言");
				return;
			}
			// Reset before joining so a previous submit's list is not reused; for entries [u1, u2,
			// ADDPIC] images becomes "u1,u2", and with only the placeholder it stays null.
			images = null;
			if (adapter.getDataSet() != null && adapter.getDataSet().size() > 0) {
				for (int i = 0; i < adapter.getDataSet().size(); i++) {
					String itemurl = adapter.getDataSet().get(i);
					if (!itemurl.equals(ADDPIC)) {
						images = images == null ? itemurl : images + "," + itemurl;
					}
				}
			}
 
			if(mDialog != null)
			{
				mDialog.show();
			}
			// The call returns at once; the result is handled in mHandler's LEAVEMESSAGE case,
			// which also dismisses the dialog.
			HttpCommClient.getInstance().leaveMessage(context, mHandler,
					LEAVEMESSAGE, careItemId, message, userId, voice, images,
					voiceDuration);
			break;
		case R.id.btn_delete:
			// With voice null, submit sends no clip, and the record button is shown again in place
			// of the play row.
			voice = null;
			voiceDuration = null;
			layout_voice.setVisibility(View.VISIBLE);
			layout_delete.setVisibility(View.GONE);
			break;
		case R.id.layout_play:
			playVoice(voice, play_anim);
			break;
		}
	}

	private void playVoice(String url,final ImageView imageView) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// Clips are cached in mVoicesDir under the URL's file name, so each is downloaded only on
		// its first play.
		String filePath = DApplication.getUniqueInstance().mVoicesDir
				+ File.separator + FileUtils.getFileNameWithEx(url);
		File file = new File(filePath);
		if (file.exists()) {
			play(filePath, imageView);
		} else {
			Downloader.getInstance().addDownload(url, new DownloadListener() {

				@Override
				public void onStarted(String uri, View view) {

				}

				@Override
				public void onFailed(String uri, FailReason failReason, View view) {

				}

				@Override
				public void onComplete(String uri, String filePath, View view) {
					// Plays from the path the downloader reports; a failed or cancelled download
					// leaves the screen unchanged.
					play(filePath, imageView);
				}

				@Override
				public void onCancelled(String uri, View view) {

				}
			});
		}

	}

	private void play(String filePath, final ImageView imageView) {
		// The image's background must be an AnimationDrawable, or this cast throws
		// ClassCastException.
		final AnimationDrawable animation = (AnimationDrawable) imageView
				.getBackground();
		// A different animation that is still running is reset and its player stopped, so only one
		// clip plays at a time.
		if (mCurrentAnimation != null && mCurrentAnimation.isRunning()
				&& !mCurrentAnimation.equals(animation)) {
			mCurrentAnimation.stop();
			mCurrentAnimation.selectDrawable(0);
			mVoicePlayer.stop();
		}

		// The listener is registered again on each call so its finish and error callbacks reset
		// this call's animation.
		mVoicePlayer.setOnMediaStateChangeListener(new VoicePlayer.OnMediaStateChange() {

			@Override
			public void onSecondsChange(int sec) {

			}

			@Override
			public void onFinishPlay(MediaPlayer player) {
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
		// Acts as a toggle: a tap while the animation runs stops playback instead of starting it.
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
	protected void onActivityResult(int reqID, int responCode, Intent data) {

		if (reqID == REQUEST_PICK && responCode == RESULT_OK) {
			// The picker returns its choices as a string array under "allPath".
			String[] all_path = data.getStringArrayExtra("allPath");

			if (all_path != null && all_path.length != 0) {
				for (String path : all_path) {
					// Each picture is uploaded on its own; they all share the one progress dialog.
					uploadImage(path);
				}
			}
		}

	}

	private void getImagePath(String path) {
		try {
			// Compresses at quality 80, then posts what 1 to upload the result, or what 0 to show
			// the failure toast if the file is missing.
			String p = FileUtil.compressImage(path, 80);
			Message msg = new Message();
			msg.what = 1;
			msg.obj = p;
			mHandler.sendMessage(msg);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 0;
			mHandler.sendMessage(msg);
		}
	}

	private void uploadImage(String path) {
		// 压缩70
		try {
			// If compression throws, the original path is uploaded.
			path = FileUtil.compressImage(path, 70);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		mDialog.setMessage("正在上传");
		mDialog.show();
		// Added before the upload starts so the listener's remove and empty check stay balanced.
		uploadList.add(path);
		UploadEngine7Niu.uploadPatientFile(path, new FileUpListener(path));
	}

	private void uploadVoice(String path, final int timeLen) {
		if(mDialog != null)
		{
			mDialog.show();
		}
		UploadEngine7Niu.uploadPatientFile(path, new UploadEngine7Niu.UploadObserver7Niu() {

			@Override
			public void onUploadSuccess(String url) {
				// The uploaded URL, not the local path, is what submit sends and what playVoice
				// downloads.
				voice = url;
				mDialog.dismiss();
				tv_time_len.setText(timeLen + "s");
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
	 * Runs on the thread that created it, so it can touch views; codes 0 to 2 serve picture
	 * handling and LEAVEMESSAGE serves the submit reply.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ToastUtil.showToast(PlanReplyActivity.this,
						"图片上传失败");
				break;
			case 1:
				uploadImage(String.valueOf(msg.obj));
				break;
			case 2:
				// Reposts as code 0, which shows the picture upload failure toast.
				mHandler.obtainMessage(0).sendToTarget();
				break;
			case LEAVEMESSAGE:
				if(mDialog != null && mDialog.isShowing())
				{
					mDialog.dismiss();
				}
				// An arg1 of 1 means obj holds a BaseResponse; any other value means obj holds an
				// error text to show.
				if(msg.arg1 == 1)
				{
					if(msg.obj != null)
					{
						BaseResponse res = (BaseResponse) msg.obj;
						if (res.isSuccess()) {
							// Receivers registered for this action are told a new message was
							// saved before the screen closes.
							sendBroadcast(new Intent().setAction("action.help.receive.message"));
							ToastUtil.showToast(context, "保存成功");
							finish();
						}
					}
				}
				else
				{
					UIHelper.ToastMessage(PlanReplyActivity.this, String.valueOf(msg.obj));
				}
				break;
			}
		}
	};

	/**
	 * Keeps the local path so the matching entry can be taken out of uploadList when the upload
	 * ends.
	 */
	private class FileUpListener implements UploadEngine7Niu.UploadObserver7Niu {
		String path;

		public FileUpListener(String path) {
			this.path = path;
		}

		@Override
		public void onUploadSuccess(String url) {
			addListPic(url);
			uploadList.remove(path);
			if (uploadList.size() == 0) {
				mDialog.dismiss();
			}
		}

		@Override
		public void onUploadFailure(String msg) {
			uploadList.remove(path);
			if (uploadList.size() == 0) {
				mDialog.dismiss();
			}
			ToastUtil.showToast(context,
					"图片上传失败");
		}
	}

	private void addListPic(String pic) {
		// Removing the placeholder first keeps it last; with seven pictures plus the placeholder,
		// the URL makes eight and no placeholder is added back. When the grid is already full, the
		// URL is dropped.
		selectedPicture.remove(ADDPIC);
		if (selectedPicture.size() < 8) {
			selectedPicture.add(pic);
		}
		if (selectedPicture.size() < 8) {
			selectedPicture.add(ADDPIC);
		}
		adapter.notifyDataSetChanged();
	}
}
