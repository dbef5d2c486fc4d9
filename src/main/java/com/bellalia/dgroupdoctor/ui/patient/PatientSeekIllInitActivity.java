/*
 * Fetches a list of SeekIllInit entries from the server, shows them in a pull-to-refresh list and
 * returns the tapped one to the caller. onCreate shows the progress dialog and starts the request,
 * whose reply arrives on mHandler as a message with what set to GETSEEKILLINIT. The handler fills
 * the adapter on success or shows a toast. A tap packs typeName, categoryId, dataType and id into
 * a RESULT_OK intent and finishes.
 */
package com.bellalia.dgroupdoctor.ui.patient;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.SeekIllInitAdapter;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.GetSeekIllInitResponse;
import com.bellalia.dgroupdoctor.http.bean.SeekIllInit;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PatientSeekIllInitActivity extends BaseActivity
implements View.OnClickListener,AdapterView.OnItemClickListener{

    private TextView back;
    private PullToRefreshListView listView;
    private SeekIllInitAdapter adapter;

    /**
     * Message code handed to the request and matched in mHandler to recognise this reply.
     */
    private final int GETSEEKILLINIT=234;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patientdetail_seek_init);

        back=(TextView)getViewById(R.id.back);
        back.setOnClickListener(this);

        adapter=new SeekIllInitAdapter(this);

        listView=(PullToRefreshListView)getViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);

        // mDialog, when present, is shown here and dismissed in mHandler once the reply arrives.
        if(mDialog!=null){
            mDialog.show();
        }
        // The reply is posted to mHandler with what set to GETSEEKILLINIT.
        HttpCommClient.getInstance().getSeekIllInit(this,mHandler,GETSEEKILLINIT);
    }

    private Handler mHandler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch(msg.what){

                case GETSEEKILLINIT:
                    if(mDialog!=null&&mDialog.isShowing()){
                        mDialog.dismiss();
                    }
                    // arg1 1 with a non-null obj carries a parsed response, and the list is filled
                    // only when isSuccess is true. Any other arg1 shows obj as text, which is
                    // "null" when obj is null.
                    if (msg.arg1 == 1) {

                        if (msg.obj != null) {

                            final GetSeekIllInitResponse res=(GetSeekIllInitResponse)msg.obj;
                            if(res.isSuccess()){
                                adapter.setDataSet(res.getData());
                                adapter.notifyDataSetChanged();
                            }

                        }
                        else{

                            UIHelper.ToastMessage(PatientSeekIllInitActivity.this, "请求失败，请稍后重试");
                        }
                    }
                    else{

                        UIHelper.ToastMessage(PatientSeekIllInitActivity.this, String.valueOf(msg.obj));
                    }
                    break;
            }
        }
    };
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is offset by one: position 1 selects element 0 of the adapter's
        // data set.
        SeekIllInit bean=adapter.getDataSet().get(position-1);
        Intent intent=new Intent();
        intent.putExtra("typeName",bean.getTypeName());
        intent.putExtra("categoryId",bean.getCategoryId());
        intent.putExtra("dataType",bean.getDataType());
        intent.putExtra("id",bean.getId());
        setResult(RESULT_OK,intent);
        finish();
    }
}
