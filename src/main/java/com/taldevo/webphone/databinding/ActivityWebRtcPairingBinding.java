package com.taldevo.webphone.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Typed view handles for the activity_web_rtcpairing layout: the title header, the hint dialog and
 * the scan brackets over the QR reader. The dialog's close button runs clickListener.
 */
public abstract class ActivityWebRtcPairingBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout qrBracketsLayout;

  @NonNull
  public final FrameLayout qrCodeDialogLayout;

  @NonNull
  public final FrameLayout qrHeaderLayout;

  @Bindable
  protected View.OnClickListener clickListener;

  protected ActivityWebRtcPairingBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, FrameLayout qrBracketsLayout, FrameLayout qrCodeDialogLayout,
      FrameLayout qrHeaderLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.qrBracketsLayout = qrBracketsLayout;
    this.qrCodeDialogLayout = qrCodeDialogLayout;
    this.qrHeaderLayout = qrHeaderLayout;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return clickListener;
  }
}
