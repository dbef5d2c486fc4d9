/*
 * Lists a group's doctors page by page and lets the user narrow the list by area and by
 * department. Startup, a city or department pick in the two pop windows, a pull-down and a pull-up
 * each set pageIndex and then call getGroupAddrBook. That method shows the dialog and requests the
 * address book with the group id, area code, department id, page index and page size. The reply
 * arrives in mHandler, which takes the page index from the response, clears the adapter on page 0,
 * appends the rows and ends the refresh. Tapping a row opens DoctorInfoActivity with the owner,
 * friend and group ids.
 */
package com.bellalia.dgroupdoctor.ui.circle;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.DoctorFilterAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.DoctorFilterItem;
import com.bellalia.dgroupdoctor.http.bean.GetGroupAddrBookRespose;
import com.bellalia.dgroupdoctor.widget.CityPopWindow;
import com.bellalia.dgroupdoctor.widget.DepartmentPopWindow;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class DoctorFilterActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Message code sent with each address book request and matched in mHandler to pick out its
     * reply.
     */
    private final int GETGROUPADDRBOOK = 234;
    private PullToRefreshListView pull_refresh_list;
    private Button back_step_btn;
    private DoctorFilterAdapter adapter;
    private CityPopWindow cityPopWindow;
    private DepartmentPopWindow departmentPopWindow;
    private LinearLayout country_lay;
    private LinearLayout department_lay;
    private LinearLayout select_province_linear2;
    private TextView select_province_txt2;
    private ImageView select_province_img2;
    private LinearLayout select_department_linear2;
    private TextView select_department_txt2;
    private ImageView select_department_img2;
    /**
     * Group id read from the "groupId" extra. It is sent with every request, given to both pop
     * windows and passed on to the detail screen.
     */
    private String componyId;
    /**
     * Area and department filters stay null until a choice is made in the matching pop window, and
     * they are sent as they stand with every request.
     */
    private String areaCode;
    private String deptId;
    /**
     * Zero-based page of the last successful reply. It is reset to 0 on a filter change or
     * pull-down, and a pull-up requests pageIndex + 1.
     */
    private int pageIndex = 0;
    /**
     * Page size sent with each request and given, together with the server's total, to doPageInfo.
     */
    private int pageSize = 20;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GETGROUPADDRBOOK:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            GetGroupAddrBookRespose res = (GetGroupAddrBookRespose) msg.obj;
                            if (res.isSuccess()) {
                                // The page index is taken from the reply, not from the request. A
                                // page-0 reply therefore replaces the list, while a later page is
                                // appended: after a pull-up from page 0, the reply sets pageIndex
                                // to 1 and its rows go after page 0's rows.
                                pageIndex = res.getData().getPageIndex();
                                if (pageIndex == 0)
                                    adapter.removeAll();

                                // The list, the current page, the server's total count and the
                                // page size are handed to the response before the new rows are
                                // added to the adapter.
                                res.doPageInfo(pull_refresh_list, pageIndex,
                                        res.getData().getTotal(), pageSize);

                                adapter.addData(res.getData()
                                        .getPageData());
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else
                        UIHelper.ToastMessage(DoctorFilterActivity.this, msg.obj + "");
                    // Runs after both the success and failure branches, so every reply with this
                    // code ends the pull indicator.
                    pull_refresh_list.onRefreshComplete();
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_doctor_filter);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        componyId = getIntent().getStringExtra("groupId");
        adapter = new DoctorFilterAdapter(this);
        pull_refresh_list = (PullToRefreshListView) getViewById(R.id.pull_refresh_list);
        // Starts with pulling from the start only; onPullUpToRefresh can fire only once the list's
        // mode allows pulling from the end.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_refresh_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position 0 is taken by the list's refresh header
                DoctorFilterItem bean = (DoctorFilterItem) adapter.getItem(position - 1);
                // Adapter positions are offset by one from list positions because the header takes
                // position 0, so bean is the item that was actually tapped.
                Intent intent = new Intent(DoctorFilterActivity.this, DoctorInfoActivity.class);
                intent.putExtra("ownerId", UserSp.getInstance(context).getUserId(""));
                intent.putExtra("friendId", bean.getId());
                intent.putExtra("groupId", componyId);
                startActivity(intent);
            }
        });
        pull_refresh_list.setOnRefreshListener(this);
        pull_refresh_list.setAdapter(adapter);
        back_step_btn = (Button) getViewById(R.id.back_step_btn);
        back_step_btn.setOnClickListener(this);
        country_lay = (LinearLayout) getViewById(R.id.country_lay);
        select_province_txt2 = (TextView) getViewById(R.id.select_province_txt2);
        select_province_img2 = (ImageView) getViewById(R.id.select_province_img2);
        select_province_linear2 = (LinearLayout) getViewById(R.id.select_province_linear2);
        select_province_linear2.setOnClickListener(this);
        department_lay = (LinearLayout) getViewById(R.id.department_lay);
        select_department_linear2 = (LinearLayout) getViewById(R.id.select_department_linear2);
        select_department_linear2.setOnClickListener(this);
        select_department_txt2 = (TextView) getViewById(R.id.select_department_txt2);
        select_department_img2 = (ImageView) getViewById(R.id.select_department_img2);
        // Picking a city stores its code, shows its name in black with the down arrow, and reloads
        // from page 0 with the new area filter while keeping any department filter.
        cityPopWindow = new CityPopWindow(this, country_lay, componyId, new CityPopWindow.OnCityListener() {

            @Override
            public void OnCity(String cityName, String cityCode) {
                areaCode = cityCode;
                select_province_txt2.setText(cityName);
                select_province_txt2.setTextColor(getResources().getColor(R.color.text_black));
                select_province_img2.setImageResource(R.drawable.arrow_down_gray);
                pageIndex = 0;
                getGroupAddrBook();
            }
        });
        // Picking a department stores its code, shows its name in black with the down arrow, and
        // reloads from page 0 while keeping any area filter.
        departmentPopWindow = new DepartmentPopWindow(this, department_lay, componyId, new DepartmentPopWindow.OnDepartmentListener() {

            @Override
            public void OnDepartment(String departmentName, String departCode) {
                deptId = departCode;
                select_department_txt2.setText(departmentName);
                select_department_txt2.setTextColor(getResources().getColor(R.color.text_black));
                select_department_img2.setImageResource(R.drawable.arrow_down_gray);
                pageIndex = 0;
                getGroupAddrBook();
            }
        });
        // First load requests page 0 with no area or department filter set.
        getGroupAddrBook();
    }

    private void getGroupAddrBook() {
        if (mDialog != null) {
            mDialog.show();
        }
        HttpCommClient.getInstance().getGroupAddrBook(context,
                mHandler, GETGROUPADDRBOOK,
                componyId, areaCode, deptId, pageIndex, pageSize);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageIndex = 0;
        getGroupAddrBook();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The next page is requested and the index restored at once; only a successful reply's
        // page index then overwrites this value.
        pageIndex += 1;
        // For example, with pageIndex at 2, page 3 is requested and pageIndex is back to 2 until
        // the reply sets it to 3. A failed reply leaves it at 2, so the next pull-up asks for page
        // 3 again.
        getGroupAddrBook();
        pageIndex -= 1;
    }


    @Override
    public void onClick(View v) {
        // Each filter header works as a toggle. If its panel is visible, the panel is hidden and
        // its arrow turns down. Otherwise its pop window's show is called with the other panel,
        // its own arrow turns up and the other header's arrow turns down.
        switch (v.getId()) {
            case R.id.back_step_btn:
                finish();
                break;
            case R.id.select_province_linear2:
                // The panel's current visibility decides whether this tap closes the city panel or
                // opens it.
                if (country_lay.getVisibility() == View.VISIBLE) {
                    country_lay.setVisibility(View.GONE);
                    select_province_img2.setImageResource(R.drawable.arrow_down_gray);
                } else {
                    cityPopWindow.show(department_lay);
                    select_province_img2.setImageResource(R.drawable.arrow_up_gray);
                    select_department_img2.setImageResource(R.drawable.arrow_down_gray);
                }
                break;
            case R.id.select_department_linear2:
                // The department header follows the same toggle as the city header, with the two
                // panels swapped.
                if (department_lay.getVisibility() == View.VISIBLE) {
                    department_lay.setVisibility(View.GONE);
                    select_department_img2.setImageResource(R.drawable.arrow_down_gray);
                } else {
                    departmentPopWindow.show(country_lay);
                    select_department_img2.setImageResource(R.drawable.arrow_up_gray);
                    select_province_img2.setImageResource(R.drawable.arrow_down_gray);
                }
                break;
            default:
                break;
        }
    }
}
