/*
 * Builds a dialog that picks a date, an hour and a quarter-hour minute and reports them as a
 * "yyyy-MM-dd HH:mm" string plus separate minute and hour strings. The constructor creates the
 * dialog and keeps the starting hour and minute; show() displays it, sizes the window and then
 * wires the pickers and buttons. hours and minutes are shared by the picker listeners and the
 * confirm button, and they keep the last choice across repeated show() calls.
 */
package com.evdalin.ecuntao.helper;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.util.StringUtils;

import java.util.Calendar;

public class TimeDialog {

	private Button mBtnConfirm;
	private Button mBtnCancel;
	private TimePickerResultListener timeListener;
	private Dialog dia;
	private String date;
	private DatePicker datePicker;
	private Context context;
	private RelativeLayout re_picker;
	private boolean allday;
	
	private NumberPicker hourPicker;
	private NumberPicker minutePicker;
	
	/**
	 * Defaults used when the constructor gets an empty minute or hour; both hold option strings,
	 * not picker indexes.
	 */
	private String minutes="00";
	private String hours="09";
	/**
	 * Minutes can only be picked in 15-minute steps; the index in this array is the minute
	 * picker's value.
	 */
	private String[] minuteOptions ={"00","15","30","45"};
	private String[] hourOptions ={"00","01","02","03","04","05","06","07","08","09","10","11","12",
							"13","14","15","16","17","18","19","20","21","22","23"};

	public TimeDialog(Context cxt, TimePickerResultListener listener,String time,String minute,String hour) {
		context = cxt;
		timeListener = listener;
		date = time;
		dia = new Dialog(context,R.style.CalendarDialog);
		dia.setContentView(R.layout.dialog_time);
		dia.setCancelable(true);
		dia.setCanceledOnTouchOutside(true);
		
		// An empty hour or minute keeps the default, so the dialog opens at 09:00 unless told
		// otherwise.
		if(!StringUtils.isEmpty(hour))
		{
			this.hours = hour;
		}
		
		if(!StringUtils.isEmpty(minute))
		{
			this.minutes = minute;
		}
	}

	public void show() {
		dia.show();
		setDialogPosition();
		findViews();
	}
	
	public void dismiss(){
		if(dia!=null){
			dia.dismiss();
		}
	}
	
	
	private void findViews() {
		Calendar.getInstance();
		datePicker = (DatePicker)dia.findViewById(R.id.picker_date);
		hourPicker = (NumberPicker)dia.findViewById(R.id.picker_hour);
		minutePicker = (NumberPicker)dia.findViewById(R.id.picker_minte);
		re_picker = (RelativeLayout)dia.findViewById(R.id.re_hour);
		
		Log.i("allday", String.valueOf(allday));
	
		hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		hourPicker.setMinValue(0);
		hourPicker.setMaxValue(hourOptions.length - 1);
		hourPicker.setDisplayedValues(hourOptions);
		
		// The hour string is used directly as the picker index, which works because hourOptions[i]
		// is i padded to two digits: "09" gives index 9. A non-numeric hour throws
		// NumberFormatException.
		int inh=Integer.valueOf(hours);
		hourPicker.setValue(inh);
		hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker arg0, int arg1, int select) {
				hours=hourOptions[select];
				// Keeps date in step with the pickers; getMonth is zero-based, so month index 2
				// becomes "03".
				date = String.valueOf(padTwoDigits(datePicker.getYear())) +"-"
						+ padTwoDigits(datePicker.getMonth() + 1) + "-"
						+ padTwoDigits(datePicker.getDayOfMonth())+" "+hours+":"+minutes;
			}
		});
			
		minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		minutePicker.setMinValue(0);
		minutePicker.setMaxValue(minuteOptions.length - 1);
		minutePicker.setDisplayedValues(minuteOptions);
		
		int inm=Integer.valueOf(minutes);
		// Maps minute values to option indexes, for example 30 to 2; any other value matches no
		// case and goes to setValue unchanged.
		switch (inm)
		{
			case 0:
				inm=0;
				break;
			case 15:
				inm=1;
				break;
			case 30:
				inm=2;
				break;
			case 45:
				inm=3;
				break;
		}
		minutePicker.setValue(inm);
		minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker arg0, int arg1, int select) {
				minutes=minuteOptions[select];
				date = String.valueOf(padTwoDigits(datePicker.getYear())) +"-"
						+ padTwoDigits(datePicker.getMonth() + 1) + "-"
						+ padTwoDigits(datePicker.getDayOfMonth())+" "+hours+":"+minutes;
				System.out.println("----------date---------"+date);
			}
		});
		mBtnConfirm = (Button) dia.findViewById(R.id.btn_confirm);
		mBtnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) { // 确定
				dia.dismiss();
				// date is rebuilt from the pickers here, so a change to the date picker alone,
				// which has no listener, is still picked up.
				date = String.valueOf(padTwoDigits(datePicker.getYear())) +"-"
						+ padTwoDigits(datePicker.getMonth() + 1) + "-"
						+ padTwoDigits(datePicker.getDayOfMonth())+" "+hours+":"+minutes;
				timeListener.onTimeResult(dia,date, minutes, hours);
			}
		});

		mBtnCancel = (Button) dia.findViewById(R.id.btn_cancel);
		mBtnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dia.dismiss();
			}

		});
	}

	private void setDialogPosition() {
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();

		WindowManager.LayoutParams lp = dia.getWindow().getAttributes();
		// Stretches the window to the display's full width and sets x to 0 and y to the display
		// height.
		lp.width = display.getWidth();
		lp.x = 0;// 新位置X坐标
		lp.y = display.getHeight();// 新位置Y坐标
		dia.getWindow().setAttributes(lp);
	}

	/**
	 * Adds a leading zero below 10: 3 gives "03", 12 stays "12"; years pass through unchanged.
	 */
	private String padTwoDigits(int num) {
		String num_ = String.valueOf(num);
		if (num < 10)
			num_ = "0" + num_;
		return num_;
	}

	public static interface TimePickerResultListener {
		/**
		 * Receives the dialog, the formatted date and time, and the minute and hour option strings
		 * when confirm is pressed.
		 */
		public void onTimeResult(Dialog dia,String dateTime,String minte,String hour);
	}
}
