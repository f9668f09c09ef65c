/*
 * Turns the file path stored in Coroutines into a shareable Uri, adds it to the converter
 * activity, then refreshes the list on the main thread.
 */
package app.coroutine

import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import app.util.Coroutines
import com.bravirel.imageconverter.activity.ConverterActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class ConverterShareCoroutine(private val activity: ConverterActivity) {
    suspend fun run() {
        // When filePath is null nothing is shared, but the list still refreshes.
        Coroutines.filePath?.let { path ->
            val file = File(path)
            val uri =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) FileProvider.getUriForFile(
                    activity,
                    (activity.packageName + ".provider"),
                    file
                )
                else Uri.fromFile(file)
            ConverterActivity.addUri(activity, uri)
        }
        // Main is required here because adapter notifications must run on the UI thread.
        withContext(Dispatchers.Main) { ConverterRefreshCoroutine(activity).run() }
    }
}
