/*
 * Maps MIME type strings to a row icon and to a feed item type, and maps that item type on to the
 * media enums used elsewhere. Icon lookup and type detection both use case-sensitive prefix
 * matching, so a longer subtype or trailing parameters still match. Anything unmatched or null
 * falls back to the generic icon or the generic file type. The two converters take an ItemType
 * such as getFileType returns, carry image, audio and video across, and treat every other type as
 * a document.
 */
package com.taldevo.webphone.shareFeed.utils;

import android.support.annotation.NonNull;

import com.heyphone.android.R;
import com.taldevo.common.services.media.model.ContentKind;
import com.taldevo.proto.rpc.services.transfer.MediaType;
import com.taldevo.webphone.shareFeed.model.ShareFeedItem;

import java.util.HashMap;
import java.util.Map;

public class MimeTypes
{
    public static final String ANY_MIME = "*/*";
    public static final String TEXT_PREFIX = "text/";
    public static final String IMAGE_PREFIX = "image/";
    public static final String VIDEO_PREFIX = "video/";
    public static final String AUDIO_PREFIX = "audio/";
    public static final String PDF = "application/pdf";
    public static final String DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml";
    public static final String DOC = "application/msword";
    public static final String XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml";
    public static final String XLS = "application/vnd.ms-excel";
    public static final String PPTX = "application/vnd.openxmlformats-officedocument.presentationml";
    public static final String PPT = "application/vnd.ms-powerpoint";

    /**
     * Keys are either full types or prefixes, and no key is a prefix of another, so at most one
     * key can match a given MIME type and HashMap iteration order does not change the result.
     */
    private final static Map<String, Integer> iconsByMime;

    static
    {
        iconsByMime = new HashMap<>();

        iconsByMime.put(IMAGE_PREFIX, R.drawable.file_image_icon);
        iconsByMime.put(VIDEO_PREFIX, R.drawable.play_video);
        iconsByMime.put(AUDIO_PREFIX, R.drawable.icon_sound_file);
        iconsByMime.put(PDF, R.drawable.ic_app_pdf_file);
        iconsByMime.put(DOCX, R.drawable.ic_app_docx_file);
        iconsByMime.put(DOC, R.drawable.ic_app_docx_file);
        iconsByMime.put(XLSX, R.drawable.ic_app_xls_file);
        iconsByMime.put(XLS, R.drawable.ic_app_xls_file);
        iconsByMime.put(PPTX, R.drawable.ic_app_ppt_file);
        iconsByMime.put(PPT, R.drawable.ic_app_ppt_file);
    }

    /**
     * Returns the drawable for the key the MIME type starts with. For example
     * "application/vnd.openxmlformats-officedocument.wordprocessingml.document" starts with the
     * DOCX key and gets the docx icon, while "text/plain" matches nothing, since text/ is not a
     * key, and gets file_generic.
     */
    public static int getFileIcon(String mimeType)
    {
        if (mimeType == null)
        {
            return R.drawable.file_generic;
        }

        Integer result = null;
        for(String key : iconsByMime.keySet())
        {
            if(mimeType.startsWith(key))
            {
                result = iconsByMime.get(key);
                break;
            }
        }

        return (result == null) ? R.drawable.file_generic : result;
    }

    public static ShareFeedItem.ItemType getFileType(String mimeType)
    {
        if (mimeType == null)
        {
            return ShareFeedItem.ItemType.FILE_GENERIC;
        }

        if(mimeType.startsWith(IMAGE_PREFIX))
        {
            return ShareFeedItem.ItemType.FILE_IMAGE;
        }

        if(mimeType.startsWith(VIDEO_PREFIX))
        {
            return ShareFeedItem.ItemType.FILE_VIDEO;
        }

        if(mimeType.startsWith(AUDIO_PREFIX))
        {
            return ShareFeedItem.ItemType.FILE_AUDIO;
        }

        return ShareFeedItem.ItemType.FILE_GENERIC;
    }

    /**
     * TEXT and FILE_GENERIC have no case here and fall through to DOCUMENT; a null argument would
     * make the enum switch throw NullPointerException.
     */
    public static ContentKind toContentKind(@NonNull ShareFeedItem.ItemType itemType)
    {
        switch (itemType)
        {
            case FILE_IMAGE:
                return ContentKind.PHOTO;
            case FILE_AUDIO:
                return ContentKind.AUDIO;
            case FILE_VIDEO:
                return ContentKind.VIDEO;
        }

        // default - Document
        return ContentKind.DOCUMENT;
    }

    public static MediaType toMediaType(@NonNull ShareFeedItem.ItemType itemType)
    {
        switch (itemType)
        {
            case FILE_IMAGE:
                return MediaType.Image;
            case FILE_AUDIO:
                return MediaType.Audio;
            case FILE_VIDEO:
                return MediaType.Video;
        }

        return MediaType.Document;
    }
}
