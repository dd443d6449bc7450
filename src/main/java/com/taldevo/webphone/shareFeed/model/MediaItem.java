/*
 * A single media entry that Gson serialises to JSON under the SerializedName keys.
 */
package com.taldevo.webphone.shareFeed.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class MediaItem {
    @SerializedName("shareMediaType")
    private int shareMediaType;

    @SerializedName("fileId")
    private int fileId;

    @SerializedName("mediaType")
    private int mediaType;

    @SerializedName("text")
    private String text;

    public MediaItem(int shareMediaType, int fileId, int mediaType, String text) {
        this.shareMediaType = shareMediaType;
        this.fileId = fileId;
        this.mediaType = mediaType;
        this.text = text;
    }

    /**
     * For example, MediaItem(1, 7, 2, "hi") gives
     * {"shareMediaType":1,"fileId":7,"mediaType":2,"text":"hi"}; a default Gson omits text when it
     * is null.
     */
    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
