/*
 * Returns an "Image Converter SD" folder and creates it if it is missing. It first tests
 * BaseActivity.imageRoot by creating and deleting a probe file. That root is used if the probe
 * succeeds or external storage is mounted. Otherwise it falls back to "My Pictures" under the
 * app's private files directory.
 */
package app.coroutine;

import android.os.Environment;

import java.io.File;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class ImageDirCoroutine {

    public final BaseActivity activity;

    public ImageDirCoroutine(final BaseActivity activity) {
        this.activity = activity;
    }

    public final File invoke() {
        Objects.requireNonNull(this.activity);
        boolean created;
        boolean exists;
        // Probe whether a file can be written to the shared image root.
        try {
            final File imageRoot = BaseActivity.imageRoot;
            Intrinsics.checkNotNullParameter(imageRoot, "<this>");
            if (!imageRoot.exists()) {
                imageRoot.mkdirs();
            }
            final File probe = new File(imageRoot, "my_pic.jpeg");
            // createNewFile returns false if the probe already exists, so a leftover probe file
            // counts as a failed probe.
            created = probe.createNewFile();
            exists = probe.exists();
            probe.delete();
        }
        catch (Exception ex) {
            created = false;
            exists = false;
        }
        File file;
        // Private storage is chosen only when the probe failed and the state is not "mounted". A
        // failed probe on mounted storage still returns the folder under imageRoot.
        if (!(created && exists)) {
            Objects.requireNonNull(this.activity);
            if (!"mounted".equals(Environment.getExternalStorageState())) {
                final File filesDir = this.activity.getFilesDir();
                final File picturesDir = new File(filesDir, "My Pictures");
                if (!picturesDir.exists()) {
                    picturesDir.mkdirs();
                }
                file = new File(picturesDir, "Image Converter SD");
                if (!file.exists()) {
                    file.mkdirs();
                }
                return file;
            }
        }
        final File imageRoot = BaseActivity.imageRoot;
        Intrinsics.checkNotNullParameter(imageRoot, "<this>");
        if (!imageRoot.exists()) {
            imageRoot.mkdirs();
        }
        file = new File(imageRoot, "Image Converter SD");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }
}
