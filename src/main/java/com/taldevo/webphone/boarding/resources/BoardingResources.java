/*
 * Maps a step number to the drawable and string resource ids for the boarding screen's image,
 * title, subtitle and continue button.
 */
package com.taldevo.webphone.boarding.resources;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

public interface BoardingResources  {
    @DrawableRes int getMainImageRes(Context context, int step);
    @StringRes int getTitleRes(Context context, int step);
    @StringRes int getSubtitleRes(Context context, int step);
    @StringRes int getContinueButtonRes(Context context, int step);
}
