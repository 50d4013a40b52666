package com.peldeno.noted;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.b.o;
import android.text.format.DateFormat;
import android.widget.TimePicker;

public class TimePickerFragment extends o implements TimePickerDialog.OnTimeSetListener {
    TimeSetListener timeSetListener;
    @Override
    public void a(Activity activity) {
        super.a(activity);
        // The host activity must implement TimeSetListener.
        timeSetListener = (TimeSetListener) activity;
    }

    @Override
    public Dialog c(Bundle savedInstanceState) {

        // Needs "hour" and "minute" set, as showTimePicker does. hour is 0-23.
        return new TimePickerDialog(h(), this, g().getInt("hour"), g().getInt("minute"), DateFormat.is24HourFormat(h()));
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
        timeSetListener.setTime(hour, minute);
    }
}
