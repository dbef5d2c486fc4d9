/*
 * Maps a jump target name to the activity class to open, overriding AbsJumpActivity's lookup. Four
 * names are known, among them Community for CommunityActivity. Any other name, or null, gives
 * null.
 */
package com.bellalia.dgroupdoctor.ui;

import com.bellalia.common.widget.AbsJumpActivity;
import com.bellalia.dgroupdoctor.ui.account.LoginActivity;
import com.bellalia.dgroupdoctor.ui.circle.DoctorInfoActivity;
import com.bellalia.dgroupdoctor.ui.home.HomeNotificationActivity;

public class JumpHelpActivity extends AbsJumpActivity {

	@Override
	public Class<?> getClassByString(String jumpTo) {
		
		// Calling equals on the constant means a null jumpTo cannot throw here.
		if ("LoginActivity".equals(jumpTo)) {
			return LoginActivity.class;
		} else if ("HomeNotificationActivity".equals(jumpTo)) {
			return HomeNotificationActivity.class;
		} else if ("DoctorInfoActivity".equals(jumpTo)) {
			return DoctorInfoActivity.class;
		} else if ("Community".equals(jumpTo)) {
			return CommunityActivity.class;
		}

		return null;
	}

}
