package app.coroutine;

import com.bravirel.imageconverter.activity.MainActivity;

import kotlin.Unit;
import kotlin.io.FilesKt;

/**
 * Clears MainActivity.selectedUris. invoke runs the body at once and returns the unit value.
 */
public final class ClearSelectionCoroutine {

    public final MainActivity activity;

    public ClearSelectionCoroutine(final MainActivity activity) {
        this.activity = activity;
    }

    public final Object invoke() {
        // selectedUris is emptied in place, so any other holder of the same list also sees it
        // empty. The clear runs before tempFiles.tempDir() is called.
        this.activity.selectedUris.clear();
        FilesKt.deleteRecursively(this.activity.tempFiles.tempDir());
        return Unit.INSTANCE;
    }
}
