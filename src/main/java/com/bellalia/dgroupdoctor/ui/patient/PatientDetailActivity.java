/*
 * Shows the details of one consultation order. The order id comes from the launching Intent, and a
 * request goes out through HttpCommClient with mHandler and DISEASEDETAIL_CODE. When the reply
 * arrives, the handler fills the patient text fields and the image grid. The grid reads
 * selectedPicture through GridAdapter, so images appear only after the handler appends paths and
 * calls notifyDataSetChanged. Tapping a grid image opens PhotoViewerActivity with the
 * original-size URL derived from the thumbnail path, and the dialog shown before the request is
 * dismissed when the reply is handled.
 */
package com.bellalia.dgroupdoctor.ui.patient;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.DiseaseDataResponse;
import com.bellalia.projectshare.ui.PhotoViewerActivity;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.util.ArrayList;

public class PatientDetailActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = PatientDetailActivity.class.getSimpleName();
	private NoScrollerGridView noscrollgridview;
	/**
	 * Backing list of GridAdapter, filled only by the reply handler, so getCount is 0 until the
	 * reply arrives.
	 */
	private ArrayList<String> selectedPicture = new ArrayList<String>();
	private GridAdapter adapter;
	private LayoutInflater inflater;
	private String accesstoken;
	private TextView back,patient_age,patient_name,desc,patient_sex,tv_phone,tv_guanxi;
	private DisplayImageOptions options;
	private String mOrderId;
	private int userid;
	
	/**
	 * Request code passed to orderDisease and matched in handleMessage; a reply is handled only
	 * when msg.what carries this value, and other what values are ignored.
	 */
	private final int DISEASEDETAIL_CODE = 732;
	/**
	 * Created on the activity's thread, so the reply can update the views directly from
	 * handleMessage.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 病情详情
			case DISEASEDETAIL_CODE:
				if (null != mDialog && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// arg1 == 1 marks a reply that should carry a DiseaseDataResponse in obj; any
				// other arg1 only closes the dialog.
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						DiseaseDataResponse res = (DiseaseDataResponse) msg.obj;
						if (res.isSuccess()) {
							// Patient fields are filled only when the order part exists, while the
							// image list is read independently of it.
							if(res.getData().getOrderVo()!=null){
								patient_name.setText(res.getData().getOrderVo().getPatientName());
								// Age is overwritten only when it is non-empty, so otherwise the
								// layout's own text stays.
								if(res.getData().getOrderVo().getPatientAge()!=null&&!res.getData().getOrderVo().getPatientAge().isEmpty()){
								patient_age.setText(res.getData().getOrderVo().getPatientAge());
								}
								desc.setText(res.getData().getDiseaseDesc());
								tv_phone.setText(res.getData().getOrderVo().getTelephone());
								tv_guanxi.setText(res.getData().getOrderVo().getRelation());
								// Sex code 1 shows 男 and 2 shows 女; any other code leaves the
								// field as laid out.
								if(res.getData().getOrderVo().getSex()==1){
									patient_sex.setText("男");
								}else if(res.getData().getOrderVo().getSex()==2){
									patient_sex.setText("女");
								}
							}
							// Paths are appended rather than replacing earlier entries, so a
							// second reply would add its images again.
							if (res.getData().getImgStringPath() != null) {
								for (int i = 0; i < res.getData().getImgStringPath().length; i++) {
									selectedPicture.add(res.getData().getImgStringPath()[i]);
								}
							}
							adapter.notifyDataSetChanged();
						}
					} else {
						UIHelper.ToastMessage(PatientDetailActivity.this, String.valueOf(msg.obj));
					}
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patientdetail);

		initView();

	}

	@SuppressWarnings("deprecation")
	private void initView() {
		ScrollView view = (ScrollView) this.findViewById(R.id.scrollview);
		noscrollgridview = (NoScrollerGridView) this.findViewById(R.id.noscrollgridview);
		noscrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemAtPosition returns GridAdapter.getItem, the stored path string, which is
				// treated as a thumbnail URL.
				String imageUrl =(String) parent.getItemAtPosition(position);
				Intent intent = new Intent(PatientDetailActivity.this,
						PhotoViewerActivity.class);
				// 传原图地址查看大图
				intent.putExtra("intent_extra_image_url", StringUtils.thumbnailUrl2originalUrl(imageUrl));
				PatientDetailActivity.this.startActivity(intent);
			}
		});
		patient_age=(TextView) this.findViewById(R.id.patient_age);
		patient_name=(TextView) this.findViewById(R.id.patient_name);
		patient_sex=(TextView) this.findViewById(R.id.patient_sex);
		tv_guanxi=(TextView) this.findViewById(R.id.tv_guanxi);
		tv_phone=(TextView) this.findViewById(R.id.tv_phone);
		desc=(TextView) this.findViewById(R.id.desc);
		back = (TextView) this.findViewById(R.id.back);
		back.setOnClickListener(this);
		mOrderId = getIntent().getStringExtra("orderId");
		// The stored user id must be numeric text, otherwise Integer.parseInt throws
		// NumberFormatException.
		userid=Integer.parseInt(UserSp.getInstance(context).getUserId(""));
		// Configures the process-wide ImageLoader used by getView: LIFO ordering loads the most
		// recently requested cells first, downloads use a 10 s connect and 60 s read timeout, and
		// the disc cache is limited to 100 files.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(PatientDetailActivity.this)
				.threadPriority(Thread.NORM_PRIORITY - 2).memoryCache(new WeakMemoryCache())
				.denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.imageDownloader(new BaseImageDownloader(this, 10 * 1000, 60 * 1000))
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)).discCacheFileCount(100).build();
		ImageLoader.getInstance().init(config);

		// Display options shared by every grid cell; the view is cleared before each load so it
		// never briefly shows an older image.
		options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)// 加载前重置控件
				.cacheOnDisc(true)
				/**
				 * 设置下载的图片是否缓存在SD卡中
				 */
				.imageScaleType(ImageScaleType.EXACTLY)
				/**
				 * 图片的缩放模式（EXACTLY：图像将被以原图近似宽高比缩放到指定的大小
				 * ；IN_SAMPLE_INT：图像将被二次采样的整数倍；try
				 * _SAMPLE_POWER
				 * _OF_2：图片将降低2倍，直到下一个减少步骤，使图像更小的目标大小；
				 * 最佳：使用 IN_SAMPLE_POWER_OF_2如果 ImageView 支持ScaleType.FIT_INSIDE
				 * ，或
				 * EXACTLY如果不
				 * 
				 */

				.cacheInMemory(true).cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565)// RGB_565在内存负荷上有改善
				// 添加动画
				.displayer(new FadeInBitmapDisplayer(300))
				.build();// 构建完成
		adapter = new GridAdapter();
		noscrollgridview.setAdapter(adapter);
		// inflater is set after setAdapter; this works because the list stays empty until the
		// reply, so getView cannot run before this line.
		inflater = LayoutInflater.from(this);
		// mDialog comes from BaseActivity and is dismissed in handleMessage once the reply is
		// processed.
		if (null != mDialog) {
			mDialog.show();
		}
		HttpCommClient.getInstance().orderDisease(PatientDetailActivity.this, mHandler, DISEASEDETAIL_CODE, mOrderId, userid);
	}

	/**
	 * Adapter over selectedPicture in which getItemId returns 0 for every position.
	 */
	class GridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return selectedPicture.size();
		}

		@Override
		public Object getItem(int position) {
			return selectedPicture.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new cell is inflated on every call; convertView is not reused.
			View view = inflater.inflate(R.layout.item_p, null);
			ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
			
			 
			 String path =selectedPicture.get(position);
 					
			 // Loads asynchronously with the shared options, so the cell is returned before its
			 // image arrives.
			 ImageLoader.getInstance().displayImage(path, iv_pic,
					options, null); 
			return view;
		}

		ViewGroup.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}

	}

}
