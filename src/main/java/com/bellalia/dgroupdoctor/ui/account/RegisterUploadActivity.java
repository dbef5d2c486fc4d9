/*
 * Collects up to three certificate photos in a grid, uploads each one in the background, and
 * submits the uploaded URLs for review. Tapping the trailing placeholder cell opens the gallery.
 * The first picked file is cropped, and the crop replaces the tapped slot in selectedPicture. It
 * is then compressed with Luban and uploaded through UploadEngine7Niu; on success its local path
 * is swapped for the returned URL, which is also added to mNetImageUrls. The next button is
 * blocked while mUploadingPictureCount is above zero and otherwise sends the comma-joined URLs.
 * The reply arrives on the handler and leads either to finishing with result 2001 or to an
 * automatic login.
 */
package com.bellalia.dgroupdoctor.ui.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baoyz.actionsheet.ActionSheet;
import com.bellalia.common.AppManager;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.toolbox.QiniuUploadTask;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.DonutProgress;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.ImageGridAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.LoginRegisterResult;
import com.bellalia.dgroupdoctor.entity.event.VerifiedEvent;
import com.bellalia.dgroupdoctor.fragments.MeFragment;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.AddCheckImgResponse;
import com.bellalia.dgroupdoctor.ui.MainActivity;
import com.bellalia.dgroupdoctor.utils.CameraUtil;
import com.bellalia.dgroupdoctor.utils.helper.LoginHelper;
import com.bellalia.dgroupdoctor.utils.volley.ObjectResult;
import com.bellalia.dgroupdoctor.utils.volley.StringJsonObjectRequest;
import com.bellalia.gallery.CustomGalleryActivity;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.bellalia.projectshare.ui.PhotoViewerActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class RegisterUploadActivity extends BaseActivity implements ActionSheet.ActionSheetListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = MeFragment.class.getSimpleName();
	
	private static final int REQUEST_CODE_CAPTURE_CROP_PHOTO = 1;
    private static final int REQUEST_CODE_PICK_CROP_PHOTO = 2;
    private static final int REQUEST_CODE_CROP_PHOTO = 3;
	
	/**
	 * Passed to HttpCommClient as the message code and matched again in the handler's switch, so
	 * the two uses must stay equal.
	 */
	private static final int ADD_CHERK_IMG = 112;
	private ImageGridAdapter adapter;
	/**
	 * Sentinel entry for the add-photo cell. It is compared with equals throughout, so no real
	 * path or URL may ever equal it.
	 */
	private String ADDPIC;
	/**
	 * Grid entries in display order: local paths, uploaded URLs and at most one trailing ADDPIC.
	 * The list is never left empty and holds at most three entries.
	 */
	private List<String> selectedPicture = new ArrayList<String>();
	/**
	 * Index of the last tapped cell. Gallery, crop, delete and view actions run later and all act
	 * on this slot.
	 */
	int clickPosition;
	private List<String> urlArray = new ArrayList<String>();
	protected ProgressDialog mProgressDialog;
	private QiniuUploadTask uploadTask;
	private int qiniuNum = 0;
	private String onlyHospital = null;

	@Nullable
	@Bind(R.id.next_step_btn)
	Button mNextStepBtn;

	@Nullable
	@Bind(R.id.sample_image_one)
	ImageView sample_image_one;

	@Nullable
	@Bind(R.id.sample_image_two)
	ImageView sample_image_two;

	@Nullable
	@Bind(R.id.sample_image_three)
	ImageView sample_image_three;

	@Nullable
	@Bind(R.id.gridview)
	GridView gridView;

	@Nullable
	@Bind(R.id.back_step_btn)
	Button btn_back;

	@Nullable
	@Bind(R.id.get_call_code)
	TextView get_call_code;
	Intent intent;

	@Nullable
	@Bind(R.id.title_tv)
	TextView title_tv;

	@Nullable
	@Bind(R.id.update_photo_tip_layout)
	LinearLayout update_photo_tip_layout;

	@Nullable
	@Bind(R.id.tvNoUpload)
	TextView tvNoUpload;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ButterKnife.bind must follow setContentView, since the views it looks up exist only
		// after the layout is inflated.
		setContentView(R.layout.activity_register_upload);
		ButterKnife.bind(this);
		setTheme(R.style.ActionSheetStyleiOS7);
		initView();
	}

	private void initView() {
		ADDPIC = "drawable://" + R.drawable.add_pic;
		get_call_code.setText("400-555-0100");
		// Underlines the number so it reads as tappable; anti-aliasing keeps the underlined text
		// smooth.
		get_call_code.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		get_call_code.getPaint().setAntiAlias(true);
		adapter=new ImageGridAdapter(this);
		gridView.setOnItemClickListener(this);
		gridView.setOnItemLongClickListener(this);
		gridView.setAdapter(adapter);
		selectedPicture.add(ADDPIC);
		adapter.setDataSet(selectedPicture);
		adapter.notifyDataSetChanged();
		// A non-empty onlyHospital extra changes the title and shows the tip layout. It also
		// decides what happens after a successful submission in the handler.
		onlyHospital = getIntent().getStringExtra("onlyHospital");
		if (!TextUtils.isEmpty(onlyHospital)) {
			title_tv.setText("申请平台认证");
			update_photo_tip_layout.setVisibility(View.VISIBLE);
		}
		// Here the list holds only the placeholder, so the else branch runs and the button starts
		// dimmed (alpha 120 of 255) and unclickable.
		if (selectedPicture.size() > 1) {
			mNextStepBtn.setBackgroundResource(R.drawable.button_green_bg);
			mNextStepBtn.getBackground().setAlpha(255);
			mNextStepBtn.setClickable(true);
		} else {
			mNextStepBtn.getBackground().setAlpha(120);
			mNextStepBtn.setClickable(false);
		}
	}

	

	@Nullable
	@OnClick(R.id.tvNoUpload)
	void onNoUpload() {
		autoLogin();
	}

	@Nullable
	@OnClick(R.id.back_step_btn)
	void onBackStepBtnClicked() {
		finish();
	}

	@Nullable
	@OnClick(R.id.sample_image_one)
	void sample_image_oneClicked() {
		// Each sample handler sends a drawable resource id, not a URL, under the viewer's image
		// extra.
		int imageRes = R.drawable.zhengshu1;
		Intent intent = new Intent(context, PhotoViewerActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("intent_package_image_url", imageRes);
		context.startActivity(intent);
	}

	@Nullable
	@OnClick(R.id.sample_image_two)
	void sample_image_twoClicked() {
		int imageRes = R.drawable.zhengshu2;
		Intent intent = new Intent(context, PhotoViewerActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("intent_package_image_url", imageRes);
		context.startActivity(intent);
	}

	@Nullable
	@OnClick(R.id.sample_image_three)
	void sample_image_threeClicked() {
		int imageRes = R.drawable.zhengshu3;
		Intent intent = new Intent(context, PhotoViewerActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("intent_package_image_url", imageRes);
		context.startActivity(intent);
	}

	@Nullable
	@OnClick(R.id.get_call_code)
	void get_call_codeClicked() {
		String number = get_call_code.getText().toString();
		// ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
		// call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		startActivity(intent);
	}

	@Nullable
	@OnClick(R.id.next_step_btn)
	void onNextStepBtnClicked() {
		// More than one entry means at least one photo is present, because a lone entry is always
		// the placeholder.
		if (selectedPicture.size() > 1) {
			// Submission waits until every started compression and upload has reported success or
			// failure.
			if (mUploadingPictureCount > 0) {
				ToastUtil.showToast(this, R.string.uploading_picture_tips);
			} else {
				// Only URLs whose upload succeeded are sent; entries still holding a local path
				// are not part of the request.
				HttpCommClient.getInstance().addDoctorCheckImage(this, handler, ADD_CHERK_IMG, makeImageUrls(mNetImageUrls));
			}
		} else {
			ToastUtil.showToast(context, "请上传证书");
		}
	}
	
	/**
	 * Joins entries with commas and no trailing separator: ["a","b","c"] gives "a,b,c". An empty
	 * list and null both give "".
	 */
	private String makeImageUrls(List<String> imageList) {
		if (imageList == null) {
			return "";
		} else {
			StringBuilder sb = new StringBuilder();
			int size = imageList.size();
			for (int i = 0; i < size; ++i) {
				sb.append(imageList.get(i));
				if (i < size - 1) {
					sb.append(",");
				}
			}
			return sb.toString();
		}
	}
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	Logger.w(TAG, "onActivityResult():requestCode:" + requestCode + ",resultCode:" + resultCode);
    	if (requestCode == REQUEST_CODE_PICK_CROP_PHOTO) {
    		if(resultCode == Activity.RESULT_OK){
    			// Only the first selected path is used; a cancelled pick or an empty array leaves
    			// the grid unchanged.
    			String[] all_path = data.getStringArrayExtra("allPath");
    			if(all_path==null || all_path.length==0){
    				return;
    			}
    				String path = all_path[0];
                    Uri sourceUri = Uri.fromFile(new File(path));
                    // The crop output goes to a fresh media file whose URI is kept in mNewPhotoUri
                    // so the crop branch below can read it.
                    mNewPhotoUri = CameraUtil.getOutputMediaFileUri(context, CameraUtil.MEDIA_TYPE_IMAGE);
                    CameraUtil.cropImageNoOutputXY(this, sourceUri, mNewPhotoUri, REQUEST_CODE_CROP_PHOTO, 0, 0);
    		}
    	} else if (requestCode == REQUEST_CODE_CROP_PHOTO) { // 裁剪
			// A cancelled crop returns before anything changes, so the tapped slot keeps its old
			// content.
			if (resultCode != Activity.RESULT_OK) {
				return;
			} 
			if (mNewPhotoUri != null) {
				mCurrentFile = new File(mNewPhotoUri.getPath());
				Logger.e(TAG, "mNewPhotoUri:" + mNewPhotoUri);
				Logger.e(TAG, "mCurrentFile:" + mCurrentFile);
				saveLocalPath(mNewPhotoUri.getPath());
			} else {
				ToastUtil.showToast(context, R.string.c_crop_failed);
			}
		}
    }
	
    /**
     * Both listeners are keyed by the local path the upload started from, which is what
     * selectedPicture holds until the upload finishes.
     */
    private class FileUpListener implements UploadEngine7Niu.UploadObserver7Niu {
    	
    	String path;
    	public FileUpListener(String path){
    		this.path = path;
    	}
    	
		@Override
		public void onUploadSuccess(String url) {
			// Clears the cell's progress first, then swaps the local path for the URL in the list.
			uploadComplete(path);
			addListPic(url, path);
		}

		@Override
		public void onUploadFailure(String msg) {
			uploadFailure(path);
			ToastUtil.showToast(context, "上传证书失败");
		}
    	
    }
    
    private class FileProgressListener implements UploadEngine7Niu.UploadProgress7Niu {
    	
    	private String mLocalPath;
    	
    	public FileProgressListener(String localPath) {
    		mLocalPath = localPath;
    	}

		@Override
		public void onProgress(double progress) {
			// Forwards raw progress; the conversion to an integer happens in updateProgressBar.
			updateProgressBar(mLocalPath, progress);
		}
    }

    private void saveLocalPath(String mNewPhotoUri) {
    	// List.set returns the replaced entry. Removing it from mNetImageUrls drops the URL of a
    	// photo being replaced; for the placeholder, nothing matches.
    	mNetImageUrls.remove(selectedPicture.set(clickPosition, mNewPhotoUri));
    	// Adds the placeholder again while there is room. For example, [p1] becomes [p1, ADDPIC],
    	// but [p1, p2, p3] stays full.
    	if(selectedPicture.size() < 3 && !ADDPIC.equals(selectedPicture.get(selectedPicture.size()-1))){
    		selectedPicture.add(ADDPIC);
    	}
    	adapter.setDataSet(selectedPicture);
    	adapter.notifyDataSetChanged();
    	if (selectedPicture.size() > 1) {
			mNextStepBtn.setBackgroundResource(R.drawable.button_green_bg);
			mNextStepBtn.getBackground().setAlpha(255);
			mNextStepBtn.setClickable(true);
		} else {
			mNextStepBtn.getBackground().setAlpha(120);
			mNextStepBtn.setClickable(false);
		}
    	// The upload starts after the grid shows the local file, so progress updates can find its
    	// cell.
    	uploadImage(mNewPhotoUri);
    }
    
    /**
     * Number of photos between the start of compression and the upload's result; the next button
     * blocks while it is above zero.
     */
    private int mUploadingPictureCount;
    protected Handler handler = new Handler() {
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
    		case ADD_CHERK_IMG://提交资质审核
    			// arg1 of 1 carries an AddCheckImgResponse in obj; any other value carries a
    			// String error message.
    			if(msg.arg1 == 1){
    				AddCheckImgResponse res = (AddCheckImgResponse) msg.obj;
    				if(res.isSuccess()){
    					if(res.getData() != null){
    						if (mDialog.isShowing())
    							mDialog.dismiss();
							// The status request runs on its own; the code below does not wait for
							// its reply.
							updateStatus();// 更新用户状态
							if (!TextUtils.isEmpty(onlyHospital)) {
								EventBus.getDefault().post(new VerifiedEvent("2"));
								Intent intent = new Intent();
								intent.putExtra("onlyHospital", "onlyHospital");
								// In platform-only mode the activity reports result 2001 with an
								// onlyHospital extra instead of logging in.
								setResult(2001, intent);
								finish();
							} else {
								autoLogin();
							}
    					}
    				}else {
    					ToastUtil.showToast(RegisterUploadActivity.this, res.getResultMsg());
    				}
    			}else {
    				UIHelper.ToastMessage(RegisterUploadActivity.this, (String)msg.obj);
    			}
				break;
    		}
    	};
    };
    private void uploadImage(String filePath) {
    	// Counted before compression starts, so a tap on next during compression is already
    	// blocked.
    	mUploadingPictureCount++;
    	final String origPath = filePath;
    	Luban.get(this).load(new File(origPath)).putGear(3).setCompressListener(new OnCompressListener() {
			
			@Override
			public void onSuccess(File file) {
				String fileAbsolutePath = file.getAbsolutePath();
				// The compressed file is uploaded, but the listeners keep origPath so progress and
				// results map back to the grid entry.
				UploadEngine7Niu.uploadPatientFile(fileAbsolutePath, new FileUpListener(origPath), new FileProgressListener(origPath));
			}
			
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onError(Throwable e) {
				// If compression fails, the original file is uploaded instead, so every photo
				// still reaches the upload step.
				UploadEngine7Niu.uploadPatientFile(filePath, new FileUpListener(origPath), new FileProgressListener(origPath));
			}
		}).launch();
    }
    
    private List<String> mNetImageUrls = new ArrayList<>();
    private void addListPic(String url, String localPath){
    	// The path is not found when the entry was deleted or replaced during the upload. The URL
    	// is then not appended.
    	int index = selectedPicture.indexOf(localPath);
    	if (index != -1) {
    		selectedPicture.set(index, url);
    		mNetImageUrls.add(url);
    	}
    }
    
    private void uploadComplete(String url) {
    	mUploadingPictureCount--;
    	// Finds the grid cell tagged with this local path. If no visible cell matches, only the
    	// counter changes.
    	View convertView = gridView.findViewWithTag(url);
    	if (convertView != null) {
    		ImageView iv = (ImageView) convertView.findViewById(R.id.imageView);
    		// Restores full opacity, undoing the 0.4 dimming set while progress was shown.
    		iv.setAlpha(1.0f);
    		DonutProgress progress = (DonutProgress) convertView.findViewById(R.id.donut_progress);
    		progress.setVisibility(View.GONE);
    	}
    }
    
    private void uploadFailure(String url) {
    	mUploadingPictureCount--;
    	View convertView = gridView.findViewWithTag(url);
    	if (convertView != null) {
    		DonutProgress progress = (DonutProgress) convertView.findViewById(R.id.donut_progress);
    		progress.setVisibility(View.GONE);
    	}
    }
    
    private void updateProgressBar(String url, double dProgress) {
    	// Scales the fraction and truncates it: 0.375 becomes 37.
    	int progress = (int) (dProgress * 100);
    	View convertView = gridView.findViewWithTag(url);
    	if (convertView != null) {
    		ImageView iv = (ImageView) convertView.findViewById(R.id.imageView);
    		iv.setAlpha(0.4f);
    		DonutProgress mDonutProgress = (DonutProgress) convertView.findViewById(R.id.donut_progress);
    		mDonutProgress.setVisibility(View.VISIBLE);
    		mDonutProgress.setProgress(progress);
    	}
    }
	
	private void autoLogin() {
		mDialog.setMessage("正在加载");
		mDialog.show();
		intent = new Intent();
		String userId = UserSp.getInstance(context).getUserId("");
		String access_token = UserSp.getInstance(context).getAccessToken("");
		if (!TextUtils.isEmpty(userId)) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("userId", userId);
			params.put("serial", UserSp.getInstance(context).getRegId(""));
			params.put("access_token", access_token);
			// Cancels any earlier request tagged "autologin", so only the newest auto-login stays
			// pending.
			cancelAll("autologin");
			// The request uses the stored user id, registration id and access token. Every outcome
			// closes this screen and opens either the login or the main activity.
			StringJsonObjectRequest<LoginRegisterResult> request = new StringJsonObjectRequest<LoginRegisterResult>(this, Constants.USER_LORGIN_AUTO, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					mDialog.dismiss();
					ToastUtil.showErrorNet(context);
					intent.setClass(RegisterUploadActivity.this, LoginActivity.class);
					startActivity(intent);
					finish();
				}
			}, new StringJsonObjectRequest.Listener<LoginRegisterResult>() {
				@Override
				public void onResponse(ObjectResult<LoginRegisterResult> result) {
					mDialog.dismiss();
					if (result == null) {
						ToastUtil.showErrorData(context);
						intent.setClass(RegisterUploadActivity.this, LoginActivity.class);
						AppManager.getAppManager().showActivity(MainActivity.class);
						startActivity(intent);
						finish();
					} else {
						boolean flag = false;
						// Only a result code of 1 is handed to LoginHelper; any other code is
						// treated as a failed login.
						if (result.getResultCode() == 1) {
							flag = LoginHelper.autoLoginUser(RegisterUploadActivity.this, result);
						}
						if (flag) {
							UserSp.getInstance(context).setPatient_Num("0");
							intent.setClass(RegisterUploadActivity.this, MainActivity.class);
							startActivity(intent);
							UserSp.getInstance().setFirstLogin(false);
							AppManager.getAppManager().showActivity(MainActivity.class);
							finish();
						} else {
							// Uses the server message when there is one, otherwise the generic
							// login-failed string.
							String message = TextUtils.isEmpty(result.getResultMsg()) ? getString(R.string.login_failed) : result.getResultMsg();
							ToastUtil.showToast(RegisterUploadActivity.this, message);
							intent.setClass(RegisterUploadActivity.this, LoginActivity.class);
							startActivity(intent);
							finish();
						}
					}
				}
			}, LoginRegisterResult.class, params);
			request.setTag("autologin");
			// A 5-second timeout with one retry, using Volley's default backoff multiplier.
			request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			addDefaultRequest(request);
		}
	}

	/**
	 * 更新用户状态
	 */
	private void updateStatus() {
		String userId = UserSp.getInstance(context).getUserId("");
		String access_token = UserSp.getInstance(context).getAccessToken("");
		// Sends the same stored credentials; the reply is not used beyond the network error toast.
		if (!TextUtils.isEmpty(userId)) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("userId", userId);
			params.put("access_token", access_token);
			StringJsonObjectRequest<String> request = new StringJsonObjectRequest<String>(this, Constants.UPDATE_STATUS, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					ToastUtil.showErrorNet(context);
				}
			}, new StringJsonObjectRequest.Listener<String>() {
				@Override
				public void onResponse(ObjectResult<String> result) {
					if (result != null) {
						if (result.getResultCode() == 1) {
						}
					}
				}
			}, String.class, params);
			request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			addDefaultRequest(request);
		}
	}
	
	
	
	
	 
	   
	    
	    @Override  
	    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {  }  

	    @Override  
	    public void onOtherButtonClick(ActionSheet actionSheet, int index) {  
	      // Indexes follow the order of the three titles given in onItemClick. The first re-picks
	      // a photo for clickPosition, the second asks to delete it and the third opens it full
	      // size.
	      if(index == 0){
	    	  CustomGalleryActivity.openUi(this, false, REQUEST_CODE_PICK_CROP_PHOTO);
	      } else if (index == 1) {
	    	  delDialog();
	      } else if (index == 2) {
	    	  photoViewer();
	      }
	    }  
	    
	    
	    private File mCurrentFile;
	    private Uri mNewPhotoUri;
	    private void takePhoto() {
	    	// Stores the target URI before launching the camera, since the result callback reads
	    	// mNewPhotoUri, not the returned intent.
	    	mNewPhotoUri = CameraUtil.getOutputMediaFileUri(context, CameraUtil.MEDIA_TYPE_IMAGE);
	    	CameraUtil.captureImage(this, mNewPhotoUri, REQUEST_CODE_CAPTURE_CROP_PHOTO);
	    }

	    private void selectPhoto() {
	    	CameraUtil.pickImageSimple(this, REQUEST_CODE_PICK_CROP_PHOTO);
	    }
	    
	    @Override
	    public void onBackPressed() {
	        doBack();
	    }

	    private void doBack() {
	        finish();
	    }

	    @Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    	String url = adapter.getDataSet().get(position);
	    	// Saved before branching, because both the gallery result and the action sheet choice
	    	// read it later.
	    	clickPosition = position;
	    	// Only the placeholder opens the gallery directly, so the action sheet is shown only
	    	// for real photos.
	    	if(url.equals(ADDPIC)){
	    		CustomGalleryActivity.openUi(this, false, REQUEST_CODE_PICK_CROP_PHOTO);
	    	}else{
	    		ActionSheet.createBuilder(RegisterUploadActivity.this, getSupportFragmentManager())  
                .setCancelButtonTitle("取消")  
                .setOtherButtonTitles("修改", "删除", "查看大图")  
                .setCancelableOnTouchOutside(true).setListener(RegisterUploadActivity.this).show(); 
	    	}
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			return false;
		}
		
		public void delDialog(){
			AlertDialog.Builder builder = new AlertDialog.Builder(RegisterUploadActivity.this);
			builder.setMessage("确认删除吗？");
			builder.setTitle("提示");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Removes the entry and, if it was an uploaded URL, its copy in mNetImageUrls.
					// A local path still uploading is not there, and addListPic later skips it.
					String imageUrl = selectedPicture.remove(clickPosition);
					mNetImageUrls.remove(imageUrl);
					
					// Keeps the list from being empty and restores a trailing placeholder:
					// deleting the middle of [u1, u2, u3] gives [u1, u3, ADDPIC].
					if(selectedPicture.size() == 0){
			    		selectedPicture.add(ADDPIC);
			    	}else if(selectedPicture.size() < 3
							&& selectedPicture.size() > 0
							&& !ADDPIC.equals(selectedPicture.get(selectedPicture.size() - 1))){
			    		selectedPicture.add(ADDPIC);
			    	}
					adapter.setDataSet(selectedPicture);
			    	adapter.notifyDataSetChanged();
			    	// Same enable rule as after adding: dimmed and unclickable once only the
			    	// placeholder remains.
			    	if (selectedPicture.size() > 1) {
						mNextStepBtn.setBackgroundResource(R.drawable.button_green_bg);
						mNextStepBtn.getBackground().setAlpha(255);
						mNextStepBtn.setClickable(true);
					} else {
						mNextStepBtn.getBackground().setAlpha(120);
						mNextStepBtn.setClickable(false);
					}
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
		
		public void photoViewer(){
			Intent intent = new Intent(this, PhotoViewerActivity.class);
			// Passes either a local path or an uploaded URL, depending on whether this entry's
			// upload has finished.
			intent.putExtra("intent_extra_image_url", selectedPicture.get(clickPosition));
			startActivity(intent);
		}
}
