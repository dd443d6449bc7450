/*
 * Tests PhonebookService against contacts written into a content provider installed for the test,
 * with the permission watchers registered through PermissionWatcherHost. setUp registers the
 * phonebook permissions first and then fetches the PermissionManager from the ServiceRegistry for
 * the service, so the two steps must stay in that order. Each test writes raw contacts with
 * ContentProviderOperation batches, starts a client and reads back lists, change events, the photo
 * and thumbnails, or account actions. Without READ_CONTACTS the service answers with a failure
 * instead of data.
 */
package com.taldevo.webphone.services;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.HandlerThread;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.taldevo.common.services.permissions.PermissionManager;
import com.taldevo.proto.rpc.services.common.Empty;
import com.taldevo.proto.rpc.services.phonebook.AccountActions;
import com.taldevo.proto.rpc.services.phonebook.AccountContactKind;
import com.taldevo.proto.rpc.services.phonebook.Contact;
import com.taldevo.proto.rpc.services.phonebook.ContactAccountsRequest;
import com.taldevo.proto.rpc.services.phonebook.ContactAccountsResponse;
import com.taldevo.proto.rpc.services.phonebook.ContactChangedEvent;
import com.taldevo.proto.rpc.services.phonebook.ContactPhotoRequest;
import com.taldevo.proto.rpc.services.phonebook.ContactPhotoResponse;
import com.taldevo.proto.rpc.services.phonebook.ContactsThumbnailsRequest;
import com.taldevo.proto.rpc.services.phonebook.ContactsThumbnailsResponse;
import com.taldevo.proto.rpc.services.phonebook.ContactsResponse;
import com.taldevo.proto.rpc.services.phonebook.LaunchAccountContactKindRequest;
import com.taldevo.proto.rpc.test.RpcTestClient;
import com.taldevo.registry.ServiceRegistry;
import com.taldevo.webphone.permissions.PermissionWatcherHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import proto.RpcProto.Response;
import standin.HostContentProvider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Config sets the application to the plain Application class, so the app's own Application class
 * is not created for these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhonebookServiceTest {
    private Application app;
    private HandlerThread general;
    private PhonebookService phonebook;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // This installs the content provider that the batches against ContactsContract.AUTHORITY
        // write to and that the service's queries read from.
        HostContentProvider.install();
        PermissionWatcherHost.runWithLooper((pm, looper) -> PhonebookService.registerPermissions(app, pm, looper));
        general = new HandlerThread("session_processing_General");
        general.start();
        // The PermissionManager comes from the ServiceRegistry, where the runWithLooper call above
        // has put the manager holding the phonebook watchers.
        phonebook = new PhonebookService(app, ServiceRegistry.getInstance().get(PermissionManager.class), general.getLooper());
    }

    @After
    public void tearDown() {
        phonebook.stop();
        // quitSafely lets messages already queued on the thread finish before the looper stops.
        general.quitSafely();
        PermissionWatcherHost.release();
    }

    private void addContact(String name, String number, byte[] photo) throws Exception {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // A null account name makes a local raw contact, and the inserts below attach their rows
        // to it.
        ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI).withValue(RawContacts.ACCOUNT_NAME, null).build());
        // The back-reference fills RAW_CONTACT_ID with the id produced by operation 0, so each
        // data row belongs to the new raw contact.
        ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE).withValue(StructuredName.DISPLAY_NAME, name).build());
        ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, number)
                .withValue(Phone.TYPE, Phone.TYPE_MOBILE).build());
        // A photo row is added only when photo bytes are passed in.
        if (photo != null) {
            ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
                    .withValue(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE).withValue(Photo.PHOTO, photo).build());
        }
        // The operations run in list order, which the back-references to index 0 rely on.
        app.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
    }

    @Test
    public void listsContactsWithTheirNumbers() throws Exception {
        // READ_CONTACTS is granted before the service starts, so the first getContacts call can
        // already read.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        addContact("Ann Lee", "(555) 123-4567", null);
        RpcTestClient pc = RpcTestClient.started(phonebook);

        ContactsResponse response = pc.call(phonebook, "getContacts", Empty.getDefaultInstance());

        assertEquals(1, response.getContactsCount());
        Contact ann = response.getContacts(0);
        assertEquals("Ann Lee", ann.getName());
        assertEquals("(555) 123-4567", ann.getNumbers(0).getNumber());
        // The stored Phone.TYPE_MOBILE comes back as the label "Mobile".
        assertEquals("Mobile", ann.getNumbers(0).getType());
    }

    @Test
    public void addedContactFiresContactChanged() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        RpcTestClient pc = RpcTestClient.started(phonebook);
        int subscription = pc.send(phonebook, "registerEventOnContactChanged", Empty.getDefaultInstance());
        // The completed call shows that the subscription was handled first, so the contact added
        // next produces the event.
        pc.call(phonebook, "getContacts", Empty.getDefaultInstance());

        // The contact is added only after the subscription, which is why the event reports ADDED.
        addContact("Bo Park", "555 0100", null);

        ContactChangedEvent event = ContactChangedEvent.parseFrom(pc.next(subscription).getPayload());
        assertEquals(ContactChangedEvent.ContactChange.ADDED, event.getChange());
        assertEquals("Bo Park", event.getContact().getName());
        assertEquals("555 0100", event.getContact().getNumbers(0).getNumber());
    }

    @Test
    public void contactPhotoAndThumbnailAreTheStoredImage() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        // A blank 96 by 96 bitmap is compressed to JPEG at quality 90, and those bytes are stored
        // as the contact's photo.
        Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, stored);
        addContact("Ann Lee", "555 0100", stored.toByteArray());
        RpcTestClient pc = RpcTestClient.started(phonebook);
        // The handle from the contact list is what the photo and thumbnail requests identify the
        // contact by.
        String handle = pc.<ContactsResponse>call(phonebook, "getContacts", Empty.getDefaultInstance()).getContacts(0).getHandle();

        ContactPhotoResponse photo = pc.call(phonebook, "getPhoto", ContactPhotoRequest.newBuilder().setHandle(handle).build());
        ContactsThumbnailsResponse thumbnails = pc.call(phonebook, "getThumbnails",
                ContactsThumbnailsRequest.newBuilder().addHandles(handle).build());

        // getPhoto returns exactly the stored bytes, without re-encoding them.
        assertArrayEquals(stored.toByteArray(), photo.getPhoto().getData().toByteArray());
        byte[] thumbnail = thumbnails.getContactsToThumbnailsOrThrow(handle).getData().toByteArray();
        Bitmap decoded = BitmapFactory.decodeByteArray(thumbnail, 0, thumbnail.length);
        // The thumbnail is scaled from 96 by 96 down to 50 by 50.
        assertEquals(50, decoded.getWidth());
        assertEquals(50, decoded.getHeight());
    }

    @Test
    public void withoutReadContactsAnswersNotReady() throws Exception {
        // READ_CONTACTS is not granted here, so the service cannot read the contact that was
        // stored.
        addContact("Ann Lee", "5551234567", null);
        RpcTestClient pc = RpcTestClient.started(phonebook);

        Response response = pc.next(pc.send(phonebook, "getContacts", Empty.getDefaultInstance()));

        assertFalse(response.getSuccess());
        // The error text includes the trailing period.
        assertEquals("not ready.", response.getError());
    }

    @Test
    public void listsContactAccountsAndLaunchesTheirAction() throws Exception {
        // A custom data MIME type for a chat row; the ACTION_VIEW filter with the default category
        // and this type lets the launch intent resolve to the messenger activity.
        String chat = "vnd.android.cursor.item/vnd.org.example.messenger.chat";
        ComponentName messenger = new ComponentName("org.example.messenger", "org.example.messenger.Chat");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType(chat);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(messenger);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(messenger, filter);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // The raw contact has an account name and account type, so it is listed as an account with
        // actions.
        ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI).withValue(RawContacts.ACCOUNT_NAME, "ann@example.org")
                .withValue(RawContacts.ACCOUNT_TYPE, "org.example.messenger").build());
        // DATA2 and DATA3 fill the chat row; DATA3, "Message Ann", comes back as the action's
        // details.
        ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE, chat).withValue(Data.DATA2, "Messenger").withValue(Data.DATA3, "Message Ann").build());
        app.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        RpcTestClient pc = RpcTestClient.started(phonebook);
        String handle = pc.<ContactsResponse>call(phonebook, "getContacts", Empty.getDefaultInstance()).getContacts(0).getHandle();

        AccountActions accounts = pc.<ContactAccountsResponse>call(phonebook, "getContactAccounts",
                ContactAccountsRequest.newBuilder().setHandle(handle).build()).getAccountAndActions(0);
        assertEquals("ann@example.org", accounts.getAccount().getName());
        AccountContactKind action = accounts.getAccountContactKinds(0);
        assertEquals("Message Ann", action.getDetails());
        // The launch request names the account type together with the action id and MIME type
        // reported for the action.
        pc.call(phonebook, "launchAccountContactKind", LaunchAccountContactKindRequest.newBuilder().setAccountType("org.example.messenger")
                .setActionId(action.getActionId()).setMimeType(action.getMimeType()).build());

        Intent launched = shadowOf(app).getNextStartedActivity();
        assertEquals(chat, launched.getType());
        // The started VIEW intent carries the chat type, and its data URI ends in the action id.
        assertEquals(action.getActionId(), launched.getData().getLastPathSegment());
    }
}
