/*
 * Writes each finished edit of a text field into NoteActivity's current note inside a realm
 * transaction. It then resets the edit time, refreshes its label and saves.
 */
package com.peldeno.noted;

import android.text.Editable;
import android.text.TextWatcher;

import com.peldeno.noted.model.Note;

/**
 * Stores the title as it is typed, the way NoteActivity stores a colour.
 */
public class TitleTextWatcher implements TextWatcher {
    private final NoteActivity activity;

    public TitleTextWatcher(NoteActivity activity) {
        this.activity = activity;
    }

    /**
     * BodyTextWatcher overrides this to write the body instead.
     */
    void store(Note note, String text) {
        note.setTitle(text);
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        activity.realm.beginTransaction();
        // The write runs between begin and commit, so the commit persists it.
        store(activity.note, text.toString());
        activity.realm.commitTransaction();
        activity.resetEditTime();
        activity.updateLastEditedText();
        activity.saveNote();
    }
}
