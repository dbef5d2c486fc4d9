/*
 * Wires NewMedicalRepresentativeActivity's views and click handlers from a layout source. bind
 * looks up each view id, stores the view in the matching field of the target, and attaches click
 * listeners that forward to the target's handler methods. unbind clears the stored fields again.
 * Every lookup is optional, so a missing id leaves its field null or its handler unattached
 * instead of failing.
 */
package com.bellalia.dgroupdoctor.ui.circle;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class NewMedicalRepresentativeActivity$$ViewBinder<T extends NewMedicalRepresentativeActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The null description makes the lookup optional, matching the @Nullable fields in the
		// activity. castView then casts to the field's type, and its label string names the field
		// if that cast fails.
		view = finder.findOptionalView(source, R.id.avatar_img, null);
		target.mAvatarIv = (ImageView) finder.castView(view, R.id.avatar_img, "field 'mAvatarIv'");
		view = finder.findOptionalView(source, R.id.representative_name, null);
		target.mNameTv = (TextView) finder.castView(view, R.id.representative_name, "field 'mNameTv'");
		view = finder.findOptionalView(source, R.id.representative_phone, null);
		target.mPhoneTv = (TextView) finder.castView(view, R.id.representative_phone, "field 'mPhoneTv'");
		view = finder.findOptionalView(source, R.id.representative_company, null);
		target.mCompanyTv = (TextView) finder.castView(view, R.id.representative_company, "field 'mCompanyTv'");
		view = finder.findOptionalView(source, R.id.message_tv, null);
		target.mMessageTv = (TextView) finder.castView(view, R.id.message_tv, "field 'mMessageTv'");
		view = finder.findOptionalView(source, R.id.document_listview, null);
		target.mListView = (ListView) finder.castView(view, R.id.document_listview, "field 'mListView'");
		view = finder.findOptionalView(source, R.id.scrollview, null);
		target.mScrollView = (ScrollView) finder.castView(view, R.id.scrollview, "field 'mScrollView'");
		view = finder.findOptionalView(source, R.id.button_layout, null);
		target.mButtonLayout = (LinearLayout) finder.castView(view, R.id.button_layout, "field 'mButtonLayout'");
		view = finder.findOptionalView(source, R.id.text_status, null);
		target.mStatusTv = (TextView) finder.castView(view, R.id.text_status, "field 'mStatusTv'");
		view = finder.findOptionalView(source, R.id.document_tv, null);
		target.mDocumentTv = (TextView) finder.castView(view, R.id.document_tv, "field 'mDocumentTv'");
		// The four click targets are looked up only to attach listeners and are not stored on the
		// target, so unbind has nothing to clear for them.
		view = finder.findOptionalView(source, R.id.back_btn, null);
		if (view != null) {
			// Each listener ignores its View argument and calls the target's no-argument handler;
			// DebouncingOnClickListener delivers the click through doClick.
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(
						android.view.View p0
				) {
					target.onBackBtnClicked();
				}
			});
		}
		view = finder.findOptionalView(source, R.id.agree_btn, null);
		if (view != null) {
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(
						android.view.View p0
				) {
					target.onAgreeBtnClicked();
				}
			});
		}
		view = finder.findOptionalView(source, R.id.reject_btn, null);
		if (view != null) {
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(
						android.view.View p0
				) {
					target.onRejectBtnClicked();
				}
			});
		}
		view = finder.findOptionalView(source, R.id.assistant_info_tv, null);
		if (view != null) {
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(
						android.view.View p0
				) {
					target.onAssistantInfoTvClicked();
				}
			});
		}
	}

	/**
	 * Clears only the ten view fields set in bind; the click listeners attached to the views are
	 * not removed here.
	 */
	@Override
	public void unbind(T target) {
		target.mAvatarIv = null;
		target.mNameTv = null;
		target.mPhoneTv = null;
		target.mCompanyTv = null;
		target.mMessageTv = null;
		target.mListView = null;
		target.mScrollView = null;
		target.mButtonLayout = null;
		target.mStatusTv = null;
		target.mDocumentTv = null;
	}
}
