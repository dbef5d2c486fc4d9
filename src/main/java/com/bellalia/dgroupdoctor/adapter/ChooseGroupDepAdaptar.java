/*
 * Lists departments as rows with a radio mark, a name and an optional arrow for
 * ModifyGroupDepartmentActivity. The base adapter gets a holder from getViewHolder and then calls
 * fillValues for each position. fillValues marks the selected position, looks up the department
 * through CommonUitls.getDepartment and uses its child lists to decide whether the arrow shows.
 * Tapping the arrow is wired only when isMe is 1, and it calls activity.refresh with that row's
 * department id.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.Department;
import com.bellalia.dgroupdoctor.ui.circle.ModifyGroupDepartmentActivity;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.im.adapter.BaseCustomAdapter;

import java.util.List;

/*
 * 所在科室
 */
public class ChooseGroupDepAdaptar extends BaseCustomAdapter<Department> {

    /**
     * Mode switch read in fillValues. With 1 the radio shows, and the arrow is clickable for
     * departments that have sub-departments. With 0 the radio is hidden, and the arrow shows
     * without a listener when there are sub-departments or circles. Any other value leaves the
     * arrow layout as the row's layout left it.
     */
    private int isMe;

    /**
     * Receives refresh calls from arrow taps; when it is null, taps do nothing.
     */
    private ModifyGroupDepartmentActivity activity;

    public ChooseGroupDepAdaptar(Context context, int resource,
                                 Department[] objects, ModifyGroupDepartmentActivity activity, int isMe) {
        super(context, resource, objects);
        this.activity = activity;
        this.isMe = isMe;
    }

    public ChooseGroupDepAdaptar(Context context, int resource,
                                 List<Department> objects, ModifyGroupDepartmentActivity activity, int isMe) {
        super(context, resource, objects);
        this.activity = activity;
        this.isMe = isMe;
    }


    public ChooseGroupDepAdaptar(Context context, int resource, ModifyGroupDepartmentActivity activity, int isMe) {
        super(context, resource);
        this.activity = activity;
        this.isMe = isMe;
    }

    static class ViewHolder extends BaseViewHolder {
        @Nullable
        @Bind(R.id.select_radio)
        RadioButton select_radio;
        @Nullable
        @Bind(R.id.select_txt)
        TextView select_txt;
        @Nullable
        @Bind(R.id.arrow_layout)
        RelativeLayout arrow_layout;
        @Nullable
        @Bind(R.id.img_item_arrow)
        ImageView img_item_arrow;
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void fillValues(BaseViewHolder holder1, int position) {
        ViewHolder holder = (ViewHolder) holder1;

        Department depBean = getItem(position);
        holder.select_txt.setText(depBean.getName());
        // The selected row's radio is disabled and drawn with the selected background, so it can't
        // be tapped again. Every other row gets the enabled, unselected look, which also resets
        // recycled rows.
        if (getSelectedPosition() == position) {
            holder.select_radio.setEnabled(false);
            holder.select_radio.setBackgroundResource(R.drawable.pay_selected);
        } else {
            holder.select_radio.setEnabled(true);
            holder.select_radio.setBackgroundResource(R.drawable.pay_unselect);
        }
        // Child lists are read from the department that CommonUitls.getDepartment returns for this
        // row's group id and id, not from the row item itself.
        Department bean = CommonUitls.getDepartment(depBean.getGroupId(),depBean.getId(), context);

        if(1 == isMe){
            if(bean.getSubList() != null &&  bean.getSubList().size() > 0){
                holder.arrow_layout.setVisibility(View.VISIBLE);
                holder.arrow_layout.setOnClickListener(new arrowClick(holder, position));

            }else{
                holder.arrow_layout.setVisibility(View.GONE);

            }
        }else if(isMe == 0){

            if((bean.getSubList() != null &&  bean.getSubList().size() > 0)
                    ||  (bean.getCircleList() != null && bean.getCircleList().size() > 0)){
                holder.arrow_layout.setVisibility(View.VISIBLE);

            }else{
                holder.arrow_layout.setVisibility(View.GONE);

            }
            // The radio is hidden and the arrow layout is made unclickable; no listener is
            // attached in this branch.
            holder.select_radio.setVisibility(View.GONE);
            holder.arrow_layout.setClickable(false);
        }

    }

    /**
     * Arrow listener for one row. The department is fetched once, at construction, so a tap
     * refreshes with the item that was at this position when the row was bound.
     */
    class arrowClick implements View.OnClickListener{
        private int position;
        private ViewHolder holder;
        private Department department;

        public arrowClick(ViewHolder holder, int position){
            this.position = position;
            this.holder = holder;
            department= getItem(position);
        }

        @Override
        public void onClick(View v) {
            if(department != null && activity != null){
                activity.refresh(department.getId());
            }

        }
    }

}
