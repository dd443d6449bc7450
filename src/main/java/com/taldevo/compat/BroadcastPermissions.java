package com.taldevo.compat;

import android.content.Context;

/**
 * The signature permission that guards the app's own broadcasts between its components. Senders
 * and receivers must name the same permission, whichever of the names below they call.
 */
public class BroadcastPermissions {

    public static String getBroadcastPermission(Context context) {
        return context.getPackageName() + ".permission.INTERNAL_BROADCAST";
    }

    public static String getPermission(Context context) {
        return getBroadcastPermission(context);
    }

    public static String receiverPermission(Context context) {
        return getBroadcastPermission(context);
    }
}
