/*
 * Runs the intent-data load on the IO dispatcher; building the grid inside it switches back to the
 * main thread.
 */
package app.coroutine

import com.bravirel.imageconverter.activity.ConverterActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadLogic(
    activity: ConverterActivity
) {

    withContext(Dispatchers.IO) {

        loadIntentData(
            activity = activity
        )

    }

}
