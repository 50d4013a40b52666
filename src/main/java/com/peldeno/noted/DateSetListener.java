/*
 * Callback for a picked date; month is zero-based, as DatePickerDialog reports it.
 */
package com.peldeno.noted;

public interface DateSetListener {
    void setDate(int year, int month, int day);
}
