package app.coroutine;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwnerKt;

import com.bravirel.imageconverter.activity.ConverterActivity;

import java.io.IOException;
import java.util.Objects;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import com.bravirel.imageconverter.databinding.ActivityConverterBinding;

/**
 * Activity-result callback for ConverterActivity, where the mode picks the coroutine to launch.
 * Each branch acts only when the l field is -1, the value of Activity.RESULT_OK. Any other result
 * does nothing.
 */
public final class ConverterResultCallback<O> implements ActivityResultCallback<O> {
    public final int mode;
    public final ConverterActivity activity;

    public ConverterResultCallback(ConverterActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object o) {
        switch (mode) {
            case 0: {
                ConverterActivity activity = (ConverterActivity) this.activity;
                ActivityResult result = (ActivityResult) o;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (result.getResultCode() == -1) {
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> new ConverterResultCoroutine(activity).run(c));
                }
                break;
            }
            case 1: {
                ConverterActivity activity = (ConverterActivity) this.activity;
                ActivityResult result = (ActivityResult) o;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Mode 1 also needs a returned Intent, which is handed to
                // MultipleConverterCoroutine. With no Intent, the overlay stays hidden and nothing
                // runs.
                if (result.getResultCode() == -1) {
                    Intent intent = result.getData();
                    if (intent != null) {
                        ActivityConverterBinding binding = activity.binding;
                        if (binding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        ConstraintLayout progress = (ConstraintLayout) binding.layoutProgress.progress;
                        Intrinsics.checkNotNullExpressionValue(progress, "binding.layoutProgress.progress");
                        // The progress overlay is made visible before the launch, so it is already
                        // showing when the coroutine starts.
                        activity.setAlpha(progress);
                        progress.setVisibility(0);
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> MultipleConverterCoroutineKt.multipleConverter(intent, activity, c));
                    }
                }
                break;
            }
            default: {
                ConverterActivity activity = (ConverterActivity) this.activity;
                ActivityResult result = (ActivityResult) o;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The default mode requires a returned Intent, but does not pass it on to
                // ConverterCoroutine.
                if (result.getResultCode() == -1 && result.getData() != null) {
                    try {
                        // lets the IOException handler below compile
                        if (false) {
                            throw (IOException) null;
                        }
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> new ConverterCoroutine(activity).invoke(c));
                    }
                    catch (IOException e) {
                        // The exception is not rethrown. After logging and reporting, the callback
                        // returns normally.
                        e.printStackTrace();
                        // report the exception to Crashlytics
                        u3.c firebaseApp = u3.c.b();
                        firebaseApp.a();
                        z3.e_2 crashlytics = (z3.e_2) firebaseApp.d.a(z3.e_2.class);
                        // If the Crashlytics component is not registered, this throws from inside
                        // the catch block with the given message.
                        Objects.requireNonNull(crashlytics, "FirebaseCrashlytics component is not present.");
                        d4.p_2 controller = crashlytics.a.f;
                        Thread thread = Thread.currentThread();
                        Objects.requireNonNull(controller);
                        // The timestamp records when the report is made, not when the exception
                        // was thrown.
                        long currentTimeMillis = System.currentTimeMillis();
                        d4.f_2 worker = controller.d;
                        d4.r_2 task = new d4.r_2(controller, currentTimeMillis, e, thread);
                        Objects.requireNonNull(worker);
                        worker.b(new d4.g_2(worker, task));
                    }
                }
                break;
            }
        }
    }
}
