package com.taldevo.webphone.services.device.control;

import com.taldevo.plugin.PluginClientInterface;
import com.taldevo.webphone.services.MirroringService;

/**
 * The PC's wish to keep the phone's screen on (the extended features' elastic UI), carried out by
 * the mirroring service it is bound to while a session with the plugin runs.
 */
public class RemoteScreenController {
    private MirroringService service;
    private boolean screenOn;

    public RemoteScreenController(PluginClientInterface pluginClient) {
    }

    public synchronized void bindService(MirroringService service) {
        this.service = service;
        service.setScreenOn(screenOn);
    }

    public synchronized void unbindService() {
        if (service != null) {
            service.setScreenOn(false);
            service = null;
        }
    }

    public synchronized void setScreenOn(boolean on) {
        screenOn = on;
        if (service != null) {
            service.setScreenOn(on);
        }
    }
}
