/*
 * Binds the connected screen's five views to the handles of the base class and has no variables to
 * apply. The constructor maps six slots, clears the root's lookup tag and marks bit 0x1 dirty;
 * executeBindings only zeroes the flags, so hasPendingBindings is false after one pass until
 * invalidateAll runs again.
 */
package com.taldevo.webphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.heyphone.android.R;

/**
 * Maps the connected layout's views. There is nothing to bind, so a pass only clears the flags.
 */
public class ConnectedBindingImpl extends ConnectedBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        // Slot 0 is the root, found by tag; slots 1 to 5 are these views.
        VIEWS_WITH_IDS = new SparseIntArray();
        // These slot numbers must agree with the casts in the private constructor, which passes
        // the views on in the order 2, 4, 5, 3, 1.
        VIEWS_WITH_IDS.put(R.id.settingsButton, 1);
        VIEWS_WITH_IDS.put(R.id.connectedLayout, 2);
        VIEWS_WITH_IDS.put(R.id.deviceNameText, 3);
        VIEWS_WITH_IDS.put(R.id.connectingLayout, 4);
        VIEWS_WITH_IDS.put(R.id.connectingTopImage, 5);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    public ConnectedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: the root at 0 plus the five mapped views at 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, INCLUDES, VIEWS_WITH_IDS));
    }
    private ConnectedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[4]
            , (ImageView) bindings[5]
            , (TextView) bindings[3]
            , (ImageView) bindings[1]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Only the root was found by tag, so only its tag is cleared.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag; it exists so that one pass runs.
                mDirtyFlags = 0x1L;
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
        // With no variables, every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields there is nothing to observe, so no change is reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
