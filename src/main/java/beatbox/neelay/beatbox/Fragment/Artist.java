/*
 * Supplies its Playlist base with the artist rows, which Playlistdata.getList reads sorted by
 * artist name, and with an ArtistChild for the artist tapped.
 */
package beatbox.neelay.beatbox.Fragment;

import android.content.Context;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import beatbox.neelay.beatbox.ChildFragment.ArtistChild;
import beatbox.neelay.beatbox.Datafileinfo.Playlistfileinfo;
import beatbox.neelay.beatbox.Dataloader.Playlistdata;

import java.util.ArrayList;

/**
 * Shows the artists of the media store. Tapping one opens ArtistChild with its songs.
 */
public class Artist extends Playlist {

    public interface OnBackbuttonListener extends Playlist.OnBackbuttonListener {
    }

    @Override
    protected ArrayList<Playlistfileinfo> load(Context context) {
        return new Playlistdata().getList(context, MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, MediaStore.Audio.Artists.ARTIST);
    }

    @Override
    protected Fragment child(Playlistfileinfo artist) {
        // ArtistChild reads the artist id from its "Playlist_id" argument and matches it against
        // ARTIST_ID across all media.
        return withArguments(new ArtistChild(), artist);
    }
}
