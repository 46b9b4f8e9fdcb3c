/*
 * Binds songs to rows of the given layout: ArrayAdapter writes each song's toString, which is its
 * title, into song_title, and getView then fills song_artist on the same row.
 */
package beatbox.neelay.beatbox.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import beatbox.neelay.beatbox.Datafileinfo.Songfileinfo;
import beatbox.neelay.beatbox.R;

import java.util.ArrayList;

/**
 * Song rows: the title in song_title and the artist in song_artist of the given layout.
 */
public class AlbumChildadapter extends ArrayAdapter<Songfileinfo> {

    public AlbumChildadapter(Context context, int layout, ArrayList<Songfileinfo> songs) {
        // Passing R.id.song_title makes ArrayAdapter fill that one TextView, not expect the whole
        // row to be a TextView.
        super(context, layout, R.id.song_title, songs);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(R.id.song_artist)).setText(getItem(position).getArtist());
        return view;
    }
}
