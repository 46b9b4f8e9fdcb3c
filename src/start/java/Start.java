/*
 * Runs the app under Robolectric with native graphics on a Phone set up with the songs from
 * Phone.songs(), launching Main3Activity from the package's launcher intent. After idling the main
 * looper for the splash, it takes the MainActivity started next. It prints that activity's current
 * page title, the title strip's texts, the two header texts and each song row's title and artist,
 * then draws the window into a PNG.
 */
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import beatbox.neelay.beatbox.Main3Activity;
import beatbox.neelay.beatbox.MainActivity;
import beatbox.neelay.beatbox.Phone;
import beatbox.neelay.beatbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: the app on Robolectric as the phone, with the media store filled from -Dsongs (the
 * sample stubs/songs.tsv by default). The launcher opens Main3Activity; once the splash's 3 s have
 * passed, this prints what the screen shows and draws it into target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Phone phone = new Phone(Phone.songs());
        Intent launcher = phone.app.getPackageManager().getLaunchIntentForPackage(phone.app.getPackageName());
        Robolectric.buildActivity(Main3Activity.class, launcher).setup();
        // Advances the looper clock by three seconds and runs every task that falls due, so the
        // splash's delayed start of the next screen happens here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MainActivity main = phone.next(MainActivity.class).get();
        // A second idle runs what the new activity posted while starting, before its views are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = main.findViewById(R.id.pager);
        System.out.println("Screen: " + main.getClass().getSimpleName() + ", page "
                + pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        StringBuilder titles = new StringBuilder("Page titles:");
        ViewGroup strip = main.findViewById(R.id.titlestrip);
        for (int i = 0; i < strip.getChildCount(); i++) titles.append("  ").append(((TextView) strip.getChildAt(i)).getText());
        System.out.println(titles);
        System.out.println("Header: " + ((TextView) main.findViewById(R.id.textView15)).getText() + " | "
                + ((TextView) main.findViewById(R.id.textView16)).getText());
        ListView songs = main.findViewById(R.id.song_listview);
        for (int i = 0; i < songs.getAdapter().getCount(); i++) {
            // Each row is built from the adapter with no view to reuse, so every song prints, not
            // only the rows the ListView has laid out.
            View row = songs.getAdapter().getView(i, null, songs);
            System.out.println("  " + ((TextView) row.findViewById(R.id.song_title)).getText() + " - "
                    + ((TextView) row.findViewById(R.id.song_artist)).getText());
        }
        View screen = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; ARGB_8888 keeps full colour, and PNG is
        // lossless, so quality 100 changes nothing.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/screen.png");
    }
}
