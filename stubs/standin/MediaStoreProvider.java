// Stand-in for Android's media provider (authority "media"), which Robolectric lacks: keeps the
// Video and Images collections in SQLite. An insert takes DISPLAY_NAME and RELATIVE_PATH (kept
// with a closing "/") and MIME_TYPE, and gets DATA, the file <external storage>/RELATIVE_PATH/DISPLAY_NAME, TITLE (the
// name less its extension) and BUCKET_DISPLAY_NAME (the folder's name); openFile opens that file
// (created on a write), delete drops the row and the file, query honours selection and sort order.
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore.MediaColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
    /** The last provider's rows, closed when the next one starts: no one shuts a provider down. */
    private static SQLiteDatabase last;
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        if (last != null) last.close();
        db = last = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, collection TEXT, _display_name TEXT,"
                + " relative_path TEXT, mime_type TEXT, _data TEXT, title TEXT, bucket_display_name TEXT)");
        return true;
    }

    /** content://media/external/<collection>/media[/<id>]: that collection (or row), within selection. */
    private static String where(Uri uri, String selection) {
        String where = uri.getPathSegments().size() > 3 ? "collection = ? AND _id = ?" : "collection = ?";
        return selection == null ? where : where + " AND (" + selection + ")";
    }

    private static String[] args(Uri uri, String[] args) {
        List<String> all = new ArrayList<>(uri.getPathSegments().subList(1, 2));
        if (uri.getPathSegments().size() > 3) all.add(uri.getLastPathSegment());
        if (args != null) all.addAll(Arrays.asList(args));
        return all.toArray(new String[0]);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String name = values.getAsString(MediaColumns.DISPLAY_NAME);
        String folder = values.getAsString(MediaColumns.RELATIVE_PATH).replaceAll("/+$", "");
        ContentValues row = new ContentValues(values);
        row.put("collection", uri.getPathSegments().get(1));
        row.put(MediaColumns.RELATIVE_PATH, folder + "/");
        row.put(MediaColumns.DATA, new File(new File(Environment.getExternalStorageDirectory(), folder), name).getPath());
        row.put(MediaColumns.TITLE, name.replaceAll("\\.[^.]*$", ""));
        row.put(MediaColumns.BUCKET_DISPLAY_NAME, new File(folder).getName());
        return ContentUris.withAppendedId(uri, db.insert("files", null, row));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query("files", projection, where(uri, selection), args(uri, args), null, null, sortOrder);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor c = query(uri, new String[] {MediaColumns.DATA}, null, null, null)) {
            if (!c.moveToFirst()) throw new FileNotFoundException(uri.toString());
            File file = new File(c.getString(0));
            file.getParentFile().mkdirs();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        try (Cursor c = query(uri, new String[] {MediaColumns.DATA}, selection, args, null)) {
            while (c.moveToNext()) new File(c.getString(0)).delete();
        }
        return db.delete("files", where(uri, selection), args(uri, args));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("files", values, where(uri, selection), args(uri, args));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
