/*
 * Fixed, non-dismissible alert for a device that is not paired, reporting the type NO_PAIRING.
 */
package com.taldevo.webphone.shareFeed.alerts;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.heyphone.android.R;

public class NoPairingAlert implements Alert {

    @Override
    public AlertFactory.AlertType getType() {
        return AlertFactory.AlertType.NO_PAIRING;
    }

    @StringRes
    @Override
    public int getTitleRes() {
        return R.string.your_device_is_currently_not_paired;
    }

    @StringRes
    @Override
    public int getMessageRes() {
        return R.string.pairing_alert_message;
    }

    /**
     * Returns false, the same as NetworkAlert.
     */
    @Override
    public boolean isDismissible() {
        return false;
    }

    /**
     * Reuses the wifi icon and error background of NetworkAlert, so both alerts look alike apart
     * from their text.
     */
    @DrawableRes
    @Override
    public int getIconRes() {
        return R.drawable.ic_app_alert_wifi;
    }

    @DrawableRes
    @Override
    public int getBackgroundRes() {
        return R.drawable.error_bg;
    }
}
