/*
 * A Spinner that keeps its item-selected listener for itself instead of handing it to the base
 * class, and calls it from setSelection with a null parent and view and id 0.
 */
package com.peldeno.noted;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.Spinner;

public class MySpinner extends Spinner {
    /**
     * The base Spinner never receives this listener, so selection reports come only from the
     * setSelection override.
     */
    AdapterView.OnItemSelectedListener onItemSelectedListener;

    public MySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener=onItemSelectedListener;
    }

    // Notify the listener directly, so that selecting the same item again is reported too
    @Override
    public void setSelection(int position) {
        super.setSelection(position);

        if(position==getSelectedItemPosition())
            onItemSelectedListener.onItemSelected(null,null,position,0);
    }
}
