/*
 * Binds the four view fields of MyAssistantsAdapter.ViewHolder from a source view by resource id,
 * and clears them again on unbind. Each lookup uses findOptionalView, so a layout lacking one of
 * the ids leaves that field null instead of failing, which matches the @Nullable fields. castView
 * converts the found view to the field's type and uses the field name in its error message on a
 * mismatch.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.dgroupdoctor.R;

public class MyAssistantsAdapter$ViewHolder$$ViewBinder<T extends MyAssistantsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findOptionalView(source, R.id.avatar_img, null);
		target.mAvatarView = finder.castView(view, R.id.avatar_img, "field 'mAvatarView'");
		view = finder.findOptionalView(source, R.id.nick_name_tv, null);
		target.mNameView = finder.castView(view, R.id.nick_name_tv, "field 'mNameView'");
		view = finder.findOptionalView(source, R.id.time_tv, null);
		target.mTimeView = finder.castView(view, R.id.time_tv, "field 'mTimeView'");
		view = finder.findOptionalView(source, R.id.content_tv, null);
		target.mLatestMsgView = finder.castView(view, R.id.content_tv, "field 'mLatestMsgView'");
	}

	@Override
	public void unbind(T target) {
		// Nulling the fields drops the holder's references to the row's views.
		target.mAvatarView = null;
		target.mNameView = null;
		target.mTimeView = null;
		target.mLatestMsgView = null;
	}
}
