/*
 * Handles the results of three MainActivity launchers. A successful file pick that returns data
 * shows the progress overlay and starts multipleConverter on that data in the activity's
 * lifecycleScope. The permission map updates the activity's storage flags, and a dialog appears if
 * either flag is still false. Type 0, on success, starts registerResult in the same scope. Every
 * branch reads or writes fields of the one MainActivity passed in.
 */
package app.coroutine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.lifecycle.LifecycleOwnerKt;

import com.bravirel.imageconverter.R;
import com.bravirel.imageconverter.activity.MainActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Map;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import com.bravirel.imageconverter.databinding.ActivityMainBinding;

/**
 * Callback for three launchers, picked by resultType. 0 and the default case receive an activity
 * result object; 1 receives the permission map. output is cast per case, so resultType must match
 * the launcher it is registered with.
 */
public final class ActivityResultHandler2<O> implements androidx.activity.result.ActivityResultCallback<O>
{
    /**
     * Every branch uses this activity's binding, permission flags, resources and lifecycleScope.
     */
    public final MainActivity activity;

    public final int resultType;

    public ActivityResultHandler2(final MainActivity activity, final int resultType) {
        this.resultType = resultType;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(final Object output) {
        switch (this.resultType) {
            default: {
                // A different output type here throws ClassCastException before any check runs.
                final ActivityResult result = (ActivityResult) output;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Only Activity.RESULT_OK goes ahead. A cancelled pick or a null data intent does
                // nothing.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    final Intent data = result.getData();
                    if (data != null) {
                        try {
                            final ActivityMainBinding binding = activity.binding;
                            // binding is a late-initialized property; if it is still unset,
                            // UninitializedPropertyAccessException is thrown and the catch below
                            // records it.
                            if (binding == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            final View progress = binding.layoutProgress.progress;
                            Intrinsics.checkNotNullExpressionValue(progress, "binding.layoutProgress.progress");
                            activity.setAlpha(progress);
                            progress.setVisibility(View.VISIBLE);
                            // launch returns at once and multipleConverter runs inside
                            // lifecycleScope, which is cancelled when the activity is destroyed.
                            // The try only covers setup and the launch call, not failures inside
                            // the coroutine.
                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> MultipleConverterKt.multipleConverter(data, activity, c));
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                            // Report the exception to Crashlytics.
                            FirebaseCrashlytics.getInstance().recordException(ex);
                        }
                    }
                }
                break;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Keys are permission names and values are grant results. A permission missing
                // from the map keeps its previous flag, so a request for write alone leaves
                // readStoragePermitted unchanged.
                final Map map = (Map) output;
                final Boolean readGranted = (Boolean) map.get("android.permission.READ_EXTERNAL_STORAGE");
                boolean readPermitted;
                if (readGranted == null) {
                    readPermitted = activity.readStoragePermitted;
                }
                else {
                    readPermitted = readGranted;
                }
                activity.readStoragePermitted = readPermitted;
                final Boolean writeGranted = (Boolean) map.get("android.permission.WRITE_EXTERNAL_STORAGE");
                boolean writePermitted;
                if (writeGranted == null) {
                    writePermitted = activity.writeStoragePermitted;
                }
                else {
                    writePermitted = writeGranted;
                }
                activity.writeStoragePermitted = writePermitted;
                // The dialog appears when either merged flag is false. For example, the map {READ:
                // true} with a stored write flag of false gives read true and write false, so the
                // dialog is shown.
                if (!activity.readStoragePermitted || !writePermitted) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(activity.getResources().getString(R.string.storage_needed));
                    builder.setCancelable(true);
                    // Close only dismisses. Open settings uses action 0, which opens the app
                    // details screen. Allow uses action 1, which requests the missing permissions
                    // again.
                    builder.setNeutralButton(activity.getResources().getString(R.string.close), DismissDialogClickListener.dismissInstance);
                    builder.setNegativeButton(activity.getResources().getString(R.string.open_settings), new PermissionDialogClickListener(activity, 0));
                    builder.setPositiveButton(activity.getResources().getString(R.string.allow), new PermissionDialogClickListener(activity, 1));
                    builder.create().show();
                    break;
                }
                break;
            }
            case 0: {
                final ActivityResult result = (ActivityResult) output;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Any result code other than RESULT_OK is ignored. registerResult runs in
                // lifecycleScope without the progress overlay or try block used by the default
                // branch.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> RegisterResultKt.registerResult(activity, c));
                    break;
                }
                break;
            }
        }
    }
}
