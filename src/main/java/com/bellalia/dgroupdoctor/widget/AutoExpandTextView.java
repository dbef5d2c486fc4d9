package com.bellalia.dgroupdoctor.widget;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * 文字被省略时显示展开按钮，展开后显示收起按钮的TextView。
 */
public class AutoExpandTextView extends TextView
{

	private int lines;
	/**
	 * True while the text is expanded; it stops the pre-draw check from re-hiding the text and
	 * re-showing the expand view on every frame.
	 */
	private boolean isUsed = false;
	private View expandView;
	private View hideView;

	public AutoExpandTextView(Context context)
	{
		super(context);
		init();
	}

	public AutoExpandTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public AutoExpandTextView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init();
	}

	public void init()
	{
		// The END ellipsis is what makes getEllipsisCount() on the last line non-zero when the
		// text is cut.
		setEllipsize(TextUtils.TruncateAt.END);
		ViewTreeObserver vto = getViewTreeObserver();
		// 每次绘制前判断文字是否被省略
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
		{
			@Override
			public boolean onPreDraw()
			{
				if (!isUsed)
				{
					weatherShowExpandView();
				}
				// Returning true lets the frame draw.
				return true;
			}
		});

	}

	public void weatherShowExpandView()
	{
		Layout l = getLayout();
		if (l != null)
		{
			int lines = l.getLineCount();
			if (lines > 0)
			{
				// With END ellipsizing, any cut shows up on the last visible line, so only that
				// line is checked.
				if (l.getEllipsisCount(lines - 1) > 0)
				{
					if (expandView != null)
					{
						expandView.setVisibility(View.VISIBLE);
					}

					if (hideView != null)
					{
						hideView.setVisibility(View.GONE);
					}
				}
				else
				{
					if (expandView != null)
					{
						expandView.setVisibility(View.GONE);
					}
					if (hideView != null)
					{
						hideView.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	public void showExpandText()
	{
		// Saves the collapsed line count so hideExpandText() can restore it.
		lines = this.getLineCount();
		this.setMaxLines(Integer.MAX_VALUE);
		if (expandView != null)
		{
			expandView.setVisibility(View.GONE);
		}
		if (hideView != null)
		{
			hideView.setVisibility(View.VISIBLE);
		}
		isUsed = true;
	}

	public void hideExpandText()
	{
		// setLines fixes both the minimum and the maximum, so the view returns to the height it
		// had before expanding.
		setLines(lines);
		isUsed = false;
	}

	public View getExpandView()
	{
		return expandView;
	}

	/**
	 * expandView must not be null, since a click listener is attached to it at once. The same
	 * applies to setHideView.
	 */
	public void setExpandView(View expandView)
	{
		this.expandView = expandView;
		this.expandView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showExpandText();
			}
		});
	}

	public View getHideView()
	{
		return hideView;
	}

	public void setHideView(View hideView)
	{
		this.hideView = hideView;
		this.hideView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				hideExpandText();
			}
		});
	}
}
