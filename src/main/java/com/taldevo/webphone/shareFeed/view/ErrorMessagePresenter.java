/*
 * Passes alerts on to an ErrorMessageView and remembers the type of the alert last passed on.
 */
package com.taldevo.webphone.shareFeed.view;

import android.view.View;

import com.taldevo.webphone.shareFeed.alerts.Alert;
import com.taldevo.webphone.shareFeed.alerts.AlertFactory;

public class ErrorMessagePresenter
{
    private ErrorMessageView errorView;
    private AlertFactory.AlertType lastState;

    public ErrorMessagePresenter(View view)
    {
        this.errorView = new ErrorMessageView(view);
    }

    /**
     * A hide is dropped unless its alert type matches the last one shown, so hiding one alert
     * cannot remove an alert of another type.
     */
    public void bind(Alert alert, boolean visible)
    {
        if (!visible)
        {
            // Ignore - we are not showing the previous message
            if (lastState != alert.getType())
            {
                return;
            }
        }

        errorView.update(
                alert,
                visible);
        lastState = alert.getType();
    }
}
