// Stand-in for the shrunk Crashlytics component (com.google.firebase:firebase-crashlytics) under
// the name z3.e_2, as the inlined Crashlytics blocks read it: its field a (the Crashlytics core)
// holds in f the controller (d4.p_2) that reports exceptions.
package z3;

import d4.p_2;

public final class e_2 {

    /** The Crashlytics core. */
    public final Core a = new Core();

    public static final class Core {

        /** The controller that reports exceptions. */
        public final p_2 f = new p_2();
    }
}
