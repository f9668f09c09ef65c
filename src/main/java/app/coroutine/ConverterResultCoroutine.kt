/*
 * Starts the converter result flow by running the share step on the IO dispatcher. That step
 * switches back to Main for the refresh on its own.
 */
package app.coroutine

import com.bravirel.imageconverter.activity.ConverterActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConverterResultCoroutine(private val activity: ConverterActivity) {
    suspend fun run() {
        withContext(Dispatchers.IO) { ConverterShareCoroutine(activity).run() }
    }
}
