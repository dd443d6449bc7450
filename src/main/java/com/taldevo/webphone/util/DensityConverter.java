/*
 * Converts between dp and px using the screen density ratio densityDpi / 160, rounded to the
 * nearest int. For example, at 320 dpi, 10 dp becomes 20 px and 21 px becomes 11 dp, since 10.5
 * rounds up.
 */
package com.taldevo.webphone.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityConverter {

    public int dpToPx(int dp, Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The float cast keeps a fractional ratio: at 240 dpi the ratio is 1.5, not 1.
        return Math.round(dp * (displayMetrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    }

    public int pxToDp(int px, Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return Math.round(px / (displayMetrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    }
}
