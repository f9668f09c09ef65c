package app.coroutine;

import android.content.Intent;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bravirel.imageconverter.activity.ConverterActivity;

import java.io.IOException;
import java.util.Objects;

import databinding.ActivityConverterBinding;

/**
 * Activity-result callback for ConverterActivity, where the mode picks the coroutine to launch.
 * Each branch acts only when the l field is -1, the value of Activity.RESULT_OK. Any other result
 * does nothing.
 */
public final class ConverterResultCallback implements androidx.activity.result.b_2 {
    public final int mode;
    public final ConverterActivity activity;

    public ConverterResultCallback(ConverterActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void a(Object o) {
        switch (mode) {
            case 0: {
                ConverterActivity activity = (ConverterActivity) this.activity;
                androidx.activity.result.a_2 result = (androidx.activity.result.a_2) o;
                u.d_2.s(activity, "this$0");
                if (result.l == -1) {
                    d4.i_2.w(j3.a_2.p(activity), null, null, new ConverterResultCoroutine(activity, null), 3, null);
                }
                break;
            }
            case 1: {
                ConverterActivity activity = (ConverterActivity) this.activity;
                androidx.activity.result.a_2 result = (androidx.activity.result.a_2) o;
                u.d_2.s(activity, "this$0");
                // Mode 1 also needs a returned Intent, which is handed to
                // MultipleConverterCoroutine. With no Intent, the overlay stays hidden and nothing
                // runs.
                if (result.l == -1) {
                    Intent intent = result.m;
                    if (intent != null) {
                        ActivityConverterBinding binding = activity.binding;
                        if (binding == null) {
                            u.d_2.a0("binding");
                            throw null;
                        }
                        ConstraintLayout progress = (ConstraintLayout) binding.layoutProgress.progress;
                        u.d_2.r(progress, "binding.layoutProgress.progress");
                        // The progress overlay is made visible before the launch, so it is already
                        // showing when the coroutine starts.
                        activity.setAlpha(progress);
                        progress.setVisibility(0);
                        d4.i_2.w(j3.a_2.p(activity), null, null, new MultipleConverterCoroutine(intent, activity, null), 3, null);
                    }
                }
                break;
            }
            default: {
                ConverterActivity activity = (ConverterActivity) this.activity;
                androidx.activity.result.a_2 result = (androidx.activity.result.a_2) o;
                u.d_2.s(activity, "this$0");
                // The default mode requires a returned Intent, but does not pass it on to
                // ConverterCoroutine.
                if (result.l == -1 && result.m != null) {
                    try {
                        // lets the IOException handler below compile
                        if (false) {
                            throw (IOException) null;
                        }
                        d4.i_2.w(j3.a_2.p(activity), null, null, new ConverterCoroutine(activity, null), 3, null);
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
