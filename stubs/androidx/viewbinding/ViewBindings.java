// Stand-in for androidx.viewbinding.ViewBindings (androidx.databinding:viewbinding), which is not
// served here. Bindings use it to find views that sit below the layout's root.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

public final class ViewBindings {

    private ViewBindings() {
    }

    /**
     * Looks through rootView's children for a view with the given id: each direct child is checked
     * itself (so an {@code <include>}'s root, which carries the include's id, is found) and then
     * its descendants. The root itself is not matched. Returns null when rootView is not a
     * ViewGroup or no child holds the id.
     */
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            T found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
