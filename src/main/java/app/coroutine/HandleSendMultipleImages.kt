/*
 * Runs multi-image share handling on the IO dispatcher, suspending the caller until
 * sendMultipleImagesUriTask has finished.
 */
package app.coroutine

import android.content.Intent
import com.bravirel.imageconverter.activity.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun handleSendMultipleImages(intent: Intent, activity: MainActivity) = withContext(Dispatchers.IO) {
    sendMultipleImagesUriTask(intent, activity)
}
