/*
 * Shows a DatePickerDialog seeded from its arguments and hands the picked date to the host
 * activity, which must implement DateSetListener.
 */
package com.peldeno.noted;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    DateSetListener dateSetListener;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails as soon as the fragment attaches to a host that does not implement
            // DateSetListener, rather than at the first picked date.
            dateSetListener= (DateSetListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnArticleSelectedListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Needs Integer arguments under "year", "month" and "day", as showDatePicker supplies
        // them; month is zero-based.
        return new DatePickerDialog(getActivity(), this,(int)getArguments().get("year"),(int)getArguments().get("month"),(int)getArguments().get("day"));
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        dateSetListener.setDate(year,month,day);
    }
}
