/*
 * Binds Playlistfileinfo rows to the platform's one-line list item; ArrayAdapter shows each row's
 * toString, which is its name.
 */
package beatbox.neelay.beatbox.Adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import beatbox.neelay.beatbox.Datafileinfo.Playlistfileinfo;

import java.util.ArrayList;

/**
 * Rows of names: playlists, albums, artists or genres.
 */
public class PlaylistAdapter extends ArrayAdapter<Playlistfileinfo> {

    public PlaylistAdapter(Context context, ArrayList<Playlistfileinfo> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }
}
