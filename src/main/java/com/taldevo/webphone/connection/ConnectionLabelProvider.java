/*
 * Builds a human-readable device label from the HandshakeInfo held in the ServiceRegistry, and
 * tells one listener when a HandshakeInfo service gets added. Attach, detach and change delivery
 * are all posted to a Handler, so they run on the thread that created the provider, in call order.
 * getName reads the registry on demand and returns null while no handshake info is registered.
 */
package com.taldevo.webphone.connection;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.heyphone.android.R;
import com.taldevo.registry.ServiceRegistry;
import com.taldevo.webphone.services.session.HandshakeInfo;

/**
 * This provider will calculate the device name based on the
 * {@link com.taldevo.webphone.services.session.HandshakeInfo} if it exists.
 */
public class ConnectionLabelProvider implements DeviceNameProvider {

    private final Context context;
    private Listener listener;
    /**
     * Created with the constructing thread's Looper, so the provider must be built on a thread
     * that has one.
     */
    private final Handler handler = new Handler();
    private ServiceRegistry.ServiceListener serviceListener =
            new ServiceRegistry.ServiceListener() {
                @Override
                public void onServiceAdded(final Class<?> type) {
                    // Posting moves the check onto the handler's thread, the same one where
                    // listener is set and cleared, so it does not race with attach or detach.
                    handler.post(() -> handleServiceAdded(type));
                }

                private void handleServiceAdded(Class type) {
                    if (type == HandshakeInfo.class && null != listener) {
                        listener.changed();
                    }
                }

                // Removals are ignored, so the listener hears nothing when handshake info goes
                // away.
                @Override
                public void onServiceRemoved(final Class<?> type) {
                }
            };

    /**
     * Construct a provider with a context to access string resources.
     *
     * @param context {@link Context} to use.
     */
    public ConnectionLabelProvider(final Context context) {
        this.context =
                context;
    }

    @Override
    public String getName() {
        HandshakeInfo handshakeInfo =
                ServiceRegistry
                        .getInstance()
                        .get(HandshakeInfo.class);
        return handshakeInfo == null ? null : buildLabel(handshakeInfo);
    }

    @Override
    public void setListener(final Listener listener) {
        handler.post(() -> attach(listener));
    }

    private void attach(final Listener listener) {
        this.listener = listener;
        ServiceRegistry
                .getInstance()
                .addListener(serviceListener);
    }

    @Override
    public void release() {
        handler.post(this::detach);
    }

    private void detach() {
        this.listener = null;
        ServiceRegistry
                .getInstance()
                .removeListener(serviceListener);
    }

    /**
     * Example: container "Work" and OS "Android" give "Work" plus the connecting word plus
     * "Android". With neither set, the default string is used. An OS name alone still begins with
     * the connecting word.
     */
    private String buildLabel(final HandshakeInfo handshakeInfo) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(handshakeInfo.containerName())) {
            builder.append(handshakeInfo.containerName());
        }
        if (!TextUtils.isEmpty(handshakeInfo.osName())) {
            builder
                    .append(
                            context.getString(
                                    R.string
                                            .connect_to_device_container_connecting_word));
            builder.append(handshakeInfo.osName());
        }
        String result = builder.toString();
        if (TextUtils.isEmpty(result)) {
            result =
                    context.getString(
                            R.string
                                    .connect_to_device_default);
        }
        return result;
    }
}
