// Stand-in for androidx' android.viewbinding.ViewBinding, which no registry serves here: the data-binding
// runtime's ViewDataBinding implements this one interface.
package android.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
