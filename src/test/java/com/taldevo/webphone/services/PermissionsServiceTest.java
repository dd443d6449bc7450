/*
 * Tests PermissionsService on top of a PermissionManager hosted by PermissionWatcherHost, which
 * gives the manager and its watchers their own looper. setUp registers the Phonebook contacts
 * watcher, starts the service on a "General" thread and waits for its ready callback before the
 * client is built. Each ask test subscribes to permission changes and then answers the request the
 * way the system or the user would: a dialog result, overlay permission being allowed, the
 * listener service starting, or the settings screen opening. The reply to the ask and the change
 * event are then read back over RPC. nextStartedActivity is package-visible, so it can serve as a
 * shared helper for waiting on activities the app starts from other threads.
 */
package com.taldevo.webphone.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.Settings;

import com.taldevo.common.services.permissions.PermissionManager;
import com.taldevo.proto.rpc.services.common.Empty;
import com.taldevo.proto.rpc.services.permissions.AskPermissionRequest;
import com.taldevo.proto.rpc.services.permissions.Feature;
import com.taldevo.proto.rpc.services.permissions.GrantedState;
import com.taldevo.proto.rpc.services.permissions.Permission;
import com.taldevo.proto.rpc.services.permissions.PermissionChangedEvent;
import com.taldevo.proto.rpc.services.permissions.PermissionId;
import com.taldevo.proto.rpc.services.permissions.RequiredPermissionsResponse;
import com.taldevo.proto.rpc.test.RpcTestClient;
import com.taldevo.webphone.permissions.AccessibilityPermissionRequestActivity;
import com.taldevo.webphone.permissions.FragmentContainerPermissionRequestActivity;
import com.taldevo.webphone.permissions.OverlayPermissionWatcher;
import com.taldevo.webphone.permissions.PermissionRequestActivity;
import com.taldevo.webphone.permissions.PermissionRequestWatcher;
import com.taldevo.webphone.permissions.PermissionWatcherHost;
import com.taldevo.webphone.services.notifications.NotificationListenerService;
import com.taldevo.webphone.setup.SetupState;
import com.taldevo.webphone.setup.notifications.NotificationAccessFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import proto.RpcProto.Response;

@RunWith(RobolectricTestRunner.class)
public class PermissionsServiceTest {
    /**
     * The same array is used to register the watcher, to grant in the shadow and to report the
     * dialog result, so all three refer to one permission.
     */
    private static final String[] CONTACTS = {Manifest.permission.READ_CONTACTS};

    private Application app;
    private HandlerThread general;
    private PermissionsService service;
    private PermissionManager manager;
    private Looper managerLooper;
    private RpcTestClient client;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The phonebook's contacts permission, registered as SessionManager's init does.
        PermissionWatcherHost.runWithLooper((pm, looper) -> {
            // Both the manager and its looper are kept, because later tests register more features
            // on them.
            manager = pm;
            managerLooper = looper;
            // The Phonebook feature gets a single mandatory ContactsAccess watcher backed by
            // READ_CONTACTS.
            pm.registerFeature(Feature.Phonebook.name(), Collections.singletonList(new PermissionRequestWatcher(
                    app, PermissionId.ContactsAccess.name(), PermissionManager.PermissionKind.Mandatory, CONTACTS, looper)));
        });
        general = new HandlerThread("General");
        general.start();
        service = new PermissionsService(app, manager, general.getLooper());
        CountDownLatch started = new CountDownLatch(1);
        // The latch holds the test until the service reports that it has started; the bound is ten
        // seconds.
        service.start(started::countDown);
        assertTrue(started.await(10, TimeUnit.SECONDS));
        client = new RpcTestClient(service);
    }

    @After
    public void tearDown() {
        client.close();
        // Releasing the host undoes the runWithLooper setup, so the next test registers its
        // watchers afresh.
        PermissionWatcherHost.release();
        general.quit();
    }

    /** The next activity the app starts, waited for while the main looper runs. */
    static Intent nextStartedActivity(Application app) throws InterruptedException {
        Intent started = null;
        // Up to 1000 passes of 10 ms each, about ten seconds, because the activity start may be
        // posted from a non-main thread and delivered only once the main looper runs.
        for (int i = 0; i < 1000 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
            if (started == null) {
                Thread.sleep(10);
            }
        }
        assertNotNull("no activity started", started);
        return started;
    }

    /** Sends the ask, then answers the dialog PermissionRequestActivity raises. */
    private int askContacts(boolean grant) throws Exception {
        // The ask's sequence number is returned so the caller can read the reply once the dialog
        // has been answered.
        int seq = client.send(service, "askPermission", AskPermissionRequest.newBuilder()
                .setFeature(Feature.Phonebook).setPermissionId(PermissionId.ContactsAccess).build());
        Intent dialog = nextStartedActivity(app);
        if (grant) {
            // On a grant, the permission is granted in the shadow first, so the app's permission
            // state agrees with the result reported next.
            shadowOf(app).grantPermissions(CONTACTS);
        }
        // The activity is built from the intent the app started and handed the result under its
        // own request code, the way the system calls back after the user answers.
        Robolectric.buildActivity(PermissionRequestActivity.class, dialog).create().get()
                .onRequestPermissionsResult(PermissionRequestActivity.REQUEST_CODE, CONTACTS,
                        new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        return seq;
    }

    @Test
    public void grantedAskAnswersOkAndPushesPermissionChanged() throws Exception {
        // Before any ask, Phonebook is the first required feature and its ContactsAccess
        // permission reads NotGranted.
        RequiredPermissionsResponse required = client.call(service, "getRequiredPermissions", Empty.getDefaultInstance());
        assertEquals(Feature.Phonebook, required.getRequiredPermissions(0).getFeature());
        Permission contacts = required.getRequiredPermissions(0).getPermissions(0);
        assertEquals(PermissionId.ContactsAccess, contacts.getId());
        assertEquals(GrantedState.NotGranted, contacts.getGranted());
        // The subscription is made before asking, so the change event caused by the grant is not
        // missed.
        int events = client.send(service, "registerEventOnPermissionStateChanged", Empty.getDefaultInstance());

        Response ask = client.next(askContacts(true));

        assertTrue(ask.getError(), ask.getSuccess());
        PermissionChangedEvent event = PermissionChangedEvent.parseFrom(client.next(events).getPayload());
        assertEquals(Feature.Phonebook, event.getFeature());
        assertEquals(PermissionId.ContactsAccess, event.getPermissionId());
        assertEquals(GrantedState.Granted, event.getGranted());
    }

    @Test
    public void deniedAskComesBackAsFailure() throws Exception {
        Response ask = client.next(askContacts(false));

        // A denial fails the RPC with the error "Rejected", and the required list then reports
        // Rejected instead of NotGranted.
        assertFalse(ask.getSuccess());
        assertEquals("Rejected", ask.getError());
        RequiredPermissionsResponse required = client.call(service, "getRequiredPermissions", Empty.getDefaultInstance());
        assertEquals(GrantedState.Rejected, required.getRequiredPermissions(0).getPermissions(0).getGranted());
    }

    @Test
    public void overlayAskIsAnsweredOnceDrawingOverAppsIsAllowed() throws Exception {
        // This settings activity, with the filter below, lets the ACTION_MANAGE_OVERLAY_PERMISSION
        // intent with a package: URI resolve to an activity.
        ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.Overlay");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(settings);
        IntentFilter overlaySettings = new IntentFilter(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        overlaySettings.addDataScheme("package");
        overlaySettings.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(settings, overlaySettings);
        // Overlays are not allowed at the moment of the ask, so it cannot be answered straight
        // away.
        ShadowSettings.setCanDrawOverlays(false);
        manager.registerFeature(Feature.General.name(), Collections.singletonList(
                new OverlayPermissionWatcher(app, PermissionId.Overlay.name(), managerLooper)));
        int events = client.send(service, "registerEventOnPermissionStateChanged", Empty.getDefaultInstance());
        int ask = client.send(service, "askPermission", AskPermissionRequest.newBuilder()
                .setFeature(Feature.General).setPermissionId(PermissionId.Overlay).build());
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Waits up to about ten seconds; exactly one notification is expected, so the overlay ask
        // reaches the user as a notification rather than as an activity.
        for (int i = 0; i < 1000 && shadowOf(notifications).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        ShadowSettings.setCanDrawOverlays(true);
        Response answer = null;
        // Each of up to 100 passes advances the clock by one second and waits 100 ms for the
        // reply, because the grant only comes through once simulated time moves on.
        for (int i = 0; i < 100 && answer == null; i++) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            answer = client.next(ask, 100);
        }

        assertTrue(answer.getSuccess());
        PermissionChangedEvent event = PermissionChangedEvent.parseFrom(client.next(events).getPayload());
        assertEquals(PermissionId.Overlay, event.getPermissionId());
        assertEquals(GrantedState.Granted, event.getGranted());
    }

    @Test
    public void notificationAccessAskIsAnsweredWhenTheListenerServiceComesUp() throws Exception {
        // This adds the Notifications feature with its NotificationsService permission to the
        // shared manager.
        NotificationsService.registerPermissions(app, manager, managerLooper);
        int events = client.send(service, "registerEventOnPermissionStateChanged", Empty.getDefaultInstance());
        int ask = client.send(service, "askPermission", AskPermissionRequest.newBuilder()
                .setFeature(Feature.Notifications).setPermissionId(PermissionId.NotificationsService).build());
        Intent setup = nextStartedActivity(app);
        // The ask opens the fragment container activity, with NotificationAccessFragment named as
        // its setup step.
        assertEquals(FragmentContainerPermissionRequestActivity.class.getName(), setup.getComponent().getClassName());
        assertEquals(NotificationAccessFragment.class.getName(),
                setup.getStringExtra(FragmentContainerPermissionRequestActivity.FragmentContainerExtras.SETUP_FRAGMENT_KEY));

        // The user grants notification access: the system starts the app's listener service.
        Robolectric.buildService(NotificationListenerService.class).create();
        Response answer = null;
        // Up to 1000 passes, each idling the main looper, where the creation of the listener
        // service is observed, and then waiting 10 ms for the reply.
        for (int i = 0; i < 1000 && answer == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            answer = client.next(ask, 10);
        }

        assertTrue(answer.getSuccess());
        PermissionChangedEvent event = PermissionChangedEvent.parseFrom(client.next(events).getPayload());
        assertEquals(Feature.Notifications, event.getFeature());
        assertEquals(GrantedState.Granted, event.getGranted());
    }

    @Test
    public void accessibilityAskOpensSettingsAndLeavesNoScreenBehind() throws Exception {
        // This adds the Mirroring feature, whose AccessibilityService permission is asked for
        // here.
        MirroringService.registerPermissions(app, manager, managerLooper);
        client.send(service, "askPermission", AskPermissionRequest.newBuilder()
                .setFeature(Feature.Mirroring).setPermissionId(PermissionId.AccessibilityService).build());
        Intent request = nextStartedActivity(app);
        assertEquals(AccessibilityPermissionRequestActivity.class.getName(), request.getComponent().getClassName());

        // Creating the screen is enough for it to open accessibility settings and finish, so no
        // screen of the app is left underneath settings.
        AccessibilityPermissionRequestActivity screen = Robolectric.buildActivity(AccessibilityPermissionRequestActivity.class, request).create().get();

        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backOnTheOnlyStepClosesTheScreen() {
        Intent intent = new Intent(app, FragmentContainerPermissionRequestActivity.class)
                .putExtra(FragmentContainerPermissionRequestActivity.FragmentContainerExtras.SETUP_FRAGMENT_KEY, NotificationAccessFragment.class.getName())
                .putExtra(FragmentContainerPermissionRequestActivity.FragmentContainerExtras.SETUP_STATE_KEY, new SetupState());
        // setup() carries the activity through create, start and resume, with a single
        // NotificationAccessFragment step and a fresh SetupState.
        FragmentContainerPermissionRequestActivity screen = Robolectric.buildActivity(FragmentContainerPermissionRequestActivity.class, intent).setup().get();
        // With only one step there is nothing to go back to, so back finishes the screen.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
