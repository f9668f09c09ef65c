/*
 * Starts a system delete request for a batch of MediaStore images on behalf of ResultRActivity.
 * invoke builds one request covering all the given Uris and hands it to the activity's
 * permissionLauncher. It returns Unit once the request is launched.
 */
package app.coroutine;

import android.content.IntentSender;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;

import com.bravirel.imageconverter.activity.ResultRActivity;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class DeletePhotosCoroutine {
    public final ResultRActivity activity;
    public final ArrayList<Uri> uris;

    public DeletePhotosCoroutine(ResultRActivity activity, ArrayList<Uri> uris) {
        this.activity = activity;
        this.uris = uris;
    }

    public final Object invoke() {
        // MediaStore.createDeleteRequest exists only from API 30, so this must run only on Android
        // 11 or later.
        IntentSender intentSender = MediaStore.createDeleteRequest(activity.getContentResolver(), uris).getIntentSender();
        Intrinsics.checkNotNullExpressionValue(intentSender, "createDeleteRequest(cont\u2026solver, uri).intentSender");
        ActivityResultLauncher<IntentSenderRequest> launcher = activity.permissionLauncher;
        if (launcher != null) {
            // Nothing is deleted here. The outcome arrives through the permissionLauncher's
            // result callback.
            launcher.launch(new IntentSenderRequest.Builder(intentSender).build(), null);
            return Unit.INSTANCE;
        }
        else {
            // Thrown when permissionLauncher has not been registered yet.
            Intrinsics.throwUninitializedPropertyAccessException("permissionLauncher");
            throw null;
        }
    }
}
