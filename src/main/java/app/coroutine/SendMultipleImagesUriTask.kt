/*
 * Adds each readable URI from a multi-image share intent's EXTRA_STREAM list to selectedUris, then
 * starts conversion on the Main dispatcher.
 */
package app.coroutine

import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import com.bravirel.imageconverter.activity.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun sendMultipleImagesUriTask(intent: Intent, activity: MainActivity) {
    val uris = intent.getParcelableArrayListExtra<Parcelable>(Intent.EXTRA_STREAM)
    // With no list extra the function returns without refreshing; an empty list still triggers the
    // refresh.
    if (uris != null) {
        // filterIsInstance drops entries that are not Uri; each remaining URI is kept only if it
        // opens to a non-null stream without throwing.
        for (uri in uris.filterIsInstance<Uri>()) {
            val acceptedUri = try {
                val stream = activity.contentResolver.openInputStream(uri)
                if (stream != null) {
                    stream.close()
                    uri
                } else {
                    null
                }
            } catch (_: Exception) { null }

            if (acceptedUri != null) {
                activity.selectedUris.add(acceptedUri)
            }
        }
        withContext(Dispatchers.Main) {
            sendMultipleImagesRefreshTask(activity)
        }
    }
}
