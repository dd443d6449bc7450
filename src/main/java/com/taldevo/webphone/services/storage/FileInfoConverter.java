package com.taldevo.webphone.services.storage;

import com.taldevo.common.services.storage.model.AudioItem;
import com.taldevo.common.services.storage.model.DocumentItem;
import com.taldevo.common.services.storage.model.MediaItem;
import com.taldevo.common.services.storage.model.PhotoItem;
import com.taldevo.common.services.storage.model.VideoItem;
import com.taldevo.compat.Strings;
import com.taldevo.proto.rpc.services.storage.AudioFileInfo;
import com.taldevo.proto.rpc.services.storage.DocumentFileInfo;
import com.taldevo.proto.rpc.services.storage.FileInfo;
import com.taldevo.proto.rpc.services.storage.Orientation;
import com.taldevo.proto.rpc.services.storage.PhotoFileInfo;
import com.taldevo.proto.rpc.services.storage.VideoFileInfo;

/**
 * Builds protobuf messages from storage entries. String fields are set only when Strings.isEmpty
 * is false, because protobuf setters reject null. A skipped field reads back as the empty default
 * on the other side.
 */
public class FileInfoConverter {

    /**
     * Shared fields come from toFileInfo. The orientation in degrees is mapped to the enum by
     * toOrientation.
     */
    public static PhotoFileInfo toPhotoFileInfo(PhotoItem photoEntry) {
        FileInfo fileInfo = toFileInfo(photoEntry);

        PhotoFileInfo.Builder photoFileInfoBuilder = PhotoFileInfo.newBuilder();
        photoFileInfoBuilder.setFileInfo(fileInfo);
        photoFileInfoBuilder.setOrientation(toOrientation(photoEntry.orientation()));

        return photoFileInfoBuilder.build();
    }

    public static VideoFileInfo toVideoFileInfo(VideoItem videoEntry) {
        FileInfo fileInfo = toFileInfo(videoEntry);

        VideoFileInfo.Builder videoFileInfoBuilder = VideoFileInfo.newBuilder();
        videoFileInfoBuilder.setFileInfo(fileInfo);

        videoFileInfoBuilder.setHeight(videoEntry.getHeight());
        videoFileInfoBuilder.setWidth(videoEntry.getWidth());
        videoFileInfoBuilder.setDurationMs(videoEntry.getDurationMs());

        return videoFileInfoBuilder.build();
    }

    public static AudioFileInfo toAudioFileInfo(AudioItem entry) {
        FileInfo fileInfo = toFileInfo(entry);

        AudioFileInfo.Builder audioFileInfoBuilder = AudioFileInfo.newBuilder();
        audioFileInfoBuilder.setFileInfo(fileInfo);

        // The numeric fields are always copied. Only the string tags below are guarded.
        audioFileInfoBuilder.setDurationMs(entry.getDurationMs());
        audioFileInfoBuilder.setTrack(entry.getTrack());
        audioFileInfoBuilder.setYear(entry.getYear());

        if (!Strings.isEmpty(entry.getArtist())) {
            audioFileInfoBuilder.setArtist(entry.getArtist());
        }

        if (!Strings.isEmpty(entry.getAlbum())) {
            audioFileInfoBuilder.setAlbum(entry.getAlbum());
        }

        if (!Strings.isEmpty(entry.getTitle())) {
            audioFileInfoBuilder.setTitle(entry.getTitle());
        }

        return audioFileInfoBuilder.build();
    }

    public static DocumentFileInfo toDocumentFileInfo(DocumentItem documentEntry) {
        FileInfo fileInfo = toFileInfo(documentEntry);

        DocumentFileInfo.Builder documentFileInfoBuilder = DocumentFileInfo.newBuilder();
        documentFileInfoBuilder.setFileInfo(fileInfo);

        if (!Strings.isEmpty(documentEntry.getMimeType())) {
            documentFileInfoBuilder.setMimeType(documentEntry.getMimeType());
        }

        return documentFileInfoBuilder.build();
    }

    /**
     * Common part of every typed message. Id, size and both dates are always set. Name, path and
     * bucket are set only when non-empty.
     */
    private static FileInfo toFileInfo(MediaItem entry) {
        FileInfo.Builder fileInfoBuilder = FileInfo.newBuilder();

        fileInfoBuilder.setId(entry.getId());
        if (!Strings.isEmpty(entry.getName())) {
            fileInfoBuilder.setName(entry.getName());
        }
        if (!Strings.isEmpty(entry.getPath())) {
            fileInfoBuilder.setPath(entry.getPath());
        }

        if (!Strings.isEmpty(entry.getBucketName())) {
            fileInfoBuilder.setBucketName(entry.getBucketName());
        }

        fileInfoBuilder.setSize(entry.getSize());
        fileInfoBuilder.setCreateDate(entry.getCreateDate());
        fileInfoBuilder.setModifiedDate(entry.getModifiedDate());

        return fileInfoBuilder.build();
    }

    /**
     * Only the exact values 0, 90, 180 and 270 are recognised. Any other value, e.g. -90 or 360,
     * falls back to ORIENTATION_0 instead of failing.
     */
    private static Orientation toOrientation(int orientation) {
        switch (orientation) {
            case 0:
                return Orientation.ORIENTATION_0;
            case 90:
                return Orientation.ORIENTATION_90;
            case 180:
                return Orientation.ORIENTATION_180;
            case 270:
                return Orientation.ORIENTATION_270;
        }

        return Orientation.ORIENTATION_0;
    }
}
