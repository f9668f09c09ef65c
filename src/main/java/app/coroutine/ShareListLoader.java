/*
 * Builds shareable Uris for DoneActivity.paths. On Android N (API 24) and later, each file goes
 * through FileProvider with the authority packageName + ".provider". Older versions get a plain
 * file Uri.
 */
package app.coroutine;

import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.bravirel.imageconverter.activity.DoneActivity;

import java.io.File;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * Turns every path into a Uri in the same order as paths. An empty list gives an empty list.
 */
public final class ShareListLoader {

    public final DoneActivity activity;

    public ShareListLoader(final DoneActivity doneActivity) {
        this.activity = doneActivity;
    }

    public final ArrayList<Uri> invoke() {
        final ArrayList<Uri> list = new ArrayList<>();
        for (final String s : this.activity.paths) {
            Intrinsics.checkNotNullExpressionValue(s, "path");
            Intrinsics.checkNotNullParameter(activity, "<this>");
            final File file = new File(s);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority must match a FileProvider declared for this package. Otherwise
                // getUriForFile throws IllegalArgumentException, as it does for a file outside the
                // provider's configured paths.
                uri = FileProvider.getUriForFile(activity, Intrinsics.stringPlus(activity.getPackageName(), ".provider"), file);
                Intrinsics.checkNotNullExpressionValue(uri, "{\n            FileProvid\u2026e\n            )\n        }");
            }
            else {
                uri = Uri.fromFile(file);
                Intrinsics.checkNotNullExpressionValue(uri, "{\n            Uri.fromFile(file)\n        }");
            }
            list.add(uri);
        }
        return list;
    }
}
