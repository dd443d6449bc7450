package com.taldevo.webphone.helpers;

import com.google.common.eventbus.EventBus;

/**
 * Holds the single app-wide event bus.
 */

public class EventBusHolder {

    /*
     * The bus used by event sender and receiver.
     */
    private static EventBus bus;

    private EventBusHolder() {
        // Exists only to defeat instantiation.
    }


    /**
     * Retrieve the bus instance, creating it on first use.
     *
     * @return The bus instance.
     */
    public static EventBus getBus() {
        // Created lazily on first call. Every later caller gets the same bus, so posters and
        // subscribers share it.
        if (bus == null) {
            bus = new EventBus();
        }
        return bus;
    }

}
