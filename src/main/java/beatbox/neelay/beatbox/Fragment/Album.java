/*
 * Supplies its Playlist base with the album rows, which Playlistdata.getList reads sorted by album
 * name, and with the fragment to open for one album.
 */
package beatbox.neelay.beatbox.Fragment;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import beatbox.neelay.beatbox.ChildFragment.AlbumChild;
import beatbox.neelay.beatbox.Datafileinfo.Playlistfileinfo;
import beatbox.neelay.beatbox.Dataloader.Playlistdata;

import java.util.ArrayList;

/**
 * Shows the albums of the media store. Tapping one opens AlbumChild with its songs.
 */
public class Album extends Playlist {

    public interface OnBackbuttonListener extends Playlist.OnBackbuttonListener {
    }

    @Override
    protected ArrayList<Playlistfileinfo> load(Context context) {
        return new Playlistdata().getList(context, MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, MediaStore.Audio.Albums.ALBUM);
    }

    @Override
    protected Fragment child(Playlistfileinfo album) {
        AlbumChild albumChild = new AlbumChild();
        Bundle bundle = new Bundle();
        // AlbumChild gets its arguments under its own keys, all as strings: the id as text, and an
        // art URI built from the album id in the same albumart form Songdata uses for each song.
        bundle.putString("Album_id", String.valueOf(album.getId()));
        bundle.putString("album_image", ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), album.getId()).toString());
        bundle.putString("album_title", album.getName());
        albumChild.setArguments(bundle);
        return albumChild;
    }
}
