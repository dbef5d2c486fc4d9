package com.bellalia.common.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Router screen: starts the screen named by the extra {@link #EXTRA_JUMP_TO} with the same
 * extras and closes itself. A result the target sets goes back to the original caller.
 */
public abstract class AbsJumpActivity extends Activity {

    public static final String EXTRA_JUMP_TO = "jump_to";

    public abstract Class<?> getClassByString(String jumpTo);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<?> target = getClassByString(getIntent().getStringExtra(EXTRA_JUMP_TO));
        if (target != null) {
            Intent intent = new Intent(getIntent());
            intent.setClass(this, target);
            intent.removeExtra(EXTRA_JUMP_TO);
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
        }
        finish();
    }
}
