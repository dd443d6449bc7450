/*
 * Checks that InfoService's getDeviceInformation reports the brand and model set through
 * ShadowBuild, called over an RPC client on its own HandlerThread.
 */
package com.taldevo.webphone.services;

import static org.junit.Assert.assertEquals;

import android.os.HandlerThread;

import com.taldevo.proto.rpc.services.common.Empty;
import com.taldevo.proto.rpc.services.info.DeviceInfomation;
import com.taldevo.proto.rpc.test.RpcTestClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class InfoServiceTest {

    @Test
    public void answersManufacturerAndModel() throws Exception {
        ShadowBuild.setBrand("acme");
        ShadowBuild.setModel("Phone 7");
        HandlerThread thread = new HandlerThread("General");
        thread.start();
        InfoService service = new InfoService(RuntimeEnvironment.getApplication(), thread.getLooper());
        RpcTestClient client = new RpcTestClient(service);

        DeviceInfomation info = client.call(service, "getDeviceInformation", Empty.getDefaultInstance());

        // The brand was set as "acme" but comes back as "Acme", so the service capitalises its
        // first letter; the model passes through unchanged.
        assertEquals("Acme", info.getManufacturer());
        assertEquals("Phone 7", info.getModel());
        // The client is closed before the thread quits, while the service's looper is still
        // running.
        client.close();
        thread.quit();
    }
}
