/*
 * Starts conversion on the activity; registerResultFileTask calls it on the Main dispatcher.
 */
package app.coroutine

import com.bravirel.imageconverter.activity.MainActivity

fun registerResultRefreshTask(activity: MainActivity) {
    MainActivity.startConversion(activity)
}
