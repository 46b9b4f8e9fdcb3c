package beatbox.neelay.beatbox.Dataloader;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import beatbox.neelay.beatbox.Datafileinfo.Songfileinfo;

import java.util.ArrayList;

/**
 * Loads every music row of the media store, in the order chosen in Shorting: "short" in the
 * "short" preferences, 1 to 8 (1 when unset).
 */
public class Songdata {
    private static final String[] ORDERS = {
            MediaStore.Audio.Media.TITLE + " ASC", MediaStore.Audio.Media.TITLE + " DESC",
            MediaStore.Audio.Media.ARTIST + " ASC", MediaStore.Audio.Media.ARTIST + " DESC",
            MediaStore.Audio.Media.ALBUM + " ASC", MediaStore.Audio.Media.ALBUM + " DESC",
            MediaStore.Audio.Media.DURATION + " ASC", MediaStore.Audio.Media.DURATION + " DESC"};

    public ArrayList<Songfileinfo> getPlayList(Context context) {
        int order = context.getSharedPreferences("short", Context.MODE_PRIVATE).getInt("short", 1);
        ArrayList<Songfileinfo> songarr = new ArrayList<>();
        Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");
        String[] proj = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID};
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj,
                MediaStore.Audio.Media.IS_MUSIC + "!=0", null, ORDERS[order - 1]);
        if (cursor == null) return songarr;
        // Each row is built as AlbumChild builds its rows.
        while (cursor.moveToNext()) {
            songarr.add(new Songfileinfo(cursor.getString(0), cursor.getString(4),
                    ContentUris.withAppendedId(albumArtUri, cursor.getLong(5)).toString(),
                    cursor.getString(1), cursor.getString(3), cursor.getString(2)));
        }
        cursor.close();
        return songarr;
    }

    /**
     * Writes values into the row of uri whose DATA is path, or inserts a row when there is none,
     * and returns that row. The row is never deleted: deleting it can delete the file itself.
     */
    public static Uri save(Context context, Uri uri, String path, ContentValues values) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Audio.Media._ID},
                MediaStore.Audio.Media.DATA + "=?", new String[]{path}, null);
        Uri row = cursor != null && cursor.moveToFirst() ? ContentUris.withAppendedId(uri, cursor.getLong(0)) : null;
        if (cursor != null) cursor.close();
        if (row == null) return context.getContentResolver().insert(uri, values);
        context.getContentResolver().update(row, values, null, null);
        return row;
    }
}
