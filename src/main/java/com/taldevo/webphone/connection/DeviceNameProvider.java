package com.taldevo.webphone.connection;

/**
 * Provides the device name and notifies a listener when it changes.
 */
public interface DeviceNameProvider {

    /**
     * changed carries no value. Call getName again to read the new name.
     */
    interface Listener {

        void changed();
    }

    String getName();

    void setListener(Listener listener);

    void release();
}
