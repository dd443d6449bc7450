/*
 * Holds typed references to the views of the welcome_to_authcode layout and four bindable click
 * listeners: submit, resend, cancel and retry. The inflate and bind factories create or attach a
 * binding for that layout. The overloads without a DataBindingComponent substitute the library's
 * default component and forward to the overload that takes one. Each listener is written only
 * through its abstract setter, so the concrete subclass can mark that listener dirty and request a
 * rebind. Each getter returns its stored field directly.
 */
package com.taldevo.webphone.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.heyphone.android.R;

public abstract class WelcomeToAuthcodeBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout autoInsertPanel;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView counter;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final TextView mainTitle;

  @NonNull
  public final RelativeLayout manualInsertPanel;

  @NonNull
  public final TextView resendLabel;

  @NonNull
  public final TextInputEditText smsToken;

  @NonNull
  public final TextInputLayout smsTokenContainer;

  @NonNull
  public final ProgressBar spinner;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final ImageView topImage;

  @NonNull
  public final LinearLayout waitingForTokenPanel;

  @NonNull
  public final LinearLayout waitingForTokenTimedOutPanel;

  @NonNull
  public final TextView statusText;

  /**
   * This field and the three below are marked dirty only by their setters. Assigning them directly
   * changes what the getters return without updating any view.
   */
  @Bindable
  protected View.OnClickListener submitListener;

  @Bindable
  protected View.OnClickListener resendListener;

  @Bindable
  protected View.OnClickListener cancelListener;

  @Bindable
  protected View.OnClickListener retryListener;

  protected WelcomeToAuthcodeBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinearLayout autoInsertPanel, Button actionButton, TextView counter,
      Button secondaryButton, TextView mainTitle, RelativeLayout manualInsertPanel,
      TextView resendLabel, TextInputEditText smsToken, TextInputLayout smsTokenContainer,
      ProgressBar spinner, TextView subTitle, ImageView topImage,
      LinearLayout waitingForTokenPanel, LinearLayout waitingForTokenTimedOutPanel,
      TextView statusText) {
    // The root and the count of observed local fields go to ViewDataBinding. All fifteen view
    // references arrive already resolved by the subclass.
    super(_bindingComponent, _root, _localFieldCount);
    this.autoInsertPanel = autoInsertPanel;
    this.actionButton = actionButton;
    this.counter = counter;
    this.secondaryButton = secondaryButton;
    this.mainTitle = mainTitle;
    this.manualInsertPanel = manualInsertPanel;
    this.resendLabel = resendLabel;
    this.smsToken = smsToken;
    this.smsTokenContainer = smsTokenContainer;
    this.spinner = spinner;
    this.subTitle = subTitle;
    this.topImage = topImage;
    this.waitingForTokenPanel = waitingForTokenPanel;
    this.waitingForTokenTimedOutPanel = waitingForTokenTimedOutPanel;
    this.statusText = statusText;
  }

  /**
   * Abstract so that the implementation can flag this listener alone and schedule a rebind. A null
   * listener is accepted.
   */
  public abstract void setSubmitListener(@Nullable View.OnClickListener submitListener);

  @Nullable
  public View.OnClickListener getSubmitListener() {
    return submitListener;
  }

  /**
   * Implemented alongside the other setters. Each one sets its own dirty bit, so setting one
   * listener leaves the views wired to the other three unchanged.
   */
  public abstract void setResendListener(@Nullable View.OnClickListener resendListener);

  @Nullable
  public View.OnClickListener getResendListener() {
    return resendListener;
  }

  /**
   * Null is accepted and, once the rebind runs, clears the click listener of the view this is
   * wired to.
   */
  public abstract void setCancelListener(@Nullable View.OnClickListener cancelListener);

  @Nullable
  public View.OnClickListener getCancelListener() {
    return cancelListener;
  }

  /**
   * Like the other three setters, it is abstract so that the implementation can track which of the
   * four listeners changed.
   */
  public abstract void setRetryListener(@Nullable View.OnClickListener retryListener);

  @Nullable
  public View.OnClickListener getRetryListener() {
    return retryListener;
  }

  @NonNull
  public static WelcomeToAuthcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static WelcomeToAuthcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // The caller's root and attachToRoot decide whether the inflated hierarchy is added to root.
    // The binding is returned either way.
    return DataBindingUtil.<WelcomeToAuthcodeBinding>inflate(inflater, R.layout.welcome_to_authcode, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static WelcomeToAuthcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static WelcomeToAuthcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching. The root element therefore receives no layout
    // parameters from a parent.
    return DataBindingUtil.<WelcomeToAuthcodeBinding>inflate(inflater, R.layout.welcome_to_authcode, null, false, bindingComponent);
  }

  public static WelcomeToAuthcodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static WelcomeToAuthcodeBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Expects a view inflated from welcome_to_authcode and casts the binding found for it to this
    // type.
    return (WelcomeToAuthcodeBinding)bind(bindingComponent, view, R.layout.welcome_to_authcode);
  }
}
