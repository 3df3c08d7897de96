/*
 * Drives a pickup-time picker built from three wheels: a day wheel (today or tomorrow), an hour
 * wheel and a two-item half-hour wheel. initDateTimePicker loads the allowed hour windows from
 * SysConfig and places the wheels on the first slot more than an hour after the given h:m. It then
 * clamps that slot into the window for the pick type and attaches scroll listeners. When a scroll
 * ends, the listeners dispatch on pick_type to the correct* methods, which read the live clock and
 * move the wheels back into range, so the wheels are the shared state. getTime and getTimeShow
 * turn wheel positions into a timestamp or display text; with hasSelectTime they instead read five
 * wheels as year-month-day hour:minute.
 */
package com.renvotec.view.wheelview;

import android.view.View;

import com.torlavex.customer.R;
import com.torlavex.customer.utils.SysConfig;
import com.torlavex.customer.utils.SysKeys;

import java.util.Calendar;
import java.util.List;

public class WheelMain {

	/**
	 * Type given to the last initDateTimePicker call; the scroll listeners read it on every scroll
	 * end, so re-initialising with another type changes which corrections run.
	 */
	private int pick_type;

	/**
	 * Normal pickup window, in hours of the day, parsed from SysConfig; type 3 also uses it as the
	 * daytime boundary.
	 */
	private int start_time;

	private int end_time;

	private int night_start_time;

	/**
	 * Only the element at index 1 is ever read, cast to Integer, as the last allowed night hour,
	 * so the list must hold at least two Integer entries.
	 */
	private List night_end_time;

	/**
	 * Window for type 4, used by the initial clamp and by correctHoursTiming and
	 * correctMinuteTiming.
	 */
	private int start_timing_time;

	private int end_timing_time;

	/**
	 * Must be set before initDateTimePicker, which derives the text size from it; left at zero,
	 * the text size is zero.
	 */
	public int screenheight;

	private View view;

	/**
	 * Free hour (0–23) and minute (0–59) wheels, shown and read only when hasSelectTime is true.
	 */
	private WheelView wv_hours;

	private WheelView wv_mins;

	/**
	 * Bound to the layout ids year, month and day; in pickup mode they hold day offset, hour of
	 * day and half-hour slot.
	 */
	private WheelView wv_day_t, wv_hours_t, wv_mins_t;

	/**
	 * Chooses between pickup mode and full date-time mode in initDateTimePicker, getTime and
	 * getTimeShow.
	 */
	private boolean hasSelectTime;

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	/**
	 * Static, so shared by every instance; START_YEAR offsets the day wheel index in hasSelectTime
	 * output, and END_YEAR is read only by its getter here.
	 */
	private static int START_YEAR = 1990, END_YEAR = 2100;

	public static int getSTART_YEAR() {
		return START_YEAR;
	}

	public static void setSTART_YEAR(int sTART_YEAR) {
		START_YEAR = sTART_YEAR;
	}

	public static int getEND_YEAR() {
		return END_YEAR;
	}

	public static void setEND_YEAR(int eND_YEAR) {
		END_YEAR = eND_YEAR;
	}

	/**
	 * Pickup mode: the free hour and minute wheels are hidden.
	 */
	public WheelMain(View view) {
		super();
		this.view = view;
		hasSelectTime = false;
		setView(view);
	}

	public WheelMain(View view, boolean hasSelectTime) {
		super();
		this.view = view;
		this.hasSelectTime = hasSelectTime;
		setView(view);
	}

	/**
	 * Starts from 00:00, so the initial slot is built as if the current time were midnight.
	 */
	public void initDateTimePicker(int year, int month, int day,int type) {
		initDateTimePicker(year, month, day, 0, 0, type);
	}

	/**
	 * A missing or non-numeric config value makes Integer.parseInt throw NumberFormatException,
	 * which aborts initialisation before any wheel is set.
	 */
	private void initConfig() {
		start_time = Integer.parseInt(SysConfig
				.getConfig(SysKeys.EnumSysConfig.APP_USER_PARAM_NORMAL_PICKUP_START_TIME
						.getValue()));
		end_time = Integer.parseInt(SysConfig
				.getConfig(SysKeys.EnumSysConfig.APP_USER_PARAM_NORMAL_PICKUP_END_TIME
						.getValue()));
		night_start_time = Integer.parseInt(SysConfig
				.getConfig(SysKeys.EnumSysConfig.APP_USER_PARAM_NIGHT_PICKUP_START_TIME
						.getValue()));
		night_end_time = SysConfig.getArrayConfig(
				SysKeys.EnumSysConfig.APP_USER_PARAM_NIGHT_PICKUP_END_TIME
						.getValue(), List.class);

		start_timing_time = Integer
				.parseInt(SysConfig
						.getConfig(SysKeys.EnumSysConfig.APP_USER_PARAM_TIMING_PICKUP_START_TIME
								.getValue()));
		end_timing_time = Integer
				.parseInt(SysConfig
						.getConfig(SysKeys.EnumSysConfig.APP_USER_PARAM_TIMING_PICKUP_END_TIME
								.getValue()));

	}
	/**
	 * type: 2 即时, 3 连夜, 4 预约
	 */
	public void initDateTimePicker(int year, int month, int day, int h, int m,
			int type) {
		// Config is reloaded on every call, so the windows follow the current settings; year,
		// month and day are not read.
		initConfig();
        pick_type=type;
		wv_day_t = (WheelView) view.findViewById(R.id.year);
		wv_day_t.setCyclic(false);
		wv_day_t.setLabel("天");
		wv_day_t.setCurrentItem(0);

		wv_hours_t = (WheelView) view.findViewById(R.id.month); //点
		// The hour index equals the hour of day, which is why setCurrentItem(h) selects hour h.
		wv_hours_t.setAdapter(new NumericWheelAdapter(0, 23,NumericWheelAdapter.SECOND_TYPE));
		wv_hours_t.setCyclic(true);
		wv_hours_t.setLabel("点");// 添加文字

		wv_mins_t = (WheelView) view.findViewById(R.id.day); //分 
		wv_mins_t.setCyclic(true);
		// Two items: index 0 means :00 and index 1 means :30, as getTime formats them.
		wv_mins_t.setAdapter(new NumericWheelAdapter(1, 2,NumericWheelAdapter.THIRD_TYPE));
		wv_mins_t.setCyclic(false);
		wv_mins_t.setLabel("分");

		// Clearing first keeps repeated initialisation from stacking duplicate correction
		// listeners.
		wv_day_t.clearScrollingListener();
		wv_hours_t.clearScrollingListener();
		wv_mins_t.clearScrollingListener();
		if (type == 2) {
			wv_day_t.setAdapter(new NumericWheelAdapter(1, 1,NumericWheelAdapter.FIRST_TYPE));
			// Picks the first half-hour slot more than an hour ahead: 14:10 gives 15:30, and 14:45
			// gives 16:00.
			if(m<30){//初始状态
				 wv_hours_t.setCurrentItem(h+1);
				 wv_mins_t.setCurrentItem(1);
			}else{
				 wv_hours_t.setCurrentItem(h+2);
				 wv_mins_t.setCurrentItem(0);
			}
			// Clamps into the window; with start_time 9 and end_time 18, h = 7 gives 9:00 and h =
			// 17 gives 18:00.
			if (h < start_time-1) {
				wv_hours_t.setCurrentItem(start_time);
				wv_mins_t.setCurrentItem(0);
			}
			if (h >= end_time-1) {
				wv_hours_t.setCurrentItem(end_time);
				wv_mins_t.setCurrentItem(0);
			}
		} else if (type == 3) {
			if(h<8){
				wv_day_t.setAdapter(new NumericWheelAdapter(1,1,NumericWheelAdapter.FIRST_TYPE));
			}else{
				wv_day_t.setAdapter(new NumericWheelAdapter(1,1,NumericWheelAdapter.FIRST_TYPE));
			}
			if(m<30){
				 wv_hours_t.setCurrentItem(h+1);
				 wv_mins_t.setCurrentItem(1);
			}else{
				 wv_hours_t.setCurrentItem(h+2);
				 wv_mins_t.setCurrentItem(0);
			}

			// While the next hour is before end_time, the selection moves to end_time:00 today;
			// otherwise, at or past the night limit, it is clamped to the limit hour at :00.
			if (h < end_time-1 && h>=start_time-1) {
				wv_hours_t.setCurrentItem(end_time);
				wv_mins_t.setCurrentItem(0);
				wv_day_t.setCurrentItem(0);
			}else if(h<start_time-1){
				wv_hours_t.setCurrentItem(end_time);
				wv_mins_t.setCurrentItem(0);
				wv_day_t.setCurrentItem(0);
			}else if(h>=(Integer)night_end_time.get(1)){
				wv_hours_t.setCurrentItem((Integer)night_end_time.get(1));
				wv_mins_t.setCurrentItem(0);
				wv_day_t.setCurrentItem(0);
			}
		} else if (type == 4) {
			wv_day_t.setAdapter(new NumericWheelAdapter(1, 1,NumericWheelAdapter.FIRST_TYPE));
			if(m<30){//初始状态
				 wv_hours_t.setCurrentItem(h+1);
				 wv_mins_t.setCurrentItem(1);
			}else{
				 wv_hours_t.setCurrentItem(h+2);
				 wv_mins_t.setCurrentItem(0);
			}
			if (h < start_timing_time-1) {
				wv_hours_t.setCurrentItem(start_timing_time);
				wv_mins_t.setCurrentItem(0);
			}
			if (h >= end_timing_time-1) {
				wv_hours_t.setCurrentItem(end_timing_time);
				wv_mins_t.setCurrentItem(0);
			}
		}

		// Looked up in both modes so they can be hidden when unused.
		wv_hours = (WheelView) view.findViewById(R.id.hour);
		wv_mins = (WheelView) view.findViewById(R.id.min);
		if (hasSelectTime) {
			wv_hours.setVisibility(View.VISIBLE);
			wv_mins.setVisibility(View.VISIBLE);

			wv_hours.setAdapter(new NumericWheelAdapter(0, 23, NumericWheelAdapter.FIRST_TYPE));
			wv_hours.setCyclic(true);
			wv_hours.setLabel("时");// 添加文字
			wv_hours.setCurrentItem(h);

			wv_mins.setAdapter(new NumericWheelAdapter(0, 59, NumericWheelAdapter.FIRST_TYPE));
			wv_mins.setCyclic(true);
			wv_mins.setLabel("分");
			wv_mins.setCurrentItem(m);
		} else {
			wv_hours.setVisibility(View.GONE);
			wv_mins.setVisibility(View.GONE);
		}

		// The corrections run only when a scroll finishes, so a wheel can pass through invalid
		// slots while it moves.
		OnWheelScrollListener wheelScroListener_hours=new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				switch (pick_type) {
				case 2:
					correctHoursUrgent(wheel);
					break;
				case 3:
					correctHoursNight(wheel);
					break;
				case 4:
					correctHoursTiming(wheel);
					break;
				default:
					break;
				}
			}
		};
		OnWheelScrollListener wheelScroListener_mins=new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				switch (pick_type) {
				case 2:
					correctMinuteUrgent(wheel);
					break;
				case 3:
					correctMinuteNight(wheel);
					break;
				case 4:
					correctMinuteTiming(wheel);
					break;
				default:
					break;
				}

			}
		};

		// not registered on the day wheel
		OnWheelScrollListener wheelScroListener_day_t=new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				switch (pick_type) {
				case 3:
					correctDayNight(wheel);
					break;
				default:
					break;
				}

			}
		};

		// Only the hour and half-hour wheels get listeners.
		wv_hours_t.addScrollingListener(wheelScroListener_hours); 
		wv_mins_t.addScrollingListener(wheelScroListener_mins); 

		// Integer division comes first: screenheight 1920 gives 19, then 57 with the extra wheels
		// or 76 without them.
		int textSize;
		if (hasSelectTime) {
			textSize = (screenheight / 100) * 3;
		} else {
			textSize = (screenheight / 100) * 4;
		}
		wv_mins_t.TEXT_SIZE = textSize;
		wv_hours_t.TEXT_SIZE = textSize;
		wv_day_t.TEXT_SIZE = textSize;
		wv_hours.TEXT_SIZE = textSize;
		wv_mins.TEXT_SIZE = textSize;

	}
	//纠正即时
	private void correctHoursUrgent(WheelView wheel) {
		// min_hours is the next full hour. The branches are checked in order: if it equals
		// end_time, only end_time:00 remains; a selection before the window (while still before
		// it) goes to start_time:00; one at or after end_time goes to end_time:00. Otherwise a
		// selection not after min_hours is pulled forward: at 14:20, picking 12 gives 15:30; at
		// 14:40 the hour becomes 16.
		Calendar c = Calendar.getInstance();
		int min_hours = c.get(Calendar.HOUR_OF_DAY) + 1;
		int now_mins = c.get(Calendar.MINUTE);
		if (min_hours==end_time) {
			wv_hours_t.setCurrentItem(end_time,true);
			wv_mins_t.setCurrentItem(0,true);
		} else if (wheel.getCurrentItem() < start_time&&min_hours<start_time) {
			wv_hours_t.setCurrentItem(start_time,true);
			wv_mins_t.setCurrentItem(0,true);
		}else if (wheel.getCurrentItem() >= end_time) {
			wv_hours_t.setCurrentItem(end_time,true);
			wv_mins_t.setCurrentItem(0,true);
		}else if ((wheel.getCurrentItem()-min_hours)<=0) {
			if (now_mins < 30) {
				switch (wv_mins_t.getCurrentItem()) {
				case 0:
					wv_hours_t.setCurrentItem(min_hours,true);
					wv_mins_t.setCurrentItem(1,true);
					break;
				case 1:
					wv_hours_t.setCurrentItem(min_hours,true);
					break;
				}			
			}else{
						wv_hours_t.setCurrentItem(min_hours+1,true);
			}
		}
	}
	//即时 修正分钟
	private void correctMinuteUrgent(WheelView wheel) {
		// At the end hour, :00 is kept. :30 falls outside the window, so the selection drops to
		// (end_time-1):30 unless that slot is too soon. With end_time 18, at 16:40 min_hours is 17
		// and minutes exceed 30, so 18:00 is chosen.
		Calendar c = Calendar.getInstance();
		int min_hours = c.get(Calendar.HOUR_OF_DAY) + 1; //修正时间
		int now_mins = c.get(Calendar.MINUTE);
		if (wv_hours_t.getCurrentItem() == end_time) {
			switch (wv_mins_t.getCurrentItem()) {
			case 0:
				return;
			case 1:
				if(min_hours==end_time-1&&now_mins>30){
					wv_hours_t.setCurrentItem(end_time,true);
					wv_mins_t.setCurrentItem(0);
					return;
				}
				if(min_hours>end_time-1){
					wv_hours_t.setCurrentItem(end_time,true);
					wv_mins_t.setCurrentItem(0);
					return;
				}
				wv_hours_t.setCurrentItem(end_time-1,true);
				return;
			}
		}

		// Before half past, :00 of the next hour is too soon: at 14:20, choosing 15:00 moves the
		// hour to 16.
		if (wv_hours_t.getCurrentItem() - min_hours <= 0) {
			if (now_mins < 30) {
				switch (wv_mins_t.getCurrentItem()) {
				case 0:
					wv_hours_t.setCurrentItem(wv_hours_t.getCurrentItem() + 1,true);
					break;
				}
			}
		}
	}
	//定时
	private void correctHoursTiming(WheelView wheel) {
		// Same ordered clamping as correctHoursUrgent, using the type 4 window.
		Calendar c = Calendar.getInstance();
		int min_hours = c.get(Calendar.HOUR_OF_DAY) + 1;
		int now_mins = c.get(Calendar.MINUTE);
		if (min_hours==end_timing_time) {
			wv_hours_t.setCurrentItem(end_timing_time,true);
			wv_mins_t.setCurrentItem(0,true);
		} else if (wheel.getCurrentItem() < start_timing_time&&min_hours<start_timing_time) {
			wv_hours_t.setCurrentItem(start_timing_time,true);
			wv_mins_t.setCurrentItem(0,true);
		}else if (wheel.getCurrentItem() >= end_timing_time) {
			wv_hours_t.setCurrentItem(end_timing_time,true);
			wv_mins_t.setCurrentItem(0,true);
		}else if ((wheel.getCurrentItem()-min_hours)<=0) {
			if (now_mins < 30) {
				switch (wv_mins_t.getCurrentItem()) {
				case 0:
					wv_hours_t.setCurrentItem(min_hours,true);
					wv_mins_t.setCurrentItem(1,true);
					break;
				case 1:
					wv_hours_t.setCurrentItem(min_hours,true);
					break;
				}			
			}else{
						wv_hours_t.setCurrentItem(min_hours+1,true);
			}
		}
	
	}
	//分钟修正
	private void correctMinuteTiming(WheelView wheel) {
		// Same rules as correctMinuteUrgent, using end_timing_time.
		Calendar c = Calendar.getInstance();
		int min_hours = c.get(Calendar.HOUR_OF_DAY) + 1; //修正时间
		int now_mins = c.get(Calendar.MINUTE);
		if (wv_hours_t.getCurrentItem() == end_timing_time) {
			switch (wv_mins_t.getCurrentItem()) {
			case 0:
				return;
			case 1:
				if(min_hours==end_timing_time-1&&now_mins>30){
					wv_hours_t.setCurrentItem(end_timing_time,true);
					wv_mins_t.setCurrentItem(0);
					return;
				}
				if(min_hours>end_timing_time-1){
					wv_hours_t.setCurrentItem(end_timing_time,true);
					wv_mins_t.setCurrentItem(0);
					return;
				}
				wv_hours_t.setCurrentItem(end_timing_time-1,true);
				return;
			}
		}

		if (wv_hours_t.getCurrentItem() - min_hours <= 0) {
			if (now_mins < 30) {
				switch (wv_mins_t.getCurrentItem()) {
				case 0:
					wv_hours_t.setCurrentItem(wv_hours_t.getCurrentItem() + 1,true);
					break;
				}
			}
		}
	
	}
	/**
	 * min_hours wraps 24 to 0. Each break inside a clamp leaves the switch, which skips the
	 * lead-time pull-forward below.
	 */
	private void correctHoursNight(WheelView wheel) {
		Calendar c = Calendar.getInstance();

		int min_hours = c.get(Calendar.HOUR_OF_DAY) + 1;
		if(min_hours>23) min_hours=0;
		int now_mins = c.get(Calendar.MINUTE);
		int select_h=wheel.getCurrentItem();
		switch (wv_day_t.getCurrentItem()) {
		case 0:
			// Daytime or early morning: a selection before night_start_time jumps to it, and one
			// at or past the night limit is clamped to the limit at :00.
			if (min_hours < end_time&&min_hours>=start_time){ //过晚过早修正
				if(select_h<night_start_time){
					wv_hours_t.setCurrentItem(night_start_time,true);
					break;
				}
				if(select_h>=(Integer)night_end_time.get(1)){
					wv_hours_t.setCurrentItem((Integer)night_end_time.get(1),true);
					wv_mins_t.setCurrentItem(0,true);
					break;
				}
			}
			else if(min_hours<start_time){
				if(select_h<night_start_time){
					wv_hours_t.setCurrentItem(night_start_time,true);
					break;
				}
				if(select_h>=(Integer)night_end_time.get(1)){
					wv_hours_t.setCurrentItem((Integer)night_end_time.get(1),true);
					wv_mins_t.setCurrentItem(0,true);
					break;
				}
			}
			else if(min_hours>end_time&&select_h>=(Integer)night_end_time.get(1)){
				wv_hours_t.setCurrentItem((Integer)night_end_time.get(1),true);
				wv_mins_t.setCurrentItem(0,true);
				break;
			}
		// Reached when no clamp fired; a selection not after the next hour becomes min_hours:30
		// before half past, otherwise min_hours+1.
		if((wheel.getCurrentItem()-min_hours)<=0){
			if (now_mins < 30) {
				wv_hours_t.setCurrentItem(min_hours,true);
				wv_mins_t.setCurrentItem(1,true);
			}else 
				wv_hours_t.setCurrentItem(min_hours+1,true);
		}
		break;
		// Tomorrow: hour 9 is the cap, so any selection at or after 9 resets to 9:00; earlier
		// hours get the lead-time check only while min_hours is below 9.
		case 1:
			if(min_hours<9){
				if(select_h<9){
					if((wheel.getCurrentItem()-min_hours)<=0){
						if (now_mins < 30) {
							wv_hours_t.setCurrentItem(min_hours,true);
							wv_mins_t.setCurrentItem(1,true);
						}else 
							wv_hours_t.setCurrentItem(min_hours+1,true);
					}
				}else {
					wv_hours_t.setCurrentItem(9,true);
					wv_mins_t.setCurrentItem(0,true);
				}

			}else if(min_hours<18){
				if(select_h>=9){
					wv_hours_t.setCurrentItem(9,true);
					wv_mins_t.setCurrentItem(0,true); 

				}
			}else if(min_hours>=18){
				if(select_h>=9){
					wv_hours_t.setCurrentItem(9,true);
					wv_mins_t.setCurrentItem(0,true);
				}
			}
			break;
		}    
	} 
	/**
	 * Same shape as correctMinuteUrgent, with the night limit as the end hour for today.
	 */
	private void correctMinuteNight(WheelView wheel) {
		Calendar c = Calendar.getInstance();
		int min_hours = c.get(Calendar.HOUR_OF_DAY) + 1;//修正时间
		int now_mins = c.get(Calendar.MINUTE);
		if (min_hours>23) {
			min_hours=0;
		}
		switch (wv_day_t.getCurrentItem()) {
		case 0:
			if (wv_hours_t.getCurrentItem() == (Integer) night_end_time.get(1)) {
				switch (wv_mins_t.getCurrentItem()) {
				case 0:
					return;
				case 1:
					if(min_hours==(Integer) night_end_time.get(1)-1&&now_mins>30){
						wv_hours_t.setCurrentItem((Integer) night_end_time.get(1),true);
						wv_mins_t.setCurrentItem(0);
						return;
					}
					if(min_hours>(Integer) night_end_time.get(1)-1){
						wv_hours_t.setCurrentItem((Integer) night_end_time.get(1),true);
						wv_mins_t.setCurrentItem(0);
						return;
					}
					wv_hours_t.setCurrentItem((Integer) night_end_time.get(1)-1,true);
					return;
				}
			}

			if (wv_hours_t.getCurrentItem() - min_hours <= 0) {
				if (now_mins < 30) {
					switch (wv_mins_t.getCurrentItem()) {
					case 0:
						wv_hours_t.setCurrentItem(wv_hours_t.getCurrentItem() + 1,true);
					}
				}
			}
			break;
		case 1:
			// Tomorrow at hour 9, :30 lies past the cap, so the selection moves back to 8:30.
			if(wv_hours_t.getCurrentItem()==9){
				switch (wv_mins_t.getCurrentItem()) {
				case 0:
					return;
				case 1:
					wv_hours_t.setCurrentItem(8,true);
					return;
				}
			}

			if (min_hours <= 9) {
				if (wv_hours_t.getCurrentItem() - min_hours <= 0) {
					if (now_mins < 30) {
						switch (wv_mins_t.getCurrentItem()) {
						case 0:
							wv_hours_t.setCurrentItem(wv_hours_t.getCurrentItem() + 1,true);
							break;
						}
					}
				}
			}
			break;}
	}

	/**
	 * min_hours is not wrapped here, so it can reach 24. At that point the day wheel is forced to
	 * index 1 before the switch reads it.
	 */
	private void correctDayNight(WheelView wheel) {
		Calendar c = Calendar.getInstance();
		int min_hours = c.get(Calendar.HOUR_OF_DAY)+1;
		int now_mins = c.get(Calendar.MINUTE);
		int select_h=wv_hours_t.getCurrentItem();
		if(min_hours>23){
			wheel.setCurrentItem(1);
		}
		switch (wheel.getCurrentItem()) {
		case 0:
			// Today with the next hour between 9 and 18 inclusive: a selection before 18 moves to
			// 18:00.
			if(min_hours<=18){//自动修正
				if(min_hours>=9&&select_h<18){
					wv_hours_t.setCurrentItem(18,true);
					wv_mins_t.setCurrentItem(0,true);
				}
			}else{
				// At 23:xx the last slot today is 23:30; from half past on, the day wheel moves to
				// tomorrow.
				if(min_hours==23){
					if(now_mins<30){
						wv_hours_t.setCurrentItem(23,true);
						wv_mins_t.setCurrentItem(1,true);
						break;
					}else{
						wheel.setCurrentItem(1);

					}
				}
			
				if(wv_hours_t.getCurrentItem()-min_hours<=0){
					if (now_mins < 30) {
						switch (wv_mins_t.getCurrentItem()) {
						case 0:
							wv_hours_t.setCurrentItem(wv_hours_t.getCurrentItem() + 1,true);
							break;
						}
					}
				}
			}
			break;
		case 1:
			// On tomorrow, a selection at or after 9 resets to 0:00 unless min_hours is 24, where
			// the lead-time rule applies.
			if(select_h>=9){
				if(min_hours==24){
					if(wheel.getCurrentItem()-min_hours<=0){
						if (now_mins < 30) {
							wv_hours_t.setCurrentItem(min_hours,true);
							wv_mins_t.setCurrentItem(1,true);
						}else{
							wv_hours_t.setCurrentItem(min_hours+1,true);
						}
					}
					
				
				}else{
					wv_hours_t.setCurrentItem(0,true);
					wv_mins_t.setCurrentItem(0,true);
				}
			}
			break;
		default:
			break;
		}
		
	}
	/**
	 * Calendar handles the day, month and year rollover, since the tomorrow branch uses add rather
	 * than incrementing fields.
	 */
	public String getTime() {
		StringBuffer sb = new StringBuffer();
		Calendar c = Calendar.getInstance();
		int mins_item = wv_mins_t.getCurrentItem();
		int day_item = wv_day_t.getCurrentItem();
		int month_i = c.get(Calendar.MONTH) + 1;
		int day_i = c.get(Calendar.DAY_OF_MONTH);
		int hour_i = wv_hours_t.getCurrentItem();
		String month_s;
		String day_s;
		String hour_s;
		if (month_i < 10) {
			month_s="0" + month_i;
		} else {
			month_s=""+month_i;
		}
		if (day_i < 10) {
			day_s="0" + day_i;
		} else {
			day_s=""+day_i;
		}
		if (hour_i < 10) {
			hour_s="0" + hour_i;
		} else {
			hour_s=""+hour_i;
		}
		// Today: zero-padded "yyyy-MM-dd HH:mm:00". Slot 0 appends 0 and "0" to give 00, and slot
		// 1 gives 1 + 29 = 30; hour 9 prints as 09.
		if (!hasSelectTime) {
			if (day_item == 0) {
				if (mins_item == 0) {
					sb.append((c.get(Calendar.YEAR)))
							.append("-")
							.append(month_s)
							.append("-")
							.append(day_s)
							.append(" ")
							.append(hour_s)
							.append(":")
							.append(wv_mins_t.getCurrentItem() + "0")
							.append(":").append("00");
				} else {
					sb.append((c.get(Calendar.YEAR)))
							.append("-")
							.append(month_s)
							.append("-")
							.append(day_s)
							.append(" ")
							.append(hour_s)
							.append(":")
							.append(wv_mins_t.getCurrentItem() + 29)
							.append(":").append("00");
				}
			} else {
				c.add(Calendar.DAY_OF_MONTH,1);
				month_i = c.get(Calendar.MONTH) + 1;
				day_i = c.get(Calendar.DAY_OF_MONTH);
				hour_i = wv_hours_t.getCurrentItem();
				String s = "";
				if (month_i < 10) {
					s = "0" + month_i;
				} else {
					s += month_i;
				}
				if (day_i < 10) {
					s = "0" + day_i;
				} else {
					s += day_i;
				}
				if (hour_i < 10) {
					s = "0" + hour_i;
				} else {
					s += hour_i;
				}
					// Tomorrow: month, day and hour are appended without padding, so hour 2 at
					// slot 0 gives "2:00:00".
					if (mins_item == 0) {
						sb.append((c.get(Calendar.YEAR)))
						.append("-")
						.append(c.get(Calendar.MONTH) + 1)
						.append("-")
						.append(c.get(Calendar.DAY_OF_MONTH))
						.append(" ")
						.append(wv_hours_t.getCurrentItem())
						.append(":")
						.append(wv_mins_t.getCurrentItem() + "0")
						.append(":").append("00");
					} else {
						sb.append((c.get(Calendar.YEAR)))
						.append("-")
						.append(c.get(Calendar.MONTH) + 1)
						.append("-")
						.append(c.get(Calendar.DAY_OF_MONTH) )
						.append(" ")
						.append(wv_hours_t.getCurrentItem())
						.append(":")
						.append(wv_mins_t.getCurrentItem() + 29)
						.append(":").append("00");
					}
			}
		} else {
			// Full mode reads the wheels as year offset, zero-based month and zero-based day, and
			// appends them unpadded with no seconds.
			sb.append(wv_day_t.getCurrentItem() + START_YEAR)
					.append("-")
					.append(wv_hours_t.getCurrentItem() + 1)
					.append("-")
					.append(wv_mins_t.getCurrentItem() + 1)
					.append(" ")
					.append(wv_hours.getCurrentItem())
					.append(":")
					.append(wv_mins.getCurrentItem());
		}
		return sb.toString();
	}

	/**
	 * Returns "-1" for a slot outside the service hours, "" for a slot too soon, or the display
	 * text; type must be non-null because equals is called on it.
	 */
	public String getTimeShow(String type) {

		StringBuffer sb = new StringBuffer();
		Calendar c = Calendar.getInstance();
		int h = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);


		if (!hasSelectTime) {
			int hour_item = wv_hours_t.getCurrentItem();
			int day_item = wv_day_t.getCurrentItem();
			int mins_item = wv_mins_t.getCurrentItem();
			int i_minute;
			if (mins_item == 0) {
				i_minute = 0;
			} else {
				i_minute = 30;
			}
			// Type "3" today rejects hours 10 to 17. Tomorrow it rejects hours past 9 and prefixes
			// a literal 0 to the hour, which fits only single-digit hours.
			if (type.equals("3")) {
				if (day_item == 0) {
					if (hour_item < 18 && hour_item > 9) {
						return "-1";
					}					
					// Lead time: at 14:20, 15:00 returns "" because 20 > 0, while 15:30 passes.
					if (h + 1 > hour_item) {
						return "";
					}
					if (h + 1 == hour_item && minute > i_minute) {
						return "";
					}
				} else {
					if (hour_item > 9) {
						return "-1";
					}	
					if (mins_item == 0) {
						sb.append("明天凌晨 0" + wv_hours_t.getCurrentItem()).append(":")
								.append(wv_mins_t.getCurrentItem()).append(0);
					} else {
						sb.append("明天凌晨 0" + wv_hours_t.getCurrentItem()).append(":")
								.append(wv_mins_t.getCurrentItem() + 29);
					}
					return sb.toString();
				}

			} else if (type.equals("2")) { //即时
				// Type "2" allows 9:00 through 18:00 only, so 18:30 returns "-1"; types other than
				// "2" and "3" skip all checks.
				if (hour_item > 18||hour_item<9) {
					return "-1";
				}
				if (hour_item == 18 && i_minute > 0 ) {
					return "-1";
				}
				
				if (h + 1 > hour_item) {
					return "";
				}
				if (h + 1 == hour_item && minute > i_minute) {
					return "";
				}

			}

			// Formats as hour:minute with the hour unpadded, so hour 9 at slot 1 gives "9:30".
			if (mins_item == 0) {
				sb.append(wv_hours_t.getCurrentItem()).append(":")
						.append(wv_mins_t.getCurrentItem()).append(0);
			} else {
				sb.append(wv_hours_t.getCurrentItem()).append(":")
						.append(wv_mins_t.getCurrentItem() + 29);
			}
		} else {
			sb.append(wv_day_t.getCurrentItem() + START_YEAR)
					.append("-")
					.append(wv_hours_t.getCurrentItem() + 1)
					.append("-")
					.append(wv_mins_t.getCurrentItem() + 1)
					.append(" ")
					.append(wv_hours.getCurrentItem())
					.append(":")
					.append(wv_mins.getCurrentItem());
		}
		return sb.toString();
	}
	
}
