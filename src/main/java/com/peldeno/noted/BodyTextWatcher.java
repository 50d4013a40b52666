package com.peldeno.noted;

import com.peldeno.noted.model.Note;

/**
 * Stores the body as it is typed, as TitleTextWatcher stores the title.
 */
public class BodyTextWatcher extends TitleTextWatcher {

    public BodyTextWatcher(NoteActivity activity) {
        super(activity);
    }

    @Override
    void store(Note note, String text) {
        note.setBody(text);
    }
}
