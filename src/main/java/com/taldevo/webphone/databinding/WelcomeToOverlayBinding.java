/*
 * Holds the typed handle to the overlay's subTitle view and the clickListener variable. The
 * subclass passes subTitle from its bindings array and implements setClickListener, which fills
 * the field read by getClickListener.
 */
package com.taldevo.webphone.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

/**
 * Binding base for the welcome_to_overlay layout. The subclass fills subTitle and applies clickListener to
 * the layout's button.
 */
public abstract class WelcomeToOverlayBinding extends ViewDataBinding {

    @NonNull
    public final TextView subTitle;

    /**
     * Written by the subclass's setClickListener and read back by getClickListener and at rebind;
     * it is null until a listener is set.
     */
    @Bindable
    protected View.OnClickListener clickListener;

    protected WelcomeToOverlayBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            TextView subTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.subTitle = subTitle;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    @Nullable
    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
