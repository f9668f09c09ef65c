// Stand-in for the shrunk Crashlytics worker task (com.google.firebase:firebase-crashlytics) under
// the name d4.g_2: the wrapper in which a Runnable is handed to the background worker (d4.f_2).
package d4;

public final class g_2 implements Runnable {

    private final Runnable task;

    public g_2(f_2 worker, Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
