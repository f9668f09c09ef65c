/*
 * Shows converted images in a list where the user picks some and then deletes, shares or saves
 * them from the options menu. The selection is kept in two parallel lists, selectedNames and
 * selectedUris, filled in the same order. The menu actions, the adapter's binds and
 * clearSelectionOrFinish all read and change these lists on the main thread. Deletion calls the
 * content resolver on the IO dispatcher, then updates items and the selection on the main thread.
 * Images refused with a SecurityException are passed to a system delete request through
 * permissionLauncher.
 */
package com.bravirel.imageconverter.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.bravirel.imageconverter.R
import app.coroutine.BaseActivity
import app.coroutine.ResultItemSelectListener
import app.coroutine.ResultItemShareListener
import app.coroutine.ResultRResultCallback
import app.coroutine.resultLoadUi
import com.bravirel.imageconverter.databinding.ResultBinding
import com.bravirel.imageconverter.databinding.ResultItemBinding
import app.share.ShareHelper
import app.images.ImageSaver
import app.images.PhotoPicker
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.images.ImageItem

class ResultRActivity : BaseActivity() {
    lateinit var binding: ResultBinding
    var adapter: ImageAdapter? = null
    /**
     * Holds the names of the selected images, index-paired with selectedUris. A non-empty list is
     * what makes back and up clear the selection instead of finishing.
     */
    @JvmField
    val selectedNames = ArrayList<String>()
    @JvmField
    val selectedUris = ArrayList<Uri>()
    @JvmField
    var items = ArrayList<ImageItem>()
    @JvmField
    val selectionHelper = ShareHelper(this, 1)
    val photoPicker = PhotoPicker(this)
    val imageSaver = ImageSaver(this)
    lateinit var permissionLauncher: ActivityResultLauncher<IntentSenderRequest>
    lateinit var saveToStorageLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding = ResultBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val progress = binding.layoutProgress.progress
        setAlpha(progress)
        progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            // The MediaStore query runs on the IO dispatcher; the adapter is built only after the
            // list arrives, so it never binds a stale empty list.
            resultLoadUi(this@ResultRActivity)
        }
        // Both launchers are registered in onCreate because the Activity Result API requires
        // registration before the activity is started. Each result goes to ResultRResultCallback,
        // which tells them apart by 0 for the delete request and 1 for the save intent.
        permissionLauncher = registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult(),
            ResultRResultCallback(this, 0)
        )
        saveToStorageLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ResultRResultCallback(this, 1)
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.selectAll -> {
                // With no items, select-all does nothing and shows no overlay.
                if (items.size != 0) {
                    val progress = binding.layoutProgress.progress
                    setAlpha(progress)
                    progress.visibility = View.VISIBLE
                    lifecycleScope.launch {
                        // The selection is changed on the main thread, where taps and binds read it.
                        withContext(Dispatchers.Main) {
                            // Clearing first and then refilling from items keeps names and uris at
                            // the same indices. For example, items A, B, C give names [A, B, C]
                            // and uris [uA, uB, uC], whatever was picked before.
                            selectedNames.clear()
                            selectedUris.clear()
                            items.forEach {
                                selectedUris += it.uri
                                selectedNames += it.name
                            }
                            withContext(Dispatchers.Main) {
                                binding.layoutProgress.progress.visibility = View.GONE
                                adapter?.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
            R.id.delete -> {
                // Emptiness is checked on the names list, which relies on it staying paired with
                // the uris.
                if (selectedNames.size != 0) {
                    try {
                        val progress = binding.layoutProgress.progress
                        setAlpha(progress)
                        progress.visibility = View.VISIBLE
                        // The uris are taken on the main thread, where taps and select-all change
                        // the selection.
                        val deleting = ArrayList(selectedUris)
                        lifecycleScope.launch {
                            withContext(Dispatchers.IO) {
                                var successfulDeletions = emptyList<Uri>()
                                val failedDeletions = mutableListOf<Uri>()
                                // Each uri is tried on its own, so one refused image does not stop
                                // the rest. Only a SecurityException records the uri as failed.
                                deleting.forEach { uri ->
                                    try {
                                        contentResolver.delete(uri, null, null)
                                        successfulDeletions += uri
                                    } catch (error: SecurityException) {
                                        failedDeletions += uri
                                    }
                                }
                                // The adapter's list and the selection change on the main thread,
                                // and the adapter is told of it.
                                withContext(Dispatchers.Main) {
                                    // For each deleted uri, only the first item with that uri is
                                    // removed, and the loop breaks right after the removal.
                                    successfulDeletions.forEach { uri ->
                                        for (image in items) {
                                            if (image.uri == uri) {
                                                items.remove(image)
                                                // With failed uris left selected, their names stay
                                                // paired with them.
                                                if (failedDeletions.isNotEmpty()) selectedNames.remove(image.name)
                                                break
                                            }
                                        }
                                    }
                                    // After this step, selectedUris holds only the uris that
                                    // failed.
                                    selectedUris.removeAll(successfulDeletions)
                                    adapter?.notifyDataSetChanged()
                                }
                                // When every deletion succeeded, selectedNames still holds all the
                                // names, since none were removed above. So clearSelectionOrFinish
                                // clears the selection and does not finish. For example, three
                                // deleted images leave three names, which are cleared, and the
                                // screen stays open on the shortened list.
                                if (failedDeletions.isNotEmpty()) {
                                    requestDeletePermission(ArrayList(failedDeletions))
                                } else {
                                    withContext(Dispatchers.Main) {
                                        clearSelectionOrFinish()
                                        updateViewState()
                                        selectionHelper.showMessage(resources.getString(R.string.delete_successfully))
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                } else selectionHelper.showMessage(resources.getString(R.string.no_image_selected))
            }
            R.id.share -> {
                // The current uri list is handed to selectionHelper for sharing.
                if (selectedUris.size != 0) selectionHelper.shareImages(selectedUris)
                else selectionHelper.showMessage(resources.getString(R.string.no_image_selected))
            }
            R.id.save_to_folder -> {
                if (selectedNames.size != 0) {
                    // The save intent comes from selectionHelper. It is launched with no options,
                    // and its result arrives in the callback registered with 1.
                    saveToStorageLauncher.launch(selectionHelper.createSaveIntent(), null)
                } else selectionHelper.showMessage(resources.getString(R.string.no_image_selected))
            }
            // Opens the saved-images folder, which sits under BaseActivity.imageRoot.
            R.id.saved -> photoPicker.showSavedLocation(File(BaseActivity.imageRoot, "Image Converter SD"))
            android.R.id.home -> clearSelectionOrFinish()
        }
        // Every item, home included, is also passed to super.
        return super.onOptionsItemSelected(item)
    }

    // Images the app may not delete itself need the user's confirmation
    private suspend fun requestDeletePermission(uris: ArrayList<Uri>) = withContext(Dispatchers.IO) {
        // createDeleteRequest exists only from API 30. Below that, nothing is launched, the
        // failed uris simply stay selected, and the progress overlay is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From API 30, one system confirmation covers all the failed uris. On this branch the
            // progress overlay is left visible here, and the user's answer arrives through
            // permissionLauncher's callback.
            val deleteRequest = MediaStore.createDeleteRequest(contentResolver, uris)
            permissionLauncher.launch(IntentSenderRequest.Builder(deleteRequest.intentSender).build())
        } else withContext(Dispatchers.Main) { updateViewState() }
    }

    /**
     * Super is not called. A press with a selection clears it, and a press with none finishes the
     * activity.
     */
    override fun onBackPressed() {
        clearSelectionOrFinish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_result, menu)
        // Returning true makes the inflated menu shown.
        return true
    }

    /**
     * The item count is read from the activity's items, while binds read data by position.
     */
    inner class ImageAdapter(@JvmField val data: ArrayList<ImageItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        inner class ImageViewHolder(@JvmField val custom: ResultItemBinding) :
            RecyclerView.ViewHolder(custom.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder =
            ImageViewHolder(ResultItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            val holder = viewHolder as ImageViewHolder
            loadImage(applicationContext, holder.custom.holderImageView, data[position].uri)
            holder.custom.pathTitle.text = data[position].name
            /**
             * New listeners are made at each bind with the bound position, because a recycled
             * holder can show a different item.
             */
            holder.custom.selectCheckBox.setOnClickListener(ResultItemSelectListener(this@ResultRActivity, this, position, holder, 1))
            /**
             * The shared selection lists are handed to selectionHelper together with this item's
             * name and uri.
             */
            selectionHelper.select(data[position].name, holder.custom.selectCheckBox, true, data[position].uri, selectedNames, selectedUris)
            holder.custom.holderImageView.setOnClickListener(ResultItemShareListener(this@ResultRActivity, this, position, 1))
        }

        override fun getItemCount(): Int = items.size
    }

    /**
     * This is used by back, up and the end of a full deletion. The notify call redraws every bound
     * row after the selection is emptied.
     */
    fun clearSelectionOrFinish() {
        if (selectedNames.size != 0) {
            selectedNames.clear()
            selectedUris.clear()
            adapter?.notifyDataSetChanged()
        } else finish()
    }

    /**
     * Switches between the list and the empty image based on whether any items remain, and always
     * hides the progress overlay.
     */
    fun updateViewState() {
        if (items.size != 0) {
            binding.recyclerView.visibility = View.VISIBLE
            binding.emptyImageView.visibility = View.GONE
        } else {
            // INVISIBLE keeps the list's layout space while the empty image is shown.
            binding.recyclerView.visibility = View.INVISIBLE
            binding.emptyImageView.visibility = View.VISIBLE
        }
        hideProgress(binding.layoutProgress.progress)
    }
}
