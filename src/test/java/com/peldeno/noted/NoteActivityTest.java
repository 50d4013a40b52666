/*
 * Robolectric tests of the note editor opened from the list: editing and leaving with Up, deleting
 * a note together with its reminder, recolouring through the colour dialog, and surviving
 * recreation. They reuse MainActivityTest's helpers to open and return, and check that the stored
 * note and the views agree.
 */
package com.peldeno.noted;

import static com.peldeno.noted.MainActivityTest.act;
import static com.peldeno.noted.MainActivityTest.card;
import static com.peldeno.noted.MainActivityTest.list;
import static com.peldeno.noted.MainActivityTest.open;
import static com.peldeno.noted.MainActivityTest.returnTo;
import static com.peldeno.noted.MainActivityTest.start;
import static com.peldeno.noted.MainActivityTest.stored;
import static com.peldeno.noted.MainActivityTest.text;
import static com.peldeno.noted.MainActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.peldeno.noted.model.Note;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoteActivityTest {

    /**
     * Works only when the background is a ColorDrawable; any other drawable fails the cast.
     */
    static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /**
     * circle indexes the colour circles in the dialog; these tests use 0 for white and 1 for
     * purple.
     */
    static void pickColour(NoteActivity note, int circle) {
        act(note, R.id.action_color);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((ViewGroup) ((ViewGroup) dialog.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0)).getChildAt(circle).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Opening the first card shows its stored title, body and last-edited time. The expected label
     * is rebuilt from the stored value with an English "MMM d" date and a 12-hour time.
     */
    @Test
    public void aTappedCardOpensItsNoteAndUpStoresTheEditsBackToTheList() throws Exception {
        ActivityController<MainActivity> main = start();
        ActivityController<NoteActivity> editor = open(main, card(main, 0));
        assertEquals(2, shadowOf(main.get()).peekNextStartedActivityForResult().requestCode);
        NoteActivity note = editor.get();
        assertEquals("Welcome To Noted", text(note.getWindow().getDecorView(), R.id.titleEditText));
        Note welcome = stored().get(0);
        assertEquals(welcome.getBody(), text(note.getWindow().getDecorView(), R.id.body_edit_text));
        java.util.Date edited = NoteActivity.dateTimeFormat.parse(welcome.getLastEdited());
        assertEquals(note.getString(R.string.display_last_edited,
                        new SimpleDateFormat("MMM d", Locale.ENGLISH).format(edited),
                        new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(edited)),
                text(note.getWindow().getDecorView(), R.id.last_edited));
        // A note without a reminder shows the set control and hides the container of the delete
        // control.
        assertEquals(View.VISIBLE, note.findViewById(R.id.set_reminder).getVisibility());
        assertEquals(View.GONE, ((View) note.findViewById(R.id.delete_reminder).getParent()).getVisibility());

        type(note, R.id.body_edit_text, "Edited body");
        assertEquals("Edited body", welcome.getBody());
        // Up finishes with RESULT_OK and the note's position, 0 here, so the list can redraw that
        // card with the new body.
        shadowOf(note).clickMenuItem(android.R.id.home);
        assertEquals(Activity.RESULT_OK, shadowOf(note).getResultCode());
        assertEquals(0, shadowOf(note).getResultIntent().getIntExtra("note position", -1));
        returnTo(main, editor);
        assertEquals("Edited body", text(card(main, 0), R.id.note_body));
    }

    /**
     * set_reminder is clicked first, so the note has a reminder whose cancellation can be checked.
     */
    @Test
    public void deleteRemovesTheNoteCancelsItsReminderAndDropsItsCard() {
        ActivityController<MainActivity> main = start();
        ActivityController<NoteActivity> editor = open(main, card(main, 0));
        NoteActivity note = editor.get();
        note.findViewById(R.id.set_reminder).performClick();
        int uniqId = stored().get(0).getUniqId();

        act(note, R.id.action_delete);
        assertEquals("Note Deleted", ShadowToast.getTextOfLatestToast());
        // Deleting asks a service to drop the reminder, passing the note's uniqID, the same id its
        // alarm and notification use.
        Intent cancel = shadowOf(note).getNextStartedService();
        assertEquals("DeleteReminder", cancel.getStringExtra("ReminderREQUEST"));
        assertEquals(uniqId, cancel.getIntExtra("NoteID", 0));
        // A deleted note finishes with RESULT_CANCELED and still reports position 0. After the
        // return, both the store and the list are empty.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(note).getResultCode());
        assertEquals(0, shadowOf(note).getResultIntent().getIntExtra("note position", -1));
        assertTrue(note.isFinishing());
        returnTo(main, editor);
        assertTrue(stored().isEmpty());
        assertEquals(0, list(main.get()).getChildCount());
    }

    /**
     * Circle 1 stores the name "myPurple" and tints the toolbar and window purple and the status
     * bar a darker purple. The card takes the colour after the return.
     */
    @Test
    public void aColourCircleRecoloursTheNoteAndItsCardAndWhiteBringsTheDefaultsBack() {
        ActivityController<MainActivity> main = start();
        ActivityController<NoteActivity> editor = open(main, card(main, 0));
        NoteActivity note = editor.get();
        int purple = note.getColor(R.color.myPurple);
        pickColour(note, 1);
        assertEquals("myPurple", stored().get(0).getColor());
        assertEquals(purple, background(note.findViewById(R.id.toolbar)));
        assertEquals(purple, background(note.getWindow().getDecorView()));
        assertEquals(note.getColor(R.color.myDarkPurple), note.getWindow().getStatusBarColor());
        note.onBackPressed();
        returnTo(main, editor);
        assertEquals(purple, background(card(main, 0)));

        note = open(main, card(main, 0)).get();
        assertEquals(purple, background(note.getWindow().getDecorView()));
        // White restores the theme's primary and background colours and leaves a status bar colour
        // of 0 instead of a tint.
        pickColour(note, 0);
        assertEquals("myWhite", stored().get(0).getColor());
        assertEquals(note.getColor(R.color.colorPrimary), background(note.findViewById(R.id.toolbar)));
        assertEquals(note.getColor(R.color.myBackground), background(note.getWindow().getDecorView()));
        assertEquals(0, note.getWindow().getStatusBarColor());
    }

    /**
     * Recreation must reuse the note made before it rather than add another, so the store keeps
     * two notes and the same noteID receives the typed title.
     */
    @Test
    public void aTurnedDeviceKeepsTheSameNewNote() {
        ActivityController<MainActivity> main = start();
        ActivityController<NoteActivity> editor = open(main, main.get().findViewById(R.id.fab));
        int noteId = stored().get(1).getNoteId();
        editor.recreate();
        type(editor.get(), R.id.titleEditText, "Kept");
        assertEquals(2, stored().size());
        assertEquals(noteId, editor.get().note.getNoteId());
        assertEquals("Kept", stored().get(1).getTitle());
    }
}
