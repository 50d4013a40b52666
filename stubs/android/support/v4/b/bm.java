// Stand-in for the support library's NotificationCompat.Builder: the framework's builder.
package android.support.v4.b;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class bm extends Notification.Builder {

    public bm(Context context) {
        super(context);
    }

    public bm a(int icon) {
        setSmallIcon(icon);
        return this;
    }

    public bm a(CharSequence title) {
        setContentTitle(title);
        return this;
    }

    public bm b(CharSequence text) {
        setContentText(text);
        return this;
    }

    public bm b(boolean autoCancel) {
        setAutoCancel(autoCancel);
        return this;
    }

    public bm a(long when) {
        setWhen(when);
        return this;
    }

    public bm a(boolean showWhen) {
        setShowWhen(showWhen);
        return this;
    }

    public bm a(bl style) {
        setStyle(style);
        return this;
    }

    public bm a(PendingIntent intent) {
        setContentIntent(intent);
        return this;
    }

    public Notification a() {
        return build();
    }
}
