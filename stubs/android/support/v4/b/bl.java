// Stand-in for the support library's NotificationCompat.BigTextStyle: the framework's style.
package android.support.v4.b;

import android.app.Notification;

public class bl extends Notification.BigTextStyle {

    public bl a(CharSequence text) {
        bigText(text);
        return this;
    }
}
