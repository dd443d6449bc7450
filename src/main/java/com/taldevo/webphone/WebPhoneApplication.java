/*
 * Sets up process-wide state at app start. It exposes the Application through a static getter,
 * stores a random unique ID in the app's preferences if none exists, reports the first launch
 * through FirstLaunchReporter, and initialises Diagnostics.
 */
package com.taldevo.webphone;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import com.taldevo.webphone.setup.FirstLaunchReporter;
import com.taldevo.webphone.util.Diagnostics;

import java.util.UUID;

/**
 * Class WebPhoneApplication - Holds the Application specific references and services.
 */
public class WebPhoneApplication extends Application {

    private static final String TAG = "WebPhoneApplication";

    private static WebPhoneApplication instance;

    /**
     * Returns null until onCreate has run.
     */
    public static WebPhoneApplication getInstance() {
        return instance;
    }

    private FirstLaunchReporter setupController;

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        Log.d(TAG, "App created");

        SharedPreferences preferences = AppPreferences.getPreferences(this);
        String uniqueId = preferences.getString("unique_id", null);
        if (uniqueId == null) {
            Log.d(TAG, "Creating and storing unique ID");
            // commit writes synchronously, so the ID is stored before onCreate continues. Later
            // launches find it and keep the same value.
            preferences.edit()
                    .putString("unique_id", UUID.randomUUID().toString())
                    .commit();
        }

        setupController = new FirstLaunchReporter(getApplicationContext());
        setupController.reportIfFirstLaunch();

        Diagnostics.init( this );


    }


}
