package app.coroutine

import com.bravirel.imageconverter.activity.ConverterActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * After a crop: the cropped file at cropOutputPath takes the place of item cropPosition, and the
 * grid is refreshed. An empty or missing crop output leaves the item as it was.
 */
class ConverterCoroutine(private val activity: ConverterActivity) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            val cropped = File(activity.cropOutputPath)
            if (cropped.length() > 0 && activity.cropPosition in activity.items.indices) {
                File(activity.items[activity.cropPosition]).delete()
                activity.items[activity.cropPosition] = cropped.absolutePath
            }
        }
        activity.adapter?.notifyDataSetChanged()
        ConverterActivity.updateViewState(activity)
    }
}
