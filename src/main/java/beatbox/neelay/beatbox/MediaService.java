/*
 * Plays songs in a foreground service from the list and index StorageUtil holds. playNew reloads
 * both, and playMedia builds a fresh MediaPlayer for the song at the index. Play, pause, skip and
 * stop arrive through onStartCommand, whose intents the notification buttons also send, and
 * onCompletion picks what follows from the repeat and shuffle modes. Every change goes through
 * changed, which writes Singleton's media state, broadcasts the title and album to the screens,
 * and restarts a once-a-second progress broadcast while a player exists.
 */
package beatbox.neelay.beatbox;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import beatbox.neelay.beatbox.Datafileinfo.Songfileinfo;

import java.util.ArrayList;
import java.util.Random;

/**
 * Plays the list StorageUtil keeps, from the stored index, in the foreground. It takes the
 * actions of Constants.ACTION, the new-audio and seek broadcasts, and an intent with no action
 * carrying "repeatOn"/"suffeOn"; it keeps Singleton and the screens up to date.
 */
public class MediaService extends Service implements MediaPlayer.OnCompletionListener {
    /**
     * Handed to bound clients, whose getService returns this running service.
     */
    private final IBinder iBinder = new LocalBinder();
    private final Handler handler = new Handler();
    private final Random random = new Random();
    private MediaPlayer mediaPlayer;
    /**
     * The play queue and the position in it, replaced together by playNew; the index is -1 until a
     * list is loaded.
     */
    private ArrayList<Songfileinfo> audioList = new ArrayList<>();
    private int audioIndex = -1;
    /**
     * As Main2Activity sends them: repeatOn 1 repeats the song, suffeOn 2 shuffles, 3 and 1 neither.
     */
    private int repeatOn = 3, suffeOn = 1;

    public class LocalBinder extends Binder {
        public MediaService getService() {
            return MediaService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return iBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both receivers live as long as the service and are unregistered in onDestroy.
        registerReceiver(playNewAudio, new IntentFilter(Constants.NOTIFICATION_ID.Broadcast_PLAY_NEW_AUDIO));
        registerReceiver(seekBar, new IntentFilter(Constants.ACTION.BROADCAST_SEEKBAR));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        // An intent with no action only sets the modes, which take effect when the current song
        // ends.
        if (action == null) {
            repeatOn = intent.getIntExtra("repeatOn", 3);
            suffeOn = intent.getIntExtra("suffeOn", 1);
        } else if (action.equals(Constants.ACTION.STARTFOREGROUND_ACTION)) {
            // Playback starts before the notification is built, so its text is the title that
            // playMedia has just stored in Singleton.
            playNew();
            startForeground(Constants.NOTIFICATION_ID.FOREGROUND_SERVICE, notification());
        } else if (action.equals(Constants.ACTION.ACTION_PLAY)) {
            play();
        } else if (action.equals(Constants.ACTION.ACTION_PAUSE)) {
            pause();
        } else if (action.equals(Constants.ACTION.ACTION_NEXT)) {
            skip(1);
        } else if (action.equals(Constants.ACTION.ACTION_PREVIOUS)) {
            skip(-1);
        } else if (action.equals(Constants.ACTION.ACTION_STOP)) {
            stop();
        }
        // The system does not restart the service by itself after killing it.
        return START_NOT_STICKY;
    }

    private Notification notification() {
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(R.drawable.music)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(Singleton.getInstance().getString())
                .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, Main2Activity.class), 0));
        String[] actions = {Constants.ACTION.ACTION_PREVIOUS, Constants.ACTION.ACTION_PLAY, Constants.ACTION.ACTION_PAUSE,
                Constants.ACTION.ACTION_NEXT, Constants.ACTION.ACTION_STOP};
        String[] names = {"Previous", "Play", "Pause", "Next", "Stop"};
        for (int i = 0; i < actions.length; i++) {
            Intent intent = new Intent(this, MediaService.class).setAction(actions[i]);
            // Request codes 10 to 14, one per button; each button starts this service with its own
            // action, which onStartCommand dispatches.
            builder.addAction(R.drawable.music, names[i], PendingIntent.getService(this, 10 + i, intent, 0));
        }
        return builder.build();
    }

    private void playNew() {
        StorageUtil storage = new StorageUtil(this);
        audioList = storage.loadAudio();
        audioIndex = storage.loadAudioIndex();
        playMedia();
    }

    /**
     * Plays audioList's song at audioIndex from its start; with an index outside the list nothing is
     * loaded.
     */
    private void playMedia() {
        // The old player is freed before anything else, so at most one player exists at a time.
        release();
        // With no song to load, changed(0) reports that nothing is loaded, and the progress loop
        // stays stopped because mediaPlayer is null.
        if (audioIndex < 0 || audioIndex >= audioList.size()) {
            changed(0);
            return;
        }
        Songfileinfo activeAudio = audioList.get(audioIndex);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        try {
            mediaPlayer.setDataSource(activeAudio.getFile_uri());
            // prepare is synchronous, so the song is ready to start when it returns.
            mediaPlayer.prepare();
        } catch (Exception e) {
            // A file the decoder cannot read: nothing plays.
            e.printStackTrace();
            release();
            changed(0);
            return;
        }
        // The index is stored only once the song has loaded, so a file that fails to load leaves
        // the last stored index in place.
        new StorageUtil(this).storeAudioIndex(audioIndex);
        // Singleton is updated before play, so the broadcasts that changed sends carry the new
        // song.
        Singleton.getInstance().setString(activeAudio.getTitle());
        Singleton.getInstance().setAlbum(activeAudio.getAlbum());
        Singleton.getInstance().setAlbum_art(activeAudio.getAlbum_art());
        play();
    }

    private void play() {
        if (mediaPlayer == null) return;
        mediaPlayer.start();
        changed(2);
    }

    private void pause() {
        if (mediaPlayer == null) return;
        mediaPlayer.pause();
        changed(1);
    }

    /**
     * Next (step 1) or previous (step -1), wrapping around at the ends of the list.
     */
    private void skip(int step) {
        if (audioList.isEmpty()) return;
        // Adding the size keeps the sum from going negative under Java's %: with 5 songs, index 4
        // and step 1 give (4+1+5)%5 = 0, and index 0 and step -1 give (0-1+5)%5 = 4.
        audioIndex = (audioIndex + step + audioList.size()) % audioList.size();
        playMedia();
    }

    private void release() {
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = null;
    }

    private void stop() {
        release();
        changed(0);
        stopForeground(true);
        stopSelf();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Repeat is checked first, so it wins when shuffle is also on; a shuffled pick can land on
        // the same song again.
        if (repeatOn == 1) {
            playMedia();
        } else if (suffeOn == 2) {
            audioIndex = random.nextInt(audioList.size());
            playMedia();
        } else {
            skip(1);
        }
    }

    /**
     * A change of song or of play state: Singleton's state, the screens' broadcasts, and the
     * progress broadcasts while a song is loaded.
     */
    private void changed(int media) {
        Singleton.getInstance().setMedia(media);
        Intent front = new Intent(Constants.ACTION.MY_FRONT);
        front.putExtra("Main_Title", Singleton.getInstance().getString());
        front.putExtra("Main_ALBUM", Singleton.getInstance().getAlbum());
        sendBroadcast(front);
        sendBroadcast(new Intent(Constants.ACTION.MY_ACTION));
        // Any pending progress update is removed first so only one loop runs, and the loop
        // restarts only while a player exists.
        handler.removeCallbacks(progress);
        if (mediaPlayer != null) handler.post(progress);
    }

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(Constants.ACTION.BROADCAST_ACTION);
            // Position and duration in milliseconds, sent as strings and repeated every 1000 ms
            // until changed or onDestroy removes the callback.
            intent.putExtra("counter", String.valueOf(mediaPlayer.getCurrentPosition()));
            intent.putExtra("mediamax", String.valueOf(mediaPlayer.getDuration()));
            sendBroadcast(intent);
            handler.postDelayed(this, 1000);
        }
    };

    private final BroadcastReceiver playNewAudio = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            playNew();
        }
    };

    private final BroadcastReceiver seekBar = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // seekpos is a position in milliseconds; it is 0 when the extra is missing.
            if (mediaPlayer != null) mediaPlayer.seekTo(intent.getIntExtra("seekpos", 0));
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(progress);
        unregisterReceiver(playNewAudio);
        unregisterReceiver(seekBar);
        release();
    }
}
