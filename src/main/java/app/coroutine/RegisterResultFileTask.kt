/*
 * Replaces the activity's selection with a URI for the file at Coroutines.filePath, then starts
 * conversion on the main thread.
 */
package app.coroutine

import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import com.bravirel.imageconverter.activity.MainActivity
import app.util.Coroutines
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

suspend fun registerResultFileTask(activity: MainActivity) {
    // Clearing first means a null filePath leaves selectedUris empty, while the refresh still
    // runs.
    activity.selectedUris.clear()

    Coroutines.filePath?.let { filePath ->
        activity.selectedUris.add(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(
                    activity,
                    activity.packageName + ".provider",
                    File(filePath),
                )
            } else {
                Uri.fromFile(File(filePath))
            },
        )
    }

    withContext(Dispatchers.Main) {
        registerResultRefreshTask(activity)
    }
}
