/*
 * Shows either the connected layout or the connecting layout, chosen by the session state from
 * SessionController, and shows the peer's device name from ConnectionLabelProvider once connected.
 * Both sources report changes through listeners that are attached in onResume and detached in
 * onPause, so updates arrive only while the fragment is resumed. Each notification is routed
 * through runOnUiThread before it touches views. The connecting image animation runs only between
 * resume and pause.
 */
package com.taldevo.webphone.main;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.heyphone.android.R;
import com.taldevo.compat.Strings;
import com.taldevo.logging.Logger;
import com.taldevo.webphone.connection.ConnectionLabelProvider;
import com.taldevo.webphone.connection.DeviceNameProvider;
import com.taldevo.webphone.connection.SessionController;
import com.taldevo.webphone.databinding.ConnectedBinding;
import com.taldevo.webphone.settings.SettingsActivity;
import com.taldevo.webphone.webrtc.WebRtcSession;

public class ConnectedFragment extends Fragment {
    private static final String TAG = "ConnectToPcFragment";

    private ConnectedBinding binding;

    private ConnectionLabelProvider peerInfoProvider;
    private SessionController sessionManager;

    /**
     * peerListener refreshes only the device name, while sessionListener redoes the whole layout.
     * Both are plain DeviceNameProvider.Listener lambdas.
     */
    private DeviceNameProvider.Listener peerListener = () -> {
        onPeerInfoChanged();
    };

    private DeviceNameProvider.Listener sessionListener = () -> {
        onSessionStateChanged();
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.d(TAG, "onCreateView");
        binding = DataBindingUtil.inflate(inflater, R.layout.connected, container, false);
        peerInfoProvider = new ConnectionLabelProvider(getContext());
        sessionManager = new SessionController();
        setupView();
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume");

        // These registrations are undone by release and removeListener in onPause, so each
        // resume/pause cycle attaches and detaches exactly once.
        peerInfoProvider.setListener(peerListener);
        sessionManager.addListener(sessionListener);
        // The drawable of connectingTopImage must be an AnimationDrawable, or this cast throws.
        // The same drawable is stopped in onPause.
        AnimationDrawable animation = (AnimationDrawable)binding.connectingTopImage.getDrawable();
        animation.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d(TAG, "onPause");
        peerInfoProvider.release();
        sessionManager.removeListener();
        AnimationDrawable animation = (AnimationDrawable)binding.connectingTopImage.getDrawable();
        animation.stop();
    }

    private void onSessionStateChanged() {
        Logger.d(TAG, "session state change");
        // setupView changes view visibility, so it is posted to the main thread rather than run on
        // the caller's thread.
        runOnUiThread(() -> setupView());
    }

    private void onPeerInfoChanged() {
        Logger.d(TAG, "peer info state change");
        runOnUiThread(() -> updateDeviceName());
    }

    private void setupView() {
        Logger.d(TAG, "setupView");
        final WebRtcSession.ConnectionState state = sessionManager.getSessionState();
        // Only CONNECTED counts as connected. CONNECTING, which MainActivity also routes to this
        // fragment, and every other state show connectingLayout.
        boolean isConnected = state == WebRtcSession.ConnectionState.CONNECTED;
        binding.connectedLayout.setVisibility(isConnected ? View.VISIBLE : View.GONE);
        binding.connectingLayout.setVisibility(isConnected ? View.GONE : View.VISIBLE);
        updateDeviceName();
        binding.settingsButton.setOnClickListener(view -> {
            onSettingsClicked(view);
        });
    }

    private void onSettingsClicked(View view) {
        Logger.d(TAG, "settings button.");
        Intent settings = new Intent(getActivity(), SettingsActivity.class);
        startActivity(settings);
    }

    private void updateDeviceName() {
        Logger.d(TAG, "updateDeviceName");
        final WebRtcSession.ConnectionState state = sessionManager.getSessionState();
        // The name is left untouched unless the session is connected. setupView calls this after
        // switching layouts, so it covers both the initial draw and state changes.
        if (state != WebRtcSession.ConnectionState.CONNECTED) {
            return;
        }
        String deviceName = peerInfoProvider.getName();
        // When Strings.isEmpty accepts the name, the text view is hidden and its text is set to an
        // empty string; otherwise the name is shown as is.
        binding.deviceNameText.setVisibility(Strings.isEmpty(deviceName) ? View.GONE : View.VISIBLE);
        binding.deviceNameText.setText(Strings.isEmpty(deviceName) ? "" : deviceName);
    }

    private void runOnUiThread(Runnable task) {
        Activity activity = getActivity();
        // getActivity returns null once the fragment is detached. In that case the task is
        // dropped, so a late listener callback does nothing.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(task);
    }

}
