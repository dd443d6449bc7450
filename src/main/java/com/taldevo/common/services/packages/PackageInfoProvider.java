package com.taldevo.common.services.packages;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.taldevo.compat.BitmapUtils;
import com.taldevo.logging.Logger;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The packages installed on the phone: their names and icons.
 */
public class PackageInfoProvider {
    private static final String TAG = "PackageInfoProvider";

    private final Context context;

    public PackageInfoProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Package name to application label, ordered by package name.
     */
    public Map<String, String> getInstalledPackages() {
        PackageManager pm = context.getPackageManager();
        Map<String, String> packages = new TreeMap<>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            packages.put(info.packageName, String.valueOf(pm.getApplicationLabel(info)));
        }
        return packages;
    }

    /**
     * PNG icons of the given packages; packages that aren't installed are left out.
     */
    public Map<String, byte[]> getPackageIcons(List<String> packageNames) {
        PackageManager pm = context.getPackageManager();
        Map<String, byte[]> icons = new LinkedHashMap<>();
        for (String packageName : packageNames) {
            try {
                icons.put(packageName, BitmapUtils.toPng(pm.getApplicationIcon(packageName)));
            } catch (PackageManager.NameNotFoundException e) {
                Logger.d(TAG, "no package " + packageName);
            }
        }
        return icons;
    }
}
