/*
 * Runs the MediaStore reload on the IO dispatcher; that reload then sets up the grid on the main
 * thread.
 */
package app.coroutine

import com.bravirel.imageconverter.activity.ResultRActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun resultLoadUi(
    activity: ResultRActivity
) {

    withContext(Dispatchers.IO) { queryMediaStore(activity) }

}
