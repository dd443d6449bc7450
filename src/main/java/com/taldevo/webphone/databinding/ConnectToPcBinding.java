/*
 * Declares the part of the connect-to-PC binding that callers use: a settingsButton handle fixed
 * at construction and a listener that only the subclass setter changes.
 */
package com.taldevo.webphone.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

/**
 * Binding base for the connect_to_pc layout. The subclass fills settingsButton and applies
 * visitWebsiteClickListener to the layout's main button.
 */
public abstract class ConnectToPcBinding extends ViewDataBinding {

    @NonNull
    public final ImageView settingsButton;

    /**
     * Protected so the subclass setter can assign it before marking its flags dirty.
     */
    @Bindable
    protected View.OnClickListener visitWebsiteClickListener;

    protected ConnectToPcBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            ImageView settingsButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.settingsButton = settingsButton;
    }

    /**
     * Abstract because storing the listener also has to raise a dirty flag and request a rebind in
     * the subclass.
     */
    public abstract void setVisitWebsiteClickListener(@Nullable View.OnClickListener visitWebsiteClickListener);

    /**
     * Returns whatever the setter last stored, which may be null.
     */
    @Nullable
    public View.OnClickListener getVisitWebsiteClickListener() {
        return visitWebsiteClickListener;
    }
}
