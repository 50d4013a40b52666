/*
 * Shows the system time picker, seeded from the fragment's "hour" and "minute" arguments, in 12-
 * or 24-hour style per the device setting. The chosen time goes to the host activity through the
 * TimeSetListener cast made in onAttach, so attaching must come before any time is set.
 */
package com.peldeno.noted;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.TimePicker;

public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
    TimeSetListener timeSetListener;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement TimeSetListener.
        timeSetListener = (TimeSetListener) activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Needs "hour" and "minute" set, as showTimePicker does. hour is 0-23.
        return new TimePickerDialog(getActivity(), this, getArguments().getInt("hour"), getArguments().getInt("minute"), DateFormat.is24HourFormat(getActivity()));
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
        timeSetListener.setTime(hour, minute);
    }
}
