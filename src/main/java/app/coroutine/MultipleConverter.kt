/*
 * Runs multipleConverterUriTask on the IO dispatcher so its stream probing stays off the caller's
 * thread.
 */
package app.coroutine

import android.content.Intent
import com.bravirel.imageconverter.activity.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun multipleConverter(intent: Intent, activity: MainActivity) = withContext(Dispatchers.IO) {
    multipleConverterUriTask(intent, activity)
}
