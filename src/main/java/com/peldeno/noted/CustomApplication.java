package com.peldeno.noted;

import android.app.Application;

import io.realm.u;

public class CustomApplication extends Application {

    @Override
    public void onCreate() {
        // Application.onCreate runs before any activity or the reminder service is created, so
        // this setup comes before them.
        super.onCreate();

        // Build the Realm configuration and make it the default one
        io.realm.k.b(new u(this).a());
    }
}
