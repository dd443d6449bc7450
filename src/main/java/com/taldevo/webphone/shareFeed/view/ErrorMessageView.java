/*
 * Shows an alert's title, subtitle, icon and background in a banner view and can hide it again
 * after a fixed delay. Updates are posted to a Handler, so they run on the looper of the thread
 * that built the view. Every visibility change first cancels any pending auto-hide.
 */
package com.taldevo.webphone.shareFeed.view;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.heyphone.android.R;
import com.taldevo.webphone.shareFeed.alerts.Alert;

public class ErrorMessageView
{
    private final View root;
    private final TextView titleText;
    private final TextView subtitleText;
    private final ImageView imageView;
    private final Handler handler;
    /**
     * A single shared instance, so removeCallbacks can match and cancel the hide that was posted.
     */
    private final Runnable hideRunnable = this::hide;
    public static final int DISMISS_DELAY_MS = 3000;

    public ErrorMessageView(View root)
    {
        this.root = root;
        titleText = root.findViewById(R.id.errorMsgTextTitle);
        subtitleText = root.findViewById(R.id.errorMsgTextSubTitle);
        imageView = root.findViewById(R.id.errorMsgImage);
        // The no-argument Handler binds to the current thread's Looper, so the constructor must
        // run on a thread that has one.
        handler = new Handler();
    }

    /**
     * Cancelling before posting means a repeated show restarts the 3000 ms timer instead of
     * stacking several hides.
     */
    public void setVisible(boolean visible, boolean autoDismiss)
    {
        root.setVisibility(visible ? View.VISIBLE : View.GONE);
        handler.removeCallbacks(hideRunnable);
        if (visible && autoDismiss)
        {
            handler.postDelayed(
                    hideRunnable,
                    DISMISS_DELAY_MS);
        }
    }

    private void hide()
    {
        setVisible(false, false);
    }

    public void update(Alert alert, final boolean visible)
    {
        handler.post(() -> applyState(alert, visible));
    }

    /**
     * A zero resource id clears the title or subtitle, but leaves the previous icon and background
     * in place.
     */
    private void applyState(Alert alert, boolean visible)
    {
        if(alert.getTitleRes() != 0)
        {
            titleText.setText(alert.getTitleRes());
        }
        else
        {
            titleText.setText(null);
        }
        if(alert.getMessageRes() != 0)
        {
            subtitleText.setText(alert.getMessageRes());
        }
        else
        {
            subtitleText.setText(null);
        }

        if(alert.getIconRes() != 0)
        {
            imageView.setImageResource(alert.getIconRes());
        }

        if(alert.getBackgroundRes() != 0)
        {
            root.setBackgroundResource(alert.getBackgroundRes());
        }

        setVisible(visible, alert.isDismissible());
    }

    public boolean isShown()
    {
        return root.isShown();
    }
}
