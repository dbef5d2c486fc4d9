/*
 * Lists friends in letter groups, with a letter header over the first row of each group and, when
 * built for group creation, a radio button showing whether the friend is chosen. A header appears
 * where a row's letter differs from the previous row's, so the data set must already be ordered by
 * letter. getPositionForSection turns a letter from a side index into a list position, offset by
 * one for the list header.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.circle.CircleFriender;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/*
 * 好友列表（按字母分组），建群时可勾选
 */
public class CircleFriendsAdapter extends BaseAdapter<CircleFriender> implements SectionIndexer {

	/**
	 * 已选中的医生id
	 */
	private List<String> hashset;

	/**
	 * Set only by the two-argument constructor; while it is false, no row shows a radio button.
	 */
	private boolean isCreateGroup;

	/**
	 * 来源
	 */
	private String from;

	public CircleFriendsAdapter(Context context) {
		super(context);
	}

	public CircleFriendsAdapter(Context context, boolean isCreateGroup) {
		super(context);
		this.isCreateGroup = isCreateGroup;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder holder;
		if (null == view) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.circle_friends_select_item, null);
			holder.catalog = (TextView) view.findViewById(R.id.catalog);
			holder.view_line = view.findViewById(R.id.view_line);
			holder.img = (ImageView) view.findViewById(R.id.img);
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.btn_radio = (RadioButton) view.findViewById(R.id.btn_radio);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		CircleFriender bean = dataSet.get(position);
		String letter = getLetter(bean);
		// Example: letters A, A, B give headers on rows 0 and 2 only; a null letter counts as "#",
		// so such rows share one group.
		if (position == 0 || !letter.equals(getLetter(dataSet.get(position - 1)))) {
			holder.catalog.setVisibility(View.VISIBLE);
			holder.view_line.setVisibility(View.VISIBLE);
			holder.catalog.setText(letter);
		} else {
			holder.catalog.setVisibility(View.GONE);
			holder.view_line.setVisibility(View.GONE);
		}
		holder.title.setText(bean.getName());
		ImageLoader.getInstance().displayImage(bean.getHeadPicFileName(), holder.img, CommonUitls.getHeadOptions());

		// The radio shows only for group creation and not when from is "singleSelect"; a friend
		// marked as already existing is shown disabled, so it cannot be toggled.
		if (isCreateGroup && !"singleSelect".equals(from)) {
			holder.btn_radio.setVisibility(View.VISIBLE);
			holder.btn_radio.setChecked(null != hashset && hashset.contains(bean.getUserId()));
			holder.btn_radio.setEnabled(!bean.isExits());
		} else {
			holder.btn_radio.setVisibility(View.GONE);
		}
		return view;
	}

	private String getLetter(CircleFriender bean) {
		return bean.getLetter() == null ? "#" : bean.getLetter();
	}

	class ViewHolder {
		TextView catalog, title;
		View view_line;
		ImageView img;
		RadioButton btn_radio;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * 字母对应的第一行（列表带一个头部，所以加一）
	 */
	@Override
	public int getPositionForSection(int sectionIndex) {
		// '!' maps to the top of the list; otherwise the first row whose upper-cased letter starts
		// with that character wins. For example, 'C' first found at data row 3 returns 4, and no
		// match returns -1.
		if (sectionIndex == '!') {
			return 0;
		}
		for (int i = 0; i < getCount(); i++) {
			String letter = getLetter(dataSet.get(i));
			if (letter.length() > 0 && letter.toUpperCase().charAt(0) == sectionIndex) {
				return i + 1;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	public List<String> getHashset() {
		return hashset;
	}

	public void setHashset(List<String> hashset) {
		this.hashset = hashset;
	}

	public void setFrom(String from) {
		this.from = from;
	}
}
