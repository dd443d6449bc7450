/*
 * Turns an Android StatusBarNotification into a flat NotificationModels.NotificationData record
 * with its action list, and offers helpers for icons, debug text, duplicate detection and field
 * length checks. createEvent is the main path. It reads text fields from the notification extras
 * and encodes the large icon and the posting app's launcher icon as PNG bytes. It also looks up
 * the app label through PackageManager and collects wearable and native actions through
 * getActions. isSameNotification and describeNotification reuse that path through buildEvent, and
 * both isValid overloads end in the same length check. Every member is static and the only shared
 * state is the log tag and the two length limits, so calls need no particular order.
 */
package com.taldevo.common.services.notifications;

import android.app.Notification;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.taldevo.compat.BitmapUtils;
import com.taldevo.compat.DateFormatter;
import com.taldevo.compat.Strings;
import com.taldevo.logging.Logger;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds static helpers only and is never given instance state; the annotation silences deprecation
 * warnings for the whole class, covering calls such as the support library NotificationCompat and
 * RemoteInput types.
 */
@SuppressWarnings("deprecation")
public class NotificationHelper2
{
    private static final String logTag = "g";
    /**
     * Exclusive upper bound for short identifier fields such as key, category, app name, group,
     * package name, summary text and tag in validateFieldLengths: a length of 4999 passes, 5000
     * fails.
     */
    private static int maxShortFieldLength = 5000;
    /**
     * Exclusive upper bound for the free text fields title, text, subtext, joined lines and ticker
     * text; a title of exactly 10000 characters makes the whole notification invalid.
     */
    private static int maxLongFieldLength = 10000;

    /**
     * Compresses the bitmap to PNG in memory and returns it as Base64 on a single line, because
     * NO_WRAP leaves out line breaks. The quality value 100 has no effect on PNG, which is
     * lossless. The logged size is the encoded string's byte count, about four thirds of the PNG
     * byte count.
     */
    public static String toBase64Png(Bitmap bmp)
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);

        String base64img = Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
        Logger.debug(logTag, "toBase64Png: encoded size: " + base64img.getBytes().length);

        return base64img;
    }

    /**
     * Uses a BitmapDrawable's own bitmap directly and lets BitmapUtils.toBitmap render any other
     * drawable. The result is then passed through scaleBitmap, which only changes it when either
     * side exceeds maxSizePx, before Base64 encoding.
     */
    public static String drawableToBase64Png(Drawable drawable, int maxSizePx)
    {
        return toBase64Png(scaleBitmap(drawable instanceof BitmapDrawable ?
                ((BitmapDrawable)drawable).getBitmap() :
                BitmapUtils.toBitmap(drawable), maxSizePx));
    }

    /**
     * Returns the posting app's launcher icon as Base64 PNG, or an empty string when context is
     * null, maxSize is zero or negative, the package cannot be found, or the icon resource cannot
     * be loaded. Those exceptions are logged, not thrown. Unlike getStatusBarIconPngScaled, there
     * is no value meaning "keep original size" here: maxSize must be positive to get any icon at
     * all.
     */
    public static String getAppIconBase64(Context context, StatusBarNotification statusBarNotification, int maxSize)
    {
        String notificationIcon = "";
        if (context != null) {
            try {
                PackageManager packageManager = context.getPackageManager();
                String packageName = statusBarNotification.getPackageName();
                // getApplicationInfo throws NameNotFoundException when the package is not
                // installed, for example when it was removed after posting, which lands in the
                // first catch.
                ApplicationInfo ai = packageManager.getApplicationInfo(packageName, 0);
                if (maxSize > 0 && ai != null)
                {
                    Drawable icon = packageManager.getApplicationIcon(ai);
                    if (icon != null)
                    {
                        Bitmap bmp = drawableToBitmap(icon);
                        if (bmp != null)
                        {
                            notificationIcon = toBase64Png(scaleBitmap(bmp, maxSize));
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Logger.error(logTag, "createNotificationEvent: couldn't extract app name from package manager, based on package name", e);
            } catch (Resources.NotFoundException resNotFound) {
                Logger.error(logTag, "createNotificationEvent: couldn't extract app icon", resNotFound);
            }
        }
        return notificationIcon;
    }

    /**
     * Delegates with -1, the value getStatusBarIconPngScaled treats as "keep the icon at its drawn
     * size".
     */
    public static byte[] getStatusBarIconPng(Context context, StatusBarNotification statusBarNotification)
    {
        return getStatusBarIconPngScaled(context, statusBarNotification, -1);
    }

    /**
     * Loads the launcher icon of the app that posted the notification, renders it to a bitmap,
     * optionally shrinks it and returns PNG bytes. Null comes back when context is null, the icon
     * or bitmap is missing, the scaled bitmap is null, compression fails, or the package or
     * resource lookup throws.
     */
    public static byte[] getStatusBarIconPngScaled(Context context, StatusBarNotification statusBarNotification, int scaledIconSize)
    {
        byte[] pngIcon = null;

        final String errLogTitle = "getNotificationStatusBarIconPng";

        try
        {
            if (context == null)
            {
                Logger.error(logTag, errLogTitle + " failed, context is null");
                return null;
            }

            PackageManager packageManager = context.getPackageManager();
            String packageName = statusBarNotification.getPackageName();
            ApplicationInfo ai = packageManager.getApplicationInfo(packageName, 0);
            if (ai != null)
            {
                Drawable icon = packageManager.getApplicationIcon(ai);
                if (icon == null)
                {
                    return null;
                }

                Bitmap bmp = drawableToBitmap(icon);
                if (bmp == null)
                {
                    return null;
                }

                // With scaledIconSize -1 this outer test is true for any bitmap, so the inner
                // check is what keeps the size unchanged. With a positive size such as 48, a
                // 192x192 icon goes to BitmapUtils.scale while a 48x48 icon is kept as is.
                if (bmp.getHeight() > scaledIconSize || bmp.getWidth() > scaledIconSize)
                {
                    if (scaledIconSize != -1)
                    {
                        bmp = BitmapUtils.scale(bmp, scaledIconSize);
                    }
                }

                // Checked again after the possible BitmapUtils.scale call, so a null result from
                // it ends the method with null instead of failing in compress.
                if (bmp == null)
                {
                    Logger.verbose(logTag, errLogTitle + " failed scaling image.");
                    return null;
                }

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // compress returns false when the bitmap cannot be encoded; only then is null
                // returned, so partial stream contents are never handed out.
                if (bmp.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream))
                {
                    pngIcon = byteArrayOutputStream.toByteArray();
                }
                else
                {
                    Logger.error(logTag, errLogTitle + " failed converting image to jpeg");
                    return null;
                }
            }
        }
        catch (PackageManager.NameNotFoundException | Resources.NotFoundException e)
        {
            // Both lookup failures fall through to the final return, where pngIcon is still null.
            Logger.error(logTag, "getNotificationStatusBarIconJPEG: couldn't extract app name from package manager, based on package name", e);
        }
        return pngIcon;
    }

    /**
     * Notification exposes getLargeIcon as an Icon only from API 23 (M); on older releases i stays
     * null and the method returns null. loadDrawable needs the context to resolve resource or URI
     * backed icons.
     */
    public static Bitmap getLargeIcon(Context context, StatusBarNotification statusBarNotification)
    {
        Icon i = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            i = statusBarNotification.getNotification().getLargeIcon();
        }

        if (i == null)
        {
            return null;
        }

        Drawable iconDrawable = i.loadDrawable(context);
        if (iconDrawable == null)
        {
            return null;
        }

        // getCurrent picks the drawable a container drawable is currently showing, such as the
        // active entry of a state list, and returns the drawable itself for plain drawables.
        return drawableToBitmap(iconDrawable.getCurrent());
    }

    /**
     * Converts any drawable to a bitmap in one of three ways: a BitmapDrawable hands over its
     * bitmap, an adaptive icon is drawn at its intrinsic size, and any other drawable is drawn at
     * its intrinsic size clamped to at least one pixel per side.
     */
    private static Bitmap drawableToBitmap(Drawable drawable)
    {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable)
        {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        else if (drawable.getClass().getSimpleName().equals("AdaptiveIconDrawable"))
        {
            // Adaptive icons are recognised by simple class name, so no direct reference to the
            // AdaptiveIconDrawable type is needed; the drawable is painted onto a fresh ARGB
            // canvas of its intrinsic width and height.
            Logger.debug(logTag, "drawableToBitmap: converting adaptive bitmap");
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        else
        {
            // Drawables without an intrinsic size, such as a plain ColorDrawable, report -1, and
            // createBitmap rejects sizes below 1. Such a drawable therefore becomes a 1x1 bitmap
            // filled with its colour.
            int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 1;
            int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 1;

            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // setBounds has to come before draw, otherwise the drawable paints into whatever
            // bounds it had before, which may be empty and leave the bitmap blank.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * Returns the label PackageManager shows for the posting app, or an empty string when context
     * is null or the package is not found. createEvent stores this value as appName and isValid
     * checks its length against the short limit.
     */
    public static String getAppName(Context context, StatusBarNotification statusBarNotification)
    {
        String applicationName = "";
        if (context != null) {
            try {
                PackageManager packageManager = context.getPackageManager();
                String packageName = statusBarNotification.getPackageName();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                if (applicationInfo != null) {
                    applicationName = packageManager.getApplicationLabel(applicationInfo).toString();
                }
            } catch (PackageManager.NameNotFoundException e) {
                Logger.error(logTag, "createNotificationEvent: couldn't extract app name from package manager, based on package name", e);
            }
        }
        return applicationName;
    }

    /**
     * The key is the system's identifier for one posted notification. createEvent stores it in
     * both key and originalKey, and isSameNotification requires equal keys.
     */
    public static String getNotificationKey(StatusBarNotification statusBarNotification)
    {
        return statusBarNotification.getKey();
    }

    /**
     * Returns the input bitmap itself when both sides fit the limit. Otherwise it creates a new
     * square bitmap of maxBitmapDimensionPx on each side without filtering, so a 200x100 image
     * with limit 64 becomes 64x64 and is stretched, not kept in aspect. scaledPngBytes relies on
     * this identity to decide whether to recycle.
     */
    private static Bitmap scaleBitmap(Bitmap bmp, int maxBitmapDimensionPx)
    {
        if (bmp.getWidth() <= maxBitmapDimensionPx  && bmp.getHeight() <= maxBitmapDimensionPx)
        {
            return bmp;
        }
        return Bitmap.createScaledBitmap(bmp, maxBitmapDimensionPx, maxBitmapDimensionPx, false);
    }

    private static NotificationModels.NotificationData buildEvent(StatusBarNotification statusBarNotification, Context context)
    {
        // Builds an event with no large icon, an unscaled status bar icon and importance -1. With a
        // null context the app name is empty and the status bar icon is null.
        return NotificationHelper2.createEvent(statusBarNotification, context,
                null, true, 0, -1,false);
    }

    /**
     * True if the defaults bits ask for the default sound or vibration, or an explicit sound URI
     * or vibration pattern is set; the result only feeds the isNoisy entry of the debug string.
     */
    private static boolean hasSoundOrVibration(Notification notification)
    {
        return ((notification.defaults & Notification.DEFAULT_SOUND) != 0
                || (notification.defaults & Notification.DEFAULT_VIBRATE) != 0
                || notification.sound != null
                || notification.vibrate != null);
    }

    /**
     * Reads the "headsup" extra with a default of 1, so a notification counts as allowed to pop up
     * unless that extra is present and set to exactly 0.
     */
    private static boolean isHeadsUp(Notification notification)
    {
        return notification.extras.getInt("headsup", 1) != 0;
    }

    /**
     * True when FLAG_ONLY_ALERT_ONCE is set, meaning updates to an already shown notification
     * should not alert again.
     */
    public static boolean isAlertOnce(Notification notification)
    {
        return (notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0;
    }

    public static boolean hasFullScreenIntent(Notification notification)
    {
        return notification.fullScreenIntent != null;
    }

    /**
     * Builds the full record in one pass. Every string field is replaced with an empty string when
     * missing, so isValid(event) and isSameNotification can call length and equals on them
     * directly. When maxIconDimensionsPx is 0 or -1 no large icon is encoded and the app icon
     * stays unscaled. Any other value, such as 96, shrinks both icons to at most 96 pixels per
     * side. importance and hasSound are stored exactly as passed in.
     */
    public static NotificationModels.NotificationData createEvent(
            StatusBarNotification statusBarNotification, Context context,
            Bitmap largeNotificationIcon, boolean isIncoming,
            int maxIconDimensionsPx, int importance, boolean hasSound)
    {
        String notificationText = null;
        // The extra is read once for the null test and again for the value, because a CharSequence
        // held there may be styled text and has to be turned into a plain String.
        if (null != statusBarNotification.getNotification().extras.getCharSequence("android.text"))
        {
            notificationText = statusBarNotification.getNotification().extras.getCharSequence("android.text").toString();
        }

        String notificationSubText = Strings.nullToEmpty(statusBarNotification.getNotification().extras.getCharSequence("android.subText"));

        String notificationTitle = null;
        if (statusBarNotification.getNotification().extras.getCharSequence("android.title") != null)
        {
            notificationTitle = statusBarNotification.getNotification().extras.getCharSequence("android.title").toString();
        }

        // "android.textLines" carries one entry per line. Null entries are skipped and the rest
        // are joined with newlines and no trailing separator, so ["a", null, "b"] becomes "a\nb".
        CharSequence[] linesCharSequence = statusBarNotification.getNotification().extras.getCharSequenceArray("android.textLines");

        StringBuilder allLines = new StringBuilder();
        if (linesCharSequence != null)
        {
            for (CharSequence line : linesCharSequence)
            {
                if (line != null)
                {
                    if (allLines.length() > 0) allLines.append('\n');
                    allLines.append(line.toString());
                }
            }
        }

        String notificationKey = getNotificationKey(statusBarNotification);

        String category = statusBarNotification.getNotification().category;

        // Both 0 and -1 mean "no limit". The same flag decides whether the large icon is encoded
        // at all and whether the app icon is scaled.
        boolean hasMaxSize = maxIconDimensionsPx != 0 && maxIconDimensionsPx != -1;

        byte[] notificationIcon = NotificationHelper2.scaledPngBytes(largeNotificationIcon, maxIconDimensionsPx, hasMaxSize);

        String applicationName = getAppName(context, statusBarNotification);

        // Despite the variable name, this holds PNG bytes of the posting app's launcher icon from
        // getStatusBarIconPngScaled; -1 there keeps the drawn size.
        byte[] statusBarIconJpg = NotificationHelper2.getStatusBarIconPngScaled(context, statusBarNotification, hasMaxSize ? maxIconDimensionsPx : -1);

        String group = statusBarNotification.getNotification().getGroup();

        String groupKey = statusBarNotification.getGroupKey();

        String originalKey = statusBarNotification.getKey();

        String summaryText = Strings.nullToEmpty(statusBarNotification.getNotification().extras.getCharSequence("android.summaryText"));

        String tag = statusBarNotification.getTag();

        CharSequence tickerText = statusBarNotification.getNotification().tickerText;

        String bigText = "";
        // bigText is read with extras.get instead of getCharSequence, so whatever object is stored
        // under that key is converted with toString.
        if (statusBarNotification.getNotification().extras.get("android.bigText") != null)
        {
            bigText = statusBarNotification.getNotification().extras.get("android.bigText").toString();
        }

        boolean isGroupSummary = isGroupSummary(statusBarNotification);

        Notification notification = statusBarNotification.getNotification();

        NotificationModels.NotificationData e = new NotificationModels.NotificationData();
        // when is offset by getAdjustedWhen here, and 0 means the notification carried no time.
        e.when = getAdjustedWhen(statusBarNotification);
        e.statusBarIcon = statusBarIconJpg;
        e.appName = applicationName;
        e.key = notificationKey;
        e.groupId = group == null ? "" : group;
        e.groupKey = groupKey == null ? "" : groupKey;
        e.category = category == null ? "" : category;
        e.text = notificationText == null ? "" : notificationText;
        e.subText = notificationSubText == null ? "" : notificationSubText;
        e.title = notificationTitle == null ? "" : notificationTitle;
        e.lines = allLines.toString();
        e.packageName = statusBarNotification.getPackageName();
        e.icon = notificationIcon;
        e.incoming = isIncoming;
        e.groupSummary = isGroupSummary;
        e.originalKey = originalKey == null ? "" : originalKey;
        e.id = statusBarNotification.getId();
        e.summaryText = summaryText == null ? "" : summaryText;
        e.tickerText = tickerText == null ? "" : tickerText.toString();
        e.tag = tag == null ? "" : tag;
        // Actions come from getActions, which merges wearable and native actions under its own
        // rules.
        e.actions = getActions(statusBarNotification);
        e.bigText = bigText;
        e.fullScreen = hasFullScreenIntent(notification);
        e.alertOnce = isAlertOnce(notification);
        e.groupAlertBehavior = getGroupAlertBehavior(notification);
        e.importance = importance;
        e.hasSound = hasSound;
        e.template = getTemplateName(statusBarNotification.getNotification());
        e.clearable = statusBarNotification.isClearable();

        return e;
    }

    /**
     * Encodes the large icon only when one is given and a limit applies; otherwise null is
     * returned. The scaled copy is recycled right after encoding only when scaleBitmap made a new
     * bitmap, so the caller's own bitmap stays usable afterwards.
     */
    public static byte[] scaledPngBytes(Bitmap largeNotificationIcon, int maxIconDimensionsPx, boolean hasMaxSize)
    {
        byte[] notificationIcon = null;

        if (largeNotificationIcon != null && hasMaxSize)
        {
            Bitmap scaledBitmap = NotificationHelper2.scaleBitmap(largeNotificationIcon, maxIconDimensionsPx);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            notificationIcon = byteArrayOutputStream.toByteArray();
            if (scaledBitmap != largeNotificationIcon)
                scaledBitmap.recycle();
        }
        return notificationIcon;
    }

    /**
     * A when of 0 means unset and stays 0, so it never turns into a time made of the offset alone.
     * Other values get DateFormatter.getOffsetMillis() added: when 1000 with an offset of 3600000
     * gives 3601000. isSameNotification compares the raw when values, not these adjusted ones.
     */
    private static long getAdjustedWhen(StatusBarNotification statusBarNotification)
    {
        if (statusBarNotification.getNotification().when == 0)
        {
            return 0;
        }

        return statusBarNotification.getNotification().when + DateFormatter.getOffsetMillis();
    }

    /**
     * True when FLAG_GROUP_SUMMARY is set, marking the notification that stands for a whole group.
     */
    public static boolean isGroupSummary(StatusBarNotification statusBarNotification)
    {
        return (statusBarNotification.getNotification().flags & Notification.FLAG_GROUP_SUMMARY) != 0;
    }

    /**
     * Releases before Android O have no getGroupAlertBehavior, so GROUP_ALERT_ALL is reported
     * there for every notification.
     */
    public static int getGroupAlertBehavior(Notification notification)
    {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ?
                notification.getGroupAlertBehavior() : Notification.GROUP_ALERT_ALL;
    }

    /**
     * Collects actions from two sources: WearableExtender actions first, marked wearable, then the
     * notification's own actions. Native actions are added only if there are no wearable actions
     * or at least as many wearable as native ones. Two wearable and three native actions give only
     * the two wearable ones, while three wearable and two native give all five. The combined list
     * is passed through NotificationActionList.prepare before it is returned.
     */
    public static List<NotificationModels.NotificationActionData> getActions(StatusBarNotification statusBarNotification)
    {
        List<NotificationModels.NotificationActionData> actions = new ArrayList<>();

        // Counts every entry in the wearable list, null ones included, and feeds the condition
        // that decides whether native actions are read.
        int countWearableActions = 0;

        List<NotificationCompat.Action> wearableActions = new NotificationCompat.WearableExtender(statusBarNotification.getNotification()).getActions();

        if (wearableActions != null)
        {
            countWearableActions = wearableActions.size();

            Logger.debug(logTag, "extractActionsFromNotification - wearable actions count: " + countWearableActions);

            for (int i = 0; i < wearableActions.size(); i++)
            {
                if (wearableActions.get(i) == null)
                {
                    Logger.error(logTag, "extractActionsFromNotification - wearable action at index " + i + " is null");
                    continue;
                }

                NotificationCompat.Action currentAction = wearableActions.get(i);

                List<String> choices = new ArrayList<>();
                String label = "";
                boolean freeForm = false;

                // the shortest of the action title and its remote input labels is used as label
                if (currentAction.getTitle() != null)
                {
                    // With title "Reply now" and a remote input labelled "Reply", the label
                    // becomes "Reply". A null title leaves the label empty, and since no label is
                    // shorter than zero characters it then stays empty.
                    label = currentAction.getTitle().toString();
                }
                Logger.debug(logTag, "extractActionsFromNotification - wearable action at index " + i + " has label " + label);

                if (currentAction.getRemoteInputs() != null)
                {
                    RemoteInput[] remoteInputs = currentAction.getRemoteInputs();
                    Logger.debug(logTag, "extractActionsFromNotification - wearable action at index " + i + " has " + remoteInputs.length + " remote inputs");

                    for (int j = 0; j < remoteInputs.length; j++)
                    {
                        // freeForm becomes true if any remote input of this action allows free
                        // text, even when other inputs do not.
                        if (remoteInputs[j].getAllowFreeFormInput())
                        {
                            freeForm = true;
                        }
                        if (remoteInputs[j].getLabel() != null)
                        {
                            String currentLabel = remoteInputs[j].getLabel().toString();
                            if (currentLabel.length() < label.length())
                            {
                                label = currentLabel;
                            }
                            Logger.debug(logTag, "extractActionsFromNotification - processed remote input (index=" + j + "): label=" +
                                    remoteInputs[j].getLabel().toString() + " freeform:" + remoteInputs[j].getAllowFreeFormInput());
                        }

                        // Choices of all remote inputs go into one list, in order; null and empty
                        // choices are dropped.
                        if (remoteInputs[j].getChoices() != null && remoteInputs[j].getChoices().length > 0)
                        {
                            Logger.debug(logTag, "extractActionsFromNotification - remote input (index=" + j + ") has " + remoteInputs[j].getChoices().length + " choices");
                            CharSequence[] currentChoices = remoteInputs[j].getChoices();

                            for (CharSequence currentChoice : currentChoices)
                            {
                                if (currentChoice != null && currentChoice.toString().length() != 0)
                                {
                                    Logger.verbose(logTag, "extractActionsFromNotification - added choice: " + currentChoice.toString());
                                    choices.add(currentChoice.toString());
                                }
                                else
                                {
                                    Logger.verbose(logTag, "extractActionsFromNotification - current choice is null or zero length, ignoring");
                                }
                            }
                        }
                    }
                }

                // Actions with more than one remote input are logged and skipped, but the loop
                // index still advances. Ids of later actions therefore keep their position in the
                // wearable list: skipping index 1 leaves ids 0 and 2.
                if (currentAction.getRemoteInputs() != null && currentAction.getRemoteInputs().length > 1)
                {
                    Logger.error(logTag, "extractActionsFromNotification - ignored wearable action because it has " + currentAction.getRemoteInputs().length + " remoteInputs: " +
                            "index=" + i + " name(label)=" + label + " freeform=" + freeForm);
                }
                else
                {
                    NotificationModels.NotificationActionData newEvent = new NotificationModels.NotificationActionData();
                    newEvent.wearable = true;
                    // The id is the index in the source list, so wearable and native actions can
                    // share an id and are told apart by the wearable flag.
                    newEvent.id = i;
                    newEvent.name = label;
                    newEvent.freeform = freeForm;
                    newEvent.choices = choices;
                    actions.add(newEvent);
                    Logger.debug(logTag, "extractActionsFromNotification - added wearable action: " +
                            "index=" + i + " name(label)=" + label + " freeform=" + freeForm);
                }
            }
        }
        else
        {
            Logger.verbose(logTag, "extractActionsFromNotification - no wearable action found");
        }

        Notification.Action[] nativeActions = statusBarNotification.getNotification().actions;

        // countWearableActions is 0 both when the extender returned null and when it returned an
        // empty list, and in either case native actions are read.
        if (nativeActions != null && nativeActions.length > 0 &&
                (countWearableActions == 0 || countWearableActions >= nativeActions.length))
        {
            Logger.debug(logTag, "extractActionsFromNotification - non-wearable actions count: " + nativeActions.length);

            for (int i = 0; i < nativeActions.length; i++)
            {
                if (nativeActions[i] == null)
                {
                    Logger.error(logTag, "extractActionsFromNotification - non-wearable action at index " + i + " is null");
                    continue;
                }

                Notification.Action currentAction = nativeActions[i];

                List<String> choices = new ArrayList<>();
                String label = "";
                boolean freeForm = false;

                // the shortest of the action title and its remote input labels is used as label
                if (currentAction.title != null)
                {
                    label = currentAction.title.toString();
                }
                Logger.debug(logTag, "extractActionsFromNotification - non-wearable action at index " + i + " has label " + label);

                // multiple input actions not supported
                android.app.RemoteInput[] remoteInputs = nativeActions[i].getRemoteInputs();
                // Here the remote input array is fetched once and the same array is used for the
                // skip test below.
                if (remoteInputs != null)
                {
                    Logger.debug(logTag, "extractActionsFromNotification - non-wearable action at index " + i + " has " + remoteInputs.length + " remote inputs");

                    for (int j = 0; j < remoteInputs.length; j++)
                    {
                        if (remoteInputs[j].getAllowFreeFormInput())
                        {
                            freeForm = true;
                        }
                        if (remoteInputs[j].getLabel() != null)
                        {
                            String currentLabel = remoteInputs[j].getLabel().toString();
                            if (currentLabel.length() < label.length())
                            {
                                label = currentLabel;
                            }
                            Logger.debug(logTag, "extractActionsFromNotification - processed remote input (index=" + j + "): label=" +
                                    remoteInputs[j].getLabel().toString() + " freeform=" + remoteInputs[j].getAllowFreeFormInput());
                        }

                        if (remoteInputs[j].getChoices() != null && remoteInputs[j].getChoices().length > 0)
                        {
                            Logger.debug(logTag, "extractActionsFromNotification - remote input (index=" + j + ") has " + remoteInputs[j].getChoices().length + " choices");
                            CharSequence[] currentChoices = remoteInputs[j].getChoices();

                            for (CharSequence currentChoice : currentChoices)
                            {
                                if (currentChoice != null && currentChoice.toString().length() != 0)
                                {
                                    Logger.verbose(logTag, "extractActionsFromNotification - added choice: " + currentChoice.toString());
                                    choices.add(currentChoice.toString());
                                }
                                else
                                {
                                    Logger.verbose(logTag, "extractActionsFromNotification - current choice is null or zero length, ignoring");
                                }
                            }
                        }
                    }
                }

                // Same skip rule as the wearable branch: more than one remote input drops the
                // action while its index stays reserved.
                if (remoteInputs != null && remoteInputs.length > 1)
                {
                    Logger.error(logTag, "extractActionsFromNotification - ignored action because it has " + currentAction.getRemoteInputs().length + " remoteInputs: " +
                            "index=" + i + " name(label)=" + label + " freeform=" + freeForm);
                }
                else
                {
                    NotificationModels.NotificationActionData newEvent = new NotificationModels.NotificationActionData();
                    newEvent.wearable = false;
                    newEvent.id = i;
                    newEvent.name = label;
                    newEvent.freeform = freeForm;
                    newEvent.choices = choices;
                    actions.add(newEvent);
                    Logger.debug(logTag, "extractActionsFromNotification - added non-wearable action: " +
                            "index=" + i + " name(label)=" + label + " freeform=" + freeForm);
                }
            }
        }
        else
        {
            Logger.verbose(logTag, "extractActionsFromNotification - no non-wearable action found");
        }

        Logger.debug(logTag, "extractActionsFromNotification - found a total of " + actions.size() + " actions");

        // The log above counts the list before prepare, so it can differ from what prepare
        // returns.
        return NotificationActionList.prepare(actions);
    }

    /**
     * Returns the literal text "null" for a missing notification or context. Otherwise it builds a
     * full event, icons and actions included, just to print title, text, subtext and lines.
     */
    static String describeNotification(StatusBarNotification statusBarNotification, Context context)
    {
        if (statusBarNotification == null)
        {
            return "null";
        }

        if (context == null)
        {
            return "null";
        }

        NotificationModels.NotificationData e = NotificationHelper2.buildEvent(statusBarNotification, context);
        return String.format("title=%s, text=%s, subtext=%s, lines=%s", e.title, e.text, e.subText, e.lines);
    }

    /**
     * Any RuntimeException while reading the notification is printed and its message, which may
     * itself be null, is returned in place of the description, so a logging caller never sees the
     * exception.
     */
    public static String getDebugString(StatusBarNotification statusBarNotification)
    {
        String debugString = null;
        try
        {
            debugString = buildDebugString(statusBarNotification);
        }
        catch (RuntimeException e)
        {
            e.printStackTrace();
            debugString = e.getMessage();
        }
        return debugString;
    }

    /**
     * Reads extras directly instead of going through createEvent, so missing values stay null and
     * %s prints them as "null". Lines are joined with "|" after every entry, so ["a", "b"] gives
     * "a|b|".
     */
    private static String buildDebugString(StatusBarNotification statusBarNotification)
    {
        Bundle bundle = statusBarNotification.getNotification().extras;

        String extraText = null;
        if (null != bundle.getCharSequence("android.text"))
        {
            extraText = bundle.getCharSequence("android.text").toString();
        }

        String extraSubText = bundle.getString("android.subText");

        String extraTitle = null;
        if (bundle.getCharSequence("android.title") != null)
        {
            extraTitle = bundle.getCharSequence("android.title").toString();
        }

        CharSequence[] linesCharSequence = bundle.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        StringBuilder allLines = new StringBuilder();
        if (linesCharSequence != null)
        {
            for (CharSequence line : linesCharSequence)
            {
                if (line != null)
                {
                    allLines.append(line.toString()).append("|");
                }
            }
        }

        CharSequence value = bundle.getCharSequence("android.bigText");
        String extraBigText = value != null ? value.toString() : "null";

        value = bundle.getCharSequence(Notification.EXTRA_INFO_TEXT);
        String extraInfoText = value != null ? value.toString() : "null";
        value = bundle.getCharSequence(Notification.EXTRA_SUMMARY_TEXT);
        String extraSummaryText = value != null ? value.toString() : "null";
        value = bundle.getCharSequence(Notification.EXTRA_TITLE_BIG);
        String extraTitleBig = value != null ? value.toString() : "null";

        boolean isGroupSummary = isGroupSummary(statusBarNotification);

        // when and flags use %d, and every other value, including the int id and the booleans,
        // uses %s; the two lists of format parts and arguments must stay in the same order.
        return String.format("packageName '%s', " +
                        "when '%d', " +
                        "extraTitle '%s', " +
                        "extraText '%s', " +
                        "extraSubText '%s', " +
                        "bigText '%s', " +
                        "infoText '%s', " +
                        "summaryText '%s', " +
                        "titleBig '%s', " +
                        "tag '%s', " +
                        "flags '%d', " +
                        "category '%s', " +
                        "tickerText '%s', " +
                        "sortKey '%s', " +
                        "Id '%s', " +
                        "Key '%s', " +
                        "groupId '%s', " +
                        "groupKey '%s', " +
                        "lines '%s', " +
                        "headsUpAllowed '%s', " +
                        "isFullscreen '%s', " +
                        "isNoisy '%s', " +
                        "isAlertOnce '%s', " +
                        "groupAlertBehavior '%s', " +
                        "style '%s', " +
                        "isGroupSummary '%s'",
                statusBarNotification.getPackageName(),
                getAdjustedWhen(statusBarNotification),
                extraTitle,
                extraText,
                extraSubText,
                extraBigText,
                extraInfoText,
                extraSummaryText,
                extraTitleBig,
                statusBarNotification.getTag(),
                statusBarNotification.getNotification().flags,
                statusBarNotification.getNotification().category,
                statusBarNotification.getNotification().tickerText,
                statusBarNotification.getNotification().getSortKey(),
                statusBarNotification.getId(),
                statusBarNotification.getKey(),
                statusBarNotification.getNotification().getGroup(),
                statusBarNotification.getGroupKey(),
                allLines,
                isHeadsUp(statusBarNotification.getNotification()),
                hasFullScreenIntent(statusBarNotification.getNotification()),
                hasSoundOrVibration(statusBarNotification.getNotification()),
                isAlertOnce(statusBarNotification.getNotification()),
                getGroupAlertBehavior(statusBarNotification.getNotification()),
                getTemplateName(statusBarNotification.getNotification()),
                Boolean.toString(isGroupSummary)
        );
    }

    /**
     * EXTRA_TEMPLATE holds the style class name, such as "android.app.Notification$BigTextStyle";
     * an empty string means no style was set.
     */
    public static String getTemplateName(Notification notification)
    {
        CharSequence value = notification.extras.getCharSequence(Notification.EXTRA_TEMPLATE);
        return value == null ? "" : value.toString();
    }

    /**
     * The same reference gives true and a single null gives false. Otherwise both records are
     * built with a null context, so app name and app icon play no part in the comparison.
     */
    public static boolean isSameNotification(StatusBarNotification sbn1,
                                             StatusBarNotification sbn2, int whenGapMillis)
    {
        if (sbn1 == sbn2)
            return true;
        if (sbn1 == null || sbn2 == null)
            return false;
        return isSameNotification(NotificationHelper2.buildEvent(sbn1, null), NotificationHelper2.buildEvent(sbn2, null), sbn1, sbn2,
                whenGapMillis);
    }

    private static boolean isSameNotification(NotificationModels.NotificationData event1, NotificationModels.NotificationData event2,
                                              StatusBarNotification sbn1, StatusBarNotification sbn2, int whenGapMillis)
    {
        String actions1;
        if (event1.actions != null && event1.actions.size() > 0)
        {
            // Actions are compared through their Gson JSON, so order and every serialised field
            // must match; a null list and an empty list both become "" and count as equal.
            actions1 = new Gson().toJson(event1.actions);
        }
        else
        {
            actions1 = "";
        }


        String actions2;
        if (event2.actions != null && event2.actions.size() > 0)
        {
            actions2 = new Gson().toJson(event2.actions);
        }
        else
        {
            actions2 = "";
        }

        // The time test is strict. when values 1000 and 1400 match with a gap of 500 but not with
        // 400, and a gap of 0 never matches, so only identical references count as the same.
        return NotificationHelper2.getNotificationKey(sbn1).equals(NotificationHelper2.getNotificationKey(sbn2))
                && Math.abs(sbn1.getNotification().when - sbn2.getNotification().when) < whenGapMillis
                && event1.text.equals(event2.text)
                && event1.title.equals(event2.title)
                && event1.subText.equals(event2.subText)
                && event1.lines.equals(event2.lines)
                && event1.groupSummary == event2.groupSummary
                && actions1.equals(actions2);
    }


    /**
     * Hashes the text, subtext and title of a notification.
     *
     * @param n notification to extract hash from.
     * @return the hash of the contents of the notification
     */
    public static String getContentHash(StatusBarNotification n)
    {
        // Joins text, subtext and title and returns String.hashCode of the result as a decimal
        // string, which may be negative, such as "-12345"; equal content always gives the same
        // hash.
        CharSequence extraText = n.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT);
        CharSequence extraTitle = n.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE);

        String uniqueStr = "";

        uniqueStr += (extraText == null ? "" : extraText.toString());
        uniqueStr += n.getNotification().extras.getCharSequence(Notification.EXTRA_SUB_TEXT);
        uniqueStr += (extraTitle == null ? "" : extraTitle.toString());

        return String.valueOf(uniqueStr.hashCode());
    }

    /**
     * Depends on createEvent having turned missing fields into empty strings; bigText and the
     * icons are not checked.
     */
    public static boolean isValid(NotificationModels.NotificationData event)
    {
        return NotificationHelper2.validateFieldLengths(event.text, event.subText, event.title,
                event.lines, event.key, event.category, event.appName, event.groupId, event.groupKey, event.originalKey,
                event.summaryText, event.tag, event.tickerText, event.packageName);
    }

    /**
     * Checks a raw notification without building a record, so no icon is decoded. Lines are joined
     * with newlines exactly as in createEvent, so their length is counted the same way.
     */
    public static boolean isValid(Context context, StatusBarNotification n)
    {
        String notificationText = Strings.nullToEmpty(n.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT));
        String notificationSubText = Strings.nullToEmpty(n.getNotification().extras.getCharSequence(Notification.EXTRA_SUB_TEXT));
        String notificationTitle = Strings.nullToEmpty(n.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE));
        CharSequence[] linesCharSequence = n.getNotification().extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        StringBuilder allLines = new StringBuilder();

        if (linesCharSequence != null)
        {
            for (CharSequence line : linesCharSequence)
            {
                if (line != null)
                {
                    if (allLines.length() > 0) allLines.append('\n');
                    allLines.append(line.toString());
                }
            }
        }

        // Every value is passed through nullToEmpty or an explicit null check, because
        // validateFieldLengths calls length on all fourteen arguments.
        String notificationKey = Strings.nullToEmpty(NotificationHelper2.getNotificationKey(n));

        String category = Strings.nullToEmpty(n.getNotification().category);

        String applicationName = Strings.nullToEmpty(NotificationHelper2.getAppName(context, n));

        String group = Strings.nullToEmpty(n.getNotification().getGroup());

        String groupKey = Strings.nullToEmpty(n.getGroupKey());

        String originalKey = Strings.nullToEmpty(n.getKey());

        String summaryText = Strings.nullToEmpty(n.getNotification().extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT));

        String tag = Strings.nullToEmpty(n.getTag());

        CharSequence tickerText = n.getNotification().tickerText;
        String tickerString = tickerText == null ? "" : tickerText.toString();

        String packageName = Strings.nullToEmpty(n.getPackageName());

        return validateFieldLengths(notificationText, notificationSubText, notificationTitle, allLines.toString(), notificationKey,
                category, applicationName, group, groupKey, originalKey, summaryText, tag, tickerString, packageName);
    }


    /**
     * A single field at or above its limit makes the notification invalid. All fourteen lengths
     * are then logged together so the oversized field can be found. Every argument must be
     * non-null.
     */
    private static boolean validateFieldLengths(String notificationText, String notificationSubText,
                                                String notificationTitle, String allLines,
                                                String notificationKey, String category, String applicationName,
                                                String group, String groupKey, String originKey, String summaryText,
                                                String tag, String tickerText, String packageName)
    {
        boolean valid = true;

        // Of these, only title, text, subtext, lines and ticker text use the long limit; summary
        // text uses the short one although subtext uses the long one.
        if (applicationName.length() >= maxShortFieldLength ||
                category.length() >= maxShortFieldLength ||
                notificationTitle.length() >= maxLongFieldLength ||
                notificationText.length() >= maxLongFieldLength ||
                notificationSubText.length() >= maxLongFieldLength ||
                group.length() >= maxShortFieldLength ||
                groupKey.length() >= maxShortFieldLength ||
                notificationKey.length() >= maxShortFieldLength ||
                allLines.length() >= maxLongFieldLength ||
                originKey.length() >= maxShortFieldLength ||
                packageName.length() >= maxShortFieldLength ||
                summaryText.length() >= maxShortFieldLength ||
                tag.length() >= maxShortFieldLength ||
                tickerText.length() >= maxLongFieldLength)
        {
            valid = false;
        }

        if (!valid)
        {
            Log.e(logTag, String
                    .format("notification's fields length aren't valid: appName %d, category %d, Title %d, Text %d, " +
                                    "SubText %d, groupId %d, groupKey %d, key %d, lines %d, originalKey %d, " +
                                    "packageName %d, summary %d, tag %d, tickerText %d",
                            applicationName.length(), category.length(), notificationTitle.length(), notificationText.length(),
                            notificationSubText.length(), group.length(), groupKey.length(), notificationKey.length(), allLines.length(),
                            originKey.length(), packageName.length(), summaryText.length(), tag.length(), tickerText.length())
            );
        }

        return valid;
    }

}
