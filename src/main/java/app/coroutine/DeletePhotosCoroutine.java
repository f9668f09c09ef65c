package app.coroutine;

import android.content.IntentSender;
import android.net.Uri;
import android.provider.MediaStore;

import com.bravirel.imageconverter.activity.ResultRActivity;

import java.util.ArrayList;

@p5.e_2(f = "ResultRActivity.kt", l = {}, m = "invokeSuspend", c = "com.bravirel.imageconverter.activity.ResultRActivity$deletePhotos$2")
public final class DeletePhotosCoroutine extends p5.h_2 implements u5.p_2 {
    public final ResultRActivity activity;
    public final ArrayList<Uri> uris;

    public DeletePhotosCoroutine(ResultRActivity activity, ArrayList<Uri> uris, n5.d_2<? super DeletePhotosCoroutine> continuation) {
        super(2, (n5.d_2) continuation);
        this.activity = activity;
        this.uris = uris;
    }

    @Override
    public final n5.d_2<l5.h_2> b(Object obj, n5.d_2<?> continuation) {
        return (n5.d_2<l5.h_2>) (n5.d_2) new DeletePhotosCoroutine(activity, uris, (n5.d_2) continuation);
    }

    @Override
    public Object h(Object scope, Object continuation) {
        c6.v coroutineScope = (c6.v) scope;
        n5.d_2 completion = (n5.d_2) continuation;
        DeletePhotosCoroutine coroutine = new DeletePhotosCoroutine(activity, uris, completion);
        l5.h_2 unit = l5.h_2.a;
        coroutine.g(unit);
        return unit;
    }

    @Override
    public final Object g(Object result) {
        d4.i_2.H(result);
        // MediaStore.createDeleteRequest exists only from API 30, so this coroutine must only be
        // started on API 30 and above.
        IntentSender intentSender = MediaStore.createDeleteRequest(activity.getContentResolver(), uris).getIntentSender();
        u.d_2.r(intentSender, "createDeleteRequest(cont\u2026solver, uri).intentSender");
        androidx.activity.result.c<androidx.activity.result.e_2> launcher = activity.intentSenderLauncher;
        if (launcher != null) {
            // Nothing is deleted here. The outcome arrives through the intentSenderLauncher's
            // result callback.
            launcher.a(new androidx.activity.result.e_2(intentSender, null, 0, 0), null);
            return l5.h_2.a;
        }
        else {
            u.d_2.a0("intentSenderLauncher");
            throw null;
        }
    }
}
