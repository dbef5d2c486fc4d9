/*
 * Hosts one CommunityHomeFragment in R.id.fragment_community, built from the extras of the
 * launching intent. On a fresh start, or when no fragment is restored, it adds one. Each new
 * intent replaces the fragment with a fresh one that carries the new extras. onResume and onPause
 * pass visibility on to the fragment through onHiddenChanged.
 */
package com.bellalia.dgroupdoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bellalia.common.BaseActivity;
import com.bellalia.community.fragments.CommunityHomeFragment;
import com.bellalia.dgroupdoctor.R;

public class CommunityActivity extends BaseActivity {

	private Fragment mCommunity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community);

		// After recreation the fragment manager restores the fragment, so it is looked up here
		// instead of adding a second copy.
		if (savedInstanceState != null) {
			mCommunity = getSupportFragmentManager().findFragmentById(R.id.fragment_community);
		}
		if (mCommunity == null) {
			replaceFragment(getIntent());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		replaceFragment(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The fragment stays added while the activity is in the background, so visibility is
		// reported by hand: shown on resume, hidden on pause.
		mCommunity.onHiddenChanged(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mCommunity.onHiddenChanged(true);
	}

	private void replaceFragment(Intent intent) {
		if (intent != null) {
			if (mCommunity != null) {
				// The old fragment is removed before the new one is added, so the container holds
				// only one.
				getSupportFragmentManager().beginTransaction().remove(mCommunity).commit();
			}
			mCommunity = new CommunityHomeFragment();
			mCommunity.setArguments(intent.getExtras());

			getSupportFragmentManager().beginTransaction().add(R.id.fragment_community, mCommunity)
					.show(mCommunity).commit();
		}
	}
}
