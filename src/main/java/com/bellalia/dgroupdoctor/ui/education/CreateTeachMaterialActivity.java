/*
 * Screen for composing and publishing either a patient-education article or, when started with the
 * "from" extra set to "advice", a medical-knowledge entry. In advice mode, initView requests the
 * user's groups, and the handler picks the main group, fetches its category list and preselects a
 * category. Picking a picture goes gallery, then crop, then a preview, and starts an upload whose
 * callbacks fill mImgUrl and copyPathSmall. Publishing checks the text fields and the uploaded
 * image, then calls addKnowledge or addArticle. mHandler routes every server reply by msg.what and
 * closes the screen with RESULT_OK on success.
 */
package com.bellalia.dgroupdoctor.ui.education;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.CacheManager;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.DonutProgress;
import com.bellalia.common.widget.UISwitchButton;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserDao;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.AddArticleResponse;
import com.bellalia.dgroupdoctor.entity.DoctorGroup;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.AddKnowModel;
import com.bellalia.dgroupdoctor.http.bean.CategoryData;
import com.bellalia.dgroupdoctor.http.bean.CategoryResponse;
import com.bellalia.dgroupdoctor.http.bean.GetGroupResponse;
import com.bellalia.dgroupdoctor.utils.CameraUtil;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.dgroupdoctor.widget.dialog.BottomMenuDialog;
import com.bellalia.gallery.CustomGalleryActivity;
import com.bellalia.imsdk.net.UploadEngine7Niu;

import java.io.File;
import java.util.List;

/**
 * One onClick serves every clickable view and switches on the view id.
 */
public class CreateTeachMaterialActivity extends BaseActivity implements OnClickListener {
	private static final String TAG = CreateTeachMaterialActivity.class.getSimpleName();
	private EditText content_title;
	private EditText content_edt;
	private EditText abstract_edt;
	private TextView category_txt;
	private TextView new_create;
	private Button back_btn;
	private TextView title;
	private ImageView close_btn;
	private RelativeLayout category_ray;
	private ImageView add_img;
	/**
	 * After a successful upload both fields hold the same returned URL, and both are reset to ""
	 * by the close button or a failed upload. copyPathSmall is sent in both publish paths, while
	 * mImgUrl is sent only by addArticle.
	 */
	private String mImgUrl, copyPathSmall;
	private String description;
	private String content;
	private String userId;
	/**
	 * Set only by the ArticleCategoryActivity result, so it stays null until a disease is picked
	 * and is passed to addArticle as it is.
	 */
	private String diseaseId;
	/**
	 * Set to "1" or "0" from the ispush switch each time publish is tapped, and used only by the
	 * article path.
	 */
	private String isShare;
	private UISwitchButton ispush;
	private int width, height;
	private DonutProgress mDonutProgress;
	private LinearLayout share_layout;
	private String mFrom; //为advice时新建就医知识，隐藏share_layout
	/* 相机处理图片 */
	private static final int REQUEST_CODE_CAPTURE_CROP_PHOTO = 1;
	/* 相册选择图片并裁剪 */
	private static final int REQUEST_CODE_PICK_CROP_PHOTO = 2;
	/* 裁剪完回调 */
	private static final int REQUEST_CODE_CROP_PHOTO = 3;
	/** 上传图片 */
	private static final int UPLOAD_PICTURE = 4;
	/* 裁剪后的照片文件 */
	private File mCurrentFile;
	/* 裁剪后的照片Uri */
	private Uri mNewPhotoUri;
	private View category_line;//分割线

	/**
	 * The first three and GET_CATEGORY_LIST and GETMYGROUPS are message codes that mHandler
	 * switches on, while SELECT_RESULT and ADVICE_CATEGORY are request codes read in
	 * onActivityResult; values must stay distinct within each switch.
	 */
	private final int LAUNCH_ARTICLE = 6001;
	private final int SELECT_RESULT = 6002;
	private final int ADD_KNOWLEDGE = 6003;
	private final int ADVICE_CATEGORY = 5;
	private final int GET_CATEGORY_LIST = 8001;

	private final int GETMYGROUPS = 111;
	private List<CategoryData> mDataList;
	private String categoryName;
	/**
	 * Id of the first group that the GETMYGROUPS handler accepts as the main group, used to fetch
	 * its category list.
	 */
	private String mGroupId;

	/**
	 * Starts as "" so an advice entry published before any category arrives sends an empty id. It
	 * is overwritten by the default from the category list or by SelectCategoryActivity, and is
	 * passed back to that picker as "selectId".
	 */
	private String categoryId = "";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_teach_material);
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		initView();
	}

	private void initView() {
		back_btn = getViewById(R.id.back_btn);
		back_btn.setText("返回");
		back_btn.setOnClickListener(this);
		title = getViewById(R.id.title);
		title.setText("新建患教资料");
		new_create = getViewById(R.id.new_create);
		new_create.setOnClickListener(this);
		new_create.setText("发布");
		new_create.setVisibility(View.VISIBLE);
		content_title = getViewById(R.id.content_title);
		add_img = getViewById(R.id.add_img);
		add_img.setOnClickListener(this);
		
		category_txt = getViewById(R.id.category_txt);
		abstract_edt = getViewById(R.id.abstract_edt);
		ispush = getViewById(R.id.ispush);
		content_edt = getViewById(R.id.content_edt);
		category_ray = getViewById(R.id.category_ray);
		category_ray.setOnClickListener(this);
		close_btn = getViewById(R.id.close_btn);
		close_btn.setOnClickListener(this);
		mDonutProgress = getViewById(R.id.donut_progress);

		share_layout = getViewById(R.id.share_layout);
		category_line = getViewById(R.id.category_line);
		// Only "advice" hides the share switch, renames the title and starts the group request.
		// There the category row is shown later by the GET_CATEGORY_LIST handler once a non-empty
		// list arrives. Any other value, or no extra, shows the row at once.
		if (getIntent().hasExtra("from")) {
			mFrom = getIntent().getStringExtra("from");
			if ("advice".equals(mFrom)) {
				share_layout.setVisibility(View.GONE);
				title.setText("新建就医知识");
				if (mDialog != null)
					mDialog.show();
				HttpCommClient.getInstance().getNormalGroups(this,mHandler, GETMYGROUPS);
			}else {
				category_line.setVisibility(View.VISIBLE);
				category_ray.setVisibility(View.VISIBLE);
			}
		}else {
			category_line.setVisibility(View.VISIBLE);
			category_ray.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.new_create:
			// Validation runs in a fixed order: title (trimmed, so spaces alone are rejected),
			// abstract, content (not trimmed), then the image. The first failure shows a toast and
			// stops.
			if (ispush.isChecked()) {
				isShare = "1";
			} else {
				isShare = "0";
			}
			if("".equals(content_title.getText().toString().trim())){
				ToastUtil.showToast(CreateTeachMaterialActivity.this, "请完善文章标题");
				return;
			}
			description = abstract_edt.getText().toString();
			if (description.equals("")) {
				ToastUtil.showToast(CreateTeachMaterialActivity.this, "请输入摘要");
				return;
			}
			content = content_edt.getText().toString();
			if (content.equals("")) {
				ToastUtil.showToast(CreateTeachMaterialActivity.this, "请输入内容");
				return;
			}
			// The author id comes from the locally stored user matching the saved user id, read
			// fresh on each publish.
			User user = UserDao.getInstance().getUserByUserId(UserSp.getInstance(this).getUserId(""));
			userId = user.getUserId();
			// copyPath is set as soon as cropping succeeds, while the upload is still running. It
			// is cleared only by the close button or by an upload failure, so this check looks at
			// both the local file and the uploaded URL.
			if (TextUtils.isEmpty(copyPath) || TextUtils.isEmpty(mImgUrl)) {
				ToastUtil.showToast(CreateTeachMaterialActivity.this, "请添加图片");
				return;
			}
			mDialog.show();
			// The advice path sends isShow fixed at 1, creator type "3", categoryId and
			// copyPathSmall, and ignores isShare and diseaseId. The article path sends diseaseId,
			// isShare and both image values.
			if ("advice".equals(mFrom)) {
				AddKnowModel model = new AddKnowModel();
				model.setTitle(content_title.getText().toString());
				model.setIsShow(1);
				model.setCopy(copyPathSmall);
				model.setAuthor(userId);
				model.setCategoryId(categoryId);
				model.setDescription(description);
				model.setContent(content);
				model.setCreater(userId);
				model.setCreaterType("3");
				HttpCommClient.getInstance().addKnowledge(context, mHandler, ADD_KNOWLEDGE, model);
				
			}else {
				HttpCommClient.getInstance().addArticle(context, mHandler, LAUNCH_ARTICLE, userId, content_title.getText().toString(), diseaseId,
						isShare, mImgUrl, description, content, copyPathSmall);
			}
			break;
		case R.id.add_img:
			// 选择本地图片
			CustomGalleryActivity.openUi(this, false, REQUEST_CODE_PICK_CROP_PHOTO);
			break;
		case R.id.close_btn:
			// Clearing copyPath here also makes any upload still running for the old image ignore
			// its result, because its callbacks compare against copyPath.
			close_btn.setVisibility(View.GONE);
			copyPath = "";
			mImgUrl = "";
			copyPathSmall = "";
			add_img.setAlpha(1f);
			mDonutProgress.setVisibility(View.GONE);
			add_img.setImageResource(R.drawable.add_img_normal);
			break;
		case R.id.category_ray:
			// Advice mode opens SelectCategoryActivity with the current id preselected. Otherwise
			// the cached selection and the ArticleCategoryActivity cache are cleared first, so
			// that picker starts fresh.
			if ("advice".equals(mFrom)) {
				Intent intent = new Intent(this, SelectCategoryActivity.class);
				intent.putExtra("selectId", categoryId);
				startActivityForResult(intent, ADVICE_CATEGORY);
			}else {
				CommonUitls.clearSelectMyGood();
				CacheManager.clearCache(ArticleCategoryActivity.class.getSimpleName());
				Intent intent = new Intent(this, ArticleCategoryActivity.class);
				intent.putExtra("from", "addArticle");
				startActivityForResult(intent, SELECT_RESULT);
			}
			break;
		}
	}

	/**
	 * Local path of the cropped image, set when cropping succeeds and compared by the upload
	 * callbacks to detect stale results.
	 */
	private String copyPath = "";

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_PICK_CROP_PHOTO) {
			if (resultCode == RESULT_OK) {
				// Only the first returned path is used, and an empty or missing array leaves the
				// current image untouched.
				String[] all_path = data.getStringArrayExtra("allPath");
				if (all_path == null || all_path.length == 0) {
					return;
				}
				String path = all_path[0];
				Uri sourceUri = Uri.fromFile(new File(path));
				// The crop output goes to a fresh URI kept in mNewPhotoUri, which the
				// REQUEST_CODE_CROP_PHOTO branch reads back when the crop returns.
				mNewPhotoUri = CameraUtil.getOutputMediaFileUri(context, CameraUtil.MEDIA_TYPE_IMAGE);
				CameraUtil.cropImage(this, sourceUri, mNewPhotoUri, REQUEST_CODE_CROP_PHOTO, 16, 9, 800,300);
			}
		} else if (requestCode == REQUEST_CODE_CROP_PHOTO) {
			if (resultCode == RESULT_OK) {
				// A null URI means nothing can be read back, so the placeholder returns with a
				// crop-failed toast.
				if (mNewPhotoUri != null) {
					mCurrentFile = new File(mNewPhotoUri.getPath());
					copyPath = mNewPhotoUri.getPath();
					Bitmap bm = BitmapFactory.decodeFile(mCurrentFile.getAbsolutePath());
					add_img.setImageBitmap(bm);
					close_btn.setVisibility(View.VISIBLE);
					// The preview and close button appear before the upload starts, so the user
					// can cancel while it runs.
					upLoadPic();
				} else {
					add_img.setImageResource(R.drawable.add_img_normal);
					ToastUtil.showToast(context, R.string.c_crop_failed);
				}
			} else {
				add_img.setImageResource(R.drawable.add_img_normal);
			}
		} else if (requestCode == SELECT_RESULT) {
			if (resultCode == RESULT_OK) {
				// The category picker returns "diseaseName" for display and "diseaseId" for the
				// article request.
				String showName = data.getStringExtra("diseaseName");
				diseaseId = data.getStringExtra("diseaseId");
				category_txt.setText(showName);
			}
		}else if (requestCode == ADVICE_CATEGORY && resultCode == RESULT_OK) {//选择分类返回
			categoryName = data.getStringExtra("name");
			categoryId = data.getStringExtra("id");
			category_txt.setText(categoryName);
		}
	}

	/**
	 * Bottom menu with two actions: confirm runs takePhoto and the middle button runs selectPhoto,
	 * each after dismissing the menu.
	 */
	private void showTakePictureDialog() {
		final BottomMenuDialog dialog = new BottomMenuDialog(this, "拍照", "从手机相册选择", 1);
		dialog.setConfirmListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				takePhoto();
			}
		});
		dialog.setMiddleListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				selectPhoto();
			}
		});
		dialog.show();
	}

	private void takePhoto() {
		// Stores the capture target in mNewPhotoUri before launching the camera, the same field
		// the crop branch reads.
		mNewPhotoUri = CameraUtil.getOutputMediaFileUri(context, CameraUtil.MEDIA_TYPE_IMAGE);
		CameraUtil.captureImage(this, mNewPhotoUri, REQUEST_CODE_CAPTURE_CROP_PHOTO);
	}

	private void selectPhoto() {
		CameraUtil.pickImageSimple(this, REQUEST_CODE_PICK_CROP_PHOTO);
	}

	protected void onUploadStart(String localPath) {
		add_img.setAlpha(0.4f);
		mDonutProgress.setVisibility(View.VISIBLE);
	}

	protected void onUploadProgress(double progress) {
		// Converts a fraction to a percent by truncation, so 0.375 becomes 37.
		int intProgress = (int) (progress * 100);
		mDonutProgress.setProgress(intProgress);
	}

	protected void onUploadComplete(String url) {
		add_img.setAlpha(1f);
		mDonutProgress.setVisibility(View.GONE);
	}

	/**
	 * Starts the upload to the "resource" target, shows the progress ring, and forwards progress
	 * values to onUploadProgress.
	 */
	private void upLoadPic() {
		HttpCommClient.getInstance().upLoadPicture(context, mHandler, UPLOAD_PICTURE, userId, copyPath);
		UploadEngine7Niu.UploadProgress7Niu uploadProgressListener = new UploadEngine7Niu.UploadProgress7Niu() {
			@Override
			public void onProgress(double progress) {
				onUploadProgress(progress);
			}
		};
		onUploadStart(copyPath);
		// Snapshot of the path being uploaded. Each callback returns early if copyPath has
		// changed, for example after close or a second crop to another path, so only the latest
		// image can set mImgUrl.
		final String uploadPath = copyPath;
		UploadEngine7Niu.uploadFileCommon(copyPath, new UploadEngine7Niu.UploadObserver7Niu() {
			@Override
			public void onUploadSuccess(String url) {
				if (!uploadPath.equals(copyPath)) {
					return;
				}
				onUploadComplete(url);
				// Setting mImgUrl is what lets the publish check pass.
				mImgUrl = url;
				copyPathSmall = url;
			}

			@Override
			public void onUploadFailure(String msg) {
				if (!uploadPath.equals(copyPath)) {
					return;
				}
				// On failure the image state is reset just as the close button resets it, and any
				// open progress dialog is dismissed.
				UIHelper.ToastMessage(CreateTeachMaterialActivity.this,"图片上传失败");
				add_img.setAlpha(1f);
				mDonutProgress.setVisibility(View.GONE);
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				close_btn.setVisibility(View.GONE);
				copyPath = "";
				mImgUrl = "";
				copyPathSmall = "";
				add_img.setImageResource(R.drawable.add_img_normal);
			}
		}, "resource", uploadProgressListener);
	}

	/**
	 * Each case first dismisses the progress dialog. arg1 == 1 marks a delivered reply, and obj
	 * then carries the parsed response.
	 */
	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LAUNCH_ARTICLE:
				if (mDialog != null && mDialog.isShowing())
					mDialog.dismiss();
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						AddArticleResponse res = (AddArticleResponse) msg.obj;
						if (res.isSuccess()) {
							UIHelper.ToastMessage(CreateTeachMaterialActivity.this, "发布成功");
							Intent intent = new Intent();
							// RESULT_OK lets the starting screen know a new article was published
							// before this one finishes.
							setResult(RESULT_OK, intent);
							finish();
						} else {
							UIHelper.ToastMessage(CreateTeachMaterialActivity.this, "发布失败");
						}
					} else {
						UIHelper.ToastMessage(CreateTeachMaterialActivity.this, "发布失败");
					}
				} else {
					UIHelper.ToastMessage(CreateTeachMaterialActivity.this, "发布失败");
				}
				break;
			case GETMYGROUPS: //获取普通群并取得主群
				if (mDialog != null && mDialog.isShowing())
					mDialog.dismiss();
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						GetGroupResponse resopnse = (GetGroupResponse) msg.obj;
						if (resopnse.isSuccess()) {
							if (resopnse.getData() != null) {
								// The main group is the first entry with isMain true, skip "N" and
								// type "group". Without one the category row is hidden and
								// categoryId stays "".
								boolean hasGroup = false;
								for (DoctorGroup doctorGroup : resopnse.getData()) {
									if (doctorGroup.isIsMain() && doctorGroup.getSkip().equals("N") && doctorGroup.getType().equals("group")) {//判断主群
										hasGroup = true;
										mGroupId = doctorGroup.getId();
										break;
									}
								}
								if (hasGroup) {
									HttpCommClient.getInstance().getCategoryList(CreateTeachMaterialActivity.this, mHandler, GET_CATEGORY_LIST, mGroupId);
								}else {
									category_line.setVisibility(View.GONE);
									category_ray.setVisibility(View.GONE);
								}
							}
						}
					} else {
						UIHelper.ToastMessage(CreateTeachMaterialActivity.this, String.valueOf(msg.obj));
					}
				}
				break;
			case ADD_KNOWLEDGE:
				if (mDialog != null && mDialog.isShowing())
					mDialog.dismiss();
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						AddArticleResponse res = (AddArticleResponse) msg.obj;
						if (res.isSuccess()) {
							UIHelper.ToastMessage(CreateTeachMaterialActivity.this, "发布成功");
							Intent intent = new Intent();
							setResult(RESULT_OK, intent);
							finish();
						} else {
							UIHelper.ToastMessage(CreateTeachMaterialActivity.this, "发布失败");
						}
					} else {
						UIHelper.ToastMessage(CreateTeachMaterialActivity.this, "发布失败");
					}
				} else {
					UIHelper.ToastMessage(CreateTeachMaterialActivity.this, "发布失败");
				}
				break;
			case GET_CATEGORY_LIST:
				if (mDialog != null && mDialog.isShowing())
					mDialog.dismiss();
				if (msg.arg1 == 1) {
					if (msg.obj != null) {// obj不为空
						CategoryResponse res = (CategoryResponse) msg.obj;
						if (res.isSuccess()) {
							mDataList = res.getData();
							if (mDataList != null && mDataList.size() > 0) {
								// The last entry of the list becomes the default category shown
								// and sent.
								categoryName = mDataList.get(mDataList.size() - 1).getName();
								categoryId = mDataList.get(mDataList.size() - 1).getId();
								category_txt.setText(categoryName);
								category_line.setVisibility(View.VISIBLE);
								category_ray.setVisibility(View.VISIBLE);
							}
						} else {
							ToastUtil.showToast(CreateTeachMaterialActivity.this, "获取数据失败");
						}
					}
				} else {
					// On a failed request, obj is shown as text in the toast.
					UIHelper.ToastMessage(CreateTeachMaterialActivity.this, String.valueOf(msg.obj));
				}
				break;
			default:
				break;
			}
		}
	};
}
