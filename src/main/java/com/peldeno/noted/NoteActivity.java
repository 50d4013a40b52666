/*
 * Edits one note. It either loads an existing note by the noteID passed in the intent or, when no
 * position was passed, creates and stores a new one, then fills the title, body, color and
 * reminder views from it. Each color or reminder edit writes the field in a Realm transaction,
 * stamps lastEdited with now and saves again; reminder changes also cancel an AlarmManager alarm,
 * schedule one, or both, and that alarm starts ReminderIntentService under the note's uniqId.
 * noteId, position and two flags survive recreation, so a restored activity reloads the same note
 * instead of creating another. The list position goes back to MainActivity as the "note position"
 * result extra.
 */
package com.peldeno.noted;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import com.peldeno.noted.model.Note;

import io.realm.Realm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class NoteActivity extends AppCompatActivity implements DateSetListener, TimeSetListener {



    /**
     * Value of the note's "noteID" field, used for every lookup; it is -1 from the intent when
     * absent.
     */
    int noteId;
    /**
     * List position from the intent, where -1 means a new note; it is set to 0 once createNote has
     * stored one, and it is returned to MainActivity.
     */
    int position;
    Note note;
    Realm realm;

    MySpinner timePickerSpinner, datePickerSpinner;
    /**
     * Set true by onUserInteraction and never reset in this class.
     */
    Boolean userInteracted=false;
    Boolean hasReminder;
    /**
     * gotPosition stops the intent extras from being read again after a restore; newNote makes the
     * header show the activity title instead of the last-edited time.
     */
    boolean gotPosition=false, newNote=false;

    AppCompatTextView lastEditedText;
    /**
     * Shared with MainActivity; stored lastEdited and reminder times use this pattern and are
     * parsed back with it.
     */
    public static final SimpleDateFormat dateTimeFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.ENGLISH);
    SimpleDateFormat timeFormat,shortDateFormat;
    Calendar lastEdited,reminderTime;

    DialogFragment timePicker,datePicker;
    TextView timePickerText,datePickerText;

    AlertDialog colorDialog;
    AlertDialog.Builder colorDialogBuilder;

    AppCompatEditText bodyEditText,titleEditText;
    ViewStub noReminderStub, reminderStub;

    TextWatcher titleWatcher=new TitleTextWatcher(this);
    TextWatcher bodyWatcher =new BodyTextWatcher(this);

    /**
     * Cancels the alarm set under this id here. On "DeleteReminder" the service cancels the
     * notification posted under it.
     */
    public void cancelReminder(int noteID){
        // The PendingIntent is built before extras are added, and its match ignores extras anyway,
        // so with request code noteID it finds the alarm scheduleReminder set for the same uniqId.
        // The same intent, now carrying extras, is then started to clear the notification.
        Intent deleteAlarmIntent=new Intent(NoteActivity.this,ReminderIntentService.class);
        ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getService(this,noteID,deleteAlarmIntent,0));
        deleteAlarmIntent.putExtra("NoteID",noteID);
        deleteAlarmIntent.putExtra("ReminderREQUEST","DeleteReminder");
        startService(deleteAlarmIntent);
    }

    void applyColors(int primaryColor, int darkColor){
        if (getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(primaryColor));
        }
        getWindow().getDecorView().setBackgroundColor(primaryColor);
        // The status bar colour can only be set from Lollipop on, so older versions keep theirs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(darkColor);
        }
    }

    /**
     * Called by DatePickerFragment with a zero-based month, as Calendar expects. The new reminder
     * is saved first; then the old alarm is cancelled, which also clears a shown notification for
     * this note, before a new one is scheduled.
     */
    @Override
    public void setDate(int year, int month, int day) {
        reminderTime.set(Calendar.YEAR,year);
        reminderTime.set(Calendar.MONTH,month);
        reminderTime.set(Calendar.DAY_OF_MONTH,day);
        updateReminderViews();
        realm.beginTransaction();
        note.setReminder(dateTimeFormat.format(reminderTime.getTime()));
        realm.commitTransaction();
        resetEditTime();
        updateLastEditedText();
        saveNote();

        cancelReminder(note.getUniqId());
        scheduleReminder();
    }

    void applyColorScheme(String color){
        // A value with no case here, such as "myWhite", changes nothing and so leaves the default
        // colours; whiteCircleClick applies those explicitly.
        switch (color){
            case "myPurple":
                    applyColors(ContextCompat.getColor(NoteActivity.this, R.color.myPurple)
                            , ContextCompat.getColor(NoteActivity.this, R.color.myDarkPurple));
                break;
            case "myPink":
                    applyColors(ContextCompat.getColor(NoteActivity.this, R.color.myPink)
                            , ContextCompat.getColor(NoteActivity.this, R.color.myDarkPink));
                break;
            case "myOrange":
                    applyColors(ContextCompat.getColor(NoteActivity.this, R.color.myOrange)
                            , ContextCompat.getColor(NoteActivity.this, R.color.myDarkOrange));
                break;
            case "myBlueGrey":
                    applyColors(ContextCompat.getColor(NoteActivity.this, R.color.myBlueGrey)
                            , ContextCompat.getColor(NoteActivity.this, R.color.myDarkBlueGrey));
                break;
            case "myRed":
                    applyColors(ContextCompat.getColor(NoteActivity.this, R.color.myRed)
                            , ContextCompat.getColor(NoteActivity.this, R.color.myDarkRed));
                break;
            case "myBrown":
                    applyColors(ContextCompat.getColor(NoteActivity.this, R.color.myBrown)
                            , ContextCompat.getColor(NoteActivity.this, R.color.myDarkBrown));
                break;
            case "myGreen":
                    applyColors(ContextCompat.getColor(NoteActivity.this, R.color.myGreen)
                            , ContextCompat.getColor(NoteActivity.this, R.color.myDarkGreen));
                break;
        }
    }

    @Override
    public void setTime(int hour, int minute) {
        // Same sequence as setDate, but only the hour and minute change; the date parts already in
        // reminderTime are kept.
        reminderTime.set(Calendar.HOUR_OF_DAY,hour);
        reminderTime.set(Calendar.MINUTE,minute);
        updateReminderViews();
        realm.beginTransaction();
        note.setReminder(dateTimeFormat.format(reminderTime.getTime()));
        realm.commitTransaction();
        resetEditTime();
        updateLastEditedText();
        saveNote();

        cancelReminder(note.getUniqId());
        scheduleReminder();
    }

    /**
     * Each colour handler stores its colour, stamps lastEdited with now, saves, recolours the
     * screen and closes the colour dialog.
     */
    public void blueGreyCircleClick(View view) {
        realm.beginTransaction();
        note.setColor("myBlueGrey");
        realm.commitTransaction();
        resetEditTime();
        updateLastEditedText();
        saveNote();
        applyColorScheme("myBlueGrey");
        colorDialog.dismiss();
    }

    public void brownCircleClick(View view) {
        realm.beginTransaction();
        note.setColor("myBrown");
        realm.commitTransaction();
        resetEditTime();
        updateLastEditedText();
        saveNote();
        applyColorScheme("myBrown");
        colorDialog.dismiss();
    }

    /**
     * Hides the reminder views, stores "NoReminder", and cancels both the alarm and any shown
     * notification; nothing is rescheduled.
     */
    public void deleteReminderOnClick(View view) {
            Snackbar.make(findViewById(android.R.id.content), "Reminder Deleted" , Snackbar.LENGTH_SHORT).show();
            reminderStub.setVisibility(View.GONE);
            noReminderStub.setVisibility(View.VISIBLE);
            realm.beginTransaction();
            note.setReminder("NoReminder");
            realm.commitTransaction();
            hasReminder=false;
            resetEditTime();
            updateLastEditedText();
            saveNote();
            cancelReminder(note.getUniqId());
    }

    public void greenCircleClick(View view) {
        realm.beginTransaction();
        note.setColor("myGreen");
        realm.commitTransaction();
        resetEditTime();
        updateLastEditedText();
        saveNote();
        applyColorScheme("myGreen");
        colorDialog.dismiss();
    }

    /**
     * Order matters here. The toolbar and Realm come first, both stubs are inflated before
     * findViewById looks up views inside them, and the intent is read only if no saved state
     * supplied the position.
     */
    void initViews(){
        setContentView(R.layout.activity_note);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        realm= Realm.getDefaultInstance();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        
        //colorPicker
        colorDialogBuilder=new AlertDialog.Builder(NoteActivity.this);
        colorDialogBuilder.setView(R.layout.color_dialog);
        colorDialog=colorDialogBuilder.create();

        timeFormat=new SimpleDateFormat("hh:mm a",Locale.ENGLISH);
        shortDateFormat=new SimpleDateFormat("MMM d",Locale.ENGLISH);
        lastEdited=Calendar.getInstance();
        reminderTime=Calendar.getInstance();

        reminderStub = (ViewStub) findViewById(R.id.reminder_stub);
        noReminderStub = (ViewStub) findViewById(R.id.no_reminder_stub);

        // Inflating both stubs makes their views exist; ViewStub.setVisibility after inflation
        // acts on the inflated view, which is how the later show and hide calls on the stubs work.
        reminderStub.inflate();
        noReminderStub.inflate();

        timePicker=new TimePickerFragment();
        datePicker=new DatePickerFragment();

        titleEditText= (AppCompatEditText) findViewById(R.id.titleEditText);
        bodyEditText= (AppCompatEditText) findViewById(R.id.body_edit_text);

        datePickerText = (TextView) findViewById(R.id.date_picker_text);
        timePickerText = (TextView) findViewById(R.id.time_picker_text);

        lastEditedText= (AppCompatTextView) findViewById(R.id.last_edited);

        datePickerSpinner = (MySpinner) findViewById(R.id.date_picker_spinner);
        timePickerSpinner = (MySpinner) findViewById(R.id.time_picker_spinner);

        timePickerSpinner.setOnItemSelectedListener(new TimeSpinnerListener(this));
        datePickerSpinner.setOnItemSelectedListener(new DateSpinnerListener(this));

        if(!gotPosition){
             readIntentExtras();
        }

        // A position of -1 means the intent named no note, so a new one is created; otherwise the
        // note is fetched by noteID.
        if(position!=-1){
            note= realm.where(Note.class).equalTo("noteID",noteId).findFirst();
            loadNote();
            populateFields();
        }
        else{
            createNote();
        }
    }

    /**
     * A lastEdited or reminder string that fails to parse is printed and leaves the calendar at
     * the time it already held.
     */
    void loadNote(){
        try {
            lastEdited.setTime(dateTimeFormat.parse(note.getLastEdited()));
            updateLastEditedText();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if(!note.getReminder().equals("NoReminder")){
            hasReminder=true;
            try {
                reminderTime.setTime(dateTimeFormat.parse(note.getReminder()));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            updateReminderViews();
        }
        else{
            hasReminder=false;
            reminderStub.setVisibility(View.GONE);
        }
    }

    void readIntentExtras(){
        Intent intent = getIntent();

        // Both default to -1 when the extra is missing.
        position = intent.getIntExtra("position",-1);
        noteId=intent.getIntExtra("ID",-1);
        gotPosition=true;
    }

    /**
     * Builds an unmanaged note with an empty title and body, stores it, then re-fetches it by
     * noteID so that later setters inside transactions act on the stored object.
     */
    void createNote(){
        note = new Note();
        note.setBody("");
        note.setTitle("");
        reminderStub.setVisibility(View.GONE);
        // uniqId runs from 1 to 500000000; noteID is one above the largest stored, or 0 for the
        // first note.
        note.setUniqId((int)(Math.random() * ((500000000 - 1) + 1)) + 1);

        int noteID;

        if(realm.where(Note.class).max("noteID")==null){
            noteID=0;
        }
        else{
            noteID=realm.where(Note.class).max("noteID").intValue()+1;
        }

        note.setNoteId(noteID);
        noteId=noteID;
        note.setColor("myWhite");
        hasReminder=false;
        note.setReminder("NoReminder");
        note.setLastEdited(dateTimeFormat.format(lastEdited.getTime()));
        saveNote();

        lastEditedText.setText(R.string.title_activity_note);

        // Position 0 is saved on recreation, so a restored activity loads this note instead of
        // creating another.
        position=0;
        note= realm.where(Note.class).equalTo("noteID",noteId).findFirst();

        newNote=true;
    }

    void applyDefaultColors(){
        if (getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this,
                    R.color.colorPrimary)));
        }
        getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(this, R.color.myBackground));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this,android.R.color.transparent));
        }
    }

    @Override
    public void onBackPressed() {
        // Back always returns RESULT_OK with the position, so MainActivity scrolls to it and, for
        // request 1, reports an insertion there.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("note position",position);
        setResult(RESULT_OK,returnIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restored values take over from the intent; gotPosition being true keeps initViews from
        // reading the intent again.
        if(savedInstanceState!=null){
            noteId=savedInstanceState.getInt("noteID");
            position=savedInstanceState.getInt("position");
            gotPosition=savedInstanceState.getBoolean("gotPosition");
            newNote=savedInstanceState.getBoolean("newNote");
        }
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_note, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if(id == R.id.action_delete){

            // Any reminder is cancelled before the note is deleted, since cancelReminder reads the
            // note's uniqId.
            if(note!=null){

                if(!note.getReminder().equals("NoReminder")){
                    cancelReminder(note.getUniqId());
                }


                realm.beginTransaction();
                note.delete();
                realm.commitTransaction();

                Intent returnIntent = new Intent();
                returnIntent.putExtra("note position",position);
                // On a cancelled result, MainActivity passes this position to its adapter.
                setResult(RESULT_CANCELED,returnIntent);
            }

            Toast.makeText(NoteActivity.this,"Note Deleted",Toast.LENGTH_SHORT).show();

            finish();
            return true;
        }

        // Up returns RESULT_OK like back; there is no return here, so the item then goes on to
        // super.
        if(id==android.R.id.home){
            Intent returnIntent = new Intent();
            returnIntent.putExtra("note position",position);
            setResult(RESULT_OK,returnIntent);
            finish();
        }

        if(id==R.id.action_color){
            colorDialog.show();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Watchers are added after onCreate, so the text that populateFields sets there does not
        // reach them.
        titleEditText.addTextChangedListener(titleWatcher);
        bodyEditText.addTextChangedListener(bodyWatcher);
    }

    @Override
    protected void onResume() {
        super.onResume();
        bodyEditText.requestFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("noteID",noteId);
        outState.putInt("position",position);
        outState.putBoolean("gotPosition",gotPosition);
        outState.putBoolean("newNote",newNote);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        userInteracted=true;
    }

    public void orangeCircleClick(View view) {
        realm.beginTransaction();
        note.setColor("myOrange");
        realm.commitTransaction();
        resetEditTime();
        updateLastEditedText();
        saveNote();
        applyColorScheme("myOrange");
        colorDialog.dismiss();
    }

    /**
     * Shows the reminder row and hides the no-reminder row, then shows the time as "hh:mm a" and
     * the date as "MMM d".
     */
    void updateReminderViews(){
        reminderStub.setVisibility(View.VISIBLE);
        noReminderStub.setVisibility(View.GONE);
        timePickerText.setText(timeFormat.format(reminderTime.getTime()));
        datePickerText.setText(shortDateFormat.format(reminderTime.getTime()));
    }

    public void pinkCircleClick(View view) {
        realm.beginTransaction();
        note.setColor("myPink");
        realm.commitTransaction();
        resetEditTime();
        updateLastEditedText();
        saveNote();
        applyColorScheme("myPink");
        colorDialog.dismiss();
    }

    public void purpleCircleClick(View view) {
        realm.beginTransaction();
        note.setColor("myPurple");
        realm.commitTransaction();
        resetEditTime();
        updateLastEditedText();
        saveNote();
        applyColorScheme("myPurple");
        colorDialog.dismiss();
    }

    /**
     * Creates a fresh fragment each time, seeded with the reminder's current hour and minute.
     */
    public void showTimePicker() {
        timePicker=new TimePickerFragment();
        Bundle args=new Bundle();
        args.putInt("hour",reminderTime.get(Calendar.HOUR_OF_DAY));
        args.putInt("minute",reminderTime.get(Calendar.MINUTE));
        timePicker.setArguments(args);
        timePicker.show(getSupportFragmentManager(),"timePicker");
    }

    /**
     * Passes year, month and day under the keys DatePickerFragment reads; the month stays
     * zero-based.
     */
    public void showDatePicker() {
        datePicker=new DatePickerFragment();
        Bundle args=new Bundle();
        args.putInt("year",reminderTime.get(Calendar.YEAR));
        args.putInt("month",reminderTime.get(Calendar.MONTH));
        args.putInt("day",reminderTime.get(Calendar.DAY_OF_MONTH));
        datePicker.setArguments(args);
        datePicker.show(getSupportFragmentManager(),"datePicker");
    }

    public void redCircleClick(View view) {
        realm.beginTransaction();
        note.setColor("myRed");
        realm.commitTransaction();
        resetEditTime();
        updateLastEditedText();
        saveNote();
        applyColorScheme("myRed");
        colorDialog.dismiss();
    }

    void resetEditTime(){
        lastEdited=Calendar.getInstance();
    }

    /**
     * Sets a default reminder for tomorrow at 08:00:00. Calendar is lenient, so day 31 plus one in
     * a 31-day month rolls to the first of the next month.
     */
    public void setReminderOnClick(View view) {

        Snackbar.make(findViewById(android.R.id.content), "Reminder Set", Snackbar.LENGTH_SHORT).show();
        reminderTime = Calendar.getInstance();
        reminderTime.set(Calendar.DAY_OF_MONTH, Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + 1);
        reminderTime.set(Calendar.HOUR_OF_DAY, 8);
        reminderTime.set(Calendar.MINUTE, 0);
        reminderTime.set(Calendar.SECOND, 0);

        updateReminderViews();
        hasReminder=true;
        realm.beginTransaction();
        note.setReminder(dateTimeFormat.format(reminderTime.getTime()));
        realm.commitTransaction();
        resetEditTime();
        updateLastEditedText();
        saveNote();
        scheduleReminder();
    }

    /**
     * A new note shows the activity title. Otherwise display_last_edited is filled with the short
     * date and then the time, such as "08:00 AM" for the time part.
     */
    void updateLastEditedText(){
        if(!newNote){
            lastEditedText.setText(String.format(
                    getResources().getString(R.string.display_last_edited)
                    ,shortDateFormat.format(lastEdited.getTime())
                    ,timeFormat.format(lastEdited.getTime()))
            );
        }
        else{
            lastEditedText.setText(R.string.title_activity_note);
        }
    }

    void populateFields(){
        titleEditText.setText(note.getTitle());
        bodyEditText.setText(note.getBody());
        applyColorScheme(note.getColor());

        // Clears the toolbar title for an existing note.
        if(!newNote)
            setTitle(null);
    }

    /**
     * Writes lastEdited and copies the note into Realm in one transaction; createNote relies on
     * this to store a new note.
     */
    void saveNote(){
        realm.beginTransaction();
        note.setLastEdited(dateTimeFormat.format(lastEdited.getTime()));
        realm.copyToRealm(note);
        realm.commitTransaction();
    }

    /**
     * Schedules only when the note has a reminder. The extras tell ReminderIntentService which
     * note and request type it is, and give the position it passes on to NoteActivity.
     */
    void scheduleReminder(){
        if(!note.getReminder().equals("NoReminder")){
            AlarmManager alarmManager=(AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Intent notificationIntent=new Intent(NoteActivity.this,ReminderIntentService.class);
            notificationIntent.putExtra("NoteID",note.getUniqId());
            notificationIntent.putExtra("ReminderREQUEST","NewReminder");
            notificationIntent.putExtra("POSITION",position);

        // The note's uniqId as request code gives each note its own alarm. FLAG_UPDATE_CURRENT
        // reuses this note's existing PendingIntent, with its extras replaced by these.
        PendingIntent pendingAlarmIntent = PendingIntent.getService(this,note.getUniqId(),notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);

        // Only times no more than a second in the past are set, so a reminder 500 ms ago still
        // fires at once. Below KitKat set is used, from KitKat up to Marshmallow setExact, and
        // from Marshmallow on setExactAndAllowWhileIdle so the alarm also fires in Doze.
        if((reminderTime.getTimeInMillis()+1000)>System.currentTimeMillis()){
                if(Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT)
                    alarmManager.set(AlarmManager.RTC_WAKEUP, reminderTime.getTimeInMillis(),pendingAlarmIntent);
                else if(Build.VERSION_CODES.KITKAT<=Build.VERSION.SDK_INT && Build.VERSION.SDK_INT<Build.VERSION_CODES.M)
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP,reminderTime.getTimeInMillis(),pendingAlarmIntent);
                else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,reminderTime.getTimeInMillis(),pendingAlarmIntent);
        }

        }
    }

    /**
     * Stores "myWhite", which applyColorScheme has no case for, so the theme's default colours are
     * applied directly.
     */
    public void whiteCircleClick(View view) {
        realm.beginTransaction();
        note.setColor("myWhite");
        realm.commitTransaction();
        resetEditTime();
        updateLastEditedText();
        saveNote();
        applyDefaultColors();
        colorDialog.dismiss();
    }
}
