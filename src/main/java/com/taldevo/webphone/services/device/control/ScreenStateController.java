package com.taldevo.webphone.services.device.control;

import android.content.Context;
import android.os.RemoteException;

import com.taldevo.logging.Logger;
import com.taldevo.plugin.PluginClientInterface;
import com.taldevo.webphone.services.input.control.KeyguardScreenController;

/**
 * The screen with the vendor plugin: the plugin holds the rotation (its mode is the rotation to
 * keep, pause lets it rotate again), so no access to the system settings is needed. The rest is
 * KeyguardScreenController's.
 */
public class ScreenStateController extends KeyguardScreenController {
    private static final String TAG = "ScreenStateController";
    private final PluginClientInterface pluginClient;
    private boolean rotationHeld;

    public ScreenStateController(Context context, PluginClientInterface pluginClient) {
        super(context);
        this.pluginClient = pluginClient;
    }

    @Override
    public boolean toggleRotation() {
        try {
            pluginClient.setMode(nextRotation());
            rotationHeld = true;
            return true;
        } catch (RemoteException e) {
            Logger.w(TAG, "toggleRotation: " + e);
            return false;
        }
    }

    @Override
    public void restoreRotation() {
        if (!rotationHeld) {
            return;
        }
        rotationHeld = false;
        try {
            pluginClient.pause();
        } catch (RemoteException e) {
            Logger.w(TAG, "restoreRotation: " + e);
        }
    }
}
