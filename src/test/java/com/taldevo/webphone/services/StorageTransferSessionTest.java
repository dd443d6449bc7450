package com.taldevo.webphone.services;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Point;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;

import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors;
import com.google.protobuf.Message;
import com.google.protobuf.Service;
import com.taldevo.common.services.factory.ServicesFactory;
import com.taldevo.common.services.media.MediaServices;
import com.taldevo.proto.rpc.services.common.Empty;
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
import com.taldevo.proto.rpc.services.transfer.Transfer;
import com.taldevo.proto.rpc.services.transfer.UploadRequest;
import com.taldevo.webphone.services.input.control.ScreenController;
import com.taldevo.webphone.services.session.QosCallback;
import com.taldevo.webphone.services.session.RpcService;
import com.taldevo.webphone.shareFeed.presenter.ActiveConnection;
import com.taldevo.webphone.shareFeed.presenter.ConnectionProvider;
import com.taldevo.webphone.transfer.LocalShareListener;
import com.taldevo.webphone.transfer.MediaUriResolver;
import com.taldevo.webphone.transfer.NoOpTextHandler;
import com.taldevo.webphone.transfer.ThumbnailUriProvider;
import com.taldevo.webphone.transfer.TransferListener;
import com.taldevo.webphone.transfer.TransferStatsReporter;

import standin.HostMediaProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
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

import proto.RpcProto.Close;
import proto.RpcProto.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Media storage and file transfer as the PC reaches them: the services are made, registered on
 * the RPC server and started as SessionManager does, and the PC calls them through it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StorageTransferSessionTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<HandlerThread> threads = new ArrayList<>();
    private final BlockingQueue<String> heard = new LinkedBlockingQueue<>();
    private HandlerThread transferRequests;
    private PcPeer pc;

    @Before
    public void startSession() throws Exception {
        HostMediaProvider.install();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        ScreenController screen = new ScreenController() {
            @Override
            public void prepareKeyguard(boolean screenOff, boolean dismissable, Runnable onReady) {
                onReady.run();
            }

            @Override
            public void cancelPending() {
            }

            @Override
            public void wakeUp() {
            }

            @Override
            public boolean toggleRotation() {
                return false;
            }

            @Override
            public void restoreRotation() {
            }

            @Override
            public boolean hasPhysicalNavigation() {
                return false;
            }

            @Override
            public Point getDisplaySize() {
                return new Point();
            }

            @Override
            public void setDisplaySizeListener(DisplaySizeListener listener) {
            }
        };
        ConnectionProvider direct = new ConnectionProvider() {
            @Override
            public boolean isConnected() {
                return false;
            }

            @Override
            public ActiveConnection getActiveConnection() {
                return null;
            }
        };
        transferRequests = thread("bg_FileTransferService");
        List<RpcService> services = Arrays.asList(
                new MediaStorageService(app, thread("General").getLooper(),
                        ServicesFactory.createMediaStore(app)),
                new FileTransferService(app, transferRequests.getLooper(),
                        thread("fg_FileTransferService").getLooper(), screen,
                        recording(new LocalShareListener(app, screen)),
                        new NoOpTextHandler(),
                        new MediaUriResolver(MediaServices.getContentUriSource(),
                                new ThumbnailUriProvider(MediaServices.getContentUriSource(), app)),
                        new TransferStatsReporter((event, stats) -> { }, direct)));
        pc = new PcPeer();
        CountDownLatch started = new CountDownLatch(services.size());
        for (RpcService service : services) {
            Object qos = pc.registerService((Service) service);
            if (service instanceof QosCallback) {
                ((QosCallback) service).onQosReceived((com.taldevo.proto.rpc.IRpcServiceQos) qos);
            }
        }
        for (RpcService service : services) {
            service.start(started::countDown);
        }
        assertTrue(started.await(10, TimeUnit.SECONDS));
    }

    @After
    public void endSession() {
        pc.stop(Close.CloseReason.DISCONNECTED);
        for (HandlerThread thread : threads) {
            thread.quitSafely();
        }
    }

    @Test
    public void photosComeBackPagedWithTheirTotal() throws Exception {
        for (int i = 0; i < 3; i++) {
            addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "photo" + i + ".jpg", "image/jpeg", null);
        }

        PhotoFileInfoResponse first = PhotoFileInfoResponse.parseFrom(call(media("getPhotos"), page(0, 2)).getPayload());
        PhotoFileInfoResponse last = PhotoFileInfoResponse.parseFrom(call(media("getPhotos"), page(2, 2)).getPayload());

        assertEquals(3, first.getTotalResults());
        assertEquals(2, first.getPhotosCount());
        assertEquals(3, last.getTotalResults());
        assertEquals(1, last.getPhotosCount());
        assertEquals("photo0.jpg", last.getPhotos(0).getFileInfo().getName());
    }

    @Test
    public void withoutStoragePermissionTheErrorCodeSaysSo() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        Response response = call(media("getVideos"), page(0, 10));

        assertFalse(response.getSuccess());
        assertEquals("MISSING_STORAGE_PERMISSIONS", response.getError());
    }

    @Test
    public void aFileUploadedInChunksLandsWholeAndIsOpenedByItsUri() throws Exception {
        int uploadId = CreateUploadResponse.parseFrom(call(transfer("CreateUpload"),
                CreateUploadRequest.newBuilder().setFileName("notes.txt").setMimeType("text/plain")
                        .setSize(10).setFileId(3).build()).getPayload()).getUploadId();
        assertTrue(call(transfer("Upload"), chunk(uploadId, 0, "hello")).getSuccess());
        assertTrue(call(transfer("Upload"), chunk(uploadId, 5, "world")).getSuccess());

        Intent opened = awaitStartedActivity();
        Uri uri = opened.getData();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("com.heyphone.android.fileprovider", uri.getAuthority());
        assertEquals("text/plain", opened.getType());
        assertEquals("helloworld", new String(read(uri)));
    }

    @Test
    public void aDownloadStreamsTheFileInChunksAndEndsCompleted() throws Exception {
        byte[] bytes = new byte[300_000];
        new Random(1).nextBytes(bytes);
        int mediaId = addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "photo.png", "image/png", bytes);
        int chunks = pc.send(transfer("registerEventOnDownloadChunk"), Empty.getDefaultInstance());
        int ends = pc.send(transfer("registerEventOnDownloadEnded"), Empty.getDefaultInstance());

        CreateDownloadResponse download = CreateDownloadResponse.parseFrom(call(transfer("CreateDownload"),
                download(mediaId)).getPayload());
        assertEquals(bytes.length, download.getSize());
        assertEquals("photo.png", download.getFileName());
        assertEquals("image/png", download.getMimeType());

        ByteArrayOutputStream received = new ByteArrayOutputStream();
        int count = 0;
        while (received.size() < bytes.length) {
            DownloadChunkEvent chunk = DownloadChunkEvent.parseFrom(pc.next(chunks).getPayload());
            assertEquals(download.getDownloadId(), chunk.getDownloadId());
            assertEquals(received.size(), chunk.getOffset());
            chunk.getPayload().writeTo(received);
            count++;
        }
        assertEquals(2, count);
        assertArrayEquals(bytes, received.toByteArray());
        DownloadEndedEvent ended = DownloadEndedEvent.parseFrom(pc.next(ends).getPayload());
        assertEquals(download.getDownloadId(), ended.getDownloadId());
        assertEquals(DownloadEndedType.Completed, ended.getResult());
        assertEquals("onDownloadEnded[" + mediaId + ", Completed]", hear("onDownloadEnded"));
    }

    @Test
    public void aCanceledDownloadEndsCanceled() throws Exception {
        int mediaId = addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "photo.png", "image/png",
                new byte[300_000]);
        // Holds the transfer thread so that the cancel is handled before the first chunk is read.
        CountDownLatch gate = new CountDownLatch(1);
        new Handler(transferRequests.getLooper()).post(() -> awaitQuietly(gate));
        int create = pc.send(transfer("CreateDownload"), download(mediaId));
        int cancel = pc.send(transfer("CancelDownload"), CancelDownloadRequest.newBuilder().setDownloadId(1).build());
        // A later call's answer shows both transfer calls have been handed to the held thread.
        call(media("getPhotos"), page(0, 1));
        gate.countDown();

        assertEquals(1, CreateDownloadResponse.parseFrom(pc.next(create).getPayload()).getDownloadId());
        assertTrue(pc.next(cancel).getSuccess());
        assertEquals("onDownloadEnded[" + mediaId + ", Canceled]", hear("onDownloadEnded"));
    }

    private HandlerThread thread(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        threads.add(thread);
        return thread;
    }

    private Response call(String method, Message request) throws InterruptedException {
        return pc.next(pc.send(method, request));
    }

    private static String media(String method) {
        return method(MediaStorageMetaData.getDescriptor(), method);
    }

    private static String transfer(String method) {
        return method(Transfer.getDescriptor(), method);
    }

    private static String method(Descriptors.ServiceDescriptor service, String method) {
        return service.findMethodByName(method).getFullName();
    }

    private static PagedRequest page(int offset, int pageSize) {
        return PagedRequest.newBuilder().setOffset(offset).setPageSize(pageSize).build();
    }

    private static UploadRequest chunk(int uploadId, long offset, String text) {
        return UploadRequest.newBuilder().setUploadId(uploadId).setOffset(offset)
                .setPayload(ByteString.copyFromUtf8(text)).build();
    }

    private static CreateDownloadRequest download(int mediaId) {
        return CreateDownloadRequest.newBuilder().setMediaType(MediaType.Image).setMediaId(mediaId).build();
    }

    /** Puts a file in the phone's media store and returns its id. */
    private int addMedia(Uri collection, String name, String mimeType, byte[] content) throws Exception {
        File file = new File(app.getFilesDir(), name);
        Files.write(file.toPath(), content == null ? new byte[1] : content);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.SIZE, file.length());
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

    private Intent awaitStartedActivity() throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no activity started");
    }

    /** Passes the transfer listener's calls on, noting each as "method[args]". */
    private TransferListener recording(TransferListener listener) {
        return (TransferListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{TransferListener.class}, (proxy, method, args) -> {
                    heard.add(method.getName() + Arrays.toString(args));
                    return method.invoke(listener, args);
                });
    }

    /** The next call of the method the transfer listener heard. */
    private String hear(String method) throws InterruptedException {
        for (String call; (call = heard.poll(10, TimeUnit.SECONDS)) != null; ) {
            if (call.startsWith(method + "[")) {
                return call;
            }
        }
        throw new AssertionError("the listener never heard " + method);
    }

    private static void awaitQuietly(CountDownLatch latch) {
        try {
            latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
