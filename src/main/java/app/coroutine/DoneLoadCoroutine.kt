/*
 * Starts loading the done screen by moving list building onto the IO dispatcher. The layout step
 * then returns to Main.
 */
package app.coroutine

import com.bravirel.imageconverter.activity.DoneActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DoneLoadCoroutine(private val activity: DoneActivity) {
    suspend fun run() {
        withContext(Dispatchers.IO) { DoneListCoroutine(activity).run() }
    }
}
