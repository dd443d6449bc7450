/*
 * Checks whether a feature may be used: it asks the permission manager for the feature's
 * permissions by enum name and reports one boolean through the callback, false at the first
 * mandatory permission that is not granted, true otherwise.
 */
package com.taldevo.webphone.permissions;

import com.taldevo.common.services.permissions.PermissionManager;
import com.taldevo.logging.Logger;
import com.taldevo.proto.rpc.services.permissions.Feature;

import java.util.List;

public class PermissionUtils {

    private final static String TAG = "PermissioUtils";

    public static void checkPermissions(PermissionManager permissionsManager,
                                        Feature feature,
                                        Callback cb) {
        permissionsManager.getPermissions(feature.name(), result -> reportResult(cb, result));
    }
    private static void reportResult(Callback cb, List<PermissionManager.PermissionInfo> permissions) {
        // Optional permissions never block, and an empty list yields true; for example [optional
        // NotGranted, mandatory Granted] gives true.
        for (PermissionManager.PermissionInfo p : permissions) {
            if (p.state != PermissionManager.PermissionState.Granted &&
                    p.kind == PermissionManager.PermissionKind.Mandatory) {
                Logger.d(TAG, "permission: " + p.name + " is not granted.");
                cb.call(false);
                return;
            }
        }
        cb.call(true);
    }

    public interface Callback {
        void call(boolean granted);
    }
}
