package com.taldevo.webphone.services;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.HandlerThread;

import com.taldevo.proto.rpc.services.common.Empty;
import com.taldevo.proto.rpc.services.voip.VoipAuthTokenResponse;
import com.taldevo.proto.rpc.test.RpcTestClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VoipServiceTest {

    @Test
    public void answersAFreshTokenOfThePhonesUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedUpPhone phone = new SignedUpPhone(app);
        HandlerThread thread = new HandlerThread("General");
        thread.start();
        VoipService service = new VoipService(app, thread.getLooper());
        RpcTestClient client = new RpcTestClient(service);

        VoipAuthTokenResponse first = client.call(service, "getVoipAuthToken", Empty.getDefaultInstance());
        VoipAuthTokenResponse second = client.call(service, "getVoipAuthToken", Empty.getDefaultInstance());

        assertEquals(phone.userId, phone.api.userOfToken(first.getToken()));
        assertEquals(phone.userId, phone.api.userOfToken(second.getToken()));
        assertEquals(2, phone.api.hits("/v1/authenticateVoip"));
        client.close();
        thread.quit();
        phone.stop();
    }
}
