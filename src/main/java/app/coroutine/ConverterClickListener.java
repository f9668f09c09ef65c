/*
 * Handles button clicks in ConverterActivity, and the action code given at construction chooses
 * what a click does. Codes 0 to 2 flip the settings ViewFlipper to that child and select the tab
 * with the same index. Code 3 opens the picker popup menu anchored on the clicked view. Code 4
 * starts conversion after checking the custom file name, and any other code finishes the activity.
 * Branches that read the activity's binding throw if it has not been set yet.
 */
package app.coroutine;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.bravirel.imageconverter.R;
import com.bravirel.imageconverter.activity.ConverterActivity;

import com.bravirel.imageconverter.databinding.ActivityConverterBinding;

import kotlin.jvm.internal.Intrinsics;

public final class ConverterClickListener implements View.OnClickListener {
    public final ConverterActivity activity;
    /**
     * Fixed at construction. Any value outside 0 to 4 falls to the finish branch.
     */
    public final int action;

    public ConverterClickListener(ConverterActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        switch (action) {
            case 3: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullExpressionValue(it, "it");
                // Anchoring on the clicked view places the menu next to the button that was
                // tapped.
                PopupMenu popup = new PopupMenu(activity, it);
                popup.getMenuInflater().inflate(R.menu.menu_picker, popup.getMenu());
                // Taps on menu items are routed to a PickerMenuListener built with code 10.
                popup.setOnMenuItemClickListener(new PickerMenuListener(activity, 10));
                popup.show();
                break;
            }
            case 0: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                ActivityConverterBinding binding = activity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The child index and the tab index are kept equal, so the shown page and the
                // selected tab match.
                binding.layoutSettings.viewFlipper.setDisplayedChild(0);
                activity.selectTab(0);
                break;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                ActivityConverterBinding binding = activity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding.layoutSettings.viewFlipper.setDisplayedChild(1);
                activity.selectTab(1);
                break;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                ActivityConverterBinding binding = activity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding.layoutSettings.viewFlipper.setDisplayedChild(2);
                activity.selectTab(2);
                break;
            }
            case 4: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // With custom names enabled but the name empty, the user is sent back to tab 0
                // with a message and conversion does not start. With the option off, the name is
                // never checked.
                if (activity.isCustomNameEnabled()) {
                    if (activity.getFileName().length() == 0) {
                        ActivityConverterBinding binding = activity.binding;
                        if (binding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        binding.layoutSettings.viewFlipper.setDisplayedChild(0);
                        activity.selectTab(0);
                        activity.shareHelper.showMessage(activity.getResources().getString(R.string.enter_file_name));
                        // Leaves the switch here, so startConversion is skipped.
                        break;
                    }
                }
                activity.startConversion();
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                break;
            }
        }
    }
}
