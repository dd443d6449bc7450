/*
 * Hosts one setup fragment, whose class name arrives in the intent, inside a window that can show
 * over the lock screen. The fragment is created by reflection. If it is a SetupFragment, it is
 * given the parcelled SetupState from the same intent. The activity closes when back would leave
 * no fragment, or when refreshState finds that this SetupState has its battery optimizations
 * marked done.
 */
package com.taldevo.webphone.permissions;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.heyphone.android.R;
import com.taldevo.compat.ReflectionUtils;
import com.taldevo.webphone.setup.SetupFragment;
import com.taldevo.webphone.setup.SetupState;
import com.taldevo.webphone.setup.SetupStateListener;

public class FragmentContainerPermissionRequestActivity extends FragmentActivity implements SetupStateListener{

    public static class FragmentContainerExtras {
        public static final String SETUP_STATE_KEY = "setupState";
        public static final String SETUP_FRAGMENT_KEY = "setupFragment";
    }

    private SetupState setupState;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.permission_request_activity);
        String setupFragment = getIntent().getStringExtra(FragmentContainerExtras.SETUP_FRAGMENT_KEY);
        Fragment fragment = null;
        try {
            // Reflection needs an accessible no-argument constructor; IllegalAccess and
            // Instantiation failures are rethrown as RuntimeException out of onCreate.
            fragment = (Fragment)(ReflectionUtils.findClass(setupFragment).newInstance());
            if (fragment instanceof SetupFragment) {
                // Kept in a field as well, so refreshState checks the same object that was handed
                // to the fragment.
                setupState = getIntent().getParcelableExtra(FragmentContainerExtras.SETUP_STATE_KEY);
                ((SetupFragment) fragment).setSetupState(setupState);
            }
        } catch (IllegalAccessException | InstantiationException e) {
            throw new RuntimeException(e);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        findViewById(R.id.frameLayoutFragmentPlaceHolder).setVisibility(View.VISIBLE);
        fragmentTransaction.replace(R.id.frameLayoutFragmentPlaceHolder, fragment);
        // The first fragment goes on the back stack, so the count is 1 while it is shown;
        // onBackPressed depends on this.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        // With one entry left, a pop would show the empty placeholder, so the whole activity is
        // closed instead.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void refreshState() {
        // Null when the fragment was not a SetupFragment; in that case this callback never
        // finishes the activity.
        if (setupState != null && setupState.isBatteryOptimizationsDone()) {
            finish();
        }
    }
}
