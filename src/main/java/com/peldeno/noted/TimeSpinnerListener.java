package com.peldeno.noted;

import android.view.View;
import android.widget.AdapterView;

/**
 * An entry picked in time_picker_spinner opens the time picker.
 * MySpinner passes a null parent and view.
 */
public class TimeSpinnerListener implements AdapterView.OnItemSelectedListener {
    private final NoteActivity activity;

    public TimeSpinnerListener(NoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.showTimePicker();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
