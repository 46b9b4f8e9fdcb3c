package beatbox.neelay.beatbox.ChildFragment;

import android.net.Uri;
import android.provider.MediaStore;

/**
 * Shows the songs of one genre, chosen by the "Playlist_id" (the genre id) and "playlist_Title"
 * arguments, as Playlistchild shows a playlist.
 */
public class GeneresChild extends Playlistchild {

    public interface OnFragmentInteractionListener extends Playlistchild.OnFragmentInteractionListener {
    }

    @Override
    protected Uri listUri(long id) {
        return MediaStore.Audio.Genres.Members.getContentUri("external", id);
    }
}
