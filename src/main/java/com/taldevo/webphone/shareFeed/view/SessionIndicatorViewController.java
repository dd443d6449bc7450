/*
 * Tints a view's background to show the connection state reported by the shared SessionMonitor. It
 * listens only between ON_RESUME and ON_PAUSE of the Lifecycle it is added to as an observer. On
 * each resume it re-reads isConnected, because callbacks sent while paused were missed.
 */
package com.taldevo.webphone.shareFeed.view;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.graphics.PorterDuff;
import android.view.View;

import com.heyphone.android.R;
import com.taldevo.webphone.connection.ConnectionMonitors;
import com.taldevo.webphone.connection.SessionMonitor;

public class SessionIndicatorViewController implements LifecycleObserver, SessionMonitor.SessionListener
{
    private View view;
    private SessionMonitor sessionManager;

    public SessionIndicatorViewController(View view)
    {
        this.view = view;
        this.sessionManager = ConnectionMonitors.getMonitor();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void addSessionListener()
    {
        sessionManager.addListener(this);
        updateIndicator();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void removeSessionListener()
    {
        sessionManager.removeListener(this);
    }

    /**
     * Only the connected and disconnected colours are chosen here; the connecting colour appears
     * only through onConnecting.
     */
    private void updateIndicator()
    {
        if (sessionManager.isConnected())
        {
            // SRC_ATOP keeps the background's shape and alpha while replacing its colour;
            // getBackground must return non-null.
            view.getBackground().setColorFilter(
                    view.getContext().getColor(R.color.connection_connected),
                    PorterDuff.Mode.SRC_ATOP);
        }
        else
        {
            view.getBackground().setColorFilter(
                    view.getContext().getColor(R.color.connection_disconnected),
                    PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    public void onConnected()
    {
        view.getBackground().setColorFilter(
                view.getContext().getColor(R.color.connection_connected),
                PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * onReady and onDisconnecting both show the disconnected colour.
     */
    @Override
    public void onReady()
    {
        view.getBackground().setColorFilter(
                view.getContext().getColor(R.color.connection_disconnected),
                PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void onConnecting()
    {
        view.getBackground().setColorFilter(
                view.getContext().getColor(R.color.connection_connecting),
                PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void onDisconnecting()
    {
        view.getBackground().setColorFilter(
                view.getContext().getColor(R.color.connection_disconnected),
                PorterDuff.Mode.SRC_ATOP);
    }
}
