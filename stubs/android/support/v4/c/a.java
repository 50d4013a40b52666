// Stand-in for the support library's ContextCompat: a colour resource's value.
package android.support.v4.c;

import android.content.Context;

public class a {

    public static int b(Context context, int color) {
        return context.getColor(color);
    }
}
