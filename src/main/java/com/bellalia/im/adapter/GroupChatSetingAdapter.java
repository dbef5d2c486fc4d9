/*
 * Fills a grid on a group-chat settings screen in which each Item is either a member cell or an
 * ADD or DELETE action cell. A member cell shows an avatar, a name, an optional tag and a delete
 * badge. Tapping ADD opens a member picker. Tapping DELETE toggles the badges on removable
 * members, and tapping a badge hands that item back to the owning GroupChatSetingUI for removal.
 * mFrom is fixed at construction, while groupId and sessionType come through setters before
 * binding, and together they choose the branches. The items returned by getItems are shared state:
 * the toggles change them in place, and notifyDataSetChanged redraws the grid.
 */
package com.bellalia.im.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.GroupItem;
import com.bellalia.dgroupdoctor.ui.circle.CreateGroupActivity;
import com.bellalia.dgroupdoctor.ui.circle.OfficeActivity;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.im.activities.GroupChatSetingUI;
import com.bellalia.im.activities.GroupChatSetingUI.Item;
import com.bellalia.im.httppolling.activities.Doctor2PatientHealthPlanChatActivity;
import com.bellalia.imsdk.utils.ImUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class GroupChatSetingAdapter extends BaseCustomAdapter<GroupChatSetingUI.Item> {
    /**
     * The owning screen, used both to remove members and to read its mExpertUserIdsSet.
     */
    private GroupChatSetingUI ui;
    private static final String TAG = GroupChatSetingAdapter.class.getSimpleName();
    private String mFrom;
    /**
     * Stays null until setGroupId is called; it is forwarded to the picker as "gid" and to
     * CreateGroupActivity.
     */
    private String groupId = null;
    /**
     * Stays -1 until setSessionType is called; the value 1 makes a badge tap show a refusal toast
     * instead of removing the member.
     */
    private int sessionType = -1;

    public GroupChatSetingAdapter(GroupChatSetingUI context, int resId, String from){
        super(context,resId);
        ui = context;
        mFrom = from;
        init();
    }
    private void init(){

    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    @Override
    protected void fillValues(BaseViewHolder baseViewHolder, int position) {
        ViewHolder holder = (ViewHolder) baseViewHolder;
        final Item item = getItem(position);
        // The member cell itself is made unclickable, so only its delete badge reacts to taps.
        if (item.isUser) {
            holder.im_group_chat_gridview_linear.setOnClickListener(null);
            holder.im_group_chat_gridview_linear.setClickable(false);
            ImageLoader.getInstance().displayImage(item.avatarImageUri,holder.im_group_chat_gridview_imageView);
            // The current user's own cell gets no badge listener and so can never be removed from
            // here.
            if (!item.isMy) {
                holder.im_group_chat_gridview_delete_user.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.w(TAG, "click ..im_group_chat_gridview_delete_user ");
                        if(sessionType == 1){
                            ToastUtil.showToast(mContext, "双人组不能删除群成员");
                        }else{
                            removeGridView(item);
                        }
                    }
                });
            }
        }else if(item.extra == Item.Extra.ADD){
            holder.im_group_chat_gridview_imageView.setImageResource(R.drawable.group_chat_add);
            holder.im_group_chat_gridview_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.w(TAG, "click im_group_chat_gridview_linear -> add");
                    // For the consult source, the company id is read from the launching intent. If
                    // it is empty, the company name from the same intent is matched against the
                    // cached group list.
                    if ("consult".equals(mFrom)) {
                        String companyName = mActivity.getIntent().getStringExtra("companyName");
                        String companyId = mActivity.getIntent().getStringExtra("companyId");
                        if(TextUtils.isEmpty(companyId)){
                            companyId = getMainGroupId(companyName);
                        }
                        if(TextUtils.isEmpty(companyId)){
                            ToastUtil.showToast(mActivity, "没有医生集团");
                        }else {
                            Log.d(TAG, "onClick: mainGroup = " + companyId);
                            Intent intent = new Intent(mContext, OfficeActivity.class);
                            intent.putExtra("groupFlag", true);
                            intent.putExtra("groupType", "");
                            intent.putExtra("isCreateGroup", true);
                            intent.putExtra("groupId", companyId);
                            intent.putExtra("gid", groupId);
                            intent.putExtra("parentId", "0");
                            intent.putExtra("from", mFrom);
                            // The picker receives the ids of the other members plus the logged-in
                            // user's id, gathered in a HashSet so a repeated id appears once.
                            HashSet<String> userIds = new HashSet<>(getUserIds());
                            userIds.add(ImUtils.getLoginUserId());
                            intent.putExtra("exitsUserIds", userIds);
                            // Request code 10001 is also used on the CreateGroupActivity path, so
                            // the result arrives in the activity's onActivityResult under one
                            // code.
                            mActivity.startActivityForResult(intent, 10001);
                        }
                    } else if (Constants.currentUserType == 3) {
                        CreateGroupActivity.updateGroupUIForResult(mActivity, groupId, sessionType, getUserIds(), mFrom, true, 10001);
                    }
                }
            });
        }else if(item.extra == Item.Extra.DELETE){
            holder.im_group_chat_gridview_imageView.setImageResource(R.drawable.group_chat_delete);
            holder.im_group_chat_gridview_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.w(TAG, "click ..im_group_chat_gridview_linear .. delete...");
                    // The health and consult sources toggle badges with expert members excluded;
                    // every other source toggles all removable members.
                    if(GroupChatSetingUI.health.equals(mFrom) || "consult".equals(mFrom)){
                        refreshDeleteStatusExceptExperts();
                    }else{
                        refreshDeleteStatus();

                    }
                }
            });
        }

        // Badge visibility is set on every bind from isShowDelete, so a toggle shows up once the
        // grid is redrawn.
        if(item.isShowDelete){
            holder.im_group_chat_gridview_delete_user.setVisibility(View.VISIBLE);
        }else{
            holder.im_group_chat_gridview_delete_user.setVisibility(View.GONE);
        }

        holder.im_group_chat_gridview_name.setText(item.name);
        // When opened from Doctor2PatientHealthPlanChatActivity, the creator's cell shows a fixed
        // label in place of item.tag. Otherwise the tag is hidden when item.tag is empty.
        if (item.isCreate && Doctor2PatientHealthPlanChatActivity.class.getSimpleName().equals(mFrom)) {
            holder.tag.setVisibility(View.VISIBLE);
            holder.tag.setText("(主医生)");
        } else {
            holder.tag.setText(item.tag);
            holder.tag.setVisibility(!TextUtils.isEmpty(item.tag) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns the id of the first cached group whose name equals companyName. It returns null when
     * the list is null or empty, or when no group's name matches.
     */
    private String getMainGroupId(String companyName){
        String id = null;
        List<GroupItem> list = CommonUitls.getGroupData(context, "group");
        if(list == null || list.isEmpty()) {
            return id;
        }
        for(GroupItem i : list) {
            if(i != null && TextUtils.equals(companyName, i.getName())) {
                return i.getId();
            }
        }
        return id;
    }

    /**
     * Collects member ids other than the current user's and skips the action cells. For example,
     * the items [me, A, B, ADD, DELETE] yield [A, B].
     */
    private ArrayList<String> getUserIds(){
        ArrayList<String> userIds = new ArrayList<String>();
        List<Item> _item = getItems();
        for(Item i : _item){
            if(i !=null && i.isUser && !i.isMy){
                userIds.add(i.userId);
            }
        }
        return userIds;
    }

    /**
     * Removal is skipped for a null item or when the screen is missing or finishing.
     */
    private void removeGridView(Item i){
        if(i != null &&  ui != null && !ui.isFinishing()){
            ui.removeGridView(i);
        }
    }

    /**
     * 删除模式
     */
    private void refreshDeleteStatus(){
        // Flips the flag on each removable member, so a second DELETE tap hides the badges again;
        // the current user's cell and the action cells stay unchanged.
        List<Item> _list = getItems();
        for(Item i : _list){
            if(i.isUser && !i.isMy){
                i.isShowDelete = !i.isShowDelete;
            }
        }
        notifyDataSetChanged();
    }
    /**
     * 删除模式
     */
    private void refreshDeleteStatusExceptExperts(){
        List<Item> _list = getItems();
        for(Item i : _list){
            if(i.isUser && !i.isMy){
                // Members whose id is in the screen's expert set never have their badge toggled,
                // so they cannot be removed in this mode.
                if(!ui.mExpertUserIdsSet.contains(i.userId)){
                    i.isShowDelete = !i.isShowDelete;
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        // Returns an empty holder whose fields are filled through the ViewBinder by resource id.
        return  new ViewHolder();
    }

    static class ViewHolder extends BaseViewHolder{
        @Nullable
        @Bind(R.id.im_group_chat_gridview_linear)
        LinearLayout im_group_chat_gridview_linear;
        @Nullable
        @Bind(R.id.im_group_chat_gridview_imageView)
        ImageView im_group_chat_gridview_imageView;
        @Nullable
        @Bind(R.id.im_group_chat_gridview_delete_user)
        Button im_group_chat_gridview_delete_user;
        @Nullable
        @Bind(R.id.im_group_chat_gridview_name)
        TextView im_group_chat_gridview_name;
        @Nullable
        @Bind(com.bellalia.imsdk.R.id.tag)
        TextView tag;
    }
}
