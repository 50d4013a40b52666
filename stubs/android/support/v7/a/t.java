// Stand-in for the support library's AlertDialog.Builder: the framework's builder.
package android.support.v7.a;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;

public class t extends AlertDialog.Builder {

    public t(Context context) {
        super(context);
    }

    /** Inflated in the builder's context, whose activity android:onClick in the layout reaches. */
    public t a(int layout) {
        setView(LayoutInflater.from(getContext()).inflate(layout, null));
        return this;
    }

    public s b() {
        return new s(create());
    }
}
