/*
 * Receives activity results for ConverterActivity and hands the work to coroutines in the
 * activity's lifecycle scope. Mode 0 launches ConverterResultCoroutine. Mode 1 requires an Intent,
 * shows the progress overlay and passes that Intent to multipleConverter. Other modes require an
 * Intent and launch ConverterCoroutine. The callback only starts the work and returns.
 * Lifecycle-scope coroutines are canceled if the activity is destroyed before they finish.
 */
package app.coroutine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwnerKt;

import com.bravirel.imageconverter.activity.ConverterActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import com.bravirel.imageconverter.databinding.ActivityConverterBinding;

/**
 * Activity-result callback for ConverterActivity, where the mode picks the coroutine to launch.
 * Each branch acts only on Activity.RESULT_OK. Any other result does nothing.
 */
public final class ConverterResultCallback<O> implements ActivityResultCallback<O> {
    /**
     * 0 and 1 each choose their own branch, and any other value uses the default branch.
     */
    public final int mode;
    public final ConverterActivity activity;

    public ConverterResultCallback(ConverterActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object output) {
        switch (mode) {
            case 0: {
                ActivityResult result = (ActivityResult) output;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // The returned Intent is not read here. The coroutine is given only the
                    // activity.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> new ConverterResultCoroutine(activity).run(c));
                }
                break;
            }
            case 1: {
                ActivityResult result = (ActivityResult) output;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = result.getData();
                    // The whole Intent is passed on, not only its data Uri, and no Uri check is
                    // made here.
                    if (intent != null) {
                        ActivityConverterBinding binding = activity.binding;
                        if (binding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        ConstraintLayout progress = binding.layoutProgress.progress;
                        Intrinsics.checkNotNullExpressionValue(progress, "binding.layoutProgress.progress");
                        activity.setAlpha(progress);
                        progress.setVisibility(View.VISIBLE);
                        // The overlay is made visible before the launch, so it shows while the
                        // coroutine runs. This callback never hides it again.
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> MultipleConverterCoroutineKt.multipleConverter(intent, activity, c));
                    }
                }
                break;
            }
            default: {
                ActivityResult result = (ActivityResult) output;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Like mode 1, this requires a non-null Intent, but it neither shows the overlay
                // nor passes the Intent on.
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    try {
                        // lets the IOException handler below compile
                        if (false) {
                            throw (IOException) null;
                        }
                        // launch returns without waiting, so the handler below covers only
                        // starting the coroutine, not failures inside ConverterCoroutine.
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> new ConverterCoroutine(activity).invoke(c));
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                        // report the exception to Crashlytics
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
                break;
            }
        }
    }
}
