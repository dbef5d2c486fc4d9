/*
 * Collects one new record for the case whose illCaseInfoId arrives in the launching intent: a
 * course type, free text and up to eight pictures. Each picture is uploaded through
 * UploadEngine7Niu as soon as it is picked. Send then posts the text and the finished upload URLs
 * through HttpCommClient. selectedPicture holds the grid's local paths plus the ADDPIC tile,
 * mListBean pairs each finished upload's local path with its URL, and uploadList and
 * mUploadingPictureCount track uploads still running. HTTP results come back through mHandler by
 * message code. On a successful save the record is returned to the caller as IllCaseOperation JSON
 * through setResult.
 */
package com.bellalia.dgroupdoctor.ui.patient;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.DonutProgress;
import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.GetSeekIllInitResponse;
import com.bellalia.dgroupdoctor.http.bean.IllCaseOperation;
import com.bellalia.dgroupdoctor.http.bean.IllCaseTypeContentPageVo;
import com.bellalia.dgroupdoctor.http.bean.ImgBean;
import com.bellalia.dgroupdoctor.http.bean.SeekIllInit;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.dgroupdoctor.utils.FileUtil;
import com.bellalia.dgroupdoctor.widget.dialog.TimeDialog;
import com.bellalia.gallery.CustomGalleryActivity;
import com.bellalia.dgroupdoctor.adapter.GridImgAdapter;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.bellalia.projectshare.ui.PhotoViewerActivity;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatientAddDataActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{
	private TextView back;//返回
	private TextView right;//发送
	private LinearLayout layout_type;//病程
	private TextView tv_type;//病程
	private EditText edit_desc;//备注信息
	private NoScrollerGridView noscrollgridview;//gridview
	private LinearLayout layout_time;//时间
	private TextView tv_time;//时间
	private TextView tv_count;//字数
	private TextView check_box;//不记录
	
	/**
	 * Marker entry in selectedPicture that the grid shows as the add tile; it is built from a
	 * drawable id in onCreate and compared with equals to tell the tile from a picture path.
	 */
	private String ADDPIC;
	private GridImgAdapter adapter;
	private static final int REQUEST_PICK = 1101;
	/**
	 * Local paths in the order they were picked, with ADDPIC kept last while fewer than eight
	 * pictures are shown; uploadImages relies on that position.
	 */
	private List<String> selectedPicture;

	/**
	 * Message codes that let mHandler tell the save reply from the course-type reply.
	 */
	private final int SAVEILLCASETYPECONTENT = 984;
	private final int GETSEEKILLINIT = 234;
	private String contentTxt;
	private String illCaseTypeId;//病例分类的id
	private String illCaseInfoId;//病例的id
	private int degree = 0; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patientdetail_add_data);
		ADDPIC = "drawable://" + R.drawable.add_pic;
		selectedPicture = new ArrayList<>();
		// Sent with the save request and copied into the returned record.
		illCaseInfoId=getIntent().getStringExtra("illCaseInfoId");
		initView();
	}

	private void initView(){
		back=getViewById(R.id.back);
		back.setOnClickListener(this);
		right=getViewById(R.id.right);
		right.setOnClickListener(this);
		
		layout_type=getViewById(R.id.layout_type);
		layout_type.setOnClickListener(this);
		tv_type=getViewById(R.id.tv_type);
		edit_desc=getViewById(R.id.edit_desc);
		edit_desc.setText(contentTxt);
		edit_desc.addTextChangedListener(new EditChangedListener(edit_desc));
		adapter = new GridImgAdapter(this);
		noscrollgridview = getViewById(R.id.noscrollgridview);
		noscrollgridview.setOnItemClickListener(this);
		noscrollgridview.setOnItemLongClickListener(this);
		noscrollgridview.setAdapter(adapter);

		// The list starts as the add tile alone, so an empty grid still offers picking.
		selectedPicture.add(ADDPIC);
		
		adapter.setDataSet(selectedPicture);
		adapter.notifyDataSetChanged(); 
		layout_time=getViewById(R.id.layout_time);
		layout_time.setOnClickListener(this);
		tv_time=getViewById(R.id.tv_time);
		tv_count=getViewById(R.id.tv_count);
		check_box=getViewById(R.id.check_box);
		// The dialog stays up until the course-type reply reaches mHandler.
		if (mDialog != null) {
			mDialog.show();
		}
		// The reply arrives as GETSEEKILLINIT and is used to preselect a default course type.
		HttpCommClient.getInstance().getSeekIllInit(PatientAddDataActivity.this,mHandler,GETSEEKILLINIT);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right:
			// Checks run in order: uploads pending, then course type, then content; the first
			// failing check shows its toast and stops the send.
			if (mUploadingPictureCount > 0) {
				ToastUtil.showToast(PatientAddDataActivity.this, R.string.uploading_picture_tips);
				break;
			}
			String type=tv_type.getText().toString();
			if (TextUtils.isEmpty(type)) {
				ToastUtil.showToast(PatientAddDataActivity.this, "请选择病程");
				break;
			}
			// Only uploads that already succeeded are in mListBean, so a picture whose upload
			// failed shows in the grid but is not sent.
			String contentImages=getUrlStr();
			Logger.e("TAG", "contentImages: "+contentImages);
			contentTxt=edit_desc.getText().toString();
			if (TextUtils.isEmpty(contentImages)&&TextUtils.isEmpty(contentTxt)) {
				ToastUtil.showToast(PatientAddDataActivity.this, "请上传病情图片或填写病情信息");
				break;
			}
			if (mDialog != null) {
				mDialog.show();
			}	
			// The reply arrives on mHandler as SAVEILLCASETYPECONTENT.
			HttpCommClient.getInstance().saveIllCaseTypeContent(PatientAddDataActivity.this,mHandler,SAVEILLCASETYPECONTENT,illCaseInfoId,illCaseTypeId,contentTxt,contentImages);
			break;
		case R.id.back:
			finish();
			break;
		case R.id.layout_time:
			TimeDialog timeDialog=new TimeDialog(PatientAddDataActivity.this, CommonUitls.getDateStr());
			timeDialog.setOnTimeResultListener(new TimeDialog.OnTimeResultListener() {
				
				@Override
				public void onTimeResult(String result) {
					// Calendar.MONTH counts from zero, so one is added to match the one-based
					// month in the dialog text.
					Calendar c = Calendar.getInstance();
					int year = c.get(Calendar.YEAR);
					int month = c.get(Calendar.MONTH) + 1;
					int date = c.get(Calendar.DATE);

					// The result is read at fixed positions 0-4, 5-7 and 8-10, so it must be year,
					// separator, two-digit month, separator, two-digit day.
					int mYear=Integer.parseInt(result.substring(0, 4));
					int mMonth=Integer.parseInt(result.substring(5, 7));
					int mDay=Integer.parseInt(result.substring(8, 10));
					// Compares year, then month, then day with today; for example, a date one day
					// ahead in the current month is refused, while any day of an earlier month
					// this year is accepted.
					if ((mYear-year)>0) {//年大于今年就报错
						ToastUtil.showToast(PatientAddDataActivity.this, "不能大于今天");
					}else if((mYear-year)==0){
						if((mMonth-month)>0){//月大于本月就报错
							ToastUtil.showToast(PatientAddDataActivity.this, "不能大于今天");
						}else if((mMonth-month)==0){
							if((mDay-date)>0){//日大于今日就报错
								ToastUtil.showToast(PatientAddDataActivity.this, "不能大于今天");
							}else{
								tv_time.setText(result);
							}
						}else{
							tv_time.setText(result);
						}
					}else{
						tv_time.setText(result);
					}
				}
			});
			timeDialog.show();
			break;
		case R.id.layout_type:
			Intent intent = new Intent(PatientAddDataActivity.this, PatientSeekIllInitActivity.class);
			// 1962 is matched in onActivityResult to read the chosen type.
			startActivityForResult(intent, 1962);
			break;
		}
		
	}
	/**
	 * Joins the URLs of finished uploads in completion order, not grid order; two URLs a and b
	 * give "a,b,", and cutting at the last comma yields "a,b". It returns an empty string when
	 * nothing has uploaded.
	 */
	private String getUrlStr(){
		String str = "";
		if(mListBean != null && mListBean.size() > 0){
			for (int i = 0; i < mListBean.size(); i++) {
				str += mListBean.get(i).getNetImg()+",";;
			}
			if (!str.isEmpty()) {
				str = str.substring(0,str.lastIndexOf(","));
			}
			
		}
		return str;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String url = adapter.getDataSet().get(position);
		// The add tile opens the multi-select gallery with the remaining room; three pictures
		// shown gives 8 - 3 = 5. Any other cell opens the viewer on its local path.
		if (url.equals(ADDPIC)) {
			CustomGalleryActivity.openUi(mThis, true, REQUEST_PICK, 8-getPicNum());
		} else {
			Intent intent = new Intent(this, PhotoViewerActivity.class);
			intent.putExtra("intent_extra_image_url",url);
			startActivity(intent);
		}
	}

	/**
	 * Counts pictures only, leaving out the add tile when present.
	 */
	private int getPicNum() {
		int num = selectedPicture.size();
		if (selectedPicture.contains(ADDPIC)) {
			num--;
		}
		return num;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int index, long l) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认删除吗？").setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				for (int i = 0; i < mListBean.size(); i++) {
					if (mListBean.get(i).getLocalImg().equals(selectedPicture.get(index))) {
						mListBean.remove(i);
						break;
					}
				}
				selectedPicture.remove(index);
				if (selectedPicture.size() < 8 && !selectedPicture.contains(ADDPIC)) {
					selectedPicture.add(ADDPIC);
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
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only the type name and id are kept; the id is sent as illCaseTypeId.
		if (requestCode == 1962) {//病程选择
			if (resultCode == RESULT_OK) {
				String typeName=intent.getStringExtra("typeName");
				String categoryId=intent.getStringExtra("categoryId");
				String dataType=intent.getStringExtra("dataType");
				illCaseTypeId=intent.getStringExtra("id");
				tv_type.setText(typeName);
			}
		} else if (requestCode == REQUEST_PICK) {
			if (resultCode == RESULT_OK) {
				String[] all_path = intent.getStringArrayExtra("allPath");
				if (all_path != null && all_path.length != 0) {
					uploadImages(all_path);
				}
			}
		}
	}
	/**
	 * Original paths of uploads still running; when it empties, mDialog is dismissed.
	 */
	private ArrayList<String> uploadList = new ArrayList<>();
	/**
	 * If compression throws FileNotFoundException, the uncompressed file is uploaded. Both
	 * listeners get the original path because that is the entry in selectedPicture that identifies
	 * the grid cell.
	 */
	private void uploadImage(String filePath, final String[] paths) {
		String origPath = filePath;
		try {
			filePath = FileUtil.compressImage(filePath, 100);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		uploadList.add(origPath);
		UploadEngine7Niu.UploadObserver7Niu fileUpListener = new FileUpListener(origPath,paths);
		UploadEngine7Niu.UploadProgress7Niu progressListener = new FileProgressListener(origPath);
		UploadEngine7Niu.uploadPatientFile(filePath, fileUpListener, progressListener);
	}

	private int mUploadingPictureCount;
	private void uploadImages(String[] paths) {
		if (paths == null || paths.length == 0) {
			return;
		}
		// Raised before any upload starts so Send is blocked at once; each success or failure
		// lowers it by one.
		mUploadingPictureCount += paths.length;
		// Inserts before the last element, the add tile: [p1, ADD] plus a and b gives [p1, a, b,
		// ADD].
		selectedPicture.addAll(selectedPicture.size() - 1, Arrays.asList(paths));
		// More than eight entries means eight pictures plus the tile, so the tile is dropped and
		// the grid is full.
		if (selectedPicture.size() > 8) {
			selectedPicture.remove(ADDPIC);
		}
		adapter.notifyDataSetChanged();
		for (String path : paths) {
			uploadImage(path, paths);
		}
	}

	/**
	 * 上传完成
	 * @param url
	 */
	private void uploadComplete(String url) {
		// The cell is found by its local-path tag and is updated only if it is currently laid out;
		// the counter drops either way.
		mUploadingPictureCount--;
		View convertView = noscrollgridview.findViewWithTag(url);
		if (convertView != null) {
			ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_pic);
			imageView.setAlpha(1f);
			DonutProgress donutProgress = (DonutProgress) convertView.findViewById(R.id.donut_progress);
			donutProgress.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the progress ring but leaves the picture at the dimmed alpha set during progress.
	 */
	private void uploadFailure(String url) {
		mUploadingPictureCount--;
		View convertView = noscrollgridview.findViewWithTag(url);
		if (convertView != null) {
			DonutProgress donutProgress = (DonutProgress) convertView.findViewById(R.id.donut_progress);
			donutProgress.setVisibility(View.GONE);
		}
	}

	/**
	 * 更新进度条
	 * @param urlLocal
	 * @param dProgress
	 */
	private void updateProgressBar(String urlLocal, double dProgress) {
		// Turns the fraction into a percent for the ring; 0.37 becomes 37. The picture is dimmed
		// while the ring shows.
		int progress = (int) (100 * dProgress);
		View convertView = noscrollgridview.findViewWithTag(urlLocal);
		if (convertView != null) {
			ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_pic);
			imageView.setAlpha(0.4f);
			DonutProgress donutProgress = (DonutProgress) convertView.findViewById(R.id.donut_progress);
			donutProgress.setVisibility(View.VISIBLE);
			donutProgress.setProgress(progress);
		}
	}

	private class FileProgressListener implements UploadEngine7Niu.UploadProgress7Niu {
		private String mLocalPath;

		public FileProgressListener(String localPath) {
			this.mLocalPath = localPath;
		}

		@Override
		public void onProgress(double progress) {
			updateProgressBar(mLocalPath, progress);
		}
	}
	/**
	 * Maps each local path to the URL returned for it.
	 */
	private Map<String, String> uploadedKeys = new HashMap<>();
	private class FileUpListener implements UploadEngine7Niu.UploadObserver7Niu {
		String path;
		String[] mImagePathes;

		public FileUpListener(String path, String[] paths) {
			this.path = path;
			this.mImagePathes = paths;
		}

		@Override
		public void onUploadSuccess(String url) {
			uploadComplete(path);
			uploadedKeys.put(path, url);
			uploadList.remove(path);
			// Each successful upload adds its ImgBean at once, unless its picture has been
			// deleted from the grid meanwhile.
			if (selectedPicture.contains(path)) {
				ImgBean imgBean=new ImgBean();
				imgBean.setLocalImg(path);
				imgBean.setNetImg(url);
				mListBean.add(imgBean);
			}
			if (uploadList.size() == 0) {
				mDialog.dismiss();
			}

		}

		@Override
		public void onUploadFailure(final String msg) {
			uploadFailure(path);
			uploadList.remove(path);
			if (uploadList.size() == 0) {
				mDialog.dismiss();
			}
			ToastUtil.showToast(context, "图片上传失败");
		}
	}
	/**
	 * For both replies, arg1 == 1 means obj holds the parsed response; otherwise obj is shown as
	 * the error text.
	 */
	private Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SAVEILLCASETYPECONTENT:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						BaseResponse res = (BaseResponse)msg.obj;
						if (res.isSuccess()) {
							UIHelper.ToastMessage(PatientAddDataActivity.this, "添加成功！");
							// Builds the new record locally with the current time, type 1 and the
							// sent content, so the caller can show it without reloading.
							IllCaseOperation bean=new IllCaseOperation();
							bean.setCreateTime(System.currentTimeMillis());
							bean.setType(1);
							IllCaseTypeContentPageVo vo=new IllCaseTypeContentPageVo();
							List<String> imgs=new ArrayList<>();
							for(int i=0;i<mListBean.size();i++){
								imgs.add(mListBean.get(i).getNetImg());
							}							
							vo.setContentImages(imgs);
							vo.setContentTxt(contentTxt);
							vo.setIllCaseInfoId(illCaseInfoId);
							vo.setIllCaseTypeId(illCaseTypeId);
							vo.setTypeName(tv_type.getText().toString());
							bean.setIllCaseTypeContentPageVo(vo);
							// Reuses the launching intent, so the caller gets back its own extras
							// along with the JSON.
							Intent intent=getIntent();
							intent.putExtra("IllCaseOperation", JsonMananger.beanToJson(bean));
							setResult(RESULT_OK, intent);
							finish();
						}else{
							UIHelper.ToastMessage(PatientAddDataActivity.this, "添加失败");
						}
						
					}else{
						UIHelper.ToastMessage(PatientAddDataActivity.this, "添加失败");
						
					}
				}else{
					UIHelper.ToastMessage(PatientAddDataActivity.this, String.valueOf(msg.obj));
				}
				
				break;
				
			case GETSEEKILLINIT:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						GetSeekIllInitResponse res = (GetSeekIllInitResponse)msg.obj;
						if (res.isSuccess()) {
							List<SeekIllInit> data=res.getData();
							if (data!=null&&data.size()>0) {
								for(SeekIllInit item:data){
									// Preselects the type named "复诊"; if several match, the last
									// wins, and if none match the field stays empty and Send asks
									// for a choice. Failed replies are ignored.
									if ("复诊".equals(item.getTypeName())) {
										illCaseTypeId=item.getId();
										tv_type.setText(item.getTypeName());
									}
								}
							}
							
						}
						
					}
				}
				break;
			// Code 0 shows the upload-failure toast, and code 2 is turned into code 0.
			case 0:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				ToastUtil.showToast(PatientAddDataActivity.this, "图片上传失败");
				break;
			case 2:
				mHandler.obtainMessage(0).sendToTarget();
				break;
			}
			
		}
	};
	private List<ImgBean>mListBean=new ArrayList<>();

	/**
	 * Shows the length of the trimmed text from edit_desc, not editId. At 400 or more it shows a
	 * toast and displays 400, but the text itself is not cut.
	 */
	class EditChangedListener implements TextWatcher {
		private EditText editId = null;

		public EditChangedListener(EditText id) {
			editId = id;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String str = edit_desc.getText().toString().trim();
			if (str.length() >= 400) {
				ToastUtil.showToast(PatientAddDataActivity.this, "备注信息最多输入400个字");
				tv_count.setText("400");
			} else {
				tv_count.setText(str.length() + "");
			}

		}
	}
}
