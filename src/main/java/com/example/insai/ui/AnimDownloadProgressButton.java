package com.example.insai.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A button that can show a progress: in state 0 (normal) it is a plain button with its text, in
 * state 1 (downloading) its background fills from the left as the progress (0 to 100) grows.
 */
public class AnimDownloadProgressButton extends TextView {

	private static final int COLOR = Color.parseColor("#2db7f5");
	private static final int COLOR_LIGHT = Color.parseColor("#d6effc");
	private int state;
	private float progress;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public AnimDownloadProgressButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setState(0);
	}

	public void setState(int state) {
		this.state = state;
		setTextColor(state == 1 ? Color.parseColor("#333333") : Color.WHITE);
		invalidate();
	}

	public void setProgress(float progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	/** Sets the progress and shows it after the text, e.g. "下载中45%". */
	public void setProgressText(String text, float progress) {
		setProgress(progress);
		setText(text + (int) this.progress + "%");
	}

	public void setCurrentText(CharSequence text) {
		setText(text);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = getHeight() / 2f;
		rect.set(0, 0, getWidth(), getHeight());
		paint.setColor(state == 1 ? COLOR_LIGHT : COLOR);
		canvas.drawRoundRect(rect, radius, radius, paint);
		if (state == 1) {
			rect.right = getWidth() * progress / 100f;
			paint.setColor(COLOR);
			canvas.drawRoundRect(rect, radius, radius, paint);
		}
		super.onDraw(canvas);
	}
}
