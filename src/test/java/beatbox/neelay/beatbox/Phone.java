package beatbox.neelay.beatbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

import phone.MediaStoreStub;

/**
 * The host's part, for the start and the tests: the media store stand-in filled from a songs file,
 * the decoder's durations from the same rows, and MediaService
 * started and bound as Android does it.
 */
public class Phone {
    public final Application app = RuntimeEnvironment.getApplication();
    public final MediaStoreStub store;
    public final ServiceController<MediaService> service;

    public Phone(File songs) throws IOException {
        store = Robolectric.setupContentProvider(MediaStoreStub.class, "media");
        store.load(songs);
        Cursor cursor = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION}, null, null, null);
        while (cursor.moveToNext()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cursor.getString(0)),
                    new ShadowMediaPlayer.MediaInfo(cursor.getInt(1), 0));
        }
        cursor.close();
        // Background loads (the list pages' AsyncTasks) run when they are started.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        service = Robolectric.buildService(MediaService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaService.class), service.get().onBind(null));
    }

    /**
     * The sample songs file, or the one named by -Dsongs.
     */
    public static File songs() {
        return new File(System.getProperty("songs", "stubs/songs.tsv"));
    }

    /**
     * Hands every service intent the app sent to MediaService, then runs what is due.
     */
    public void deliver() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            service.get().onStartCommand(intent, 0, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * MainActivity as the splash opens it, its pages loaded.
     */
    public MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Opens the activity the app started last, as Android would.
     */
    public <T extends Activity> ActivityController<T> next(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup();
    }
}
