/*
 * Subclasses the library's overlay-access monitor so that, when access is granted, SetupActivity
 * is brought back to the front.
 */
package com.taldevo.webphone.setup.overlayPermission;

import android.content.Intent;

import com.taldevo.webphone.setup.SetupActivity;

public class OverlayAccessMonitorService extends com.taldevo.overlay.OverlayAccessMonitorService {
    @Override
    protected void onAccessGranted() {
        // FLAG_ACTIVITY_NEW_TASK is needed because a Service context has no task of its own to
        // start the activity in.
        Intent intent = new Intent(OverlayAccessMonitorService.this, SetupActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
