// Stand-in for the shrunk Crashlytics controller (com.google.firebase:firebase-crashlytics) under
// the name d4.p_2, as the inlined Crashlytics blocks read it: d is its background worker.
package d4;

public final class p_2 {

    /** The background worker that runs the report tasks. */
    public final f_2 d = new f_2();
}
