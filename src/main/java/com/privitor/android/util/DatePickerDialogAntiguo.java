/*
 * Builds and shows an AlertDialog wrapping a DatePicker, bounded below by a minimum date and
 * opened on a current date, and reports the picked date to a listener when the positive button is
 * pressed. The constructor sets defaults, the setters replace them, and show reads them each time
 * it runs, so the setters must be called before show to take effect. Cancel closes the dialog
 * without calling the listener.
 */
package com.privitor.android.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import es.elbelix.android.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Dialog de selección de fecha
 */
public class DatePickerDialogAntiguo {

	private Context context;
	private OnDateSetListener listener;
	private String title;
	private Calendar minDate;
	private Calendar currDate;

	public interface OnDateSetListener {
		/**
		 * month is zero-based, as returned by DatePicker.getMonth, so March arrives as 2.
		 */
		void onDateSet(DatePicker view, int year, int month, int day);
	}

	public DatePickerDialogAntiguo(Context context, OnDateSetListener listener, String title) {
		this.context = context;
		this.listener = listener;
		this.title = title;

		// Minimo por defecto
		minDate = Calendar.getInstance();
		// The default lower bound is midnight on 1 January 1905; hours, minutes and seconds are
		// set, but milliseconds keep their current value.
		minDate.set(1905, Calendar.JANUARY, 1, 0, 0, 0);

		currDate = Calendar.getInstance();
		Utils.clearCalendarTime(currDate);
	}

	public void show(){

		final View dialogView = LayoutInflater.from(context).inflate(R.layout.datepicker_dialog, null);

		final DatePicker datePicker = dialogView.findViewById(R.id.dialog_date_picker);

		datePicker.setMinDate(minDate.getTimeInMillis());
		int currYear = currDate.get(Calendar.YEAR);
		int currMonth = currDate.get(Calendar.MONTH);
		int currDay = currDate.get(Calendar.DAY_OF_MONTH);

		// Set a global scale, ONLY on API >= 23
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			datePicker.setScaleX(1.15f);
			datePicker.setScaleY(1.15f);
		}

		// The initial selection comes from currDate; passing null registers no change callback, so
		// only the button result is reported.
		datePicker.init(currYear, currMonth, currDay, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setView(dialogView);
		builder.setCancelable(true);

		builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				int day = datePicker.getDayOfMonth();
				int month = datePicker.getMonth();
				int year = datePicker.getYear();
				listener.onDateSet(datePicker, year, month, day);


			}
		});
		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		builder.show();
	}

	/**
	 * 	Set new minDate
	 */
	public void setMinDate(Calendar newMinDate) {
		// Keeps the caller's Calendar itself, so Utils.clearCalendarTime alters the caller's
		// object, and later edits by the caller move the bound.
		this.minDate = newMinDate;
		Utils.clearCalendarTime(newMinDate);
	}

	/**
	 *	Set new currDate
	 */
	public void setCurrDate(Calendar newCurrDate) {
		this.currDate = newCurrDate;
		Utils.clearCalendarTime(newCurrDate);
	}

	/**
	 * 	Set new currDate from string
	 *
	 * @param dateText	An string with the NEW currDate -> using the pattern "dd/MM/yyyy"
	 */
	public void setCurrDate(CharSequence dateText) {
		if (!TextUtils.isEmpty(dateText)) {
			DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
			try {
				Date date = formatter.parse(dateText.toString());
				// Writes into the existing currDate, which may be a Calendar passed to
				// setCurrDate(Calendar); on a parse failure only a warning is logged and the
				// previous date stays.
				currDate.setTimeInMillis(date.getTime());
				Utils.clearCalendarTime(currDate);
			} catch (ParseException e) {
				Log.w("ElbeLix", "Error al parsear la fecha del DatePicker.");
			}
		}
	}
}
