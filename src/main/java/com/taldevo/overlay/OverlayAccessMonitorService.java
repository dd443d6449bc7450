package com.taldevo.overlay;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs while the user is in the overlay settings and calls onAccessGranted once the access is
 * there; stops itself then or when the checker gives up. A further start restarts the time limit.
 */
public abstract class OverlayAccessMonitorService extends Service {
    private OverlayAccessChecker checker;
    private boolean checking;

    protected abstract void onAccessGranted();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (checker == null) {
            checker = new OverlayAccessChecker(this);
        }
        if (checking) {
            checker.resetElapsed();
        } else {
            checking = true;
            checker.start(new OverlayAccessChecker.OverlayAccessListener() {
                @Override
                public void onGranted() {
                    checking = false;
                    onAccessGranted();
                    stopSelf();
                }

                @Override
                public void onTimeout() {
                    checking = false;
                    stopSelf();
                }
            });
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (checker != null) {
            checker.stop();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
