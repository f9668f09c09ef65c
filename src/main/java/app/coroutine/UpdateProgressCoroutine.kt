/*
 * Hides the progress indicator, tells the adapter that its whole data set changed, then refreshes
 * the view state.
 */
package app.coroutine

import com.bravirel.imageconverter.activity.ConverterActivity

fun updateProgress(activity: ConverterActivity) {

    activity.hideProgress(activity.binding.layoutProgress.progress)

    activity.adapter?.notifyDataSetChanged()

    ConverterActivity.updateViewState(activity)

}
