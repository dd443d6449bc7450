/*
 * Runs a transfer RPC service in which a remote peer uploads files into the app's cache, pulls
 * content-URI data down in fixed-size chunks, and receives triggers that ask it to start or cancel
 * transfers. Each RPC entry point posts its work to the request looper, so the session maps, the
 * pending queue and the id counter are only touched there, while listener and stats notifications
 * are posted to the event looper. At most five downloads are active at once; extra requests wait
 * in a priority queue and are replayed through createDownload when a slot frees. A self-reposting
 * loop sends one chunk per active download per pass, pausing while QoS does not advise sending and
 * resuming from the QoS change listener. onQosReceived must run before start, which registers that
 * listener; stop unregisters it, fails queued downloads and aborts every open session.
 */
package com.taldevo.webphone.services;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.google.protobuf.RpcCallback;
import com.google.protobuf.RpcController;
import com.taldevo.common.services.storage.util.ContentUriUtils;
import com.taldevo.compat.FileUriHelper;
import com.taldevo.compat.Strings;
import com.taldevo.logging.Logger;
import com.taldevo.proto.rpc.IRpcServiceQos;
import com.taldevo.proto.rpc.IRpcServiceQosChangeListener;
import com.taldevo.proto.rpc.services.common.Empty;
import com.taldevo.proto.rpc.services.transfer.CancelDownloadRequest;
import com.taldevo.proto.rpc.services.transfer.CancelTrigger;
import com.taldevo.proto.rpc.services.transfer.CancelUploadRequest;
import com.taldevo.proto.rpc.services.transfer.CreateDownloadRequest;
import com.taldevo.proto.rpc.services.transfer.CreateDownloadResponse;
import com.taldevo.proto.rpc.services.transfer.CreateDownloadTrigger;
import com.taldevo.proto.rpc.services.transfer.CreateUploadRequest;
import com.taldevo.proto.rpc.services.transfer.CreateUploadResponse;
import com.taldevo.proto.rpc.services.transfer.DownloadChunkEvent;
import com.taldevo.proto.rpc.services.transfer.DownloadEndedEvent;
import com.taldevo.proto.rpc.services.transfer.DownloadEndedType;
import com.taldevo.proto.rpc.services.transfer.MediaType;
import com.taldevo.proto.rpc.services.transfer.ShareMediaType;
import com.taldevo.proto.rpc.services.transfer.Transfer;
import com.taldevo.proto.rpc.services.transfer.UploadEndedType;
import com.taldevo.proto.rpc.services.transfer.UploadRequest;
import com.taldevo.webphone.helpers.SentryLogger;
import com.taldevo.webphone.transfer.TextHandler;
import com.taldevo.webphone.transfer.TransferListener;
import com.taldevo.webphone.transfer.TransferStatsListener;
import com.taldevo.webphone.transfer.UriResolveException;
import com.taldevo.webphone.transfer.UriResolver;
import com.taldevo.webphone.services.input.control.ScreenController;
import com.taldevo.webphone.services.session.QosCallback;
import com.taldevo.webphone.services.session.RpcService;
import com.taldevo.webphone.shareFeed.presenter.ActiveConnection;
import com.taldevo.webphone.util.TimestampTracker;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Acts as the transfer RPC implementation, the QoS receiver, the session-lifecycle service and the
 * share-feed connection, all on the same state.
 */
public class FileTransferService extends Transfer implements QosCallback,
        RpcService, ActiveConnection {

    private static final String TAG = "l";
    /**
     * Cap on simultaneous download sessions; when handleCreateDownload sees five open sessions, it
     * queues the request instead of opening another.
     */
    private static final int MAX_ACTIVE_DOWNLOADS = 5;
    /**
     * 262144 bytes per chunk; readDownloadChunk fills a buffer of this size before each send, so
     * only the last chunk of a file can be shorter.
     */
    private static final int CHUNK_SIZE = 256 * 1024; // 256 KiB
    private final Context context;
    private final Handler requestHandler;
    private final Handler eventHandler;
    private ScreenController serviceListener;
    private IRpcServiceQos qosService;
    /**
     * One counter feeds upload ids, download ids, text-upload ids and pending-queue ordering ids,
     * so no id repeats across the two session maps; it is only advanced on the request thread.
     */
    private int nextId = 1;
    /**
     * Open uploads keyed by the id returned to the peer; an entry lives from createUpload until
     * the last chunk is written, a cancel, a cancel trigger or stop.
     */
    private Map<Integer, UploadSession> uploadSessions = new HashMap<>();
    /**
     * Open downloads keyed by the id returned to the peer; handleActiveDownloads walks this map
     * and removes entries as they finish.
     */
    private Map<Integer, DownloadSession> downloadSessions = new HashMap<>();
    /**
     * Ordered by compareDownloadRequests, so for example a full download queued with id 7 waits
     * behind a thumbnail queued later with id 9.
     */
    private Queue<PendingDownload> pendingDownloads = new PriorityQueue<>(10, (a, b) -> compareDownloadRequests(a, b));
    /**
     * True only while the download loop is paused waiting for QoS; it is read and flipped from the
     * QoS listener thread as well as the request thread.
     */
    private AtomicBoolean handlingDownloads = new AtomicBoolean(false);
    /**
     * Upload target directory inside the app cache; incoming files are written here and later
     * exposed through a FileProvider URI.
     */
    private File uploadDir;
    /**
     * Remote subscriber for chunk events; set by registerEventOnDownloadChunk and cleared on stop,
     * after which chunks are read but not delivered.
     */
    private RpcCallback<DownloadChunkEvent> downloadChunkCallback;
    private RpcCallback<DownloadEndedEvent> downloadEndedCallback;
    /**
     * Remote subscriber for download and cancel triggers; each registration replaces the previous
     * one, so only the latest caller receives events.
     */
    private RpcCallback<CreateDownloadTrigger> downloadTriggerCallback;
    private RpcCallback<CancelTrigger> cancelTriggerCallback;
    /**
     * Local listener for both upload and download progress, fed only through the event looper
     * except during abort on stop.
     */
    private TransferListener uploadEventSink;
    private TextHandler textSink;
    private UriResolver uriResolver;
    private TransferStatsListener usageTracker;
    /**
     * Remembers a start time per upload id so completion and failure events can report elapsed
     * time to the usage tracker.
     */
    private TimestampTracker progressTracker;
    /**
     * Built in onQosReceived; kept in a field so the same instance can be registered on start and
     * unregistered on stop.
     */
    private IRpcServiceQosChangeListener qosChangeListener;

    public FileTransferService(Context context,
                               Looper requestLooper,
                               Looper eventLooper,
                               ScreenController serviceListener,
                               TransferListener uploadEventSink,
                               TextHandler textSink,
                               UriResolver uriResolver,
                               TransferStatsListener usageTracker) {
        this.context = context;
        // Request work and event delivery run on separate loopers, so slow listeners on the event
        // side cannot stall request handling.
        this.requestHandler = new Handler(requestLooper);
        this.eventHandler = new Handler(eventLooper);
        this.serviceListener = serviceListener;
        this.uploadEventSink = uploadEventSink;
        this.textSink = textSink;
        this.uriResolver = uriResolver;
        this.usageTracker = usageTracker;

        // Only this single directory level is created; the cache directory itself must already
        // exist.
        uploadDir = new File(this.context.getCacheDir(), "upload");
        if (!uploadDir.exists()) {
            uploadDir.mkdir();
        }

        progressTracker = new TimestampTracker();
    }

    // Thumbnail requests come first, otherwise ordered by id.
    private static int compareDownloadRequests(PendingDownload a,
                                               PendingDownload b) {
        // A thumbnail sorts before any non-thumbnail; two requests of the same kind fall back to
        // id order, which is arrival order.
        if (a.getRequest().getThumbnail()) {
            if (b.getRequest().getThumbnail()) {
                return Integer.compare(a.getId(), b.getId());
            }
            return -1;
        }
        if (b.getRequest().getThumbnail()) {
            return 1;
        }
        return Integer.compare(a.getId(), b.getId());
    }

    @Override
    public void onQosReceived(IRpcServiceQos qosService) {
        // Only stores the service; nothing is registered until start posts registerQosListener, so
        // this must be called first.
        this.qosService = qosService;
        // Whenever QoS changes, the listener checks whether a paused download loop can be
        // restarted.
        this.qosChangeListener =
                this::resumeActiveDownloads;
    }

    @Override
    public void start(RpcService.StartCallback callback) {
        Logger.d(TAG, "start");

        // Registration and the start callback run on the request thread, so start completes only
        // after earlier queued requests.
        requestHandler.post(() -> registerQosListener(callback));
    }

    private void registerQosListener(RpcService.StartCallback callback) {
        // The start callback is signalled only after the QoS listener is in place, so downloads
        // created afterwards can resume after a pause.
        qosService.registerListener(qosChangeListener);
        callback.done();
    }

    @Override
    public void stop() {
        requestHandler.post(this::stopAllTransfers);
    }

    private void stopAllTransfers() {
        Logger.d(TAG, "stop");

        // Unregistering first means no QoS change can repost the download loop while sessions are
        // being torn down.
        qosService.unregisterListener(qosChangeListener);

        // Clearing the chunk and ended subscribers makes any already-queued loop pass send nothing
        // to the peer.
        downloadChunkCallback = null;
        downloadEndedCallback = null;

        // Queued requests are failed before active ones are aborted; abortDownloads does not pull
        // from the queue, so nothing is replayed during stop.
        cancelPendingDownloads();

        // Uploads are aborted before downloads; both report a failure to the local listener for
        // each open session before their map is cleared.
        abortUploads();
        abortDownloads();

        serviceListener.cancelPending();
    }

    @Override
    public void createUpload(final RpcController controller,
                             final CreateUploadRequest request,
                             final RpcCallback<CreateUploadResponse> done) {
        // The controller and callback travel with the posted task; the reply is sent from the
        // request thread once handling finishes.
        requestHandler.post(() -> handleCreateUpload(request, done, controller));
    }

    private void handleCreateUpload(CreateUploadRequest request, RpcCallback done, RpcController controller) {
        Logger.d(TAG, "createUpload");

        // This branch carries a text payload rather than a file: non-empty text goes to the share
        // feed, and an id is consumed and returned but no session is created, so a later upload
        // with that id fails with "upload id not found".
        if (request.getShareMediaTypeValue() == 1) {
            String text = request.getPayloadText();
            Logger.d(TAG, "Received text from PC to shareFeed " + text);

            if (!TextUtils.isEmpty(text)) {
                eventHandler.post(() -> sendTextToShareFeed(text));
            }

            CreateUploadResponse.Builder response = CreateUploadResponse
                    .newBuilder();
            // Text replies take an id from the shared counter too, keeping every id handed out
            // unique.
            response.setUploadId(nextId++);
            done.run(response.build());
            return;
        }

        // The file name is sanitised before use, and an existing file of that name is deleted, so
        // a second upload of the same name replaces the first.
        String safeFileName = FileUriHelper.getSafeFileName(request.getFileName());
        File file = new File(uploadDir, safeFileName);

        if (file.exists()) {
            file.delete();
        }

        Logger.d(TAG, "upload to " + file.getAbsolutePath());

        // The id is taken and its start time recorded before the file is opened, so a failure
        // below still uses up this id.
        int id = nextId++;
        progressTracker.record(id);

        try {
            file.createNewFile();
            // The stream stays open in the session until the last chunk or a cancel; chunks are
            // written through its channel at explicit offsets.
            FileOutputStream fileWriter = new FileOutputStream(file);
            uploadSessions.put(id, new UploadSession(request, file,
                    fileWriter));
        } catch (IOException e) {
            postError("upload failed: ", e);
            controller.setFailed("upload failed: " + e);
            return;
        }

        Logger.d(TAG, "upload file id: " + request.getFileId() + " upload id counter: " + id);

        // The local listener learns of the upload before the peer gets its id, since the event is
        // posted ahead of the reply.
        postUploadInfo(id, request.getFileId(), request.getMimeType(), request.getFileName());

        CreateUploadResponse.Builder response = CreateUploadResponse.newBuilder();
        response.setUploadId(id);
        done.run(response.build());
    }

    private void sendTextToShareFeed(String text) {
        textSink.handleText(text);
    }

    @Override
    public void upload(final RpcController controller,
                       final UploadRequest request,
                       final RpcCallback<Empty> done) {
        requestHandler.post(() -> handleUpload(request, controller, done));
    }

    private void handleUpload(UploadRequest request, RpcController controller, RpcCallback done) {
        Logger.d(
                TAG,
                String.format("uploadId=%s, offset=%d, size=%d",
                        request.getUploadId(), request.getOffset(),
                        request.getPayload().size()));

        // An unknown id, including one from a text upload, finished upload or cancelled upload,
        // fails the call without touching any file.
        if (!uploadSessions.containsKey(request.getUploadId())) {
            Logger.e(TAG, "upload id not found");
            controller.setFailed("upload id not found");
            return;
        }

        int uploadId = request.getUploadId();
        UploadSession uploadSession = uploadSessions.get(uploadId);
        try {
            // Positional write at the chunk's offset, so chunks do not depend on the stream's own
            // position; a short write count is treated as an IO failure.
            if (uploadSession
                    .getOutputStream()
                    .getChannel()
                    .write(request.getPayload().asReadOnlyByteBuffer(),
                            request.getOffset()) != request.getPayload()
                    .size()) {
                throw new IOException("Partial write");
            }
            // Progress carries the chunk's start offset, not its end, with the declared size
            // narrowed to int for the listener.
            postUploadProgress(uploadId, request.getOffset(), (int) uploadSession.getRequest().getSize());
        } catch (IOException e) {
            // The failure event and stats are only posted when the tracked elapsed time is
            // positive; the session stays in the map after a write failure.
            postUploadFailed(uploadId, UploadEndedType._Failed,
                    uploadSession.getRequest().getMimeType(),
                    progressTracker.elapsedSince(uploadId),
                    request.getOffset(),
                    uploadSession.getRequest().getSize());
            postError("upload write failed", e);
            controller.setFailed("upload write failed" + e);
            return;
        }

        // Completion is judged by the declared size: with size 300000, a chunk at offset 262144
        // carrying 37856 bytes reaches 300000 and closes the file.
        if (request.getOffset() + request.getPayload().size() >= uploadSession
                .getRequest().getSize()) {
            Logger.d(TAG, "upload complete");
            try {
                // Closing flushes and releases the writer; a close failure reports a failed upload
                // counting the full size and returns before the session is removed.
                uploadSession.close();
                Logger.d(TAG, "onFileUploaded: file=" + uploadSession.getFile());
            } catch (IOException e) {
                long size = uploadSession.getRequest().getSize();
                postUploadFailed(uploadId, UploadEndedType._Failed,
                        uploadSession.getRequest().getMimeType(),
                        progressTracker.elapsedSince(uploadId),
                        size,
                        size);
                postError("upload close failed", e);
                controller.setFailed("upload close failed");
                return;
            }
            // The session is removed before the URI is built, so later chunks for this id fail as
            // unknown.
            uploadSessions.remove(uploadId);
            long elapsed = progressTracker.elapsedSince(uploadId);

            // The finished file is handed out as a content URI through the FileProvider authority,
            // not as a raw path.
            Uri uri = FileProvider.getUriForFile(context, "com.heyphone.android.fileprovider", uploadSession.getFile());

            Logger.d(TAG, "onFileUploaded:" +
                    " path=" + uploadSession.file.getAbsolutePath() +
                    ", type=" + uploadSession.getRequest().getMimeType());
            postUploadEnded(uploadId, UploadEndedType._Completed, uri,
                    uploadSession.getRequest().getMimeType(),
                    elapsed,
                    uploadSession.getRequest().getSize());
        }

        // Reached for both intermediate and final chunks; every path that fails returns earlier
        // after setting the controller failed.
        done.run(Empty.getDefaultInstance());
    }

    @Override
    public void cancelUpload(final RpcController controller,
                             final CancelUploadRequest request,
                             final RpcCallback<Empty> done) {
        requestHandler.post(() -> handleCancelUpload(request, controller, done));
    }

    private void handleCancelUpload(CancelUploadRequest request, RpcController controller, RpcCallback done) {
        Logger.d(TAG, String.format("Cancel uploadId=%s", request.getUploadId()));

        if (!uploadSessions.containsKey(request.getUploadId())) {
            Logger.e(TAG, "upload id not found");
            controller.setFailed("upload id not found");
            return;
        }

        // Both the success and close-failure paths post a Canceled event and drop the session;
        // only the reply to the peer differs.
        UploadSession uploadSession = uploadSessions.get(request
                .getUploadId());
        try {
            uploadSession.close();
        } catch (IOException e) {
            postError("close upload failed", e);
            // On a failed close the session is still removed, so a repeated cancel for this id
            // reports it as not found.
            postUploadFailed(request.getUploadId(), UploadEndedType._Canceled,
                    uploadSession.getRequest().getMimeType(),
                    progressTracker.elapsedSince(request.getUploadId()),
                    uploadSession.getRequest().getSize(),
                    uploadSession.getRequest().getSize());
            uploadSessions.remove(request.getUploadId());
            controller.setFailed("close upload failed");
            return;
        }
        // The uploaded bytes stay in the upload directory; the session close only releases the
        // writer.
        postUploadFailed(request.getUploadId(), UploadEndedType._Canceled,
                uploadSession.getRequest().getMimeType(),
                progressTracker.elapsedSince(request.getUploadId()),
                uploadSession.getRequest().getSize(),
                uploadSession.getRequest().getSize());
        uploadSessions.remove(request.getUploadId());
        done.run(Empty.getDefaultInstance());
    }

    @Override
    public void createDownload(final RpcController controller,
                               final CreateDownloadRequest request,
                               final RpcCallback<CreateDownloadResponse> done) {
        requestHandler.post(() -> handleCreateDownload(controller, request, done));
        // Posted from the caller's thread before the request is handled, so the local listener
        // hears of the download even if it is later queued or fails.
        postUploadRemoval(request.getMediaId());
    }

    private void handleCreateDownload(RpcController controller, CreateDownloadRequest request, RpcCallback done) {
        Logger.d(TAG, "createDownload");
        // Queued requests are replayed through createDownload when an active download completes
        // or is cancelled, and they go through this check again at that point. The id taken here
        // only orders the queue; the replay takes a fresh id.
        if (downloadSessions.size() >= MAX_ACTIVE_DOWNLOADS) {
            Logger.d(TAG, "too many active downloads adding to pending download");
            pendingDownloads.add(new PendingDownload(nextId++, controller, request, done));
            return;
        }

        Uri uri;
        try {
            // Mapping a request to a URI is delegated; a resolve exception is reported and fails
            // the call without consuming an id.
            uri = uriResolver.resolve(request);
        } catch (UriResolveException e) {
            String error = "download failed: " + e + " error: " + e.getMessage();
            postError(error, e);
            controller.setFailed(error);
            return;
        }

        // A null URI fails the call with a generic message and, unlike the exception path, posts
        // no error report.
        if (uri == null) {
            controller.setFailed("download failed");
            return;
        }

        ParcelFileDescriptor descriptor;
        FileInputStream stream;
        try {
            // Opened read-only; the descriptor and the stream over it are both owned by the
            // session and closed together.
            descriptor = context.getContentResolver().openFileDescriptor(uri,
                    "r");
            stream = new FileInputStream(descriptor.getFileDescriptor());
        } catch (FileNotFoundException e) {
            String error = "download failed to open file descriptor: " + e;
            postError(error, e);
            controller.setFailed(error);
            return;
        }

        Logger.d(TAG, "download from " + uri);

        // The id is only taken once the source is open, so failed requests leave no gaps in
        // session state.
        int id = nextId++;
        downloadSessions.put(id, new DownloadSession(request, descriptor, stream));

        CreateDownloadResponse.Builder response = CreateDownloadResponse
                .newBuilder();
        response.setDownloadId(id);
        // The reported size comes from the descriptor's stat size and is the total the peer should
        // expect across chunks.
        response.setSize(descriptor.getStatSize());

        // Mime type and file name are optional in the reply and are left unset when the provider
        // returns nothing.
        String type = ContentUriUtils.getMimeType(context, uri);
        if (!Strings.isNullOrEmpty(type)) {
            response.setMimeType(type);
        }

        String name = ContentUriUtils.getFileName(context, uri);
        if (!Strings.isNullOrEmpty(name)) {
            response.setFileName(name);
        }

        Logger.d(TAG, "createDownload success id=" + id);
        done.run(response.build());

        // Only the first session starts the loop; with more sessions a loop is already posted or
        // paused on QoS and will pick the new one up on its next pass.
        if (downloadSessions.size() == 1) {
            this.requestHandler.post(this::handleActiveDownloads);
        }
    }

    @Override
    public void cancelDownload(final RpcController controller,
                               final CancelDownloadRequest request,
                               final RpcCallback<Empty> done) {
        requestHandler.post(() -> handleCancelDownload(request, controller, done));
    }

    private void handleCancelDownload(CancelDownloadRequest request, RpcController controller, RpcCallback done) {
        Logger.d(TAG, String.format("Cancel downloadId=%d", request.getDownloadId()));

        if (!downloadSessions.containsKey(request.getDownloadId())) {
            Logger.e(TAG, "download id not found");
            controller.setFailed("download id not found");
            return;
        }

        // Cancelling a download posts a Canceled event to the local listener keyed by media id; no
        // ended event is sent to the remote subscriber.
        DownloadSession uploadSession = downloadSessions.get(request
                .getDownloadId());
        try {
            uploadSession.close();
        } catch (IOException e) {
            String error = "Failed to cancel download for id: " + request.getDownloadId() + "- close failed";
            postError(error, e);
            postDownloadEnded(DownloadEndedType.Canceled, uploadSession.request.getMediaId());
            downloadSessions.remove(request.getDownloadId());
            // Freeing a slot replays the next queued request, even when the close failed.
            startNextPendingDownload();
            controller.setFailed(error);
            return;
        }

        postDownloadEnded(DownloadEndedType.Canceled, uploadSession.request.getMediaId());
        downloadSessions.remove(request.getDownloadId());
        startNextPendingDownload();
        done.run(Empty.getDefaultInstance());
    }

    @Override
    public void registerEventOnDownloadChunk(RpcController controller, Empty request, RpcCallback<DownloadChunkEvent> done) {
        requestHandler.post(() -> setDownloadChunkCallback(done));
    }

    /**
     * Stores only the most recent subscriber; events before any registration are logged and
     * dropped.
     */
    private void setDownloadChunkCallback(RpcCallback done) {
        Logger.d(TAG, "registerEventOnDownloadChunk, callback: " + done);

        this.downloadChunkCallback = done;
    }

    @Override
    public void registerEventOnDownloadEnded(RpcController controller, Empty request, RpcCallback<DownloadEndedEvent> done) {
        requestHandler.post(() -> setDownloadEndedCallback(done));
    }

    private void setDownloadEndedCallback(RpcCallback done) {
        Logger.d(TAG, "registerEventOnDownloadEnded, callback: " + done);

        this.downloadEndedCallback = done;
    }

    @Override
    public void registerEventOnDownloadTrigger(RpcController controller, Empty request, RpcCallback<CreateDownloadTrigger> done) {
        requestHandler.post(() -> setDownloadTriggerCallback(done));
    }

    private void setDownloadTriggerCallback(RpcCallback done) {
        Logger.d(TAG, "registerEventOnDownloadTrigger, callback: " + done);

        this.downloadTriggerCallback = done;
    }

    @Override
    public void registerEventOnCancelTrigger(RpcController controller, Empty request, RpcCallback<CancelTrigger> done) {
        requestHandler.post(() -> setCancelTriggerCallback(done));
    }

    private void setCancelTriggerCallback(RpcCallback done) {
        Logger.d(TAG, "registerEventOnCancelTrigger, callback: " + done);

        this.cancelTriggerCallback = done;
    }

    /**
     * Error reports run on the event looper, so logging and the remote error report do not slow
     * the request thread.
     */
    private void postError(final String text, final Exception e) {
        eventHandler.post(() -> reportError(text, e));
    }

    private static void reportError(String text, Exception e) {
        Logger.e(TAG, text, e);
        SentryLogger.getInstance().logMessage(text + " " + e);
    }

    private void postUploadInfo(int uploadId, int fileId, String mimetype, String fileName) {
        eventHandler.post(() -> sendUploadInfo(uploadId, fileId, mimetype, fileName));
    }

    private void sendUploadInfo(int uploadId, int fileId, String mimetype, String fileName) {
        uploadEventSink.onUploadStarted(uploadId, fileId, mimetype, fileName);
    }

    private void postUploadProgress(int uploadId, long offset, int size) {
        eventHandler.post(() -> sendUploadProgress(uploadId, offset, size));
    }

    private void sendUploadProgress(int uploadId, long offset, int size) {
        uploadEventSink
                .onUploadChunk(uploadId, offset, size);
    }

    private void postUploadEnded(int uploadId, UploadEndedType result, Uri uri, String mimeType, final long progressTime, final long size) {
        eventHandler.post(
                () -> sendUploadEnded(progressTime, size, uploadId, uri, mimeType, result));
    }

    private void sendUploadEnded(long progressTime, long size, int uploadId, Uri uri, String mimeType, UploadEndedType result) {
        usageTracker.onTransferProgress(progressTime, size);
        uploadEventSink
                .onUploadEnded(uploadId, uri, mimeType, result);
    }

    /**
     * Failure events are skipped entirely, including the listener's ended event, when the elapsed
     * time is not positive.
     */
    private void postUploadFailed(int uploadId, UploadEndedType result, String mimeType, final long progressTime, final long downloadSize, final long fileSize) {
        if (progressTime > 0) {
            eventHandler.post(
                    () -> sendUploadFailed(uploadId, mimeType, result, progressTime, downloadSize, fileSize));
        }
    }

    /**
     * The listener sees the end with no URI before the stats tracker records the error with
     * transferred and full sizes.
     */
    private void sendUploadFailed(int uploadId, String mimeType, UploadEndedType result, final long progressTime, final long size,
                                  final long fileSize) {
        uploadEventSink.onUploadEnded(uploadId, null, mimeType,
                result);
        usageTracker.onTransferError(progressTime, size, fileSize);
    }

    /**
     * Despite the upload wording, the media id is passed to the listener's download-started
     * callback.
     */
    private void postUploadRemoval(int uploadId) {
        eventHandler.post(() -> sendUploadRemoval(uploadId));
    }

    private void sendUploadRemoval(int uploadId) {
        uploadEventSink.onDownloadStarted(uploadId);
    }

    /**
     * Events for the peer are keyed by download id, whereas the local listener is given the
     * request's media id.
     */
    private void notifyDownloadEnded(int downloadID, final DownloadEndedType type) {
        if (downloadEndedCallback == null) {
            Logger.w(TAG, "download ended event invoked but no callback registered.");
            return;
        }

        DownloadEndedEvent.Builder builder = DownloadEndedEvent.newBuilder();
        builder.setDownloadId(downloadID);
        builder.setResult(type);
        downloadEndedCallback.run(builder.build());
    }

    private void postDownloadEnded(final DownloadEndedType type, int downloadID) {
        eventHandler.post(
                () -> sendDownloadEnded(downloadID, type));
    }

    private void sendDownloadEnded(int downloadID, DownloadEndedType type) {
        uploadEventSink.onDownloadEnded(downloadID, type);
    }

    private void sendTransferSizes(int downloadID, long size, long totalSize) {
        uploadEventSink.onDownloadChunk(downloadID, size, totalSize);
    }

    private void postTransferSizes(final long size, long totalSize, int downloadID) {
        eventHandler.post(
                () -> sendTransferSizes(downloadID, size, totalSize));
    }

    /**
     * Sent synchronously from the request thread; with no subscriber the chunk is dropped, but the
     * read position has still advanced.
     */
    private void notifyDownloadChunk(int downloadId, final long offset, final ByteString payload) {
        if (downloadChunkCallback == null) {
            Logger.w(TAG, "download chunk event invoked but no callback registered");
            return;
        }

        DownloadChunkEvent.Builder builder = DownloadChunkEvent.newBuilder();
        builder.setDownloadId(downloadId);
        builder.setOffset(offset);
        builder.setPayload(payload);
        downloadChunkCallback.run(builder.build());
    }

    /**
     * Reposts the download loop only if a loop paused waiting for QoS (handlingDownloads) and QoS
     * now advises sending. Registered as the QoS change listener, so
     * it may run off the request thread, which is why handlingDownloads is atomic.
     */
    private void resumeActiveDownloads() {
        if (qosService.isSendingAdvised() && handlingDownloads.compareAndSet(true, false)) {
            requestHandler.post(this::handleActiveDownloads);
        }
    }

    /**
     * Runs one pass over all active downloads, sending at most one chunk per session, then reposts
     * itself while any session remains, so downloads interleave chunk by chunk. It sets
     * handlingDownloads only when it pauses, so the QoS change listener knows a loop is waiting
     * and can repost it once sending is advised again.
     */
    private void handleActiveDownloads() {
        Logger.d(TAG, "handleActiveDownloads");

        // When sending is not advised, the loop marks itself paused and returns without reading,
        // leaving all sessions in place.
        if (!qosService.isSendingAdvised()) {
            handlingDownloads.set(true);
            // Rechecks at once, covering a QoS change that lands between the check above and
            // setting the flag, which would otherwise leave the loop paused.
            resumeActiveDownloads();
            Logger.d(TAG, "handleActiveDownloads, sending not allowed.");
            return;
        }

        // An explicit iterator is used so finished sessions can be removed during the walk.
        Iterator<Map.Entry<Integer, DownloadSession>> sessions = downloadSessions.entrySet().iterator();
        while (sessions.hasNext()) {
            Map.Entry<Integer, DownloadSession> session = sessions.next();
            boolean completed = readDownloadChunk(session.getKey(), session.getValue());
            if (completed) {
                sessions.remove();
                // Replaying goes through createDownload, which only posts a task, so the map is
                // not changed under the iterator here.
                startNextPendingDownload();
            }
        }

        // Reposting instead of looping lets other request-thread work, such as cancels and new
        // chunks, run between passes.
        if (!downloadSessions.isEmpty()) {
            requestHandler.post(this::handleActiveDownloads);
        } else {
            handlingDownloads.set(false);
        }
    }

    /**
     * Returns true when the session is finished, either completed or failed, telling the caller to
     * drop it; the session is closed in both cases.
     */
    private boolean readDownloadChunk(int downloadId, DownloadSession session) {
        try {
            // The chunk's offset is the channel position before reading, so each event says where
            // its bytes belong in the file.
            long offset = session.getStream().getChannel().position();
            byte[] buffer = new byte[CHUNK_SIZE];
            int total = 0;
            // Reads repeat until the buffer is full or end of stream, since one read may return
            // fewer bytes than asked.
            for (int readChunk = 0; total < buffer.length; total += readChunk) {
                readChunk = session.getStream().read(buffer, total,
                        buffer.length - total);
                if (readChunk == -1) {
                    break;
                }
            }
            Logger.d(TAG, "handleActiveDownload: " + downloadId);
            // Only the filled part is copied: for a 614400-byte file the chunks start at 0, 262144
            // and 524288, the last holding 90112 bytes.
            notifyDownloadChunk(downloadId, offset, ByteString.copyFrom(buffer, 0,
                    total));
            // The local listener gets the chunk's start offset and the total size, keyed by media
            // id.
            postTransferSizes(offset, session.getStream().getChannel().size(), session.request.getMediaId());

            // End is detected by position equalling size; an empty file sends one empty chunk at
            // offset 0 and completes on the first pass.
            if (session.getStream().getChannel().position() == session.getStream()
                    .getChannel().size()) {
                session.close();
                notifyDownloadEnded(downloadId, DownloadEndedType.Completed);
                postDownloadEnded(DownloadEndedType.Completed, session.request.getMediaId());
                Logger.d(TAG, "download completed: " + downloadId);
                return true;
            }
        } catch (IOException e) {
            // On a read error the session is closed quietly and both the peer and the local
            // listener are told the download failed.
            Logger.e(TAG, "download read failed " + downloadId);
            closeSession(session, downloadId);
            notifyDownloadEnded(downloadId, DownloadEndedType.Failed);
            postDownloadEnded(DownloadEndedType.Failed, session.request.getMediaId());
            return true;
        }
        return false;
    }

    /**
     * Close failures are only logged, so cleanup can proceed with the caller's bookkeeping.
     */
    private static void closeSession(Closeable session, int id) {
        try {
            session.close();
        } catch (IOException e) {
            Logger.w(TAG, "can't close session for id=" + id);
        }
    }

    /**
     * Takes the head of the priority queue, so thumbnails are replayed before full downloads.
     */
    private void startNextPendingDownload() {
        if (!pendingDownloads.isEmpty()) {
            PendingDownload pending = pendingDownloads.remove();
            // The replay re-enters the normal path with the original controller and callback,
            // taking a new id and passing the cap check again.
            createDownload(pending.getController(), pending.getRequest(), pending.getCallback());
        }
    }

    /**
     * Runs on the request thread and calls the listener and stats tracker directly rather than
     * posting; the partial file is deleted only when closing succeeds.
     */
    private void abortUploads() {
        for (Map.Entry<Integer, UploadSession> entry : uploadSessions
                .entrySet()) {
            try {
                uploadEventSink.onUploadEnded(entry.getKey(), null, entry
                                .getValue().getRequest().getMimeType(),
                        UploadEndedType._Failed);
                // Stats record the full declared size both as transferred and as total for an
                // aborted upload.
                usageTracker.onTransferError(progressTracker.elapsedSince(entry.getKey()),
                        entry.getValue().getRequest().getSize(),
                        entry.getValue().getRequest().getSize());
                entry.getValue().close();
                entry.getValue().getFile().delete();
            } catch (IOException e) {
                Logger.w(TAG, "can't close fileWriter for id=" + entry.getKey());
            }
        }
        uploadSessions.clear();
    }

    /**
     * Each open download is reported as failed to the local listener by media id; the peer is not
     * sent ended events here.
     */
    private void abortDownloads() {
        for (Map.Entry<Integer, DownloadSession> entry : downloadSessions
                .entrySet()) {
            try {
                uploadEventSink.onDownloadEnded(entry.getValue().getRequest().getMediaId(), DownloadEndedType.Failed);
                entry.getValue().close();
            } catch (IOException e) {
                Logger.w(TAG, "can't close fileReader for id=" + entry.getKey());
            }
        }
        downloadSessions.clear();
    }

    /**
     * Queued requests are failed through their controllers; their reply callbacks are never run.
     */
    private void cancelPendingDownloads() {
        while(!pendingDownloads.isEmpty()) {
            PendingDownload download = pendingDownloads.remove();
            download.getController().setFailed("cancelled");
        }
    }

    /**
     * Despite its name, this only asks the peer to start a file download by firing the registered
     * trigger; no local transfer begins.
     */
    @Override
    public void sendFile(int fileId, MediaType mediaType) {
        requestHandler.post(() -> triggerDownloadFile(fileId, mediaType));
    }

    private void triggerDownloadFile(int fileId, MediaType mediaType) {
        if (downloadTriggerCallback == null) {
            Logger.w(TAG, "triggerDownloadFile got event without event registered.");
            return;
        }

        // Negative file ids are dropped with a warning, as is any trigger before a subscriber
        // registers.
        if (fileId < 0) {
            Logger.w(TAG, "triggerDownloadFile got invalid fileId " + fileId);
            return;
        }

        Logger.d(TAG, "triggerDownloadFile, fileId: " + fileId + ", mediaType: " + mediaType);

        CreateDownloadTrigger.Builder builder = CreateDownloadTrigger.newBuilder();
        builder.setMediaType(mediaType);
        builder.setFileId(fileId);
        builder.setShareMediaType(ShareMediaType.File);
        downloadTriggerCallback.run(builder.build());
    }

    @Override
    public void sendText(String text) {
        requestHandler.post(() -> triggerDownloadText(text));
    }

    private void triggerDownloadText(String text) {
        if (downloadTriggerCallback == null) {
            Logger.w(TAG, "triggerDownloadText got event without event registered.");
            return;
        }

        // Empty or null text produces no trigger.
        if (TextUtils.isEmpty(text)) {
            Logger.w(TAG, "triggerDownloadText got empty text");
            return;
        }

        Logger.d(TAG, "triggerDownloadText, text: " + text);

        CreateDownloadTrigger.Builder builder = CreateDownloadTrigger.newBuilder();
        builder.setText(text);
        builder.setShareMediaType(ShareMediaType.Text);
        downloadTriggerCallback.run(builder.build());
    }

    /**
     * Despite the name, this posts a cancel: it closes a matching local session and then tells the
     * peer through the cancel trigger.
     */
    @Override
    public void sendFileWithResult(final int id, final boolean isDownload) {
        requestHandler.post(() -> triggerCancel(id, isDownload));
    }

    private void triggerCancel(int id, boolean isDownload) {
        Logger.d(TAG, "triggerCancel, fileId: " + id);

        if (cancelTriggerCallback == null) {
            Logger.w(TAG, "triggerCancel got event without event registered.");
            return;
        }

        // Downloads are matched by media id and uploads by file id; only the first match is
        // removed.
        if (isDownload) {
            for (Map.Entry<Integer, DownloadSession> download : downloadSessions.entrySet()) {
                Integer key = download.getKey();
                boolean contains = download.getValue().request.getMediaId() == id;

                if (contains) {
                    Logger.d(TAG, "triggerCancel removed download from map");
                    closeSession(download.getValue(), key);
                    // The loop breaks right after removing, since continuing a for-each over the
                    // map after a removal would fail.
                    downloadSessions.remove(key);
                    // Freeing a download slot here replays the next queued request, as on other
                    // cancel paths.
                    startNextPendingDownload();
                    break;
                }
            }
        } else {
            for (Map.Entry<Integer, UploadSession> upload : uploadSessions.entrySet()) {
                Integer key = upload.getKey();
                boolean contains = upload.getValue().request.getFileId() == id;

                if (contains) {
                    Logger.d(TAG, "triggerCancel removed upload from map");
                    closeSession(upload.getValue(), key);
                    uploadSessions.remove(key);
                    break;
                }
            }
        }

        // The trigger is sent even when no session matched, and no ended event is posted to the
        // local listener on this path.
        CancelTrigger.Builder builder = CancelTrigger.newBuilder();
        builder.setFileId(id);
        builder.setIsDownload(isDownload);
        cancelTriggerCallback.run(builder.build());
    }

    /**
     * Holds an upload's request, target file and open writer; closing releases only the writer,
     * leaving the file on disk.
     */
    private class UploadSession implements Closeable {

        private final CreateUploadRequest request;
        private final File file;
        private final FileOutputStream outputStream;

        UploadSession(CreateUploadRequest request, File file,
                      FileOutputStream outputStream) {
            this.request = request;
            this.file = file;
            this.outputStream = outputStream;
        }

        CreateUploadRequest getRequest() {
            return request;
        }

        FileOutputStream getOutputStream() {
            return outputStream;
        }

        File getFile() {
            return file;
        }

        @Override
        public void close() throws IOException {
            outputStream.close();
        }
    }

    /**
     * Holds a download's request with its descriptor and the stream over it; the stream's channel
     * gives both the read position and total size.
     */
    private class DownloadSession implements Closeable {

        private final CreateDownloadRequest request;
        private final FileInputStream stream;
        private final ParcelFileDescriptor descriptor;

        DownloadSession(CreateDownloadRequest request,
                        ParcelFileDescriptor descriptor, FileInputStream stream) {
            this.request = request;
            this.stream = stream;
            this.descriptor = descriptor;
        }

        CreateDownloadRequest getRequest() {
            return request;
        }

        FileInputStream getStream() {
            return stream;
        }

        ParcelFileDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void close() throws IOException {
            // The stream is closed before the descriptor; if the stream close throws, the
            // descriptor close is not reached.
            this.getStream().close();
            this.getDescriptor().close();
        }
    }

    /**
     * A download request waiting for a free slot, with the controller and callback needed to
     * answer it once replayed or cancelled.
     */
    private class PendingDownload {

        /**
         * Used only for queue ordering; the replayed request is given a fresh id.
         */
        private final int id;
        private final RpcController controller;
        private final CreateDownloadRequest request;
        private final RpcCallback<CreateDownloadResponse> callback;

        public PendingDownload(int id, RpcController controller, CreateDownloadRequest request, RpcCallback<CreateDownloadResponse> callback) {
            this.id = id;
            this.controller = controller;
            this.request = request;
            this.callback = callback;
        }

        public RpcController getController() {
            return controller;
        }

        public CreateDownloadRequest getRequest() {
            return request;
        }

        public RpcCallback<CreateDownloadResponse> getCallback() {
            return callback;
        }

        public int getId() {
            return id;
        }
    }
}
