/*
 * Wraps an Android DatePicker in an AlertDialog and reports the chosen date to an
 * OnDateSetListener only when the positive button is pressed. The constructor sets a lower bound
 * of 1 January 1905 and today as the starting date. The setters replace these values. show() reads
 * them each time it builds a new dialog, so the setters must be called before show() to take
 * effect.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickerDialog {

	private Context context;
	private OnDateSetListener listener;
	/**
	 * Lower bound passed to the picker on each show(); the picker rejects earlier dates.
	 */
	private Calendar minDate;
	/**
	 * Date the picker opens on; setCurrDate(CharSequence) changes this object in place.
	 */
	private Calendar currDate;
	private String title;

    public DatePickerDialog(Context context, OnDateSetListener listener, String title) {
        super();

        this.context = context;
        this.listener = listener;
        this.title = title;

        minDate = Calendar.getInstance();
        minDate.set(1905, 0, 1, 0, 0, 0);

        currDate = Calendar.getInstance();
        Utils.clearCalendarTime(currDate);
    }

    public void show() {

        View element = LayoutInflater.from(context).inflate(R.layout.datepicker_dialog, null);
        final DatePicker datePicker = element.findViewById(R.id.dialog_date_picker);
        // Applied before init() so that the starting date is checked against the bound.
        datePicker.setMinDate(minDate.getTimeInMillis());

        int year = currDate.get(Calendar.YEAR);
        int monthOfYear = currDate.get(Calendar.MONTH);
        int dayOfMonth = currDate.get(Calendar.DATE);

        // The picker is drawn 15% larger only on API 23 (M) and above; older versions keep the
        // default size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            datePicker.setScaleX((float) 1.15);
            datePicker.setScaleY((float) 1.15);
        }
        // The null listener means no callback fires while the user scrolls; the date is only read
        // when the positive button is pressed.
        datePicker.init(year, monthOfYear, dayOfMonth, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setView(element);
        builder.setCancelable(true);
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Values are read at click time, so the month is 0 to 11, as the listener contract
                // states; for example, March arrives as 2.
                int dayOfMonth = datePicker.getDayOfMonth();
                int monthOfYear = datePicker.getMonth();
                int year = datePicker.getYear();
                listener.onDateSet(datePicker, year, monthOfYear, dayOfMonth);
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling only closes the dialog and never calls the listener.
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * @param minDate
     *            the minDate to set
     */
    public void setMinDate(Calendar minDate) {
        // Keeps the caller's Calendar reference, not a copy, so later changes by the caller also
        // affect the next show().
        this.minDate = minDate;
        // Asegurar una hora fija
        Utils.clearCalendarTime(this.minDate);
    }

    /**
     * @param currDate
     *            the currDate to set
     */
    public void setCurrDate(Calendar currDate) {
        this.currDate = currDate;
        // Asegurar una hora fija
        Utils.clearCalendarTime(this.currDate);
    }

    /**
     * Parses text in the form day/month/year, such as "05/03/2020" for 5 March 2020, with the
     * default locale and time zone.
     */
    public void setCurrDate(CharSequence fecha) {
    	// A null or empty value leaves the current date unchanged.
    	if ( !TextUtils.isEmpty(fecha) ) {
    		// Parsear fecha usando el patron esperado
        	try {
        		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        		Date date = sdf.parse(fecha.toString());
    			// Writes into the existing Calendar, which may be the object given to
    			// setCurrDate(Calendar).
    			currDate.setTimeInMillis(date.getTime());
    			// Asegurar una hora fija
    			Utils.clearCalendarTime(currDate);
    		} catch (ParseException e) {
    			// On a parse failure the previous date is kept and only a warning is logged.
    			Log.w("ElbeLix", "Error al parsear la fecha del DatePicker.");
    		}
    	}
    }

    /**
	 * Funcion callback para el dialogo de selección de fecha.
	 *
	 */
	public interface OnDateSetListener {
		/**
		 * Funcion llamada cuando se produce un cambio de fecha.
		 *
		 * @param view vista asociada al listener
		 * @param year anyo seleccionado
		 * @param month mes seleccionado, devuelto entre 0 y 11
		 * @param dayOfMonth dia del mes seleccionado, devuelto normalmente
		 */
		void onDateSet(DatePicker view, int year, int month, int dayOfMonth);
	}
}
