/*
 * Picks the activity that starts the app: BoardingActivity when the feed feature flag is on,
 * MainActivity otherwise, with the flag read through FeatureProvider.
 */
package com.taldevo.webphone.helpers;

import android.content.Context;
import android.content.Intent;

import com.taldevo.webphone.boarding.ui.BoardingActivity;
import com.taldevo.webphone.features.FeatureProvider;
import com.taldevo.webphone.main.MainActivity;

public class LaunchIntents {
    /**
     * @param context app or activity context
     * @return launch intent of the app
     */
    public static Intent getLaunchIntent(Context context) {
        if (FeatureProvider.get(context).isFeedEnabled()) {
            return new Intent(context, BoardingActivity.class);
        } else {
            return new Intent(context, MainActivity.class);
        }
    }
}
