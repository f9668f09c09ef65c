/*
 * Handles activity results for three kinds of owner, and the integer mode given at construction
 * chooses which one. Modes 0 and 1 expect an ActivityResult from DoneActivity or ResultActivity.
 * On RESULT_OK with a non-null data Uri, they show the owner's progress overlay and launch a
 * coroutine in the owner's lifecycle scope to process that Uri. Any other mode expects a Boolean
 * permission grant for a PhotoPicker and opens the camera when it is true. The owner and result
 * types must match the mode, otherwise the casts throw ClassCastException.
 */
package app.coroutine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwnerKt;

import com.bravirel.imageconverter.activity.DoneActivity;
import com.bravirel.imageconverter.activity.ResultActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import com.bravirel.imageconverter.databinding.ActivityDoneBinding;
import com.bravirel.imageconverter.databinding.ResultBinding;
import app.images.PhotoPicker;

public final class ActivityResultHandler<O> implements ActivityResultCallback<O> {
    /**
     * Chooses the branch in onActivityResult: 0 and 1 pick the activity paths, and every other
     * value picks the permission path.
     */
    public final int mode;
    /**
     * Kept as Object because its real type depends on mode, and each branch casts it.
     */
    public final Object owner;

    public ActivityResultHandler(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onActivityResult(Object result) {
        switch (mode) {
            case 0: {
                DoneActivity activity = (DoneActivity) owner;
                ActivityResult activityResult = (ActivityResult) result;
                // Throws NullPointerException if the owner is null, before any of its fields is
                // read.
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // A canceled result, a missing Intent or a missing Uri falls through to the outer
                // break, and nothing is shown.
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = activityResult.getData();
                    if (intent != null) {
                        Uri uri = intent.getData();
                        if (uri != null) {
                            try {
                                ActivityDoneBinding binding = activity.binding;
                                // The binding is assigned by the activity. If it is still null,
                                // the helper throws; here that exception is caught below and
                                // reported instead of crashing. The throw null only marks the
                                // branch as ending.
                                if (binding == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                ConstraintLayout progress = binding.layoutProgress.progress;
                                Intrinsics.checkNotNullExpressionValue(progress, "binding.layoutProgress.progress");
                                activity.setAlpha(progress);
                                progress.setVisibility(View.VISIBLE);
                                // launch returns at once. The Uri is processed later on the
                                // lifecycle scope, which cancels the work if the activity is
                                // destroyed.
                                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> new RegisterResultCoroutine(activity, uri).invoke(c));
                            }
                            catch (Exception e) {
                                // Catches failures up to the launch call, including an unset
                                // binding, and reports them without rethrowing. Failures inside
                                // the coroutine are not caught here.
                                e.printStackTrace();
                                // report the exception to Crashlytics
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }
                            break;
                        }
                    }
                }
                break;
            }
            // Same steps as mode 0 but for ResultActivity and without a try, so an unset binding
            // propagates out of the callback.
            case 1: {
                ResultActivity activity = (ResultActivity) owner;
                ActivityResult activityResult = (ActivityResult) result;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = activityResult.getData();
                    if (intent != null) {
                        Uri uri = intent.getData();
                        if (uri != null) {
                            ResultBinding binding = activity.binding;
                            if (binding == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            ConstraintLayout progress = binding.layoutProgress.progress;
                            Intrinsics.checkNotNullExpressionValue(progress, "binding.layoutProgress.progress");
                            activity.setAlpha(progress);
                            progress.setVisibility(View.VISIBLE);
                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> new ResultUriCoroutine(activity, uri).invoke(c));
                        }
                    }
                }
                break;
            }
            default: {
                PhotoPicker picker = (PhotoPicker) owner;
                Boolean granted = (Boolean) result;
                Intrinsics.checkNotNullParameter(picker, "this$0");
                // A null Boolean fails here with NullPointerException before it can be unboxed.
                Intrinsics.checkNotNullExpressionValue(granted, "granted");
                if (granted) {
                    // Nothing happens when permission is denied.
                    picker.startCameraIntent();
                }
                break;
            }
        }
    }
}
