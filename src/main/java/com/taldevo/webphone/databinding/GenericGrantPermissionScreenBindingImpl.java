/*
 * Concrete binding for the grant-permission screen. It locates the layout's views once, hands them
 * to the superclass, and keeps the action button's click listener in step with the bindable
 * clickListener. Changes are tracked in mDirtyFlags: the setter sets bit 0x1 and invalidateAll
 * sets bit 0x2. The library later calls executeBindings, which reads and clears the flags under
 * the object lock and reapplies the listener when either bit is set. The listener reaches the
 * button through one reusable OnClickListenerImpl per binding instance.
 */
package com.taldevo.webphone.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.heyphone.android.R;

public class GenericGrantPermissionScreenBindingImpl extends GenericGrantPermissionScreenBinding {

  @Nullable
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps layout view ids to slots in the bindings array. Slots 0 and 1, the root and the action
   * button, are absent because they are found by their binding tags instead.
   */
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    sViewsWithIds.put(R.id.top_image, 2);
    sViewsWithIds.put(R.id.mainTitle, 3);
    sViewsWithIds.put(R.id.subTitle, 4);
    sViewsWithIds.put(R.id.outOf, 5);
    sViewsWithIds.put(R.id.privacyLayout, 6);
    sViewsWithIds.put(R.id.privacyImage, 7);
    sViewsWithIds.put(R.id.topPrivacyText, 8);
    sViewsWithIds.put(R.id.bottomPrivacyText, 9);
  }
  // views
  @NonNull
  private final android.widget.RelativeLayout mboundView0;
  @Nullable
  private OnClickListenerImpl mClickListenerImpl;

  public GenericGrantPermissionScreenBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Ten slots, indices 0 through 9, hold the root, the action button and the eight id-mapped
    // views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private GenericGrantPermissionScreenBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields are passed because no observable objects are tracked, which is why
    // onFieldChange returns false. Each cast assumes the view type declared in the layout.
    super(bindingComponent, root, 0
        , (android.support.v7.widget.AppCompatTextView) bindings[9]
        , (android.widget.Button) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[5]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.RelativeLayout) bindings[6]
        , (android.widget.TextView) bindings[4]
        , (android.widget.ImageView) bindings[2]
        , (android.support.v7.widget.AppCompatTextView) bindings[8]
        );
    // Clears the tags that mapBindings used to find the action button and the root.
    this.actionButton.setTag(null);
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks everything dirty so that the first executeBindings applies the initial listener, even
    // when it is null.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces any pending bits with 0x2 instead of OR-ing. That loses nothing, because 0x2
        // lies inside the 0x3 mask that executeBindings tests.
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
      // Any other variable id leaves the binding unchanged and is reported as unhandled by
      // returning false.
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
        // OR keeps other pending bits. For example, if invalidateAll left 0x2 pending, the flags
        // become 0x3.
        mDirtyFlags |= 0x1L;
    }
    // Notifies observers of bindable property 2, the same id that setVariable routes here.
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
    // Copying and clearing under the lock means a setter running during this pass sets a fresh bit
    // and schedules another pass instead of being lost.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    android.view.View.OnClickListener clickListener = this.clickListener;
    OnClickListenerImpl clickListenerMboundView1AndroidViewViewOnClickListener = null;

    if ((dirtyFlags & 0x3L) != 0) {



        // When clickListener is null the local wrapper stays null, so the button's listener is
        // cleared.
        if (clickListener != null) {
            // read clickListener::onClick
            clickListenerMboundView1AndroidViewViewOnClickListener = (mClickListenerImpl == null) ? (mClickListenerImpl = new OnClickListenerImpl()) : mClickListenerImpl;
            // setListener returns the wrapper for a non-null value. For example, after
            // setClickListener(l) the flags are 0x1, and 0x1 & 0x3 is nonzero, so the shared
            // wrapper now forwards to l and is set on the button.
            clickListenerMboundView1AndroidViewViewOnClickListener = clickListenerMboundView1AndroidViewViewOnClickListener.setListener(clickListener);
        }
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {

        this.actionButton.setOnClickListener(clickListenerMboundView1AndroidViewViewOnClickListener);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): clickListener
      flag 1 (0x2L): null
    flag mapping end*/
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
      /**
       * The listener that clicks are forwarded to. It is replaced in place on each rebind, so the
       * button keeps receiving the same wrapper object.
       */
      private android.view.View.OnClickListener value;
      public OnClickListenerImpl setListener(android.view.View.OnClickListener value) {
          this.value = value;
          // Returning null for a null value lets the caller install no listener, rather than a
          // wrapper whose onClick would have nothing to forward to.
          return value == null ? null : this;
      }
      @Override
      public void onClick(android.view.View arg0) {
          // Reads value at click time, so a later setListener redirects clicks without registering
          // anything new on the button.
          this.value.onClick(arg0);
      }
  }
}
