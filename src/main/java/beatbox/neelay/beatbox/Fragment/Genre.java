/*
 * Supplies its Playlist base with the genre rows, which Playlistdata.getList reads sorted by genre
 * name, and with a GeneresChild for the genre tapped.
 */
package beatbox.neelay.beatbox.Fragment;

import android.content.Context;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import beatbox.neelay.beatbox.ChildFragment.GeneresChild;
import beatbox.neelay.beatbox.Datafileinfo.Playlistfileinfo;
import beatbox.neelay.beatbox.Dataloader.Playlistdata;

import java.util.ArrayList;

/**
 * Shows the genres of the media store. Tapping one opens GeneresChild with its songs.
 */
public class Genre extends Playlist {

    public interface OnBackbuttonListener extends Playlist.OnBackbuttonListener {
    }

    @Override
    protected ArrayList<Playlistfileinfo> load(Context context) {
        return new Playlistdata().getList(context, MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, MediaStore.Audio.Genres.NAME);
    }

    @Override
    protected Fragment child(Playlistfileinfo genre) {
        // GeneresChild reads the genre id from "Playlist_id" and lists that genre's members
        // through the media store's members URI for the id.
        return withArguments(new GeneresChild(), genre);
    }
}
