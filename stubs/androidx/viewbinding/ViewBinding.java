// Stand-in for androidx.viewbinding.ViewBinding (androidx.databinding:viewbinding), which is not
// served here. The hand-written binding classes implement it.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    /** The root view of the bound layout. */
    View getRoot();
}
