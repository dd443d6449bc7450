/*
 * Preference that hands each view it produces to an optional callback, letting callers attach
 * click handlers to a row whose layout comes from the preference definition.
 */
package com.taldevo.webphone.settings;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CustomLayoutPreference extends Preference {
    private static final String TAG = "CustomLayoutPreference";
    private OnViewCreatedListener listener;

    public interface OnViewCreatedListener {
        void onCreated(View view);
    }

    public CustomLayoutPreference(Context context) {
        super(context);
    }

    public CustomLayoutPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLayoutPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * The callback runs on every getView call, including when a recycled convertView is reused, so
     * it must be safe to repeat; with no listener the view is returned unchanged.
     */
    @Override
    public View getView(View convertView, ViewGroup parent) {
        View v = super.getView(convertView, parent);
        if (listener != null) {
            listener.onCreated(v);
        }

        return v;
    }

    public void setOnCreatedListener(OnViewCreatedListener listener){
        this.listener = listener;
    }
}
