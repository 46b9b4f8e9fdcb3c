package beatbox.neelay.beatbox.ChildFragment;

import android.net.Uri;
import android.provider.MediaStore;

/**
 * Shows the songs of one artist, chosen by the "Playlist_id" (the artist id) and "playlist_Title"
 * arguments, as Playlistchild shows a playlist.
 */
public class ArtistChild extends Playlistchild {

    public interface OnFragmentInteractionListener extends Playlistchild.OnFragmentInteractionListener {
    }

    @Override
    protected Uri listUri(long id) {
        return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected String selection() {
        return MediaStore.Audio.Media.ARTIST_ID + "=?";
    }
}
