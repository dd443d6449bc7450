/*
 * Gathers static helpers that adapt to the Android version and the device: binder storage in a
 * Bundle, native library loading, user and uid checks, asset reading, screen-capture permission
 * checks, overlay permission and window-type choice, display-size and video-resolution adjustment,
 * and running-service checks. Several checks reach framework members by reflection through
 * ReflectionUtils and try a second route when the first throws. Two static flags record which
 * integration library loadIntegrationLibrary loaded, and isIntegrationLoaded and isCoreLoaded only
 * report them. getRatioAdaptedVideoResolution builds on getMainDisplaySize, which in turn consults
 * isLgeLegacyModel.
 */
package com.taldevo.compat;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.UserInfo;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemProperties;
import android.os.UserHandle;
import android.os.UserManager;
import android.provider.Settings;
import android.view.Display;

import com.taldevo.logging.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Compatibility Utility functions
 */
public class CompatibilityUtils {

  private final static String TAG = "CompatibilityUtils";
  // overlay window type used on API 26 and later
  private static int overlayApiLevel = 2038;
  /**
   * These flags are set only after the matching System.loadLibrary call returns, so they stay
   * false if loading throws.
   */
  private static boolean integrationLoaded = false;
  private static boolean coreLoaded = false;

  /**
   * Uses putBinder on JELLY_BEAN_MR2 (API 18) and later and putIBinder before it; getBinder below
   * makes the same split, so a value stored by one is read back by the other on the same device.
   */
  public static void putBinder(Bundle bundle, String key, IBinder binder) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      bundle.putBinder(key, binder);
    } else {
      bundle.putIBinder(key, binder);
    }
  }

  public static IBinder getBinder(Bundle bundle, String key) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      return bundle.getBinder(key);
    }
    return bundle.getIBinder(key);
  }

  public static boolean isIntegrationLoaded() {
    return integrationLoaded;
  }

  public static boolean isCoreLoaded() {
    return coreLoaded;
  }

  /**
   * Returns true if at least one library loaded, and every entry is tried even after an earlier
   * success; catching Throwable is needed because a missing library raises UnsatisfiedLinkError,
   * which is an Error and not an Exception.
   */
  public static boolean loadGpuLibraries() {

    // we load each library separately to prevent error thrown when loading missing libraries.
    String[] libsToTry = {"OpenCL", "PVRCOL", "GLES_mali", "llvm-a3xx"};

    String paths = System.getProperty("java.library.path");

    Logger.d(TAG, "Paths: " + paths);

    boolean success = false;
    for (String libEntry : libsToTry) {

      try {
        System.loadLibrary(libEntry);
        success = true;
        Logger.e(TAG, "Loaded : " + libEntry);

      } catch (Throwable t) {
        Logger.e(TAG, "Could not load: " + libEntry + " message:" + t.getMessage());
      }
    }
    return success;
  }

  /**
   * True only for a user that is an admin and not a guest; a guest with admin rights counts as
   * false.
   */
  public static boolean isRunningUserAdmin(Context context) {
    UserManager userManager = UserManager.get(context);
    UserInfo userInfo = userManager.getUserInfo(UserHandle.myUserId());

    Logger.d(TAG, "isRunningUserAdmin() - guest:" + userInfo.isGuest() + " admin:" + userInfo
        .isAdmin());

    return !userInfo.isGuest() && userInfo.isAdmin();
  }

  /**
   * Compares this app's uid with Process.SYSTEM_UID; if the package lookup fails, the result stays
   * false.
   */
  public static boolean isSystemApp(Context context) {
    boolean ret = false;
    try {
      int uid = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).uid;
      Logger.d(TAG, "isSystemApp(): uid=" + uid);

      ret = (uid == android.os.Process.SYSTEM_UID);
    } catch (PackageManager.NameNotFoundException ignored) {
    }

    return ret;
  }

  /**
   * reads an asset as string
   * @param context context
   * @param assetName the asset name
   * @return the asset content
   */
  public static String readAssetAsString(Context context, String assetName) {
    // Each line is appended with '\n', so line endings become '\n' and non-empty content always
    // ends with one; an empty asset yields "". Bytes are decoded with the platform default
    // charset.
    InputStream is = null;
    try {
      is = context.getAssets().open(assetName);

      BufferedReader r = new BufferedReader(new InputStreamReader(is));
      StringBuilder total = new StringBuilder();
      String line;
      do {
        line = r.readLine();
        if (line != null) {
          total.append(line).append('\n');
        }
      } while (line != null);
      return total.toString();
    } catch (IOException e) {
      // A missing asset or a read failure surfaces as an unchecked RuntimeException wrapping the
      // IOException, and the stream is still closed in finally.
      throw new RuntimeException(e);
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          // ignore;
          }
      }
    }
  }

  /**
   * With false it loads the library named for the running SDK level, e.g. "core.integration.29" on
   * API 29, and sets integrationLoaded; with true it loads plain "core.integration" and sets
   * coreLoaded.
   */
  public static void loadIntegrationLibrary(boolean attemptCoreLOad) {
    if (!attemptCoreLOad) {
      System.loadLibrary("core.integration." + Build.VERSION.SDK_INT);
      integrationLoaded = true;
    } else {
      System.loadLibrary("core.integration");
      coreLoaded = true;
    }
  }

  // Checks the video capture permission, then the PROJECT_MEDIA app op.
  public static boolean hasProjectMediaAppOp(Context context) {
    // Only the reflective branch below assigns mode; the permission shortcut returns before
    // reaching it.
    int mode = -1;

    try {
      AppOpsManager appOpsManager =
          (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);

      // holding CAPTURE_VIDEO_OUTPUT is enough
      if (context.checkPermission("android.permission.CAPTURE_VIDEO_OUTPUT",
          android.os.Process.myPid(),
          android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
        return true;
      }

      // OP_PROJECT_MEDIA is looked up at runtime via reflection
      Integer OP_PROJECT_MEDIA = (Integer) ReflectionUtils
          .getStaticFieldValue(appOpsManager.getClass(), "OP_PROJECT_MEDIA");
      // Calls noteOpNoThrow(op, uid, packageName) by reflection, and only a result equal to
      // MODE_ALLOWED makes the method return true.
      mode = (Integer) ReflectionUtils.invokeMethod(
          appOpsManager.getClass(), appOpsManager, "noteOpNoThrow",
          new Class<?>[]{
              int.class,
              int.class,
              String.class
          },
          OP_PROJECT_MEDIA,
          android.os.Process.myUid(),
          context.getPackageName());
    } catch (Exception ex) {
      Logger.e(TAG, "hasBeamingPermission() error!", ex);
      // Any reflection failure, such as a missing OP_PROJECT_MEDIA field, is rethrown as
      // UnsupportedOperationException, so callers, including the fallback in
      // hasMediaProjectionPermission, must be ready for it.
      throw new UnsupportedOperationException(ex);
    }
    return mode == AppOpsManager.MODE_ALLOWED;
  }

  public static boolean isMiui() {
    if (Build.MANUFACTURER.toLowerCase().equals("xiaomi")) {
      String miuiVersionCode = SystemProperties.get("ro.miui.ui.version.code", "");
      String miuiVersionName = SystemProperties.get("ro.miui.ui.version.name", "");
      String miuiInternalStorage = SystemProperties.get("ro.miui.internal.storage", "");

      // Returns true when any one of the three properties is non-empty; with all three empty it
      // returns false even though the manufacturer matched.
      boolean isMiuiV = !(miuiVersionCode.equals("") && miuiVersionName.equals("")
          && miuiInternalStorage.equals(""));

      Logger.d(TAG, "isMiui=" + isMiuiV);
      return isMiuiV;
    }

    Logger.d(TAG, "isMiui=false");
    return false;
  }

  /**
   * A missing property becomes "0" and so 0, and a value that is not a number also yields 0.
   */
  public static int getMiuiVersionCode() {
    try {
      return Integer.parseInt(SystemProperties.get("ro.miui.ui.version.code", "0"));
    } catch (NumberFormatException e) {
      Logger.d(TAG, "failed to parse miui version");
      return 0;
    }
  }

  public static boolean hasMediaProjectionPermission(Context context) {

    try {
      Class<?> mediaProjectionCls =
          Class.forName("android.media.projection.MediaProjectionManager");
      Object projectionManager = null;

      // The first route reads the private mService field of the system MediaProjectionManager; if
      // that throws, the second route gets the binder from ServiceManager.getService and wraps it
      // with IMediaProjectionManager.Stub.asInterface.
      try {
        projectionManager =
            ReflectionUtils.getFieldValue(
                mediaProjectionCls,
                context.getSystemService(Context.MEDIA_PROJECTION_SERVICE),
                "mService");
      } catch (Exception ignored) {
        Logger.d(TAG,
            "hasBeamingPermission() trying another way to get the service media projection service..");

        Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
        Object binder = ReflectionUtils.invokeMethod(
            serviceManagerClass,
            null, "getService",
            new Class<?>[]{String.class},
            Context.MEDIA_PROJECTION_SERVICE);

        Class<?> stubClass = Class.forName("android.media.projection.IMediaProjectionManager$Stub");
        projectionManager = ReflectionUtils.invokeMethod(
            stubClass, null, "asInterface",
            new Class<?>[]{IBinder.class},
            binder);
      }

      int uid = android.os.Process.myUid();
      String packageName = context.getPackageName();

      Class<?> projectionClass = Class.forName("android.media.projection.IMediaProjectionManager");
      // A null result would throw when unboxed at the return inside this try, which sends control
      // to the app-op fallback like any other failure.
      Boolean hasPermission = (Boolean) ReflectionUtils.invokeMethod(projectionClass,
          projectionManager,
          "hasProjectionPermission",
          new Class<?>[]{int.class, String.class},
          uid, packageName);

      Logger.d(TAG, "hasBeamingPermission(): has beaming permission =" + hasPermission);
      return hasPermission;
    } catch (Exception ex) {
      // using project media app op to check permissions
      Logger.e(TAG, "hasBeamingPermission() first method of checking failed!", ex);
      // Any failure in either route above ends up here; this fallback itself throws
      // UnsupportedOperationException if its own reflection fails.
      return hasProjectMediaAppOp(context);
    }
  }

  /**
   * True only when the caller opted in, the device runs API 29 (Q) or later, and
   * canShowFloatingWindow reports that overlays are not allowed.
   */
  public static boolean shouldRequestOverlay(Context context, boolean useOverlayNPlus) {
    return useOverlayNPlus
        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
        && !canShowFloatingWindow(context);
  }

  public static boolean canShowFloatingWindow(Context context) {
    // When isMiui is true only app op 24 decides; otherwise versions below N_MR1 count as allowed
    // and later ones ask Settings.canDrawOverlays. isMiui can run twice here, reading the
    // properties and logging each time.
    boolean result = (isMiui() && isMiuiFloatWindowOpAllowed(context))
        || (!isMiui() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1
        || Settings.canDrawOverlays(context)));
    Logger.d(TAG, "canShowFloatingWindow: " + result);

    return result;
  }

  public static boolean isMiuiFloatWindowOpAllowed(Context context) {
    boolean allowed = checkOpAllowed(context, 24, context.getPackageName());
    Logger.d(TAG, "isMiuiFloatWindowOpAllowed: allowed=" + allowed);
    return allowed;
  }

  /**
   * Only MODE_ALLOWED counts as allowed; any other mode, or any exception thrown by checkOp, gives
   * false.
   */
  public static boolean checkOpAllowed(Context context, int opId, String packageName) {
    AppOpsManager appOpsManager =
        (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
    try {
      boolean allowed = appOpsManager.checkOp(opId, android.os.Process.myUid(), packageName)
          == AppOpsManager.MODE_ALLOWED;
      return allowed;
    } catch (Exception e) {
      Logger.e(TAG, "checkOp: failed " + e);
    }

    return false;
  }

  /**
   * API 26 (O) and later return the stored field, API 25 (N_MR1) returns 2007, and every older
   * level returns 2005.
   */
  public static int getOverlayApiLevel() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      return overlayApiLevel;
    }
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
      return 2007;
    }
    return 2005;
  }

  /**
   * The manufacturer match ignores case, and each entry is matched as a substring of the
   * upper-cased model, so any model string that contains "H871" matches.
   */
  public static boolean isLgeLegacyModel() {
    if (Build.MANUFACTURER.equalsIgnoreCase("LGE") &&
        (Build.MODEL.toUpperCase().contains("870DS") ||
            Build.MODEL.toUpperCase().contains("G600K") ||
            Build.MODEL.toUpperCase().contains("G600L") ||
            Build.MODEL.toUpperCase().contains("G600S") ||
            Build.MODEL.toUpperCase().contains("H870") ||
            Build.MODEL.toUpperCase().contains("H870K") ||
            Build.MODEL.toUpperCase().contains("H871") ||
            Build.MODEL.toUpperCase().contains("H872") ||
            Build.MODEL.toUpperCase().contains("H873") ||
            Build.MODEL.toUpperCase().contains("S993") ||
            Build.MODEL.toUpperCase().contains("US997") ||
            Build.MODEL.toUpperCase().contains("VS988")
        )) {
      return true;
    } else {
      return false;
    }
  }

  public static boolean isMediaTekChip() {
    // matches() must cover the whole lower-cased hardware name, so "mt6765" gives true, while
    // "mt6765v" or "qcom" gives false.
    if (Build.HARDWARE.toLowerCase().matches("^mt\\d\\d\\d\\d")) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * getRealSize reports the full physical display including the system bars, not the app window.
   */
  public static Rect getMainDisplaySize(Context context) {
    DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
    Display defaultDisplay = dm.getDisplay(Display.DEFAULT_DISPLAY);
    Point point = new Point();
    defaultDisplay.getRealSize(point);
    Rect mainDisplayRect = new Rect(0, 0, point.x, point.y);
    // For the listed models the measured size is replaced by a fixed 2880x1440 rectangle, turned
    // to portrait unless the real width is greater than the height; a square reading also ends up
    // portrait.
    if (CompatibilityUtils.isLgeLegacyModel()) {
      if (point.x > point.y) {
        mainDisplayRect = new Rect(0, 0, 2880, 1440);
      } else {
        mainDisplayRect = new Rect(0, 0, 1440, 2880);
      }
    }
    return mainDisplayRect;
  }

  /**
   * Returns a resolution whose orientation matches the display and whose aspect ratio equals the
   * display's, e.g. on a 1080x2400 display a 1920x1080 request is swapped to 1080x1920 and then,
   * since the ratios 2.22 and 1.78 differ, becomes 1080x2400.
   */
  public static Point getRatioAdaptedVideoResolution(Context context, int width, int height) {
    Rect mainDisplayRect = getMainDisplaySize(context);
    Point adaptedResolution;
    int newWidth = width;
    int newHeight = height;
    // A square display or a square request matches neither branch and is left unswapped.
    if (mainDisplayRect.height() < mainDisplayRect.width() && newHeight > newWidth) {
      // Swap resolution, video orientation is not compatible with phone orientation.
      newWidth = height;
      newHeight = width;
    } else if (mainDisplayRect.height() > mainDisplayRect.width() && newHeight < newWidth) {
      // Swap resolution, video orientation is not compatible with phone orientation.
      newWidth = height;
      newHeight = width;
    }
    // Minimum delta to consider ratio equal, needed for floating point math as we can not directly
    // compare two double.
    double epsilon = 0.000000001;
    double mainDisplayRatio;
    if (mainDisplayRect.width() > mainDisplayRect.height()) {
      mainDisplayRatio = (double) mainDisplayRect.width() / mainDisplayRect.height();
    } else {
      mainDisplayRatio = (double) mainDisplayRect.height() / mainDisplayRect.width();
    }

    double videoResolutionRatio;
    if (newWidth > newHeight) {
      videoResolutionRatio = (double) newWidth / newHeight;
    } else {
      videoResolutionRatio = (double) newHeight / newWidth;
    }
    // The shorter video side is kept and the longer side is scaled to the display ratio with
    // integer math, e.g. a 2400x1080 display and a 1280x720 request give 2400*720/1080 = 1600, so
    // 1600x720.
    if (Math.abs(mainDisplayRatio - videoResolutionRatio) > epsilon) {
      if (newWidth > newHeight) {
        adaptedResolution =
              new Point(mainDisplayRect.width() * newHeight / mainDisplayRect.height(),
                  newHeight);
      } else {
        adaptedResolution =
              new Point(newWidth,
                  mainDisplayRect.height() * newWidth / mainDisplayRect.width());
      }
      Logger.d(TAG, "getRatioAdaptedVideoResolution main display width: "
            + mainDisplayRect.width() + " height:" + mainDisplayRect.height()
            + "  adapted resolution width:" + adaptedResolution.x + " height:" + adaptedResolution.y);
    } else {
      adaptedResolution = new Point(newWidth, newHeight);
      Logger.d(TAG, "getRatioAdaptedVideoResolution main display no change");
    }
    return adaptedResolution;
  }

  /**
   * Runs ls on this process's /proc/<pid>/fd directory and logs its output plus the number of
   * lines read; any failure is only logged, never thrown.
   */
  public static void logOpenFileDescriptors(String tag) {
    try {
      Process process = Runtime.getRuntime().exec(
          "ls -l /proc/" + android.os.Process.myPid() + "/fd");
      InputStreamReader tempReader = new InputStreamReader(
          process.getInputStream());
      BufferedReader reader = new BufferedReader(
          tempReader);

      StringBuilder buf = new StringBuilder();

      int count = 0;

      String line;
      while ((line = reader.readLine()) != null) {
        buf.append(line + "\n");
        ++count;
      }

      Logger.d(tag, buf.toString());
      Logger.d(tag, "line amount: " + count);

      process.destroy();
      tempReader.close();
    } catch (Exception e) {
      Logger.d(tag, "failed logging file descriptor state: " + e);
    }
  }

  public static boolean isPieOrLater() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
  }

  public static boolean isNougatOrLater() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
  }

  /**
   * Always false below API 28 (P); from P on it is true when no running-service entry matches the
   * component with its foreground flag set.
   */
  public static boolean isServiceNotForeground(Context context, ComponentName componentName) {
    return isPieOrLater() && !isServiceForeground(context, componentName);
  }

  private static boolean isServiceForeground(Context context, ComponentName componentName) {
    ActivityManager activityManager =
        (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningServiceInfo> serviceList =
        activityManager.getRunningServices(Integer.MAX_VALUE);
    // So isServiceNotForeground returns false when no list is available.
    if (serviceList == null) {
      // No service list available: assume the service is in the foreground.
      return true;
    }

    for (ActivityManager.RunningServiceInfo serviceInfo : serviceList) {
      // ComponentName.equals compares both the package and the class name.
      if (componentName.equals(serviceInfo.service) && serviceInfo.foreground) {
        return true;
      }
    }
    return false;
  }
}
