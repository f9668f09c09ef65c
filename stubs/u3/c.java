// Stand-in for the shrunk FirebaseApp (com.google.firebase:firebase-common) under the name u3.c,
// as the inlined Crashlytics blocks of the decompiled Java files call it: b() gives the one app,
// a() is its still-alive check, and d is its component container, whose a(Class) hands out the
// Crashlytics component (z3.e_2). Firebase is a service that is not served here.
package u3;

import z3.e_2;

public final class c {

    private static final c APP = new c();

    /** The component container; a(Class) hands out the Crashlytics component. */
    public final Components d = new Components();

    private c() {
    }

    /** The one app. */
    public static c b() {
        return APP;
    }

    /** The real app checks here that it has not been deleted; the one app never is. */
    public void a() {
    }

    public static final class Components {

        private final e_2 crashlytics = new e_2();

        /** Returns the Crashlytics component for z3.e_2, null for any other class. */
        public Object a(Class<?> type) {
            return type == e_2.class ? crashlytics : null;
        }
    }
}
