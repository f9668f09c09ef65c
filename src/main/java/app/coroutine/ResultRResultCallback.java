/*
 * Handles two activity results for ResultRActivity. Mode 0 follows the system delete confirmation:
 * on RESULT_OK it removes each item whose Uri is among activity.selectedUris and shows a success
 * message. In mode 0 it then clears the selection or finishes and refreshes the view, whatever the
 * result code. Any other mode takes a returned data Uri, shows the progress overlay and launches
 * ResultSaveCoroutine in the lifecycle scope to process it.
 */
package app.coroutine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwnerKt;

import com.bravirel.imageconverter.R;
import com.bravirel.imageconverter.activity.ResultRActivity;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import com.bravirel.imageconverter.databinding.ResultBinding;
import app.share.ShareHelper;
import app.images.ImageItem;

public final class ResultRResultCallback<O> implements ActivityResultCallback<O> {
    public final int mode;
    public final ResultRActivity activity;

    public ResultRResultCallback(ResultRActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object output) {
        switch (mode) {
            case 0: {
                ActivityResult result = (ActivityResult) output;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // Both lists belong to the activity, so removals here change its data
                    // directly.
                    ArrayList<ImageItem> items = activity.items;
                    ArrayList<Uri> uris = activity.selectedUris;
                    Intrinsics.checkNotNullParameter(items, "<this>");
                    Intrinsics.checkNotNullParameter(uris, "shareList");
                    // drop the deleted images from the list
                    Iterator<Uri> it = uris.iterator();
                    // For each selected Uri, only the first item with an equal Uri is removed. The
                    // break right after remove means the for-each never advances after the change.
                    // For example, items [A, B, C] with selection [B] become [A, C].
                    while (it.hasNext()) {
                        Object next = it.next();
                        for (ImageItem item : items) {
                            // areEqual compares with equals and treats two nulls as equal.
                            if (Intrinsics.areEqual(item.uri, next)) {
                                items.remove(item);
                                break;
                            }
                        }
                    }
                    ShareHelper helper = activity.selectionHelper;
                    // The success message is shown only on RESULT_OK.
                    String message = activity.getResources().getString(R.string.delete_successfully);
                    helper.showMessage(message);
                }
                // Runs whatever the result code, so a canceled delete still resets the selection
                // state.
                activity.clearSelectionOrFinish();
                // Refreshes the view after both the list change and the selection reset.
                activity.updateViewState();
                break;
            }
            default: {
                ActivityResult result = (ActivityResult) output;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = result.getData();
                    if (intent != null) {
                        Uri data = intent.getData();
                        if (data != null) {
                            ResultBinding binding = activity.binding;
                            if (binding == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            ConstraintLayout progress = binding.layoutProgress.progress;
                            Intrinsics.checkNotNullExpressionValue(progress, "binding.layoutProgress.progress");
                            activity.setAlpha(progress);
                            progress.setVisibility(View.VISIBLE);
                            // The launched scope itself is passed to ResultSaveCoroutine together
                            // with the activity and the Uri.
                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> new ResultSaveCoroutine(scope, activity, data).run(c));
                        }
                    }
                }
                break;
            }
        }
    }
}
