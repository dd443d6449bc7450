/*
 * Fixed, dismissible alert for a share attempt made without text input; it reuses the
 * attach-failure title string and the report-problem icon on the alert background.
 */
package com.taldevo.webphone.shareFeed.alerts;

import com.heyphone.android.R;

public class NoTextInputAlert implements Alert {

    @Override
    public AlertFactory.AlertType getType() {
        return AlertFactory.AlertType.NO_TEXT_INPUT_ALERT;
    }

    @Override
    public int getTitleRes() {
        return R.string.share_feed_error_attach_fail;
    }

    @Override
    public int getMessageRes() {
        return R.string.insert_text_msg;
    }

    @Override
    public boolean isDismissible() {
        return true;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_report_problem;
    }

    /**
     * Same icon and background as the ErrorAlert instances made by AlertFactory.
     */
    @Override
    public int getBackgroundRes() {
        return R.drawable.alert_bg;
    }
}
