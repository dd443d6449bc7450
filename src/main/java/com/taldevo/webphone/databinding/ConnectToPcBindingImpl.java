/*
 * Wires the connect-to-PC main button to visitWebsiteClickListener. The constructor maps three
 * slots, passes settingsButton to the base class, drops the lookup tags and marks all bindings
 * dirty. The setter stores the listener, raises bit 0x1 and requests a rebind; executeBindings
 * takes the flags under the lock and, when either bit is set, puts the reused wrapper, or null, on
 * the button.
 */
package com.taldevo.webphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ImageView;

import com.heyphone.android.R;

/**
 * Applies visitWebsiteClickListener to the connect_to_pc button through a reused wrapper.
 */
public class ConnectToPcBindingImpl extends ConnectToPcBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        // Slot 0 is the root and slot 1 the button, both found by tag; slot 2 is settingsButton.
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.settingsButton, 2);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final Button mboundView1;
    // variables
    private ClickListenerWrapper mclickListenerWrapper;

    public ConnectToPcBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the slot count: root, button and settingsButton at indexes 0 to 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }
    private ConnectToPcBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // The tags that let mapBindings find the root and button are removed once the views sit in
        // fields.
        this.mboundView0.setTag(null);
        this.mboundView1 = (Button) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Sets bit 0x2 so the first pass runs and sets the button's listener even if none was
        // supplied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending 0x1; nothing is lost in effect because executeBindings
                // tests both bits with one mask.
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
        // 2 is the id passed to notifyPropertyChanged by the setter; any other id returns false.
        if (2 == variableId) {
            setVisitWebsiteClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVisitWebsiteClickListener(@Nullable android.view.View.OnClickListener VisitWebsiteClickListener) {
        this.visitWebsiteClickListener = VisitWebsiteClickListener;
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
            // Taking and clearing in one locked step means a setter call during this pass raises a
            // bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The local is named clickListener but holds visitWebsiteClickListener.
        android.view.View.OnClickListener clickListener = this.visitWebsiteClickListener;
        android.view.View.OnClickListener clickListenerWrapper = null;

        // Example: with dirtyFlags 0x2 after construction, 0x2 & 0x3 is nonzero, so the listener,
        // or null, is applied on the first pass.
        if ((dirtyFlags & 0x3L) != 0) {
            if (clickListener != null) {
                // One wrapper is created and reused; a non-null listener makes setListener return
                // that same wrapper.
                clickListenerWrapper = (((mclickListenerWrapper == null) ? (mclickListenerWrapper = new ClickListenerWrapper()) : mclickListenerWrapper).setListener(clickListener));
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // A null listener leaves the local null, which clears the button's listener.
            this.mboundView1.setOnClickListener(clickListenerWrapper);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): visitWebsiteClickListener
        flag 1 (0x2L): null
    flag mapping end*/
    public static class ClickListenerWrapper implements android.view.View.OnClickListener {
        private android.view.View.OnClickListener value;

        /**
         * Returns null for a null target, so the result can go straight to setOnClickListener.
         */
        public ClickListenerWrapper setListener(android.view.View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
             this.value.onClick(arg0);
        }
    }
}
