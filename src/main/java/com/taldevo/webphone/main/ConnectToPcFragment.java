/*
 * Shows the screen for a phone that is not yet connected. Its connect control hands off to
 * MainActivity.startPairing, and its settings button opens SettingsActivity. The view is inflated
 * once in onCreateView, and setupView binds both click handlers there and again on every resume.
 */
package com.taldevo.webphone.main;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.heyphone.android.R;
import com.taldevo.logging.Logger;
import com.taldevo.webphone.connection.SessionController;
import com.taldevo.webphone.databinding.ConnectToPcBinding;
import com.taldevo.webphone.settings.SettingsActivity;

public class ConnectToPcFragment extends Fragment {
    private static final String TAG = "ConnectToPcFragment";

    private ConnectToPcBinding binding;
    private SessionController stateHolder;

    private View.OnClickListener clickListener = view -> {
        onConnectClicked(view);
    };

    /**
     * The host is cast to MainActivity, so this fragment must be attached to that activity; any
     * other host throws ClassCastException here on the first click.
     */
    private void onConnectClicked(View view) {
        MainActivity activity = (MainActivity) getActivity();
        activity.startPairing();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.d(TAG, "onCreateView");
        // attachToRoot is false because the fragment manager adds the returned root view to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.connect_to_pc, container, false);
        stateHolder = new SessionController();
        setupView();
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume");
        // Binds the same handlers again on each resume. The binding and views already exist from
        // onCreateView, so only the listeners are set.
        setupView();
    }

    private void setupView() {
        Logger.d(TAG, "setupView");
        binding.setVisitWebsiteClickListener(clickListener);

        binding.settingsButton.setOnClickListener(view -> {
            onSettingsClicked(view);
        });
    }

    private void onSettingsClicked(View view) {
        Logger.d(TAG, "settings button.");
        Intent settings = new Intent(getActivity(), SettingsActivity.class);
        startActivity(settings);
    }
}
