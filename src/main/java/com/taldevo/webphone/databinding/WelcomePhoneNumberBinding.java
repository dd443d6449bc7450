/*
 * Holds typed handles to the welcome_to_phonenumber views and the clickListener variable. The
 * subclass passes the views from its bindings array in constructor order: input layout, spinner,
 * subtitle, submit button. It also implements setClickListener, which stores into the protected
 * field and schedules the rebind. getClickListener returns that field, which stays null until a
 * listener is set.
 */
package com.taldevo.webphone.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lamudi.phonefield.PhoneInputLayout;

/**
 * Typed view handles for the welcome_to_phonenumber layout. clickListener lands on submitButton.
 */
public abstract class WelcomePhoneNumberBinding extends ViewDataBinding {

    @NonNull
    public final PhoneInputLayout phoneInputLayout;
    @NonNull
    public final ProgressBar spinner;
    @NonNull
    public final TextView subTitle;
    @NonNull
    public final Button submitButton;

    @Bindable
    protected View.OnClickListener clickListener;

    protected WelcomePhoneNumberBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            PhoneInputLayout phoneInputLayout, ProgressBar spinner, TextView subTitle, Button submitButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.phoneInputLayout = phoneInputLayout;
        this.spinner = spinner;
        this.subTitle = subTitle;
        this.submitButton = submitButton;
    }

    /**
     * Implementations must store the value in clickListener, because getClickListener reads that
     * field.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    @Nullable
    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
