/*
 * Builds a two-level region picker inside a given LinearLayout: a province list and a city list,
 * filled from a request for the group's patient regions. The constructor inflates the layout,
 * wires both lists and starts the request; the handler takes the reply, prepends a "全国" entry and
 * puts "全部地区" at the head of each non-empty city list. Picking a province without cities, or any
 * city, reports province and city to the listener and hides the parent. The chosen province and
 * the two selection sets are shared between the click handlers.
 */
package com.bellalia.dgroupdoctor.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.GroupPatientCityAdapter;
import com.bellalia.dgroupdoctor.adapter.GroupPatientProvinceAdapter;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.GroupPatientRegionResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class GroupPatientCityPopWindow {
    private final Activity mContext;
    private final LinearLayout mParent;

    private final String mGroupId;
    private final OnCityChangeListener mListener;

    private final GroupPatientProvinceAdapter mGroupPatientProvinceAdapter;
    private final GroupPatientCityAdapter mGroupPatientCityAdapter;
    private final ListView mMainView;
    private final ListView mMoreView;

    public GroupPatientCityPopWindow(Activity context, LinearLayout parent, String groupId, OnCityChangeListener listener) {
        mContext = context;
        mParent = parent;
        mGroupId = groupId;
        mListener = listener;

        mProvinceHashSet = new HashSet<>();
        mCityHashSet = new HashSet<>();

        mGroupPatientProvinceAdapter = new GroupPatientProvinceAdapter(mContext);
        mGroupPatientCityAdapter = new GroupPatientCityAdapter(mContext);

        View contentView = mContext.getLayoutInflater().inflate(R.layout.filter_popwindow, null);
        // The popup content becomes a child of the parent, so dismiss hides it by hiding the whole
        // parent.
        parent.addView(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        mMainView = (ListView) contentView.findViewById(R.id.main_view);
        mMoreView = (ListView) contentView.findViewById(R.id.more_view);
        mMainView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both sets are cleared first, so the set keeps a single highlighted province and
                // drops the earlier city position.
                mProvinceHashSet.clear();
                mCityHashSet.clear();

                mProvinceHashSet.add(position);
                mGroupPatientProvinceAdapter.setProvinceHashSet(mProvinceHashSet);
                mGroupPatientProvinceAdapter.notifyDataSetChanged();

                GroupPatientRegionResponse.DataEntity dataEntity = (GroupPatientRegionResponse.DataEntity) mGroupPatientProvinceAdapter.getDataSet().get(position);
                mProvince = dataEntity.getProvince();
                List<String> city = dataEntity.getCity();
                // A null or empty city list makes the province choice final with an empty city;
                // the "全国" entry always takes this path, reporting ("全国", "").
                if (city != null) {
                    if (city.size() > 0) {
                        mGroupPatientCityAdapter.setDataSet(city);
                        mGroupPatientCityAdapter.notifyDataSetChanged();
                    } else {
                        mListener.onCityChanged(mProvince, "");
                        dismiss();
                    }
                } else {
                    mListener.onCityChanged(mProvince, "");
                    dismiss();
                }
            }
        });
        mMoreView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mCityHashSet.clear();

                mCityHashSet.add(position);
                mGroupPatientCityAdapter.setCityHashSet(mCityHashSet);
                mGroupPatientCityAdapter.notifyDataSetChanged();

                // Position 0 is the "全部地区" entry inserted by the handler, so it reports the
                // province with an empty city, meaning the whole province.
                if (position == 0) {
                    mListener.onCityChanged(mProvince, "");
                    dismiss();
                } else {
                    String city = mGroupPatientCityAdapter.getDataSet().get(position);
                    mListener.onCityChanged(mProvince, city);
                    dismiss();
                }
            }
        });
        mMainView.setAdapter(mGroupPatientProvinceAdapter);
        mMoreView.setAdapter(mGroupPatientCityAdapter);

        // mHandler is a field initializer, so it is already set when the constructor body runs;
        // the reply arrives on it with GET_GROUP_PATIENT_REGIONS as its what code.
        HttpCommClient.getInstance().getGroupPatientRegions(mContext, mHandler, GET_GROUP_PATIENT_REGIONS, mGroupId);
    }

    /**
     * Only hides the parent; the lists, their data and the selections remain as they were.
     */
    public void dismiss() {
        if (mParent != null) {
            mParent.setVisibility(View.GONE);
        }
    }

    /**
     * Set by a province click and read by a city click; null until a province is picked.
     */
    private String mProvince;

    /**
     * Positions handed to the adapters for highlighting; each click clears the set before adding,
     * so it holds at most one position.
     */
    private HashSet<Integer> mProvinceHashSet;
    private HashSet<Integer> mCityHashSet;

    public interface OnCityChangeListener {
        void onCityChanged(String province, String city);
    }

    private static final int GET_GROUP_PATIENT_REGIONS = 1001;

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case GET_GROUP_PATIENT_REGIONS:
                    // Only arg1 == 1 with a response object fills the lists; any other reply
                    // leaves both lists empty.
                    if (msg.arg1 == 1 && msg.obj != null) {
                        GroupPatientRegionResponse res = (GroupPatientRegionResponse) msg.obj;
                        List<GroupPatientRegionResponse.DataEntity> data = res.getData();

                        GroupPatientRegionResponse.DataEntity dataEntity = new GroupPatientRegionResponse.DataEntity();
                        dataEntity.setProvince("全国");
                        dataEntity.setCity(new ArrayList<String>());
                        data.add(0, dataEntity);
                        mGroupPatientProvinceAdapter.setDataSet(data);
                        mGroupPatientProvinceAdapter.notifyDataSetChanged();

                        // Each non-empty city list gains "全部地区" at index 0, e.g. [A, B] becomes
                        // ["全部地区", A, B], so tapping position 2 reports B; the empty "全国" list is
                        // skipped.
                        for (GroupPatientRegionResponse.DataEntity entity : data) {
                            List<String> city = entity.getCity();
                            if (city != null && city.size() > 0) {
                                city.add(0, "全部地区");
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
