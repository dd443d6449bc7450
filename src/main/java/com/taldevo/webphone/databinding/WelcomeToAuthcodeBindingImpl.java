/*
 * Concrete binding for the auth-code screen. It resolves sixteen view slots once and wires four
 * bindable listeners to four views. cancelListener goes to statusText, resendListener to
 * resendLabel, retryListener to actionButton and submitListener to secondaryButton. Each listener
 * owns one dirty bit (0x1, 0x2, 0x4 and 0x8), and 0x10 means everything is invalid.
 * executeBindings snapshots and clears the flags under the object lock, builds the forwarding
 * wrapper for each listener whose bit or 0x10 is set, then assigns only those views. Each listener
 * type has its own reusable wrapper instance, kept in a field, so rebinding updates the wrapper in
 * place.
 */
package com.taldevo.webphone.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.heyphone.android.R;

public class WelcomeToAuthcodeBindingImpl extends WelcomeToAuthcodeBinding  {

  @Nullable
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps layout view ids to slots 5 to 15. Slots 0 to 4 (the root, actionButton, statusText,
   * resendLabel and secondaryButton) are found by binding tags instead.
   */
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    sViewsWithIds.put(R.id.top_image, 5);
    sViewsWithIds.put(R.id.mainTitle, 6);
    sViewsWithIds.put(R.id.subTitle, 7);
    sViewsWithIds.put(R.id.spinner, 8);
    sViewsWithIds.put(R.id.autoInsertPanel, 9);
    sViewsWithIds.put(R.id.manualInsertPanel, 10);
    // The smsTokenContainer view comes from id sms_token_cont, and smsToken comes from id
    // sms_token.
    sViewsWithIds.put(R.id.sms_token_cont, 11);
    sViewsWithIds.put(R.id.sms_token, 12);
    sViewsWithIds.put(R.id.waitingForTokenPanel, 13);
    sViewsWithIds.put(R.id.counter, 14);
    sViewsWithIds.put(R.id.waitingForTokenTimedOutPanel, 15);
  }
  // views
  @NonNull
  private final android.widget.RelativeLayout mboundView0;
  @Nullable
  private CancelClickListener mCancelListenerImpl1;
  @Nullable
  private ResendClickListener mResendListenerImpl1;
  @Nullable
  private RetryClickListener mRetryListenerImpl;
  @Nullable
  private SubmitClickListener mSubmitListenerImpl;

  public WelcomeToAuthcodeBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Sixteen slots, indices 0 through 15, hold the five tagged views and the eleven id-mapped
    // views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }
  private WelcomeToAuthcodeBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observed local fields are passed, consistent with onFieldChange returning false. The
    // argument order follows the superclass constructor, not slot order, so a change in either
    // must be mirrored here.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[9]
        , (android.widget.Button) bindings[1]
        , (android.widget.TextView) bindings[14]
        , (android.widget.Button) bindings[4]
        , (android.widget.TextView) bindings[6]
        , (android.widget.RelativeLayout) bindings[10]
        , (android.widget.TextView) bindings[3]
        , (android.support.design.widget.TextInputEditText) bindings[12]
        , (android.support.design.widget.TextInputLayout) bindings[11]
        , (android.widget.ProgressBar) bindings[8]
        , (android.widget.TextView) bindings[7]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.LinearLayout) bindings[13]
        , (android.widget.LinearLayout) bindings[15]
        , (android.widget.TextView) bindings[2]
        );
    // Clears the tags that mapBindings used for exactly the five views outside sViewsWithIds.
    this.actionButton.setTag(null);
    this.secondaryButton.setTag(null);
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.resendLabel.setTag(null);
    this.statusText.setTag(null);
    setRootTag(root);
    // Sets the all-invalid bit so that the first executeBindings assigns all four click listeners,
    // including null ones.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x10 is part of every mask that executeBindings tests (0x11, 0x12, 0x14 and 0x18), so
        // overwriting the pending bits drops no update.
        mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // Dispatches on the bindable id: 5 goes to cancel, 3 to resend, 7 to retry and 2 to submit.
      // Any other id is ignored and reported by returning false.
      if (5 == variableId) {
          setCancelListener((android.view.View.OnClickListener) variable);
      }
      else if (3 == variableId) {
          setResendListener((android.view.View.OnClickListener) variable);
      }
      else if (7 == variableId) {
          setRetryListener((android.view.View.OnClickListener) variable);
      }
      else if (2 == variableId) {
          setSubmitListener((android.view.View.OnClickListener) variable);
      }
      else {
          variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setCancelListener(@Nullable android.view.View.OnClickListener CancelListener) {
    this.cancelListener = CancelListener;
    synchronized(this) {
        // Bit 0x1 is tested by the 0x11 mask, so only statusText is reassigned on the next pass.
        mDirtyFlags |= 0x1L;
    }
    // Each setter notifies observers with the same id that setVariable maps to it.
    notifyPropertyChanged(5);
    super.requestRebind();
  }
  @Override
  public void setResendListener(@Nullable android.view.View.OnClickListener ResendListener) {
    this.resendListener = ResendListener;
    synchronized(this) {
        // Bit 0x2 is tested by the 0x12 mask, which reassigns only resendLabel.
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }
  @Override
  public void setRetryListener(@Nullable android.view.View.OnClickListener RetryListener) {
    this.retryListener = RetryListener;
    synchronized(this) {
        // Bit 0x4 is tested by the 0x14 mask, which reassigns only actionButton.
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(7);
    super.requestRebind();
  }
  @Override
  public void setSubmitListener(@Nullable android.view.View.OnClickListener SubmitListener) {
    this.submitListener = SubmitListener;
    synchronized(this) {
        // Bit 0x8 is tested by the 0x18 mask, which reassigns only secondaryButton.
        mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Copying and clearing under the lock means a setter that runs during this pass sets a
        // fresh bit and schedules another pass.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    android.view.View.OnClickListener cancelListener = this.cancelListener;
    android.view.View.OnClickListener resendListener = this.resendListener;
    android.view.View.OnClickListener retryListener = this.retryListener;
    android.view.View.OnClickListener submitListener = this.submitListener;
    CancelClickListener cancelListenerStatusTextAndroidViewViewOnClickListener = null;
    ResendClickListener resendListenerResendLabelAndroidViewViewOnClickListener = null;
    RetryClickListener retryListenerActionButtonAndroidViewViewOnClickListener = null;
    SubmitClickListener submitListenerSecondaryButtonAndroidViewViewOnClickListener = null;

    // Example: after setRetryListener(r) alone the flags are 0x4. Only 0x4 & 0x14 is nonzero, so
    // only the retry wrapper is prepared and only actionButton is touched.
    if ((dirtyFlags & 0x11L) != 0) {



        // A null listener leaves the local wrapper null, so the matching view's click listener is
        // cleared in the second half.
        if (cancelListener != null) {
            // read cancelListener::onClick
            cancelListenerStatusTextAndroidViewViewOnClickListener = (mCancelListenerImpl1 == null) ? (mCancelListenerImpl1 = new CancelClickListener()) : mCancelListenerImpl1;
            // setListener returns the shared wrapper for a non-null listener, or null otherwise.
            cancelListenerStatusTextAndroidViewViewOnClickListener = cancelListenerStatusTextAndroidViewViewOnClickListener.setListener(cancelListener);
        }
    }
    // Each of the four blocks tests its own bit together with 0x10, so a full invalidation
    // rebuilds all four wrappers.
    if ((dirtyFlags & 0x12L) != 0) {



        if (resendListener != null) {
            // read resendListener::onClick
            resendListenerResendLabelAndroidViewViewOnClickListener = (mResendListenerImpl1 == null) ? (mResendListenerImpl1 = new ResendClickListener()) : mResendListenerImpl1;
            resendListenerResendLabelAndroidViewViewOnClickListener = resendListenerResendLabelAndroidViewViewOnClickListener.setListener(resendListener);
        }
    }
    if ((dirtyFlags & 0x14L) != 0) {



        if (retryListener != null) {
            // read retryListener::onClick
            retryListenerActionButtonAndroidViewViewOnClickListener = (mRetryListenerImpl == null) ? (mRetryListenerImpl = new RetryClickListener()) : mRetryListenerImpl;
            retryListenerActionButtonAndroidViewViewOnClickListener = retryListenerActionButtonAndroidViewViewOnClickListener.setListener(retryListener);
        }
    }
    if ((dirtyFlags & 0x18L) != 0) {



        if (submitListener != null) {
            // read submitListener::onClick
            submitListenerSecondaryButtonAndroidViewViewOnClickListener = (mSubmitListenerImpl == null) ? (mSubmitListenerImpl = new SubmitClickListener()) : mSubmitListenerImpl;
            // Wrappers are all prepared before any view is assigned. The second half then repeats
            // the same masks, so a view is assigned only when its wrapper was recomputed.
            submitListenerSecondaryButtonAndroidViewViewOnClickListener = submitListenerSecondaryButtonAndroidViewViewOnClickListener.setListener(submitListener);
        }
    }
    // batch finished
    if ((dirtyFlags & 0x14L) != 0) {

        // Assigning only under the matching mask leaves a view's existing listener untouched when
        // its bit was not set.
        this.actionButton.setOnClickListener(retryListenerActionButtonAndroidViewViewOnClickListener);
    }
    if ((dirtyFlags & 0x18L) != 0) {

        this.secondaryButton.setOnClickListener(submitListenerSecondaryButtonAndroidViewViewOnClickListener);
    }
    if ((dirtyFlags & 0x12L) != 0) {

        this.resendLabel.setOnClickListener(resendListenerResendLabelAndroidViewViewOnClickListener);
    }
    if ((dirtyFlags & 0x11L) != 0) {

        this.statusText.setOnClickListener(cancelListenerStatusTextAndroidViewViewOnClickListener);
    }
  }
  // Listener Stub Implementations
  public static class SubmitClickListener implements android.view.View.OnClickListener{
      /**
       * Forwarding target, replaced in place on each rebind, so secondaryButton keeps the same
       * wrapper object.
       */
      private android.view.View.OnClickListener value;
      public SubmitClickListener setListener(android.view.View.OnClickListener value) {
          this.value = value;
          // Returning null for a null value keeps the view from holding a wrapper with nothing to
          // forward to.
          return value == null ? null : this;
      }
      @Override
      public void onClick(android.view.View arg0) {
          // value is read on every click, so a later setListener redirects clicks without
          // re-registering.
          this.value.onClick(arg0);
      }
  }
  public static class RetryClickListener implements android.view.View.OnClickListener{
      private android.view.View.OnClickListener value;
      public RetryClickListener setListener(android.view.View.OnClickListener value) {
          this.value = value;
          // Same contract as the other wrappers: null in gives null out, so actionButton gets no
          // listener.
          return value == null ? null : this;
      }
      @Override
      public void onClick(android.view.View arg0) {
          // Forwards to whatever retry listener was set most recently.
          this.value.onClick(arg0);
      }
  }
  public static class CancelClickListener implements android.view.View.OnClickListener{
      private android.view.View.OnClickListener value;
      public CancelClickListener setListener(android.view.View.OnClickListener value) {
          this.value = value;
          // Null in gives null out, so statusText is left without a click listener.
          return value == null ? null : this;
      }
      @Override
      public void onClick(android.view.View arg0) {
          // Forwards the clicked view unchanged to the current cancel listener.
          this.value.onClick(arg0);
      }
  }
  public static class ResendClickListener implements android.view.View.OnClickListener{
      private android.view.View.OnClickListener value;
      public ResendClickListener setListener(android.view.View.OnClickListener value) {
          this.value = value;
          // Null in gives null out, so resendLabel is left without a click listener.
          return value == null ? null : this;
      }
      @Override
      public void onClick(android.view.View arg0) {
          // Forwards the clicked view unchanged to the current resend listener.
          this.value.onClick(arg0);
      }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): cancelListener
      flag 1 (0x2L): resendListener
      flag 2 (0x4L): retryListener
      flag 3 (0x8L): submitListener
      flag 4 (0x10L): null
    flag mapping end*/
}
