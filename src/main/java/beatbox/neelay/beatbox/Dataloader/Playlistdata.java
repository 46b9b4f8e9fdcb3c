package beatbox.neelay.beatbox.Dataloader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import beatbox.neelay.beatbox.Datafileinfo.Playlistfileinfo;

import java.util.ArrayList;

/**
 * Loads the playlists of the media store; getList loads the albums, artists and genres the same way.
 */
public class Playlistdata {

    public ArrayList<Playlistfileinfo> getPlayList(Context context) {
        return getList(context, MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, MediaStore.Audio.Playlists.NAME);
    }

    /**
     * The rows of uri as id and the name in nameColumn, sorted by name.
     */
    public ArrayList<Playlistfileinfo> getList(Context context, Uri uri, String nameColumn) {
        ArrayList<Playlistfileinfo> list = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Audio.Playlists._ID, nameColumn},
                null, null, nameColumn + " ASC");
        if (cursor == null) return list;
        while (cursor.moveToNext()) {
            list.add(new Playlistfileinfo(cursor.getInt(0), cursor.getString(1)));
        }
        cursor.close();
        return list;
    }
}
