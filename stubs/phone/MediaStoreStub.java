// Stand-in for the phone's media store (authority "media"): in-memory SQLite serving MediaStore.Audio songs, albums, artists, genres and playlists; the start and the tests hand it in with Robolectric.setupContentProvider(MediaStoreStub.class, "media") and fill it with load(); the app's manifest does not declare it.
package phone;

import android.content.*;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.*;
import android.net.Uri;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class MediaStoreStub extends ContentProvider {
    private static final int MEDIA = 0, MEDIA_ID = 1, PLAYLISTS = 6, PLAYLIST_ID = 7, PLAYLIST_MEMBERS = 8;
    private static final String[] PATHS = {"*/audio/media", "*/audio/media/#", "*/audio/albums", "*/audio/artists",
            "*/audio/genres", "*/audio/genres/#/members", "*/audio/playlists", "*/audio/playlists/#",
            "*/audio/playlists/#/members"};
    private static final String[] READ = {"audio", "audio", "albums", "artists", "genres", "genre_members",
            "playlists", "playlists", "playlist_members"};
    private static final String[] WRITE = {"audio", "audio", null, null, null, null,
            "playlists", "playlists", "playlist_map"};
    // Condition on the id in the path (segment 3), bound as the first argument.
    private static final String[] COND = {null, "_id=?", null, null, null, "genre_id=?", null, "_id=?", "playlist_id=?"};
    private static final UriMatcher M = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        for (int i = 0; i < PATHS.length; i++) M.addURI("media", PATHS[i], i);
    }
    /**
     * Only these columns exist. A projection naming other MediaStore.Audio columns, such as year,
     * track or date_added, fails here with an SQLiteException, while the platform provider has
     * those columns.
     */
    private static final String[] SCHEMA = {
        "CREATE TABLE audio(_id INTEGER PRIMARY KEY AUTOINCREMENT, title, artist, artist_id INTEGER, album,"
            + " album_id INTEGER, duration INTEGER, _data, mime_type DEFAULT 'audio/mpeg', _size INTEGER,"
            + " is_music INTEGER DEFAULT 1, is_ringtone DEFAULT 0, is_notification DEFAULT 0, is_alarm DEFAULT 0)",
        "CREATE VIEW albums AS SELECT album_id AS _id, album, MIN(artist) AS artist, COUNT(*) AS numsongs"
            + " FROM audio WHERE album_id IS NOT NULL GROUP BY album_id",
        "CREATE VIEW artists AS SELECT artist_id AS _id, artist, COUNT(DISTINCT album_id) AS number_of_albums,"
            + " COUNT(*) AS number_of_tracks FROM audio WHERE artist_id IS NOT NULL GROUP BY artist_id",
        "CREATE TABLE genres(_id INTEGER PRIMARY KEY, name)",
        "CREATE TABLE genre_map(genre_id INTEGER, audio_id INTEGER)",
        "CREATE VIEW genre_members AS SELECT a.*, a._id AS audio_id, genre_id"
            + " FROM genre_map m JOIN audio a ON a._id = m.audio_id",
        "CREATE TABLE playlists(_id INTEGER PRIMARY KEY AUTOINCREMENT, name, _data,"
            + " date_added DEFAULT (strftime('%s','now')), date_modified DEFAULT (strftime('%s','now')))",
        "CREATE TABLE playlist_map(_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_id INTEGER, audio_id INTEGER,"
            + " play_order INTEGER)",
        "CREATE VIEW playlist_members AS SELECT m._id, playlist_id, audio_id, play_order, title, artist, artist_id,"
            + " album, album_id, duration, _data FROM playlist_map m JOIN audio a ON a._id = m.audio_id",
        "CREATE TRIGGER playlist_gone AFTER DELETE ON playlists BEGIN"
            + " DELETE FROM playlist_map WHERE playlist_id = old._id; END"};
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override public void onCreate(SQLiteDatabase db) { for (String s : SCHEMA) db.execSQL(s); }
            @Override public void onUpgrade(SQLiteDatabase db, int from, int to) { }
        };
        return true;
    }

    /** One song a line: title, artist, album, genre, duration (ms), path; empty and '#' lines are skipped. */
    public void load(File tsv) throws IOException {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (String line : Files.readAllLines(tsv.toPath(), StandardCharsets.UTF_8)) {
                line = line.replace("\r", "");
                if (line.trim().isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split("\t", -1);
                if (f.length < 6) throw new IOException("not 6 fields: " + line);
                ContentValues v = new ContentValues();
                v.put("title", f[0]);
                v.put("artist", f[1]);
                v.put("album", f[2]);
                v.put("duration", Long.parseLong(f[4].trim()));
                v.put("_data", f[5]);
                long audio = insertAudio(db, v);
                if (f[3].isEmpty()) continue;
                long g = idFor(db, "genres", "_id", "name", f[3]);
                db.execSQL("INSERT OR IGNORE INTO genres(_id, name) VALUES (?, ?)", new Object[]{g, f[3]});
                db.execSQL("INSERT INTO genre_map(genre_id, audio_id) VALUES (?, ?)", new Object[]{g, audio});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        notify(Uri.parse("content://media/external"));
    }

    // The id this name already has, else the next free one (ids start at 1).
    private static long idFor(SQLiteDatabase db, String table, String id, String name, String value) {
        return DatabaseUtils.longForQuery(db, "SELECT IFNULL((SELECT " + id + " FROM " + table + " WHERE " + name
                + " = ? LIMIT 1), (SELECT IFNULL(MAX(" + id + "), 0) + 1 FROM " + table + "))", new String[]{value});
    }

    private static long insertAudio(SQLiteDatabase db, ContentValues v) {
        for (String k : new String[]{"album", "artist"})
            if (v.getAsString(k) != null && !v.containsKey(k + "_id"))
                v.put(k + "_id", idFor(db, "audio", k + "_id", k, v.getAsString(k)));
        return db.insertOrThrow("audio", null, v);
    }

    private static int match(Uri uri) {
        // RingtoneManager may put a user id in the authority ("0@media"): match on the host alone.
        return uri.getHost() == null ? -1 : M.match(uri.buildUpon().authority(uri.getHost()).build());
    }

    private static SQLiteQueryBuilder builder(int code, String table) {
        SQLiteQueryBuilder b = new SQLiteQueryBuilder();
        b.setTables(table);
        if (COND[code] != null) b.appendWhere(COND[code]);
        return b;
    }

    private static String[] args(int code, Uri uri, String[] a) {
        if (COND[code] == null) return a;
        String[] r = new String[a == null ? 1 : a.length + 1];
        r[0] = uri.getPathSegments().get(3);
        if (a != null) System.arraycopy(a, 0, r, 1, a.length);
        return r;
    }

    private static int writable(Uri uri) {
        int code = match(uri);
        if (code < 0 || WRITE[code] == null) throw new IllegalArgumentException("Unsupported URI: " + uri);
        return code;
    }

    private void notify(Uri uri) {
        if (getContext() != null) getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int code = match(uri);
        // An unknown URI gives a null cursor here. The platform's media provider throws instead.
        if (code < 0) return null;
        if (code == PLAYLIST_MEMBERS && sortOrder == null) sortOrder = "play_order";
        Cursor c = builder(code, READ[code]).query(helper.getReadableDatabase(), projection, selection,
                args(code, uri, selectionArgs), null, null, sortOrder);
        if (getContext() != null) c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        int code = match(uri);
        if (code == MEDIA_ID) return DatabaseUtils.stringForQuery(helper.getReadableDatabase(),
                "SELECT (SELECT mime_type FROM audio WHERE _id = ?)", new String[]{uri.getPathSegments().get(3)});
        if (code == PLAYLISTS) return "vnd.android.cursor.dir/playlist";
        return code < 0 || code == PLAYLIST_ID ? null : "vnd.android.cursor.dir/audio";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int code = writable(uri);
        ContentValues v = values == null ? new ContentValues() : new ContentValues(values);
        if (code == PLAYLIST_MEMBERS) v.put("playlist_id", Long.parseLong(uri.getPathSegments().get(3)));
        SQLiteDatabase db = helper.getWritableDatabase();
        long id = code == MEDIA ? insertAudio(db, v) : db.insertOrThrow(WRITE[code], null, v);
        notify(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int code = writable(uri);
        // Deleting a song removes only its audio row. The platform provider also drops the song's
        // genre and playlist entries. Here its genre_map and playlist_map rows stay behind, though
        // the join views no longer show them.
        int n = builder(code, WRITE[code]).delete(helper.getWritableDatabase(), selection, args(code, uri, selectionArgs));
        if (n > 0) notify(uri);
        return n;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int code = writable(uri);
        int n = builder(code, WRITE[code]).update(helper.getWritableDatabase(), values, selection,
                args(code, uri, selectionArgs));
        if (n > 0) notify(uri);
        return n;
    }
}
