/*
 * Moves single-image share handling onto the IO dispatcher and suspends until sendImageUriTask
 * finishes.
 */
package app.coroutine

import android.content.Intent
import com.bravirel.imageconverter.activity.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun handleSendImage(intent: Intent, activity: MainActivity) = withContext(Dispatchers.IO) {
    sendImageUriTask(intent, activity)
}
