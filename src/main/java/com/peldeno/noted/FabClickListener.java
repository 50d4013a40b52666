package com.peldeno.noted;

import android.content.Intent;
import android.view.View;

/**
 * The add button: opens NoteActivity without extras, so that it makes a new note.
 */
public class FabClickListener implements View.OnClickListener {
    private final MainActivity activity;

    public FabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // MainActivity.onActivityResult reads request code 1.
        activity.startActivityForResult(new Intent(activity, NoteActivity.class), 1);
    }
}
