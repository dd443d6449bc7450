/*
 * Reads and writes the system screen rotation settings: a fixed rotation value and the auto-rotate
 * flag. A Rotation snapshot taken by getRotationSettings can later be restored with
 * applyRotationSettings. setUserRotation locks the screen to a given rotation by also turning
 * auto-rotate off. Writes are skipped silently when the app may not modify system settings.
 */
package com.taldevo.webphone.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.taldevo.logging.Logger;
import com.taldevo.webphone.helpers.SentryLogger;

public class RotationSettings {
    private static final String TAG = "f";

    public static class Rotation {
        private int userRotation;
        private int accelerometerRotation;

        public Rotation(int userRotation, int accelerometerRotation) {
            this.userRotation = userRotation;
            this.accelerometerRotation = accelerometerRotation;
        }

        public int getUserRotation() {
            return userRotation;
        }
        public int getAccelerometerRotation() {
            return accelerometerRotation;
        }
    }

    public static Rotation getRotationSettings(Context context) {
        // A missing setting reads as 0, so a snapshot can hold 0 for either value.
        int userRotation = getSettingInt(context, Settings.System.USER_ROTATION);
        int accelerometerRotation = getSettingInt(context, Settings.System.ACCELEROMETER_ROTATION);
        return new Rotation(userRotation, accelerometerRotation);
    }

    public static void applyRotationSettings(Context context, Rotation rotation) {
        if (!canWriteSettings(context)) {
            return;
        }

        Settings.System.putInt(context.getContentResolver(), Settings.System.USER_ROTATION, rotation.getUserRotation());
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, rotation.getAccelerometerRotation());
    }

    public static int getUserRotation(Context context) {
        return getSettingInt(context, Settings.System.USER_ROTATION);
    }

    public static void setUserRotation(Context context, int rotation) {
        if (!canWriteSettings(context)) {
            return;
        }

        Settings.System.putInt(context.getContentResolver(), Settings.System.USER_ROTATION, rotation);
        // Writing 0 to ACCELEROMETER_ROTATION turns auto-rotate off, so the USER_ROTATION just
        // written is the one in effect.
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
    }

    public static boolean isAutoRotateEnabled(Context context) {
        // ACCELEROMETER_ROTATION is 1 when auto-rotate is on. A missing setting reads as 0, which
        // gives false.
        return getSettingInt(context, Settings.System.ACCELEROMETER_ROTATION) == 1;
    }

    private static int getSettingInt(Context context, String name) {
        int value;
        try {
            // The overload that throws is used so that a missing setting is logged and reported
            // before falling back to 0.
            value = Settings.System.getInt(context.getContentResolver(), name);
        } catch (Settings.SettingNotFoundException e) {
            Logger.e(TAG, "system settings not found");
            SentryLogger.getInstance().logMessage(e.getMessage());
            value = 0;
        }

        return value;
    }

    public static boolean canWriteSettings(Context context) {
        // Settings.System.canWrite exists from API 23 on. Below that the check is false, so no
        // setting is ever written there.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.System.canWrite(context);
    }
}
