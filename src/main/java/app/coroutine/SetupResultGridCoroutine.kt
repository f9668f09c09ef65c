/*
 * Shows the result activity's items in a three-column grid with a new adapter, then lets the
 * activity update its view state.
 */
package app.coroutine

import androidx.recyclerview.widget.GridLayoutManager
import com.bravirel.imageconverter.activity.ResultRActivity

fun setupResultGrid(
    activity: ResultRActivity
) {

    activity.binding.recyclerView.layoutManager = GridLayoutManager(activity.applicationContext, 3)

    activity.adapter = activity.ImageAdapter(activity.items)

    activity.binding.recyclerView.adapter = activity.adapter

    activity.updateViewState()

}
