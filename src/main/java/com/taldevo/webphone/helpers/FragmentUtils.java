package com.taldevo.webphone.helpers;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.List;

/**
 * Utilities for working with Fragments.
 */
public class FragmentUtils {
    /**
     * Checks if the provided fragment's class is in list of fragments at FragmentActivity.
     *
     * @param fragmentActivity the fragmentActivity to be checked.
     * @param fragment         the fragment to be checked.
     * @return {@code true} if fragment class can be found in FragmentActivity otherwise returns {@code false}
     */
    public static boolean isFragmentShown(FragmentActivity fragmentActivity, Fragment fragment) {
        // Matches by class only, so any fragment of the same class counts, not just this instance.
        return isFragmentClassShown(fragmentActivity, fragment.getClass());
    }

    /**
     * Checks if the provided fragment's class is in list of fragments at FragmentActivity.
     *
     * @param fragmentActivity the fragmentActivity to be checked.
     * @param fragmentClass    the fragment's class to be checked.
     * @return {@code true} if fragment class can be found in FragmentActivity otherwise returns {@code false}
     */
    public static boolean isFragmentClassShown(FragmentActivity fragmentActivity, Class fragmentClass) {
        List<Fragment> fragments = fragmentActivity.getSupportFragmentManager().getFragments();
        // A null or empty list means no fragment of any class is reported as shown.
        if (fragments != null && !fragments.isEmpty()) {
            for (Fragment currentFragment : fragments) {
                // Exact class equality, so subclasses of fragmentClass do not match. Any fragment
                // the manager holds counts, whether or not it is visible.
                if (currentFragment.getClass() == fragmentClass) {
                    return true;
                }
            }
        }
        return false;
    }
}
