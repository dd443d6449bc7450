/*
 * Serves the apps RPC interface: listing launchable apps and their icons, launching an activity,
 * listing installed packages and their icons, and reading or setting per-package notification
 * muting. Every public RPC only posts a private worker to the handler's looper; the worker queries
 * the app or package provider, converts the results into protobuf messages and passes one response
 * to done. Muting goes through a NotificationMuteService binder that start requests and stop
 * clears, so until the binder arrives the mute calls still answer, with nothing changed and an
 * empty muted list.
 */
package com.taldevo.webphone.services;

import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.google.protobuf.ByteString;
import com.google.protobuf.RpcCallback;
import com.google.protobuf.RpcController;
import com.taldevo.common.services.ServiceConnector;
import com.taldevo.common.services.apps.AppListProvider;
import com.taldevo.common.services.notifications.NotificationMuteService;
import com.taldevo.common.services.notifications.NotificationServiceNames;
import com.taldevo.common.services.packages.PackageInfoProvider;
import com.taldevo.logging.Logger;
import com.taldevo.proto.rpc.services.apps.ActivityIdentifier;
import com.taldevo.proto.rpc.services.apps.App;
import com.taldevo.proto.rpc.services.apps.AppIconsRequest;
import com.taldevo.proto.rpc.services.apps.AppIconsResponse;
import com.taldevo.proto.rpc.services.apps.AppStartRequest;
import com.taldevo.proto.rpc.services.apps.Apps;
import com.taldevo.proto.rpc.services.apps.InstalledPackagesResponse;
import com.taldevo.proto.rpc.services.apps.PackageIconsRequest;
import com.taldevo.proto.rpc.services.apps.PackageIconsResponse;
import com.taldevo.proto.rpc.services.apps.PackageNotificationGetMutedPackagesResponse;
import com.taldevo.proto.rpc.services.apps.PackageNotificationSetMuteRequest;
import com.taldevo.proto.rpc.services.apps.RunnableAppListResponse;
import com.taldevo.proto.rpc.services.common.Empty;
import com.taldevo.proto.rpc.services.common.Image;
import com.taldevo.webphone.services.session.RpcService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppsService extends Apps implements RpcService {
    private final static String TAG = "a";

    /**
     * All provider and binder work runs on this looper's thread, so RPC callers return
     * immediately.
     */
    private final Handler handler;
    private final AppListProvider appLister;
    private final PackageInfoProvider packageLister;
    private Context context;

    /**
     * The providers get the context as passed, while the kept field is the application context
     * used for the binder connection.
     */
    public AppsService(Context context, Looper looper) {
        handler = new Handler(looper);
        appLister = new AppListProvider(context);
        packageLister = new PackageInfoProvider(context);
        this.context = context.getApplicationContext();
    }

    @Override
    public void getRunnableAppList(RpcController controller,
                                   Empty request,
                                   RpcCallback<RunnableAppListResponse> done) {
        // Each RPC below follows this pattern: post, then answer from the looper thread.
        handler.post(
                () -> sendRunnableAppList(done)
        );
    }

    @Override
    public void getAppIcons(RpcController controller,
                            AppIconsRequest request,
                            RpcCallback<AppIconsResponse> done) {
        handler.post(
                () -> sendAppIcons(request, done)
        );
    }

    @Override
    public void startApp(RpcController controller,
                         AppStartRequest request,
                         RpcCallback<Empty> done) {
        handler.post(
                () -> launchApp(request, controller, done)
        );
    }

    @Override
    public void getInstalledPackages(RpcController controller,
                                     Empty request,
                                     RpcCallback<InstalledPackagesResponse> done) {
        handler.post(
                () -> sendInstalledPackages(done)
        );
    }

    @Override
    public void getPackageIcons(RpcController controller,
                                PackageIconsRequest request,
                                RpcCallback<PackageIconsResponse> done) {
        handler.post(
                () -> sendPackageIcons(request, done)
        );
    }

    @Override
    public void setPackageNotificationMute(RpcController controller,
                                           PackageNotificationSetMuteRequest request,
                                           RpcCallback<Empty> done) {
        handler.post(
                () -> setNotificationMute(request, done)
        );
    }

    /**
     * Null before the binder requested in start has arrived and again after stop; both mute
     * workers check it on each call.
     */
    private NotificationMuteService notificationService;

    @Override
    public void getPackageNotificationMuted(RpcController controller, Empty request, RpcCallback<PackageNotificationGetMutedPackagesResponse> done) {
        handler.post(
                () -> sendMutedPackages(done)
        );
    }

    private void sendRunnableAppList(RpcCallback<RunnableAppListResponse> done) {
        Logger.d(TAG, "getAppList start");
        RunnableAppListResponse.Builder builder = RunnableAppListResponse.newBuilder();
        // Each runnable app becomes an App message whose identifier is its component split into
        // package and activity class, plus its display name.
        List<AppListProvider.AppEntry> apps = appLister.getRunnableApps();
        for (AppListProvider.AppEntry entry : apps) {
            builder.addApps(
                    App.newBuilder().setAid(toActivityIdentifier(entry.component)).setName(entry.name).build()
            );
        }
        // The whole list is built before done runs, so one response carries every app.
        done.run(builder.build());
        Logger.d(TAG, "getAppList end");
    }

    private void sendAppIcons(AppIconsRequest request,RpcCallback<AppIconsResponse> done) {
        Logger.d(TAG, "getAppsIcons start");
        AppIconsResponse.Builder builder = AppIconsResponse.newBuilder();
        // Request identifiers are turned into ComponentName keys, and the returned map's keys are
        // converted back, so each response pair uses the same identifier format as the request.
        Map<ComponentName, byte[]> icons = appLister.getAppIcons(
                toComponentNames(request.getAidsList()));
        for (Map.Entry<ComponentName, byte[]> icon : icons.entrySet()) {

            builder.addAidToIcons(AppIconsResponse.KeyValuePair.newBuilder()
                            .setKey(toActivityIdentifier(icon.getKey()))
                            .setValue(
                                    Image.newBuilder()
                                    .setData(ByteString.copyFrom(icon.getValue()))
                                    .setType((Image.MimeType.PNG)).build())
            );
        }
        done.run(builder.build());
        Logger.d(TAG, "getAppsIcons end");
    }

    private void launchApp(AppStartRequest request, RpcController controller, RpcCallback<Empty> done) {
        Logger.d(TAG, "startApp");
        // On failure the error goes to the controller and done is not run; on success done
        // receives the shared empty message.
        if (!appLister.launch(toComponentName(request.getAid()))) {
            controller.setFailed("Failed starting app - activity identifier: " + request.getAid() + " might not exist");
        } else {
            done.run(Empty.getDefaultInstance());
        }
    }

    private void sendInstalledPackages(RpcCallback<InstalledPackagesResponse> done) {
        Logger.d(TAG, "getInstalledPackages start");
        InstalledPackagesResponse.Builder builder = InstalledPackagesResponse.newBuilder();
        // Keys are package names and values app names; each entry becomes one PackageInfo, so the
        // response order follows the map's iteration order.
        Map<String, String> packageToName = packageLister.getInstalledPackages();
        for (Map.Entry<String, String> entry : packageToName.entrySet()) {
            builder.addPackages(
                    InstalledPackagesResponse.PackageInfo.newBuilder().setPackageName(entry.getKey())
                            .setAppName(entry.getValue())
                            .build()
            );
        }
        done.run(builder.build());
        Logger.d(TAG, "getInstalledPackages end");
    }

    private void sendPackageIcons(PackageIconsRequest request, RpcCallback<PackageIconsResponse> done) {
        Logger.d(TAG, "getPackagesIcons start");

        PackageIconsResponse.Builder builder = PackageIconsResponse.newBuilder();
        // Package names are passed through unchanged; each returned name and its bytes become one
        // key-value pair with a PNG image.
        Map<String, byte[]> packages = packageLister.getPackageIcons(request.getPackageNamesList());
        for (Map.Entry<String, byte[]> entry : packages.entrySet()) {
            Image.Builder imageBuilder = Image.newBuilder().setData(ByteString.copyFrom(entry.getValue()))
                    .setType(Image.MimeType.PNG);
            builder.addPackageToIcons(PackageIconsResponse.KeyValuePair.newBuilder()
                            .setKey(entry.getKey())
                            .setValue(imageBuilder).build()
            );
        }
        done.run(builder.build());
        Logger.d(TAG, "getPackagesIcons end");
    }

    private void setNotificationMute(PackageNotificationSetMuteRequest request, RpcCallback<Empty> done) {
        try {
            Logger.d(TAG, "setPackageNotificationMute: " + request.getPackageName() + " " + request.getIsAllowed());
            // Without a binder the request is skipped but still answered below.
            if (notificationService != null) {
                // The request's isAllowed flag is passed as the mute argument as is.
                notificationService.setPackageMute(request.getPackageName(), request.getIsAllowed());
            }
        } catch (RemoteException e) {
            Logger.d(TAG, "setPackageNotificationMute failed: " +  e.getMessage());
        }
        // Done runs on every path, including after a RemoteException, always with an empty
        // message.
        done.run(Empty.getDefaultInstance());
    }

    private void sendMutedPackages(RpcCallback<PackageNotificationGetMutedPackagesResponse> done) {
        Logger.d(TAG, "getPackageNotificationMuted start");
        PackageNotificationGetMutedPackagesResponse.Builder builder = PackageNotificationGetMutedPackagesResponse.newBuilder();
        try {
            // Starts empty so a missing binder yields a response with no package names.
            List<String> packages = new ArrayList<>();
            if (notificationService != null) {
                packages = notificationService.getMutedPackages();
            }
            // Added only after the binder call returns, so a RemoteException leaves the list empty
            // while done still runs.
            builder.addAllPackageNames(packages);
        } catch (RemoteException e) {
            Logger.d(TAG, "getPackageNotificationMuted failed: " + e.getMessage());
        }
        done.run(builder.build());
    }

    private static ComponentName toComponentName(ActivityIdentifier aid) {
        // Package maps to package and activity to class name; toActivityIdentifier is the inverse,
        // and toComponentNames applies the same mapping to a list, returning an empty list for an
        // empty input.
        return new ComponentName(aid.getPackage(), aid.getActivity());
    }

    private static ActivityIdentifier toActivityIdentifier(ComponentName componentName) {
        return ActivityIdentifier.newBuilder().setActivity(componentName.getClassName())
                .setPackage(componentName.getPackageName()).build();
    }

    private static List<ComponentName> toComponentNames(List<ActivityIdentifier> aidsList) {
        List<ComponentName> appIds = new ArrayList<>();
        for (ActivityIdentifier aid : aidsList) {
            appIds.add(new ComponentName(aid.getPackage(), aid.getActivity()));
        }
        return appIds;
    }

    @Override
    public void start(StartCallback startCallback) {
        // The connection is asynchronous: the binder arrives later through onBinderReceived, while
        // startCallback is completed right away without waiting for it.
        new ServiceConnector(NotificationServiceNames.SERVICE_NAME).connect(
                context, binder -> onBinderReceived(binder)
        );
        startCallback.done();
    }

    @Override
    public void stop() {
        // Dropping the reference makes later mute calls behave as if never bound.
        notificationService = null;
    }

    private void onBinderReceived(IBinder binder) {
        Logger.d(TAG, "received binder");
        // asInterface wraps the raw binder in the generated AIDL proxy, whose calls can throw
        // RemoteException.
        notificationService = NotificationMuteService.Stub.asInterface(binder);
    }
}
