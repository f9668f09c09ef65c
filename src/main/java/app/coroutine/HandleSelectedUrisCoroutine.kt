/*
 * Adds the intent's URIs to the converter activity, then refreshes progress and the view on the
 * main thread.
 */
package app.coroutine

import android.content.Intent
import com.bravirel.imageconverter.activity.ConverterActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun handleSelectedUris(
    intent: Intent,
    activity: ConverterActivity
) {

    // Multi-select results arrive as clip data, and each item is added; otherwise only intent.data
    // is added.
    intent.clipData?.let {

        for (i in 0 until it.itemCount) {

            ConverterActivity.addUri(activity, it.getItemAt(i).uri)

        }

    } ?: ConverterActivity.addUri(activity, intent.data)

    withContext(Dispatchers.Main) { updateProgress(activity) }

}
