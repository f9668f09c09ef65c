package app.coroutine;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.constraintlayout.widget.ConstraintLayout;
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
 * result object; 1 receives the permission map. o is cast per case, so resultType must match the
 * launcher it is registered with.
 */
public final class ActivityResultHandler2<O> implements androidx.activity.result.ActivityResultCallback<O>
{
    public final MainActivity activity;

    public final int resultType;

    public ActivityResultHandler2(final MainActivity activity, final int resultType) {
        this.resultType = resultType;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(final Object o) {
        final int resultType = this.resultType;
        int defaultFlags = 0;
        switch (resultType) {
            default: {
                final MainActivity activity = this.activity;
                final ActivityResult result = (ActivityResult) o;
                defaultFlags = MainActivity.defaultFlags;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Only -1, the value of Activity.RESULT_OK, goes ahead. A cancelled pick or a null
                // data intent does nothing.
                if (result.getResultCode() == -1) {
                    final Intent data = result.getData();
                    if (data != null) {
                        try {
                            final ActivityMainBinding binding = activity.binding;
                            // The throw null becomes a NullPointerException, which is caught and
                            // reported below, so a null binding doesn't crash the activity.
                            if (binding == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            final ViewGroup progress = (ConstraintLayout) binding.layoutProgress.progress;
                            Intrinsics.checkNotNullExpressionValue(progress, "binding.layoutProgress.progress");
                            activity.setAlpha(progress);
                            // The progress layout is shown before MultipleConverter receives the
                            // data intent.
                            progress.setVisibility(0);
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
                final MainActivity mainActivity = this.activity;
                defaultFlags = MainActivity.defaultFlags;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                final Map map = (Map) o;
                final Boolean readGranted = (Boolean) map.get("android.permission.READ_EXTERNAL_STORAGE");
                boolean readPermitted;
                // A permission missing from the map keeps its earlier flag, so a request for only
                // one permission doesn't reset the other.
                if (readGranted == null) {
                    readPermitted = mainActivity.readStoragePermitted;
                }
                else {
                    readPermitted = readGranted;
                }
                mainActivity.readStoragePermitted = readPermitted;
                final Boolean writeGranted = (Boolean) map.get("android.permission.WRITE_EXTERNAL_STORAGE");
                boolean writePermitted;
                if (writeGranted == null) {
                    writePermitted = mainActivity.writeStoragePermitted;
                }
                else {
                    writePermitted = writeGranted;
                }
                mainActivity.writeStoragePermitted = writePermitted;
                // Checks the freshly stored flags. If either is false, the dialog offers Close,
                // Open settings (listener 0) and Allow (listener 1, which requests again).
                if (!mainActivity.readStoragePermitted || !writePermitted) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                    builder.setMessage(mainActivity.getResources().getString(R.string.storage_needed));
                    builder.setCancelable(true);
                    builder.setNeutralButton(mainActivity.getResources().getString(R.string.close), DismissDialogClickListener.dismissInstance);
                    builder.setNegativeButton(mainActivity.getResources().getString(R.string.open_settings), new PermissionDialogClickListener(mainActivity, 0));
                    builder.setPositiveButton(mainActivity.getResources().getString(R.string.allow), new PermissionDialogClickListener(mainActivity, 1));
                    builder.create().show();
                    break;
                }
                break;
            }
            case 0: {
                final MainActivity mainActivity2 = this.activity;
                final ActivityResult result = (ActivityResult) o;
                defaultFlags = MainActivity.defaultFlags;
                Intrinsics.checkNotNullParameter(mainActivity2, "this$0");
                // Only RESULT_OK moves on to RegisterResult; any other code is ignored.
                if (result.getResultCode() == -1) {
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> RegisterResultKt.registerResult(mainActivity2, c));
                    break;
                }
                break;
            }
        }
    }
}
