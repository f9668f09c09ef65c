/*
 * Starts conversion on the activity; sendImageUriTask invokes it on the Main dispatcher.
 */
package app.coroutine

import com.bravirel.imageconverter.activity.MainActivity

fun sendImageRefreshTask(activity: MainActivity) {
    MainActivity.startConversion(activity)
}
