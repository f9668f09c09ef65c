// Stand-in for the shrunk Crashlytics report task (com.google.firebase:firebase-crashlytics) under
// the name d4.r_2: the task that records a non-fatal exception of a thread. It hands the
// throwable to the FirebaseCrashlytics stand-in, which logs it.
package d4;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class r_2 implements Runnable {

    private final Throwable throwable;

    public r_2(p_2 controller, long timestamp, Throwable throwable, Thread thread) {
        this.throwable = throwable;
    }

    @Override
    public void run() {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }
}
