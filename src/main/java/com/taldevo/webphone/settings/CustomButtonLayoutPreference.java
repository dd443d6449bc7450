/*
 * Preference row holding a disconnect button whose click listener may be set before or after the
 * row's view is bound. A listener given before binding waits in pendingClickListener and is
 * attached in onBindView; once the button exists, the listener goes straight to it.
 */
package com.taldevo.webphone.settings;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.heyphone.android.R;

public class CustomButtonLayoutPreference extends Preference {
    private Button disconnectButton;
    private View.OnClickListener pendingClickListener;

    public CustomButtonLayoutPreference(Context context) {
        super(context);
    }

    public CustomButtonLayoutPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomButtonLayoutPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        // The button is looked up again on every bind, while a pending listener is applied once
        // and then cleared.
        disconnectButton = (Button) view.findViewById(R.id.disconnect_btn);
        if(pendingClickListener != null) {
            disconnectButton.setOnClickListener(pendingClickListener);
            pendingClickListener = null;
        }
    }

    public void setDisconnectClickListener(View.OnClickListener listener){
        if(disconnectButton == null) {
            //save listener for later, will be set in view binding
            pendingClickListener = listener;
            return;
        }

        disconnectButton.setOnClickListener(listener);
    }
}
