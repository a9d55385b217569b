/*
 * Draws a month as a seven-column grid whose adapter reads the shared days list and the marks and
 * dayBgs maps. showCalendar rebuilds days for one month and notifies the adapter and the listener;
 * the mark setters change the maps and notify the adapter; a horizontal fling calls showCalendar
 * for the neighbouring month. Marks are keyed by full date and kept across month changes, so they
 * show again when their month returns.
 */
package com.example.insai.signdate;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.insai.R;
import com.example.insai.ui.MyGridView;
import com.example.insai.utils.T;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A month calendar: a row of weekday names (Sunday first), then one cell per day. Marked days
 * ("yyyy-MM-dd") show the mark's drawable (calendar_bg_tag for mark 0), today's number is drawn in
 * COLOR_TX_THIS_DAY. A swipe to the left shows the next month, to the right the previous one.
 */
public class SignCalendar extends MyGridView {

	/**
	 * Public and not final, so callers can change today's number colour; the change shows on the
	 * next getView.
	 */
	public static int COLOR_TX_THIS_DAY = Color.parseColor("#FF0033");
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	private int year;
	private int month;
	/** "yyyy-MM-dd" of each cell after the weekday row; null for the blanks before the 1st. */
	private final List<String> days = new ArrayList<String>();
	/**
	 * marks and dayBgs are separate maps keyed by date; when a date is in both, the mark wins
	 * because getView applies it second.
	 */
	private final Map<String, Integer> marks = new HashMap<String, Integer>();
	private final Map<String, Integer> dayBgs = new HashMap<String, Integer>();
	private OnCalendarDateChangedListener listener;
	private final GestureDetector gestures;
	private final BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			// The seven weekday cells come first, so day cells are offset by WEEK.length in
			// getItem and getView.
			return WEEK.length + days.size();
		}

		@Override
		public Object getItem(int position) {
			return position < WEEK.length ? WEEK[position] : days.get(position - WEEK.length);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells keep their old background, tag and colour, so each is reset before
			// the cell is filled.
			TextView cell = convertView == null ? new TextView(getContext()) : (TextView) convertView;
			cell.setGravity(Gravity.CENTER);
			cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					T.dip2px(getContext(), 40)));
			cell.setBackgroundResource(0);
			cell.setTag(null);
			if (position < WEEK.length) {
				cell.setText(WEEK[position]);
				cell.setTextColor(Color.GRAY);
				return cell;
			}
			String date = days.get(position - WEEK.length);
			// Day number from the "dd" part, parsed to drop the leading zero, e.g. "2017-04-05"
			// shows 5.
			cell.setText(date == null ? "" : String.valueOf(Integer.parseInt(date.substring(8))));
			cell.setTag(date);
			cell.setTextColor(Color.parseColor("#333333"));
			if (date == null) {
				return cell;
			}
			if (dayBgs.containsKey(date)) {
				cell.setBackgroundResource(dayBgs.get(date));
			}
			if (marks.containsKey(date)) {
				int mark = marks.get(date);
				// A mark of 0 stands for the calendar's own calendar_bg_tag; any other value is
				// used as a drawable id.
				cell.setBackgroundResource(mark != 0 ? mark : R.drawable.calendar_bg_tag);
			}
			// Today is recomputed for each cell, so a calendar left open past midnight highlights
			// the new day on its next redraw.
			if (date.equals(format(Calendar.getInstance()))) {
				cell.setTextColor(COLOR_TX_THIS_DAY);
			}
			return cell;
		}
	};

	public SignCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumColumns(WEEK.length);
		setSelector(new ColorDrawable(Color.TRANSPARENT));
		// onDown returns true so the detector keeps receiving the gesture and can report the
		// fling.
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Only flings that are mostly horizontal and at least 40dp long change month; e1
				// can be null when the down event was not seen.
				if (e1 == null || Math.abs(velocityX) < Math.abs(velocityY)) {
					return false;
				}
				float dx = e2.getX() - e1.getX();
				if (Math.abs(dx) < T.dip2px(getContext(), 40)) {
					return false;
				}
				// A left swipe (dx negative) goes forward; month 13 or 0 is rolled into the next
				// or previous year by showCalendar.
				showCalendar(year, dx < 0 ? month + 1 : month - 1);
				return true;
			}
		});
		Calendar today = Calendar.getInstance();
		// Calendar months are 0-based while showCalendar takes 1 to 12. The listener is still null
		// here, so it is not told of this first month.
		showCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
		setAdapter(adapter);
	}

	public int getCalendarYear() {
		return year;
	}

	/** The month shown, 1 to 12. */
	public int getCalendarMonth() {
		return month;
	}

	/** Shows the month (1 to 12; 0 and 13 roll over into the year before or after). */
	public void showCalendar(int year, int month) {
		Calendar c = Calendar.getInstance();
		// clear drops the current time so only the date set below matters; Calendar is lenient, so
		// month -1 or 12 rolls into the adjacent year.
		c.clear();
		c.set(year, month - 1, 1);
		this.year = c.get(Calendar.YEAR);
		this.month = c.get(Calendar.MONTH) + 1;
		days.clear();
		// DAY_OF_WEEK is 1 for Sunday, so there is one blank per weekday before the 1st, e.g. a
		// month starting on Wednesday (4) gets three blanks.
		for (int i = 1; i < c.get(Calendar.DAY_OF_WEEK); i++) {
			days.add(null);
		}
		// getActualMaximum gives 28 to 31, leap Februaries included.
		int count = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int d = 1; d <= count; d++) {
			c.set(Calendar.DAY_OF_MONTH, d);
			days.add(format(c));
		}
		adapter.notifyDataSetChanged();
		if (listener != null) {
			listener.onCalendarDateChanged(this.year, this.month);
		}
	}

	/** Gives the day ("yyyy-MM-dd") the drawable as its background. */
	public void setCalendarDayBgColor(String date, int drawableRes) {
		// Kept until the same date is set again; removeAllMarks leaves these backgrounds in place.
		dayBgs.put(date, drawableRes);
		adapter.notifyDataSetChanged();
	}

	/** Marks the days ("yyyy-MM-dd") with the drawable id (0: the calendar's own mark). */
	public void addMarks(List<String> dates, int id) {
		// A date marked again takes the new id; dates must not be null.
		for (String date : dates) {
			marks.put(date, id);
		}
		adapter.notifyDataSetChanged();
	}

	public void removeAllMarks() {
		marks.clear();
		adapter.notifyDataSetChanged();
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The detector sees each event first, then the grid's own handling runs, so taps and
		// scrolling keep working alongside the fling.
		boolean flung = gestures.onTouchEvent(ev);
		return super.onTouchEvent(ev) || flung;
	}

	private static String format(Calendar c) {
		// Locale.US keeps the digits ASCII, so these keys match "yyyy-MM-dd" strings from other
		// code whatever the phone's language.
		return String.format(Locale.US, "%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
				c.get(Calendar.DAY_OF_MONTH));
	}

	public interface OnCalendarDateChangedListener {
		void onCalendarDateChanged(int year, int month);
	}
}
