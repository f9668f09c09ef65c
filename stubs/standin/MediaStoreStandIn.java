// Stand-in for the device's media provider (android.provider.MediaStore, authority "media"), a
// part of the host that Robolectric lacks. It is a plain ContentProvider that keeps the image rows
// in memory and each row's bytes in a file under <cache dir>/media-standin/.
//
// What it serves (the calls the app makes):
//   insert  content://media/{external|external_primary}/images/media  with _display_name,
//           mime_type, relative_path (stored ending in "/", like the device) and optionally
//           owner_package_name (defaults to the app's own package) -> .../images/media/<id>
//   query   the same collection uri: projection (null = all columns), a selection of one
//           "column=?" equality (or none), sort "column [ASC|DESC]" (or none = by _id);
//           date_modified is in seconds and increases with every insert
//   openFile .../images/media/<id> for reading and writing the row's file (modes as
//           ParcelFileDescriptor.parseMode reads them: "w" does not truncate, "wt" does)
//   delete  .../images/media/<id>: removes the row and its file; a row owned by another package
//           throws RecoverableSecurityException, as the device does for an app
//   call    "create_delete_request" (what MediaStore.createDeleteRequest sends, uris in the
//           "clip_data" extra) -> Bundle with "result" = a PendingIntent of an ACTION_DELETE
//           intent whose ClipData holds the uris
// Volumes "external" and "external_primary" name the same rows.
//
// How a test registers it (Robolectric):
//   MediaStoreStandIn media = Robolectric.buildContentProvider(MediaStoreStandIn.class)
//           .create(MediaStore.AUTHORITY).get();
// or, with a ProviderInfo whose authority is "media", .create(providerInfo); or
//   ShadowContentResolver.registerProviderInternal("media", provider) for a provider already
//   attached to a context.
// On JDK 17, closing the streams and ParcelFileDescriptors it hands out needs the test JVM to run
// with --add-opens=java.base/java.io=ALL-UNNAMED (Robolectric's FileDescriptor interceptor).
package standin;

import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.app.RemoteAction;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaStoreStandIn extends ContentProvider {

    private static final String[] ALL_COLUMNS = {
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.RELATIVE_PATH,
            MediaStore.MediaColumns.OWNER_PACKAGE_NAME,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.MediaColumns.SIZE,
    };

    private static final Pattern EQUALITY = Pattern.compile("\\s*(\\w+)\\s*=\\s*\\?\\s*");
    private static final Pattern SORT = Pattern.compile("\\s*(\\w+)(?:\\s+(ASC|DESC))?\\s*",
            Pattern.CASE_INSENSITIVE);

    private static final class Row {
        long id;
        String displayName;
        String mimeType;
        String relativePath;
        String owner;
        long dateAdded;
        long dateModified;
        File file;

        Object get(String column) {
            switch (column) {
                case MediaStore.MediaColumns._ID: return id;
                case MediaStore.MediaColumns.DISPLAY_NAME: return displayName;
                case MediaStore.MediaColumns.MIME_TYPE: return mimeType;
                case MediaStore.MediaColumns.RELATIVE_PATH: return relativePath;
                case MediaStore.MediaColumns.OWNER_PACKAGE_NAME: return owner;
                case MediaStore.MediaColumns.DATE_ADDED: return dateAdded;
                case MediaStore.MediaColumns.DATE_MODIFIED: return dateModified;
                case MediaStore.MediaColumns.SIZE: return file.length();
                default: throw new IllegalArgumentException("no such column: " + column);
            }
        }
    }

    private final List<Row> rows = new ArrayList<>();
    private long nextId = 1;
    private long lastSeconds;

    @Override
    public boolean onCreate() {
        return true;
    }

    private File folder() {
        File dir = new File(getContext().getCacheDir(), "media-standin");
        dir.mkdirs();
        return dir;
    }

    /** True for content://media/{external|external_primary}/images/media[/id]. */
    private static boolean isImagesUri(Uri uri, boolean withId) {
        List<String> s = uri.getPathSegments();
        if (s.size() != (withId ? 4 : 3)) return false;
        String volume = s.get(0);
        return (MediaStore.VOLUME_EXTERNAL.equals(volume) || MediaStore.VOLUME_EXTERNAL_PRIMARY.equals(volume))
                && "images".equals(s.get(1)) && "media".equals(s.get(2));
    }

    private Row find(Uri uri) {
        if (!isImagesUri(uri, true)) return null;
        long id;
        try {
            id = ContentUris.parseId(uri);
        } catch (NumberFormatException e) {
            return null;
        }
        synchronized (rows) {
            for (Row row : rows) {
                if (row.id == id) return row;
            }
        }
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (!isImagesUri(uri, false)) {
            throw new IllegalArgumentException("unsupported uri for insert: " + uri);
        }
        if (values == null) values = new ContentValues();
        Row row = new Row();
        row.displayName = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        row.mimeType = values.getAsString(MediaStore.MediaColumns.MIME_TYPE);
        String path = values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
        if (path == null) path = "Pictures/";
        row.relativePath = path.endsWith("/") ? path : path + "/";
        String owner = values.getAsString(MediaStore.MediaColumns.OWNER_PACKAGE_NAME);
        row.owner = owner != null ? owner : getContext().getPackageName();
        synchronized (rows) {
            long now = System.currentTimeMillis() / 1000;
            lastSeconds = Math.max(now, lastSeconds + 1);
            row.id = nextId++;
            row.dateAdded = lastSeconds;
            row.dateModified = lastSeconds;
            row.file = new File(folder(), Long.toString(row.id));
            try {
                row.file.delete();
                if (!row.file.createNewFile()) return null;
            } catch (IOException e) {
                return null;
            }
            rows.add(row);
        }
        Uri result = ContentUris.withAppendedId(uri, row.id);
        getContext().getContentResolver().notifyChange(result, null);
        return result;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        List<Row> matched = new ArrayList<>();
        if (isImagesUri(uri, true)) {
            Row row = find(uri);
            if (row != null) matched.add(row);
        } else if (isImagesUri(uri, false)) {
            synchronized (rows) {
                matched.addAll(rows);
            }
        } else {
            throw new IllegalArgumentException("unsupported uri for query: " + uri);
        }

        if (selection != null && !selection.trim().isEmpty()) {
            Matcher m = EQUALITY.matcher(selection);
            if (!m.matches() || selectionArgs == null || selectionArgs.length != 1) {
                throw new IllegalArgumentException("only \"column=?\" with one argument is supported: " + selection);
            }
            String column = m.group(1);
            String wanted = selectionArgs[0];
            List<Row> kept = new ArrayList<>();
            for (Row row : matched) {
                Object value = row.get(column);
                if (value != null && String.valueOf(value).equals(wanted)) kept.add(row);
            }
            matched = kept;
        }

        String sortColumn = MediaStore.MediaColumns._ID;
        boolean descending = false;
        if (sortOrder != null && !sortOrder.trim().isEmpty()) {
            Matcher m = SORT.matcher(sortOrder);
            if (!m.matches()) throw new IllegalArgumentException("unsupported sort order: " + sortOrder);
            sortColumn = m.group(1);
            descending = m.group(2) != null && m.group(2).toUpperCase(Locale.ROOT).equals("DESC");
        }
        final String key = sortColumn;
        Comparator<Row> order = (a, b) -> compare(a.get(key), b.get(key));
        matched.sort(descending ? order.reversed() : order);

        String[] columns = projection != null ? projection : ALL_COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns, matched.size());
        for (Row row : matched) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) values[i] = row.get(columns[i]);
            cursor.addRow(values);
        }
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == null) return b == null ? 0 : -1;
        if (b == null) return 1;
        return ((Comparable) a).compareTo(b);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Row row = find(uri);
        if (row == null) throw new FileNotFoundException("no media row for " + uri);
        return ParcelFileDescriptor.open(row.file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (!isImagesUri(uri, true)) {
            throw new IllegalArgumentException("only single image uris can be deleted: " + uri);
        }
        Row row = find(uri);
        if (row == null) return 0;
        if (!getContext().getPackageName().equals(row.owner)) {
            ArrayList<Uri> one = new ArrayList<>();
            one.add(uri);
            PendingIntent request = deleteRequest(one);
            RemoteAction action = new RemoteAction(
                    Icon.createWithResource(getContext(), android.R.drawable.ic_menu_delete),
                    "Allow", "Allow the app to delete this item", request);
            throw new RecoverableSecurityException(
                    new SecurityException(getContext().getPackageName() + " has no access to " + uri),
                    "Allow the app to delete this item?", action);
        }
        synchronized (rows) {
            rows.remove(row);
        }
        row.file.delete();
        getContext().getContentResolver().notifyChange(uri, null);
        return 1;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if ("create_delete_request".equals(method)) {
            ArrayList<Uri> uris = new ArrayList<>();
            ClipData clip = extras == null ? null : extras.getParcelable("clip_data", ClipData.class);
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            }
            Bundle result = new Bundle();
            result.putParcelable(MediaStore.EXTRA_RESULT, deleteRequest(uris));
            return result;
        }
        return super.call(method, arg, extras);
    }

    /** What the device's confirmation screen would be: an ACTION_DELETE of the uris. */
    private PendingIntent deleteRequest(ArrayList<Uri> uris) {
        Intent intent = new Intent(Intent.ACTION_DELETE);
        if (!uris.isEmpty()) {
            ClipData clip = ClipData.newRawUri(null, uris.get(0));
            for (int i = 1; i < uris.size(); i++) clip.addItem(new ClipData.Item(uris.get(i)));
            intent.setClipData(clip);
            intent.setData(uris.get(0));
        }
        return PendingIntent.getActivity(getContext(), uris.hashCode(), intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public String getType(Uri uri) {
        Row row = find(uri);
        if (row != null) return row.mimeType;
        return isImagesUri(uri, false) ? "vnd.android.cursor.dir/image" : null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("update is not served by the media stand-in");
    }
}
