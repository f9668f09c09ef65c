/*
 * Starts conversion on the activity; multipleConverterUriTask calls it on the Main dispatcher.
 */
package app.coroutine

import com.bravirel.imageconverter.activity.MainActivity

fun multipleConverterRefreshTask(activity: MainActivity) {
    MainActivity.startConversion(activity)
}
