package com.taldevo.common.services.notifications;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class NotificationActionList {

    /**
     * Drops each native action that a wearable action of the same name already stands for, so an
     * action reported both ways is listed once, in its wearable form.
     */
    static List<NotificationModels.NotificationActionData> prepare(List<NotificationModels.NotificationActionData> actions) {
        Set<String> wearableNames = new HashSet<>();
        for (NotificationModels.NotificationActionData action : actions) {
            if (action.wearable) {
                wearableNames.add(action.name);
            }
        }
        List<NotificationModels.NotificationActionData> prepared = new ArrayList<>();
        for (NotificationModels.NotificationActionData action : actions) {
            if (action.wearable || !wearableNames.contains(action.name)) {
                prepared.add(action);
            }
        }
        return prepared;
    }
}
