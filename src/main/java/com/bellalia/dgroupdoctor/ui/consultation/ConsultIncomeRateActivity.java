/*
 * Displays two income shares and lets each be edited in SetIncomeRateActivity, keeping them
 * summing to 100 whenever one is edited. Each row starts that editor for a result with its own
 * request code. onActivityResult uses the code to decide which share the returned "rate" is, then
 * derives the other by subtracting from 100.
 */
package com.bellalia.dgroupdoctor.ui.consultation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.dgroupdoctor.R;

public class ConsultIncomeRateActivity extends BaseActivity implements View.OnClickListener{

	private Button back_btn;
    private RelativeLayout my_income_rate_ray,assent_income_rate_layout;
    private TextView my_income_rate,assent_income_rate;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consult_income_rate_layout);
        initView();
    }
    
    private void initView(){
        back_btn= (Button) getViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        my_income_rate_ray=(RelativeLayout)getViewById(R.id.my_income_rate_ray);
        my_income_rate_ray.setOnClickListener(this);
        assent_income_rate_layout= (RelativeLayout) getViewById(R.id.assent_income_rate_layout);
        assent_income_rate_layout.setOnClickListener(this);
        my_income_rate=(TextView)getViewById(R.id.my_income_rate);
        assent_income_rate=(TextView)getViewById(R.id.assent_income_rate);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		// Request code 1001 edits the user's own share, starting from 10. Code 1002 edits the
		// other share, starting from 90: SetIncomeRateActivity takes the user's own share as
		// "rate" and shows 100 minus it there.
		case R.id.my_income_rate_ray:
			Intent intent = new Intent(this, SetIncomeRateActivity.class);
            intent.putExtra("from",1);
            intent.putExtra("rate",10);
			startActivityForResult(intent, 1001);
			break;
		// Same editor with "from" 2 and request code 1002, so the reply is handled by the second
		// branch of onActivityResult.
		case R.id.assent_income_rate_layout:
			Intent asset_intent = new Intent(this, SetIncomeRateActivity.class);
            asset_intent.putExtra("from",2);
            asset_intent.putExtra("rate",10);
			startActivityForResult(asset_intent, 1002);
			break;
		default:
			break;
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies change the text; a cancelled editor leaves both shares as shown.
        // A missing "rate" extra reads as 0, giving 0 and 100.
        switch (requestCode){
            case 1001:
                if (resultCode==RESULT_OK){
                    int myRate = data.getIntExtra("rate", 0);
                    my_income_rate.setText(myRate+"");
                    // Example: a returned own share of 30 shows 30 here and 70 for the other
                    // share.
                    int assetRate = 100-myRate;
                    assent_income_rate.setText(assetRate+"");
                }
                break;
            case 1002:
                if (resultCode==RESULT_OK){
                    int assetRate = data.getIntExtra("rate", 0);
                    // Mirror of the case above: a returned other share of 85 leaves 15 as the
                    // user's own share.
                    int myRate = 100-assetRate;
                    assent_income_rate.setText(assetRate+"");
                    my_income_rate.setText(myRate+"");
                }
                break;
        }
    }
}
