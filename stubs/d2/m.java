// Stand-in for the shrunk Firebase helper (com.google.firebase) under the name d2.m that the
// inlined Crashlytics blocks of ImageSaver and PhotoPicker call: d(Throwable) gives the one
// Firebase app (u3.c).
package d2;

import u3.c;

public final class m {

    private m() {
    }

    /** The one Firebase app; the throwable is not read. */
    public static c d(Throwable throwable) {
        return c.b();
    }
}
