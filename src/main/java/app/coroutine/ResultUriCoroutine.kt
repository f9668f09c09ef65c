package app.coroutine

import android.net.Uri
import com.bravirel.imageconverter.R
import com.bravirel.imageconverter.activity.ResultActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * ResultActivity's save to folder: copies the selected files into the chosen document tree, then
 * shows the outcome and hides the progress.
 */
class ResultUriCoroutine(private val activity: ResultActivity, private val uri: Uri) {
    suspend operator fun invoke() {
        val saved = withContext(Dispatchers.IO) {
            activity.imageSaver.saveToDirectory(uri, activity.selectedUris, activity.selectedList, true)
        }
        activity.selectionHelper.showMessage(
            activity.resources.getString(if (saved) R.string.save_done else R.string.saved_to_failed)
        )
        activity.hideProgress(activity.binding.layoutProgress.progress)
    }
}
