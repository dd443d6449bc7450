/*
 * Abstract data-binding class for the battery-optimizations welcome layout. It holds the layout's
 * two titles, its top image and a bindable click listener, and its static factories inflate or
 * bind that layout through DataBindingUtil. Overloads without a DataBindingComponent use the
 * default one, and those without a parent inflate detached, with a null root and attachToRoot
 * false. The concrete subclass supplies setClickListener and fills the view fields.
 */
package com.taldevo.webphone.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.heyphone.android.R;

public abstract class WelcomeRuntimeBatteryOptimizationsBinding extends ViewDataBinding {

    @NonNull
    public final TextView mainTitle;
    @NonNull
    public final TextView subTitle;
    @NonNull
    public final ImageView topImage;

    /**
     * Written by the subclass's setClickListener and read back through getClickListener; null
     * means no listener.
     */
    @Bindable
    protected View.OnClickListener clickListener;

    /**
     * _localFieldCount is passed to ViewDataBinding unchanged; the three views arrive already
     * looked up by the subclass.
     */
    protected WelcomeRuntimeBatteryOptimizationsBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            TextView mainTitle, TextView subTitle, ImageView topImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mainTitle = mainTitle;
        this.subTitle = subTitle;
        this.topImage = topImage;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    @Nullable
    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    @NonNull
    public static WelcomeRuntimeBatteryOptimizationsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot only matters when root is non-null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static WelcomeRuntimeBatteryOptimizationsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast holds as long as DataBindingUtil maps this layout to a subclass of this type;
        // otherwise a ClassCastException is thrown.
        return (WelcomeRuntimeBatteryOptimizationsBinding) DataBindingUtil.inflate(inflater, R.layout.welcome_to_runtime_battery_optimizations, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static WelcomeRuntimeBatteryOptimizationsBinding inflate(@NonNull LayoutInflater inflater) {
        return WelcomeRuntimeBatteryOptimizationsBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static WelcomeRuntimeBatteryOptimizationsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return (WelcomeRuntimeBatteryOptimizationsBinding) DataBindingUtil.inflate(inflater, R.layout.welcome_to_runtime_battery_optimizations, null, false, bindingComponent);
    }

    public static WelcomeRuntimeBatteryOptimizationsBinding bind(@NonNull View view) {
        return WelcomeRuntimeBatteryOptimizationsBinding.bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static WelcomeRuntimeBatteryOptimizationsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Binds an already inflated view of this layout through the inherited ViewDataBinding.bind
        // helper.
        return (WelcomeRuntimeBatteryOptimizationsBinding) bind(bindingComponent, view, R.layout.welcome_to_runtime_battery_optimizations);
    }
}
