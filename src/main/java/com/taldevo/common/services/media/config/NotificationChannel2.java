package com.taldevo.common.services.media.config;

/**
 * Names the folder that NotificationSource publishes received files in, within each public media
 * directory.
 */
public class NotificationChannel2 {
    private final String name;

    public NotificationChannel2(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
