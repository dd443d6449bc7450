/*
 * Concrete binding for the battery-optimizations welcome layout. The constructor maps the inflated
 * views into a five-slot array, stores them, then marks everything dirty. setClickListener records
 * the listener and sets a dirty bit. executeBindings later takes and clears the bits and installs
 * the listener on the button through a reusable wrapper. Dirty-flag updates and the read in
 * executeBindings happen under synchronized(this).
 */
package com.taldevo.webphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.heyphone.android.R;

public class WelcomeRuntimeBatteryOptimizationsBindingImpl extends WelcomeRuntimeBatteryOptimizationsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        // Slots 2 to 4 are views found by these ids; slots 0 and 1 hold the root layout and the
        // button, which mapBindings finds without these ids.
        VIEWS_WITH_IDS.put(R.id.top_image, 2);
        VIEWS_WITH_IDS.put(R.id.mainTitle, 3);
        VIEWS_WITH_IDS.put(R.id.subTitle, 4);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final Button mboundView1;
    // variables
    private com.taldevo.webphone.databinding.WelcomeRuntimeBatteryOptimizationsBindingImpl.ClickListenerWrapper mclickListenerWrapper;

    public WelcomeRuntimeBatteryOptimizationsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the number of binding slots, indices 0 to 4, that the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, INCLUDES, VIEWS_WITH_IDS));
    }
    private WelcomeRuntimeBatteryOptimizationsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (ImageView) bindings[2]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (Button) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value of mDirtyFlags with just flag 1, which
                // executeBindings treats like a listener change, so the next pass reapplies the
                // button listener.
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
        // Variable id 2 is the only one accepted; any other id returns false and changes nothing.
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
        // The same id 2 is reported as changed, then a rebind is scheduled rather than run
        // immediately.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.clickListener;
        android.view.View.OnClickListener clickListenerWrapper = null;

        // Either bit, 0x1 from setClickListener or 0x2 from invalidateAll, triggers the update;
        // with clickListener null the wrapper stays null.
        if ((dirtyFlags & 0x3L) != 0) {
            // The wrapper is created once and reused, so only its inner listener changes across
            // rebinds.
            if (clickListener != null) {
                // read clickListener::setListener(android.view.View.OnClickListener)
                clickListenerWrapper = (((mclickListenerWrapper == null) ? (mclickListenerWrapper = new com.taldevo.webphone.databinding.WelcomeRuntimeBatteryOptimizationsBindingImpl.ClickListenerWrapper()) : mclickListenerWrapper).setListener(clickListener));
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Passing null removes any click listener from the button.
            this.mboundView1.setOnClickListener(clickListenerWrapper);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): null
    flag mapping end*/
    public static class ClickListenerWrapper implements android.view.View.OnClickListener {
        private android.view.View.OnClickListener value;

        public ClickListenerWrapper setListener(android.view.View.OnClickListener value) {
            this.value = value;
            // Returning null for a null listener lets the caller clear the button instead of
            // installing a wrapper with nothing to call.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
             this.value.onClick(arg0);
        }
    }
}
