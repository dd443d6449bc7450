/*
 * Base for onboarding step fragments, which hold the activity's SetupState weakly; stateRef.get()
 * returns null once nothing else references that state.
 */
package com.taldevo.webphone.setup;

import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

public abstract class SetupFragment extends Fragment {
    protected WeakReference<SetupState> stateRef;

    public void setSetupState(SetupState state) {
        this.stateRef = new WeakReference<>(state);
    }
}
