/*
 * Lists doctors who can be invited to a consultation, filtered by a city and a department picked
 * from two-level dropdown panels. The area and department trees are parsed from JSON assets under
 * the GETAREA and GETDEPARTMENT codes in doInBackground, and onSuccess loads them into a parent
 * list and a child list for each panel. Tapping a parent fills the child list; tapping a child
 * stores cityId or deptId, closes the panel and reloads from page 0. Doctor searches go through
 * HttpCommClient with mHandler, which replaces or appends rows depending on pageIndex and rolls
 * pageIndex back when a reply does not load. Pull down restarts at page 0 and pull up asks for the
 * next page.
 */
package com.bellalia.dgroupdoctor.ui.consultation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.AddConsultDoctorAdapter;
import com.bellalia.dgroupdoctor.adapter.AreaAdapter;
import com.bellalia.dgroupdoctor.adapter.AreaMoreAdapter;
import com.bellalia.dgroupdoctor.adapter.DepartmentAdapter;
import com.bellalia.dgroupdoctor.adapter.DepartmentMoreAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.Area;
import com.bellalia.dgroupdoctor.http.bean.AreaModel;
import com.bellalia.dgroupdoctor.http.bean.ConsultationDoctorsData;
import com.bellalia.dgroupdoctor.http.bean.ConsultationDoctorsResponse;
import com.bellalia.dgroupdoctor.http.bean.DepartmentModel;
import com.bellalia.dgroupdoctor.http.bean.Dept;
import com.bellalia.dgroupdoctor.ui.circle.DoctorInfoActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 找会诊医生：选择地区、科室后请求接口
 */
public class AddConsultDoctorActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{
	private Context mContext;
	private Button back_btn;
	private LinearLayout select_province_linear; 
	private TextView select_province_txt;
	private ImageView select_province_img;
	private LinearLayout country_lay; 
	private ListView country_main_view; 
	private ListView country_more_view;
	/**
	 * True while the area panel (country_lay) is open; setAreaTxt, setDepartmentTxt and onKeyDown
	 * keep this flag and isShowDepartment in step with the two panels' visibility.
	 */
	private boolean isShowCountry = false;
	private LinearLayout select_department_linear; 
	private TextView  select_department_txt;
	private ImageView select_department_img;
	private ListView department_main_view;
	private ListView department_more_view;
	private LinearLayout department_lay;
	private boolean isShowDepartment=false;

	/**
	 * Request codes: the first two pick which asset doInBackground parses and which branch
	 * onSuccess runs, and the third is the message code the search passes back to mHandler.
	 */
	private final int GETAREA = 1699;
	private final int GETDEPARTMENT=1700;
	private final int GET_DOCTOR_LIST=1701;

	private AreaAdapter mAreadapter;
	private AreaMoreAdapter mAreaMoredapter;
	/**
	 * Each of these four sets is cleared before one code or id is added, so it never holds more
	 * than one entry, which is handed to its adapter to mark the chosen row.
	 */
	private HashSet<String> hashset;
	private HashSet<String> moreHashSet;
	private List<AreaModel> areaList;

	private DepartmentAdapter mDepartmentAdapter;
	private DepartmentMoreAdapter mDepartmentMoreAdapter;
	private HashSet<String> departHashSet;
	private HashSet<String> departMoreHashSet;
	private List<DepartmentModel> departmentList;
	private PullToRefreshListView refreshlistview;
	private ImageView search_img;
	private AddConsultDoctorAdapter adapter;
	/**
	 * Both filters stay empty until a child row is picked, so the first search in onCreate sends
	 * empty city and department ids.
	 */
	private String cityId="";
	private String deptId="";
	/**
	 * Zero-based page sent to the search. The handler passes pageIndex + 1 to doPageInfo, so after
	 * the first load (pageIndex 0) the helper is given page 1.
	 */
	private int pageIndex = 0;
	private int pageSize=15;
	private View view;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_consultdoctor);
		mContext = this;
		initView();
		// Both asset loads are started before the first search, and the wait dialog shown next is
		// dismissed only by the GET_DOCTOR_LIST branch of mHandler.
		request(GETAREA);
		request(GETDEPARTMENT);
		mDialog.show();
		//城市ID  科室ID 关键字  起始页  每页记录数
		HttpCommClient.getInstance().searchConsultationDoctors(this, mHandler, GET_DOCTOR_LIST, cityId, deptId, "", pageIndex, pageSize);
	}

	/**
	 * Binds the views and creates one adapter per list. The item listeners cast rows to AreaModel,
	 * Area, DepartmentModel or Dept, matching the data set into each adapter.
	 */
	private void initView() {
		hashset=new HashSet<String>();
		moreHashSet =new HashSet<String>();
		departHashSet =new HashSet<String>();
		departMoreHashSet=new HashSet<String>();
		back_btn=(Button)getViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		select_province_linear=(LinearLayout)getViewById(R.id.select_province_linear);
		select_province_linear.setOnClickListener(this);
		select_province_txt=(TextView)getViewById(R.id.select_province_txt);
		select_province_img=(ImageView)getViewById(R.id.select_province_img);
		country_lay=(LinearLayout)getViewById(R.id.country_lay);
		country_lay.setOnClickListener(this);
		country_main_view = (ListView) getViewById(R.id.country_main_view);
		country_more_view = (ListView) getViewById(R.id.country_more_view);
		select_department_linear=(LinearLayout)getViewById(R.id.select_department_linear);
		select_department_linear.setOnClickListener(this);
		select_department_txt=(TextView)getViewById(R.id.select_department_txt);
		select_department_img=(ImageView)getViewById(R.id.select_department_img);

		refreshlistview =(PullToRefreshListView) getViewById(R.id.refreshlistview);
		refreshlistview.setOnItemClickListener(this);
		refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshlistview.setOnRefreshListener(this);
		// Placeholder view with its "no data" text, attached as the list's empty view only after a
		// successful load leaves the adapter with no rows.
		view = LayoutInflater.from(this).inflate(R.layout.layout_empty, null);
		TextView tv = (TextView)view.findViewById(R.id.tv_empty);
		tv.setText("暂无数据");


		department_lay=(LinearLayout)getViewById(R.id.department_lay);
		department_lay.setOnClickListener(this);
		department_main_view = (ListView) getViewById(R.id.department_main_view);
		department_more_view = (ListView) getViewById(R.id.department_more_view);

		adapter = new AddConsultDoctorAdapter(this);
		refreshlistview.setAdapter(adapter);

		mAreadapter = new AreaAdapter(this);
		mAreaMoredapter = new AreaMoreAdapter(this);

		mDepartmentAdapter = new DepartmentAdapter(this);
		mDepartmentMoreAdapter = new DepartmentMoreAdapter(this);

		country_main_view = (ListView) getViewById(R.id.country_main_view);
		country_main_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				hashset.clear();
				// Marks the tapped province and shows its children in the second column. areaList
				// is indexed by the same position because mAreadapter's data set is areaList
				// itself, set in onSuccess.
				hashset.add(((AreaModel) mAreadapter.getItem(position)).getCode());
				mAreadapter.setHashset(hashset);
				mAreaMoredapter.setDataSet(areaList.get(position).getChildren());
				mAreadapter.notifyDataSetChanged();
				mAreaMoredapter.notifyDataSetChanged();
			}
		});

		country_more_view = (ListView) getViewById(R.id.country_more_view);
		country_more_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Picking a child area is what sets the city filter; the province tap above only
				// changes which children are listed.
				moreHashSet.clear();
				moreHashSet.add(((Area) mAreaMoredapter.getItem(position)).getCode());
				mAreaMoredapter.setHashset(moreHashSet);
				select_province_txt.setText(((Area) mAreaMoredapter.getItem(position)).getName());
				isShowCountry=false;
				country_lay.setVisibility(View.GONE);
				cityId = ((Area) mAreaMoredapter.getItem(position)).getCode();
				mAreadapter.notifyDataSetChanged();
				mAreaMoredapter.notifyDataSetChanged();

				select_province_txt.setTextColor(getResources().getColor(R.color.text_black));
				select_province_img.setImageResource(R.drawable.arrow_down_gray);
				
				// 新的筛选条件从第一页重新加载
				pageIndex=0;
				HttpCommClient.getInstance().searchConsultationDoctors(AddConsultDoctorActivity.this, mHandler, GET_DOCTOR_LIST, cityId, deptId, "", pageIndex, pageSize);
			}
		});
		department_main_view = (ListView) getViewById(R.id.department_main_view);
		department_main_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				departHashSet.clear();
				departHashSet.add(((DepartmentModel) mDepartmentAdapter.getItem(position)).getId());
				mDepartmentAdapter.setHashset(departHashSet);
				// Same two-column pattern as the area panel, with departmentList as
				// mDepartmentAdapter's data set, so the positions line up.
				mDepartmentMoreAdapter.setDataSet(departmentList.get(position).getChildren());
				mDepartmentAdapter.notifyDataSetChanged();
				mDepartmentMoreAdapter.notifyDataSetChanged();
			}
		});

		department_more_view = (ListView) getViewById(R.id.department_more_view);
		department_more_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				departMoreHashSet.clear();
				departMoreHashSet.add(((Dept) mDepartmentMoreAdapter.getItem(position)).getId());
				mDepartmentMoreAdapter.setHashset(departMoreHashSet);
				select_department_txt.setText(((Dept) mDepartmentMoreAdapter.getItem(position)).getName());
				isShowDepartment=false;
				department_lay.setVisibility(View.GONE);
				// The department filter is the child row's id. The area filter above uses the
				// child's code instead.
				deptId=((Dept) mDepartmentMoreAdapter.getItem(position)).getId();
				mDepartmentAdapter.notifyDataSetChanged();
				mDepartmentMoreAdapter.notifyDataSetChanged();

				select_department_txt.setTextColor(getResources().getColor(R.color.text_black));
				select_department_img.setImageResource(R.drawable.arrow_down_gray);
				
				// 新的筛选条件从第一页重新加载
				pageIndex=0;
				HttpCommClient.getInstance().searchConsultationDoctors(AddConsultDoctorActivity.this, mHandler, GET_DOCTOR_LIST, cityId, deptId, "", pageIndex, pageSize);
			}
		});
		country_main_view.setAdapter(mAreadapter);
		country_more_view.setAdapter(mAreaMoredapter);
		department_main_view.setAdapter(mDepartmentAdapter);
		department_more_view.setAdapter(mDepartmentMoreAdapter);
		search_img=(ImageView)getViewById(R.id.search_img);
		search_img.setOnClickListener(this);
	}

	/**
	 * Handles the search replies that HttpCommClient posts under GET_DOCTOR_LIST. It always
	 * dismisses the dialog and ends the pull-to-refresh animation, even when the reply carries no
	 * data.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_DOCTOR_LIST:
				if(mDialog!=null&&mDialog.isShowing()){
					mDialog.dismiss();
				}
				// Only arg1 equal to 1 is handled as a delivered reply. Any other value closes the
				// dialog and the refresh indicator and steps a raised page index back.
				boolean loaded=false;
				if(msg.arg1==1){
					if(msg.obj!=null){
						ConsultationDoctorsResponse res=(ConsultationDoctorsResponse)msg.obj;
						if(res.isSuccess()){
							loaded=true;
							// Page 0 means a fresh query (first load, new filter or pull down), so
							// old rows are dropped. Any later page is appended after them.
							if(pageIndex==0){
								adapter.removeAll();
							}
							adapter.addData(res.getData().getPageData());
							adapter.notifyDataSetChanged();
							// doPageInfo gets the one-based page number, the server's total and
							// the page size, for example page 2 of a total of 40 with size 15.
							res.doPageInfo(refreshlistview, pageIndex+1, res.getData().getTotal(), pageSize);
							if(adapter.getCount()==0){
								refreshlistview.setEmptyView(view);
							}
						}else{
							ToastUtil.showToast(AddConsultDoctorActivity.this, "获取数据失败");
						}
						
					}else{
						UIHelper.ToastMessage(AddConsultDoctorActivity.this, "获取数据失败");
					}
				}
				// A failed reply leaves the page index where it was before the request.
				if(!loaded&&pageIndex>0){
					pageIndex--;
				}
				refreshlistview.onRefreshComplete();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public Object doInBackground(int requsetCode) throws HttpException {
		switch (requsetCode) {
		case GETAREA:
			try {
				InputStream intput = this.getResources().getAssets().open("area.json");
				String area;
				try {
					// The finally block closes the asset stream whether the read succeeds or
					// throws, since inputSteamToString does not close it.
					area=inputSteamToString(intput);
				} finally {
					intput.close();
				}
				return JsonMananger.jsonToList(area,AreaModel.class);
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case GETDEPARTMENT:
			try {
				InputStream intput = this.getResources().getAssets().open("department.json");
				String department;
				try {
					department=inputSteamToString(intput);
				} finally {
					intput.close();
				}
				return JsonMananger.jsonToList(department,DepartmentModel.class);
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
		// Reached for unknown codes and after a failed asset read.
		return super.doInBackground(requsetCode);
	}

	/**
	 * Copies the whole stream into memory in reads of up to 1024 bytes, then decodes all the bytes
	 * as UTF-8 at once. This way a multi-byte character that spans two reads is still decoded
	 * whole. The caller owns the stream and must close it.
	 */
	public String inputSteamToString(InputStream in) throws IOException {

		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] data = new byte[1024];
		int count = -1;
		while((count = in.read(data,0,1024)) != -1)
			outStream.write(data, 0, count);

		return new String(outStream.toByteArray(),"UTF-8");
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		super.onSuccess(requestCode, result);
		switch (requestCode) {
		case GETAREA:
			if (result != null) {
				areaList = (ArrayList<AreaModel>) result ;
				mAreadapter.setDataSet(areaList);
				mAreaMoredapter.setDataSet(areaList.get(0).getChildren());

				mAreadapter.notifyDataSetChanged();
				mAreaMoredapter.notifyDataSetChanged();		
			}
			break;
		case GETDEPARTMENT:
			if (result != null) {
				departmentList = (ArrayList<DepartmentModel>) result ;
				mDepartmentAdapter.setDataSet(departmentList);
				mDepartmentMoreAdapter.setDataSet(departmentList.get(0).getChildren());

				mDepartmentAdapter.notifyDataSetChanged();
				mDepartmentMoreAdapter.notifyDataSetChanged();		
			}
			break;

		default:
			break;
		}


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.search_img:
			Intent intent =new Intent(this, ConsultSearchActivity.class);
			startActivity(intent);
			break;
		case R.id.select_province_linear:

			setAreaTxt();

			break;
		case R.id.select_department_linear:
			setDepartmentTxt();
			break;
		case R.id.country_lay:
			setAreaTxt();
			break;
		case R.id.department_lay:
			setDepartmentTxt();
			break;
		default:
			break;
		}
	}
	/**
	 * Toggles the department panel and its label style (blue text and up arrow when open), and
	 * always closes the area panel, so at most one panel is shown at a time.
	 */
	private void setDepartmentTxt() {
		if(isShowDepartment){
			isShowDepartment=false;
			department_lay.setVisibility(View.GONE);
			select_department_txt.setTextColor(getResources().getColor(R.color.text_black));
			select_department_img.setImageResource(R.drawable.arrow_down_gray);
		}else{
			isShowDepartment=true;
			department_lay.setVisibility(View.VISIBLE);
			select_department_txt.setTextColor(getResources().getColor(R.color.action_bar_bg_color));
			select_department_img.setImageResource(R.drawable.arrow_up_blue);
		}
		isShowCountry=false;
		country_lay.setVisibility(View.GONE);
		select_province_txt.setTextColor(getResources().getColor(R.color.text_black));
		select_province_img.setImageResource(R.drawable.arrow_down_gray);
	}
	/**
	 * Mirror of setDepartmentTxt: toggles the area panel and always closes the department panel.
	 */
	private void setAreaTxt() {
		if(isShowCountry){
			isShowCountry=false;
			country_lay.setVisibility(View.GONE);
			select_province_txt.setTextColor(getResources().getColor(R.color.text_black));
			select_province_img.setImageResource(R.drawable.arrow_down_gray);
		}else{
			isShowCountry=true;
			country_lay.setVisibility(View.VISIBLE);
			select_province_txt.setTextColor(getResources().getColor(R.color.action_bar_bg_color));
			select_province_img.setImageResource(R.drawable.arrow_up_blue);
		}
		isShowDepartment=false;
		department_lay.setVisibility(View.GONE);
		select_department_txt.setTextColor(getResources().getColor(R.color.text_black));
		select_department_img.setImageResource(R.drawable.arrow_down_gray);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(isShowCountry||isShowDepartment){
			isShowCountry=false;
			country_lay.setVisibility(View.GONE);			
			isShowDepartment=false;
			department_lay.setVisibility(View.GONE);
			
			select_province_txt.setTextColor(getResources().getColor(R.color.text_black));
			select_province_img.setImageResource(R.drawable.arrow_down_gray);
			
			select_department_txt.setTextColor(getResources().getColor(R.color.text_black));
			select_department_img.setImageResource(R.drawable.arrow_down_gray);
			
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}

	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		Intent intent = new Intent(this, DoctorInfoActivity.class);
		// The position reported by the pull-to-refresh list is one more than the data index, so
		// the row at position 1 maps to element 0 of the adapter's data.
		ConsultationDoctorsData bean=adapter.getDataSet().get(
				position-1);
		// The detail screen is given the signed-in user's id and the tapped doctor's user id,
		// turned into a string by the + "" concatenation.
		intent.putExtra("ownerId", UserSp.getInstance().getUserId(""));
		intent.putExtra("friendId", bean.getUserId() + "");
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// Restarting at page 0 makes the handler clear the list before adding the reply's rows.
		pageIndex=0;
		HttpCommClient.getInstance().searchConsultationDoctors(this, mHandler, GET_DOCTOR_LIST, cityId, deptId, "", pageIndex, pageSize);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The index is raised before the request is sent; the handler lowers it again if the reply
		// does not load.
		pageIndex++;
		HttpCommClient.getInstance().searchConsultationDoctors(this, mHandler, GET_DOCTOR_LIST, cityId, deptId, "", pageIndex, pageSize);
	}
}
