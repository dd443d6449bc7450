package com.taldevo.compat;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the app's own components that the phone was paired with a PC.
 */
public class PairingNotifier {

    public static final String ACTION_PAIRED = "com.taldevo.action.PAIRED";

    public static void notifyPaired(Context context) {
        Intent intent = new Intent(ACTION_PAIRED);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent, BroadcastPermissions.getBroadcastPermission(context));
    }
}
