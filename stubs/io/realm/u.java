// Stand-in for Realm's configuration builder (RealmConfiguration.Builder), whose library is served
// under no such name: the configuration that it builds is the store's file in the app's files folder.
package io.realm;

import android.content.Context;

import java.io.File;

public class u {
    private final Context context;

    public u(Context context) {
        this.context = context;
    }

    public File a() {
        return new File(context.getFilesDir(), "default.realm");
    }
}
