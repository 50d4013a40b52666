package com.peldeno.noted;

/**
 * Receives the picked time. hour runs 0-23, like Calendar.HOUR_OF_DAY.
 */
public interface TimeSetListener {
    void setTime(int hour, int minute);
}
