package com.taldevo.common.services.input.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import com.taldevo.logging.Logger;
import com.taldevo.registry.ServiceRegistry;

/**
 * The accessibility service through which the PC's input reaches the phone (gestures, global
 * actions, the focused node). It is in ServiceRegistry while the system has it connected; that is
 * what the Mirroring feature's accessibility permission watches.
 */
public class InputService extends AccessibilityService {
    private static final String TAG = "InputService";

    @Override
    protected void onServiceConnected() {
        Logger.d(TAG, "onServiceConnected");
        ServiceRegistry.getInstance().register(InputService.class, this);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.d(TAG, "onUnbind");
        ServiceRegistry.getInstance().unregister(InputService.class);
        return super.onUnbind(intent);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
