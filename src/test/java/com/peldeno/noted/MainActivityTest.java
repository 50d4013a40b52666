/*
 * Robolectric tests of the note list. They start MainActivity, drive NoteActivity through it the
 * way the system would, and check the cards, the toolbar layout action and what lands in the
 * store. NoteActivityTest and ReminderTest reuse these static helpers. open and returnTo go in
 * pairs: open only peeks at the recorded start request, and returnTo consumes it. A first launch
 * seeds the welcome note, so most tests begin with one stored note.
 */
package com.peldeno.noted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.peldeno.noted.model.Note;

import io.realm.Realm;
import io.realm.RealmResults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static ActivityController<MainActivity> start() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static RecyclerView list(MainActivity activity) {
        // Idles the main looper first, so that pending layout and adapter work has run before the
        // list is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) activity.findViewById(R.id.notes_recyclerView);
    }

    static int columns(MainActivity activity) {
        RecyclerView.LayoutManager manager = list(activity).getLayoutManager();
        // A StaggeredGridLayoutManager reports its span count; any other manager counts as one
        // column.
        return manager instanceof StaggeredGridLayoutManager ? ((StaggeredGridLayoutManager) manager).getSpanCount() : 1;
    }

    static View card(ActivityController<MainActivity> main, int position) {
        // findViewByPosition gives null for a position that is not laid out, so callers ask only
        // for cards that exist.
        return list(main.get()).getLayoutManager().findViewByPosition(position);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void act(Activity activity, int id) {
        // Idles the looper so posted work has run before the toolbar menu fires the action by id.
        shadowOf(Looper.getMainLooper()).idle();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    static RealmResults<Note> stored() {
        // Opens a default instance on each call and never closes it, so the store stays loaded for
        // the rest of the test.
        return Realm.getDefaultInstance().allObjects(Note.class);
    }

    /** Clicks a card or the add button, and starts NoteActivity as the system would. */
    static ActivityController<NoteActivity> open(ActivityController<MainActivity> main, View view) {
        // The click runs the listener, which only records the start request on the shadow. pause
        // then sends the list to the background before the editor is built from that recorded
        // intent.
        view.performClick();
        main.pause();
        return Robolectric.buildActivity(NoteActivity.class,
                shadowOf(main.get()).peekNextStartedActivityForResult().intent).setup();
    }

    /** Hands NoteActivity's result back to the list and resumes it, as the system would. */
    static void returnTo(ActivityController<MainActivity> main, ActivityController<NoteActivity> editor) {
        editor.pause();
        // getNextStartedActivityForResult removes the request that open peeked at, so the next
        // open and returnTo pair sees its own request.
        shadowOf(main.get()).receiveResult(shadowOf(main.get()).getNextStartedActivityForResult().intent,
                shadowOf(editor.get()).getResultCode(), shadowOf(editor.get()).getResultIntent());
        main.resume();
    }

    static void storeNote(String title, String body) {
        Note note = new Note();
        // noteID is the store size plus one, so notes stored one after another get 1, 2, 3, and
        // the list shows the last one first.
        note.setNoteId(stored().size() + 1);
        note.setTitle(title);
        note.setBody(body);
        note.setColor("myWhite");
        note.setReminder("NoReminder");
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealm(note);
        realm.commitTransaction();
    }

    static int icon(MainActivity activity) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // getCreatedFromResId gives the drawable resource the icon was loaded from, so it can be
        // compared with R.drawable ids.
        return shadowOf(toolbar.getMenu().findItem(R.id.action_changeLayout).getIcon()).getCreatedFromResId();
    }

    /**
     * Starting twice checks that the welcome note is written only on the first launch: the second
     * start still finds exactly one card.
     */
    @Test
    public void firstLaunchShowsTheWelcomeNoteOnce() {
        ActivityController<MainActivity> main = start();
        assertNotNull(main.get().getSupportActionBar());
        assertTrue(main.get().findViewById(R.id.fab).isShown());
        assertEquals("Welcome To Noted", text(card(main, 0), R.id.note_title));
        ActivityController<MainActivity> again = start();
        assertEquals(1, list(again.get()).getChildCount());
        assertEquals("Welcome To Noted", text(card(again, 0), R.id.note_title));
    }

    /**
     * Two columns with the stream icon is the starting state. The choice outlives a destroyed
     * activity, so the restarted one opens in one column and can switch back.
     */
    @Test
    public void theLayoutActionSwapsGridAndColumnAndTheChoiceStands() {
        ActivityController<MainActivity> main = start();
        assertEquals(2, columns(main.get()));
        assertEquals(R.drawable.ic_view_stream_white_24dp, icon(main.get()));
        act(main.get(), R.id.action_changeLayout);
        assertEquals(1, columns(main.get()));
        assertEquals(R.drawable.ic_view_quilt_white_24dp, icon(main.get()));
        main.pause().stop().destroy();

        ActivityController<MainActivity> restarted = start();
        assertEquals(1, columns(restarted.get()));
        assertEquals(R.drawable.ic_view_quilt_white_24dp, icon(restarted.get()));
        act(restarted.get(), R.id.action_changeLayout);
        assertEquals(2, columns(restarted.get()));
        assertEquals(R.drawable.ic_view_stream_white_24dp, icon(restarted.get()));
    }

    /**
     * The add button stores a blank note at once, so the store holds two notes before anything is
     * typed. The new note has the higher noteID and appears at position 0 after the return.
     */
    @Test
    public void theAddButtonOpensANewNoteThatTypingStoresAndTheListShowsFirst() {
        ActivityController<MainActivity> main = start();
        ActivityController<NoteActivity> editor = open(main, main.get().findViewById(R.id.fab));
        assertEquals(1, shadowOf(main.get()).peekNextStartedActivityForResult().requestCode);
        assertEquals(2, stored().size());

        // Typing fires the text watchers, which commit each change, so the store holds it before
        // the editor closes.
        type(editor.get(), R.id.titleEditText, "Shopping");
        type(editor.get(), R.id.body_edit_text, "Milk");
        Note note = stored().get(1);
        assertEquals("Shopping", note.getTitle());
        assertEquals("Milk", note.getBody());

        editor.get().onBackPressed();
        returnTo(main, editor);
        assertEquals("Shopping", text(card(main, 0), R.id.note_title));
        assertEquals("Milk", text(card(main, 0), R.id.note_body));
        assertEquals("Welcome To Noted", text(card(main, 1), R.id.note_title));
    }

    /**
     * A new note left untouched is stored blank. When the list gets control back, it deletes the
     * note and shows a toast.
     */
    @Test
    public void anEmptyNoteIsDiscardedWhenTheListComesBack() {
        ActivityController<MainActivity> main = start();
        ActivityController<NoteActivity> editor = open(main, main.get().findViewById(R.id.fab));
        editor.get().onBackPressed();
        returnTo(main, editor);
        assertEquals("Empty Note Discarded", ShadowToast.getTextOfLatestToast());
        assertEquals(1, stored().size());
        assertEquals(1, list(main.get()).getChildCount());
    }

    /**
     * After start-up the store holds four notes, and none has both title and body empty. A title
     * of a single space still counts as text.
     */
    @Test
    public void onlyANoteWithNeitherTitleNorBodyCountsAsEmpty() {
        storeNote("", "");
        storeNote(" ", "");
        storeNote("", "body");
        storeNote("title", "");
        start();
        assertEquals(4, stored().size());
        for (Note note : stored()) {
            assertFalse(note.getTitle().isEmpty() && note.getBody().isEmpty());
        }
    }
}
