/*
 * Builds an AlertDialog whose items are the media store's playlists, each shown with its member
 * count, and whose text field and Create button make a new playlist. The song reaches the dialog
 * serialized in the arguments through newInstance. Choosing a list item, or creating a playlist,
 * calls addToPlaylist with that playlist's id; addToPlaylist finds the song's media row by file
 * path and inserts it with a play order one past the current member count.
 */
package beatbox.neelay.beatbox.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import beatbox.neelay.beatbox.Datafileinfo.Playlistfileinfo;
import beatbox.neelay.beatbox.Datafileinfo.Songfileinfo;
import beatbox.neelay.beatbox.Dataloader.Playlistdata;

import java.util.ArrayList;

/**
 * Lists the media store's playlists and offers a new one by name; the song given to newInstance
 * is added as the last member of the one chosen. An empty name makes no playlist.
 */
public class AddPlaylistDialog extends DialogFragment {

    public static AddPlaylistDialog newInstance(Songfileinfo song) {
        AddPlaylistDialog dialog = new AddPlaylistDialog();
        Bundle args = new Bundle();
        // The song travels as a Serializable in the arguments, and onCreateDialog reads it back
        // from there.
        args.putSerializable("song", song);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ContentResolver resolver = getActivity().getContentResolver();
        final Songfileinfo song = (Songfileinfo) getArguments().getSerializable("song");
        // playlists and names are filled in the same order, so the index which of a tapped item
        // picks the matching playlist.
        final ArrayList<Playlist> playlists = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        for (Playlistfileinfo info : new Playlistdata().getPlayList(getActivity())) {
            // Makes one members query per playlist while the dialog is being built.
            Playlist playlist = new Playlist(info.getId(), info.getName(), songCount(resolver, info.getId()));
            playlists.add(playlist);
            names.add(playlist.name + " (" + playlist.songCount + ")");
        }
        final EditText name = new EditText(getActivity());
        name.setHint("New playlist");
        return new AlertDialog.Builder(getActivity())
                .setTitle("Add to playlist")
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        addToPlaylist(resolver, song, playlists.get(which).id);
                    }
                })
                .setView(name)
                .setPositiveButton("Create", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        String playlistName = name.getText().toString().trim();
                        // A blank or whitespace-only name closes the dialog without making a
                        // playlist.
                        if (playlistName.isEmpty()) return;
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Audio.Playlists.NAME, playlistName);
                        Uri uri = resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
                        // The new playlist's id is the last segment of the URI that insert
                        // returns; a null URI adds nothing.
                        if (uri != null) addToPlaylist(resolver, song, ContentUris.parseId(uri));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private static int songCount(ContentResolver resolver, long playlistId) {
        Cursor members = resolver.query(MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
                new String[]{MediaStore.Audio.Playlists.Members.AUDIO_ID}, null, null, null);
        // A null cursor counts as an empty playlist.
        if (members == null) return 0;
        int count = members.getCount();
        members.close();
        return count;
    }

    /**
     * Adds the song, found in the media store by its file path, after the playlist's last member.
     */
    private static void addToPlaylist(ContentResolver resolver, Songfileinfo song, long playlistId) {
        Cursor audio = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media._ID},
                MediaStore.Audio.Media.DATA + "=?", new String[]{song.getFile_uri()}, null);
        // With no cursor, or no media row whose DATA equals the song's path, nothing is inserted.
        if (audio == null) return;
        if (audio.moveToFirst()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, audio.getLong(0));
            // The play order is the count plus one, so a playlist with 3 members gets the song at
            // order 4; duplicates are not checked, so the same song can be added twice.
            values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, songCount(resolver, playlistId) + 1);
            resolver.insert(MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId), values);
        }
        audio.close();
    }
}
