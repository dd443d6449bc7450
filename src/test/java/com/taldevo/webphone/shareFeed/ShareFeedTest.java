package com.taldevo.webphone.shareFeed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors;
import com.heyphone.android.R;
import com.taldevo.proto.rpc.services.common.Empty;
import com.taldevo.proto.rpc.services.transfer.CancelDownloadRequest;
import com.taldevo.proto.rpc.services.transfer.CreateDownloadRequest;
import com.taldevo.proto.rpc.services.transfer.CreateDownloadTrigger;
import com.taldevo.proto.rpc.services.transfer.CreateUploadRequest;
import com.taldevo.proto.rpc.services.transfer.DownloadChunkEvent;
import com.taldevo.proto.rpc.services.transfer.DownloadEndedEvent;
import com.taldevo.proto.rpc.services.transfer.DownloadEndedType;
import com.taldevo.proto.rpc.services.transfer.MediaType;
import com.taldevo.proto.rpc.services.transfer.Transfer;
import com.taldevo.proto.rpc.services.transfer.UploadRequest;
import com.taldevo.webphone.AppComponents;
import com.taldevo.webphone.AppPreferences;
import com.taldevo.webphone.services.FileTransferService;
import com.taldevo.webphone.services.PairingService;
import com.taldevo.webphone.services.SignedUpPhone;
import com.taldevo.webphone.setup.SignalApi;
import com.taldevo.webphone.shareFeed.data.ShareItemRepository;
import com.taldevo.webphone.shareFeed.data.ShareItemStore;
import com.taldevo.webphone.shareFeed.model.ShareFeedItem;
import com.taldevo.webphone.shareFeed.view.ShareFeedActivity;
import com.taldevo.webphone.transfer.TransferComponentFactory;
import com.taldevo.webphone.webrtc.LiveSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import proto.RpcProto.Response;

import standin.ApiServer;
import standin.HostMediaProvider;

/**
 * The share feed as the share sheet, the user and the PC reach it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareFeedTest {
    @Rule
    public final LiveSession live = new LiveSession();

    private SignedUpPhone phone;
    private ApiServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(ShareItemRepository.class, "instance", null);
        ReflectionHelpers.setStaticField(ShareItemStore.class, "instance", null);
        // FileProvider keeps the paths of the first test's data folder.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // The PC is paired and subscribed to pushes.
        phone = new SignedUpPhone(context);
        server = phone.api;
        server.subscribe(SignalApi.checkUser(context, "pc-password").getClientToken());
        AppPreferences.setPairingMode(context, PairingService.PairingStage.PAIR_COMPLETE);
    }

    @After
    public void tearDown() {
        phone.stop();
    }

    @Test
    public void sharedImageWaitsForSendThenGoesToTheLiveSessionWhichDownloadsIt() throws Exception {
        ShareFeedActivity feed = open(share(file("photo.png", 100), "image/png"));
        ViewGroup thumbnails = feed.findViewById(R.id.lytThumbnail);
        assertEquals(1, thumbnails.getChildCount());
        assertEquals(0, rows(feed).size());

        // The PC opens a session and listens for download triggers.
        live.start();
        assertTrue(live.handshake(0).getSuccess());
        Descriptors.ServiceDescriptor transfer = Transfer.getDescriptor();
        CompletableFuture<Response> trigger = live.pc.call(transfer.findMethodByName("registerEventOnDownloadTrigger"),
                Empty.getDefaultInstance());
        CompletableFuture<Response> chunk = live.pc.call(transfer.findMethodByName("registerEventOnDownloadChunk"),
                Empty.getDefaultInstance());
        CompletableFuture<Response> ended = live.pc.call(transfer.findMethodByName("registerEventOnDownloadEnded"),
                Empty.getDefaultInstance());
        // The service handles calls in turn: the answer to a later one shows the subscriptions are in place.
        live.call(transfer.findMethodByName("CancelDownload"), CancelDownloadRequest.getDefaultInstance());

        feed.findViewById(R.id.btnSend).performClick();
        LiveSession.await(trigger::isDone);
        CreateDownloadTrigger sent = CreateDownloadTrigger.parseFrom(trigger.get().getPayload());

        assertEquals(0, thumbnails.getChildCount());
        assertEquals(ShareFeedFactory.getRepository().getItems().get(0).getLocalId(), sent.getFileId());
        assertEquals(MediaType.Image, sent.getMediaType());
        assertEquals(1, rows(feed).size());
        assertEquals(0, server.hits("/v1/publishNotification"));

        // The PC downloads the file by the trigger's id.
        live.call(transfer.findMethodByName("CreateDownload"), CreateDownloadRequest.newBuilder()
                .setMediaType(sent.getMediaType()).setMediaId(sent.getFileId()).build());
        LiveSession.await(ended::isDone);
        assertEquals(DownloadEndedType.Completed, DownloadEndedEvent.parseFrom(ended.get().getPayload()).getResult());
        assertArrayEquals(content(100), DownloadChunkEvent.parseFrom(chunk.get().getPayload()).getPayload().toByteArray());
    }

    @Test
    public void withoutSessionTheShareIsPublishedAsPush() throws Exception {
        ShareFeedActivity feed = open(share(file("photo.png", 100), "image/png"));
        feed.findViewById(R.id.btnSend).performClick();
        idle();

        List<JsonObject> pushes = waitForPushes();
        assertEquals("New file shared", pushes.get(0).get("message").getAsString());
        JsonObject media = JsonParser.parseString(pushes.get(0).get("extra").getAsString())
                .getAsJsonObject().getAsJsonArray("media").get(0).getAsJsonObject();
        assertEquals(ShareFeedFactory.getRepository().getItems().get(0).getLocalId(), media.get("fileId").getAsInt());
        assertEquals(MediaType.Image_VALUE, media.get("mediaType").getAsInt());
    }

    @Test
    public void emptyFileAndTooLongTextAreRefusedWithTheirMessages() throws Exception {
        ShareFeedActivity feed = open(share(file("empty.pdf", 0), "application/pdf"));
        EditText input = feed.findViewById(R.id.editTextMessage);
        input.setText(new String(new char[3801]).replace('\0', 'a'));
        feed.findViewById(R.id.btnSend).performClick();
        idle();

        List<View> rows = rows(feed);
        assertEquals(2, rows.size());
        assertEquals("The file is empty", text(rows.get(0), R.id.errorText));
        assertEquals("The text is too long", text(rows.get(1), R.id.errorText));
        assertEquals(0, server.hits("/v1/publishNotification"));
    }

    @Test
    public void fileFromThePcAppearsInTheFeed() throws Exception {
        HostMediaProvider.install();
        ShareFeedActivity feed = open(new Intent(context, ShareFeedActivity.class));
        FileTransferService transfer = new FileTransferService(context, Looper.getMainLooper(), Looper.getMainLooper(),
                null, TransferComponentFactory.createTransferListener(context, null), null, null,
                AppComponents.getShareFeedPresenter(context));
        byte[] bytes = new byte[300];
        CompletableFuture<Integer> upload = new CompletableFuture<>();
        transfer.createUpload(null, CreateUploadRequest.newBuilder().setFileId(7).setFileName("pc.png")
                .setMimeType("image/png").setSize(bytes.length).build(), r -> upload.complete(r.getUploadId()));
        idle();
        transfer.upload(null, UploadRequest.newBuilder().setUploadId(upload.get()).setOffset(0)
                .setPayload(ByteString.copyFrom(bytes)).build(), r -> { });
        idle();

        ShareFeedItem item = ShareFeedFactory.getRepository().findById(7);
        assertEquals(ShareFeedItem.Source.PC, item.getSource());
        assertEquals(ShareFeedItem.Status.State.IDLE, item.getStatus().getState());
        assertNotNull(item.getContent());
        assertEquals(1, rows(feed).size());
    }

    @Test
    public void removeTakesTheChosenItem() throws Exception {
        ShareFeedActivity feed = open(new Intent(context, ShareFeedActivity.class));
        for (String text : new String[]{"one", "two", "three"}) {
            TransferComponentFactory.createTextHandler(context).handleText(text);
        }
        idle();

        rows(feed).get(2).findViewById(R.id.itemMenu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.remove));
        idle();

        List<View> rows = rows(feed);
        assertEquals(2, rows.size());
        assertEquals("three", text(rows.get(0), R.id.txtContent));
        assertEquals("two", text(rows.get(1), R.id.txtContent));
    }

    @Test
    public void multipleShareWithoutClipDataOpensAnEmptyFeed() throws Exception {
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
                .setClassName(context, ShareFeedActivity.class.getName());
        ShareFeedActivity feed = open(send);
        assertEquals(0, ((ViewGroup) feed.findViewById(R.id.lytThumbnail)).getChildCount());
    }

    @Test
    public void afterAScanSendStaysDisabledWhenTheNetworkComesUp() throws Exception {
        AppPreferences.setPairingMode(context, PairingService.PairingStage.SCAN_COMPLETE);
        ShareFeedActivity feed = open(new Intent(context, ShareFeedActivity.class));
        feed.onNetworkChanged(true);
        idle();
        assertFalse(feed.findViewById(R.id.btnSend).isEnabled());
    }

    @Test
    public void sendIsEnabledWhenThePairingCompletedWhileAway() throws Exception {
        AppPreferences.setPairingMode(context, PairingService.PairingStage.SCAN_COMPLETE);
        org.robolectric.android.controller.ActivityController<ShareFeedActivity> controller =
                Robolectric.buildActivity(ShareFeedActivity.class, new Intent(context, ShareFeedActivity.class)).setup();
        idle();
        controller.pause();
        AppPreferences.setPairingMode(context, PairingService.PairingStage.PAIR_COMPLETE);
        controller.resume();
        controller.get().onNetworkChanged(true);
        idle();
        assertTrue(controller.get().findViewById(R.id.btnSend).isEnabled());
    }

    @Test
    public void networkAlertStaysAfterAnEarlierErrorsDismissTime() throws Exception {
        ShareFeedActivity feed = open(new Intent(context, ShareFeedActivity.class));
        feed.showError(com.taldevo.webphone.shareFeed.errors.ShareFeedErrors.ShareErrorCode.FAIL_TO_SHARE);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        feed.onNetworkChanged(false);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, feed.findViewById(R.id.errorMsg).getVisibility());
    }

    /** A share from another app, aimed at the activity it resolves to, as the share sheet does. */
    private Intent share(Uri uri, String type) {
        Intent send = new Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, uri)
                .setPackage(context.getPackageName());
        ActivityInfo target = context.getPackageManager().resolveActivity(send, 0).activityInfo;
        assertEquals(ShareFeedActivity.class.getName(), target.name);
        return send.setClassName(target.packageName, target.name);
    }

    private static byte[] content(int size) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) i;
        }
        return bytes;
    }

    private Uri file(String name, int size) throws IOException {
        File dir = new File(context.getCacheDir(), "upload");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content(size));
        }
        return FileProvider.getUriForFile(context, "com.heyphone.android.fileprovider", file);
    }

    private ShareFeedActivity open(Intent intent) {
        ShareFeedActivity activity = Robolectric.buildActivity(ShareFeedActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private List<View> rows(ShareFeedActivity feed) {
        idle();
        RecyclerView list = feed.findViewById(R.id.listItems);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private List<JsonObject> waitForPushes() throws InterruptedException {
        for (int i = 0; i < 300 && server.notifications(phone.userId).isEmpty(); i++) {
            Thread.sleep(100);
        }
        return server.notifications(phone.userId);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
