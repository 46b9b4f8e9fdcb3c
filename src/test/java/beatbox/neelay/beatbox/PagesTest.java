/*
 * Checks the pager's Album, Artist, Genre and Playlist pages, the child lists they open in
 * content_main, the long-press sheet on song lists, and AddPlaylistDialog. Results are read back
 * through the content resolver of the store that Phone loads. A song counts as playing once
 * Main2Activity was started and MediaService, after receiving the delivered intents, has set the
 * Singleton's title and media state 2. Playlists are inserted through the resolver before the
 * activity is built, so the pages load them.
 */
package beatbox.neelay.beatbox;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore.Audio;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import beatbox.neelay.beatbox.ChildFragment.*;
import beatbox.neelay.beatbox.Fragment.*;
import beatbox.neelay.beatbox.dialogs.AddPlaylistDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The list pages, their child lists, the song options sheet and AddPlaylistDialog. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    private Phone phone;
    private ContentResolver cr;

    @Before
    public void setUp() throws Exception {
        phone = new Phone(Phone.songs());
        // The application's resolver, used both to seed playlists and to query what the app wrote.
        cr = phone.app.getContentResolver();
        Singleton s = Singleton.getInstance();
        s.setMedia(0);
        s.setString(null);
        s.setAlbum(null);
        s.setAlbum_art(null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> texts(AbsListView lv) {
        List<String> r = new ArrayList<>();
        // Rows are compared by each item's String.valueOf, which is how the dialog row "Road Trip
        // (1)" is matched.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) r.add(String.valueOf(lv.getAdapter().getItem(i)));
        return r;
    }

    private static void tap(AbsListView lv, int i) {
        // Passes the adapter's id for the row, not just its position.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, lv.getItemIdAtPosition(i));
        idle();
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Depth-first search that includes v itself; returns the first match, or null when there
        // is none.
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    private static Fragment fragment(MainActivity m, Class<?> type) {
        // Matches the exact class, not subclasses, and fails the test when the page fragment was
        // never created.
        for (Fragment f : m.getSupportFragmentManager().getFragments()) if (f.getClass() == type) return f;
        throw new AssertionError("no " + type);
    }

    /** Opens page on the pager, checks its rows, taps row and returns the child list it opened. */
    private Fragment open(MainActivity m, int page, Class<?> type, List<String> rows, int row, Class<?> child) {
        ((ViewPager) m.findViewById(R.id.pager)).setCurrentItem(page);
        // Idles so the selected page's list loads before it is read.
        idle();
        ListView lv = fragment(m, type).getView().findViewById(R.id.play_list);
        assertEquals(rows, texts(lv));
        tap(lv, row);
        // The tapped row must put the expected child fragment in content_main.
        Fragment f = m.getSupportFragmentManager().findFragmentById(R.id.content_main);
        assertSame(child, f.getClass());
        return f;
    }

    private void assertPlays(String title) {
        // Consumes the started activity, then delivers the service intents so the Singleton
        // reflects what MediaService played.
        assertEquals(Main2Activity.class.getName(), shadowOf(phone.app).getNextStartedActivity().getComponent().getClassName());
        phone.deliver();
        assertEquals(title, Singleton.getInstance().getString());
        assertEquals(2, Singleton.getInstance().getMedia());
    }

    private void childPlays(Fragment child, int list, List<String> songs, int song) {
        ListView lv = child.getView().findViewById(list);
        assertEquals(songs, texts(lv));
        tap(lv, song);
        assertPlays(songs.get(song));
    }

    /** Long-presses a Songs row and picks item of the sheet. */
    private void sheet(MainActivity m, int row, int item) {
        sheet((ListView) fragment(m, Songs.class).getView().findViewById(R.id.song_listview), row, item);
    }

    private void sheet(ListView lv, int row, int item) {
        // Calls the long-click listener directly, with a null view and the row as its id. The
        // sheet is the newest dialog, and its first list-like view holds the three items in the
        // order Ringtone, Playlist, Play.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, row, row);
        Dialog d = ShadowDialog.getLatestDialog();
        AbsListView grid = find(d.getWindow().getDecorView(), AbsListView.class);
        assertEquals(asList("Ringtone", "Playlist", "Play"), texts(grid));
        tap(grid, item);
    }

    private AlertDialog addDialog(MainActivity m, int row) {
        // Item 1 is Playlist, which opens the dialog fragment tagged ADD_PLAYLIST.
        sheet(m, row, 1);
        AddPlaylistDialog f = (AddPlaylistDialog) m.getSupportFragmentManager().findFragmentByTag("ADD_PLAYLIST");
        return (AlertDialog) f.getDialog();
    }

    /**
     * audio holds pairs of audio id and play order; an odd count would throw at audio[i + 1]. For
     * example, "Road Trip", 1, 2, 6, 1 puts audio 1 at order 2 and audio 6 at order 1. The new
     * playlist id is the last path segment of the inserted URI.
     */
    private long playlist(String name, long... audio) {
        ContentValues v = new ContentValues();
        v.put(Audio.Playlists.NAME, name);
        long id = Long.parseLong(cr.insert(Audio.Playlists.EXTERNAL_CONTENT_URI, v).getLastPathSegment());
        for (int i = 0; i < audio.length; i += 2) {
            v = new ContentValues();
            v.put(Audio.Playlists.Members.AUDIO_ID, audio[i]);
            v.put(Audio.Playlists.Members.PLAY_ORDER, audio[i + 1]);
            cr.insert(Audio.Playlists.Members.getContentUri("external", id), v);
        }
        return id;
    }

    private List<String> column(Uri uri, String col, String sel, String... args) {
        List<String> r = new ArrayList<>();
        // Every value of the one column is read as a string, and the cursor is closed after the
        // loop.
        Cursor c = cr.query(uri, new String[]{col}, sel, args, null);
        while (c.moveToNext()) r.add(c.getString(0));
        c.close();
        return r;
    }

    private List<String> members(long id) {
        // Member titles as the store returns them for the playlist's member URI.
        return column(Audio.Playlists.Members.getContentUri("external", id), Audio.Media.TITLE, null);
    }

    @Test
    public void albumsPageOpensAlbumAndPlaysItsSong() {
        MainActivity m = phone.main();
        // Albums are sorted by name; row 2 opens Summer Glass.
        Fragment child = open(m, 0, Album.class, asList("Harbor Lights", "Midnight Road", "Summer Glass"), 2, AlbumChild.class);
        assertEquals("Summer Glass", ((TextView) child.getView().findViewById(R.id.albumchild_title)).getText().toString());
        childPlays(child, R.id.albumchild_list, asList("Cinder", "Firefly"), 1);
        // Ringtone on the child list's row 0 (Cinder) must flag exactly one song of Summer Glass,
        // id 3.
        sheet((ListView) child.getView().findViewById(R.id.albumchild_list), 0, 0);
        assertEquals(asList("3"), column(Audio.Media.EXTERNAL_CONTENT_URI, Audio.Media._ID, "album=? AND is_ringtone=1", "Summer Glass"));
    }

    @Test
    public void artistsPageOpensArtistAndPlaysItsSong() {
        MainActivity m = phone.main();
        // Row 1, Birch Avenue, lists Cinder and Firefly.
        Fragment child = open(m, 1, Artist.class, asList("Alder Lane", "Birch Avenue", "Cobalt Drift"), 1, ArtistChild.class);
        childPlays(child, R.id.child, asList("Cinder", "Firefly"), 1);
    }

    @Test
    public void genresPageOpensGenreAndPlaysItsSong() {
        MainActivity m = phone.main();
        // Row 1, Pop, lists Cinder and Evening Rain.
        Fragment child = open(m, 3, Genre.class, asList("Jazz", "Pop", "Rock"), 1, GeneresChild.class);
        childPlays(child, R.id.child, asList("Cinder", "Evening Rain"), 1);
    }

    @Test
    public void playlistsPageOpensPlaylistInPlayOrderAndPlays() {
        playlist("Road Trip", 1, 2, 6, 1);
        playlist("Chill", 2, 1);
        MainActivity m = phone.main();
        // Playlists are listed by name, so Chill comes before Road Trip.
        Fragment child = open(m, 4, Playlist.class, asList("Chill", "Road Trip"), 1, Playlistchild.class);
        // Road Trip follows play order, Firefly at order 1 and then Amber Sky, and row 1 plays
        // Amber Sky.
        childPlays(child, R.id.child, asList("Firefly", "Amber Sky"), 1);
    }

    /** Opens a child list, turns the screen and returns the rows the kept child shows. */
    private List<String> turned(int page, Class<?> type, List<String> rows, int row, Class<?> child, int list) {
        // Builds its own controller instead of using phone.main so the activity can be recreated.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        open(c.get(), page, type, rows, row, child);
        // Recreating keeps the child fragment; its list must not gain a second copy of the songs.
        c.recreate();
        idle();
        return texts(c.get().getSupportFragmentManager().findFragmentById(R.id.content_main).getView().findViewById(list));
    }

    @Test
    public void turningTheScreenListsChildSongsOnce() {
        assertEquals(asList("Cinder", "Firefly"), turned(0, Album.class, asList("Harbor Lights", "Midnight Road", "Summer Glass"), 2, AlbumChild.class, R.id.albumchild_list));
        // Added after the first call, so the next activity built sees Chill as the only playlist.
        playlist("Chill", 2, 1);
        assertEquals(asList("Blue Hour"), turned(4, Playlist.class, asList("Chill"), 0, Playlistchild.class, R.id.child));
    }

    @Test
    public void songOptionsPlaySetRingtoneAndOfferPlaylists() {
        MainActivity m = phone.main();
        // Play on row 2 plays Cinder.
        sheet(m, 2, 2);
        assertPlays("Cinder");
        String path = "/storage/emulated/0/Music/driftwood.mp3";
        // Ringtone on row 3 flags Driftwood, id 4, and leaves exactly one media row with its path.
        sheet(m, 3, 0);
        assertEquals(asList("4"), column(Audio.Media.EXTERNAL_CONTENT_URI, Audio.Media._ID, "album=? AND is_ringtone=1", "Harbor Lights"));
        assertEquals(1, column(Audio.Media.EXTERNAL_CONTENT_URI, Audio.Media._ID, "_data=?", path).size());
        Uri set = Uri.parse(Settings.System.getString(cr, Settings.System.RINGTONE));
        // The saved ringtone URI is compared after its authority is replaced by the host part
        // alone.
        assertEquals(Uri.withAppendedPath(Audio.Media.getContentUriForPath(path), "4"), set.buildUpon().authority(set.getHost()).build());
        sheet(m, 4, 1);
        assertTrue(m.getSupportFragmentManager().findFragmentByTag("ADD_PLAYLIST") instanceof AddPlaylistDialog);
    }

    @Test
    public void addToPlaylistAppendsToChosenOrNewPlaylist() {
        long trip = playlist("Road Trip", 1, 1);
        MainActivity m = phone.main();
        AlertDialog d = addDialog(m, 2);
        // Existing playlists are offered with their member count in parentheses.
        assertEquals(asList("Road Trip (1)"), texts(d.getListView()));
        tap(d.getListView(), 0);
        // Tapping Road Trip appends Cinder after its one existing member.
        assertEquals(asList("Amber Sky", "Cinder"), members(trip));
        d = addDialog(m, 5);
        // Typing a new name and pressing the positive button creates exactly one playlist, Gym,
        // holding Firefly.
        find(d.getWindow().getDecorView(), EditText.class).setText("Gym");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        List<String> ids = column(Audio.Playlists.EXTERNAL_CONTENT_URI, Audio.Playlists._ID, "name=?", "Gym");
        assertEquals(1, ids.size());
        assertEquals(asList("Firefly"), members(Long.parseLong(ids.get(0))));
    }

    @Test
    public void emptyPlaylistNameMakesNoPlaylist() {
        MainActivity m = phone.main();
        addDialog(m, 2).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // With the name left empty, no playlist row is written.
        assertEquals(0, column(Audio.Playlists.EXTERNAL_CONTENT_URI, Audio.Playlists._ID, null).size());
    }
}
