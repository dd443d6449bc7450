/*
 * Callbacks for the start, per-chunk progress and end of uploads and downloads. The
 * implementations here key their state by the id passed to each call.
 */
package com.taldevo.webphone.transfer;

import android.net.Uri;

import com.taldevo.proto.rpc.services.transfer.DownloadEndedType;
import com.taldevo.proto.rpc.services.transfer.UploadEndedType;

/**
 * listen to file transfer events.
 * notify the user on new files added.
 *
 */
public interface TransferListener {

    void onDownloadStarted(int id);

    void onUploadStarted(int id, int fileId, String mimeType, String fileName);

    void onUploadChunk(int id, long sequenceNum, int totalChunks);

    void onDownloadChunk(int id, long sequenceNum, long totalChunks);

    void onUploadEnded(int id, Uri file, String mimetype, UploadEndedType result);

    void onDownloadEnded(int id, DownloadEndedType result);
}
