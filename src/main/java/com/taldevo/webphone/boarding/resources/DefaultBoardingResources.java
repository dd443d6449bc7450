/*
 * Finds boarding resources by name at run time. Each getter fills its own name template with the
 * step number and asks Resources.getIdentifier for a drawable or string in the app's package.
 */
package com.taldevo.webphone.boarding.resources;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

public class DefaultBoardingResources implements BoardingResources {


    @Override
    @DrawableRes
    public int getMainImageRes(Context context, int step) {
        return getResourceId(context, "boarding_main_image_%s", step, "drawable");
    }

    @Override
    @StringRes
    public int getTitleRes(Context context, int step) {
        return getResourceId(context, "boarding_title_%s", step, "string");
    }

    @Override
    @StringRes
    public int getSubtitleRes(Context context, int step) {
        return getResourceId(context, "boarding_subtitle_%s", step, "string");
    }

    @Override
    @StringRes
    public int getContinueButtonRes(Context context, int step) {
        return getResourceId(context, "boarding_continue_btn_%s", step, "string");
    }

    /**
     * For step 2, the title template becomes boarding_title_2. getIdentifier returns 0 when no
     * resource has that name and type.
     */
    private int getResourceId(Context context, String template, int step, String type) {
        String resourceName = String.format(template, step);
        return context.getResources().getIdentifier(resourceName, type, context.getPackageName());
    }
}
