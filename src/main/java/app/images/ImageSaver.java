/*
 * Copies picked images into a folder the user chose through the storage framework, and deletes one
 * image by display name from the MediaStore folder Pictures/Image Converter SD. saveToDirectory
 * resolves the target folder once, creates one document per source URI, and hands each pair to
 * copyContent, which streams the bytes. deleteByName runs on its own: it queries MediaStore with
 * the static path and projection constants, finds the first row whose name matches, and then
 * deletes it through the content resolver. Both methods use the context given to the constructor.
 */
package app.images;

import android.app.RecoverableSecurityException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import kotlin.io.ByteStreamsKt;
import kotlin.io.ConstantsKt;

/**
 * Copies images into a user-chosen document tree and deletes images from the app's Pictures folder.
 */
public final class ImageSaver {

    /**
     * This File is relative, not absolute: its path is just "Pictures/Image Converter SD".
     */
    public static final File outputDir = new File(Environment.DIRECTORY_PICTURES, "Image Converter SD");

    /**
     * The selection compares RELATIVE_PATH for equality, so this single argument must match the
     * stored value exactly, including the trailing separator, e.g. "Pictures/Image Converter SD/".
     */
    public static final String[] relativePathArgs = {Environment.DIRECTORY_PICTURES + File.separator + "Image Converter SD" + File.separator};

    public static final Uri externalImagesUri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);

    public static final String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.OWNER_PACKAGE_NAME};

    public final Context context;

    public ImageSaver(Context context) {
        this.context = context;
    }

    /**
     * shareList holds the source URIs and dataList the matching names at the same index; a shorter
     * dataList throws inside the loop, the outer catch reports it, and the method returns false.
     * Documents that cannot be created are skipped and still count as success, so true means only
     * that no exception escaped. Only read permission on the tree is persisted.
     */
    public final boolean saveToDirectory(Uri uriDirectory, ArrayList<Uri> shareList, ArrayList<String> dataList, boolean namesArePaths) {
        try {
            context.getContentResolver().takePersistableUriPermission(uriDirectory, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String treeDocumentId = DocumentsContract.getTreeDocumentId(uriDirectory);
            // When the URI also names a document inside the tree, its own document ID replaces the
            // tree root's ID, so files go into that subfolder and not into the tree root.
            if (DocumentsContract.isDocumentUri(context, uriDirectory)) {
                treeDocumentId = DocumentsContract.getDocumentId(uriDirectory);
            }
            // Every new file is created as a child of this one parent document.
            Uri dest = DocumentsContract.buildDocumentUriUsingTree(uriDirectory, treeDocumentId);
            int pos = 0;
            int size = shareList.size();
            while (pos < size) {
                int index = pos++;
                String displayName = dataList.get(index);

                // Path entries are whole paths, so only the last segment becomes the name, e.g.
                // "/storage/x/IMG_1.jpg" gives "IMG_1.jpg".
                if (namesArePaths) {
                    String lastPathSegment = Uri.parse(displayName).getLastPathSegment();
                    if (lastPathSegment == null) {
                        // A placeholder name keeps the document creatable when the entry has no
                        // path segment.
                        lastPathSegment = "example_fileName";
                    }
                    displayName = lastPathSegment;
                }

                // a document that cannot be created is skipped
                Uri createdFile = null;
                try {
                    createdFile = DocumentsContract.createDocument(context.getContentResolver(), dest, "image/*", displayName);
                } catch (Exception ignored) {
                }
                if (createdFile != null) {
                    // copyContent catches only IOException, so a failure such as a
                    // SecurityException on the source ends the whole loop through the outer catch.
                    copyContent(createdFile, shareList.get(index));
                }
            }
            return true;
        } catch (Exception exception) {
            // report the failure to Crashlytics
            FirebaseCrashlytics.getInstance().recordException(exception);
            return false;
        }
    }

    /**
     * Opens the destination for writing, then the source for reading, and copies with Kotlin's
     * copyTo using its default 8 KB buffer. Try-with-resources closes the output stream, input
     * stream and descriptor in reverse order of opening. If either side cannot be opened, it
     * returns without writing and without reporting.
     */
    public final void copyContent(Uri destUri, Uri srcUri) {
        try (ParcelFileDescriptor destDescriptor = context.getContentResolver()
                .openFileDescriptor(destUri, "w")) {

            if (destDescriptor == null) {
                return; // we couldn't open the destination
            }

            try (InputStream in = context.getContentResolver().openInputStream(srcUri)) {

                if (in == null) return; // we couldn't open the input

                try (FileOutputStream out = new FileOutputStream(destDescriptor.getFileDescriptor())) {
                    ByteStreamsKt.copyTo(in, out, ConstantsKt.DEFAULT_BUFFER_SIZE);
                }
            }

        } catch (IOException exception) {
            exception.printStackTrace();

            // report the failure to Crashlytics
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }

    /**
     * A null name does nothing. Rows are sorted by DATE_MODIFIED ascending, so when names repeat,
     * the oldest matching image is the one deleted. At most one row is removed per call.
     */
    public final void deleteByName(String name) {
        if(name != null) {
            Cursor cursor = null;
            Uri uri = null;
            try {
                cursor = this
                        .context
                        .getContentResolver()
                        .query(
                                externalImagesUri,
                                projection,
                                MediaStore.Images.Media.RELATIVE_PATH + "=?",
                                relativePathArgs,
                                MediaStore.Images.Media.DATE_MODIFIED + " ASC"
                        );

                if (cursor != null) {
                    if (cursor.getCount() == 0) {
                        if (cursor != null) {
                            cursor.close();
                        }
                        // An empty folder means there is nothing to match, so the cursor is closed
                        // and the method returns.
                        return;
                    }

                    while(cursor.moveToNext()) {
                        int nameIndex = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
                        // A missing column makes every row unreadable, so the scan stops without
                        // deleting anything.
                        if (nameIndex < 0) {
                            if (cursor != null) {
                                cursor.close();
                            }
                            return;
                        }

                        String imageName = cursor.getString(nameIndex);
                        if (name.equals(imageName)) {
                            int indexId = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                            if (indexId < 0) {
                                if (cursor != null) {
                                    cursor.close();
                                }
                                return;
                            }

                            long id = cursor.getLong(indexId);
                            uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                            break;
                        }
                    }

                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                if (cursor != null) {
                    cursor.close();
                }
                // Clearing the URI after any query failure makes sure no delete runs on a partly
                // read result.
                uri = null;
            }

            if (uri != null) {
                try {
                    // A RecoverableSecurityException is swallowed, so when deletion needs the
                    // user's consent, the row stays and the call returns normally.
                    this.context.getContentResolver().delete(uri, null, null);
                } catch (RecoverableSecurityException e) {

                }
            }
        }
    }

}
