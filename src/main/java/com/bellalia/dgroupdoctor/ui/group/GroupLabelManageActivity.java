/*
 * Shows a tag's name in an editable field and its members as a grid of avatars and names, then
 * saves a rename and the member list to the server and the local database. initData reads the
 * AllTag passed as the "tagName" extra and resolves each member id to a Friend of the current
 * user, filling the parallel lists friends and mThumbIds that initView and onActivityResult turn
 * into GridViewHead rows. The add cell opens ChooseContactsTagActivity, and the ids it returns
 * replace the members. The detail button asks for confirmation, then UpdateAllTag sends the
 * request and, on result code 1, rewrites the AllTag and UserTag rows and closes the screen.
 */
package com.bellalia.dgroupdoctor.ui.group;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.json.GJson;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.DApplication;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.GridViewAdapter;
import com.bellalia.dgroupdoctor.db.AllTagDao;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.db.UserTagDao;
import com.bellalia.dgroupdoctor.entity.AllTag;
import com.bellalia.dgroupdoctor.entity.GridViewHead;
import com.bellalia.dgroupdoctor.entity.UserTag;
import com.bellalia.dgroupdoctor.http.MyHttpClient;
import com.bellalia.dgroupdoctor.http.bean.UpdateUserTag2Bean;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.entity.Friend;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class GroupLabelManageActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = GroupLabelManageActivity.class.getSimpleName();
    @Nullable
    @Bind(R.id.back_step_btn)
    Button btn_back;
    @Nullable
    @Bind(R.id.detail_button)
    ImageButton btn_detail;
    @Nullable
    @Bind(R.id.label_name_txt)
    EditText label_name_txt;
    @Nullable
    @Bind(R.id.label_members_gview)
    GridView label_members_grid;
    /**
     * Adapter currently set on the grid; it is replaced whenever the member list is rebuilt.
     */
    private GridViewAdapter GridViewAdapter;
    protected ProgressDialog mProgressDialog;
    /**
     * Starts as the tag's original name and is overwritten with the field's text on each save
     * attempt.
     */
    private String tagName;
    /**
     * Name the tag had on entry; it is sent as oldName and used to find the local rows to delete
     * after a successful save.
     */
    private String oldName;
    /**
     * Member ids that UpdateAllTag sends, taken from the extra and replaced by any list
     * ChooseContactsTagActivity returns. It can hold ids with no Friend record, which the grid
     * leaves out.
     */
    public List<String> userIdOfTag;
    /**
     * Whether the grid is in remove mode; being static, it is shared by every instance, and
     * onResume resets it to false.
     */
    public static boolean removeState = false;
    /**
     * Avatar file names, index-aligned with friends because both lists are filled and cleared
     * together.
     */
    public List<String> mThumbIds;
    public List<Friend> friends;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label_mannage);
        ButterKnife.bind(this);
        // initData must run first, since initView reads tagName and the two member lists that it
        // fills.
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen starts outside remove mode.
        removeState = false;
    }

    private void initData() {
        friends = new ArrayList<>();
        mThumbIds = new ArrayList<>();
        AllTag allTag = new AllTag();
        // Without the extra, both lists stay empty and tagName stays null.
        if (getIntent().hasExtra("tagName")) {
            allTag = (AllTag) getIntent().getSerializableExtra("tagName");
            tagName = allTag.getOnetagName();
            oldName = tagName;
            userIdOfTag = allTag.getTagUserId();
            for (String s : allTag.getTagUserId()) {
                // Members are looked up among the current user's friends, and ids with no match
                // are skipped, so the grid can show fewer members than userIdOfTag holds.
                String me = UserSp.getInstance(this).getUserId("");
                Friend friend = FriendDao.getInstance().getFriend(me, s);
                if (friend != null) {
                    friends.add(friend);
                    mThumbIds.add(friend.getHeadPicFileName());
                }
            }
        }
    }

    private void initView() {
        label_name_txt.setText(tagName);
        // Places the cursor after the last character; this line needs a non-null tagName, so the
        // extra must be present.
        label_name_txt.setSelection(tagName.length() );

        final ArrayList<GridViewHead> data = new ArrayList<>();
        // Index i of mThumbIds and friends refers to the same friend, so each GridViewHead pairs a
        // friend's avatar with that friend's name.
        for (int i = 0; i < mThumbIds.size(); i++) {
            data.add(new GridViewHead(mThumbIds.get(i), friends.get(i).getName()));
        }
        // Both listeners treat positions below the adapter's getSize() as member cells and any
        // later position as an extra cell, such as the add cell.
        GridViewAdapter = new GridViewAdapter(this, data, data.size());
        label_members_grid.setAdapter(GridViewAdapter);
        label_members_grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                GridViewAdapter adapter = (GridViewAdapter) label_members_grid.getAdapter();
                // A long press on a member switches the grid into remove mode
                if (arg2 < adapter.getSize()) {
                    removeState = true;
                    adapter.notifyDataSetChanged();
                }
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
        label_members_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(GroupLabelManageActivity.this, "onItemClcik", Toast.LENGTH_SHORT).show();
                GridViewAdapter adapter = (GridViewAdapter) label_members_grid.getAdapter();
                // In remove mode a member cell is removed from the adapter and any later cell ends
                // remove mode; outside remove mode only the add cell reacts.
                if (removeState) {
                    if (position >= adapter.getSize()) {
                        // removeState is true on this path, so the expression sets it to false.
                        removeState = !removeState ? true : false;
                        adapter.notifyDataSetChanged();
                    } else {
                        // friends and userIdOfTag are not changed here.
                        adapter.remove(position);
                    }
                } else {
                    if (position == adapter.getAddFriendPosition()) {
                        Intent i = new Intent(GroupLabelManageActivity.this, ChooseContactsTagActivity.class);
                        i.putExtra("userType", 3);
                        // The ids of the shown members, not userIdOfTag, are passed as userIds, so
                        // ids without a Friend record are left out.
                        List<String> selectIds = new ArrayList<String>();
                        for (Friend friend : friends) {
                            selectIds.add(friend.getUserId());
                        }
                        i.putStringArrayListExtra("userIds", (ArrayList<String>) selectIds);
                        i.putExtra("tagName", tagName);
                        // The chooser's reply arrives in onActivityResult as a "userIdOfTag"
                        // string list.
                        startActivityForResult(i, 0);
                        return;
                    }
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned list replaces the shown members and the ids UpdateAllTag saves, whatever
        // the request or result code.
        if (data != null) {
            List<String> chosen = data.getStringArrayListExtra("userIdOfTag");
            if (chosen != null) {
                userIdOfTag = chosen;
                friends.clear();
                mThumbIds.clear();
                for (String s : userIdOfTag) {
                    String me = UserSp.getInstance(this).getUserId("");
                    Friend friend = FriendDao.getInstance().getFriend(me, s);
                    if (friend != null) {
                        friends.add(friend);
                        mThumbIds.add(friend.getHeadPicFileName());
                    }
                }
                // The rows are rebuilt the same way as in initView, and a new adapter replaces the
                // old one instead of updating it.
                final ArrayList<GridViewHead> heads = new ArrayList<>();
                for (int i = 0; i < mThumbIds.size(); i++) {
                    heads.add(new GridViewHead(mThumbIds.get(i), friends.get(i).getName()));
                }
                GridViewAdapter = new GridViewAdapter(this, heads, heads.size());
                label_members_grid.setAdapter(GridViewAdapter);
            }
        }
    }

    @Nullable
    @OnClick(R.id.back_step_btn)
    void onBackStepBtnClicked() {
        finish();
    }
    @Nullable
    @OnClick(R.id.detail_button)
    void onAddLabelBtnClicked() {
        // The field's text becomes tagName before the check, so an empty name is rejected with a
        // toast and no dialog opens.
        tagName = label_name_txt.getText().toString();
        if ((!TextUtils.isEmpty(tagName))) {
            showSetDialog();
        } else {
            ToastUtil.showToast(context, "标签名不能为空");
        }
    }

    @Override
    public void onClick(View v) {
    }

    public void showSetDialog() {
        new AlertDialog.Builder(this)
                .setMessage("确定添加成员？")
                .setPositiveButton(getString(R.string.sure),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Saves with userIdOfTag as it stands when the button is pressed.
                                UpdateAllTag(userIdOfTag);
                            }
                        })
                .setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
    }

    private void UpdateAllTag(final List<String> userIdOfTag) {
        // The field is read again so that the request carries its current text.
        tagName = label_name_txt.getText().toString();

        mProgressDialog = ProgressDialogUtil.init(this, null, getString(R.string.please_wait), true);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                cancelAll("UpdateAllTag");
            }
        });
        ProgressDialogUtil.show(mProgressDialog);

        String access_token = UserSp.getInstance(DApplication.getUniqueInstance()).getAccessToken("");
        String url_header = Constants.doctor_addFriendTag;
        // Produces the repeated userIds pairs that are appended after the fixed parameters.
        String idArray = parseGetParams(userIdOfTag);
        String encodedTagName = tagName;
        String encodedOldName = oldName;
        // If encoding throws, the raw names assigned just above are kept.
        try {
            encodedTagName = tagName == null ? null : URLEncoder.encode(tagName, "utf-8");
            encodedOldName = oldName == null ? null : URLEncoder.encode(oldName, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // For example, tagName "a b", oldName "ab" and ids u1, u2 give
        // ...?access_token=T&tagName=a+b&oldName=ab&userIds=u1&userIds=u2; an empty member list
        // leaves a trailing &.
        String url = String.format("%s?access_token=%s&tagName=%s&oldName=%s&%s"
                , url_header, access_token, encodedTagName, encodedOldName, idArray);
        MyHttpClient httpClient = MyHttpClient.getInstance();
        httpClient.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                ProgressDialogUtil.dismiss(mProgressDialog);
                Log.w(TAG, "result:" + new String(responseBody));
                // The body is parsed as UpdateUserTag2Bean; if that yields null, nothing further
                // happens and the screen stays open.
                UpdateUserTag2Bean bean = GJson.parseObject(new String(responseBody), UpdateUserTag2Bean.class);
                if (bean != null) {
                    if (bean.resultCode == 1) {
                        ToastUtil.showToast(context, "成功");
                        // Replace the old tag and its user links with the renamed tag
                        AllTagDao.getInstance().deleteByTagname(oldName);
                        // The original extra is read again, so the links of every member the tag
                        // had on entry are deleted, including members no longer selected.
                        AllTag oldTag = (AllTag) getIntent().getSerializableExtra("tagName");
                        for (String id : oldTag.getTagUserId()) {
                            UserTagDao.getInstance().deleteByUidTname(id, oldName);
                        }
                        // Only the name is set on the new AllTag before it is stored.
                        AllTag allTag = new AllTag();
                        allTag.setTagName(tagName);
                        AllTagDao.getInstance().createOrUpdateAllTag(allTag);
                        for (String id : userIdOfTag) {
                            // For each member the old link is removed first, then a link to the
                            // new name is added with user type 3, the type the tag list reads.
                            UserTagDao.getInstance().deleteByUidTname(id, oldName);
                            UserTag userTag = new UserTag();
                            userTag.setTagName(tagName);
                            userTag.setUserId(id);
                            userTag.setUserType(3);
                            UserTagDao.getInstance().createUserTagDao(userTag);
                        }
                        // The screen closes only after a successful save; an error result leaves
                        // it open and shows the server's message.
                        finish();
                    } else
                        ToastUtil.showToast(context, bean.resultMsg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // An HTTP failure dismisses the wait dialog and leaves the edits on screen.
                ProgressDialogUtil.dismiss(mProgressDialog);
                ToastUtil.showToast(context, "http failed");
            }
        });
    }

    /**
     * Joins the ids as URL-encoded userIds= pairs separated by &, with none before the first pair;
     * n counts the appended pairs. For ["7","8"] the result is userIds=7&userIds=8, and an empty
     * list gives an empty string.
     */
    protected String parseGetParams(List<String> userIdOfTag) {
        int n = 0;
        StringBuilder idArray = new StringBuilder();
        for (String id : userIdOfTag) {
            if (n != 0) {
                idArray.append("&");
            }
            idArray.append("userIds=");
            try {
                // If encoding throws, the error is only printed and this userIds= pair is left
                // without a value.
                idArray.append(URLEncoder.encode(id, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            n++;
        }
        return idArray.toString();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
