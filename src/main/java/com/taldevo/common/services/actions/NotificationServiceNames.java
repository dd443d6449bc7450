package com.taldevo.common.services.actions;

import android.content.Intent;
import android.os.IBinder;

import com.taldevo.common.services.BroadcastResponder;
import com.taldevo.common.services.mute.MuteManager;
import com.taldevo.common.services.notifications.NotificationMuteService;

import java.util.List;

/**
 * The notification listener's answer to ACTION_RESPOND: the binder named by the request's
 * EXTRA_SERVICE_NAME. A requester (ServiceConnector) sends ACTION_RESPOND to the app's package
 * with the app's broadcast permission, the name, and a Messenger as {@link BroadcastResponder}
 * describes. The Messenger first gets an ack (what = 100), then the binder.
 */
public class NotificationServiceNames implements BroadcastResponder.Responder {
    public static final String ACTION_RESPOND = "com.taldevo.common.services.actions.RESPOND";
    public static final String EXTRA_SERVICE_NAME = "service_name";

    private final NotificationMuteService.Stub muteService;

    public NotificationServiceNames(MuteManager muteManager) {
        muteService = new NotificationMuteService.Stub() {
            @Override
            public void setPackageMute(String packageName, boolean allowed) {
                muteManager.setMuted(packageName, !allowed);
            }

            @Override
            public List<String> getMutedPackages() {
                return muteManager.getMutedPackages();
            }
        };
    }

    @Override
    public IBinder getBinder(Intent request) {
        String name = request.getStringExtra(EXTRA_SERVICE_NAME);
        if (com.taldevo.common.services.notifications.NotificationServiceNames.SERVICE_NAME.equals(name)) {
            return muteService;
        }
        return null;
    }
}
