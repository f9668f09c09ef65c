/*
 * Runs the save job in the given scope, waits for its Boolean result, then reports that result on
 * the main thread.
 */
package app.coroutine

import android.net.Uri
import com.bravirel.imageconverter.activity.ResultRActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class ResultSaveCoroutine(
    private val scope: CoroutineScope,
    private val activity: ResultRActivity,
    private val uri: Uri
) {
    suspend fun run() {
        // Calling await right after async suspends here until the save finishes. The save runs on
        // the scope's own dispatcher, not necessarily Main.
        val saved = scope.async { SaveJobCoroutine(activity, uri).run() }.await()
        withContext(Dispatchers.Main) { ResultNotifyCoroutine(activity, saved).run() }
    }
}
