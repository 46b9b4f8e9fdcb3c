package beatbox.neelay.beatbox.Adapter;

import android.content.Context;

import beatbox.neelay.beatbox.Datafileinfo.Songfileinfo;
import beatbox.neelay.beatbox.R;

import java.util.ArrayList;

/**
 * The song rows of a playlist, artist or genre.
 */
public class PlaylistchildAdapter extends AlbumChildadapter {

    public PlaylistchildAdapter(Context context, ArrayList<Songfileinfo> songs) {
        super(context, R.layout.custom_album_child, songs);
    }
}
