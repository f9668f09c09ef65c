// Stand-in for the shrunk Crashlytics background worker (com.google.firebase:firebase-crashlytics)
// under the name d4.f_2. The real worker queues tasks on its own thread; this one runs each task
// at once on the caller's thread.
package d4;

public final class f_2 {

    /** Runs the task. */
    public void b(Runnable task) {
        task.run();
    }
}
