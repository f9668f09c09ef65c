/*
 * Handles clicks on one item of ConverterActivity's adapter, and mode picks the action for the
 * path at the stored position. Mode 0 deletes the file, drops it from adapter.data and refreshes
 * the list and the activity's view state. Mode 1 opens FullScreenActivity with the path. Any other
 * mode prepares a uCrop session that writes to a fresh temp path and launches it through the
 * activity's cropLauncher. The position is captured at construction, so it must still index
 * adapter.data when the click happens.
 */
package app.coroutine;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import com.bravirel.imageconverter.activity.ConverterActivity;
import com.bravirel.imageconverter.activity.FullScreenActivity;
import com.yalantis.ucrop.UCrop;

import java.io.File;

import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;

public final class ConverterItemClickListener implements View.OnClickListener {
    public final ConverterActivity.ConverterAdapter adapter;
    public final int position;
    public final ConverterActivity activity;
    public final int mode;

    /**
     * The three-argument form always uses mode 0, the delete action.
     */
    public ConverterItemClickListener(ConverterActivity.ConverterAdapter adapter, int position, ConverterActivity activity) {
        this.mode = 0;
        this.adapter = adapter;
        this.position = position;
        this.activity = activity;
    }

    public ConverterItemClickListener(ConverterActivity activity, ConverterActivity.ConverterAdapter adapter, int position, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        switch (mode) {
            case 0: {
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(activity, "this$1");
                String deletePath = adapter.data.get(position);
                Intrinsics.checkNotNullExpressionValue(deletePath, "data[position]");
                // The file is deleted before the entry is removed. The result of deleteRecursively
                // is ignored, so the entry disappears even if deletion failed.
                FilesKt.deleteRecursively(new File(deletePath));
                // Removes by index, so every later item shifts down by one.
                adapter.data.remove(position);
                adapter.notifyDataSetChanged();
                // Called after the removal so the activity works with the shortened list.
                ConverterActivity.updateViewState(activity);
                break;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(adapter, "this$1");
                Intent intent = new Intent(activity.getApplicationContext(), FullScreenActivity.class);
                intent.putExtra("path", adapter.data.get(position));
                activity.startActivity(intent);
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(adapter, "this$1");
                // indexOf returns the first equal path. For example, with data [a, b, a] and a
                // click at position 2, cropPosition becomes 0.
                activity.cropPosition = adapter.data.indexOf(adapter.data.get(position));
                String path = adapter.data.get(position);
                Intrinsics.checkNotNullExpressionValue(path, "data[position]");
                File file = new File(path);
                String absolutePath = activity.tempFiles.createTempPath().getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(absolutePath, "tempFiles.createTempPath().absolutePath");
                // Both cropOutputPath and cropPosition are stored on the activity before
                // launching, so both are set when the crop result comes back.
                activity.cropOutputPath = absolutePath;
                Uri sourceUri = Uri.fromFile(file);
                Intrinsics.checkNotNullExpressionValue(sourceUri, "fromFile(this.toFile)");
                String outputPath = activity.cropOutputPath;
                Intrinsics.checkNotNullParameter(outputPath, "<this>");
                File outputFile = new File(outputPath);
                Uri outputUri = Uri.fromFile(outputFile);
                Intrinsics.checkNotNullExpressionValue(outputUri, "fromFile(this.toFile)");
                UCrop crop = UCrop.of(sourceUri, outputUri);
                ActivityResultLauncher<Intent> launcher = activity.cropLauncher;
                if (launcher != null) {
                    // The cropped image is not handled here. It arrives later through
                    // cropLauncher's callback.
                    launcher.launch(crop.getIntent(activity), null);
                    break;
                }
                else {
                    // cropLauncher must be registered before any crop click, otherwise this
                    // throws.
                    Intrinsics.throwUninitializedPropertyAccessException("cropLauncher");
                    throw null;
                }
            }
        }
    }
}
