/*
 * Fallback name provider that returns the capitalized build brand and model, so brand "acme" and
 * model "x1" become "Acme X1". The name cannot change, so listeners are ignored.
 */
package com.taldevo.webphone.connection;

import android.os.Build;

import org.apache.commons.lang3.StringUtils;

public class DefaultDeviceName implements DeviceNameProvider {

    public DefaultDeviceName() {

    }

    @Override
    public String getName() {
        return String.format("%s %s", StringUtils.capitalize(Build.BRAND), StringUtils.capitalize(Build.MODEL));
    }

    @Override
    public void setListener(Listener listener) {
        return;
    }

    @Override
    public void release() {

    }
}
