/*
 * Supplies the main ViewPager's five pages: getItem builds a new fragment for a position and
 * getPageTitle names it from TITLES, so the two must stay in the same order.
 */
package beatbox.neelay.beatbox;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import beatbox.neelay.beatbox.Fragment.Album;
import beatbox.neelay.beatbox.Fragment.Artist;
import beatbox.neelay.beatbox.Fragment.Genre;
import beatbox.neelay.beatbox.Fragment.Playlist;
import beatbox.neelay.beatbox.Fragment.Songs;

/**
 * The main screen's five pages, in this order, so page 2 is Songs.
 */
public class MyAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"Album", "Artist", "Songs", "Genre", "Playlist"};

    public MyAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new Album();
            case 1:
                return new Artist();
            case 2:
                return new Songs();
            case 3:
                return new Genre();
            // Position 4, and any value outside 0 to 3, falls to the default and builds Playlist.
            default:
                return new Playlist();
        }
    }

    @Override
    public int getCount() {
        // The page count follows TITLES, so adding a title adds a page that getItem must also
        // handle.
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
