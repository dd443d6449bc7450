/*
 * Alert whose text, images and dismissibility are all supplied at construction, as AlertFactory
 * does for transfer failures and share error codes.
 */
package com.taldevo.webphone.shareFeed.alerts;

import android.support.annotation.DrawableRes;

public class ErrorAlert implements Alert {
    private final int messageRes;
    private final int backgroundRes;
    private final int iconRes;
    private int titleRes;
    private boolean dismissible;

    /**
     * The parameter order is title, message, icon, background, dismissible; swapping the two
     * drawable ids still compiles.
     */
    public ErrorAlert(int titleRes,
                      int messageRes,
                      @DrawableRes int iconRes,
                      @DrawableRes int backgroundRes,
                      boolean dismissible
    ) {
        this.titleRes = titleRes;
        this.messageRes = messageRes;
        this.backgroundRes = backgroundRes;
        this.iconRes = iconRes;
        this.dismissible = dismissible;
    }

    @Override
    public int getTitleRes() {
        return this.titleRes;
    }

    @Override
    public int getMessageRes() {
        return messageRes;
    }

    @Override
    public boolean isDismissible() {
        return dismissible;
    }

    @Override
    public int getIconRes() {
        return iconRes;
    }

    @Override
    public int getBackgroundRes() {
        return backgroundRes;
    }

    /**
     * Reports FAIL_TRANSFER_ALERT whatever message it carries, so code that switches on the type
     * cannot tell one error code's alert from another and must read getMessageRes for that.
     */
    @Override
    public AlertFactory.AlertType getType() {
        return AlertFactory.AlertType.FAIL_TRANSFER_ALERT;
    }

}
