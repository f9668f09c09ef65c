/*
 * Saves the image at the given Uri and reports the outcome on the UI thread.
 * RegisterResultCoroutine moves to the IO dispatcher and passes its scope to SaveResultCoroutine.
 * That class runs SaveJobCoroutine as an async child, waits for its Boolean, then switches to Main
 * for ShowSaveMessageCoroutine. The progress view is hidden only after the message has been shown.
 */
package app.coroutine

import android.net.Uri
import com.bravirel.imageconverter.R
import com.bravirel.imageconverter.activity.DoneActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class RegisterResultCoroutine(activity: DoneActivity, private val uri: Uri) {
    private val activity: DoneActivity = activity

    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            SaveResultCoroutine(activity, uri)(this)
        }
    }

    class SaveResultCoroutine(activity: DoneActivity, private val uri: Uri) {
        private val activity: DoneActivity = activity

        suspend operator fun invoke(scope: CoroutineScope) {
            // The deferred is awaited right away, so this acts as a sequential call inside the IO
            // scope handed in by the caller.
            val d = scope.async {
                SaveJobCoroutine(activity, uri)()
            }
            val result = d.await()
            withContext(Dispatchers.Main) {
                ShowSaveMessageCoroutine(result, activity)()
            }
        }

        class SaveJobCoroutine(activity: DoneActivity, private val uri: Uri) {
            private val activity: DoneActivity = activity

            /**
             * Arguments are evaluated left to right, so ShareListLoader finishes before
             * SelectListLoader starts, and both finish before saveToDirectory runs.
             */
            suspend operator fun invoke(): Boolean {
                return activity.imageSaver.saveToDirectory(
                    uri,
                    withContext(Dispatchers.IO) {
                        ShareListLoader(activity)()
                    },
                    withContext(Dispatchers.IO) {
                        SelectListLoader(activity)()
                    }, false
                )
            }
        }

        class ShowSaveMessageCoroutine(private val success: Boolean, activity: DoneActivity) {
            private val activity: DoneActivity = activity

            /**
             * A true result picks save_done and false picks saved_to_failed. It touches views, so
             * callers run it on Main.
             */
            operator fun invoke() {
                activity.shareHelper.showMessage(
                    activity.resources.getString(
                        if (success) R.string.save_done else R.string.saved_to_failed
                    )
                )
                activity.hideProgress(activity.binding.layoutProgress.progress)
            }
        }
    }
}
