/*
 * Runs registerResultFileTask on the IO dispatcher, suspending the caller until the result URI is
 * registered.
 */
package app.coroutine

import com.bravirel.imageconverter.activity.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun registerResult(activity: MainActivity) = withContext(Dispatchers.IO) {
    registerResultFileTask(activity)
}
