/*
 * Checks the splash screen, MainActivity's pager and the Songs page's tab bar under Robolectric,
 * using a Phone loaded from the songs file. Helpers act on the screen and then idle the main
 * looper, so that posted work is done before anything is asserted. Song lists are compared as
 * strings of first letters, one letter per row. setUp resets the Singleton's media state, title,
 * album and art before each test, because several tests assert on those values.
 */
package beatbox.neelay.beatbox;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eftimoff.viewpagertransformers.BackgroundToForegroundTransformer;
import com.eftimoff.viewpagertransformers.CubeOutTransformer;
import com.eftimoff.viewpagertransformers.ZoomOutSlideTransformer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.Function;

import beatbox.neelay.beatbox.ChildFragment.Shorting;
import beatbox.neelay.beatbox.Datafileinfo.Songfileinfo;
import beatbox.neelay.beatbox.Fragment.Artist;

/** Splash, main screen and the Songs page's tab bar: search, shuffle, sort and settings. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Rebuilt in setUp for every test; shufflePlaysASongOfTheList replaces it with one built from
     * an empty songs file.
     */
    private Phone phone;
    /**
     * Null until a test assigns it; every view helper reads from whichever activity it holds.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // 0 is the state expected before anything plays; the shuffle test treats 2 as playing.
        Singleton.getInstance().setMedia(0);
        Singleton.getInstance().setString(null);
        Singleton.getInstance().setAlbum(null);
        Singleton.getInstance().setAlbum_art(null);
        phone = new Phone(Phone.songs());
    }

    private static void idle() {
        // Runs the tasks already due on the main looper without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView list() {
        return main.findViewById(R.id.song_listview);
    }

    /**
     * Builds one character per adapter row, in adapter order, from the first letter of the chosen
     * field. For example, titles Amber Sky through Firefly give "ABCDEF". An empty field value
     * would make charAt(0) throw.
     */
    private String rows(Function<Songfileinfo, String> field) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list().getAdapter().getCount(); i++) {
            s.append(field.apply((Songfileinfo) list().getAdapter().getItem(i)).charAt(0));
        }
        return s.toString();
    }

    private String titles() {
        return rows(Songfileinfo::getTitle);
    }

    /**
     * Tab bar children by index, as the tests use them: 0 opens settings, 1 shuffles, 3 opens the
     * sort panel and 4 opens search.
     */
    private void tab(int position) {
        ((ViewGroup) main.findViewById(R.id.tabBarView)).getChildAt(position).performClick();
        idle();
    }

    private void tap(ListView view, int position) {
        // Passes the position as the row id as well.
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
        idle();
    }

    /**
     * Returns the first letters after the filter has republished the list. If the new text leaves
     * the list unchanged, settle waits out its full limit first.
     */
    private String type(String text) throws InterruptedException {
        String before = titles();
        ((EditText) main.findViewById(R.id.editText)).setText(text);
        return settle(before);
    }

    /** The filter runs on a background thread and publishes through the main looper. */
    private String settle(String before) throws InterruptedException {
        // Waits at most 300 rounds of 10 ms plus an idle, about three seconds, and stops as soon
        // as the titles differ from before.
        for (int i = 0; i < 300 && titles().equals(before); i++) {
            Thread.sleep(10);
            idle();
        }
        return titles();
    }

    /**
     * option is a radio button id, or 0 to keep the panel's current choice. button is R.id.button
     * to cancel or R.id.button2 to apply, as sortAppliesOrCancels shows.
     */
    private void sort(int option, int button) {
        tab(3);
        Fragment shorting = main.getSupportFragmentManager().findFragmentById(R.id.content_main);
        // The sort panel must take the content_main container before its views are clicked.
        assertTrue(shorting instanceof Shorting && shorting.isAdded());
        View panel = shorting.getView();
        if (option > 0) {
            panel.findViewById(option).performClick();
        }
        panel.findViewById(button).performClick();
        idle();
    }

    private boolean childOpen() {
        // content_main holds either a child list or the sort panel; true while any fragment there
        // is added.
        Fragment child = main.getSupportFragmentManager().findFragmentById(R.id.content_main);
        return child != null && child.isAdded();
    }

    private boolean wentHome() {
        // Back is expected to start the launcher's home intent instead of finishing. Reading the
        // intent consumes it, so each check sees only what was started since the last one.
        Intent home = shadowOf(main).getNextStartedActivity();
        return home != null && Intent.ACTION_MAIN.equals(home.getAction()) && home.hasCategory(Intent.CATEGORY_HOME);
    }

    private int sorted() {
        // Saved sort choice; 0 when nothing was applied. The options map to 1 through 8 in radio
        // button order.
        return main.getSharedPreferences("short", 0).getInt("short", 0);
    }

    private Object transformer() throws Exception {
        // Reads the pager's private mPageTransformer field by reflection to find which transformer
        // the activity installed.
        Field field = ViewPager.class.getDeclaredField("mPageTransformer");
        field.setAccessible(true);
        return field.get(main.findViewById(R.id.pager));
    }

    private Drawable background() {
        // A BitmapDrawable here marks the blurred background; with blur off it is some other
        // drawable.
        return ((ImageView) main.findViewById(R.id.bg_img)).getDrawable();
    }

    @Test
    public void splashOpensMainAfterThreeSeconds() {
        Main3Activity splash = Robolectric.buildActivity(Main3Activity.class).setup().get();
        assertNotNull(((BitmapDrawable) ((ImageView) splash.findViewById(R.id.splash_img)).getDrawable()).getBitmap());
        // At 2900 ms nothing has started yet. The next 100 ms reach 3000 ms, where MainActivity is
        // started and the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainScreenShowsFivePagesOnSongs() {
        main = phone.main();
        ViewPager pager = main.findViewById(R.id.pager);
        StringBuilder titles = new StringBuilder();
        // Reads the page titles two before and two after the current page, so Songs must be the
        // page in the middle.
        for (int i = -2; i <= 2; i++) {
            titles.append(pager.getAdapter().getPageTitle(pager.getCurrentItem() + i)).append(' ');
        }
        assertEquals("Album Artist Songs Genre Playlist ", titles.toString());
    }

    @Test
    public void backGoesHomeUnlessChildListOpen() {
        main = phone.main();
        // Back goes home while the activity stays alive.
        main.onBackPressed();
        assertTrue(wentHome());
        assertFalse(main.isFinishing());
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            // Opens the first artist's child list so that the next Back has something to close.
            if (page instanceof Artist) {
                tap((ListView) page.getView().findViewById(R.id.play_list), 0);
                break;
            }
        }
        assertTrue(childOpen());
        main.onBackPressed();
        idle();
        assertFalse(childOpen());
        // Closing the child list started nothing, so Back did not also go home.
        assertNull(shadowOf(main).getNextStartedActivity());
        main.onBackPressed();
        assertTrue(wentHome());
        // A sort panel closed by Cancel leaves the pager, where Back goes home.
        sort(0, R.id.button);
        main.onBackPressed();
        assertTrue(wentHome());
        assertFalse(main.isFinishing());
    }

    @Test
    public void songsPageListsSongsByTitleWithCount() {
        main = phone.main();
        // Six songs sorted by title, and textView16 shows their count.
        assertEquals("ABCDEF", titles());
        assertEquals("6", ((TextView) main.findViewById(R.id.textView16)).getText().toString());
    }

    @Test
    public void searchFiltersPlaysAndCloses() throws Exception {
        main = phone.main();
        tab(4);
        // Search shows the edit row and hides the menu.
        assertEquals(View.VISIBLE, main.findViewById(R.id.edittextview).getVisibility());
        assertNotEquals(View.VISIBLE, main.findViewById(R.id.menu).getVisibility());
        // "dr" keeps only Driftwood.
        assertEquals("D", type("dr"));
        main.findViewById(R.id.close_edittext).performClick();
        assertEquals("", ((EditText) main.findViewById(R.id.editText)).getText().toString());
        // Clearing the text brings back all six rows and shows the menu again.
        assertEquals("ABCDEF", settle("D"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.menu).getVisibility());
        tab(4);
        assertEquals("D", type("dr"));
        // Row 0 of the filtered list must play Driftwood; row 0 of the full list would have been
        // Amber Sky.
        tap(list(), 0);
        phone.deliver();
        assertEquals("Driftwood", Singleton.getInstance().getString());
    }

    @Test
    public void filterKeepsTitlesWithAWordStartingWithText() throws Exception {
        main = phone.main();
        tab(4);
        // "ra" matches the start of the second word of Evening Rain.
        assertEquals("E", type("ra"));
        assertEquals("F", type("fi"));
        // "in" appears inside Cinder, Evening and Rain but starts no word, so no row is kept.
        assertEquals("", type("in"));
    }

    @Test
    public void shufflePlaysASongOfTheList() throws Exception {
        main = phone.main();
        tab(1);
        // Shuffle sends a service intent; deliver hands it to MediaService.
        phone.deliver();
        assertNotNull(Singleton.getInstance().getString());
        assertTrue("Amber Sky Blue Hour Cinder Driftwood Evening Rain Firefly".contains(Singleton.getInstance().getString()));
        // An empty media store: nothing plays, so the state must not say playing (2).
        File empty = File.createTempFile("songs", ".tsv");
        empty.deleteOnExit();
        // No rows are loaded from the empty file, so the Songs list is empty.
        phone = new Phone(empty);
        // The first half left a title and a media state behind, so both are cleared again.
        Singleton.getInstance().setString(null);
        Singleton.getInstance().setMedia(0);
        main = phone.main();
        tab(1);
        phone.deliver();
        assertNull(Singleton.getInstance().getString());
        assertNotEquals(2, Singleton.getInstance().getMedia());
    }

    @Test
    public void sortAppliesOrCancels() {
        main = phone.main();
        // Cancel after choosing option 2 keeps title order and saves nothing.
        sort(R.id.radioButton2, R.id.button);
        assertFalse(childOpen());
        assertEquals("ABCDEF", titles());
        assertEquals(0, sorted());
        // Apply saves 2 and reverses the titles.
        sort(R.id.radioButton2, R.id.button2);
        assertFalse(childOpen());
        assertEquals("FEDCBA", titles());
        assertEquals(2, sorted());
    }

    @Test
    public void sortOptionsOrderByTitleArtistAlbumDuration() {
        main = phone.main();
        int[] options = {R.id.radioButton, R.id.radioButton2, R.id.radioButton3, R.id.radioButton4,
                R.id.radioButton5, R.id.radioButton6, R.id.radioButton7, R.id.radioButton8};
        // Pairs of ascending and descending orders for title, artist, album and duration. Options
        // 3 to 6 are read by artist and album letters; the duration orders are read by title.
        String[] orders = {"ABCDEF", "FEDCBA", "AABBCC", "CCBBAA", "HHMMSS", "SSMMHH", "CEAFDB", "BDFAEC"};
        // Each option i is applied with button2 and must save i + 1.
        for (int i = 7; i >= 0; i--) {
            sort(options[i], R.id.button2);
            assertEquals(i + 1, sorted());
            Function<Songfileinfo, String> field = i == 2 || i == 3 ? Songfileinfo::getArtist
                    : i == 4 || i == 5 ? Songfileinfo::getAlbum : Songfileinfo::getTitle;
            assertEquals(orders[i], rows(field));
        }
    }

    @Test
    public void settingsChooseZoomOutAndBlur() throws Exception {
        main = phone.main();
        tab(0);
        // Peek leaves the intent queued, so phone.next can still open Set from it.
        assertEquals(Set.class.getName(), shadowOf(main).peekNextStartedActivity().getComponent().getClassName());
        Set set = phone.next(Set.class).get();
        ((ListPreference) set.findPreference("example_list")).setValue("2");
        ((SwitchPreference) set.findPreference("Blur_switch")).setChecked(true);
        // A new activity reads the preferences that Set has just written.
        main = phone.main();
        assertTrue(transformer() instanceof ZoomOutSlideTransformer);
        Bitmap blurred = ((BitmapDrawable) background()).getBitmap();
        // The blurred bitmap is no larger than 100 pixels on its longer side.
        assertTrue(Math.max(blurred.getWidth(), blurred.getHeight()) <= 100);
    }

    @Test
    public void transformerFollowsExampleList() throws Exception {
        main = phone.main();
        // With no saved preference the pager uses CubeOutTransformer and the background is not
        // blurred.
        assertTrue(transformer() instanceof CubeOutTransformer);
        assertFalse(background() instanceof BitmapDrawable);
        // commit writes synchronously, so the activity built next reads "3".
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("example_list", "3").commit();
        main = phone.main();
        assertTrue(transformer() instanceof BackgroundToForegroundTransformer);
    }
}
