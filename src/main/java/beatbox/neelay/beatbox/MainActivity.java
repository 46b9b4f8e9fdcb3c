/*
 * Hosts the library screen: a pager of fragments, wrapped for endless scrolling, over a random
 * background image, and the callbacks those fragments use. A chosen song list reaches playAudio.
 * playAudio opens Main2Activity and saves the list and index through StorageUtil. It then either
 * starts and binds MediaService or, once the service is bound, broadcasts PLAY_NEW_AUDIO.
 * Fragments also set a back-press flag and fire an event that is passed on to registered
 * SomeEventListeners. Settings read in onResumeFragments choose the page transition and whether
 * the background is blurred.
 */
package beatbox.neelay.beatbox;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.widget.ImageView;

import beatbox.neelay.beatbox.ChildFragment.AlbumChild;
import beatbox.neelay.beatbox.ChildFragment.ArtistChild;
import beatbox.neelay.beatbox.ChildFragment.GeneresChild;
import beatbox.neelay.beatbox.ChildFragment.Playlistchild;
import beatbox.neelay.beatbox.ChildFragment.Shorting;
import beatbox.neelay.beatbox.Datafileinfo.Songfileinfo;
import beatbox.neelay.beatbox.Fragment.Album;
import beatbox.neelay.beatbox.Fragment.Artist;
import beatbox.neelay.beatbox.Fragment.Genre;
import beatbox.neelay.beatbox.Fragment.Playlist;
import beatbox.neelay.beatbox.Fragment.Songs;

import com.antonyt.infiniteviewpager.InfinitePagerAdapter;
import com.antonyt.infiniteviewpager.InfiniteViewPager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eftimoff.viewpagertransformers.BackgroundToForegroundTransformer;
import com.eftimoff.viewpagertransformers.CubeOutTransformer;
import com.eftimoff.viewpagertransformers.ZoomOutSlideTransformer;
import com.vansuita.gaussianblur.GaussianBlur;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import me.velronia.fontpagertitlestrip.lib.FontPagerTitleStrip;

public class MainActivity extends ParentActivity implements Songs.OnFragmentInteractionListener,AlbumChild.OnFragmentInteractionListener,ArtistChild.OnFragmentInteractionListener,Album.OnBackbuttonListener,Artist.OnBackbuttonListener,SomeEventNotifier,Genre.OnBackbuttonListener,Playlist.OnBackbuttonListener,Songs.OnBackbuttonListener,Shorting.OnbuttonCallListener,GeneresChild.OnFragmentInteractionListener,Playlistchild.OnFragmentInteractionListener {
    private SharedPreferences mySharedPreferences;
    private final List<SomeEventListener> listeners = new CopyOnWriteArrayList<>();
    private ImageView imageView;
    /**
     * Six background drawables, picked at random in onCreate, in onResume and when blur is on.
     */
    private int [] img={R.drawable.img1,R.drawable.img2,R.drawable.img3,R.drawable.img4,R.drawable.img5,R.drawable.img6};
    private MediaService player;
    private InfiniteViewPager pager = null;
    /**
     * Becomes true only in onServiceConnected, which runs asynchronously after bindService, and
     * false again on disconnect.
     */
    boolean serviceBound = false;
    /**
     * Set by fragments through onFragmentInteraction; it decides what the back button does.
     */
    boolean backpress = false;
    boolean my_checkbox_preference=false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Random random=new Random();
        // nextInt(5) yields 0 to 4, so this first pick covers the first five images; onResume and
        // Settingcall use nextInt(6).
        int mo=random.nextInt(5);
        setContentView(R.layout.activity_main);
        mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        imageView=findViewById(R.id.bg_img);
        Glide.with(this)
                .load(img[mo])
                .thumbnail(1f)
                .fitCenter()
                .error(R.drawable.music)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
        pager = this.findViewById(R.id.pager);
        FragmentManager fragmentManager = getSupportFragmentManager();
        MyAdapter adapter = new MyAdapter(fragmentManager);
        InfinitePagerAdapter myAdapter = new InfinitePagerAdapter(adapter);
        pager.setAdapter(myAdapter);
        pager.setCurrentItem(2);
        FontPagerTitleStrip pagerTitleStrip = findViewById(R.id.titlestrip);
        pagerTitleStrip.setTypefaceFromAssets("font.ttf");
    }
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume picks a new image from all six, so the background changes whenever the user
        // returns to this screen.
        int mo=new Random().nextInt(6);
        Glide.with(this)
                .load(img[mo])
                .thumbnail(1f)
                .fitCenter()
                .error(R.drawable.music)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);

    }

    @Override
    public void onFragmentInteraction(ArrayList<Songfileinfo> songarr, int position) {
             playAudio(songarr,position);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds only after the connection has completed, because unbinding a connection that is
        // not bound throws.
        if (serviceBound==true) {
            unbindService(serviceConnection);
        }
    }
    /**
     * Main2Activity is opened first, and the Singleton media state is set to 2 so its button shows
     * the pause icon. Both branches write the list and index to StorageUtil because neither the
     * start intent nor the broadcast carries them.
     */
    private void playAudio(ArrayList<Songfileinfo> arrayList,int audioIndex) {
      Intent intent=new Intent(MainActivity.this,Main2Activity.class);
        startActivity(intent);
        Singleton.getInstance().setMedia(2);
        //Check is service is active
        if (!serviceBound) {
            StorageUtil storage = new StorageUtil(getApplicationContext());
            storage.storeAudio(arrayList);
            storage.storeAudioIndex(audioIndex);
            Intent playerIntent = new Intent(getApplicationContext(), MediaService.class);
            playerIntent.setAction(Constants.ACTION.STARTFOREGROUND_ACTION);
            // startService keeps the service running independently of this binding; bindService
            // delivers its binder to serviceConnection.
            startService(playerIntent);
            bindService(playerIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        } else {
            //Store the new audio list and index
            StorageUtil storage = new StorageUtil(getApplicationContext());
            storage.storeAudio(arrayList);
            storage.storeAudioIndex(audioIndex);


            //Service is active
            //Send a broadcast to the service -> PLAY_NEW_AUDIO
            Intent broadcastIntent = new Intent(Constants.NOTIFICATION_ID.Broadcast_PLAY_NEW_AUDIO);
            sendBroadcast(broadcastIntent);

        }
    }
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MediaService.LocalBinder binder = (MediaService.LocalBinder) service;
            player = binder.getService();
            serviceBound = true;
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
        }
    };

    @Override
    public void onBackPressed() {
        // While no fragment has asked for normal back handling, back opens the home screen and
        // leaves this activity in place instead of closing it.
        if(backpress==false) {
            Log.d("CDA", "onBackPressed Called");
            Intent setIntent = new Intent(Intent.ACTION_MAIN);
            setIntent.addCategory(Intent.CATEGORY_HOME);
            setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(setIntent);
        }
        else if(backpress==true)
        {
            // Normal back handling then runs, and the flag is reset, so the next back goes home
            // again unless a fragment sets it once more.
            super.onBackPressed();
            backpress=false;
        }
    }

    @Override
    public void onFragmentInteraction(boolean back) {
        this.backpress=back;

    }

    @Override
    public void onMethodInteraction(boolean back) {
        // Ignores its argument and notifies every registered SomeEventListener.
        notifySomeEvent();
    }
    // someone wants to add her/his name as listener for event 'SomeEvent'
  @Override
  public void addListener(final SomeEventListener listener) {
        this.listeners.add(listener);
    }

    // someone wants to remove her/his name from the list of listeners
    @Override
    public void removeListener(final SomeEventListener listener) {
        this.listeners.remove(listener);
    }

    // notify every listener that the event 'SomeEvent' occurs
    private void notifySomeEvent() {
        // CopyOnWriteArrayList lets a listener add or remove listeners during this loop, which
        // iterates over the list as it was when the loop began.
        for (final SomeEventListener listener: this.listeners) {
            listener.onEvent();
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        Settingcall();

    }

    /**
     * Reapplies settings each time fragments resume. example_list is stored as a string and
     * defaults to 1. Value 1 selects the cube transition, 2 the zoom-out slide and 3
     * background-to-foreground. Any other number leaves the current transformer in place, and a
     * non-numeric value throws NumberFormatException.
     */
    private void Settingcall() {


         String posit=mySharedPreferences.getString("example_list","1");
        int i=Integer.parseInt(posit);
        switch (i)
        {
            case 1:
                pager.setPageTransformer(true, new CubeOutTransformer());
                break;
            case 2:
                pager.setPageTransformer(true, new ZoomOutSlideTransformer());
                break;
            case 3:
                pager.setPageTransformer(true,new BackgroundToForegroundTransformer());
                break;
        }

        my_checkbox_preference=mySharedPreferences.getBoolean("Blur_switch",false);
        if(my_checkbox_preference)
        {
            // Clearing Glide's pending load on imageView keeps it from later replacing the blurred
            // bitmap set on the next line.
            Glide.clear(imageView);
            imageView.setImageBitmap(GaussianBlur.with(this).maxSixe(100).render(img[new Random().nextInt(6)]));
        }


    }
}
