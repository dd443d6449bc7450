/*
 * Defines the two-way link between the boarding screen and its logic. The view attaches itself to
 * the presenter, and the presenter then drives it by asking it to show steps, request permissions
 * or report signup results. Permission results come back through onPermissionResult.
 */
package com.taldevo.webphone.boarding.flow;

import android.content.Context;
import android.content.Intent;

public class BoardingContract {

    public interface Presenter {
        void launchService(Context applicationContext, Intent intent);
        void onResume(Context applicationContext, Intent intent);
        boolean isNetworkConnected(Context context);
        void onPermissionResult(int requestCode, String[] permissions, int[] grantResults);
        void reportStep(String step);
        void onPrivacyClicked();
        void onTermsClicked();
        void setCurrentStep(BoardingStep ui);
        BoardingStep getCurrentStep();
        void login(Context context);
        void attachView(View boardingView);
        void detachView();
    }

    public interface View {
        void showStep(BoardingStep ui);
        void requestAppPermissions(String[] strings, int request_storage);
        void onSignupFailed();
        void onSignupSucceeded();
    }
}
