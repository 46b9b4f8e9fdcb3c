/*
 * Checks playback from a tapped Songs row through MainActivity, MediaService and the now-playing
 * Main2Activity. Clicks queue service intents that phone.deliver hands to MediaService before
 * idling the looper. Assertions read the Singleton's title and media state (2 playing, 1 paused, 0
 * before playing and after stop), the service's private mediaPlayer, and the Robolectric shadows.
 * Song durations come from the song rows, so moving the clock with idleFor drives the seek bar and
 * completion.
 */
package beatbox.neelay.beatbox;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import beatbox.neelay.beatbox.Datafileinfo.Songfileinfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Playing a tapped song, the now-playing screen and MediaService's rules. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * Songs list order; the next song is the one at index + 1 mod 6, so Firefly wraps to Amber
     * Sky.
     */
    private static final List<String> TITLES = Arrays.asList("Amber Sky", "Blue Hour", "Cinder", "Driftwood", "Evening Rain", "Firefly");
    private Phone phone;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Singleton s = Singleton.getInstance();
        s.setMedia(0);
        s.setString(null);
        s.setAlbum(null);
        s.setAlbum_art(null);
        phone = new Phone(Phone.songs());
        // Every test starts with the main screen loaded.
        main = phone.main();
    }

    private void tap(int position) {
        ListView list = main.findViewById(R.id.song_listview);
        // Clicks with a null view and uses the position as the id.
        list.performItemClick(null, position, position);
    }

    private MediaPlayer player() {
        // Read by reflection; null until something has played.
        return ReflectionHelpers.getField(phone.service.get(), "mediaPlayer");
    }

    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void toEnd() {
        // Moves the clock past the end of the current song. For example, 210000 ms long at 3000 ms
        // gives 207500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(player().getDuration() - player().getCurrentPosition() + 500));
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private int icon(Activity a, int id) {
        // The resource the button's drawable came from tells the play icon from the pause icon.
        return shadowOf(((ImageButton) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Delivers so the service acts on the intent the click queued.
        phone.deliver();
    }

    private void assertPlaying(String title) {
        assertEquals(title, Singleton.getInstance().getString());
        assertEquals(2, Singleton.getInstance().getMedia());
        assertTrue(player().isPlaying());
    }

    private Main2Activity nowPlaying(int position) {
        tap(position);
        phone.deliver();
        // Opens the Main2Activity that the tap started.
        return phone.next(Main2Activity.class).get();
    }

    @Test
    public void tapSongPlaysItInForegroundAndHeaderControlsIt() {
        tap(2);
        // Reading the started activity consumes it before deliver runs the service.
        assertEquals(Main2Activity.class.getName(), shadowOf(phone.app).getNextStartedActivity().getComponent().getClassName());
        phone.deliver();
        assertPlaying("Cinder");
        // Playing moves the service to the foreground under FOREGROUND_SERVICE with a
        // notification.
        assertEquals(Constants.NOTIFICATION_ID.FOREGROUND_SERVICE, shadowOf(phone.service.get()).getLastForegroundNotificationId());
        assertNotNull(shadowOf(phone.service.get()).getLastForegroundNotification());
        // The header shows the title in textView15 and the album in textView16.
        assertEquals("Cinder", text(main, R.id.textView15));
        assertEquals("Summer Glass", text(main, R.id.textView16));
        assertEquals(R.drawable.ic_pause_circle_outline_white_48dp, icon(main, R.id.imageButton));
        // The header button pauses (media state 1) and then plays again, swapping its icon each
        // time.
        click(main, R.id.imageButton);
        assertEquals(1, Singleton.getInstance().getMedia());
        assertFalse(player().isPlaying());
        assertEquals(R.drawable.ic_play_circle_outline_white_48dp, icon(main, R.id.imageButton));
        click(main, R.id.imageButton);
        assertPlaying("Cinder");
        assertEquals(R.drawable.ic_pause_circle_outline_white_48dp, icon(main, R.id.imageButton));
    }

    @Test
    public void nowPlayingShowsProgressAndSendsControls() {
        Main2Activity m2 = nowPlaying(0);
        assertEquals("Amber Sky", text(m2, R.id.textView));
        assertEquals("Harbor Lights", text(m2, R.id.don));
        int before = player().getCurrentPosition();
        idle(3);
        SeekBar seekBar = m2.findViewById(R.id.seekBar);
        // After 3 seconds the seek bar is more than 2000 ms past the starting position.
        assertTrue(seekBar.getProgress() > before + 2000);
        // Under a minute, so the elapsed label is 0:ss from progress / 1000.
        assertEquals(String.format("0:%02d", seekBar.getProgress() / 1000), text(m2, R.id.time1));
        // 210000 ms is 3 minutes 30 seconds, shown as "3:30" and used as the seek bar's maximum.
        assertEquals("3:30", text(m2, R.id.time2));
        assertEquals(210000, seekBar.getMax());
        click(m2, R.id.play_pause);
        assertEquals(1, Singleton.getInstance().getMedia());
        assertFalse(player().isPlaying());
        assertEquals(R.drawable.ic_play_circle_outline_white_48dp, icon(m2, R.id.play_pause));
        click(m2, R.id.play_pause);
        assertPlaying("Amber Sky");
        assertEquals(R.drawable.ic_pause_circle_outline_white_48dp, icon(m2, R.id.play_pause));
        // imageButton3 moves to the next song and imageButton4 to the previous one.
        click(m2, R.id.imageButton3);
        assertPlaying("Blue Hour");
        assertEquals("Blue Hour", text(m2, R.id.textView));
        assertEquals("Midnight Road", text(m2, R.id.don));
        click(m2, R.id.imageButton4);
        assertPlaying("Amber Sky");
        seekBar.setProgress(100000);
        // Only a user change seeks; the player must land within 1 s of 100000 ms.
        m2.onProgressChanged(seekBar, 100000, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Math.abs(player().getCurrentPosition() - 100000) < 1000);
        // Rows of view id, expected repeatOn and expected suffeOn. Two repeat clicks send 1 and
        // then 3; two shuffle clicks then send 2 and then 1 while repeatOn stays 3.
        int[][] sent = {{R.id.repeat_button, 1, 1}, {R.id.repeat_button, 3, 1}, {R.id.suffel_button, 3, 2}, {R.id.suffel_button, 3, 1}};
        for (int[] s : sent) {
            m2.findViewById(s[0]).performClick();
            // The intent is taken from the queue and not delivered, so the service never sees it.
            Intent intent = shadowOf(phone.app).getNextStartedService();
            assertNull(intent.getAction());
            assertEquals(s[1], intent.getIntExtra("repeatOn", 0));
            assertEquals(s[2], intent.getIntExtra("suffeOn", 0));
        }
    }

    @Test
    public void completionRepeatsShufflesOrPlaysNext() {
        Main2Activity m2 = nowPlaying(0);
        toEnd();
        // With nothing toggled, completion plays the next song.
        assertPlaying("Blue Hour");
        click(m2, R.id.repeat_button);
        toEnd();
        // With repeat on, the same song restarts from under 1 s.
        assertPlaying("Blue Hour");
        assertTrue(player().getCurrentPosition() < 1000);
        click(m2, R.id.suffel_button);
        boolean outOfOrder = false;
        // Eight shuffled completions must each play a listed song; at least one must not be the
        // next in order.
        for (int i = 0; i < 8; i++) {
            String before = Singleton.getInstance().getString();
            toEnd();
            assertEquals(2, Singleton.getInstance().getMedia());
            assertTrue(TITLES.contains(Singleton.getInstance().getString()));
            assertTrue(player().isPlaying());
            outOfOrder |= !TITLES.get((TITLES.indexOf(before) + 1) % 6).equals(Singleton.getInstance().getString());
        }
        assertTrue("shuffle only ever played the next song", outOfOrder);
        // Turning shuffle off makes completion play the next song in order again.
        click(m2, R.id.suffel_button);
        String title = Singleton.getInstance().getString();
        toEnd();
        assertPlaying(TITLES.get((TITLES.indexOf(title) + 1) % 6));
    }

    @Test
    public void nextAtLastWrapsToFirstAndPreviousAtFirstToLast() {
        // Starts on the last song, so next wraps to the first and previous wraps back.
        Main2Activity m2 = nowPlaying(5);
        assertPlaying("Firefly");
        click(m2, R.id.imageButton3);
        assertPlaying("Amber Sky");
        click(m2, R.id.imageButton4);
        assertPlaying("Firefly");
    }

    @Test
    public void notificationActionsControlServiceAndStopReleases() throws Exception {
        tap(1);
        phone.deliver();
        Notification notification = shadowOf(phone.service.get()).getLastForegroundNotification();
        Map<String, PendingIntent> actions = new HashMap<>();
        // Actions are keyed by the action string saved in each PendingIntent; five distinct
        // actions are expected.
        for (Notification.Action action : notification.actions) {
            actions.put(shadowOf(action.actionIntent).getSavedIntent().getAction(), action.actionIntent);
        }
        assertEquals(5, actions.size());
        // Sending queues a service intent, which deliver hands to MediaService.
        actions.get(Constants.ACTION.ACTION_PAUSE).send();
        phone.deliver();
        assertEquals(1, Singleton.getInstance().getMedia());
        assertFalse(player().isPlaying());
        actions.get(Constants.ACTION.ACTION_PLAY).send();
        phone.deliver();
        assertPlaying("Blue Hour");
        actions.get(Constants.ACTION.ACTION_NEXT).send();
        phone.deliver();
        assertPlaying("Cinder");
        actions.get(Constants.ACTION.ACTION_PREVIOUS).send();
        phone.deliver();
        assertPlaying("Blue Hour");
        // Kept before STOP so the released player's final state can still be checked.
        MediaPlayer old = player();
        actions.get(Constants.ACTION.ACTION_STOP).send();
        phone.deliver();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());
        assertEquals(0, Singleton.getInstance().getMedia());
        // Stop releases the player, resets the media state to 0 and leaves the foreground.
        assertTrue(shadowOf(phone.service.get()).isForegroundStopped());
    }

    @Test
    public void newListWhileBoundPlaysNewChoice() {
        tap(0);
        phone.deliver();
        assertPlaying("Amber Sky");
        tap(3);
        // While the service is bound, a second tap starts no service intent; the new list reaches
        // the bound service through the looper.
        assertNull(shadowOf(phone.app).getNextStartedService());
        shadowOf(Looper.getMainLooper()).idle();
        assertPlaying("Driftwood");
        // The header follows the new song.
        assertEquals("Driftwood", text(main, R.id.textView15));
    }

    @Test
    public void emptyListOrIndexOutsidePlaysNothing() {
        // An empty list at index 0 creates no player.
        main.onFragmentInteraction(new ArrayList<Songfileinfo>(), 0);
        phone.deliver();
        assertNull(player());
        assertEquals(0, Singleton.getInstance().getMedia());
        ArrayList<Songfileinfo> one = new ArrayList<>();
        one.add(new Songfileinfo("Cinder", "Summer Glass", null, "Birch Avenue", "/storage/emulated/0/Music/cinder.mp3", "150000"));
        // Index 1 of a one-song list lies outside it, so nothing plays either.
        main.onFragmentInteraction(one, 1);
        phone.deliver();
        assertNull(player());
        assertEquals(0, Singleton.getInstance().getMedia());
    }
}
