/*
 * Holds typed references to the views of the generic_grant_permission_screen layout and one
 * bindable click listener. It also offers static factories that inflate or bind that layout. The
 * overloads without a DataBindingComponent pass the library's default component on to the overload
 * that takes one, and that overload asks DataBindingUtil for this layout's binding object. Writing
 * the listener goes through the abstract setter, so the concrete subclass can record the change
 * and schedule a rebind. Reading it returns the stored field directly.
 */
package com.taldevo.webphone.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.heyphone.android.R;

public abstract class GenericGrantPermissionScreenBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView bottomPrivacyText;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView mainTitle;

  @NonNull
  public final TextView outOf;

  @NonNull
  public final ImageView privacyImage;

  @NonNull
  public final RelativeLayout privacyLayout;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final ImageView topImage;

  @NonNull
  public final AppCompatTextView topPrivacyText;

  /**
   * Only the subclass setter marks this dirty, so assigning the field directly changes what
   * getClickListener returns without reattaching anything to the action button.
   */
  @Bindable
  protected View.OnClickListener clickListener;

  protected GenericGrantPermissionScreenBinding(DataBindingComponent _bindingComponent,
      View _root, int _localFieldCount, AppCompatTextView bottomPrivacyText, Button actionButton,
      TextView mainTitle, TextView outOf, ImageView privacyImage, RelativeLayout privacyLayout,
      TextView subTitle, ImageView topImage, AppCompatTextView topPrivacyText) {
    // The root view and the count of observed local fields go to ViewDataBinding. Every view
    // reference arrives already looked up, so this class does no view searching of its own.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomPrivacyText = bottomPrivacyText;
    this.actionButton = actionButton;
    this.mainTitle = mainTitle;
    this.outOf = outOf;
    this.privacyImage = privacyImage;
    this.privacyLayout = privacyLayout;
    this.subTitle = subTitle;
    this.topImage = topImage;
    this.topPrivacyText = topPrivacyText;
  }

  /**
   * Abstract so that the implementation can flag the change and request a rebind. A null listener
   * is accepted.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return clickListener;
  }

  @NonNull
  public static GenericGrantPermissionScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GenericGrantPermissionScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // The caller's root and attachToRoot decide whether the inflated hierarchy is added to root.
    // The binding object is returned either way.
    return DataBindingUtil.<GenericGrantPermissionScreenBinding>inflate(inflater, R.layout.generic_grant_permission_screen, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static GenericGrantPermissionScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GenericGrantPermissionScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching. The root element therefore gets no layout
    // parameters from a parent.
    return DataBindingUtil.<GenericGrantPermissionScreenBinding>inflate(inflater, R.layout.generic_grant_permission_screen, null, false, bindingComponent);
  }

  public static GenericGrantPermissionScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static GenericGrantPermissionScreenBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Expects a view inflated from generic_grant_permission_screen and casts the binding found for
    // it to this type.
    return (GenericGrantPermissionScreenBinding)bind(bindingComponent, view, R.layout.generic_grant_permission_screen);
  }
}
