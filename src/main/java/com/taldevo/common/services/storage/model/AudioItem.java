/*
 * Adds the audio columns to the shared MediaItem fields. MediaStore builds one item per row of the
 * audio collection, and the values are read once in the constructor.
 */
package com.taldevo.common.services.storage.model;

import android.database.Cursor;
import android.provider.MediaStore;

public class AudioItem extends MediaItem {
    private final int durationMs;
    private final int track;
    private final int year;
    private final String artist;
    private final String album;
    private final String title;

    /**
     * The shared fields are read by the super call first. A missing column gives 0 or null, and
     * durationMs is the long column narrowed to int.
     */
    public AudioItem(Cursor cursor) {
        super(cursor);
        durationMs = getInt(cursor, MediaStore.Audio.AudioColumns.DURATION);
        track = getInt(cursor, MediaStore.Audio.AudioColumns.TRACK);
        year = getInt(cursor, MediaStore.Audio.AudioColumns.YEAR);
        artist = getString(cursor, MediaStore.Audio.AudioColumns.ARTIST);
        album = getString(cursor, MediaStore.Audio.AudioColumns.ALBUM);
        title = getString(cursor, MediaStore.Audio.AudioColumns.TITLE);
    }

    public int getDurationMs() {
        return durationMs;
    }

    public int getTrack() {
        return track;
    }

    public int getYear() {
        return year;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public String getTitle() {
        return title;
    }
}
