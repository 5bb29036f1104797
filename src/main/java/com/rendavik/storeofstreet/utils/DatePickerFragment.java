package com.rendavik.storeofstreet.utils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Date picker opened on today; the picked date goes to the callback given by getPickDate (month
 * 0-based, as DatePicker gives it).
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
	private Date callback;

	public interface Date {
		void getDate(int year, int month, int day);
	}

	public void getPickDate(Date callback) {
		this.callback = callback;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Calendar.MONTH is 0-based, as DatePickerDialog expects, so the month passes through
		// unchanged in both directions.
		Calendar c = Calendar.getInstance();
		return new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR),
				c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// If getPickDate was never called, the picked date is silently dropped.
		if (callback != null) {
			callback.getDate(year, month, day);
		}
	}
}
