// Stand-in for Firebase Crashlytics' FirebaseCrashlytics (com.google.firebase:firebase-crashlytics).
// Crash reporting is a service that is not served here: this stand-in only writes each recorded
// throwable to the Android log (tag "FirebaseCrashlytics"), where tests can read it back.
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /** Logs a non-fatal exception; a null throwable is ignored, as the real client does. */
    public void recordException(Throwable throwable) {
        if (throwable == null) {
            Log.w(TAG, "recordException called with null, ignored");
            return;
        }
        Log.e(TAG, "non-fatal exception recorded", throwable);
    }
}
