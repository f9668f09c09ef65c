/*
 * Dialog button listener with two shared instances: dismissInstance (type 0) dismisses the dialog
 * when clicked, and noOpInstance (type 1) does nothing.
 */
package app.coroutine;

import android.content.DialogInterface;

public final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    public static final DismissDialogClickListener dismissInstance;

    public static final DismissDialogClickListener noOpInstance;

    public final int actionType;

    static {
        dismissInstance = new DismissDialogClickListener(0);
        noOpInstance = new DismissDialogClickListener(1);
    }

    public DismissDialogClickListener(final int actionType) {
        this.actionType = actionType;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        // Only type 0 acts. Any other value returns without touching the dialog.
        if (this.actionType != 0) {
            return;
        }
        dialogInterface.dismiss();
    }
}
