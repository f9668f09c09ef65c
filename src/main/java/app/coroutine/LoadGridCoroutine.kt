/*
 * Builds a three-column grid over the activity's items, attaches a new adapter, then updates the
 * activity's view state.
 */
package app.coroutine

import androidx.recyclerview.widget.GridLayoutManager
import com.bravirel.imageconverter.activity.ConverterActivity

fun loadGrid(activity: ConverterActivity) {

    activity.binding.recyclerView.layoutManager = GridLayoutManager(activity.applicationContext, 3)

    activity.adapter = activity.ConverterAdapter(activity.items)

    activity.binding.recyclerView.adapter = activity.adapter

    ConverterActivity.updateViewState(activity)

}
