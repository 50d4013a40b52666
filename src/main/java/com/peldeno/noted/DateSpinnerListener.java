package com.peldeno.noted;

import android.view.View;
import android.widget.AdapterView;

/**
 * An entry picked in date_picker_spinner opens the date picker.
 * MySpinner passes a null parent and view.
 */
public class DateSpinnerListener implements AdapterView.OnItemSelectedListener {
    private final NoteActivity activity;

    public DateSpinnerListener(NoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.showDatePicker();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
