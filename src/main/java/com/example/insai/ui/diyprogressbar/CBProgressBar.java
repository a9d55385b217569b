/*
 * Draws a rounded track, then a fill over it whose width is progress percent of the view's width.
 * updateProgress clamps the target, then sets progress at once or starts step, which reposts
 * itself on the view's queue until progress equals target.
 */
package com.example.insai.ui.diyprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal progress bar from 0 to 100. With a render rate above 0 the bar moves there one
 * percent every renderRate milliseconds; with 0 it jumps.
 */
public class CBProgressBar extends View {

	private int progress;
	private int target;
	private int renderRate;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	/**
	 * One unit per run: from 20 to 70 at rate 10 takes 50 steps, about 500 ms.
	 */
	private final Runnable step = new Runnable() {
		@Override
		public void run() {
			if (progress != target) {
				progress += progress < target ? 1 : -1;
				invalidate();
				postDelayed(this, renderRate);
			}
		}
	};

	public CBProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRenderRate(int renderRate) {
		this.renderRate = renderRate;
	}

	public void updateProgress(int progress) {
		// Clamped to 0..100: 150 becomes 100, -5 becomes 0.
		target = Math.max(0, Math.min(100, progress));
		// Stops a running chain so only one runs; the new walk continues from the current
		// progress.
		removeCallbacks(step);
		if (renderRate <= 0) {
			this.progress = target;
			invalidate();
		} else {
			post(step);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Half the height as corner radius gives both ends semicircles.
		float radius = getHeight() / 2f;
		rect.set(0, 0, getWidth(), getHeight());
		paint.setColor(Color.parseColor("#dddddd"));
		canvas.drawRoundRect(rect, radius, radius, paint);
		rect.right = getWidth() * progress / 100f;
		paint.setColor(Color.parseColor("#19d9bc"));
		canvas.drawRoundRect(rect, radius, radius, paint);
	}
}
