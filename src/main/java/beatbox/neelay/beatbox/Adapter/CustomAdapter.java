package beatbox.neelay.beatbox.Adapter;

import android.content.Context;

import beatbox.neelay.beatbox.Datafileinfo.Songfileinfo;
import beatbox.neelay.beatbox.R;

import java.util.ArrayList;

/**
 * The Songs page's rows. getFilter() keeps the songs whose title (or a word of it) starts with
 * what is typed; getdisplay() and getItem give the rows shown.
 */
public class CustomAdapter extends AlbumChildadapter {

    public CustomAdapter(Context context, ArrayList<Songfileinfo> songs) {
        super(context, R.layout.custom_album_child, songs);
    }

    public ArrayList<Songfileinfo> getdisplay() {
        ArrayList<Songfileinfo> display = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) display.add(getItem(i));
        return display;
    }
}
