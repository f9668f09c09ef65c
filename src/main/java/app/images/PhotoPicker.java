/*
 * Collects the image-input paths for one activity: a system pick-images intent, options for the
 * in-app picker, a dialog showing where a file was saved, and camera capture. The constructor
 * casts the context to AppCompatActivity and registers a permission launcher. requestCameraCapture
 * stores the caller's capture launcher, then either starts the camera straight away or launches
 * that permission request. startCameraIntent creates a temp file through the second ShareHelper,
 * records its path in the static Coroutines.filePath, and passes the file as the capture output.
 * It launches only if a capture launcher is already stored, so requestCameraCapture must run
 * first.
 */
package app.images;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.content.ContextCompat;

import app.coroutine.ActivityResultHandler;
import app.coroutine.DismissDialogClickListener;
import app.util.Coroutines;

import com.bravirel.imageconverter.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.share.ShareHelper;

import java.io.File;

import picker.ImagePickerConfig;

/**
 * Builds the intents for picking images and camera capture, the image picker's options, and the
 * saved-location dialog for one activity.
 */
public final class PhotoPicker {

    public final ShareHelper toastHelper;
    public final ShareHelper tempFiles;

    public AppCompatActivity activity;

    public Context context;
    public ActivityResultLauncher<Intent> captureLauncher;
    public ActivityResultLauncher<String> permissionLauncher;


    public PhotoPicker(Context context) {

        this.context = context;
        toastHelper = new ShareHelper(context, 1);
        tempFiles = new ShareHelper(this.context, 2);
        // A context that is not an AppCompatActivity throws ClassCastException here. Because
        // registerForActivityResult must be called before the activity reaches STARTED, this
        // object has to be built while the activity is being created.
        activity = (AppCompatActivity) this.context;
        permissionLauncher = activity == null ? null : activity.registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                new ActivityResultHandler(this, 2));
    }

    /**
     * Prefers ACTION_GET_CONTENT with multi-select; if no app can handle it, returns an
     * ACTION_OPEN_DOCUMENT intent with the same type, flags and multi-select extra.
     */
    public final Intent createPickImagesIntent() {
        Intent pickIntent = new Intent();
        pickIntent.setType("image/*");
        pickIntent.setAction(Intent.ACTION_GET_CONTENT);
        pickIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        pickIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
        Intent.createChooser(pickIntent, context.getResources().getString(R.string.pick_images));
        if (pickIntent.resolveActivity(context.getPackageManager()) != null) {
            return pickIntent;
        } else {
            Intent fallback = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            fallback.setType("image/*");
            fallback.addCategory(Intent.CATEGORY_OPENABLE);
            fallback.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            fallback.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            return fallback;
        }
    }

    public final ImagePickerConfig createPickerOptions() {
        ImagePickerConfig options = new ImagePickerConfig();
        // These assignments override the defaults the constructor above leaves.
        options.theme = R.style.AppTheme_NoActionBar;
        options.mode = 2;
        // Images are browsed by folder, and the picker shows no camera tile.
        options.folderMode = true;
        options.showCamera = false;
        options.folderTitle = context.getResources().getString(R.string.select_images);
        options.imageTitle = context.getResources().getString(R.string.tap_to_select);
        options.doneButtonText = context.getResources().getString(R.string.crop_image_menu_crop);
        options.includeVideo = false;
        return options;
    }

    /**
     * A null file gives a dialog with a title and no message. The dialog can be dismissed with
     * back or an outside tap, as well as with the OK button.
     */
    public final void showSavedLocation(File file) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this.context);
        String text = alertBuilder.getContext().getResources().getString(R.string.saved_location);
        alertBuilder.setTitle(text);
        String message = file == null ? null : file.getAbsolutePath();
        alertBuilder.setMessage(message);
        alertBuilder.setCancelable(true);
        text = alertBuilder.getContext().getResources().getString(R.string.ok);
        DismissDialogClickListener clickListener = DismissDialogClickListener.noOpInstance;
        alertBuilder.setPositiveButton(text, clickListener);
        alertBuilder.create().show();
    }

    /**
     * If CAMERA is already granted, capture starts at once. Otherwise the request goes through
     * permissionLauncher, and when that launcher is null, nothing happens at all.
     */
    public final void requestCameraCapture(ActivityResultLauncher<Intent> launcher) {
        captureLauncher = launcher;
        AppCompatActivity currentActivity = activity;
        // activity is set in the constructor; the fallback repeats the same cast on the context.
        AppCompatActivity cameraContext = currentActivity == null ? (AppCompatActivity) this.context : currentActivity;
        String permission = "android.permission.CAMERA";
        boolean allGranted = ContextCompat.checkSelfPermission(cameraContext, permission) == PackageManager.PERMISSION_GRANTED;
        String request = allGranted ? null : permission;
        if (request == null) {
            startCameraIntent();
        } else if (permissionLauncher != null) {
            permissionLauncher.launch(request, null);
        }
    }

    /**
     * With no camera app available, only a toast is shown and no file is created.
     */
    public final void startCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(this.context.getPackageManager())  != null) {
            try {
                File photoFile = tempFiles.createTempPath();
                // The path lives in a static field, so it outlives this object, and each capture
                // overwrites the previous one.
                Coroutines.filePath = photoFile.getAbsolutePath();
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri uri;
                Context ctx = this.context;
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    uri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".provider", photoFile);
                } else {
                    uri = Uri.fromFile(photoFile);
                }
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                ActivityResultLauncher<Intent> launcher = captureLauncher;
                // With no stored launcher, the temp file has already been created, but no capture
                // starts.
                if (launcher != null) launcher.launch(cameraIntent, null);
            } catch (Exception exception) {

                // report the failure to Crashlytics
                FirebaseCrashlytics.getInstance().recordException(exception);
            }
        } else {
            toastHelper.showMessage(this.context.getResources().getString(R.string.no_camera_found));
        }

    }

}
