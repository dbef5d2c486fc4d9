/*
 * Edits one text section of a case record and, when the title is "主诉", a grid of attached image
 * URLs, then saves it or hands the text back to the caller. onCreate reads the intent extras and
 * initView fills the screen. The right button either returns the text at once (from "diseaseData")
 * or joins the image URLs and posts a save whose reply arrives in mHandler. Tapping the add tile
 * picks one picture, which is compressed and uploaded. On a successful upload the returned URL
 * replaces the add tile in selectedPicture, the list that also backs the grid.
 */
package com.bellalia.dgroupdoctor.ui.patient;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.utils.FileUtil;
import com.bellalia.dgroupdoctor.adapter.GridImgAdapter;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.bellalia.projectshare.ui.PhotoViewerActivity;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PatientAddzhusuActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{
	/**
	 * All six are copied from intent extras in onCreate; contentTxt is later overwritten with the
	 * edited text so the save reply can return it.
	 */
	private String title,contentTxt,contentImages,from,illCaseTypeId,illCaseInfoId;
	private TextView tv_title,right,back,tv_tips;
	private EditText edit_desc;
	private InputMethodManager imm;
	private GridImgAdapter adapter;
	private List<String> selectedPicture;
	private NoScrollerGridView noscrollgridview;
	/**
	 * ADDPIC marks the trailing "add picture" tile in the image list, and every loop that builds
	 * URLs skips it by equals.
	 */
	private String ADDPIC,editStr;
	/**
	 * SAVEILLCASETYPECONTENT is also the message what that the save reply carries into mHandler.
	 */
	private final int REQUEST_PICK = 1101,SAVEILLCASETYPECONTENT = 984;
	private int degree = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patientdetail_add_zhusu);
		ADDPIC = "drawable://" + R.drawable.add_pic;
		selectedPicture = new ArrayList<>();
		title = getIntent().getStringExtra("title");
		from = getIntent().getStringExtra("from");
		contentTxt = getIntent().getStringExtra("contentTxt");
		illCaseTypeId = getIntent().getStringExtra("illCaseTypeId");
		illCaseInfoId = getIntent().getStringExtra("illCaseInfoId");
		contentImages = getIntent().getStringExtra("contentImages");
		imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
		initView();
		// Showing the keyboard is delayed 400 ms, presumably so edit_desc exists on screen, and
		// the timer cancels itself after its single run.
		final Timer time = new Timer();
		time.schedule(new TimerTask() {
			@Override
			public void run() {
				imm.showSoftInput(edit_desc, 0);
				time.cancel();
			}
		}, 400);
	}
	
	private void initView(){
		back = (TextView) getViewById(R.id.back);
		back.setOnClickListener(this);
		right = (TextView) getViewById(R.id.right);
		right.setOnClickListener(this);
		tv_title = (TextView) getViewById(R.id.tv_title);
		tv_title.setText(title);
		edit_desc = (EditText) getViewById(R.id.edit_desc);
		edit_desc.setText(contentTxt);
		adapter = new GridImgAdapter(this);
		noscrollgridview = (NoScrollerGridView) getViewById(R.id.noscrollgridview);
		noscrollgridview.setOnItemClickListener(this);
		noscrollgridview.setOnItemLongClickListener(this);
		tv_tips = (TextView) getViewById(R.id.tv_tips);
		// In "diseaseData" mode only text is edited: the grid is never given an adapter, and any
		// editStr extra replaces contentTxt in the box.
		if("diseaseData".equals(from))
		{
			editStr = getIntent().getStringExtra("editStr");
			if (!TextUtils.isEmpty(editStr)) {
				edit_desc.setText(editStr);
			}
		}else{
			if ("主诉".equals(title)) {
				if (!TextUtils.isEmpty(contentImages)) {
					// contentImages holds a JSON array of URLs, so ["u1","u2"] gives two image
					// tiles.
					List<String> imglist = (List<String>) JsonMananger.jsonToList(contentImages, String.class);
					if (imglist!=null && imglist.size()>0) {
						for(final String item : imglist){
							selectedPicture.add(item);
						}
					}
				}
				// The add tile is appended only below eight entries: two loaded URLs give three
				// tiles, while eight loaded URLs give no add tile.
				if(selectedPicture.size()<8)
					selectedPicture.add(ADDPIC);
				adapter.setDataSet(selectedPicture);
				tv_tips.setVisibility(View.VISIBLE);
				noscrollgridview.setVisibility(View.VISIBLE);
				noscrollgridview.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
			// "detail" callers get a read-only view, because hiding the right button removes the
			// only path to a save.
			if ("detail".equals(from)) {
				right.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right:
			if("diseaseData".equals(from))
			{
				Intent i = new Intent();
				i.putExtra("editStr", edit_desc.getText().toString());
				setResult(RESULT_OK, i);
				finish();
			}else{
				// Example: tiles [u1, u2, ADDPIC] become "u1,u2" once the trailing comma is cut;
				// with no images the string stays empty.
				String contentImages = "";
				if(adapter.getDataSet()!=null && adapter.getDataSet().size()>0){
					for(final String urlItem : adapter.getDataSet()){
						if(!urlItem.equals(ADDPIC))
							contentImages += urlItem+",";
					}
					if(!contentImages.isEmpty())
						contentImages = contentImages.substring(0, contentImages.lastIndexOf(","));
				}
				contentTxt = edit_desc.getText().toString();
				// Only the "主诉" title needs non-empty text; the break leaves the switch before the
				// dialog and the request.
				if ("主诉".equals(title)) {
					if (TextUtils.isEmpty(contentTxt)) {
						UIHelper.ToastMessage(this, "主诉内容不能为空！");
						break;
					}
				}
				if (mDialog!=null) {
					mDialog.show();
				}
				// The reply comes back to mHandler with what SAVEILLCASETYPECONTENT, a status in
				// arg1 and a BaseResponse or message text in obj.
				HttpCommClient.getInstance().saveIllCaseTypeContent(this, mHandler, SAVEILLCASETYPECONTENT, illCaseInfoId, illCaseTypeId, contentTxt, contentImages);
			}
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	
	private Handler mHandler = new Handler(){
		
		// what 1 carries a compressed path to upload, 0 reports an image failure, and 2 is
		// forwarded as 0.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String filePath;
			switch (msg.what) {
			
			case 1:
				filePath = String.valueOf(msg.obj);
				uploadImage(filePath);
				break;
			case 0:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				ToastUtil.showToast(PatientAddzhusuActivity.this, "图片上传失败");
				break;
			case 2:
				mHandler.obtainMessage(0).sendToTarget();
				break;
			case SAVEILLCASETYPECONTENT:
				if (mDialog!=null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// The activity finishes only when arg1 is 1 and the response succeeds. A response
				// that arrives but does not succeed keeps the screen open without a message.
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						BaseResponse res = (BaseResponse) msg.obj;
						if (res.isSuccess()) {
							UIHelper.ToastMessage(PatientAddzhusuActivity.this, "保存成功！");
							// The launching intent is reused, so the caller gets back its own
							// extras with these three overwritten.
							Intent intent = getIntent();
							intent.putExtra("contentTxt", contentTxt);
							intent.putExtra("title", title);
							List<String> imgs = new ArrayList<>();
							if(adapter.getDataSet()!=null && adapter.getDataSet().size()>0){
								for(final String itemurl : adapter.getDataSet()){
									if(!itemurl.equals(ADDPIC))
									  imgs.add(itemurl);
								}
							}
							// The server received the images as a comma-joined string, but the
							// caller receives them as a JSON array without the add tile.
							intent.putExtra("contentImages", JsonMananger.beanToJson(imgs));
							setResult(RESULT_OK, intent);
							finish();
						}
					}
				}else{
					// On a non-1 status obj is expected to be the error text and is shown as a
					// toast.
					UIHelper.ToastMessage(PatientAddzhusuActivity.this, String.valueOf(msg.obj));
				}
				
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// position indexes the adapter's data set, so the add tile and the images are told apart
		// by comparing against ADDPIC.
		String url = adapter.getDataSet().get(position);
		if (url.equals(ADDPIC)) {
			Intent intent = new Intent(this,SelectPictureActivity.class);
			// Only one picture is picked per round, matching the single path that onActivityResult
			// uploads.
			intent.putExtra("intent_max_num", 1);
			startActivityForResult(intent, REQUEST_PICK);
		} else {
			Intent intent = new Intent(PatientAddzhusuActivity.this,PhotoViewerActivity.class);
			intent.putExtra("intent_extra_image_url", StringUtils.thumbnailUrl2originalUrl(url));
			startActivity(intent);
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View v, final int index, long arg3) {
		// The index is read from selectedPicture, the same list handed to the adapter in the "主诉"
		// path.
		String picture = selectedPicture.get(index);
		if(!picture.equals(ADDPIC)){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("确认删除吗？");
            builder.setTitle("提示");
            builder.setPositiveButton("确认",
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        	selectedPicture.remove(index);
                			// After a delete from a full grid of eight images the add tile comes
                			// back: 8 images become 7 images plus the tile.
                			if(selectedPicture.size()<8 && !selectedPicture.contains(ADDPIC))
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
		}
		// Returning true consumes the long press, so no click follows it.
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_PICK:
				List<String> selectedPictureList = (ArrayList<String>) intent
				.getSerializableExtra("intent_selected_picture");
				// This local from is the picker's own flag and shadows the field that holds the
				// caller's mode.
				int from = intent.getIntExtra("from", 0);
				// Pictures with flag 1 are compressed at quality 80 under a "processing" dialog
				// and reach uploadImage through message 1; other pictures are uploaded directly.
				if (from == 1) {
					mDialog.setMessage("正在处理图片");
					mDialog.show();
					if (selectedPictureList != null && selectedPictureList.size() > 0) {
						getImagePath(selectedPictureList.get(0));
					} 
				}else {
					if (selectedPictureList != null && selectedPictureList.size() > 0) 						
						uploadImage(selectedPictureList.get(0));
				}
				break;
			}			
		}
	}
	
	private void getImagePath(String filePath) {
		try {
			// A missing file sends message 0, which dismisses the dialog and shows the failure
			// toast.
			filePath = FileUtil.compressImage(filePath, 80);
			Message msg = new Message();
			msg.what = 1;
			msg.obj = filePath;
			mHandler.sendMessage(msg);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 0;
			mHandler.sendMessage(msg);
		}
	}
	
	private void uploadImage(String filePath) {
		try {
		    // If compression throws, the uncompressed path is still uploaded.
		    filePath = FileUtil.compressImage(filePath, 70);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        mDialog.setMessage("正在上传");
		mDialog.show();
		UploadEngine7Niu.uploadPatientFile(filePath, new UploadEngine7Niu.UploadObserver7Niu() {
			@Override
			public void onUploadSuccess(String url) {
				mDialog.dismiss();
				// The add tile moves to the end after the new URL: 2 images plus tile become 3
				// images plus tile, while 7 plus tile become 8 with no tile.
				selectedPicture.remove(ADDPIC);
				selectedPicture.add(url);
				if (selectedPicture.size() < 8)
					selectedPicture.add(ADDPIC);
				adapter.setDataSet(selectedPicture);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onUploadFailure(String msg) {
				// A failed upload leaves the list untouched, so the add tile stays for another
				// try.
				mDialog.dismiss();
				ToastUtil.showToast(PatientAddzhusuActivity.this.context, "上传图片失败");
			}
		});
	}
}
