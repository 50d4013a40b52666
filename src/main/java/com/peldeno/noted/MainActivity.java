/*
 * Shows notes through NoteAdapter in a RecyclerView and lets the user switch between a one-column
 * list and a staggered grid, keeping that choice in the activity's preferences across pauses. On
 * resume it inserts a welcome note the first time the app runs. It also removes notes whose title
 * and body are both null or empty, cancelling their reminders through ReminderIntentService.
 * Results from NoteActivity come back through onActivityResult with a "note position" extra that
 * drives scrolling and adapter notifications. One Realm instance, opened in the constructor,
 * serves the whole activity until onDestroy.
 */
package com.peldeno.noted;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.peldeno.noted.model.Note;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Calendar;

public class MainActivity extends AppCompatActivity {

    /**
     * Obtained in the constructor and closed in onDestroy; every query and transaction in this
     * activity uses it.
     */
    Realm realm;
    private RecyclerView notesRecyclerView;
    private NoteAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private StaggeredGridLayoutManager gridLayoutManager;
    /**
     * True while the linear manager is shown and false while the grid one is. onPause stores it
     * under "layoutState" and onResume reads it back.
     */
    private boolean isGridLayout = false;
    private SharedPreferences preferences;
    /**
     * Name of a separate preferences file that holds only the first-launch flag, apart from the
     * activity's own preferences used for the layout.
     */
    final String launchPrefsName = "first_launch";

    public MainActivity() {
        realm=Realm.getDefaultInstance();
    }

    /**
     * Reads the saved layout flag, builds both layout managers and attaches the adapter; onCreate
     * relies on it to create the adapter before anything notifies it.
     */
    private void setupRecyclerView(){
        preferences = getPreferences(MODE_PRIVATE);
        isGridLayout = preferences.getBoolean("layoutState", false);

        notesRecyclerView = (RecyclerView) findViewById(R.id.notes_recyclerView);

        DefaultItemAnimator animator = new DefaultItemAnimator();
        notesRecyclerView.setItemAnimator(animator);
        notesRecyclerView.getItemAnimator().setAddDuration(1000);
        notesRecyclerView.getItemAnimator().setRemoveDuration(1000);
        notesRecyclerView.getItemAnimator().setMoveDuration(1000);
        notesRecyclerView.getItemAnimator().setChangeDuration(1500);

        adapter = new NoteAdapter(this);
        notesRecyclerView.setAdapter(adapter);

        // The span count of the grid depends on orientation and the isTablet resource: in portrait
        // it is 3 on tablets and 2 otherwise, in landscape 4 and 3.
        if(getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT){
            if(getResources().getBoolean(R.bool.isTablet)){
                linearLayoutManager = new LinearLayoutManager(this);
                gridLayoutManager = new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL);
            }
            else{
                linearLayoutManager = new LinearLayoutManager(this);
                gridLayoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
            }
        }
        else{
            if(getResources().getBoolean(R.bool.isTablet)) {
                linearLayoutManager = new LinearLayoutManager(this);
                gridLayoutManager = new StaggeredGridLayoutManager(4,StaggeredGridLayoutManager.VERTICAL);
            }
            else{
                linearLayoutManager = new LinearLayoutManager(this);
                gridLayoutManager = new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL);
            }
        }

        // The stored flag picks the manager and is then flipped: a stored true shows the linear
        // manager and leaves the flag false, a stored false shows the grid and sets it true.
        if(isGridLayout) {
            notesRecyclerView.setLayoutManager(linearLayoutManager);
            isGridLayout = false;
        }
        else {
            notesRecyclerView.setLayoutManager(gridLayoutManager);
            isGridLayout = true;
        }
    }

    /**
     * Deletes one note inside a transaction. A note whose reminder is anything other than
     * "NoReminder" first has its shown notification cancelled by a "DeleteReminder" request keyed
     * by its uniqId. A null note does nothing and shows no toast.
     */
    void discardNote(Note note){
        if(note!=null){
            if(!note.getReminder().equals("NoReminder")){
                Intent deleteAlarmIntent=new Intent(this,ReminderIntentService.class);
                deleteAlarmIntent.putExtra("NoteID",note.getUniqId());
                deleteAlarmIntent.putExtra("ReminderREQUEST","DeleteReminder");
                startService(deleteAlarmIntent);
            }

            realm.beginTransaction();
            note.delete();
            realm.commitTransaction();

            Toast.makeText(MainActivity.this,"Empty Note Discarded",Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Removes each note whose title is null or empty and whose body is also null or empty. A title
     * of "" with a null body is removed, while a null title with body "x" is kept; the adapter is
     * told after each removal.
     */
    void discardEmptyNotes(){

        RealmResults<Note> notes = realm.allObjects(Note.class);

        // Walks from the last index down, so that if the results shrink after a delete, the lower
        // indices still to visit keep their place.
        for(int i = notes.size()-1; i>=0; i--){
            if(notes.get(i).getTitle()==null){
                if(notes.get(i).getBody()==null){
                    discardNote(notes.get(i));
                    adapter.notifyDataSetChanged();
                }
                else if(notes.get(i).getBody().isEmpty()){
                    discardNote(notes.get(i));
                    adapter.notifyDataSetChanged();
                }
            }
            else if(notes.get(i).getTitle().isEmpty()){
                if(notes.get(i).getBody()==null){
                    discardNote(notes.get(i));
                    adapter.notifyDataSetChanged();
                }
                else if(notes.get(i).getBody().isEmpty()){
                    discardNote(notes.get(i));
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Request 1 with OK scrolls to the returned position and reports an insertion there, and
     * request 2 with OK only scrolls. Request 2 cancelled, which NoteActivity sends after deleting
     * the note, reports a removal at that position. A missing extra reads as position 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode==1 && resultCode == RESULT_OK){
            int position=data.getIntExtra("note position",0);
            notesRecyclerView.scrollToPosition(position);
            adapter.notifyItemInserted(position);
        }
        else if(requestCode==2 && resultCode == RESULT_OK){
            int position=data.getIntExtra("note position",0);
            notesRecyclerView.scrollToPosition(position);
        }
        else if(requestCode==2 && resultCode==RESULT_CANCELED){
            int position=data.getIntExtra("note position",0);
            adapter.notifyItemRemoved(position);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The adapter is created in setupRecyclerView, so this call must come before
        // adapter.notifyDataSetChanged() below.
        setupRecyclerView();
        adapter.notifyDataSetChanged();


        FloatingActionButton fab= (FloatingActionButton)findViewById(R.id.fab);
        fab.setOnClickListener(new FabClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The icon follows the current flag: true shows the quilt icon, false the stream icon.
        if(isGridLayout)
            menu.findItem(R.id.action_changeLayout).setIcon(R.drawable.ic_view_quilt_white_24dp);
        else
            menu.findItem(R.id.action_changeLayout).setIcon(R.drawable.ic_view_stream_white_24dp);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_changeLayout) {

            // Detaching the adapter before swapping managers and attaching it again makes the list
            // lay out its items afresh under the new manager; the flag is flipped after each swap.
            if(!isGridLayout){
                item.setIcon(R.drawable.ic_view_quilt_white_24dp);
                notesRecyclerView.setAdapter(null);
                notesRecyclerView.setLayoutManager(linearLayoutManager);
                notesRecyclerView.setAdapter(adapter);
                isGridLayout = true;
            }else {
                item.setIcon(R.drawable.ic_view_stream_white_24dp);
                notesRecyclerView.setAdapter(null);
                notesRecyclerView.setLayoutManager(gridLayoutManager);
                notesRecyclerView.setAdapter(adapter);
                isGridLayout = false;
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // apply writes the flag in the background; onResume reads it back under the same key.
        preferences = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("layoutState",isGridLayout);
        editor.apply();
    }

    @Override
    protected void onResume() {
        super.onResume();
        preferences = getPreferences(MODE_PRIVATE);
        // Replaces whatever setupRecyclerView left in the flag with the value last stored by
        // onPause.
        isGridLayout = preferences.getBoolean("layoutState", false);
        // This local shadows the field and points at the first-launch file.
        SharedPreferences preferences=getSharedPreferences(launchPrefsName,MODE_PRIVATE);
        if(preferences.getBoolean("app_launch_first_time",true)){

            Note welcomeNote=new Note();

            welcomeNote.setTitle("Welcome To Noted");
            welcomeNote.setBody("Tap the Add button to add your first note.\nOr tap this note to start editing.");
            // Math.random() times 500000000 truncates to 0..499999999, so the +1 gives a uniqId
            // from 1 to 500000000.
            welcomeNote.setUniqId((int) (Math.random() * ((500000000 - 1) + 1)) + 1);

            int noteID;

            // noteID is one above the largest stored, or 0 when no note exists yet; a largest of 4
            // gives 5.
            if(realm.where(Note.class).max("noteID")==null){
                noteID=0;
            }
            else{
                noteID= realm.where(Note.class).max("noteID").intValue()+1;
            }


            welcomeNote.setNoteId(noteID);
            welcomeNote.setColor("myWhite");
            welcomeNote.setReminder("NoReminder");
            welcomeNote.setLastEdited(NoteActivity.dateTimeFormat.format(Calendar.getInstance().getTime()));

            realm.beginTransaction();
            realm.copyToRealm(welcomeNote);
            realm.commitTransaction();

            adapter.notifyDataSetChanged();

            // commit writes synchronously, so the flag is stored before a later resume could
            // insert a second welcome note.
            preferences.edit().putBoolean("app_launch_first_time", false).commit();
        }

        // Runs on every resume, so a note left with no title and no body after returning from
        // NoteActivity is removed here.
        discardEmptyNotes();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }
}
