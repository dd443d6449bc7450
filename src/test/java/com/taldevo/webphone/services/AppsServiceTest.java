/*
 * Exercises AppsService's RPC methods through RpcTestClient, against a package manager holding one
 * app, Maps, with a launcher activity, a blue activity icon and a red application icon. setUp runs
 * the service on a fresh HandlerThread looper, and tearDown closes the client before quitting the
 * thread. The first test lists the app, fetches its icons and starts it, including a start of an
 * unknown activity and an icon request for an absent package. The second sets and clears a
 * notification mute, which needs NotificationListenerService created and the service started
 * first.
 */
package com.taldevo.webphone.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.HandlerThread;
import android.os.Looper;

import com.taldevo.proto.rpc.services.apps.ActivityIdentifier;
import com.taldevo.proto.rpc.services.apps.App;
import com.taldevo.proto.rpc.services.apps.AppIconsRequest;
import com.taldevo.proto.rpc.services.apps.AppIconsResponse;
import com.taldevo.proto.rpc.services.apps.AppStartRequest;
import com.taldevo.proto.rpc.services.apps.InstalledPackagesResponse;
import com.taldevo.proto.rpc.services.apps.PackageIconsRequest;
import com.taldevo.proto.rpc.services.apps.PackageIconsResponse;
import com.taldevo.proto.rpc.services.apps.PackageNotificationGetMutedPackagesResponse;
import com.taldevo.proto.rpc.services.apps.PackageNotificationSetMuteRequest;
import com.taldevo.proto.rpc.services.apps.RunnableAppListResponse;
import com.taldevo.proto.rpc.services.common.Empty;
import com.taldevo.proto.rpc.test.RpcTestClient;
import com.taldevo.webphone.services.notifications.NotificationListenerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import proto.RpcProto.Response;

@RunWith(RobolectricTestRunner.class)
public class AppsServiceTest {
    /**
     * The one app the tests rely on; its package and class names both install it and build the
     * request ids.
     */
    private static final ComponentName MAPS = new ComponentName("com.example.maps", "com.example.maps.Main");

    private Application app;
    private HandlerThread thread;
    private AppsService service;
    private RpcTestClient client;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo maps = new PackageInfo();
        maps.packageName = MAPS.getPackageName();
        maps.applicationInfo = new ApplicationInfo();
        maps.applicationInfo.packageName = maps.packageName;
        // The label is set on the application and again on the activity, so both the runnable-app
        // list and the installed-package list can report "Maps".
        maps.applicationInfo.nonLocalizedLabel = "Maps";
        pm.installPackage(maps);
        pm.addActivityIfNotPresent(MAPS).nonLocalizedLabel = "Maps";
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // A MAIN/LAUNCHER filter lets a query for launcher activities find Maps.
        pm.addIntentFilterForActivity(MAPS, launcher);
        // Separate activity and application icons give both getAppIcons and getPackageIcons an
        // icon to encode.
        pm.addActivityIcon(MAPS, new ColorDrawable(Color.BLUE));
        pm.setApplicationIcon(MAPS.getPackageName(), new ColorDrawable(Color.RED));

        thread = new HandlerThread("General");
        thread.start();
        // The service handles calls on this thread's looper, so the thread is started before the
        // service is built.
        service = new AppsService(app, thread.getLooper());
        client = new RpcTestClient(service);
    }

    @After
    public void tearDown() {
        // The client is closed before the thread quits, while the service's looper can still run.
        client.close();
        thread.quit();
    }

    @Test
    public void listsStartsAndShowsInstalledApps() throws Exception {
        ActivityIdentifier aid = ActivityIdentifier.newBuilder()
                .setPackage(MAPS.getPackageName()).setActivity(MAPS.getClassName()).build();

        RunnableAppListResponse apps = client.call(service, "getRunnableAppList", Empty.getDefaultInstance());
        // contains is used rather than equality, since other installed packages may appear too;
        // the expected entry is the id plus the label.
        assertTrue(apps.getAppsList().contains(App.newBuilder().setAid(aid).setName("Maps").build()));

        AppIconsResponse appIcons = client.call(service, "getAppIcons", AppIconsRequest.newBuilder().addAids(aid).build());
        assertEquals(aid, appIcons.getAidToIcons(0).getKey());
        // The encoded icon must be non-empty bytes.
        assertFalse(appIcons.getAidToIcons(0).getValue().getData().isEmpty());

        client.call(service, "startApp", AppStartRequest.newBuilder().setAid(aid).build());
        assertEquals(MAPS, shadowOf(app).getNextStartedActivity().getComponent());
        // send followed by next yields the raw Response, so a failed call can be inspected, unlike
        // call, which returns the decoded result.
        Response missing = client.next(client.send(service, "startApp", AppStartRequest.newBuilder()
                .setAid(aid.toBuilder().setActivity("com.example.maps.Gone")).build()));
        // An unknown activity in a known package is answered with success false.
        assertFalse(missing.getSuccess());

        InstalledPackagesResponse packages = client.call(service, "getInstalledPackages", Empty.getDefaultInstance());
        assertTrue(packages.getPackagesList().contains(InstalledPackagesResponse.PackageInfo.newBuilder()
                .setPackageName(MAPS.getPackageName()).setAppName("Maps").build()));

        PackageIconsResponse packageIcons = client.call(service, "getPackageIcons", PackageIconsRequest.newBuilder()
                .addPackageNames(MAPS.getPackageName()).addPackageNames("com.example.absent").build());
        // The absent package is left out rather than given an empty entry, so the count is 1, not
        // 2.
        assertEquals(1, packageIcons.getPackageToIconsCount());
        assertEquals(MAPS.getPackageName(), packageIcons.getPackageToIcons(0).getKey());
    }

    @Test
    public void mutesNotificationsThroughTheListenerService() throws Exception {
        // The listener service is created before start; idling the main looper lets anything
        // queued there by create or start finish before the mute calls.
        Robolectric.buildService(NotificationListenerService.class).create();
        service.start(() -> { });
        shadowOf(Looper.getMainLooper()).idle();

        // isAllowed false mutes the package; the later call with true unmutes it.
        client.call(service, "setPackageNotificationMute", PackageNotificationSetMuteRequest.newBuilder()
                .setPackageName(MAPS.getPackageName()).setIsAllowed(false).build());
        PackageNotificationGetMutedPackagesResponse muted =
                client.call(service, "getPackageNotificationMuted", Empty.getDefaultInstance());
        assertEquals(MAPS.getPackageName(), muted.getPackageNames(0));

        client.call(service, "setPackageNotificationMute", PackageNotificationSetMuteRequest.newBuilder()
                .setPackageName(MAPS.getPackageName()).setIsAllowed(true).build());
        muted = client.call(service, "getPackageNotificationMuted", Empty.getDefaultInstance());
        // After unmuting, the muted list is empty again.
        assertEquals(0, muted.getPackageNamesCount());
    }
}
