/*
 * Fixed, non-dismissible alert for a device that is offline, with the wifi icon on the error
 * background.
 */
package com.taldevo.webphone.shareFeed.alerts;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.heyphone.android.R;

public class NetworkAlert implements Alert {


    @Override
    public AlertFactory.AlertType getType() {
        return AlertFactory.AlertType.NETWORK_ALERT;
    }

    @StringRes
    @Override
    public int getTitleRes() {
        return R.string.your_device_is_currently_offline;
    }

    @StringRes
    @Override
    public int getMessageRes() {
        return R.string.please_check_your_internet_connection;
    }

    /**
     * Not dismissible, unlike NoTextInputAlert and the ErrorAlerts built by AlertFactory, which
     * report true.
     */
    @Override
    public boolean isDismissible() {
        return false;
    }

    @DrawableRes
    @Override
    public int getIconRes() {
        // Shares this icon and background with NoPairingAlert, so only the title, message and type
        // tell the two apart.
        return R.drawable.ic_app_alert_wifi;
    }

    @DrawableRes
    @Override
    public int getBackgroundRes() {
        return R.drawable.error_bg;
    }
}
