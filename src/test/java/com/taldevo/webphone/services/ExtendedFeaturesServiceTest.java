/*
 * Tests ExtendedFeaturesService with and without a plugin client. With a null plugin and
 * controller, isEnabled reports false. With the recording Plugin, rotation and hotspot calls must
 * reach it in order. A plugin whose setCallback throws RemoteException must produce a failed
 * hotspot answer. Each test gets its own HandlerThread for the service's looper, and tearDown
 * quits it.
 */
package com.taldevo.webphone.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;

import com.taldevo.plugin.HotspotStartCallback;
import com.taldevo.plugin.PluginClientInterface;
import com.taldevo.proto.rpc.services.common.Empty;
import com.taldevo.proto.rpc.services.extendedfeatures.EnabledResponse;
import com.taldevo.proto.rpc.services.extendedfeatures.FreezeRotationRequest;
import com.taldevo.proto.rpc.services.extendedfeatures.Rotation;
import com.taldevo.proto.rpc.services.extendedfeatures.StartHotspotResponse;
import com.taldevo.proto.rpc.test.RpcTestClient;
import com.taldevo.webphone.services.device.control.RemoteScreenController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExtendedFeaturesServiceTest {
    private HandlerThread thread;

    @Before
    public void setUp() {
        thread = new HandlerThread("General");
        thread.start();
    }

    @After
    public void tearDown() {
        thread.quit();
    }

    @Test
    public void withoutThePluginTheFeaturesAreOff() throws Exception {
        // As SessionManager creates it when no plugin client connected.
        ExtendedFeaturesService service = new ExtendedFeaturesService(null, null, thread.getLooper());
        RpcTestClient client = new RpcTestClient(service);

        EnabledResponse enabled = client.call(service, "isEnabled", Empty.getDefaultInstance());

        assertFalse(enabled.getEnabled());
        client.close();
    }

    /** The vendor plugin's client, as another program would serve it. */
    private static class Plugin implements PluginClientInterface {
        /**
         * Plugin calls in arrival order; the test compares this list's toString with a literal.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void setMode(int mode) {
            calls.add("mode " + mode);
        }

        @Override
        public void pause() {
            calls.add("pause");
        }

        @Override
        public void release() {
            calls.add("release");
        }

        @Override
        public void setCallback(HotspotStartCallback callback) throws RemoteException {
            // The callback fires at once with a fixed SSID and key, so startHotspot can answer
            // within the same call.
            callback.onStarted("phone-hotspot", "secret key");
        }

        @Override
        public IBinder asBinder() {
            // This object lives in the same process, so there is no binder to return.
            return null;
        }
    }

    @Test
    public void withThePluginRotationAndHotspotGoThroughIt() throws Exception {
        Plugin plugin = new Plugin();
        // The same plugin goes to the service and to RemoteScreenController, so calls made through
        // either land in one list.
        ExtendedFeaturesService service = new ExtendedFeaturesService(plugin, new RemoteScreenController(plugin), thread.getLooper());
        RpcTestClient client = new RpcTestClient(service);

        assertTrue(client.<EnabledResponse>call(service, "isEnabled", Empty.getDefaultInstance()).getEnabled());
        client.call(service, "freezeRotation", FreezeRotationRequest.newBuilder().setRotation(Rotation.ROTATION_270).build());
        client.call(service, "thawRotation", Empty.getDefaultInstance());
        StartHotspotResponse hotspot = client.call(service, "startHotspot", Empty.getDefaultInstance());
        client.call(service, "stopHotspot", Empty.getDefaultInstance());

        assertTrue(hotspot.getSucceeded());
        assertEquals("phone-hotspot", hotspot.getSsid());
        assertEquals("secret key", hotspot.getPreSharedKey());
        // Four RPC calls leave exactly these three plugin calls, in this order; setCallback
        // records nothing, so startHotspot adds no entry.
        assertEquals("[mode 3, pause, release]", plugin.calls.toString());
        client.close();
    }

    @Test
    public void aHotspotThePluginCannotStartIsAnsweredAsFailed() throws Exception {
        Plugin plugin = new Plugin() {
            @Override
            public void setCallback(HotspotStartCallback callback) throws RemoteException {
                // Fails the way a dead plugin process would, at the moment the hotspot is started.
                throw new RemoteException("plugin died");
            }
        };
        ExtendedFeaturesService service = new ExtendedFeaturesService(plugin, new RemoteScreenController(plugin), thread.getLooper());
        RpcTestClient client = new RpcTestClient(service);

        StartHotspotResponse hotspot = client.call(service, "startHotspot", Empty.getDefaultInstance());

        // The exception becomes succeeded false in the answer rather than a failed RPC call.
        assertFalse(hotspot.getSucceeded());
        client.close();
    }
}
