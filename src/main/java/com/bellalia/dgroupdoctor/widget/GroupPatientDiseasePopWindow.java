/*
 * Builds an inline, three-level disease picker inside a given LinearLayout: the constructor
 * inflates a breadcrumb row and an item list, then requests the group's disease tree over HTTP
 * with mHandler as the callback. When the reply arrives, the handler inserts an "all" entry at the
 * front of the top level and of each non-empty child list, then shows the top level. Tapping an
 * item with children drills into them and appends a breadcrumb; tapping a leaf or an "all" entry
 * reports ids and a name through OnDiseaseChangeListener and hides the parent. Tapping a
 * breadcrumb goes back through refreshDiseaseList, which reads mOfficeHeads and mData, the same
 * state the handler and item clicks change.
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
import com.bellalia.dgroupdoctor.adapter.GroupPatientDiseaseAdapter;
import com.bellalia.dgroupdoctor.adapter.GroupPatientDiseaseHeaderAdapter;
import com.bellalia.dgroupdoctor.entity.OfficeHead;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.GroupPatientDiseaseModel;
import com.bellalia.dgroupdoctor.http.bean.GroupPatientDiseaseResponse;

import java.util.ArrayList;
import java.util.List;

public class GroupPatientDiseasePopWindow {
    /**
     * Message code passed to the HTTP client and matched in the handler to route the disease-list
     * reply.
     */
    private static final int GET_GROUP_PATIENT_DISEASES = 1001;

    private final Activity mContext;
    private final ListView mItemListView;
    private final HorizontalListView mHeadListView;
    private final OnDiseaseChangeListener mListener;
    private final LinearLayout mParent;
    private final String mGroupId;

    /**
     * Whole disease tree from the server with the synthetic "all" entries inserted; null until the
     * reply arrives.
     */
    private List<GroupPatientDiseaseModel> mData;
    /**
     * Breadcrumb trail shown in the header row: index 0 is the root from initHead and each
     * drill-down appends one entry, so breadcrumb position k matches depth k.
     */
    private ArrayList<OfficeHead> mOfficeHeads;

    private final GroupPatientDiseaseAdapter mGroupPatientDiseaseAdapter;
    private final GroupPatientDiseaseHeaderAdapter mHeadAdapter;

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds this object and the list updates run there.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_GROUP_PATIENT_DISEASES:
                    // Only a reply with arg1 == 1 and a non-null obj is processed; any other reply
                    // leaves the lists as they are.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            GroupPatientDiseaseResponse res = (GroupPatientDiseaseResponse)msg.obj;
                            mData = res.getData();

                            // The top-level "all" entry gets id "0" and an empty child list, so a
                            // tap on it takes the leaf branch; an empty reply gets no entry.
                            if (mData.size() > 0) {
                                GroupPatientDiseaseModel model = new GroupPatientDiseaseModel();
                                model.setName("全部");
                                model.setId("0");
                                model.setChildren(new ArrayList<GroupPatientDiseaseModel>());

                                mData.add(0, model);
                            }

                            for (int i = 0; i < mData.size(); i++) {
                                List<GroupPatientDiseaseModel> list = mData.get(i).getChildren();
                                // Each non-empty second-level list gets an "all" entry with id
                                // "1".
                                if (list != null && list.size() > 0) { // 全部item添加
                                    GroupPatientDiseaseModel bean = new GroupPatientDiseaseModel();
                                    bean.setName("全部");
                                    bean.setId("1");
                                    bean.setChildren(new ArrayList<GroupPatientDiseaseModel>());
                                    list.add(0, bean);
                                    // 第三级
                                    for (int j = 0; j < list.size(); j++) {
                                        List<GroupPatientDiseaseModel> listThree = list.get(j).getChildren();
                                        // Each non-empty third-level list gets an "all" entry with
                                        // id "2"; the j = 0 pass visits the just-inserted
                                        // level-two entry, whose empty children are skipped.
                                        if (listThree != null && listThree.size() > 0) {
                                            GroupPatientDiseaseModel lastBean = new GroupPatientDiseaseModel();
                                            lastBean.setName("全部");
                                            lastBean.setId("2");
                                            lastBean.setChildren(new ArrayList<GroupPatientDiseaseModel>());
                                            listThree.add(0, lastBean);
                                        }
                                    }
                                }
                            }

                            // The adapter receives the tree only after every insertion is done, so
                            // the first render already shows the "all" rows.
                            mGroupPatientDiseaseAdapter.setDataSet(mData);
                            mGroupPatientDiseaseAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public GroupPatientDiseasePopWindow(Activity context, LinearLayout parent, String groupId , OnDiseaseChangeListener listener) {
        mContext = context;
        mParent = parent;
        mGroupId = groupId;
        mListener = listener;

        // Inflated without a root and then added to the caller's container at wrap-content size.
        View contentView = mContext.getLayoutInflater().inflate(R.layout.popwindow_group_patient_disease, null);
        parent.addView(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        mGroupPatientDiseaseAdapter = new GroupPatientDiseaseAdapter(context);
        mHeadAdapter = new GroupPatientDiseaseHeaderAdapter(context);

        mHeadListView = (HorizontalListView) contentView.findViewById(R.id.head_list_view);
        mItemListView = (ListView) contentView.findViewById(R.id.item_list_view);

        mHeadListView.setAdapter(mHeadAdapter);
        mItemListView.setAdapter(mGroupPatientDiseaseAdapter);

        mItemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes whatever list is shown now, which after a drill-down is a
                // child list, not mData.
                GroupPatientDiseaseModel data = mGroupPatientDiseaseAdapter.getDataSet().get(position);
                // Synthetic "all" entries have empty child lists, so they always reach the else
                // branch.
                if (data.getChildren().size() > 0 ) {
                    mGroupPatientDiseaseAdapter.setDataSet(data.getChildren());
                    mGroupPatientDiseaseAdapter.notifyDataSetChanged();

                    // Example: tapping top-level item X turns the trail [root] into [root, X], so
                    // the header position matches the new depth.
                    mOfficeHeads.add(new OfficeHead(data.getId(), data.getName()));
                    mHeadAdapter.notifyDataSetChanged();
                } else {
                    // "all" entries are recognised by name and their id gives the depth: "0"
                    // reports an empty id string with the root title, while "1" and "2" collect
                    // the ids of the shown list and use the title of breadcrumb 1 or 2.
                    if ("全部".equals(data.getName())) {
                        switch (data.getId()){
                            case "0":
                                mListener.onDiseaseChanged("", mOfficeHeads.get(0).getTitle());
                                break;
                            case "1":
                                String ids = getDiseaseIds(mGroupPatientDiseaseAdapter.getDataSet(), "1");
                                mListener.onDiseaseChanged(ids, mOfficeHeads.get(1).getTitle());
                                break;
                            case "2":
                                String ids2 = getDiseaseIds(mGroupPatientDiseaseAdapter.getDataSet(), "2");
                                mListener.onDiseaseChanged(ids2, mOfficeHeads.get(2).getTitle());
                                break;
                            default:
                                break;
                        }
                        dismiss();
                    } else {
                        // A plain leaf reports its own id and name.
                        mListener.onDiseaseChanged(data.getId(), data.getName());
                        dismiss();
                    }
                }

            }
        });

        mHeadListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                refreshDiseaseList(position);
            }
        });

        initHead();

        // The request fires during construction and the reply arrives later through mHandler, so
        // the item list is empty until then.
        HttpCommClient.getInstance().getGroupPatientDiseases(context, mHandler, GET_GROUP_PATIENT_DISEASES, mGroupId);
    }

    /**
     * Joins ids from the shown list with commas and skips index 0, which holds the "all" entry.
     * For "1", an item without children adds its own id and an item with children adds its
     * children's ids from index 1 on: [all, A, B(children [all, B1, B2])] gives "A,B1,B2". For
     * "2", each item from index 1 is joined: [all, C1, C2] gives "C1,C2". Any other level returns
     * "".
     */
    private String getDiseaseIds(List<GroupPatientDiseaseModel> data, String level) {
        String id = "";

        if ("1".equals(level)) {
            for (int i = 1; i < data.size(); i++) {
                List<GroupPatientDiseaseModel> children = data.get(i).getChildren();
                if (children == null || children.isEmpty()) {
                    // The ternary keeps a comma out of the front of the string.
                    id = id.isEmpty() ? data.get(i).getId() : id + "," + data.get(i).getId();
                    continue;
                }
                for (int j = 1; j < children.size(); j++) {
                    id = id.isEmpty() ? children.get(j).getId() : id + "," + children.get(j).getId();
                }
            }
        } else if ("2".equals(level)) {
            for (int i = 1; i < data.size(); i++) {
                // Every item but the last is followed by a comma.
                if (i == data.size() - 1) {
                    id = id + data.get(i).getId();
                } else {
                    id = id + data.get(i).getId() + ",";
                }
            }
        }

        return id;
    }

    /**
     * Position 0 resets the trail to the root and shows the top level, and a tap on the last
     * breadcrumb does nothing. Otherwise it removes the last breadcrumb and shows the children of
     * the top-level item whose id matches the tapped breadcrumb; the search looks only at the top
     * level of mData. Example: with trail [root, X, Y], tapping X removes Y and shows X's
     * children.
     */
    private void refreshDiseaseList(int position) {
        if (position == 0) {
            initHead();
            mGroupPatientDiseaseAdapter.setDataSet(mData);
            mGroupPatientDiseaseAdapter.notifyDataSetChanged();
        } else if (position != mOfficeHeads.size() - 1) {
            OfficeHead officeHead = mOfficeHeads.get(position);
            mOfficeHeads.remove(mOfficeHeads.size() - 1);
            mHeadAdapter.notifyDataSetChanged();

            for (GroupPatientDiseaseModel data : mData) {
                if (data.getId().equals(officeHead.getId())) {
                    mGroupPatientDiseaseAdapter.setDataSet(data.getChildren());
                    mGroupPatientDiseaseAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Replaces the trail with a new list holding only the root ("-1"), and hands that new list to
     * the header adapter because the old reference is dropped.
     */
    private void initHead() {
         OfficeHead head = new OfficeHead("-1","病种");
         mOfficeHeads = new ArrayList<>();
         mOfficeHeads.add(head);

         mHeadAdapter.setDataSet(mOfficeHeads);
         mHeadAdapter.notifyDataSetChanged();
    }

    /**
     * Hides the container but leaves the inflated content attached.
     */
    public void dismiss() {
        if (mParent != null) {
            mParent.setVisibility(View.GONE);
        }
    }

    /**
     * diseaseId is a single id, a comma-separated list of ids, or an empty string for the
     * top-level "all" entry.
     */
    public interface OnDiseaseChangeListener {
        void onDiseaseChanged(String diseaseId, String diseaseName);
    }
}
