package com.taldevo.webphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Typed view handles for the connected layout. The layout has no variables; the fragment sets
 * listeners and visibility on the views directly.
 */
public abstract class ConnectedBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout connectedLayout;
    @NonNull
    public final LinearLayout connectingLayout;
    /**
     * Its drawable is an AnimationDrawable.
     */
    @NonNull
    public final ImageView connectingTopImage;
    @NonNull
    public final TextView deviceNameText;
    @NonNull
    public final ImageView settingsButton;

    protected ConnectedBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            LinearLayout connectedLayout, LinearLayout connectingLayout, ImageView connectingTopImage,
            TextView deviceNameText, ImageView settingsButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.connectedLayout = connectedLayout;
        this.connectingLayout = connectingLayout;
        this.connectingTopImage = connectingTopImage;
        this.deviceNameText = deviceNameText;
        this.settingsButton = settingsButton;
    }
}
