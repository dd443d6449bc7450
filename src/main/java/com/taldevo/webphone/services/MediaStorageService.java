/*
 * Serves paged listings of photos, videos, audio and documents from a media store over RPC, and
 * pushes media-change events to a single registered callback. Each fetch, the event registration
 * and each store-change notification is posted to a Handler on the looper given at construction,
 * so store queries, responses and reads of the event callback happen on that thread. start
 * completes its callback and then registers with the change observer; stop unregisters and drops
 * the event callback. Incoming store changes are mapped from a domain string to a MediaType and
 * always reported as MODIFIED, and a static helper registers the storage read permission with a
 * permission manager.
 */
package com.taldevo.webphone.services;

import android.Manifest;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.protobuf.RpcCallback;
import com.google.protobuf.RpcController;
import com.taldevo.common.services.permissions.PermissionManager;
import com.taldevo.common.services.storage.MediaChangeObserver;
import com.taldevo.common.services.storage.MediaStore;
import com.taldevo.common.services.storage.MediaStoreEvents;
import com.taldevo.common.services.storage.ServicesFactory;
import com.taldevo.common.services.storage.errors.UriNotFoundException;
import com.taldevo.common.services.storage.model.AudioItem;
import com.taldevo.common.services.media.model.ContentKind;
import com.taldevo.common.services.storage.model.DocumentItem;
import com.taldevo.common.services.storage.model.MediaItem;
import com.taldevo.common.services.storage.model.PhotoItem;
import com.taldevo.common.services.storage.model.VideoItem;
import com.taldevo.logging.Logger;
import com.taldevo.proto.rpc.services.common.Empty;
import com.taldevo.proto.rpc.services.permissions.Feature;
import com.taldevo.proto.rpc.services.permissions.PermissionId;
import com.taldevo.proto.rpc.services.storage.AudioFileInfoResponse;
import com.taldevo.proto.rpc.services.storage.DocumentFileInfoResponse;
import com.taldevo.proto.rpc.services.storage.MediaChangedEvent;
import com.taldevo.proto.rpc.services.storage.MediaStorageMetaData;
import com.taldevo.proto.rpc.services.storage.PagedRequest;
import com.taldevo.proto.rpc.services.storage.PhotoFileInfoResponse;
import com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse;
import com.taldevo.proto.rpc.services.transfer.MediaType;
import com.taldevo.webphone.permissions.PermissionRequestWatcher;
import com.taldevo.webphone.helpers.SentryLogger;
import com.taldevo.webphone.services.session.RpcService;
import com.taldevo.webphone.services.storage.FileInfoConverter;
import com.taldevo.webphone.services.storage.StorageErrorCodes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts both as the RPC implementation of the storage metadata service and as the listener the
 * change observer notifies.
 */
public class MediaStorageService
        extends MediaStorageMetaData
        implements MediaStoreEvents.Listener, RpcService {
    private final static String TAG = "d";

    private final Context context;
    private final MediaStore mediaStore;
    /**
     * All posted work runs on this handler's looper; it is assigned only in the constructor.
     */
    private Handler handler;
    /**
     * Null until registerEventOnMediaChanged has run on the handler, and cleared again by stop on
     * the caller's thread; only the latest registration is kept.
     */
    private RpcCallback<MediaChangedEvent> mediaChangedCallback;
    private final MediaChangeObserver listener;
    /**
     * Static, so it is shared by all instances and replaced whenever any instance is constructed.
     */
    private static Map<String, MediaType> mediaTypesByName;

    public MediaStorageService(Context context, Looper looper, MediaChangeObserver listener) {
        this.context = context;
        mediaStore = ServicesFactory.getMediaStore(this.context);
        handler = new Handler(looper);
        this.listener = listener;
        // Builds the domain-to-type table before start can register this instance for change
        // events.
        initMediaTypes();
    }

    @Override
    public void start(RpcService.StartCallback callback) {
        // The start callback is completed before registering with the observer, so change
        // notifications only begin after start has reported done.
        callback.done();
        listener.register(this);
    }

    @Override
    public void stop() {
        // After unregistering, any notification already posted to the handler finds the callback
        // null and is logged and dropped.
        listener.unregister();
        mediaChangedCallback = null;
    }

    private void initMediaTypes() {
        // Keys must match the domain strings passed to onMediaStoreChanged exactly; any other
        // domain is ignored by dispatchMediaChanged.
        mediaTypesByName = new HashMap<>();
        mediaTypesByName.put("IMAGE", MediaType.Image);
        mediaTypesByName.put("VIDEO", MediaType.Video);
        mediaTypesByName.put("AUDIO", MediaType.Audio);
        mediaTypesByName.put("DOCUMENTS", MediaType.Document);
    }

    @Override
    public void getPhotos(
            final RpcController controller,
            final PagedRequest request,
            final RpcCallback<PhotoFileInfoResponse> done
    ) {
        // Returns at once; the query runs later on the handler thread and the result arrives only
        // through done.
        handler.post(() -> fetchPhotos(request, controller, done));
    }

    /**
     * Fetches one page and the overall photo total. For example, offset 40 and page size 20 ask
     * the store for up to 20 items while totalResults carries the count of all photos, such as
     * 135, so the client can work out how many pages exist.
     */
    private void fetchPhotos(
            final PagedRequest request,
            final RpcController controller,
            final RpcCallback<PhotoFileInfoResponse> done
    ) {
        int count;
        MediaItem[] items;
        try {
            items = mediaStore.getPhotos(request.getOffset(), request.getPageSize());
            // The total comes from a separate count query, not from the length of the returned
            // page.
            count = mediaStore.getCount(ContentKind.PHOTO);
        } catch (UriNotFoundException e) {
            // The store's error code is turned into the string that becomes the controller's
            // failure text.
            String errorCode = StorageErrorCodes.toErrorCode(e.getErrorCode());
            String errorMessage = "getPhotos: Error fetching: " + errorCode;
            Logger.e(TAG, errorMessage, e);
            SentryLogger.getInstance().logMessage(errorMessage + " " + e);
            // On failure done is never run; the caller learns of the error only through the
            // controller.
            controller.setFailed(errorCode);
            return;
        }

        final PhotoFileInfoResponse.Builder responseBuilder = PhotoFileInfoResponse.newBuilder();

        responseBuilder.setTotalResults(count);

        for (MediaItem item : items) {

            // Null entries and items of another subclass are skipped, so a page can hold fewer
            // entries than requested while totalResults stays unchanged.
            if (item == null || !(item instanceof PhotoItem)) {
                continue;
            }

            responseBuilder.addPhotos(FileInfoConverter.toPhotoFileInfo((PhotoItem) item));
        }

        // The builder is only built after every item has been converted, so the client receives
        // the whole page in one response.
        done.run(responseBuilder.build());
    }

    @Override
    public void getVideos(
            final RpcController controller,
            final PagedRequest request,
            final RpcCallback<VideoFileInfoResponse> done
    ) {
        handler.post(() -> fetchVideos(request, controller, done));
    }

    /**
     * Same flow as fetchPhotos, but it queries videos, counts ContentKind.VIDEO and keeps only
     * VideoItem entries.
     */
    private void fetchVideos(
            final PagedRequest request,
            final RpcController controller,
            final RpcCallback<VideoFileInfoResponse> done
    ) {
        int count;
        MediaItem[] items;
        try {
            items = mediaStore.getVideos(request.getOffset(), request.getPageSize());
            count = mediaStore.getCount(ContentKind.VIDEO);
        } catch (UriNotFoundException e) {
            String errorCode = StorageErrorCodes.toErrorCode(e.getErrorCode());
            String errorMessage = "getVideos: Error fetching: " + errorCode;
            Logger.e(TAG, errorMessage, e);
            SentryLogger.getInstance().logMessage(errorMessage + " " + e);
            controller.setFailed(errorCode);
            return;
        }

        final VideoFileInfoResponse.Builder responseBuilder = VideoFileInfoResponse.newBuilder();

        responseBuilder.setTotalResults(count);

        for (MediaItem item : items) {

            if (item == null || !(item instanceof VideoItem)) {
                continue;
            }

            responseBuilder.addVideos(FileInfoConverter.toVideoFileInfo((VideoItem) item));
        }

        done.run(responseBuilder.build());
    }

    @Override
    public void getAudio(
            final RpcController controller,
            final PagedRequest request,
            final RpcCallback<AudioFileInfoResponse> done
    ) {
        handler.post(() -> fetchAudio(request, controller, done));
    }

    /**
     * Same flow as fetchPhotos for audio: the page comes from getAudio, the total from
     * ContentKind.AUDIO, and only AudioItem entries are converted.
     */
    private void fetchAudio(
            final PagedRequest request,
            final RpcController controller,
            final RpcCallback<AudioFileInfoResponse> done
    ) {
        int count;
        MediaItem[] items;
        try {
            items = mediaStore.getAudio(request.getOffset(), request.getPageSize());
            count = mediaStore.getCount(ContentKind.AUDIO);
        } catch (UriNotFoundException e) {
            String errorCode = StorageErrorCodes.toErrorCode(e.getErrorCode());
            String errorMessage = "getAudio: Error fetching: " + errorCode;
            Logger.e(TAG, errorMessage, e);
            SentryLogger.getInstance().logMessage(errorMessage + " " + e);
            controller.setFailed(errorCode);
            return;
        }

        final AudioFileInfoResponse.Builder responseBuilder = AudioFileInfoResponse.newBuilder();

        responseBuilder.setTotalResults(count);

        for (MediaItem item : items) {

            if (item == null || !(item instanceof AudioItem)) {
                continue;
            }

            responseBuilder.addAudio(FileInfoConverter.toAudioFileInfo((AudioItem) item));
        }

        done.run(responseBuilder.build());
    }

    @Override
    public void getDocuments(
            final RpcController controller,
            final PagedRequest request,
            final RpcCallback<DocumentFileInfoResponse> done
    ) {
        handler.post(() -> fetchDocuments(request, controller, done));
    }

    /**
     * Same flow as fetchPhotos for documents, counting ContentKind.DOCUMENT and keeping only
     * DocumentItem entries.
     */
    private void fetchDocuments(
            final PagedRequest request,
            final RpcController controller,
            final RpcCallback<DocumentFileInfoResponse> done
    ) {
        int count;
        MediaItem[] items;
        try {
            items = mediaStore.getDocuments(request.getOffset(),
                    request.getPageSize());
            count = mediaStore.getCount(ContentKind.DOCUMENT);
        } catch (UriNotFoundException e) {
            String errorCode = StorageErrorCodes.toErrorCode(e.getErrorCode());
            String errorMessage = "getDocuments: Error fetching: " + errorCode;
            Logger.e(TAG, errorMessage, e);
            SentryLogger.getInstance().logMessage(errorMessage + " " + e);
            controller.setFailed(errorCode);
            return;
        }

        final DocumentFileInfoResponse.Builder responseBuilder =
                DocumentFileInfoResponse.newBuilder();

        responseBuilder.setTotalResults(count);

        for (MediaItem item : items) {

            if (item == null || !(item instanceof DocumentItem)) {
                continue;
            }

            responseBuilder.addDocuments(FileInfoConverter.toDocumentFileInfo((DocumentItem) item));
        }

        done.run(responseBuilder.build());
    }

    @Override
    public void registerEventOnMediaChanged(
            RpcController controller,
            final Empty request,
            final RpcCallback<MediaChangedEvent> done
    ) {
        // Posting makes the field write happen on the handler thread, the same thread where
        // dispatchMediaChanged reads it; the request itself is unused.
        handler.post(() -> setMediaChangedCallback(done));
    }

    private void setMediaChangedCallback(final RpcCallback<MediaChangedEvent> done) {
        Logger.d(TAG, "registerEventOnMediaChanged, callback: " + done);
        // A later registration replaces the earlier one, and this one callback is run again for
        // every later change, so it must accept repeated calls.
        mediaChangedCallback = done;
    }

    /**
     * Static, so it can run before any instance exists; it registers one mandatory watcher for the
     * external storage read permission under the storage feature name.
     */
    public static void registerPermissions(Context context, PermissionManager manager,
                                           Looper looper) {
        Logger.d(TAG, "registerPermissions");
        List<PermissionManager.Permission> permissions = new ArrayList<>();
        permissions.add(new PermissionRequestWatcher(context,
                PermissionId.ReadExternalStorage.name(),
                PermissionManager.PermissionKind.Mandatory,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, looper));
        manager.registerFeature(Feature.Storage.name(), permissions);
    }

    @Override
    public void onMediaStoreChanged(String domain, String reason, int flags) {
        // The observer may call this on another thread; posting moves the work onto the handler
        // thread that owns the callback field.
        handler.post(() -> dispatchMediaChanged(domain, reason, flags));
    }

    private void dispatchMediaChanged(String domain, String reason, int flags) {
        Logger.d(TAG, "onMediaStoreChanged, type: " + domain + ", idString: " + reason +
                ", timestamp: " + flags);
        // Events that arrive before any registration, or after stop, are dropped here.
        if (mediaChangedCallback == null) {
            Logger.w(TAG, "onMediaStoreChanged() got event without event registered.");
            return;
        }

        // For example, a domain of "VIDEO" maps to MediaType.Video and "DOCUMENTS" to
        // MediaType.Document, while any other string, such as "video" in lower case, yields null
        // and the event is dropped without a log line.
        final MediaType type = mediaTypesByName.get(domain);
        if (type == null) {
            return;
        }

        final MediaChangedEvent.Builder builder = MediaChangedEvent.newBuilder();
        builder.setType(type);
        // Every change is reported as a modification
        builder.setChange(MediaChangedEvent.MediaChange.MODIFIED);
        // Only the type and the change kind are sent; reason and flags appear in the debug log
        // alone.
        mediaChangedCallback.run(builder.build());
    }
}
