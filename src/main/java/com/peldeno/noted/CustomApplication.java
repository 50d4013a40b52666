package com.peldeno.noted;

import android.app.Application;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class CustomApplication extends Application {

    @Override
    public void onCreate() {
        // Application.onCreate runs before any activity or the reminder service is created, so
        // this setup comes before them.
        super.onCreate();

        // Build the Realm configuration and make it the default one
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder(this).build());
    }
}
