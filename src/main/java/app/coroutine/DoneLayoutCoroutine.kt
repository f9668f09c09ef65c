/*
 * Runs on the main thread. Sets up the done screen's result grid and shows either the list or an
 * empty-state image, depending on how many paths there are.
 */
package app.coroutine

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.bravirel.imageconverter.activity.DoneActivity

class DoneLayoutCoroutine(private val activity: DoneActivity) {
    suspend fun run() {
        // The grid has three columns per row.
        activity.binding.recycler.layoutManager = GridLayoutManager(activity.applicationContext, 3)
        activity.adapter = activity.ResultAdapter()
        activity.binding.recycler.adapter = activity.adapter
        // With no paths the recycler keeps its layout space but is hidden. With paths, the empty
        // image is removed from layout entirely.
        if (activity.paths.size == 0) {
            activity.binding.recycler.visibility = View.INVISIBLE
            activity.binding.emptyImage.visibility = View.VISIBLE
        } else {
            activity.binding.recycler.visibility = View.VISIBLE
            activity.binding.emptyImage.visibility = View.GONE
        }
    }
}
