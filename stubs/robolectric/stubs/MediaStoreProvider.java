package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the system's media provider (authority "media"), which Robolectric lacks. It keeps
 * external audio media, albums, artists, genres and playlists in SQLite and hands the app's
 * selections, arguments, projections and sort orders to SQLite as given. scan(folder) fills it as
 * the system's media scanner would: one row per .mp3 file.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final String AUDIO = "audio";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), "media.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, album TEXT, album_id INTEGER, artist_id INTEGER, _data TEXT UNIQUE, duration INTEGER, is_music INTEGER, genre_id INTEGER)");
                db.execSQL("CREATE TABLE album (_id INTEGER PRIMARY KEY, album_key TEXT UNIQUE)");
                db.execSQL("CREATE TABLE artist (_id INTEGER PRIMARY KEY, artist TEXT UNIQUE)");
                db.execSQL("CREATE TABLE genres (_id INTEGER PRIMARY KEY, name TEXT UNIQUE)");
                db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY, name TEXT, _data TEXT)");
                db.execSQL("CREATE TABLE playlist_members (_id INTEGER PRIMARY KEY, playlist_id INTEGER, audio_id INTEGER, play_order INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    /**
     * Adds every .mp3 file of the folder, with its tags and duration.
     */
    public void scan(File folder) throws IOException {
        File[] files = folder.listFiles();
        if (files == null) return;
        Arrays.sort(files);
        for (File file : files) {
            if (!file.getName().toLowerCase().endsWith(".mp3")) continue;
            Mp3Tags tags = Mp3Tags.read(file);
            String title = tags.title != null ? tags.title : file.getName().substring(0, file.getName().length() - 4);
            String artist = tags.artist != null ? tags.artist : "<unknown>";
            String album = tags.album != null ? tags.album : folder.getName();
            ContentValues values = new ContentValues();
            values.put("title", title);
            values.put("artist", artist);
            values.put("album", album);
            values.put("album_id", idOf("album", "album_key", album + "\u0001" + folder.getAbsolutePath()));
            values.put("artist_id", idOf("artist", "artist", artist));
            values.put("genre_id", tags.genre == null ? null : idOf("genres", "name", tags.genre));
            values.put("_data", file.getAbsolutePath());
            values.put("duration", tags.durationMs);
            values.put("is_music", 1);
            db.insertWithOnConflict("audio", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    private long idOf(String table, String column, String value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        try (Cursor c = db.query(table, new String[]{"_id"}, column + " = ?", new String[]{value}, null, null, null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    /**
     * The source table and the row filter of a content URI: {table, filter, filter argument}.
     */
    private String[] source(Uri uri) {
        List<String> s = uri.getPathSegments(); // external, audio, kind[, id[, members]]
        String kind = s.get(2), id = s.size() > 3 ? s.get(3) : null;
        boolean members = s.size() > 4;
        switch (kind) {
            case "media":
                return new String[]{AUDIO, id == null ? null : "_id = ?", id};
            case "albums":
                return new String[]{"(SELECT album_id AS _id, album, artist, NULL AS album_art, count(*) AS numsongs FROM audio GROUP BY album_id)", null, null};
            case "artists":
                return new String[]{"(SELECT artist_id AS _id, artist, lower(artist) AS artist_key, count(DISTINCT album_id) AS number_of_albums, count(*) AS number_of_tracks FROM audio GROUP BY artist_id)", null, null};
            case "genres":
                return members ? new String[]{AUDIO, "genre_id = ?", id} : new String[]{"genres", id == null ? null : "_id = ?", id};
            case "playlists":
                return members ? new String[]{"(SELECT m._id AS member_id, m.playlist_id, m.audio_id, m.play_order, a.* FROM playlist_members m JOIN " + AUDIO + " a ON a._id = m.audio_id)", "playlist_id = ?", id}
                        : new String[]{"playlists", id == null ? null : "_id = ?", id};
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private static String where(String filter, String selection) {
        if (filter == null) return selection;
        return selection == null ? filter : filter + " AND (" + selection + ")";
    }

    private static String[] args(String filterArg, String[] selectionArgs) {
        if (filterArg == null) return selectionArgs;
        List<String> args = new ArrayList<>();
        args.add(filterArg);
        if (selectionArgs != null) args.addAll(Arrays.asList(selectionArgs));
        return args.toArray(new String[0]);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] src = source(uri);
        if (sortOrder == null && src[1] != null && src[1].startsWith("playlist_id")) sortOrder = "play_order";
        return db.query(src[0], projection, where(src[1], selection), args(src[2], selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String[] src = source(uri);
        if (src[0].equals("playlists")) {
            return ContentUris.withAppendedId(uri, db.insert("playlists", null, values));
        }
        ContentValues member = new ContentValues(values);
        member.put("playlist_id", src[2]);
        return ContentUris.withAppendedId(uri, db.insert("playlist_members", null, member));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] src = source(uri);
        if (src[0].equals("playlists")) {
            int count = db.delete("playlists", where(src[1], selection), args(src[2], selectionArgs));
            db.execSQL("DELETE FROM playlist_members WHERE playlist_id NOT IN (SELECT _id FROM playlists)");
            return count;
        }
        return db.delete("playlist_members", where("playlist_id = ?", selection), args(src[2], selectionArgs));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
