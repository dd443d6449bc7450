/*
 * Holds typed references to the views of the welcome layout and one bindable click listener. It
 * offers inflate and bind factories for that layout. The overloads without a DataBindingComponent
 * substitute the library's default component and forward to the overload that takes one, which
 * obtains the binding through DataBindingUtil. The listener is written only through the abstract
 * setter, which the concrete subclass implements to mark it dirty and request a rebind. The getter
 * simply returns the stored field.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.heyphone.android.R;

public abstract class WelcomeBinding extends ViewDataBinding {
  @NonNull
  public final TextView appName;

  @NonNull
  public final ScrollView description;

  @NonNull
  public final TextView linkableText;

  @NonNull
  public final TextView linkableTextPrefix;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView motivation;

  @NonNull
  public final TextView motivationDetails;

  @NonNull
  public final LinearLayout termsLayout;

  @NonNull
  public final ImageView topImage;

  @NonNull
  public final TextView welcomeText;

  /**
   * Only the subclass setter marks this dirty, so a direct assignment changes what the getter
   * returns without touching the action button.
   */
  @Bindable
  protected View.OnClickListener clickListener;

  protected WelcomeBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView appName, ScrollView description, TextView linkableText,
      TextView linkableTextPrefix, Button actionButton, TextView motivation,
      TextView motivationDetails, LinearLayout termsLayout, ImageView topImage,
      TextView welcomeText) {
    // The root and the count of observed local fields go to ViewDataBinding. Each view reference
    // arrives already resolved by the subclass.
    super(_bindingComponent, _root, _localFieldCount);
    this.appName = appName;
    this.description = description;
    this.linkableText = linkableText;
    this.linkableTextPrefix = linkableTextPrefix;
    this.actionButton = actionButton;
    this.motivation = motivation;
    this.motivationDetails = motivationDetails;
    this.termsLayout = termsLayout;
    this.topImage = topImage;
    this.welcomeText = welcomeText;
  }

  /**
   * Abstract so that the implementation can flag the change and schedule a rebind. A null listener
   * is accepted.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return clickListener;
  }

  @NonNull
  public static WelcomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static WelcomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // The caller's root and attachToRoot decide whether the inflated welcome hierarchy is added to
    // root. The binding is returned in both cases.
    return DataBindingUtil.<WelcomeBinding>inflate(inflater, R.layout.welcome, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static WelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static WelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching. The root element therefore receives no layout
    // parameters from a parent.
    return DataBindingUtil.<WelcomeBinding>inflate(inflater, R.layout.welcome, null, false, bindingComponent);
  }

  public static WelcomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static WelcomeBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Expects a view inflated from the welcome layout and casts the binding found for it to this
    // type.
    return (WelcomeBinding)bind(bindingComponent, view, R.layout.welcome);
  }
}
