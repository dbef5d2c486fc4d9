/*
 * Offers two ways forward: a phone invitation screen started for a result, and the doctor's own QR
 * code screen. The QR screen is started plainly, with the current User loaded from the local
 * database. Only a RESULT_OK from the invitation screen is passed back to the caller, after which
 * this screen closes. Cancelling the invitation leaves the user here.
 */
package com.bellalia.dgroupdoctor.ui.patient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bellalia.common.BaseActivity;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserDao;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.ui.account.MyQRActivity;

/**
 * How to add patients: by phone number, or by having them scan the doctor's QR code. Returns
 * RESULT_OK once a patient was added by phone, so the caller reloads its list.
 */
public class AddPatientIntroduceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that ties the invitation screen's result to onActivityResult.
     */
    private static final int REQUEST_INVITATION = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_patient_introduce);
        getViewById(R.id.back).setOnClickListener(this);
        getViewById(R.id.introduce_add_by_phone).setOnClickListener(this);
        getViewById(R.id.introduce_my_qr).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.introduce_add_by_phone:
                startActivityForResult(new Intent(this, PatientInvitationActivity.class), REQUEST_INVITATION);
                break;
            case R.id.introduce_my_qr:
                // Looks up the logged-in user by the id stored in UserSp; if there is no local
                // record, the tap does nothing.
                User user = UserDao.getInstance().getUserByUserId(UserSp.getInstance(this).getUserId(""));
                if (user != null) {
                    Intent intent = new Intent(this, MyQRActivity.class);
                    intent.putExtra("user", user);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results are ignored, and this screen stays open.
        if (requestCode == REQUEST_INVITATION && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
