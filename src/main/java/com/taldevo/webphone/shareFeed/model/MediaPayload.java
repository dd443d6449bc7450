/*
 * Wraps a list of MediaItem objects as a JSON object whose "media" array holds each item in the
 * same form as MediaItem.toJson.
 */
package com.taldevo.webphone.shareFeed.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MediaPayload {

    @SerializedName("media")
    private List<MediaItem> media;

    public MediaPayload(List<MediaItem> items) {
        media = items;
    }

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
