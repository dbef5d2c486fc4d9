/*
 * Renders a sorted list of Friend rows. Each row shows a letter header, avatar, gender badge, age,
 * area, remark and remark name. getViewHolder supplies the ViewHolder whose fields the generated
 * binder fills. fillValues then reads the Friend at a position and compares its letter with the
 * previous item's letter to decide whether the header shows. getPositionForSection serves
 * fast-scroll lookups by scanning items for the first letter that matches a section character.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.Bind;

import com.bellalia.common.utils.StringUtils;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.im.adapter.BaseCustomAdapter;
import com.bellalia.im.entity.Friend;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FriendSortAdapter extends BaseCustomAdapter<Friend> implements SectionIndexer {

	public FriendSortAdapter(Context context, int layoutId, Friend[] data) {
		super(context, layoutId, data);
	}

	public FriendSortAdapter(Context context, int layoutId, List<Friend> data) {
		super(context, layoutId, data);
	}

	public FriendSortAdapter(Context context, int layoutId) {
		super(context, layoutId);
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	/**
	 * The '!' section maps straight to 0. Otherwise the items are scanned in order and the result
	 * is one past the first matching index. For example, if the first friend whose letter starts
	 * with 'B' sits at index 3, a lookup for 'B' returns 4. If nothing matches, the result is -1.
	 */
	@Override
	public int getPositionForSection(int section) {
		if (section == '!') {
			return 0;
		} else {
			for (int i = 0; i < this.getCount(); i++) {
				Friend mContent = this.getItem(i);
				// Null items are skipped so the scan can continue past them.
				if (mContent == null) {
					continue;
				}
				String spell = mContent.getLetter();
				// A null or empty letter can never match, so it is skipped. Only the first
				// character, upper-cased, is compared with the section.
				if (spell != null && spell.length() > 0) {
					char firstChar = spell.toUpperCase().charAt(0);
					if (firstChar == section) {
						return i + 1;
					}
				}
			}
		}
		return -1;
	}

	static public class ViewHolder extends BaseViewHolder {
		@Nullable
		@Bind(R.id.catagory_title)
		public TextView catagory_title;

		@Nullable
		@Bind(R.id.avatar_img)
		public ImageView avatar_img;

		@Nullable
		@Bind(R.id.nick_name_tv)
		public TextView nick_name_tv;

		@Nullable
		@Bind(R.id.des_tv)
		public TextView des_tv;

		@Nullable
		@Bind(R.id.divide_line)
		public View divide_line;

		@Nullable
		@Bind(R.id.area_tv)
		public TextView area_tv;

		@Nullable
		@Bind(R.id.patient_age)
		public TextView patient_age;

		// 性别image
		@Nullable
		@Bind(R.id.sex_img)
		public ImageView sex_img;

		// 性别和年龄背景rl
		@Nullable
		@Bind(R.id.gender_ray)
		public RelativeLayout gender_ray;

		@Nullable
		@Bind(R.id.remark_name_tv)
		public TextView remark_name_tv;

	}

	@Override
	protected BaseViewHolder getViewHolder() {
		return new ViewHolder();
	}

	@Override
	protected void fillValues(BaseViewHolder holder, int position) {
		ViewHolder vh = (ViewHolder) holder;
		Friend friend = getItem(position);
		// The first row always shows its letter as a header, because there is no previous row to
		// compare with.
		if (position == 0) {
			vh.catagory_title.setVisibility(View.VISIBLE);
			vh.divide_line.setVisibility(View.VISIBLE);
			vh.catagory_title.setText(friend.getLetter());
		} else {
			// A header shows only where the letter changes. For letters A, A, B, headers appear at
			// rows 0 and 2 and are hidden at row 1. The current friend's letter must be non-null
			// for equals to be called.
			String catalog = this.getItem(position - 1).getLetter();
			String name = friend.getLetter();
			// 比较上条数据的分类与当前数据的分类是否一致，不一致则显示弹出分类标题
			if (name.equals(catalog)) {
				vh.catagory_title.setVisibility(View.GONE);
				vh.divide_line.setVisibility(View.VISIBLE);
			} else {
				vh.catagory_title.setVisibility(View.VISIBLE);
				vh.divide_line.setVisibility(View.VISIBLE);
				vh.catagory_title.setText(friend.getLetter());
			}
		}
		// The avatar URL is built from the user id and head picture file name. An empty result
		// falls back to the default head drawable. Setting an image in both branches keeps a
		// recycled row from showing a stale avatar.
		String userId = friend.getUserId();
		String headPicFileName = friend.getHeadPicFileName();
		String url = StringUtils.getAvatarUrl(userId, headPicFileName);
		if (!TextUtils.isEmpty(url)) {
			ImageLoader.getInstance().displayImage(url, vh.avatar_img);
		} else {
			vh.avatar_img.setImageResource(R.drawable.ic_default_head);
		}

		// Sex 1 gives the male icon and background, and 2 gives the female ones. Both show the
		// badge, while 0 hides it. Any other value leaves the badge as a recycled row last had it.
		if (friend.getSex() == 1) {
			vh.sex_img.setBackgroundResource(R.drawable.male_new);
			vh.gender_ray.setBackgroundResource(R.drawable.corner_male_btn);
			vh.gender_ray.setVisibility(View.VISIBLE);
		} else if (friend.getSex() == 2) {
			vh.sex_img.setBackgroundResource(R.drawable.female_new);
			vh.gender_ray.setBackgroundResource(R.drawable.corner_female_btn);
			vh.gender_ray.setVisibility(View.VISIBLE);
		} else if (friend.getSex() == 0) {
			vh.gender_ray.setVisibility(View.GONE);
		}
		// A missing age clears the text so a reused row does not keep an earlier friend's age.
		if (!TextUtils.isEmpty(friend.getAgeStr())) {
			vh.patient_age.setText(friend.getAgeStr());
		} else {
			vh.patient_age.setText("");
		}

		if (!TextUtils.isEmpty(friend.getArea())) {
			vh.area_tv.setText(friend.getArea());
			vh.area_tv.setVisibility(View.VISIBLE);
		} else {
			vh.area_tv.setVisibility(View.GONE);
		}

		// A non-empty remark is shown after a fixed "Remark" label. Otherwise the view is hidden.
		if (!TextUtils.isEmpty(friend.getRemark())) {
			vh.des_tv.setText("备注: " + friend.getRemark());
			vh.des_tv.setVisibility(View.VISIBLE);
		} else {
			vh.des_tv.setVisibility(View.GONE);
		}

		// When a remark name exists, it becomes the main name and the friend's own name moves to
		// the secondary view. Without one, getShowName is shown and the secondary view is hidden.
		if (!TextUtils.isEmpty(friend.getRemarkName())) {
			vh.nick_name_tv.setText(friend.getRemarkName());
			vh.remark_name_tv.setText(friend.getName());
			vh.remark_name_tv.setVisibility(View.VISIBLE);
		} else {
			vh.nick_name_tv.setText(friend.getShowName());
			vh.remark_name_tv.setVisibility(View.GONE);
		}

	}
}
