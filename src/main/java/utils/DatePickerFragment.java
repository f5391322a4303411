/*
 * A screen creates this fragment with arguments and shows it. onCreateDialog reads the start date,
 * builds a DatePickerDialog whose pick goes straight to the hosting activity, and can cap the
 * latest date at the current time.
 */
package utils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A date picker that reports the pick to its activity, which must be a
 * DatePickerDialog.OnDateSetListener. Arguments: "DATE", the date to start on as month-day-year
 * (today when absent), and "DATE_RESTRICTION": "DATE_RESTRICTION_MAX" allows no date after today.
 */
public class DatePickerFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws when the fragment was created without a bundle, so callers must
        // always set one.
        Bundle arguments = requireArguments();
        Calendar calendar = Calendar.getInstance();
        String date = arguments.getString("DATE");
        if (date != null) {
            try {
                // M-d-yyyy also reads zero-padded text, so both month-day-year forms parse, and
                // Locale.US keeps parsing the same whatever the device language.
                calendar.setTime(new SimpleDateFormat("M-d-yyyy", Locale.US).parse(date));
            } catch (ParseException e) {
                // not a date: start on today
            }
        }
        // Calendar months are zero-based, as DatePickerDialog expects, so no adjustment is needed.
        // The cast throws ClassCastException when the host activity does not implement the
        // listener.
        DatePickerDialog dialog = new DatePickerDialog(requireActivity(),
                (DatePickerDialog.OnDateSetListener) requireActivity(),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if ("DATE_RESTRICTION_MAX".equals(arguments.getString("DATE_RESTRICTION"))) {
            // The maximum is the current moment, so today stays selectable and tomorrow does not.
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
        return dialog;
    }
}
