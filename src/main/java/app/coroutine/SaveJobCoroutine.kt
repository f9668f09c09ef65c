/*
 * Passes the target uri and the activity's selected Uris and names to its image saver, returning
 * the saver's Boolean success flag. The last argument is false at this call.
 */
package app.coroutine

import android.net.Uri
import com.bravirel.imageconverter.activity.ResultRActivity

class SaveJobCoroutine(private val activity: ResultRActivity, private val uri: Uri) {
    suspend fun run(): Boolean {
        return activity.imageSaver.saveToDirectory(
            uri,
            activity.selectedUris,
            activity.selectedNames,
            false
        )
    }
}
