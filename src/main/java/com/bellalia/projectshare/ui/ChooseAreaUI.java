package com.bellalia.projectshare.ui;

import android.app.Activity;
import android.content.Intent;

import com.bellalia.dgroupdoctor.ui.ChooseOrganizationUI;

/**
 * 选择地区: the first step of the hospital picker. Lists the top-level entries of the hospital
 * catalogue (check_getHospitals with an empty id); a tap opens the hospitals under that area
 * (ChooseOrganizationUI), whose choice goes to the caller's observer.
 */
public class ChooseAreaUI extends ChooseItemUI {

    @Override
    protected void Override__onItemClick(Item item) {
        if (item != null) {
            ChooseOrganizationUI.openUI(this, item.name, item.id, from);
        }
    }

    public static void openUI(Activity ui, String from) {
        Intent intent = new Intent(ui.getApplicationContext(), ChooseAreaUI.class);
        intent.putExtra(EXTRA_TITLE, "选择地区");
        intent.putExtra(EXTRA_ID, "");
        intent.putExtra("from", from);
        ui.startActivity(intent);
    }
}
