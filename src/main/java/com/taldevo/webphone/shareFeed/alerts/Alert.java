/*
 * Contract for a displayable alert: its string and drawable resource ids, whether the user can
 * dismiss it, and its AlertType.
 */
package com.taldevo.webphone.shareFeed.alerts;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

public interface Alert {
    @StringRes
    int getTitleRes();

    @StringRes
    int getMessageRes();

    boolean isDismissible();

    @DrawableRes
    int getIconRes();

    @DrawableRes
    int getBackgroundRes();

    AlertFactory.AlertType getType();
}
