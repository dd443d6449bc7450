package com.taldevo.webphone.services.notifications;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.service.notification.StatusBarNotification;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;
import android.util.Log;

import com.taldevo.api.model.NotificationAction;
import com.taldevo.api.model.PublishNotificationRequest;
import com.taldevo.api.model.UploadResponse;
import com.taldevo.common.services.notifications.NotificationFilter;
import com.taldevo.common.services.notifications.NotificationHelper2;
import com.taldevo.common.services.notifications.NotificationModels;
import com.taldevo.api.ApiException;
import com.taldevo.webphone.AppPreferences;
import com.taldevo.webphone.setup.SignalApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Publishes one notification per work item to the server. JOB_ID must stay unique among the app's
 * JobIntentService classes.
 */
public class NotificationPublishService extends JobIntentService {

    private static final String TAG = NotificationPublishService.class.getSimpleName();
    private static final int JOB_ID = 2;
    private static final String EXTRA_NOTIFICATION = "NOTIFICATION";

    public static void enqueue(Context context, StatusBarNotification sbn, int id) {
        Log.d(TAG, "enqueueNotification: " + sbn.toString());

        // Work is enqueued only when the user is authenticated, the notification is not from this
        // app, it has extras, and NotificationFilter allows it.
        if (AppPreferences.isAuthenticated(context) && !isFiltered(context, sbn) &&
                NotificationFilter.isAllowed(sbn, id)) {

            Intent intent = new Intent(context, NotificationPublishService.class);
            intent.putExtra(EXTRA_NOTIFICATION, sbn);

            enqueueWork(context, NotificationPublishService.class, JOB_ID, intent);
        } else {
            Log.d(TAG, "notification filtered id=" + sbn.getId());
        }
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        Log.d(TAG, "onHandleWork started");
        // Catches Throwable so a failed publish is only logged and the work item still completes.
        try {
            StatusBarNotification sbn = intent.getParcelableExtra(EXTRA_NOTIFICATION);
            publish(sbn);
        } catch (Throwable t) {
            Log.e(TAG, "onHandleWork failed", t);
        }
        Log.d(TAG, "onHandleWork ended");
    }

    /**
     * Return true if notification needs to be filtered out and not get published
     */
    private static boolean isFiltered(Context context, StatusBarNotification sbn) {
        // publish reads extras without a null check, so a notification with null extras must be
        // filtered here.
        return sbn.getPackageName().contentEquals(context.getPackageName()) || sbn.getNotification().extras == null;
    }

    private void publish(StatusBarNotification sbn) throws ApiException {

        // Title and text stay null when the extras lack them or hold null.
        String notificationText = null;
        CharSequence notificationTextCS = sbn.getNotification().extras.getCharSequence(
                Notification.EXTRA_TEXT);
        if (notificationTextCS != null) {
            notificationText = notificationTextCS.toString();
        }

        String title = null;
        CharSequence titleCS = sbn.getNotification().extras.getCharSequence(
                Notification.EXTRA_TITLE);
        if (titleCS != null) {
            title = titleCS.toString();
        }

        PublishNotificationRequest request =
                new PublishNotificationRequest().
                        withId(NotificationHelper2.getNotificationKey(sbn)).
                        withTitle(title).
                        withMessage(notificationText);

        // upload icon
        UploadResponse uploadResponse;

        // The large icon is preferred, scaled with 112. Without one, the status bar icon PNG is
        // used.
        Bitmap bitmap = NotificationHelper2.getLargeIcon(this, sbn);
        byte[] pngBytes;

        if (bitmap != null) {
            pngBytes = NotificationHelper2.scaledPngBytes(bitmap, 112, true);
        } else {
            pngBytes = NotificationHelper2.getStatusBarIconPng(this, sbn);
        }

        // If the upload returns null, the request is sent without an icon URL.
        if ((uploadResponse = SignalApi.uploadIcon(this, pngBytes)) != null) {
            Log.d(TAG, "uploaded image: " + uploadResponse.getUrl());
            request.withIconUrl(uploadResponse.getUrl());
        }

        List<NotificationModels.NotificationActionData> actions = NotificationHelper2.getActions(sbn);
        // setActions is called only when a freeform action exists. Otherwise the request carries
        // no actions at all.
        if (actions.size() > 0) {
            List<NotificationAction> actionList = new ArrayList<>();
            for (NotificationModels.NotificationActionData data : actions) {

                // only the first freeform action is published
                if (data.freeform) {
                    NotificationAction action = new NotificationAction()
                            .withId(data.id)
                            .withFreeform(data.freeform)
                            .withName(data.name)
                            .withWearable(data.wearable)
                            .withChoices(data.choices);

                    actionList.add(action);
                    request.setActions(actionList);
                    break;
                }
            }
        }

        request.setPackageName(sbn.getPackageName());

        // An ApiException propagates to onHandleWork, which logs it.
        SignalApi.updateProfile(this, request);
    }
}
