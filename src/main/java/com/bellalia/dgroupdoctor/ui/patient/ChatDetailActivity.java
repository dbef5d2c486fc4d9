/*
 * Shows a grid of member heads with a removal mode. onCreate binds the views, builds the head list
 * from mThumbIds and installs a GridViewAdapter. A long press on a member position turns on the
 * static removeState flag and refreshes the grid. While the flag is on, a click removes the tapped
 * member, or turns the mode off when the tap falls beyond the member count. While the flag is off,
 * tapping the adapter's add position calls add. onResume clears the flag each time the screen
 * returns.
 */
package com.bellalia.dgroupdoctor.ui.patient;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.BaseActivity;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.GridViewAdapter;
import com.bellalia.dgroupdoctor.entity.GridViewHead;

import java.util.ArrayList;
import java.util.List;

public class ChatDetailActivity extends BaseActivity implements View.OnClickListener{

    @Nullable @Bind(R.id.back_step_btn)
    ImageView btn_back ;
    private List<String> mThumbIds;
    @Nullable
    @Bind(R.id.invite_other_gview)
    GridView invite_other_grid ;
    private GridViewAdapter GridViewAdapter;

    /**
     * Static, so one value is shared by every instance of this activity, and it outlives any
     * single one; onResume resets it to false.
     */
    public static boolean removeState = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_detail);
        // Binding must come after setContentView so the ids resolve, and initData must run before
        // initView because initView reads mThumbIds.
        ButterKnife.bind(this);
        initData();
        initView();
    }
    @Override
    protected void onResume() {
        super.onResume();
        removeState=false ;
    }
    private void initData(){
        // The list starts empty, so initView builds no heads and the adapter is created with size
        // 0.
        mThumbIds=new ArrayList<>();
    }
    private void initView(){

        ArrayList<GridViewHead> list = new ArrayList<GridViewHead>() ;
        for(int i =0 ;i<mThumbIds.size() ;i++){
            // Each head pairs the thumb id with a label made from a fixed prefix and the index, so
            // index 2 gets the prefix followed by 2.
            GridViewHead gridViewHead = new GridViewHead(mThumbIds.get(i),"姓名"+i);
            list.add(gridViewHead) ;
        }

        GridViewAdapter=new GridViewAdapter(this,list ,list.size());

        invite_other_grid.setAdapter(GridViewAdapter);

        invite_other_grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                           int arg2, long arg3) {

                GridViewAdapter adapter = (GridViewAdapter) invite_other_grid.getAdapter();
                // Only positions below getSize() enter removal mode. Returning true consumes the
                // long press, so the normal click listener does not also fire for it.
                if (arg2 < adapter.getSize()) {
                    removeState = true;
                    adapter.notifyDataSetChanged();
                }
                return true;
            }
        });

        invite_other_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                Toast.makeText(ChatDetailActivity.this, "onItemClcik", Toast.LENGTH_SHORT).show();
                GridViewAdapter adapter = (GridViewAdapter)invite_other_grid.getAdapter();
                if (removeState) {
                    // A tap at or past getSize() leaves removal mode and redraws; a lower position
                    // deletes that member through the adapter.
                    if (arg2 >= adapter.getSize()) {
                        removeState = false;
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.remove(arg2);
                    }

                } else {

                    // Outside removal mode, only the adapter's add position reacts to a tap.
                    if (arg2 == adapter.getAddFriendPosition()) {
                        adapter.add();


                    }
                }

            }
        });


    }


    @Nullable @OnClick(R.id.back_step_btn)void onBackStepBtnClicked() {
        finish();
    }

    @Nullable
    @OnClick(R.id.clear_message_layout)
    void onClearMessageClicked() {

    }

    @Override
    public void onClick(View v) {

    }
    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
