// Stands in for the host device's media store (Android's own provider of the "media" authority):
// the device is the host's, not the app's, so runs and tests register this stand-in with
// Robolectric: Robolectric.setupContentProvider(MediaProvider.class, "media").
// On each call it scans the device's external storage (folders whose names start with "." left
// out) and keeps one row per media file, with a stable _id, in an in-memory SQLite database; the
// code's projection, selection (with its arguments) and sort order run there as the SQL they are.
// Tables: content://media/<volume>/video/media, images/media, audio/media (optionally /<id>) and
// video/thumbnails. Columns: _id, _data, _display_name, title, title_key, mime_type, _size,
// date_added, date_modified (seconds; the file's modification time), bucket_id,
// bucket_display_name (the parent folder), duration, artist; thumbnails: _id, _data, video_id, kind.
// A video or audio file's duration (ms) and artist come from the file through MediaMetadataRetriever;
// where it tells no duration, DEFAULT_DURATION (10000 ms) is given. A video for which the
// retriever gives a frame at 0 gets a thumbnail: that frame as DCIM/.thumbnails/<video id>.jpg.
package com.ralnobex.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class MediaProvider extends ContentProvider {
    /** Duration of a video or audio file whose metadata tells none, in milliseconds. */
    public static final int DEFAULT_DURATION = 10000;
    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        String[] types = {"mp4", "video/mp4", "3gp", "video/3gpp", "mov", "video/quicktime", "jpg", "image/jpeg",
                "jpeg", "image/jpeg", "png", "image/png", "gif", "image/gif", "webp", "image/webp",
                "mp3", "audio/mpeg", "m4a", "audio/mp4", "aac", "audio/aac", "wav", "audio/x-wav"};
        for (int i = 0; i < types.length; i += 2) MIME_TYPES.put(types[i], types[i + 1]);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, _display_name TEXT,"
                + " title TEXT, title_key TEXT, mime_type TEXT, media_type INTEGER, _size INTEGER, date_added INTEGER,"
                + " date_modified INTEGER, bucket_id INTEGER, bucket_display_name TEXT, duration INTEGER, artist TEXT)");
        db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY, _data TEXT, video_id INTEGER, kind INTEGER)");
        db.execSQL("CREATE VIEW images AS SELECT * FROM files WHERE media_type = " + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        db.execSQL("CREATE VIEW audio AS SELECT * FROM files WHERE media_type = " + MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO);
        db.execSQL("CREATE VIEW video AS SELECT * FROM files WHERE media_type = " + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = table(uri);
        scan();
        if (uri.getPathSegments().size() == 4) {
            selection = "_id = " + ContentUris.parseId(uri) + (selection == null ? "" : " AND (" + selection + ")");
        }
        Cursor cursor = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
        cursor.getCount(); // reads the rows now, while no scan changes the tables
        return cursor;
    }

    /** Registers the file at values' _data (it must be on the storage) and answers its row's URI. */
    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        table(uri);
        scan();
        try (Cursor cursor = db.rawQuery("SELECT _id FROM files WHERE _data = ?", new String[]{values.getAsString("_data")})) {
            return cursor.moveToFirst() ? ContentUris.withAppendedId(uri, cursor.getLong(0)) : null;
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the app deletes no media rows");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the app updates no media rows");
    }

    private static String table(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() >= 3 && segments.size() <= 4) {
            String path = segments.get(1) + "/" + segments.get(2);
            if (path.equals("video/media")) return "video";
            if (path.equals("images/media")) return "images";
            if (path.equals("audio/media")) return "audio";
            if (path.equals("video/thumbnails") && segments.size() == 3) return "thumbnails";
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    /** Brings the rows in line with the files now on the storage. */
    private void scan() {
        Map<String, long[]> known = new HashMap<>();
        try (Cursor cursor = db.rawQuery("SELECT _data, date_modified, _size FROM files", null)) {
            while (cursor.moveToNext()) known.put(cursor.getString(0), new long[]{cursor.getLong(1), cursor.getLong(2)});
        }
        Set<String> found = new HashSet<>();
        walk(Environment.getExternalStorageDirectory(), known, found);
        for (String path : known.keySet()) {
            if (found.contains(path)) continue;
            db.execSQL("DELETE FROM thumbnails WHERE video_id IN (SELECT _id FROM files WHERE _data = ?)", new Object[]{path});
            db.delete("files", "_data = ?", new String[]{path});
        }
    }

    private void walk(File dir, Map<String, long[]> known, Set<String> found) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.getName().startsWith(".")) continue;
            if (file.isDirectory()) {
                walk(file, known, found);
                continue;
            }
            String name = file.getName();
            String mime = MIME_TYPES.get(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
            if (mime == null) continue;
            String path = file.getAbsolutePath();
            found.add(path);
            long[] row = known.get(path);
            if (row == null || row[0] != file.lastModified() / 1000 || row[1] != file.length()) add(file, mime);
        }
    }

    private void add(File file, String mime) {
        String name = file.getName();
        String title = name.substring(0, name.lastIndexOf('.'));
        File parent = file.getParentFile();
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("_display_name", name);
        values.put("title", title);
        values.put("title_key", MediaStore.Audio.keyFor(title));
        values.put("mime_type", mime);
        values.put("_size", file.length());
        values.put("date_added", System.currentTimeMillis() / 1000);
        values.put("date_modified", file.lastModified() / 1000);
        values.put("bucket_id", parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        values.put("bucket_display_name", parent.getName());
        Bitmap frame = null;
        if (mime.startsWith("image/")) {
            values.put("media_type", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        } else {
            boolean video = mime.startsWith("video/");
            values.put("media_type", video ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO);
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            String duration = null;
            String artist = null;
            try {
                retriever.setDataSource(file.getAbsolutePath());
                duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                if (video) frame = retriever.getFrameAtTime(0);
            } catch (Exception e) {
                // a file the retriever can't read keeps the defaults
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
            values.put("duration", duration != null ? Integer.parseInt(duration) : DEFAULT_DURATION);
            values.put("artist", artist != null ? artist : MediaStore.UNKNOWN_STRING);
        }
        long id;
        try (Cursor cursor = db.rawQuery("SELECT _id FROM files WHERE _data = ?", new String[]{file.getAbsolutePath()})) {
            id = cursor.moveToFirst() ? cursor.getLong(0) : -1;
        }
        if (id < 0) {
            id = db.insert("files", null, values);
        } else {
            values.remove("date_added");
            db.update("files", values, "_id = " + id, null);
            db.delete("thumbnails", "video_id = " + id, null);
        }
        if (frame != null) thumbnail(id, frame);
    }

    private void thumbnail(long videoId, Bitmap frame) {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/.thumbnails/" + videoId + ".jpg");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("_id", videoId);
        values.put("_data", file.getAbsolutePath());
        values.put("video_id", videoId);
        values.put("kind", MediaStore.Video.Thumbnails.MINI_KIND);
        db.insert("thumbnails", null, values);
    }
}
