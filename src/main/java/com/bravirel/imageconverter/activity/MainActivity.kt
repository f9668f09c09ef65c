/*
 * Runs the app's main screen: it builds the view binding by hand, wires four clickable areas and a
 * menu, registers activity-result launchers, checks storage permissions and takes in images shared
 * from other apps. Permission state lives in two flags that getMissingPermissions refreshes, so
 * that call must come before the flags are read. Images picked through imageLoader are handed to
 * MainImageSelectionJob in lifecycleScope. startConversion then sends whatever selectedUris holds
 * to ConverterActivity, or only hides the progress view when it is empty.
 */
package com.bravirel.imageconverter.activity

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.bravirel.imageconverter.R
import com.bravirel.imageconverter.databinding.ActivityMainBinding
import app.images.PhotoPicker
import kotlinx.coroutines.launch
import app.images.IntentData
import picker.registerImageLoader
import app.coroutine.ActivityResultHandler2
import app.coroutine.BaseActivity
import app.coroutine.handleSendImage
import app.coroutine.handleSendMultipleImages
import app.coroutine.MainClickListener
import app.coroutine.ClearSelectionCoroutine
import app.share.ShareHelper
import com.bravirel.imageconverter.databinding.ProgressLayoutBinding

class MainActivity : BaseActivity() {

    /**
     * Assigned in onCreate before initView or any launcher runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityMainBinding
    /**
     * Nullable while the other two launchers are lateinit, though all three are registered
     * together in onCreate.
     */
    var cameraLauncher: ActivityResultLauncher<Intent>? = null
    lateinit var filesLauncher: ActivityResultLauncher<Intent>
    lateinit var permissionsLauncher: ActivityResultLauncher<Array<String>>
    /**
     * Set only as a side effect of getMissingPermissions, so it holds the result of the most
     * recent check.
     */
    @JvmField
    var readStoragePermitted: Boolean = false
    @JvmField
    var writeStoragePermitted: Boolean = false
    @JvmField
    val linkOpener = ShareHelper(this, 1)
    @JvmField
    val tempFiles = ShareHelper(this, 2)
    val fileSelector = PhotoPicker(this)
    /**
     * Read by startConversion, which forwards its current contents to ConverterActivity.
     */
    @JvmField
    val selectedUris = ArrayList<Uri>()
    /**
     * Registered as a property initializer, so it exists before onCreate runs.
     */
    val imageLoader = registerImageLoader {
        try {
            // An empty result does nothing, so the progress view is not shown.
            if (it.isNotEmpty()) {
                showProgress(binding.layoutProgress.progress)
                // The try block only covers starting the coroutine; an exception thrown inside
                // MainImageSelectionJob is not caught here.
                lifecycleScope.launch { MainImageSelectionJob(this@MainActivity, it).run() }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_main, null, false)
        // Binding fails on the first view of the layout that cannot be found
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val progressView = ViewBindings.findChildViewById<View>(view, R.id.layout_progress)
            ?: throw missingView(R.id.layout_progress)
        // Throws ClassCastException if the included progress layout's root is not a
        // ConstraintLayout.
        val progressLayout = progressView as ConstraintLayout
        // The same view is passed twice because the included layout's root is also used as its
        // progress view.
        val layoutProgress = ProgressLayoutBinding(progressLayout, progressLayout)
        val pick = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.pick)
            ?: throw missingView(R.id.pick)
        val pickImage = ViewBindings.findChildViewById<ImageView>(view, R.id.pick_image)
            ?: throw missingView(R.id.pick_image)
        val pickText = ViewBindings.findChildViewById<TextView>(view, R.id.pick_text)
            ?: throw missingView(R.id.pick_text)
        val rate = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.rate)
            ?: throw missingView(R.id.rate)
        val rateImg = ViewBindings.findChildViewById<ImageView>(view, R.id.rate_img)
            ?: throw missingView(R.id.rate_img)
        val rateText = ViewBindings.findChildViewById<TextView>(view, R.id.rate_text)
            ?: throw missingView(R.id.rate_text)
        val result = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.result)
            ?: throw missingView(R.id.result)
        val resultImg = ViewBindings.findChildViewById<ImageView>(view, R.id.result_img)
            ?: throw missingView(R.id.result_img)
        val resultText = ViewBindings.findChildViewById<TextView>(view, R.id.result_text)
            ?: throw missingView(R.id.result_text)
        val scrollView = ViewBindings.findChildViewById<ScrollView>(view, R.id.scrollView)
            ?: throw missingView(R.id.scrollView)
        val share = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.share)
            ?: throw missingView(R.id.share)
        val shareImg = ViewBindings.findChildViewById<ImageView>(view, R.id.share_img)
            ?: throw missingView(R.id.share_img)
        val shareText = ViewBindings.findChildViewById<TextView>(view, R.id.share_text)
            ?: throw missingView(R.id.share_text)
        // The inflated root must be a ConstraintLayout; the binding and setContentView both use
        // this cast value.
        val rootLayout = view as ConstraintLayout
        binding = ActivityMainBinding(
            rootLayout, layoutProgress, pick, pickImage, pickText,
            rate, rateImg, rateText, result, resultImg, resultText,
            scrollView, share, shareImg, shareText
        )
        // Called after the binding is built so the views it holds are the ones on screen.
        setContentView(rootLayout)
        // Must follow the binding assignment, because initView reads binding.
        initView()
        // Each launcher gets its own ActivityResultHandler2 built with this activity and a
        // distinct number.
        cameraLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler2(this, 0))
        permissionsLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), ActivityResultHandler2(this, 1))
        filesLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler2(this, 2))
        // Called before the flag test below so that both flags hold current values.
        val perms = getMissingPermissions()
        // Shared images are handled only if both permissions were already held when the activity
        // was created; otherwise the incoming intent is not handled in this call.
        if (readStoragePermitted && writeStoragePermitted) {
            if (intent?.action == Intent.ACTION_SEND) {
                if (intent.type?.startsWith("image/") == true) {
                    lifecycleScope.launch { handleSendImage(
                        intent, this@MainActivity
                    ) }
                }
            } else if (intent?.action == Intent.ACTION_SEND_MULTIPLE) {
                if (intent.type?.startsWith("image/") == true) {
                    lifecycleScope.launch { handleSendMultipleImages(
                        intent, this@MainActivity
                    ) }
                }
            }
        }
        // Asks only for permissions that are still missing; a null result means nothing needs to
        // be requested.
        if (perms != null) {
            permissionsLauncher.launch(perms)
        }
    }

    /**
     * Each area gets a MainClickListener with a different number: pick 0, result 1, share 2, rate
     * 3.
     */
    private fun initView() {
        binding.pick.setOnClickListener(MainClickListener(this, 0))
        binding.result.setOnClickListener(MainClickListener(this, 1))
        binding.share.setOnClickListener(MainClickListener(this, 2))
        binding.rate.setOnClickListener(MainClickListener(this, 3))
    }

    /**
     * Returns the denied permissions, write before read, or null when none are denied.
     */
    fun getMissingPermissions(): Array<String>? {
        readStoragePermitted = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
        // On SDK versions above Q, write counts as granted. On API 30 with nothing granted, the
        // result is [READ]; on API 29 it is [WRITE, READ].
        writeStoragePermitted = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT > Build.VERSION_CODES.Q
        val list = ArrayList<String>()
        if (!writeStoragePermitted)
            list.add(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        if (!readStoragePermitted)
            list.add(
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        return if (list.isNotEmpty()) {
            list.toTypedArray()
        } else null
    }

    /**
     * Runs at once: lifecycleScope is already cancelled when onDestroy is called.
     */
    override fun onDestroy() {
        // Invoked directly instead of being launched, before super.onDestroy.
        ClearSelectionCoroutine(this)()
        super.onDestroy()
    }

    /**
     * Both branches start their activity through linkOpener's context. The method always returns
     * the superclass result, even for the items it handles.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_report -> {
                val helper = linkOpener
                val intent = Intent(Intent.ACTION_SEND)
                // The message/rfc822 type limits the match to apps that handle email.
                intent.type = "message/rfc822"
                intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("samplestudio@mail.example"))
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.report_bugs))
                try {
                    // resolveActivity returning null means no app can take the intent, so a toast
                    // is shown instead of starting it.
                    if (intent.resolveActivity(helper.context.packageManager) != null) {
                        helper.context.startActivity(intent)
                    } else {
                        Toast.makeText(helper.context, "something went wrong..samplestudio@mail.example", Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
            R.id.menu_more -> {
                val helper = linkOpener
                try {
                    helper.context.startActivity(Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/search?q=samplestudio&c=apps&hl=en_IN&gl=US")))
                } catch (e: ActivityNotFoundException) {
                    // The system's chooser always opens, and says so when no app can take the link.
                    helper.context.startActivity(Intent.createChooser(Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/search?q=samplestudio&c=apps&hl=en_IN&gl=US")), null))
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        // Returning true makes the inflated menu visible.
        return true
    }


    companion object {
        @JvmStatic
        fun startConversion(activity: MainActivity) {
            // With no selection, the progress view is only hidden and no screen is opened.
            if (activity.selectedUris.isEmpty()) {
                activity.hideProgress(activity.binding.layoutProgress.progress)
            } else {
                val intent = Intent(activity.applicationContext, ConverterActivity::class.java)
                // IntentData wraps the whole list under the key "data" for ConverterActivity to
                // read.
                intent.putExtra("data", IntentData(activity.selectedUris))
                // Progress is hidden before the new screen starts, so it is not left showing when
                // the user comes back.
                activity.hideProgress(activity.binding.layoutProgress.progress)
                activity.startActivity(intent)

            }
        }
    }
}
