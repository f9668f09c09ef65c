// Stand-in for the shrunk helper under the name e.a_2 through which the inlined Crashlytics blocks
// of ImageSaver and PhotoPicker hand a report task to the Crashlytics background worker (d4.f_2).
package e;

import d4.f_2;
import d4.g_2;

public final class a_2 {

    private a_2() {
    }

    /** Gives the task to the worker, wrapped as the worker's task (d4.g_2). */
    public static void f(f_2 worker, Object owner, Runnable task) {
        worker.b(new g_2(worker, task));
    }
}
