package com.taldevo.common.services.mute;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The packages whose notifications are muted. The set lives in shared preferences, so it outlives
 * the notification listener.
 */
public class MuteManager {
    private static final String KEY_MUTED_PACKAGES = "muted_packages";

    private final SharedPreferences preferences;

    MuteManager(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public synchronized boolean isMuted(String packageName) {
        return mutedPackages().contains(packageName);
    }

    public void mute(String packageName) {
        setMuted(packageName, true);
    }

    public synchronized void setMuted(String packageName, boolean muted) {
        // A copy, since the set shared preferences hand out must not be changed.
        Set<String> packages = new HashSet<>(mutedPackages());
        if (muted ? packages.add(packageName) : packages.remove(packageName)) {
            preferences.edit().putStringSet(KEY_MUTED_PACKAGES, packages).apply();
        }
    }

    public synchronized List<String> getMutedPackages() {
        return new ArrayList<>(mutedPackages());
    }

    private Set<String> mutedPackages() {
        return preferences.getStringSet(KEY_MUTED_PACKAGES, Collections.<String>emptySet());
    }
}
