/*
 * Mirrors transfer events into the share feed repository, so each item's state and progress follow
 * its transfer. onUploadStarted finds or creates the item for the file id and maps the upload id
 * to the item's local id in a SparseIntArray. onUploadChunk and onUploadEnded read that map, and
 * onUploadEnded also removes the entry and publishes the received file through UploadSource,
 * storing the result as the item's content. Download callbacks use their id directly as the item
 * id. Each update turns an id into a list position with indexOfId before calling updateItem.
 */
package com.taldevo.webphone.transfer;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.SparseIntArray;

import com.taldevo.common.services.media.source.UploadSource;
import com.taldevo.logging.Logger;
import com.taldevo.notification.NotificationGroupManager;
import com.taldevo.proto.rpc.services.transfer.DownloadEndedType;
import com.taldevo.proto.rpc.services.transfer.UploadEndedType;
import com.taldevo.webphone.helpers.NotificationBuilders;
import com.taldevo.webphone.shareFeed.data.ShareItemRepository;
import com.taldevo.webphone.shareFeed.utils.MimeTypes;
import com.taldevo.webphone.shareFeed.errors.ShareFeedErrors;
import com.taldevo.webphone.shareFeed.model.ShareFeedItem;

public class ShareTransferListener implements TransferListener {
    private static final String TAG = "c";
    /**
     * Keys are upload ids and values are item local ids. An entry lives from onUploadStarted until
     * onUploadEnded.
     */
    private SparseIntArray uploadIndexByFileId;
    private ShareItemRepository shareItems;
    private UploadSource uploadSource;
    private Context context;
    private NotificationGroupManager notifier;
    /**
     * Allocated once per instance, so every notification from this listener is posted under the
     * same id.
     */
    private int deviceId;

    public ShareTransferListener(Context context,
                                 ShareItemRepository shareItems,
                                 UploadSource uploadSource,
                                 NotificationGroupManager notificationGroupManager) {
        this.context = context;
        this.shareItems = shareItems;
        this.uploadSource = uploadSource;
        this.notifier = notificationGroupManager;
        deviceId = notifier.allocateId();
        uploadIndexByFileId = new SparseIntArray();

    }

    @Override
    public void onDownloadStarted(int fileId) {
        Logger.d(TAG, "onDownloadStarted " + fileId + ", index: " + shareItems.indexOfId(fileId));
        shareItems.updateItem(shareItems.indexOfId(fileId), new ShareFeedItem.Status(ShareFeedItem.Status.State.DOWNLOADING,0));
    }

    @Override
    public void onDownloadEnded(int fileId, DownloadEndedType result) {
        Logger.d(TAG, "onDownloadEnded " + fileId + ", index: " + shareItems.indexOfId(fileId) + ", result: " + result);
        // Completed keeps this IDLE status at 100. Failed gets DOWNLOAD_FAILED with a retry
        // message, and any other result becomes CANCELED with no message.
        ShareFeedItem.Status status = new ShareFeedItem.Status(ShareFeedItem.Status.State.IDLE, 100);
        if (result != DownloadEndedType.Completed) {
            ShareFeedItem.Status.ErrorInfo errorInfo;
            if (result == DownloadEndedType.Failed) {
                errorInfo = new ShareFeedItem.Status.ErrorInfo(ShareFeedItem.Status.ErrorInfo.ErrorKind.DOWNLOAD_FAILED,
                        ShareFeedErrors.getErrorStringRes(ShareFeedErrors.ShareErrorCode.TRANSFER_FAIL_RETRY));
            } else {
                errorInfo = new ShareFeedItem.Status.ErrorInfo(ShareFeedItem.Status.ErrorInfo.ErrorKind.CANCELED);
            }
            status = new ShareFeedItem.Status(ShareFeedItem.Status.State.ERROR, 0, errorInfo);
        }
        shareItems.updateItem(shareItems.indexOfId(fileId), status);
    }

    @Override
    public void onUploadStarted(int uploadId, int fileId, String mimeType, String fileName) {
        Logger.d(TAG, "onUploadStarted: " + uploadId + ", fileId: " + fileId + ", fileName: " + fileName + ", mimeType: " + mimeType);
        // The notification is posted only when the repository reports no listener, and before the
        // item is added or updated.
        if (!shareItems.hasListener()) {
            showNotification();
        }
        ShareFeedItem item = shareItems.findById(fileId);
        int index;
        // An unknown file id creates a PC-sourced item, typed from the mime type and with no
        // content yet, and gives it the file id as its local id. A known item is reused, so both
        // branches yield the item's local id.
        if (item == null) {
            item = new ShareFeedItem(MimeTypes.getFileType(mimeType), ShareFeedItem.Source.PC, null);
            item.setLocalId(fileId);
            item.getAttachment().setMimeType(mimeType);
            shareItems.addItem(item);
            index = item.getLocalId();
        } else {
            index = item.getLocalId();
        }
        // This must run before any chunk or end event for the upload, because SparseIntArray.get
        // returns 0 for a missing key.
        uploadIndexByFileId.put(uploadId, index);
        int itemIndex = shareItems.indexOfId(index);
        Logger.d(TAG, "onUploadStarted " + uploadId + ", index: " + itemIndex);
        shareItems.updateItem(itemIndex, new ShareFeedItem.Status(ShareFeedItem.Status.State.UPLOADING, 0));
    }

    @Override
    public void onUploadChunk(int uploadId, long sequenceNum, int totalChunks) {
        double progress = 0;
        // Guards the division. Example: chunk 3 of 4 gives 75.0, cast to 75, while zero total
        // chunks reports 0.
        if (totalChunks > 0) {
            progress = ((double) sequenceNum / totalChunks) * 100;
        }
        int fileId = uploadIndexByFileId.get(uploadId);
        int index = shareItems.indexOfId(fileId);
        Logger.d(TAG, "onUploadChunk " + uploadId + ", index: " + index + ", progress: " + progress);
        shareItems.updateItem(index,
                new ShareFeedItem.Status(ShareFeedItem.Status.State.UPLOADING, (int) progress));
    }

    @Override
    public void onUploadEnded(int uploadId, Uri file, String mimeType, UploadEndedType result) {
        // The entry is removed here, so later events with this upload id no longer map to the
        // item.
        int fileId = uploadIndexByFileId.get(uploadId);
        uploadIndexByFileId.delete(uploadId);
        int index = shareItems.indexOfId(fileId);
        ShareFeedItem item = shareItems.findById(fileId);
        ShareFeedItem.Status status;
        // Only a completed result with a file is published. A completed result with a null file
        // falls into the else branch and, not being _Failed, is shown as CANCELED.
        if (result == UploadEndedType._Completed &&
                file != null) {
            // A null uri from publish yields UPLOAD_FAILED with no message string.
            Uri uri = uploadSource.publish(file, MimeTypes.toContentKind(item.getType()));
            if (uri == null) {
                Logger.e(TAG, "can't publish file " + uploadId + ", file: " + file + ", index: " + index);
                status = new ShareFeedItem.Status(ShareFeedItem.Status.State.ERROR, 0,
                        new ShareFeedItem.Status.ErrorInfo(ShareFeedItem.Status.ErrorInfo.ErrorKind.UPLOAD_FAILED));
            } else {
                // ShareItemUriResolver parses this stored uri when the item is later requested for
                // download.
                item.setContent(uri.toString());
                status = new ShareFeedItem.Status(ShareFeedItem.Status.State.IDLE, 100);
            }
        } else {
            ShareFeedItem.Status.ErrorInfo errorInfo;
            if (result == UploadEndedType._Failed) {
                errorInfo = new ShareFeedItem.Status.ErrorInfo(ShareFeedItem.Status.ErrorInfo.ErrorKind.UPLOAD_FAILED,
                        ShareFeedErrors.getErrorStringRes(ShareFeedErrors.ShareErrorCode.TRANSFER_FAIL_RETRY_FROM_ORIGINAL_DEVICE));
            } else {
                errorInfo = new ShareFeedItem.Status.ErrorInfo(ShareFeedItem.Status.ErrorInfo.ErrorKind.CANCELED);
            }
            status = new ShareFeedItem.Status(ShareFeedItem.Status.State.ERROR, 0, errorInfo);
        }
        Logger.d(TAG, "onUploadEnd " + uploadId + ", file: " + file + ", index: " + index);
        shareItems.updateItem(index, status);
    }

    @Override
    public void onDownloadChunk(int downloadId, long sequenceNum, long totalChunks) {
        double progress = 0;
        if (totalChunks > 0) {
            progress = ((double) sequenceNum / totalChunks) * 100;
        }
        // Example: chunk 1 of 3 gives 33.33, cast to 33.
        Logger.d(TAG, "onDownloadChunk " + downloadId + ", index: " + shareItems.indexOfId(downloadId) + ", progress: " + progress);
        shareItems.updateItem(shareItems.indexOfId(downloadId),
                new ShareFeedItem.Status(ShareFeedItem.Status.State.DOWNLOADING, (int) progress));
    }

    private void showNotification() {
        NotificationCompat.Builder builder =
                NotificationBuilders.
                        createFileNotification(context, notifier);
        notifier.postNotification(deviceId, builder);
    }
}
