/*
 * Serves device contacts and contact-account data over RPC once the Phonebook feature's mandatory
 * contacts permission is granted. start registers a high-priority permission listener and runs a
 * permission check. A positive answer starts contact observation and sets observing, and every
 * query handler refuses through checkReady until then. When the manager reports a Phonebook
 * permission change, the check runs again, and a session token discards answers that arrive after
 * stop or after a newer check. Observed contact changes become ContactChangedEvent messages for
 * the one registered callback, and the static registerPermissions declares the feature's
 * READ_CONTACTS requirement to the manager.
 */
package com.taldevo.webphone.services;

import android.Manifest;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.Pair;

import com.google.protobuf.ByteString;
import com.google.protobuf.ProtocolStringList;
import com.google.protobuf.RpcCallback;
import com.google.protobuf.RpcController;
import com.taldevo.common.services.contacts.AccountInfo.AccountActionKind;
import com.taldevo.common.services.contacts.AccountInfo.AccountIdentity;
import com.taldevo.common.services.contacts.AccountsProvider;
import com.taldevo.common.services.contacts.ContactData.ContactChange;
import com.taldevo.common.services.contacts.ContactData.ContactChangeType;
import com.taldevo.common.services.contacts.ContactData.ContactDetails;
import com.taldevo.common.services.contacts.ContactData.ContactRecord;
import com.taldevo.common.services.contacts.ContactData.EmailRecord;
import com.taldevo.common.services.contacts.ContactData.PhoneRecord;
import com.taldevo.common.services.contacts.ContactLookup;
import com.taldevo.common.services.contacts.ContactLookup.ContactsListener;
import com.taldevo.common.services.permissions.PermissionManager;
import com.taldevo.common.services.permissions.PermissionManager.CompletionCallback;
import com.taldevo.common.services.permissions.PermissionManager.PermissionChangedListener;
import com.taldevo.common.services.permissions.PermissionManager.PermissionPriority;
import com.taldevo.common.services.permissions.PermissionManager.Permission;
import com.taldevo.logging.Logger;
import com.taldevo.proto.rpc.services.common.Empty;
import com.taldevo.proto.rpc.services.common.Image;
import com.taldevo.proto.rpc.services.permissions.Feature;
import com.taldevo.proto.rpc.services.permissions.PermissionId;
import com.taldevo.proto.rpc.services.phonebook.Account;
import com.taldevo.proto.rpc.services.phonebook.AccountActions;
import com.taldevo.proto.rpc.services.phonebook.AccountContactKind;
import com.taldevo.proto.rpc.services.phonebook.AccountsMimeTypeIconRequest;
import com.taldevo.proto.rpc.services.phonebook.AccountsMimeTypeIconResponse;
import com.taldevo.proto.rpc.services.phonebook.Contact;
import com.taldevo.proto.rpc.services.phonebook.ContactAccountsRequest;
import com.taldevo.proto.rpc.services.phonebook.ContactAccountsResponse;
import com.taldevo.proto.rpc.services.phonebook.ContactChangedEvent;
import com.taldevo.proto.rpc.services.phonebook.ContactPhotoRequest;
import com.taldevo.proto.rpc.services.phonebook.ContactPhotoResponse;
import com.taldevo.proto.rpc.services.phonebook.ContactsResponse;
import com.taldevo.proto.rpc.services.phonebook.ContactsThumbnailsRequest;
import com.taldevo.proto.rpc.services.phonebook.ContactsThumbnailsResponse;
import com.taldevo.proto.rpc.services.phonebook.Email;
import com.taldevo.proto.rpc.services.phonebook.LaunchAccountContactKindRequest;
import com.taldevo.proto.rpc.services.phonebook.PhoneNumber;
import com.taldevo.proto.rpc.services.phonebook.Phonebook;
import com.taldevo.webphone.permissions.PermissionRequestWatcher;
import com.taldevo.webphone.permissions.PermissionUtils;
import com.taldevo.webphone.services.session.RpcService;

import java.util.ArrayList;
import java.util.List;

public class PhonebookService extends Phonebook implements ContactsListener, RpcService {
    /**
     * Passed as the size argument to both accountsProvider.getIcon and ContactLookup.getThumbnail.
     */
    private static final int THUMBNAIL_SIZE = 50;
    private static final String TAG = "i";
    private final ContactLookup contactsProvider;
    private final Context context;
    private final AccountsProvider accountsProvider;
    private Handler handler;
    private PermissionManager permissionManager;
    /**
     * Holds a single subscriber: a later registration replaces the earlier one, and stopPhonebook
     * clears it only when observation was active.
     */
    private RpcCallback<ContactChangedEvent> contactChangedCallback;
    /**
     * Set only after a positive permission check has started contact observation, and every query
     * handler gates on it through checkReady.
     */
    private boolean observing;
    /**
     * Keeps repeated start calls from adding the permission listener twice, and keeps stop from
     * removing a listener that was never added.
     */
    private boolean started;
    /**
     * Identifies the current permission check by object identity: ensurePermissionAndRun replaces
     * it and stop sets it to null, so an asynchronous answer can tell whether it is still current.
     */
    private Object sessionToken;


    public PhonebookService(Context context, PermissionManager permissionManager, Looper looper) {
        // Both providers are created and held by this service; contact queries go through
        // ContactLookup's static methods, and this instance is used only to start and stop
        // observing.
        contactsProvider = new ContactLookup();
        accountsProvider = new AccountsProvider(context);
        this.context = context;
        this.handler = new Handler(looper);
        this.permissionManager = permissionManager;
        started = false;
        observing = false;
    }

    @Override
    public void start(final StartCallback doneCallback) {
        handler.post(() -> startPhonebook(doneCallback));

    }

    private void startPhonebook(final StartCallback doneCallback) {
        Logger.d(TAG, "start");
        if (!started) {
            started = true;
            permissionManager.addListener(permissionListener, PermissionPriority.High);
        }
        // Runs on every start, including repeated ones. doneCallback is called whether permission
        // is granted or denied, so start completes even when the service stays not ready.
        ensurePermissionAndRun(doneCallback::done);
    }

    @Override
    public void stop() {
        handler.post(() -> stopPhonebook());
    }

    private void stopPhonebook() {
        Logger.d(TAG, "stop");
        sessionToken = null;
        if (started) {
            started = false;
            permissionManager.removeListener(permissionListener);
        }
        // The early return leaves contactChangedCallback in place when observation was never
        // active; the callback is cleared only on the observing path.
        if (!observing) {
            return;
        }
        contactsProvider.stopObserving();
        observing = false;
        contactChangedCallback = null;
    }

    private void ensurePermissionAndRun(Runnable runnable) {
        // see if all permissions are allowed.
        sessionToken = new Object();
        Object sessionTokenCaptured = sessionToken;
        // When already observing, no check is made and the runnable runs at once; the token is
        // still replaced, which also invalidates any check still pending.
        if (!observing) {
            // PermissionUtils answers with a boolean through the lambda, and the answer is
            // compared against the token captured here rather than the field.
            PermissionUtils.checkPermissions(
                    permissionManager,
                    Feature.Phonebook,
                    result -> onPermissionResult(runnable, sessionTokenCaptured, result));
        }
        else {
            runnable.run();
        }
    }

    private void onPermissionResult(final Runnable runnable, Object sessionTokenCaptured, boolean result) {
        // The runnable runs on all three paths, so the waiting start or permission-change callback
        // always completes; only the last path starts observing.
        if (!result) {
            Logger.e(TAG, "phonebook mandatory permissions are not allowed, not starting.");
            runnable.run();
            return;
        }

        // This is a reference comparison. For example, with start, then a pending check, then
        // stop, then a grant arriving, the field is null and differs from the captured object, so
        // observation is not started.
        if (sessionToken != sessionTokenCaptured) {
            // we stopped the session meanwhile, we're happy.
            Logger.e(TAG, "we are stopped already");
            runnable.run();
            return;
        }
        // The service itself is passed as the ContactsListener, so observed changes arrive at
        // onContactChanged.
        contactsProvider.startObserving(context, handler, this);
        observing = true;
        runnable.run();
    }

    private void onFeaturePermissionChanged(String feature, PermissionManager.PermissionInfo permission, CompletionCallback listener) {
        // Changes for other features are acknowledged at once on the caller's thread, without
        // touching this service's state.
        if (!feature.equals(Feature.Phonebook.name())) {
            listener.done();
            return;
        }

        Logger.d(TAG, "changed permission");
        handler.post(() -> attemptStart(listener));
    }

    private void attemptStart(CompletionCallback listener) {
        Logger.d(TAG, "changed permission, attempting to start.");
        // Passing listener::done means the manager's callback completes only after the recheck
        // finishes, whether or not observation started.
        ensurePermissionAndRun(listener::done);
    }

    @Override
    public void getContacts(RpcController controller, Empty request, RpcCallback<ContactsResponse> callback) {
        handler.post(() -> handleGetContacts(controller, callback));
    }

    private void handleGetContacts(RpcController controller, RpcCallback<ContactsResponse> callback) {
        Logger.d(TAG, "getContacts");
        // checkReady marks the controller failed and the handler returns before callback, so a
        // caller gets either a failure or a response, never both.
        if (!checkReady(controller)) return;

        ContactsResponse.Builder response = ContactsResponse.newBuilder();
        // Each record's numbers, emails, websites, company names, handle, name and version are
        // copied into a Contact, the same fields buildContact fills for a single contact.
        for (ContactRecord record : ContactLookup.getContacts(context)) {
            Contact.Builder contact = Contact.newBuilder();
            for (PhoneRecord number : record.numbers) {
                contact.addNumbers(PhoneNumber.newBuilder().setNumber(number.number).setType(number.type).setClearNumber(number.clearNumber).build());
            }
            for (EmailRecord email : record.emails) {
                contact.addEmails(Email.newBuilder().setAddress(email.address).setType(email.type).build());
            }
            contact.addAllWebsites(record.websites);
            contact.addAllCompanyNames(record.companyNames);
            contact.setHandle(record.handle).setName(record.name).setVersion(record.version);
            response.addContacts(contact.build());
        }
        callback.run(response.build());
    }

    @Override
    public void getContactAccounts(RpcController controller, ContactAccountsRequest request, RpcCallback<ContactAccountsResponse> callback) {
        handler.post(() -> handleGetContactAccounts(request, controller, callback));
    }

    private void handleGetContactAccounts(ContactAccountsRequest request, RpcController controller, RpcCallback<ContactAccountsResponse> callback) {
        Logger.d(TAG, "getContactAccounts, request: " + request);
        if (!checkReady(controller)) return;
        ContactAccountsResponse.Builder response = ContactAccountsResponse.newBuilder();
        // Each pair couples one account (first) with its action kinds (second), and each pair
        // becomes one AccountActions entry in list order.
        List<Pair<AccountIdentity, List<AccountActionKind>>> data = accountsProvider.getContactAccounts(request.getHandle());
        for (Pair<AccountIdentity, List<AccountActionKind>> datum : data) {
            AccountActions.Builder accountAndActions = AccountActions.newBuilder();
            accountAndActions
                    .setAccount(
                            Account.newBuilder()
                                    .setName(datum.first.name)
                                    .setType(datum.first.type)
                                    .build());

            for (AccountActionKind accountContactKind : datum.second) {
                accountAndActions.addAccountContactKinds(
                        AccountContactKind.newBuilder()
                                .setMimeType(accountContactKind.mimeType)
                                .setDetails(accountContactKind.details)
                                .setSummary(accountContactKind.summary)
                                .setIconHandle(accountContactKind.iconHandle)
                                .setActionId(accountContactKind.actionId)
                                .build());
            }
            response.addAccountAndActions(accountAndActions);
        }
        callback.run(response.build());
    }

    @Override
    public void getAccountMimeTypeIcon(RpcController controller, AccountsMimeTypeIconRequest request, RpcCallback<AccountsMimeTypeIconResponse> callback) {
        handler.post(() -> handleGetAccountMimeTypeIcon(request, controller, callback));
    }

    private void handleGetAccountMimeTypeIcon(AccountsMimeTypeIconRequest request, RpcController controller, RpcCallback<AccountsMimeTypeIconResponse> callback) {
        Logger.d(TAG, "getAccountMimeTypeIcon, request: " + request);
        if (!checkReady(controller)) return;

        AccountsMimeTypeIconResponse.Builder response = AccountsMimeTypeIconResponse.newBuilder();
        byte[] data = accountsProvider.getIcon(request.getIconHandle(), THUMBNAIL_SIZE);
        // A null icon leaves the image field unset instead of failing the call, so the client
        // receives an empty response.
        if (data != null) {
            response.setImage(Image.newBuilder()
                    .setType(Image.MimeType.PNG)
                    .setData(ByteString.copyFrom(data))
                    .build());
        }
        callback.run(response.build());
    }

    @Override
    public void launchAccountContactKind(RpcController controller, LaunchAccountContactKindRequest request, RpcCallback<Empty> callback) {
        handler.post(() -> handleLaunchAccountContactKind(request, controller, callback));
    }

    private void handleLaunchAccountContactKind(LaunchAccountContactKindRequest request, RpcController controller, RpcCallback<Empty> callback) {
        Logger.d(TAG, "launchAccountContactKind, request: " + request);
        if (!checkReady(controller)) return;


        // If launch returns false, the call fails with no callback; if it returns true, the call
        // answers with Empty.
        if (!accountsProvider.launch(request.getActionId(), request.getMimeType(), request.getAccountType())) {
            controller.setFailed("failed launching activity.");
            return;
        }

        callback.run(Empty.getDefaultInstance());
    }

    @Override
    public void getThumbnails(RpcController controller, ContactsThumbnailsRequest request, RpcCallback<ContactsThumbnailsResponse> callback) {
        handler.post(() -> handleGetThumbnails(request, controller, callback));
    }

    private void handleGetThumbnails(ContactsThumbnailsRequest request, RpcController controller, RpcCallback<ContactsThumbnailsResponse> callback) {
        Logger.d(TAG, "getThumbnails, request: " + request);
        if (!checkReady(controller)) return;

        ProtocolStringList handles = request.getHandlesList();
        ContactsThumbnailsResponse.Builder response = ContactsThumbnailsResponse.newBuilder();
        // Handles with no thumbnail are skipped, so the map can hold fewer entries than were
        // requested. For example, handles [a, b, c] with no picture for b yield entries for a and
        // c only, and a repeated handle writes the same key again.
        for (int i = 0; i < handles.size(); i++) {
            String handle = handles.get(i);
            byte[] data = ContactLookup.getThumbnail(context, handle, THUMBNAIL_SIZE);
            if (data == null) continue;
            response.putContactsToThumbnails(handle,
                    Image.newBuilder()
                            .setData(ByteString.copyFrom(data))
                            .setType(Image.MimeType.JPEG)
                            .build());
        }
        callback.run(response.build());
    }

    @Override
    public void getPhoto(RpcController controller, ContactPhotoRequest request, RpcCallback<ContactPhotoResponse> callback) {
        handler.post(() -> handleGetPhoto(request, controller, callback));
    }

    private void handleGetPhoto(ContactPhotoRequest request, RpcController controller, RpcCallback<ContactPhotoResponse> callback) {
        Logger.d(TAG, "getPhoto, request: " + request);
        if (!checkReady(controller)) return;

        ContactPhotoResponse.Builder response = ContactPhotoResponse.newBuilder();
        String handle = request.getHandle();
        byte[] data = ContactLookup.getPhoto(context, handle);
        if (data != null) {
            response.setPhoto(Image.newBuilder()
                    .setData(ByteString.copyFrom(data)).setType(Image.MimeType.JPEG).build());
        }
        callback.run(response.build());
    }

    @Override
    public void registerEventOnContactChanged(RpcController controller, Empty request, RpcCallback<ContactChangedEvent> callback) {
        handler.post(() -> setContactChangedCallback(callback));
    }

    private void setContactChangedCallback(RpcCallback<ContactChangedEvent> callback) {
        Logger.d(TAG, "registerEventOnContactChanged, callback: " + callback);
        contactChangedCallback = callback;
    }

    @Override
    public void onContactChanged(ContactChange contactChHange, ContactChangeType contactChangeType) {
        // This method is not posted to the handler: it reads contactChangedCallback and builds the
        // event on whichever thread ContactLookup calls it.
        if (contactChangedCallback == null) {
            Logger.e(TAG, "OnContactChanged() got event without event registered.");
            return;
        }

        ContactChangedEvent.Builder event = ContactChangedEvent.newBuilder();
        // A change type other than the three listed leaves the change field unset, and the event
        // takes the lookup path that adds and modifies use.
        boolean removed = false;
        if (contactChangeType == ContactChangeType.Added) {
            event.setChange(ContactChangedEvent.ContactChange.ADDED);
        }
        else if (contactChangeType == ContactChangeType.Modified) {
            event.setChange(ContactChangedEvent.ContactChange.MODIFIED);
        }
        else if (contactChangeType == ContactChangeType.Removed) {
            event.setChange(ContactChangedEvent.ContactChange.REMOVED);
            removed = true;
        }

        // For additions and modifications, the current contact is read back from the provider. A
        // removed contact no longer exists, so only the handle, name and version carried by the
        // change are sent.
        if (!removed) {
            Contact contact = buildContact(context, contactChHange.handle);
            // this here should be !=null because the contact has changed ( so it exists )
            if (contact == null) {
                Logger.e(TAG, "failed getting contact handle: " + contactChHange.handle + " not sending event.");
                return;
            }
            event.setContact(contact);
        }
        else {
            event.setContact(Contact.newBuilder().setHandle(contactChHange.handle).setName(contactChHange.name).setVersion(contactChHange.version).build());
        }

        contactChangedCallback.run(event.build());
    }

    /**
     * Returns null when ContactLookup has no details for the handle, and onContactChanged then
     * drops the event.
     */
    private static Contact buildContact(Context context, String handle) {
        Contact.Builder contactBuilder = Contact.newBuilder();
        ContactDetails contactDetails = ContactLookup.getContact(context, handle, false);
        if (contactDetails == null) return null;

        for (PhoneRecord number : contactDetails.numbers) {
            contactBuilder.addNumbers(PhoneNumber.newBuilder().setNumber(number.number).setType(number.type).setClearNumber(number.clearNumber).build());
        }
        for (EmailRecord email : contactDetails.emails) {
            contactBuilder.addEmails(Email.newBuilder().setAddress(email.address).setType(email.type).build());
        }
        contactBuilder.addAllWebsites(contactDetails.websites);
        contactBuilder.addAllCompanyNames(contactDetails.companyNames);
        contactBuilder.setHandle(contactDetails.handle).setName(contactDetails.name).setVersion(contactDetails.version);
        return contactBuilder.build();
    }

    private boolean checkReady(RpcController controller) {
        if (!observing) {
            Logger.e(TAG, "called while not ready");
            controller.setFailed("not ready.");
            // Besides failing the call, this asks the manager to recheck the Phonebook feature; if
            // the manager then reports a Phonebook change, onFeaturePermissionChanged rechecks and
            // may start observation for later calls.
            permissionManager.refreshPermissions(Feature.Phonebook.name());
            return false;
        }

        return true;
    }

    /**
     * Declares the Phonebook feature to the manager with one mandatory permission, ContactsAccess,
     * watched by a PermissionRequestWatcher for READ_CONTACTS. It is static, so it needs no
     * service instance.
     */
    public static void registerPermissions(Context context, PermissionManager permissionManager, Looper looper) {
        Logger.d(TAG, "registerPermissions");
        List<Permission> permissions = new ArrayList<>();
        permissions.add(new PermissionRequestWatcher(
                context,
                PermissionId.ContactsAccess.name(),
                PermissionManager.PermissionKind.Mandatory,
                new String[]{Manifest.permission.READ_CONTACTS}, looper));
        permissionManager.registerFeature(Feature.Phonebook.name(), permissions);
    }

    /**
     * Kept in a field so the same instance is both added and removed; it is initialized before the
     * constructor body runs.
     */
    private PermissionChangedListener permissionListener = this::onFeaturePermissionChanged;
}
