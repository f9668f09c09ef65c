/*
 * Starts conversion on the activity; sendMultipleImagesUriTask invokes it on the Main dispatcher.
 */
package app.coroutine

import com.bravirel.imageconverter.activity.MainActivity

fun sendMultipleImagesRefreshTask(activity: MainActivity) {
    MainActivity.startConversion(activity)
}
