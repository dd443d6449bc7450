/*
 * Connects the pairing screen's views to the binding and keeps the close button's click handler in
 * step with clickListener. The constructor maps five view slots, passes three frames to the base
 * class, clears the lookup tags on the root and button, and marks everything dirty.
 * setClickListener stores the value, raises bit 0x1 and asks for a rebind. executeBindings later
 * takes and clears the flags under the lock and, when either bit is set, puts the shared
 * OnClickListenerImpl, or null, on the button.
 */
package com.taldevo.webphone.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.heyphone.android.R;

public class ActivityWebRtcPairingBindingImpl extends ActivityWebRtcPairingBinding {

  @Nullable
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slot 0 (the root) and slot 1 (the dialog's close button) are located by tag instead.
   */
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    // These slot numbers are the indexes the private constructor casts, so a change here needs the
    // matching change there; note that the base constructor takes them in the order brackets 3,
    // dialog 4, header 2.
    sViewsWithIds.put(R.id.qrHeaderLayout, 2);
    sViewsWithIds.put(R.id.qrBracketsLayout, 3);
    sViewsWithIds.put(R.id.qrCodeDialogLayout, 4);
  }
  // views
  @NonNull
  private final android.widget.RelativeLayout mboundView0;
  @NonNull
  private final android.widget.ImageButton mboundView1;
  @Nullable
  private OnClickListenerImpl mClickListenerImpl;

  public ActivityWebRtcPairingBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The 5 is the slot count: the root and close button at 0 and 1, then the three frames at 2 to
    // 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ActivityWebRtcPairingBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) bindings[3]
        , (android.widget.FrameLayout) bindings[4]
        , (android.widget.FrameLayout) bindings[2]
        );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    // Once the views are held in fields, the tags that mapBindings used to find slots 0 and 1 are
    // removed.
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.ImageButton) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    // Leaves bit 0x2 set, so the first pass sets the button's listener even if setClickListener is
    // never called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, which can drop a pending 0x1; this changes nothing because
        // executeBindings tests both bits with the same mask.
        mDirtyFlags = 0x2L;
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
      // 2 is the same id setClickListener passes to notifyPropertyChanged; any other id returns
      // false and changes nothing.
      if (2 == variableId) {
          setClickListener((android.view.View.OnClickListener) variable);
      }
      else {
          variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
    this.clickListener = ClickListener;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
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
        // Copying and zeroing the flags in one locked step means a setter call during this pass
        // raises a fresh bit for the next pass.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    android.view.View.OnClickListener clickListener = this.clickListener;
    OnClickListenerImpl clickListenerMboundView1AndroidViewViewOnClickListener = null;

    // Example: right after construction dirtyFlags is 0x2, and 0x2 & 0x3 is nonzero, so the button
    // gets its listener, or null, on the first pass.
    if ((dirtyFlags & 0x3L) != 0) {
        if (clickListener != null) {
            // read clickListener::onClick
            clickListenerMboundView1AndroidViewViewOnClickListener = (mClickListenerImpl == null) ? (mClickListenerImpl = new OnClickListenerImpl()) : mClickListenerImpl;
            clickListenerMboundView1AndroidViewViewOnClickListener = clickListenerMboundView1AndroidViewViewOnClickListener.setListener(clickListener);
        }
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {

        // If clickListener is null the local is still null here and the button's listener is
        // cleared.
        this.mboundView1.setOnClickListener(clickListenerMboundView1AndroidViewViewOnClickListener);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): clickListener
      flag 1 (0x2L): null
    flag mapping end*/
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
      private android.view.View.OnClickListener value;
      public OnClickListenerImpl setListener(android.view.View.OnClickListener value) {
          this.value = value;
          // A null target gives null back, so the caller can pass the result straight to
          // setOnClickListener.
          return value == null ? null : this;
      }
      @Override
      public void onClick(android.view.View arg0) {
          this.value.onClick(arg0);
      }
  }
}
