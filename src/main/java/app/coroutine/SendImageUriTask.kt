/*
 * Adds the URI from a single-image share intent's EXTRA_STREAM to selectedUris if it can be
 * opened, then starts conversion on Main.
 */
package app.coroutine

import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import com.bravirel.imageconverter.activity.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun sendImageUriTask(intent: Intent, activity: MainActivity) {
    // A missing extra or a Parcelable that is not a Uri yields null, and then nothing runs, not
    // even the refresh.
    val singleUri = intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as? Uri
    if (singleUri != null) {
        val acceptedUri = try {
            // Opening and closing the stream only checks that it is readable; a null stream or any
            // exception rejects the URI.
            val stream = activity.contentResolver.openInputStream(singleUri)
            if (stream != null) {
                stream.close()
                singleUri
            } else {
                null
            }
        } catch (_: Exception) { null }

        if (acceptedUri != null) {
            activity.selectedUris.add(acceptedUri)
        }
        withContext(Dispatchers.Main) {
            sendImageRefreshTask(activity)
        }
    }
}
