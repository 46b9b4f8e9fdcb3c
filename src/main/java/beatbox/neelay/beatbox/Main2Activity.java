/*
 * Shows the now-playing screen: title and album text, a blurred background, round cover art, a
 * seek bar with elapsed and total time, and play/pause, next, previous, shuffle and repeat
 * buttons. The buttons send Intents to MediaService through startService. Shuffle and repeat share
 * one Intent that carries the repeatOn and suffeOn extras. While resumed, two receivers listen:
 * BROADCAST_ACTION broadcasts carry progress and duration strings for the seek bar and time
 * labels, and MY_FRONT broadcasts make update() reread Singleton. A user drag on the seek bar is
 * broadcast back under BROADCAST_SEEKBAR.
 */
package beatbox.neelay.beatbox;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.vansuita.gaussianblur.GaussianBlur;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class Main2Activity extends ParentActivity implements SeekBar.OnSeekBarChangeListener{
    private ImageView imageView;
    private CircleImageView circleImageView;
    private TextView titleView,elapsedView,durationView;
    private ShimmerTextView albumView;
    private SeekBar seekBar;
    private ImageButton nextButton,previousButton,playPauseButton,shuffleButton,repeatButton;
    /**
     * Duration from the latest BROADCAST_ACTION broadcast, used as the seek bar maximum.
     */
    private int seekmax;
    /**
     * Built once in onCreate and resent on each user drag with its seekpos extra overwritten.
     */
    private Intent seekIntent;
    private Receiver myReceiver;
    private Shimmer shimmer;
    private Intent suffel_repeat;
    /**
     * Local flags for the mode last sent to the service. Turning either one on clears the other,
     * so after any click at most one is true. Both start false for each new activity instance.
     */
    private boolean isShuffle=false,isRepeat=false;
    private Typeface typeface;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        seekIntent=new Intent(Constants.ACTION.BROADCAST_SEEKBAR);
        imageView=findViewById(R.id.blr_img);
        circleImageView=findViewById(R.id.profile);
        typeface=Typeface.createFromAsset(getAssets(),"font.ttf");
        elapsedView=findViewById(R.id.time1);
        durationView=findViewById(R.id.time2);
        durationView.setTypeface(typeface);
        elapsedView.setTypeface(typeface);
        titleView=findViewById(R.id.textView);
        titleView.setTypeface(typeface);
        albumView=findViewById(R.id.don);
        albumView.setTypeface(typeface);
        seekBar =findViewById(R.id.seekBar);
        nextButton=findViewById(R.id.imageButton3);
        previousButton=findViewById(R.id.imageButton4);
        playPauseButton=findViewById(R.id.play_pause);
        shuffleButton=findViewById(R.id.suffel_button);
        repeatButton=findViewById(R.id.repeat_button);
        seekBar.setOnSeekBarChangeListener(this);
        // One Intent is reused for both modes, and both extras are overwritten on every send.
        // Turning a mode off sends neither mode (repeatOn=3, suffeOn=1) to the service.
        suffel_repeat=new Intent(Main2Activity.this,MediaService.class);
        repeatButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Turning repeat on sends repeatOn=1 with suffeOn=1
                                                // and also clears the shuffle flag and icon. The
                                                // grey icon marks whichever mode is active.
                                                if(isRepeat==true){
                                                    isRepeat=false;
                                                    suffel_repeat.putExtra("repeatOn",3);
                                                    suffel_repeat.putExtra("suffeOn",1);
                                                    startService(suffel_repeat);
                                                    repeatButton.setImageResource(R.drawable.ic_repeat_white_24dp);
                                                }
                                                else {
                                                    isRepeat=true;
                                                    suffel_repeat.putExtra("repeatOn",1);
                                                    suffel_repeat.putExtra("suffeOn",1);
                                                    startService(suffel_repeat);
                                                    isShuffle=false;
                                                    shuffleButton.setImageResource(R.drawable.ic_shuffle_white_24dp);
                                                    repeatButton.setImageResource(R.drawable.ic_repeat_one_grey_700_24dp);
                                                }
                                            }
                                        }
        );
        shuffleButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Turning shuffle on sends suffeOn=2 with repeatOn=3
                                                // and resets the repeat flag and icon, the same way
                                                // the repeat handler resets shuffle.
                                                if(isShuffle==true){
                                                    isShuffle=false;
                                                    suffel_repeat.putExtra("repeatOn",3);
                                                    suffel_repeat.putExtra("suffeOn",1);
                                                    startService(suffel_repeat);
                                                    shuffleButton.setImageResource(R.drawable.ic_shuffle_white_24dp);
                                                }
                                                else {
                                                    isShuffle=true;
                                                    suffel_repeat.putExtra("repeatOn",3);
                                                    suffel_repeat.putExtra("suffeOn",2);
                                                    isRepeat=false;
                                                    startService(suffel_repeat);
                                                    repeatButton.setImageResource(R.drawable.ic_repeat_white_24dp);
                                                    shuffleButton.setImageResource(R.drawable.ic_shuffle_grey_700_24dp);
                                                }
                                            }
                                        }
        );
        nextButton.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                                   // Next and previous send only an action.
                                                   // startService delivers it to MediaService, starting
                                                   // the service first if it is not running.
                                                   Intent intent=new Intent(Main2Activity.this,MediaService.class);
                                                   intent.setAction(Constants.ACTION.ACTION_NEXT);
                                                   PendingIntent.getService(Main2Activity.this,2,intent,0);
                                                   startService(intent);
                                           }
                                       }
        );
        previousButton.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {

                                               Intent inten=new Intent(Main2Activity.this,MediaService.class);
                                               inten.setAction(Constants.ACTION.ACTION_PREVIOUS);
                                               PendingIntent.getService(Main2Activity.this,3,inten,0);
                                               startService(inten);

                                           }
                                       }
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh receiver is registered on each resume. onPause unregisters both receivers,
        // pairing each registration.
        myReceiver = new Receiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.ACTION.MY_FRONT);
        registerReceiver(myReceiver, intentFilter);
        registerReceiver(broadcastReceiver,new IntentFilter(Constants.ACTION.BROADCAST_ACTION));
        // Refreshes at once, so the screen reflects Singleton even before any broadcast arrives.
        update();

    }
    /**
     * Refreshes the title, album, background, cover and play/pause icon from Singleton, and
     * rebinds the play/pause click handler on every call.
     */
    public void update()
    {
        albumView.setText(Singleton.getInstance().getAlbum());
        titleView.setText(Singleton.getInstance().getString());
        try {
                // The art Uri is opened here once to decode a bitmap for the blurred background.
                // Glide then loads the same Uri separately into the round cover, using the music
                // drawable if that load fails.
                Uri  myUri=Uri.parse(Singleton.getInstance().getAlbum_art());
                try {
                    InputStream image_stream = getContentResolver().openInputStream(myUri);
                    Bitmap bitmap = BitmapFactory.decodeStream(image_stream);
                    image_stream.close();
                    // decodeStream returns null when the stream holds no decodable image, and the
                    // music drawable is blurred instead.
                    if (bitmap != null) {
                        Bitmap blurredBitmap = GaussianBlur.with(this)
                                .maxSixe(100)
                                .render(bitmap);
                        if (blurredBitmap != null) {
                            imageView.setImageBitmap(blurredBitmap);
                        }
                    }
                    else{
                        Bitmap blurredBitmap = GaussianBlur.with(this)
                                .maxSixe(100)
                                .render(R.drawable.music);
                        imageView.setImageBitmap(blurredBitmap);
                    }
                    Glide.with(this)
                            .load(myUri)
                            .thumbnail(1f).fitCenter()
                            .error(R.drawable.music)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(circleImageView);

                } catch (FileNotFoundException e) {
                    // When the art cannot be opened, both the background and the cover fall back
                    // to the music drawable.
                    e.printStackTrace();
                    Bitmap blurredBitmap = GaussianBlur.with(this)
                            .maxSixe(100)
                            .render(R.drawable.music);
                    imageView.setImageBitmap(blurredBitmap);
                    Glide.with(this)
                            .load(R.drawable.music)
                            .thumbnail(1f).fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(circleImageView);
                }
            }

        catch (Exception e)
        {
            // Any other exception in this block blurs the default drawable for the background
            // only, so circleImageView keeps whatever it showed before.
            Bitmap blurredBitmap = GaussianBlur.with(this)
                    .maxSixe(100)
                    .render(R.drawable.music);
            imageView.setImageBitmap(blurredBitmap);
        }

        // Media state 1 shows the play icon and 2 shows the pause icon; any other value leaves the
        // icon unchanged.
        if(Singleton.getInstance().getMedia()==1)
        {
            playPauseButton.setImageResource(R.drawable.ic_play_circle_outline_white_48dp);
         }
        else if(Singleton.getInstance().getMedia()==2){
            playPauseButton.setImageResource(R.drawable.ic_pause_circle_outline_white_48dp);
        }
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read at click time: 1 sends ACTION_PLAY, 2 sends ACTION_PAUSE, and
                // any other value sends nothing. The icon does not change here; it changes only
                // when a later update() sees the new state.
                if(Singleton.getInstance().getMedia()==1)
                {
                    Intent inten=new Intent(Main2Activity.this,MediaService.class);
                    inten.setAction(Constants.ACTION.ACTION_PLAY);
                    PendingIntent.getService(Main2Activity.this,0,inten,0);
                    startService(inten);
                }
                else if(Singleton.getInstance().getMedia()==2)
                {
                    Intent inten=new Intent(Main2Activity.this,MediaService.class);
                    inten.setAction(Constants.ACTION.ACTION_PAUSE);
                    PendingIntent.getService(Main2Activity.this,1,inten,0);
                    startService(inten);
                }
            }
        });
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Cancelling the previous Shimmer first keeps repeated resumes from stacking animations on
        // albumView.
        if (shimmer != null) shimmer.cancel();
        shimmer = new Shimmer();
        shimmer.start(albumView);
     }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this relies on onResume having run first.
        unregisterReceiver(broadcastReceiver);
        unregisterReceiver(myReceiver);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Only user drags are broadcast. The setProgress call in updateUi reports fromUser as
        // false, so service updates are not sent back as seeks.
        if (fromUser) {


            int seekpos = seekBar.getProgress();
            seekIntent.putExtra("seekpos", seekpos);
            sendBroadcast(seekIntent);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Registered for BROADCAST_ACTION in onResume; each broadcast it receives moves the seek bar
     * and updates both time labels.
     */
    private BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateUi(intent);
        }
    };
    /**
     * Both extras are millisecond counts sent as strings. Parsing throws NumberFormatException if
     * either is missing or not a number, and the int parses also fail above Integer.MAX_VALUE. The
     * max is set before the progress because setProgress clamps to the current max.
     */
    private void updateUi(Intent serviceintent) {

        String  counter= serviceintent.getStringExtra("counter");
        String  mediamax= serviceintent.getStringExtra("mediamax");
        int seekprogress = Integer.parseInt(counter);
        long progress= Long.parseLong(counter);
        long megamax=Long.parseLong(mediamax);
        seekmax = Integer.parseInt(mediamax);
        seekBar.setMax(seekmax);
        elapsedView.setText(milliSecondsToTimer(progress));
        durationView.setText(milliSecondsToTimer(megamax));
        seekBar.setProgress(seekprogress);
    }

    /**
     * Formats milliseconds as m:ss, or as h:m:ss once the value reaches an hour; only the seconds
     * are zero-padded. For 65000 ms, hours=0, minutes=1 and seconds=5, giving 1:05. For 3725000
     * ms, hours=1, minutes=2 and seconds=5, giving 1:2:05.
     */
    public String milliSecondsToTimer(long milliseconds){
        String finalTimerString = "";
        String secondsString = "";

// Convert total duration into time
        int hours = (int)( milliseconds / (1000*60*60));
        // Taking the remainder after whole hours first keeps minutes in the range 0 to 59.
        int minutes = (int)(milliseconds % (1000*60*60)) / (1000*60);
        int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);
// Add hours if there
        if(hours > 0){
            finalTimerString = hours + ":";
        }

// Prepending 0 to seconds if it is one digit
        if(seconds < 10){
            secondsString = "0" + seconds;
        }else{
            secondsString = "" + seconds;}

        finalTimerString = finalTimerString + minutes + ":" + secondsString;

// return timer string
        return finalTimerString;
    }

    /**
     * Registered in onResume for the MY_FRONT action.
     */
    private class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The title and album are taken from Singleton in update(), not from the intent's extras.
            update();
        }
    }
}
