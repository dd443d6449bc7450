/*
 * Concrete binding for the welcome layout. It resolves the layout's views once through
 * mapBindings, passes them to the superclass, and keeps the action button's click listener
 * synchronized with the bindable clickListener. Pending work lives in mDirtyFlags: bit 0x1 means
 * the listener changed and bit 0x2 means everything is invalid. executeBindings snapshots and
 * clears the flags under the object lock, then sets the listener on the button if either bit was
 * set. One OnClickListenerImpl per instance is reused to forward clicks.
 */
package com.taldevo.webphone.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.heyphone.android.R;

public class WelcomeBindingImpl extends WelcomeBinding  {

  @Nullable
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps layout view ids to slots in the bindings array. The root in slot 0 and the action button
   * in slot 1 are not listed, because they are found by binding tags instead.
   */
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    sViewsWithIds.put(R.id.welcome, 2);
    sViewsWithIds.put(R.id.appName, 3);
    sViewsWithIds.put(R.id.top_image, 4);
    sViewsWithIds.put(R.id.description, 5);
    sViewsWithIds.put(R.id.motivation, 6);
    sViewsWithIds.put(R.id.motivationDetails, 7);
    sViewsWithIds.put(R.id.termsLayout, 8);
    sViewsWithIds.put(R.id.linkableTextPrefix, 9);
    // welcomeText is filled from the view with id welcome in slot 2, and linkableText occupies
    // slot 10, the last one.
    sViewsWithIds.put(R.id.linkableText, 10);
  }
  // views
  @NonNull
  private final android.widget.RelativeLayout mboundView0;
  @Nullable
  private OnClickListenerImpl mClickListenerImpl;

  public WelcomeBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Eleven slots, indices 0 through 10, cover the root, the action button and the nine id-mapped
    // views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private WelcomeBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observed local fields are passed, consistent with onFieldChange returning false. Each
    // cast assumes the view type declared in the layout.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[3]
        , (android.widget.ScrollView) bindings[5]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[9]
        , (android.widget.Button) bindings[1]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[7]
        , (android.widget.LinearLayout) bindings[8]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.TextView) bindings[2]
        );
    // Clears the tags that mapBindings relied on to find the action button and the root.
    this.actionButton.setTag(null);
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets the all-invalid bit so that the first executeBindings applies the listener, even when
    // it is null.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites pending bits with 0x2. Nothing is lost, because 0x2 falls inside the 0x3 mask
        // that executeBindings tests.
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
      // Only variable id 2 is handled. Any other id is ignored and reported by returning false.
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
        // OR preserves other pending bits. For example, 0x2 left by invalidateAll becomes 0x3.
        mDirtyFlags |= 0x1L;
    }
    // Announces bindable property 2, matching the id that setVariable routes to this setter.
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
    // Snapshotting and clearing under the lock means a setter called during this pass sets a new
    // bit and triggers another pass.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    android.view.View.OnClickListener clickListener = this.clickListener;
    OnClickListenerImpl clickListenerMboundView1AndroidViewViewOnClickListener = null;

    if ((dirtyFlags & 0x3L) != 0) {



        // A null clickListener leaves the wrapper local null, which clears the button's listener
        // below.
        if (clickListener != null) {
            // read clickListener::onClick
            clickListenerMboundView1AndroidViewViewOnClickListener = (mClickListenerImpl == null) ? (mClickListenerImpl = new OnClickListenerImpl()) : mClickListenerImpl;
            // For a non-null listener setListener returns the wrapper itself. For example,
            // setClickListener(l) leaves 0x1, and 0x1 & 0x3 is nonzero, so the wrapper forwarding
            // to l goes onto the button.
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
       * Target of forwarded clicks. It is updated in place on each rebind, so the same wrapper
       * object stays registered.
       */
      private android.view.View.OnClickListener value;
      public OnClickListenerImpl setListener(android.view.View.OnClickListener value) {
          this.value = value;
          // A null value yields null, so the button gets no listener instead of a wrapper with
          // nothing to forward to.
          return value == null ? null : this;
      }
      @Override
      public void onClick(android.view.View arg0) {
          // Looks up value on every click, so changing it through setListener takes effect without
          // re-registering.
          this.value.onClick(arg0);
      }
  }
}
