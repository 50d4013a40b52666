/*
 * Runs each queued request on a worker thread with its own Realm instance, closed at the end. A
 * "NewReminder" request finds the note by uniqID, posts a vibrating notification under that id
 * whose tap opens NoteActivity on the note, and then stores "NoReminder" on it. A "DeleteReminder"
 * request cancels the notification posted under the given id, and any other type does nothing.
 */
package com.peldeno.noted;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.peldeno.noted.model.Note;

import io.realm.Realm;

public class ReminderIntentService extends IntentService {

    public ReminderIntentService() {
        super("ReminderIntentService");
    }


    public ReminderIntentService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Realm realm=Realm.getDefaultInstance();

        long when = System.currentTimeMillis();
        String type= intent.getStringExtra("ReminderREQUEST");
        // The note's uniqId doubles as notification id and PendingIntent request code, so each
        // note has one notification and its own tap intent; it is 0 when the extra is missing.
        int NotificationId = intent.getIntExtra("NoteID",0);
        int position=intent.getIntExtra("POSITION",-1);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if(type.equals("NewReminder")){
            Note reminderNote= realm.where(Note.class).equalTo("uniqID",NotificationId).findFirst();

            String noteTitle, noteBody;

            // If no note has that uniqID, nothing is posted.
            if(reminderNote!=null){

                // A blank title such as "  " falls back to the app name, and a blank body becomes
                // an empty string.
                if(reminderNote.getTitle().trim().length()>0)
                    noteTitle=reminderNote.getTitle();
                else
                    noteTitle=getResources().getString(R.string.app_name);

                if(reminderNote.getBody().trim().length()>0)
                    noteBody=reminderNote.getBody();
                else
                    noteBody="";

                NotificationCompat.Builder mBuilder =new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.ic_material_reminder_finger_dark)
                            .setContentTitle(noteTitle)
                            .setContentText(noteBody)
                            .setAutoCancel(true)
                            .setWhen(when).setShowWhen(true);

                NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle().bigText(noteBody);

                mBuilder.setStyle(style);

                // position and ID are the extras that NoteActivity.readIntentExtras reads, so a
                // tap opens the note by its noteID.
                Intent notificationIntent = new Intent(this, NoteActivity.class);
                notificationIntent.putExtra("position",position);
                notificationIntent.putExtra("ID",reminderNote.getNoteId());
                PendingIntent contentIntent = PendingIntent.getActivity(this, NotificationId, notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setContentIntent(contentIntent);
                Notification notification = mBuilder.build();
                notification.defaults|= Notification.DEFAULT_VIBRATE;
                manager.notify(NotificationId,notification);

                // Clearing the reminder after posting means that later deletes of this note send
                // no DeleteReminder request.
                realm.beginTransaction();
                reminderNote.setReminder("NoReminder");
                realm.copyToRealm(reminderNote);
                realm.commitTransaction();


            }
        }else if(type.equals("DeleteReminder")){
            manager.cancel(NotificationId);
        }
        realm.close();
    }
}
