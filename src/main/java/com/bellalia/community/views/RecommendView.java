/*
 * Builds a vertical list of recommendation rows from scratch on every setData call. Each non-null
 * item becomes an inflated 48dp row showing a type label and a title, and thin separator lines
 * divide the rows. Tapping a row passes its id to the OnItemClickListener. The type label's
 * background comes from a map keyed by the item's top-type code.
 */
package com.bellalia.community.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.community.R;
import com.bellalia.community.model.results.RecomendResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendView extends LinearLayout {
	private List<RecomendResult.DataBean> datas;
	private OnItemClickListener listener;
	private Map<Integer,Drawable> types;
	public RecommendView(Context context) {
		this(context, null);
	}

	public RecommendView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public RecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOrientation(VERTICAL);
		// The map holds three codes; any other top type looks up null and gets no label
		// background.
		types = new HashMap<Integer, Drawable>();
		types.put(203, getResources().getDrawable(R.drawable.item_recommend_bg_elite));
		types.put(202, getResources().getDrawable(R.drawable.item_recommend_bg_hot));
		types.put(201, getResources().getDrawable(R.drawable.item_recommend_bg_activities));
	}
	
	public void setData(List<RecomendResult.DataBean> datas){
		this.datas = datas;
		reset();
	}
	
	/**
	 * A null or empty list hides the view. Otherwise there is a leading separator plus one row and
	 * one separator per non-null item, so n items give 2n+1 children. A list holding only nulls
	 * leaves one visible separator.
	 */
	private void reset(){
		removeAllViews();
		if(datas == null || datas.isEmpty()){
			this.setVisibility(View.GONE);
			return;
		}
		addView(createSeperatorView());
		setVisibility(View.VISIBLE);
		for (final RecomendResult.DataBean data : datas) {
			if(data != null){
				addView(createChildView(data));
				addView(createSeperatorView());
			}
		}
	}

	private View createSeperatorView() {
		View line = new View(getContext());
		line.setBackgroundColor(getResources().getColor(R.color.gray_d6d6d6));
		// The separator is half a dp, rounded: (int)(2*0.5+0.5)=1 px at density 2, and
		// (int)(3*0.5+0.5)=2 px at density 3.
		line.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) (getResources().getDisplayMetrics().density*0.5+0.5)));
		return line;
	}

	private View createChildView(RecomendResult.DataBean data) {
		View rootView = View.inflate(getContext(), R.layout.item_recomend, null);
		final TextView ivType = (TextView) rootView.findViewById(R.id.iv_type);
		ivType.setText(data.getTopTypeName());
		ivType.setBackgroundDrawable(types.get(data.getTopType()));
		TextView tvTopname = (TextView) rootView.findViewById(R.id.tv_topname);
		tvTopname.setText(data.getTitle());
		// The id is fixed when the row is built, but listener is read at click time, so a listener
		// set after setData still receives taps.
		final String id = data.getId();
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.onClick(v, id);
				}
			}
		});
		// Each row is 48dp, rounded: at density 3 that is (int)(144+0.5)=144 px.
		rootView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) (getResources().getDisplayMetrics().density*48+0.5f)));
		return rootView;
	}

	public OnItemClickListener getListener() {
		return listener;
	}

	public void setListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public interface OnItemClickListener {
		void onClick(View v, String id);
	}
}
