// Stand-in for the support library's AppCompatActivity, which is served under no such name: the
// framework's Activity, with its toolbar as the action bar.
package android.support.v7.a;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentManager;
import android.graphics.drawable.Drawable;
import android.widget.Toolbar;

public class u extends Activity {

    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** The action bar's holder, or null when there is no action bar. */
    public Bar g() {
        ActionBar actionBar = getActionBar();
        return actionBar == null ? null : new Bar(actionBar);
    }

    public FragmentManager f() {
        return getFragmentManager();
    }

    public static class Bar {
        private final ActionBar actionBar;

        Bar(ActionBar actionBar) {
            this.actionBar = actionBar;
        }

        public void a(boolean homeAsUp) {
            actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
        }

        public void a(Drawable background) {
            actionBar.setBackgroundDrawable(background);
        }
    }
}
