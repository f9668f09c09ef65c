package app.coroutine

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bravirel.imageconverter.activity.ResultRActivity

/**
 * Main thread only. It replaces the adapter with one over the items the query just filled.
 */
fun setupResultGrid(
    activity: ResultRActivity
) {

    (activity.binding.recyclerView as RecyclerView).layoutManager = GridLayoutManager(activity.applicationContext, 3)

    activity.adapter = activity.ImageAdapter(activity.items)

    (activity.binding.recyclerView as RecyclerView).adapter = activity.adapter

    activity.updateViewState()

}
