package com.example.insai.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.example.insai.utils.T;

/**
 * A page indicator: one short line per page, the current page's line longer and coloured.
 */
public class BottomLineLayout extends LinearLayout {

	private int currentWidth;
	private int otherWidth;

	public BottomLineLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	/** count lines; the current page's is currentWidth dp long, the others otherWidth dp. */
	public void initViews(int count, int currentWidth, int otherWidth) {
		this.currentWidth = T.dip2px(getContext(), currentWidth);
		this.otherWidth = T.dip2px(getContext(), otherWidth);
		removeAllViews();
		int margin = T.dip2px(getContext(), 3);
		for (int i = 0; i < count; i++) {
			LayoutParams params = new LayoutParams(this.otherWidth, T.dip2px(getContext(), 3));
			params.setMargins(margin, 0, margin, 0);
			addView(new View(getContext()), params);
		}
		changePosition(0);
	}

	public void changePosition(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			View line = getChildAt(i);
			line.getLayoutParams().width = i == position ? currentWidth : otherWidth;
			line.setBackgroundColor(i == position ? Color.parseColor("#19d9bc") : Color.parseColor("#cccccc"));
			line.requestLayout();
		}
	}
}
