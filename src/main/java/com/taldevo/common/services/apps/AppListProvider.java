/*
 * Lists the activities that answer MAIN with LAUNCHER, with their labels, and turns chosen
 * activities' icons into PNG bytes. It can also start one of them in a new task. Components from
 * getRunnableApps are meant to be passed back to getAppIcons or launch.
 */
package com.taldevo.common.services.apps;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.taldevo.compat.BitmapUtils;
import com.taldevo.logging.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The launcher activities installed on the phone: their names, icons, and starting one.
 */
public class AppListProvider {
    private static final String TAG = "AppListProvider";

    public static class AppEntry {
        public final ComponentName component;
        public final String name;

        AppEntry(ComponentName component, String name) {
            this.component = component;
            this.name = name;
        }
    }

    private final Context context;

    public AppListProvider(Context context) {
        // Only the application context is kept, so a provider does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    private static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    public List<AppEntry> getRunnableApps() {
        PackageManager pm = context.getPackageManager();
        List<AppEntry> apps = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(launcherIntent(), 0)) {
            ComponentName component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            // loadLabel returns a CharSequence; String.valueOf gives a String, and gives "null"
            // rather than failing if it is null.
            apps.add(new AppEntry(component, String.valueOf(info.loadLabel(pm))));
        }
        return apps;
    }

    /**
     * PNG icons of the given activities; activities that don't exist are left out.
     */
    public Map<ComponentName, byte[]> getAppIcons(List<ComponentName> components) {
        PackageManager pm = context.getPackageManager();
        // LinkedHashMap keeps the order of the input list. A component listed twice keeps one
        // entry at its first position.
        Map<ComponentName, byte[]> icons = new LinkedHashMap<>();
        for (ComponentName component : components) {
            try {
                icons.put(component, BitmapUtils.toPng(pm.getActivityIcon(component)));
            } catch (PackageManager.NameNotFoundException e) {
                Logger.d(TAG, "no activity " + component);
            }
        }
        return icons;
    }

    /**
     * Starts the launcher activity in a new task; false when there is no such activity.
     */
    public boolean launch(ComponentName component) {
        // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application context,
        // not an activity.
        Intent intent = launcherIntent().setComponent(component).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Resolving first turns a missing activity into false without an exception. The catch
        // still covers activities that refuse the start or vanish between the two calls.
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Logger.d(TAG, "can't start " + component + ": " + e.getMessage());
            return false;
        }
    }
}
