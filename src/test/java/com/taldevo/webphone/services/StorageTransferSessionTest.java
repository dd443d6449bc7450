/*
 * Robolectric tests that drive MediaStorageService and FileTransferService through an
 * RpcTestClient, against photos and files that addMedia puts into the media provider. startSession
 * builds both services on their own HandlerThreads, and every one of those threads is kept in
 * threads so endSession can quit them. The transfer listener is wrapped by recording, which notes
 * each call in heard for hear to find. Several tests post a blocking task to the transfer request
 * thread and release it with a CountDownLatch, so that a batch of create and cancel calls is
 * queued before any is handled.
 */
package com.taldevo.webphone.services;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;

import com.google.protobuf.ByteString;
import com.taldevo.common.services.factory.ServicesFactory;
import com.taldevo.proto.rpc.services.common.Empty;
import com.taldevo.proto.rpc.services.storage.MediaChangedEvent;
import com.taldevo.proto.rpc.services.storage.MediaStorageMetaData;
import com.taldevo.proto.rpc.services.storage.PagedRequest;
import com.taldevo.proto.rpc.services.storage.PhotoFileInfoResponse;
import com.taldevo.proto.rpc.services.transfer.CancelDownloadRequest;
import com.taldevo.proto.rpc.services.transfer.CreateDownloadRequest;
import com.taldevo.proto.rpc.services.transfer.CreateDownloadResponse;
import com.taldevo.proto.rpc.services.transfer.CreateUploadRequest;
import com.taldevo.proto.rpc.services.transfer.CreateUploadResponse;
import com.taldevo.proto.rpc.services.transfer.DownloadChunkEvent;
import com.taldevo.proto.rpc.services.transfer.DownloadEndedEvent;
import com.taldevo.proto.rpc.services.transfer.DownloadEndedType;
import com.taldevo.proto.rpc.services.transfer.MediaType;
import com.taldevo.proto.rpc.services.transfer.UploadRequest;
import com.taldevo.proto.rpc.test.RpcTestClient;
import com.taldevo.webphone.AppComponents;
import com.taldevo.webphone.services.input.control.KeyguardScreenController;
import com.taldevo.webphone.services.input.control.ScreenController;
import com.taldevo.webphone.transfer.TransferComponentFactory;
import com.taldevo.webphone.transfer.TransferListener;
import com.taldevo.webphone.transfer.UriResolverFactory;
import com.taldevo.webphone.webrtc.LiveSession;

import standin.HostMediaProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import proto.RpcProto.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Media storage and file transfer as the PC reaches them: the services are made as
 * SessionManager.createServiceMap makes them (feed off, no plugin), registered and started as the
 * session does, and the PC calls them through the RPC server. Media changes reach the PC over a
 * live session.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageTransferSessionTest {
    /**
     * A JUnit rule, so its set-up and tear-down run around every test; only the media-change test
     * starts it and talks over it.
     */
    @Rule
    public final LiveSession live = new LiveSession();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every HandlerThread made by thread(), so endSession can quit them all.
     */
    private final List<HandlerThread> threads = new ArrayList<>();
    /**
     * Filled by the recording proxy on whichever thread calls the listener and drained by hear; a
     * blocking queue lets the test wait for calls made on the service threads.
     */
    private final BlockingQueue<String> heard = new LinkedBlockingQueue<>();
    /**
     * Held in its own field as well as in threads so tests can post blocking tasks to the looper
     * that handles transfer requests.
     */
    private HandlerThread transferRequests;
    private MediaStorageService media;
    private FileTransferService transfer;
    private RpcTestClient pc;

    @Before
    public void startSession() throws Exception {
        // The media provider, read permission and a mounted external storage state are all set
        // before the services are built.
        HostMediaProvider.install();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        ScreenController screen = new KeyguardScreenController(app);
        transferRequests = thread("bg_FileTransferService");
        // The media service runs on its own General thread with the media change observer that
        // ServicesFactory makes.
        media = new MediaStorageService(app, thread("General").getLooper(), ServicesFactory.createMediaChangeObserver(app));
        // The transfer service handles requests on transferRequests and gets a second, foreground
        // looper; its listener is the one TransferComponentFactory makes, wrapped by recording so
        // its calls land in heard.
        transfer = new FileTransferService(app, transferRequests.getLooper(),
                thread("fg_FileTransferService").getLooper(), screen,
                recording(TransferComponentFactory.createTransferListener(app, screen)),
                TransferComponentFactory.createTextHandler(app),
                UriResolverFactory.createUriResolver(app),
                AppComponents.getShareFeedPresenter(app));
        // Both services sit behind one client, so a test can call either and use one as a marker
        // for the other.
        pc = RpcTestClient.started(media, transfer);
    }

    /**
     * Closes the client before quitting the threads; quitSafely lets messages already due be
     * handled first.
     */
    @After
    public void endSession() {
        pc.close();
        for (HandlerThread thread : threads) {
            thread.quitSafely();
        }
    }

    @Test
    public void photosComeBackPagedWithTheirTotal() throws Exception {
        for (int i = 0; i < 3; i++) {
            addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "photo" + i + ".jpg", "image/jpeg", null);
        }

        // Offset 0 with page size 2 returns two of the three photos, offset 2 the remaining one;
        // both pages report the total of 3.
        PhotoFileInfoResponse first = pc.call(media, "getPhotos", page(0, 2));
        PhotoFileInfoResponse last = pc.call(media, "getPhotos", page(2, 2));

        assertEquals(3, first.getTotalResults());
        assertEquals(2, first.getPhotosCount());
        assertEquals(3, last.getTotalResults());
        assertEquals(1, last.getPhotosCount());
        // The first-inserted photo is on the last page, so results run in reverse order of
        // insertion.
        assertEquals("photo0.jpg", last.getPhotos(0).getFileInfo().getName());
    }

    @Test
    public void withoutStoragePermissionTheErrorCodeSaysSo() throws Exception {
        // Denied after the services started, so the check happens per call; the error comes back
        // as a string in the failed response.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        Response response = pc.next(pc.send(media, "getVideos", page(0, 10)));

        assertFalse(response.getSuccess());
        assertEquals("MISSING_STORAGE_PERMISSIONS", response.getError());
    }

    @Test
    public void twoPhotosAddedAfterThePcSubscribedReachItAsTwoChanges() throws Exception {
        // The handshake must succeed before subscribing; subscribe returns a list that fills as
        // events arrive over the live session.
        live.start();
        assertTrue(live.handshake(0).getSuccess());
        List<Response> changes = live.pc.subscribe(storage("registerEventOnMediaChanged"), Empty.getDefaultInstance());
        // The service handles calls in turn: the answer to a later one shows the subscription is in place.
        assertTrue(live.call(storage("getPhotos"), page(0, 1)).getSuccess());

        // Each insert after the subscription is one change; the test waits until two have arrived
        // and checks that every one says Image.
        addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "one.jpg", "image/jpeg", null);
        addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "two.jpg", "image/jpeg", null);

        LiveSession.await(() -> changes.size() == 2);
        for (Response change : changes) {
            assertEquals(MediaType.Image, MediaChangedEvent.parseFrom(change.getPayload()).getType());
        }
    }

    @Test
    public void aFileUploadedInChunksLandsWholeAndIsOpenedByItsUri() throws Exception {
        // Size 10 is the two five-byte chunks together; offsets 0 and 5 put "world" straight after
        // "hello".
        int uploadId = pc.<CreateUploadResponse>call(transfer, "CreateUpload",
                CreateUploadRequest.newBuilder().setFileName("notes.txt").setMimeType("text/plain")
                        .setSize(10).setFileId(3).build()).getUploadId();
        pc.call(transfer, "Upload", chunk(uploadId, 0, "hello"));
        pc.call(transfer, "Upload", chunk(uploadId, 5, "world"));

        // the keyguard step and the launch run on the main looper
        Intent opened = PermissionsServiceTest.nextStartedActivity(app);
        // After both chunks the service launches an ACTION_VIEW of the file through a content URI
        // from the app's file provider, carrying the mime type given at create.
        Uri uri = opened.getData();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("com.heyphone.android.fileprovider", uri.getAuthority());
        assertEquals("text/plain", opened.getType());
        // Reading the URI through the content resolver gives back both chunks joined.
        assertEquals("helloworld", new String(read(uri)));
    }

    @Test
    public void aDownloadStreamsTheFileInChunksAndEndsCompleted() throws Exception {
        // The seeded Random gives the same 300,000 bytes on every run.
        byte[] bytes = new byte[300_000];
        new Random(1).nextBytes(bytes);
        int mediaId = addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "photo.png", "image/png", bytes);
        // Both event streams are subscribed before CreateDownload so no chunk or end event is
        // missed.
        int chunks = pc.send(transfer, "registerEventOnDownloadChunk", Empty.getDefaultInstance());
        int ends = pc.send(transfer, "registerEventOnDownloadEnded", Empty.getDefaultInstance());

        CreateDownloadResponse download = pc.call(transfer, "CreateDownload", download(mediaId));
        assertEquals(bytes.length, download.getSize());
        assertEquals("photo.png", download.getFileName());
        assertEquals("image/png", download.getMimeType());

        ByteArrayOutputStream received = new ByteArrayOutputStream();
        int count = 0;
        // Chunks are read until every byte is in; each offset must equal the bytes received so
        // far, so the first is at 0 and the second starts at the first chunk's length.
        while (received.size() < bytes.length) {
            DownloadChunkEvent chunk = DownloadChunkEvent.parseFrom(pc.next(chunks).getPayload());
            assertEquals(download.getDownloadId(), chunk.getDownloadId());
            assertEquals(received.size(), chunk.getOffset());
            chunk.getPayload().writeTo(received);
            count++;
        }
        // Exactly two chunk events cover the 300,000 bytes.
        assertEquals(2, count);
        assertArrayEquals(bytes, received.toByteArray());
        DownloadEndedEvent ended = DownloadEndedEvent.parseFrom(pc.next(ends).getPayload());
        assertEquals(download.getDownloadId(), ended.getDownloadId());
        assertEquals(DownloadEndedType.Completed, ended.getResult());
        // The recording proxy noted the listener's call with the media id and Completed in
        // brackets, as Arrays.toString prints them.
        assertEquals("onDownloadEnded[" + mediaId + ", Completed]", hear("onDownloadEnded"));
    }

    @Test
    public void aCanceledDownloadEndsCanceled() throws Exception {
        int mediaId = addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "photo.png", "image/png",
                new byte[300_000]);
        // Holds the transfer thread so that the cancel is handled before the first chunk is read.
        CountDownLatch gate = new CountDownLatch(1);
        new Handler(transferRequests.getLooper()).post(() -> awaitQuietly(gate));
        int create = pc.send(transfer, "CreateDownload", download(mediaId));
        // Id 1 is the id the first CreateDownload gets, as the assertion below checks.
        int cancel = pc.send(transfer, "CancelDownload", CancelDownloadRequest.newBuilder().setDownloadId(1).build());
        // A later call's answer shows both transfer calls have been handed to the held thread.
        pc.call(media, "getPhotos", page(0, 1));
        // Releasing the gate lets the held thread handle the create and then the cancel, in order.
        gate.countDown();

        assertEquals(1, CreateDownloadResponse.parseFrom(pc.next(create).getPayload()).getDownloadId());
        assertTrue(pc.next(cancel).getSuccess());
        // The listener hears the download end as Canceled for the same media id.
        assertEquals("onDownloadEnded[" + mediaId + ", Canceled]", hear("onDownloadEnded"));
    }

    @Test
    public void aSixthDownloadWaitsWhileFiveAreActive() throws Exception {
        int mediaId = addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "photo.png", "image/png",
                new byte[300_000]);
        Handler requests = new Handler(transferRequests.getLooper());
        CountDownLatch created = new CountDownLatch(1);
        CountDownLatch reading = new CountDownLatch(1);
        // The first hold keeps all six creates queued together.
        requests.post(() -> awaitQuietly(created));
        int[] creates = new int[6];
        for (int i = 0; i < creates.length; i++) {
            creates[i] = pc.send(transfer, "CreateDownload", download(mediaId));
        }
        pc.call(media, "getPhotos", page(0, 1));
        // Holds the transfer thread again after the six creates, before any chunk is read.
        requests.post(() -> awaitQuietly(reading));
        // Once released, the thread handles the six creates and then blocks on reading, so no
        // download has read a chunk yet.
        created.countDown();

        for (int i = 0; i < 5; i++) {
            assertTrue(pc.next(creates[i]).getSuccess());
        }
        // While five downloads are active and none can progress, the sixth create gets no answer
        // within 500 ms.
        assertNull(pc.next(creates[5], 500));
        reading.countDown();
        // Releasing reading lets the active downloads run, and the sixth create is then answered.
        assertTrue(pc.next(creates[5]).getSuccess());
    }

    @Test
    public void aQueuedDownloadStartsWhenTheActiveOnesAreCanceled() throws Exception {
        int mediaId = addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "photo.png", "image/png",
                new byte[300_000]);
        CountDownLatch gate = new CountDownLatch(1);
        new Handler(transferRequests.getLooper()).post(() -> awaitQuietly(gate));
        int[] creates = new int[6];
        for (int i = 0; i < creates.length; i++) {
            creates[i] = pc.send(transfer, "CreateDownload", download(mediaId));
        }
        // Ids 1 to 5 belong to the first five creates; the cancels queue behind them while the
        // gate holds the thread.
        for (int id = 1; id <= 5; id++) {
            pc.send(transfer, "CancelDownload", CancelDownloadRequest.newBuilder().setDownloadId(id).build());
        }
        pc.call(media, "getPhotos", page(0, 1));
        gate.countDown();

        // With the five canceled, the sixth create must get a successful answer.
        Response sixth = pc.next(creates[5]);
        assertTrue(sixth != null && sixth.getSuccess());
    }

    /**
     * Starts a named HandlerThread and records it for endSession.
     */
    private HandlerThread thread(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        threads.add(thread);
        return thread;
    }

    /**
     * Finds a MediaStorageService method's descriptor by name, which the live session calls take
     * in place of the service object.
     */
    private static com.google.protobuf.Descriptors.MethodDescriptor storage(String method) {
        return MediaStorageMetaData.getDescriptor().findMethodByName(method);
    }

    private static PagedRequest page(int offset, int pageSize) {
        return PagedRequest.newBuilder().setOffset(offset).setPageSize(pageSize).build();
    }

    private static UploadRequest chunk(int uploadId, long offset, String text) {
        return UploadRequest.newBuilder().setUploadId(uploadId).setOffset(offset)
                .setPayload(ByteString.copyFromUtf8(text)).build();
    }

    /**
     * Every download in these tests asks for an image by its media store id.
     */
    private static CreateDownloadRequest download(int mediaId) {
        return CreateDownloadRequest.newBuilder().setMediaType(MediaType.Image).setMediaId(mediaId).build();
    }

    /** Puts a file in the phone's media store and returns its id. */
    private int addMedia(Uri collection, String name, String mimeType, byte[] content) throws Exception {
        // The file is written under the app's files directory and its path stored in DATA, so
        // reads return these bytes; with no content one byte is written so the size is not zero.
        File file = new File(app.getFilesDir(), name);
        Files.write(file.toPath(), content == null ? new byte[1] : content);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        // The insert's URI ends in the row id, parsed as a long and narrowed to the int that the
        // download requests take.
        return (int) Long.parseLong(app.getContentResolver().insert(collection, values).getLastPathSegment());
    }

    private byte[] read(Uri uri) throws Exception {
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int b; (b = in.read()) != -1; ) {
                out.write(b);
            }
            return out.toByteArray();
        }
    }

    /** Passes the transfer listener's calls on, noting each as "method[args]". */
    private TransferListener recording(TransferListener listener) {
        // Each call is noted in heard before it is passed to the wrapped listener, as in
        // "onDownloadEnded[7, Completed]"; a call with no arguments is noted with "null", since
        // args is then null.
        return (TransferListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{TransferListener.class}, (proxy, method, args) -> {
                    heard.add(method.getName() + Arrays.toString(args));
                    return method.invoke(listener, args);
                });
    }

    /** The next call of the method the transfer listener heard. */
    private String hear(String method) throws InterruptedException {
        // Each poll waits up to 10 s. Calls of other methods are dropped along the way, and a poll
        // that times out ends the search with an AssertionError.
        for (String call; (call = heard.poll(10, TimeUnit.SECONDS)) != null; ) {
            if (call.startsWith(method + "[")) {
                return call;
            }
        }
        throw new AssertionError("the listener never heard " + method);
    }

    /**
     * Waits at most 10 s, so a latch that is never counted down cannot hold a looper for good; an
     * interrupt is put back on the thread rather than thrown.
     */
    private static void awaitQuietly(CountDownLatch latch) {
        try {
            latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
