/*
 * Date-picking dialog that opens on today and refuses future days. It formats the chosen date as
 * year-month-day with zero-padded month and day, keeps it for getFechaTest and writes it into a
 * target EditText. The target is set through setCampo, or else looked up in the activity by
 * R.id.fecha_test.
 */
package es.elbelix.android.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

import es.elbelix.android.R;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener  {

    EditText et;
    String fechaTest;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, year, month, day);
        // Setting the maximum date to now keeps future days from being picked.
        dialog.getDatePicker().setMaxDate(new Date().getTime());

        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        System.out.println("Hola");
        String monthWithZero = "";
        // DatePicker months are zero-based, so one is added before padding: month 0 with day 7
        // becomes "-01-07".
        month++;
        if(month < 10) {
            monthWithZero = "0"+month;
        }
        else {
            monthWithZero = Integer.toString(month);
        }
        String dayWithZero = "";
        if(day < 10) {
            dayWithZero = "0"+day;
        }
        else {
            dayWithZero = Integer.toString(day);
        }
        fechaTest = year + "-" + monthWithZero + "-" + dayWithZero;
        // A dialog recreated by the system (a rotation) had no setCampo: the field is the activity's.
        if (et == null) {
            et = getActivity().findViewById(R.id.fecha_test);
        }
        // Guards against neither setCampo nor the activity lookup providing a field.
        if (et != null) {
            et.setText(fechaTest);
        }
    }

    /**
     * Null until the user has confirmed a date.
     */
    public String getFechaTest() {
        return fechaTest;
    }

    public void setCampo(EditText e){
        this.et = e;
    }


}
