/*
 * Replaces the activity's items with the URIs from the intent's parcelable "data" extra, then
 * builds the grid on the main thread.
 */
package app.coroutine

import app.images.IntentData
import com.bravirel.imageconverter.activity.ConverterActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadIntentData(
    activity: ConverterActivity
) {

    // Cleared first so that items from an earlier load do not remain.
    activity.items.clear()

    val data =
        activity.intent.getParcelableExtra<IntentData>("data")

    data?.uris?.forEach {

        ConverterActivity.addUri(activity, it)

    }

    withContext(Dispatchers.Main) {

        loadGrid(activity)

    }

}
