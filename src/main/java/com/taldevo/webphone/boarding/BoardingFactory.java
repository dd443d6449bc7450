/*
 * Builds the boarding screen's collaborators so the activity does not construct them itself: a
 * presenter wired with the given dependencies, the default name-based resource lookup, and a
 * permission checker. Each call returns a new instance and nothing is cached.
 */
package com.taldevo.webphone.boarding;

import android.content.Context;

import com.taldevo.common.services.analytics.AnalyticsTracker;
import com.taldevo.webphone.boarding.flow.BoardingContract;
import com.taldevo.webphone.boarding.flow.BoardingPresenterImpl;
import com.taldevo.webphone.boarding.resources.BoardingResources;
import com.taldevo.webphone.boarding.resources.DefaultBoardingResources;
import com.taldevo.webphone.settings.LinkOpener;
import com.taldevo.webphone.setup.PermissionChecker;
import com.taldevo.webphone.util.NetworkMonitor;
import com.taldevo.webphone.webrtc.ConnectionHelper;

public class BoardingFactory {
    /**
     * Passes every argument straight to the presenter. The activity hands in the same
     * PermissionChecker it keeps for itself, so both sides run their permission checks through one
     * object.
     */
    public static BoardingContract.Presenter createPresenter(Context context,
                                                             ConnectionHelper connectionHelper,
                                                             LinkOpener linkOpener,
                                                             AnalyticsTracker analytics,
                                                             NetworkMonitor networkMonitor,
                                                             PermissionChecker permissionChecker) {
        return new BoardingPresenterImpl(context, connectionHelper, linkOpener, analytics, networkMonitor, permissionChecker);
    }

    public static BoardingResources createResources(){
        return new DefaultBoardingResources();
    }

    /**
     * The activity calls this before createPresenter so it can pass the same checker in.
     */
    public static PermissionChecker createPermissionChecker() {
        return new PermissionChecker();
    }
}
