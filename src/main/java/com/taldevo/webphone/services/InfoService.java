/*
 * Answers device-information requests with the device's manufacturer and model, read from
 * android.os.Build and sent from the handler's looper.
 */
package com.taldevo.webphone.services;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.protobuf.RpcCallback;
import com.google.protobuf.RpcController;
import com.taldevo.logging.Logger;
import com.taldevo.proto.rpc.services.common.Empty;
import com.taldevo.proto.rpc.services.info.DeviceInfomation;
import com.taldevo.proto.rpc.services.info.Info;
import com.taldevo.webphone.services.session.RpcService;

import org.apache.commons.lang3.StringUtils;

public class InfoService extends Info implements RpcService {
    private static final String TAG = "c";
    private final Handler handler;

    public InfoService(Context context, Looper looper) {
        handler = new Handler(looper);
    }

    @Override
    public void getDeviceInformation(RpcController controller, Empty request, RpcCallback<DeviceInfomation> done) {
        // Logging happens on the calling thread; the response is built later on the looper.
        Logger.d(TAG, "getDeviceInformation");
        handler.post(
                () -> sendDeviceInformation(done)
        );
    }

    private static void sendDeviceInformation(RpcCallback<DeviceInfomation> done) {
        // Empty or null Build fields become an empty string, since protobuf setters reject null;
        // the brand's first letter is capitalized, so "acme" becomes "Acme".
        DeviceInfomation info = DeviceInfomation.newBuilder().setManufacturer(
                TextUtils.isEmpty(Build.BRAND) ? "" : StringUtils.capitalize(Build.BRAND)
        )
            .setModel(TextUtils.isEmpty(Build.MODEL) ? "" : Build.MODEL)
            .build();
        done.run(info);
    }

    @Override
    public void start(StartCallback startCallback) {
        // No resources are needed, so start completes immediately and stop does nothing.
        startCallback.done();
    }

    @Override
    public void stop() {
        // nothing to do
    }
}
