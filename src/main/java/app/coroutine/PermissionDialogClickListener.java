/*
 * Handles two permission-dialog buttons created in ActivityResultHandler2. Type 0 dismisses the
 * dialog and opens this app's system details settings screen, where the user can grant permissions
 * by hand. Any other type requests again whatever getMissingPermissions() returns through
 * permissionsLauncher, so the answer reaches that launcher's callback, which re-evaluates the
 * flags and may show the dialog again.
 */
package app.coroutine;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.bravirel.imageconverter.activity.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionDialogClickListener implements DialogInterface.OnClickListener
{
    public final int actionType;

    public final MainActivity activity;

    public PermissionDialogClickListener(final MainActivity activity, final int actionType) {
        this.actionType = actionType;
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        switch (this.actionType) {
            default: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // A null array means nothing is missing, and the click does nothing. An unset
                // permissionsLauncher throws UninitializedPropertyAccessException.
                final String[] missingPermissions = activity.getMissingPermissions();
                if (missingPermissions != null) {
                    final androidx.activity.result.ActivityResultLauncher activityResultLauncher = activity.permissionsLauncher;
                    if (activityResultLauncher != null) {
                        activityResultLauncher.launch(missingPermissions, null);
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("permissionsLauncher");
                    throw null;
                }
                break;
            }
            case 0: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                dialogInterface.dismiss();
                final Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The package: URI names this app, so settings opens on its own details page, not
                // a general list.
                final Uri fromParts = Uri.fromParts("package", activity.getPackageName(), null);
                Intrinsics.checkNotNullExpressionValue(fromParts, "fromParts(\n             \u2026   null\n                )");
                intent.setData(fromParts);
                activity.startActivity(intent);
                break;
            }
        }
    }
}
