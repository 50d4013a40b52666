/*
 * Robolectric tests of reminders: setting one through the no-reminder control, changing its date
 * and time with the spinners' pickers, deleting it, and the service that turns an alarm into a
 * notification. Alarms are read from the shadow AlarmManager. The intent saved in each alarm's
 * PendingIntent is run straight through ReminderIntentService, so a test does the alarm's work
 * without waiting. Most tests start from the welcome note with the default reminder at eight the
 * next morning.
 */
package com.peldeno.noted;

import static com.peldeno.noted.MainActivityTest.act;
import static com.peldeno.noted.MainActivityTest.card;
import static com.peldeno.noted.MainActivityTest.open;
import static com.peldeno.noted.MainActivityTest.start;
import static com.peldeno.noted.MainActivityTest.stored;
import static com.peldeno.noted.MainActivityTest.text;
import static com.peldeno.noted.MainActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /**
     * The application context and its notification manager; their shadows show what was posted or
     * cancelled.
     */
    final Context context = RuntimeEnvironment.getApplication();
    final NotificationManager notifications = context.getSystemService(NotificationManager.class);

    List<ScheduledAlarm> alarms() {
        // The alarms the shadow still holds as scheduled; the tests expect a cancelled alarm to
        // drop out of this list.
        return shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    static Intent alarmIntent(ScheduledAlarm alarm) {
        // getSavedIntent gives the intent wrapped in the alarm's PendingIntent, which is what the
        // service would receive.
        return shadowOf(alarm.operation).getSavedIntent();
    }

    void runService(Intent intent) {
        // create followed by handleIntent runs the service's work on the test thread, so its
        // effects are visible as soon as this returns.
        Robolectric.buildIntentService(ReminderIntentService.class, intent).create().handleIntent();
    }

    /** Opens the welcome note from the list and sets its reminder through the no-reminder control. */
    static NoteActivity welcomeWithReminder() {
        ActivityController<MainActivity> main = start();
        NoteActivity note = open(main, card(main, 0)).get();
        // The no-reminder control sets the default reminder; the tests expect 08:00 the next day.
        note.findViewById(R.id.set_reminder).performClick();
        return note;
    }

    /**
     * Seconds and milliseconds keep their current values, which is why assertReminder compares
     * alarm times only to the minute.
     */
    static Calendar tomorrowAtEight() {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.DAY_OF_MONTH, 1);
        time.set(Calendar.HOUR_OF_DAY, 8);
        time.set(Calendar.MINUTE, 0);
        return time;
    }

    static String day(Calendar time) {
        // English month abbreviation and day, e.g. March 5 gives "Mar 5", matching the date label.
        return new SimpleDateFormat("MMM d", Locale.ENGLISH).format(time.getTime());
    }

    /**
     * Both times are divided by 60000 before comparison, so 8:00:17 and 8:00:42 match. The check
     * also requires exactly one scheduled alarm.
     */
    void assertReminder(NoteActivity note, String date, String time, Calendar when) {
        assertEquals(date, text(note.getWindow().getDecorView(), R.id.date_picker_text));
        assertEquals(time, text(note.getWindow().getDecorView(), R.id.time_picker_text));
        assertEquals(NoteActivity.dateTimeFormat.format(when.getTime()), stored().get(0).getReminder());
        assertEquals(1, alarms().size());
        assertEquals(when.getTimeInMillis() / 60000, alarms().get(0).triggerAtTime / 60000);
    }

    static <T> T pick(NoteActivity note, int spinner) {
        ((Spinner) note.findViewById(spinner)).setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Unchecked cast: a wrong T fails only where the caller uses the result.
        return (T) ShadowDialog.getLatestDialog();
    }

    static String snackbar(NoteActivity note) {
        shadowOf(Looper.getMainLooper()).idle();
        // Idles first so the snackbar is shown, then reads its text view from the design library's
        // layout.
        return ((TextView) note.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
    }

    static void confirm(AlertDialog picker) {
        // The positive button confirms the picker, and idling lets the activity apply the picked
        // value.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theNoReminderControlSetsTomorrowAtEightWithAnExactAlarm() {
        NoteActivity note = welcomeWithReminder();
        Calendar tomorrow = tomorrowAtEight();
        assertEquals("Reminder Set", snackbar(note));
        assertReminder(note, day(tomorrow), "08:00 AM", tomorrow);
        // The alarm must wake the device and be allowed while idle. Its intent targets the service
        // with a NewReminder request, the note's uniqID and position 0.
        ScheduledAlarm alarm = alarms().get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertTrue(alarm.allowWhileIdle);
        Intent intent = alarmIntent(alarm);
        assertEquals(ReminderIntentService.class.getName(), intent.getComponent().getClassName());
        assertEquals("NewReminder", intent.getStringExtra("ReminderREQUEST"));
        assertEquals(stored().get(0).getUniqId(), intent.getIntExtra("NoteID", 0));
        assertEquals(0, intent.getIntExtra("POSITION", -1));

        // A fresh activity built from the same intent reads the reminder back from the store and
        // shows the same labels.
        NoteActivity reopened = Robolectric.buildActivity(NoteActivity.class, note.getIntent()).setup().get();
        assertEquals(day(tomorrow), text(reopened.getWindow().getDecorView(), R.id.date_picker_text));
        assertEquals("08:00 AM", text(reopened.getWindow().getDecorView(), R.id.time_picker_text));
    }

    @Test
    public void theDateSpinnerPicksANewDateForTheReminder() {
        NoteActivity note = welcomeWithReminder();
        DatePickerDialog picker = pick(note, R.id.date_picker_spinner);
        Calendar tomorrow = tomorrowAtEight();
        // The date picker opens on the reminder's day. A new date keeps the time at 08:00.
        assertEquals(tomorrow.get(Calendar.DAY_OF_MONTH), picker.getDatePicker().getDayOfMonth());
        picker.updateDate(2040, Calendar.MARCH, 5);
        confirm(picker);
        tomorrow.set(2040, Calendar.MARCH, 5);
        assertReminder(note, "Mar 5", "08:00 AM", tomorrow);
    }

    @Test
    public void theTimeSpinnerPicksANewTimeForTheReminder() {
        NoteActivity note = welcomeWithReminder();
        TimePickerDialog picker = pick(note, R.id.time_picker_spinner);
        // 21:30 is shown as "09:30 PM", and the date stays tomorrow's.
        picker.updateTime(21, 30);
        confirm(picker);
        Calendar when = tomorrowAtEight();
        when.set(Calendar.HOUR_OF_DAY, 21);
        when.set(Calendar.MINUTE, 30);
        assertReminder(note, day(when), "09:30 PM", when);
    }

    @Test
    public void aReminderPickedInThePastGetsNoAlarm() {
        NoteActivity note = welcomeWithReminder();
        DatePickerDialog picker = pick(note, R.id.date_picker_spinner);
        picker.updateDate(2020, Calendar.MARCH, 5);
        confirm(picker);
        // A reminder in the past is still stored, but no alarm is scheduled for it.
        assertEquals("2020-03-05 08:00", stored().get(0).getReminder());
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void deletingTheReminderShowsTheNoReminderControlAndCancelsTheNotification() {
        NoteActivity note = welcomeWithReminder();
        View delete = note.findViewById(R.id.delete_reminder);
        // Deleting the reminder stores "NoReminder", swaps the controls back, asks the service to
        // drop the reminder and removes the alarm.
        delete.performClick();
        assertEquals("Reminder Deleted", snackbar(note));
        assertEquals(View.GONE, ((View) delete.getParent()).getVisibility());
        assertEquals(View.VISIBLE, note.findViewById(R.id.set_reminder).getVisibility());
        assertEquals("NoReminder", stored().get(0).getReminder());
        Intent cancel = shadowOf(note).getNextStartedService();
        assertEquals("DeleteReminder", cancel.getStringExtra("ReminderREQUEST"));
        assertEquals(stored().get(0).getUniqId(), cancel.getIntExtra("NoteID", 0));
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void theAlarmPostsTheNotesNotificationWhoseTapOpensIt() {
        NoteActivity note = welcomeWithReminder();
        int uniqId = stored().get(0).getUniqId();
        RealmConfiguration store = new RealmConfiguration.Builder(context).build();
        // Comparing the open instance count before and after shows that the service leaves the
        // count as it was.
        int open = Realm.getGlobalInstanceCount(store);
        runService(alarmIntent(alarms().get(0)));
        assertEquals(open, Realm.getGlobalInstanceCount(store));
        // The notification id is the note's uniqID. The notification carries the note's title and
        // body, and firing resets the stored reminder to "NoReminder".
        Notification notification = shadowOf(notifications).getNotification(uniqId);
        assertEquals("Welcome To Noted", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(stored().get(0).getBody(), notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("NoReminder", stored().get(0).getReminder());

        // The tap intent alone is enough to open the same note in a new activity.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        NoteActivity opened = Robolectric.buildActivity(NoteActivity.class, tap).setup().get();
        assertEquals("Welcome To Noted", text(opened.getWindow().getDecorView(), R.id.titleEditText));

        note.findViewById(R.id.delete_reminder).performClick();
        // The cancel request made by deleting the reminder, run through the service, removes the
        // posted notification.
        runService(shadowOf(note).getNextStartedService());
        assertNull(shadowOf(notifications).getNotification(uniqId));
    }

    /**
     * Each new note gets its own uniqID, so two alarms post two notifications. Notes typed with a
     * body only show the app name as their title. The tap intent's ID minus one gives the loop
     * index of the body typed into that note.
     */
    @Test
    public void twoNotesKeepTheirOwnAlarmsAndNotificationsNamedAfterTheApp() {
        ActivityController<MainActivity> main = start();
        for (int i = 0; i < 2; i++) {
            NoteActivity note = open(main, main.get().findViewById(R.id.fab)).get();
            type(note, R.id.body_edit_text, "Body " + i);
            note.findViewById(R.id.set_reminder).performClick();
            main.resume();
        }
        assertEquals(2, alarms().size());
        for (ScheduledAlarm alarm : alarms()) {
            runService(alarmIntent(alarm));
        }
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(2, posted.size());
        for (Notification notification : posted) {
            assertEquals("Noted", notification.extras.getString(Notification.EXTRA_TITLE));
            int id = shadowOf(notification.contentIntent).getSavedIntent().getIntExtra("ID", -1);
            assertEquals(notification.extras.getString(Notification.EXTRA_TEXT), "Body " + (id - 1));
        }
    }

    /**
     * Deleting the note cancels its alarm. The alarm intent kept from before still runs the
     * service, which then posts nothing.
     */
    @Test
    public void aNoteDeletedBeforeItsAlarmGetsNoNotification() {
        NoteActivity note = welcomeWithReminder();
        Intent alarm = alarmIntent(alarms().get(0));
        act(note, R.id.action_delete);
        assertTrue(alarms().isEmpty());
        runService(alarm);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
