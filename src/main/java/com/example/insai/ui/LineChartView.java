/*
 * Draws up to seven integer values as a white line chart: a dot per value joined by segments, a
 * fixed horizontal rule, and a text label under each column. setWidthHeight must be called first
 * to fill the column positions and vertical reference. setTemperature and setTime swap in the
 * value and label lists and request a redraw. Both lists can hold at most seven entries, since
 * only seven x positions exist.
 */
package com.example.insai.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LineChartView extends View {

	private Paint mLinePaint;
	private Paint mLinePaint2;
	private Paint mTextPaint;
	private Paint mTimePaint;
	private Paint mPointPaint;
	/**
	 * Column centres, filled by setWidthHeight; they stay zero until it runs.
	 */
	private int[] x= new int[7];
	private float radius= 4.0F;
	private List<Integer> lowTem;
	private List<String> timeWeak;
	private int width,height;
	private Context c;
	private int h;


	public LineChartView(Context context) {
		super(context);
		c = context;
		init();
	}

	public LineChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		c = context;
		init();
	}

	private void init() {
		lowTem = new ArrayList<Integer>();
		timeWeak = new ArrayList<String>();
		mPointPaint = new Paint();
		mPointPaint.setAntiAlias(true);
		mPointPaint.setColor(0xFFFFFFFF);

		mLinePaint2 = new Paint();
		mLinePaint2.setColor(0xFFFFFFFF);
		mLinePaint2.setAntiAlias(true);
		mLinePaint2.setStrokeWidth(2.0f);
		mLinePaint2.setStyle(Paint.Style.FILL);

		mLinePaint = new Paint();
		mLinePaint.setColor(0xFFFFFFFF);
		mLinePaint.setAntiAlias(true);
		mLinePaint.setStrokeWidth(2.0f);
		mLinePaint.setStyle(Paint.Style.FILL);

		mTextPaint = new Paint();
		mTextPaint.setAntiAlias(true);
		mTextPaint.setColor(0xFFFFFFFF);
		mTextPaint.setTextSize(25.0f);
		mTextPaint.setTextAlign(Paint.Align.CENTER);

		mTimePaint = new Paint();
		mTimePaint.setAntiAlias(true);
		mTimePaint.setColor(0xFFFFFFFF);
		mTimePaint.setTextSize(20.0f);
		mTimePaint.setTextAlign(Paint.Align.CENTER);
	}



	public void setWidthHeight(int w, int h){
		// Odd thirteenths of the width, with the last at 12/13; width 1300 gives 100, 300, 500,
		// 700, 900, 1100, 1200.
		x[0] = w/13;
		x[1] = w*3/13;
		x[2] = w*5/13;
		x[3] = w*7/13;
		x[4] = w*9/13;
		x[5] = w*11/13;
		x[6] = w*12/13;
		this.h = h;
	}

	/**
	 * width sets the length of the horizontal rule drawn in onDraw.
	 */
	public void setTemperature(List<Integer> lowTem,int width, int height){
		this.lowTem = lowTem;
		this.width = width;
		this.height = height;
		postInvalidate();
	}

	public void setTime(List<String> timeWeak){
		this.timeWeak = timeWeak;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int temspace = 12;
		float space = 0;

        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float fontHeight = fontMetrics.bottom - fontMetrics.top;
		// Half the stored height is the zero line; each value moves its point up 12 pixels per
		// unit, so with h 400, value 5 lands at y 140.
		int h = this.h / 2;
        int h4 = (int) (h + fontHeight);
        int lowY = h4;
		for (int i = 0; i < lowTem.size(); i++) {
			space = -lowTem.get(i) * temspace;
			if(i != lowTem.size() - 1){
				float space1 = -lowTem.get(i+1) * temspace;
				canvas.drawLine(x[i], h+ space, x[i+1], h+ space1, mLinePaint2);
			}
			canvas.drawCircle(x[i], h+ space, radius, mPointPaint);
            // Labels go on the lowest baseline found, two font heights under the lowest point and
            // never above one font height under the zero line.
            if (lowY < (int) (h4 + space + fontHeight)) {
                lowY = (int) (h4 + space + fontHeight);
            }
		}
		// 画水平线
		canvas.drawLine(20, 150, width - 20, 150, mLinePaint);

		for (int i = 0; i < timeWeak.size(); i +=1) {
			// Labels share the value columns, so label i sits under point i.
			canvas.drawText(timeWeak.get(i), x[i], lowY, mTimePaint);
		}
	}
}
