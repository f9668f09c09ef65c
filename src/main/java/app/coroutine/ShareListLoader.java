package app.coroutine;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.bravirel.imageconverter.activity.DoneActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Turns every selected path into a Uri in the same order as selectedPaths. An empty selection
 * gives an empty list.
 */
@p5.e_2(c = "com.bravirel.imageconverter.activity.DoneActivity$getShareList$2", f = "DoneActivity.kt", l = {  }, m = "invokeSuspend")
public final class ShareListLoader extends p5.h_2 implements u5.p_2 {

    public final DoneActivity activity;

    public ShareListLoader(final DoneActivity doneActivity, final n5.d_2<? super ShareListLoader> continuation) {
        super(2, (n5.d_2) continuation);
        this.activity = doneActivity;
    }

    @Override
    public Object h(final Object o, final Object o2) {
        return new ShareListLoader((DoneActivity) this.activity, (n5.d_2) o2).g(l5.h_2.a);
    }

    @Override
    public final n5.d_2<l5.h_2> b(final Object o, final n5.d_2<?> continuation) {
        return (n5.d_2<l5.h_2>) (n5.d_2) new ShareListLoader((DoneActivity) this.activity, (n5.d_2) continuation);
    }

    @Override
    public final Object g(final Object result) {
        d4.i_2.H(result);
        final ArrayList list = new ArrayList();
        for (final String s : this.activity.selectedPaths) {
            final DoneActivity activity = this.activity;
            u.d_2.r(s, "path");
            u.d_2.s(activity, "<this>");
            final File file = new File(s);
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.a((Context) activity, u.d_2.Z(((Context) activity).getPackageName(), ".provider")).b(file);
                u.d_2.r(uri, "{\n            FileProvid\u2026e\n            )\n        }");
            }
            else {
                // Below API 24 a plain file Uri is still allowed.
                uri = Uri.fromFile(file);
                u.d_2.r(uri, "{\n            Uri.fromFile(file)\n        }");
            }
            list.add(uri);
        }
        return list;
    }
}
