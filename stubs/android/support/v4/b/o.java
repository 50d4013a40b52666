// Stand-in for the support library's DialogFragment: the framework's DialogFragment.
package android.support.v4.b;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;

public class o extends DialogFragment {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        a(activity);
    }

    public void a(Activity activity) {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return c(savedInstanceState);
    }

    public Dialog c(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    public Activity h() {
        return getActivity();
    }

    public Bundle g() {
        return getArguments();
    }

    public void g(Bundle arguments) {
        setArguments(arguments);
    }

    public void a(FragmentManager manager, String tag) {
        show(manager, tag);
    }
}
