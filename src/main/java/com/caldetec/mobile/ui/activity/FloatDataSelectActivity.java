/*
 * Presents a full-screen picker of three wheels for year, month and day, starts it on the date
 * passed in the "timeDataStr" extra (or today), and returns the chosen parts to the caller.
 * onCreate reads the date, initViews binds the views and click handling, and initWheels fills the
 * year, month and day lists, attaches listeners and moves each wheel to the parsed date. The lists
 * years, months and days are shared state: wheel positions index into them, and getSelectedDate
 * and the OK handler read values back by those positions. Month and day entries are always
 * two-digit strings, so lookups must pad their input the same way.
 */
package com.caldetec.mobile.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldetec.mobile.R;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.util.DateUtils;
import com.caldetec.mobile.widget.TimeView;
import com.caldetec.mobile.widget.WheelTextAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FloatDataSelectActivity extends Activity implements View.OnClickListener {

	private LinearLayout topLayout, dateContent;
	private TextView cancelView;
	TextView titleView;
	private Button okButton;

	TimeView yearWheel;
	TimeView monthWheel, dayWheel;

	/**
	 * The three lists hold the wheel contents as strings; months and days are zero-padded ("01" to
	 * "12"), so every index lookup compares padded text.
	 */
	List<String> years = new ArrayList<>(), months = new ArrayList<>(), days = new ArrayList<>();
	boolean wheelScrolling = false;
	/**
	 * Day of month last read from the wheels or from the incoming date; setupWheel uses it to keep
	 * the same day when the day list is rebuilt.
	 */
	private int selectedDay;
	private String selectedDate = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_data);
		// Stretches the window to fill the screen in both directions, whatever size the layout
		// asks for.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		try {
			selectedDate = getIntent().getStringExtra("timeDataStr");
		} catch (Exception e) {}
		// A missing or empty extra falls back to today's date from DateUtils, so initWheels always
		// has a string to parse.
		if (TextUtils.isEmpty(selectedDate)) {
			selectedDate = DateUtils.today();
		}
		initViews();
		initWheels();
	}

	private void initViews() {
		topLayout = (LinearLayout) findViewById(R.id.layout_data_top);
		dateContent = (LinearLayout) findViewById(R.id.lin_dialog_date_content);
		titleView = (TextView) findViewById(R.id.tv_data_select_title);
		cancelView = (TextView) findViewById(R.id.tv_data_select_cancel);
		yearWheel = (TimeView) findViewById(R.id.vsas_year);
		monthWheel = (TimeView) findViewById(R.id.vsas_month);
		dayWheel = (TimeView) findViewById(R.id.vsas_day);
		okButton = (Button) findViewById(R.id.btn_data_select_ok);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		// Sets the date area to the full screen width in pixels, measured from the default
		// display.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dateContent.setLayoutParams(layoutParams);

		topLayout.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	/**
	 * Linear search returning the position of an exact match; an empty list, null input or no
	 * match all give 0, which selects the first entry.
	 */
	private int indexOfYear(String year) {
		int count = years.size();
		if (count == 0 || year == null) return 0;
		for (int i = 0; i < count; i++) {
			if (year.equals(years.get(i))) {
				return i;
			}
		}
		return 0;
	}

	private int indexOfMonth(String month) {
		int count = months.size();
		if (count == 0 || month == null) return 0;
		for (int i = 0; i < count; i++) {
			if (month.equals(months.get(i))) {
				return i;
			}
		}
		return 0;
	}

	private int indexOfDay(String day) {
		int count = days.size();
		if (count == 0 || day == null) return 0;
		// Pads single digits so "5" matches the list entry "05"; two-digit input is compared as
		// is.
		if (day.length() == 1) {
			day = "0" + day;
		}
		for (int i = 0; i < count; i++) {
			if (day.equals(days.get(i))) {
				return i;
			}
		}
		return 0;
	}

	private void initWheels() {
		Calendar c = Calendar.getInstance();
		// Years run from 60 before the current year through 24 after it, 85 entries in all; a year
		// outside that range lands on index 0.
		int start = c.get(Calendar.YEAR) - 60;
		for (int i = start; i < c.get(Calendar.YEAR) + 25; i++) {
			years.add(i + "");
		}
		WheelTextAdapter adapter = new WheelTextAdapter(this, years);
		yearWheel.setViewAdapter(adapter);

		for (int m = 1; m <= 12; m++) {
			if (m < 10) {
				months.add("0" + m);
			} else {
				months.add(m + "");
			}
		}
		WheelTextAdapter monthAdapter = new WheelTextAdapter(this, months);
		monthWheel.setViewAdapter(monthAdapter);

		int tmpYear = Integer.parseInt(years.get(yearWheel.getCurrentItem()));
		int tmpMonth = Integer.parseInt(months.get(monthWheel.getCurrentItem()));
		// The first day list is sized from whatever year and month the wheels show at this point,
		// before the incoming date is applied.
		days.addAll(getDays(tmpYear, tmpMonth));
		WheelTextAdapter dayAdapter = new WheelTextAdapter(this, days);

		dayWheel.setViewAdapter(dayAdapter);

		yearWheel.addChangingListener(new YearChangeListener(this));
		yearWheel.addScrollingListener(new YearScrollListener(this));
		monthWheel.addChangingListener(new MonthChangeListener(this));
		monthWheel.addScrollingListener(new MonthScrollListener(this));
		dayWheel.addChangingListener(new DateChangeListener(this));

		if (selectedDate != null && !"".equals(selectedDate)) {
			// Accepts dash-separated or dot-separated dates; anything that doesn't split into
			// exactly three parts leaves the wheels where they are.
			String[] vs = selectedDate.split("-");
			if (vs == null || vs.length < 3) {
				vs = selectedDate.split("\\.");
			}
			if (vs != null && vs.length == 3) {
				int year = indexOfYear(vs[0]);
				int month = indexOfMonth(vs[1]);
				int day = indexOfDay(vs[2]);

				yearWheel.setCurrentItem(year);
				monthWheel.setCurrentItem(month);
				dayWheel.setCurrentItem(day);
				// The day part must be numeric here, as it is parsed with Integer.parseInt.
				selectedDay = Integer.parseInt(vs[2]);
				titleView.setText(vs[0] + "年" + vs[1] + "月" + vs[2] + "日");

				// Fresh adapters are built after the positions are set so each one receives the
				// current index through setCurrentIndex.
				WheelTextAdapter yeAdapter = new WheelTextAdapter(this, years);
				yeAdapter.setCurrentIndex(yearWheel.getCurrentItem());
				yearWheel.setViewAdapter(yeAdapter);

				WheelTextAdapter moAdapter = new WheelTextAdapter(this, months);
				moAdapter.setCurrentIndex(monthWheel.getCurrentItem());
				monthWheel.setViewAdapter(moAdapter);

				WheelTextAdapter daAdapter = new WheelTextAdapter(this, days);
				daAdapter.setCurrentIndex(dayWheel.getCurrentItem());
				dayWheel.setViewAdapter(daAdapter);
			}
		}
	}

	/**
	 * Rebuilds timeView's adapter over listData and restores the remembered day. The index is
	 * looked up in the days field, not in listData, so days must already hold the new values. The
	 * title is then refreshed from the wheels, which also updates selectedDay.
	 */
	void setupWheel(TimeView timeView, List<String> listData) {
		WheelTextAdapter adapter = new WheelTextAdapter(this, listData);
		int day = indexOfDay("" + selectedDay);
		ApiClient.log("ysl", "选择的天是：" + selectedDay + "|index:" + day);
		// The selected day is missing from the new list, fall back to the previous day
		if (day <= 0 && selectedDay != 1) {
			day = indexOfDay("" + (selectedDay - 1));
		}
		adapter.setCurrentIndex(day);
		timeView.setViewAdapter(adapter);
		timeView.setCurrentItem(day);
		titleView.setText(getSelectedDate());
	}

	public static List<String> getDays(int year, int month) {
		int count = getDaysInMonth(year, month);
		List<String> list = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			if (i + 1 < 10) {
				list.add("0" + (i + 1));
			} else {
				list.add("" + (i + 1));
			}
		}
		return list;
	}

	public static int getDaysInMonth(int year, int month) {
		// Finds the month length by going to the 1st and rolling the day back by one; roll wraps
		// within the month without changing month or year. For year 2024, month 2: Calendar month
		// index 1, day 1 rolled to 29, so 29 is returned.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month - 1);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.roll(Calendar.DAY_OF_MONTH, -1);
		return cal.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Reads all three wheels and, as a side effect, stores the day in selectedDay, so calling it
	 * after a rebuild keeps setupWheel's remembered day current.
	 */
	final String getSelectedDate() {
		String year = years.get(yearWheel.getCurrentItem());
		String month = months.get(monthWheel.getCurrentItem());
		String day = days.get(dayWheel.getCurrentItem());
		selectedDay = Integer.parseInt(day);
		return year + "年" + month + "月" + day + "日";
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// Tapping the area above the picker or the cancel text closes it without calling
			// setResult, so the caller receives RESULT_CANCELED.
			case R.id.layout_data_top:
				this.finish();
				break;
			case R.id.tv_data_select_cancel:
				this.finish();
				break;
			case R.id.btn_data_select_ok:
				// Returns the three parts as separate string extras, with month and day
				// zero-padded, e.g. "2024", "02", "09".
				Intent intent = new Intent();
				intent.putExtra("year", years.get(yearWheel.getCurrentItem()));
				intent.putExtra("month", months.get(monthWheel.getCurrentItem()));
				intent.putExtra("day", days.get(dayWheel.getCurrentItem()));
				setResult(RESULT_OK, intent);
				this.finish();
				break;
		}
	}

}
