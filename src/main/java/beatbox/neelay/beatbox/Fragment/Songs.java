/*
 * Lists the songs on the device and lets the user search, shuffle, sort and act on a song, while
 * also showing the now-playing status. loader() fills songarr from Songdata, getPlaylist() copies
 * it, and setlist() binds the copy to a CustomAdapter. The adapter's filtered list (getdisplay)
 * drives taps, long presses and the bottom sheet. Taps and shuffle hand a list and a position to
 * the host through the static OnFragmentInteractionListener. text() redraws the header and
 * play/pause button from Singleton on resume, on each MY_ACTION broadcast and on save. The host
 * activity must implement both listener interfaces and SomeEventNotifier, whose onEvent reloads
 * the list.
 */
package beatbox.neelay.beatbox.Fragment;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import beatbox.neelay.beatbox.Adapter.CustomAdapter;
import beatbox.neelay.beatbox.ChildFragment.Shorting;
import beatbox.neelay.beatbox.Constants;
import beatbox.neelay.beatbox.Datafileinfo.Songfileinfo;
import beatbox.neelay.beatbox.Dataloader.Songdata;
import beatbox.neelay.beatbox.Main2Activity;
import beatbox.neelay.beatbox.MediaService;
import beatbox.neelay.beatbox.R;
import beatbox.neelay.beatbox.Set;
import beatbox.neelay.beatbox.Singleton;
import beatbox.neelay.beatbox.SomeEventListener;
import beatbox.neelay.beatbox.SomeEventNotifier;
import beatbox.neelay.beatbox.dialogs.AddPlaylistDialog;

import com.kennyc.bottomsheet.BottomSheet;
import com.kennyc.bottomsheet.BottomSheetListener;
import com.srx.widget.TabBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class Songs extends Fragment implements SomeEventListener, AdapterView.OnItemLongClickListener, BottomSheetListener {
    private  EditText editText;
    private FrameLayout menu,ediittextlayout;
    private  ListView listView;
    private  TextView textView,textView1;
    private Songfileinfo songfileinfo;
    private  ImageButton imageButton,closemenu;
    /**
     * Static, so every Songs instance shares it and the static onButtonPressed(list, position) can
     * reach the host; each attach overwrites it and each detach nulls it.
     */
    private static OnFragmentInteractionListener mListener;
    private OnBackbuttonListener onmListener;
    /**
     * Songs as loaded by Songdata; only loader() replaces it, and getPlaylist() hands out copies
     * rather than this list.
     */
    private ArrayList<Songfileinfo> songarr = new ArrayList<>();
    /**
     * The adapter's current, possibly filtered, list; positions from taps and long presses index
     * into it, not into songarr.
     */
    private ArrayList<Songfileinfo> display = new ArrayList<>();
    private ArrayList<Songfileinfo> audioList = new ArrayList<>();
    private int audioIndex = -1;
    /**
     * Position of the last long-pressed row within display, read later when a bottom-sheet item is
     * chosen.
     */
    private int ip=0;
    private CustomAdapter song_adapter;
    private MyReceiver myReceiver;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_songs, container, false);
        Typeface typeface1 = Typeface.createFromAsset(getActivity().getAssets(),"font.ttf");
        // Loads songs before setlist() below runs, so the adapter starts with the full list.
        loader();
        textView=view.findViewById(R.id.textView15);
        final TabBarView tabBarView = view.findViewById(R.id.tabBarView);
        menu=view.findViewById(R.id.menu);
        ediittextlayout=view.findViewById(R.id.edittextview);
        closemenu=view.findViewById(R.id.close_edittext);
        final TabBarView.OnTabBarClickListener onTabBarClickListener=new TabBarView.OnTabBarClickListener() {
            @Override
            public void onMainBtnsClick(int position) {

            }
            @Override
            public void onMainBtnsClick(int position,int[] clickLocation) {
                // Position 0 opens the Set activity, 1 plays a random song, 3 opens the Shorting
                // fragment, and 4 swaps the tab bar for the search field.
                if(position==0){
                    Log.d("Position","first");
                    Intent intent =  new Intent(getActivity(),  Set.class);
                    startActivity(intent);
                }
                else if(position==1){
                    Random random=new Random();
                    // getPlaylist() builds a fresh copy on each call; with 20 songs, nextInt(20)
                    // gives 0 to 19, and that index is sent along with a new copy of the list.
                    if(getPlaylist().size()>0){
                    int ss =random.nextInt(getPlaylist().size());
                    onButtonPressed(getPlaylist(),ss);
                    Log.e("Random method", ""+ss);}
                    else if(getPlaylist().size()==0){
                        // nextInt(1) always returns 0, so the empty list is sent with position 0.
                        int ss =random.nextInt(1);
                        onButtonPressed(getPlaylist(),ss);
                    }
                }
                else  if(position==3){
                    Log.d("Shorting","third");
                    // Tells the host that a back-navigable child is opening, before Shorting
                    // replaces content_main.
                    onButtonPressed(true);
                    Shorting someFragment = new Shorting();
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.content_main,someFragment, "Shorting");
                    transaction.addToBackStack(getClass().getName());
                    transaction.commit();
                }
                else if (position==4){
                    menu.setVisibility(View.INVISIBLE);
                    ediittextlayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLeftBtnClick(int page) { }

            @Override
            public void onRightBtnClick(int page) {

            }
        };
        tabBarView.setMainBitmap(R.drawable.plus_icon);
        editText=view.findViewById(R.id.editText);
        editText.setTypeface(typeface1);
        editText.getBackground().setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorPrimary),
                PorterDuff.Mode.SRC_ATOP);
        tabBarView.bindBtnsForPage(0, R.drawable.settings_icon, 0, 0);
        tabBarView.bindBtnsForPage(1, R.drawable.ic_shuffle_white_48dp, 0, 0);
        tabBarView.bindBtnsForPage(2, R.drawable.ic_view_list_white_48dp, 0, 0);
        tabBarView.bindBtnsForPage(3, R.drawable.search_icon, 0, 0);
        tabBarView.setOnTabBarClickListener(onTabBarClickListener);
        closemenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores the tab bar and clears the search text; setText fires onTextChanged,
                // which runs the adapter filter with an empty string.
                menu.setVisibility(View.VISIBLE);
                ediittextlayout.setVisibility(View.INVISIBLE);
                editText.setText("", TextView.BufferType.EDITABLE);
            }
        });
        textView1=view.findViewById(R.id.textView16);
        listView=view.findViewById(R.id.song_listview);
        setlist();
        // With media state 0 the song count is shown here; for other states text() later puts
        // Singleton's album in this view.
        if(Singleton.getInstance().getMedia()==0) {
            textView1.setText(String.valueOf(songarr.size()));
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads the filtered list, so position i matches the tapped row while a search is
                // active.
                display = song_adapter.getdisplay();
                onButtonPressed(display, i);
                Log.e("size", "" + display.size());
                menu.setVisibility(View.VISIBLE);
                ediittextlayout.setVisibility(View.INVISIBLE);
                editText.setText("", TextView.BufferType.EDITABLE);
            }
        });
        imageButton=view.findViewById(R.id.imageButton);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header opens Main2Activity only when Singleton's media state is non-zero.
                if (!(Singleton.getInstance().getMedia()==0)) intent();

            }
        });
        listView.setOnItemLongClickListener(this);
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!(Singleton.getInstance().getMedia()==0)) intent();
            }
        });
        textView.setTypeface(typeface1);
        textView1.setTypeface(typeface1);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke refilters the adapter with the whole current text, not just the
                // change.
                song_adapter.getFilter().filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The fragment instance is kept across configuration changes, so fields such as songarr
        // and display stay in place instead of being rebuilt.
        setRetainInstance(true);
        return view;
    }

    public void intent(){
        Intent intent =  new Intent(getContext(),  Main2Activity.class);
        startActivity(intent);
    }
    @Override
    public void onResume() {
        super.onResume();
        // A new receiver is created on each resume and unregistered in onPause, keeping
        // registration and unregistration paired.
        myReceiver=new MyReceiver();
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction(Constants.ACTION.MY_ACTION);
        getActivity().registerReceiver(myReceiver, intentFilter);
        // Refreshes the header right away, because broadcasts sent while paused were not received.
        text();
    }
    public void setlist(){
        // Binds a fresh copy from getPlaylist(), so the adapter holds copies rather than songarr's
        // own objects.
        song_adapter=new CustomAdapter(getActivity(),getPlaylist());
        listView.setAdapter(song_adapter);
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Captures the filtered list now so that onSheetItemSelected, which runs later, acts on
        // the same row.
        display = song_adapter.getdisplay();
        new BottomSheet.Builder(getActivity()).setSheet(R.menu.list_sheet).grid().dark().setListener(this).show();
        ip=i;
        // The pressed item is kept for the Ringtone branch; the Playlist branch reads
        // display.get(ip) instead.
        songfileinfo=(Songfileinfo) adapterView.getItemAtPosition(i);
        return true;
    }

    @Override
    public void onSheetShown(@NonNull BottomSheet bottomSheet) {

    }

    @Override
    public void onSheetItemSelected(@NonNull BottomSheet bottomSheet, MenuItem item) {
        if (item.getItemId() == R.id.Ringtone) {
            // The toast appears only when Ringtone returns true.
            if (Ringtone(songfileinfo.getFile_uri()))
                Toast.makeText(getActivity().getApplicationContext(),
                        "Ringtone Set", Toast.LENGTH_SHORT).show();
        } else if (item.getItemId() == R.id.Playlist) {
            AddPlaylistDialog.newInstance(display.get(ip)).show(getActivity().getSupportFragmentManager(), "ADD_PLAYLIST");
        } else if (item.getItemId() == R.id.Play) {
            // Plays from the long-pressed row within the filtered list.
            onButtonPressed(display, ip);
        }
    }

    @Override
    public void onSheetDismissed(@NonNull BottomSheet bottomSheet, @DismissEvent int dismissEvent) {
    }
    // Registers the selected song as the default ringtone.
    private  boolean Ringtone(String data){
        // Flags the file's MediaStore row (added when missing) as ringtone, notification and
        // alarm, then makes it the default ringtone.
        Uri fileUri= Uri.fromFile(new File(data));
        String path = fileUri.getPath();
        File file = new File(path);
        if (path != null) {
            ContentValues cv = new ContentValues();
            cv.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            cv.put(MediaStore.MediaColumns.TITLE, songfileinfo.getTitle());
            cv.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            cv.put(MediaStore.MediaColumns.SIZE, file.length());
            cv.put(MediaStore.Audio.AudioColumns.ARTIST,songfileinfo.getArtist());
            cv.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
            cv.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, true);
            cv.put(MediaStore.Audio.AudioColumns.IS_ALARM, true);
            cv.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
            // getContentUriForPath picks the internal or external audio content URI based on where
            // the file lies.
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
            // Updates the existing row for this path, so setting the same song again does not
            // leave a second entry.
            Uri newUri = Songdata.save(getActivity(), uri, file.getAbsolutePath(), cv);
            // A failure while setting the default returns false, and the caller shows no toast.
            try {
                RingtoneManager.setActualDefaultRingtoneUri(getActivity(),
                        RingtoneManager.TYPE_RINGTONE, newUri);
                return true;
            } catch (Throwable t) {

            }
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration made in onResume.
        getActivity().unregisterReceiver(myReceiver);
    }
    public void text(){
        // Header text comes from Singleton; the second view starts as the song count and is
        // replaced by the album when media state is non-zero.
        textView.setText(Singleton.getInstance().getString());
        textView1.setText(""+ getPlaylist().size());
        if(!(Singleton.getInstance().getMedia()==0))
            textView1.setText(Singleton.getInstance().getAlbum());
        Log.d("singletone_change",""+Singleton.getInstance().getMedia());
        // State 1 shows the play icon and state 2 the pause icon; any other state leaves the icon
        // unchanged.
        if(Singleton.getInstance().getMedia()==1)
            imageButton.setImageResource(R.drawable.ic_play_circle_outline_white_48dp);
        else if(Singleton.getInstance().getMedia()==2)
            imageButton.setImageResource(R.drawable.ic_pause_circle_outline_white_48dp);
        // A new listener is set on each text() call; it reads the state at click time, sending
        // ACTION_PLAY to MediaService in state 1 and ACTION_PAUSE in state 2.
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Singleton.getInstance().getMedia()==1) {
                    Intent inten = new Intent(getActivity(), MediaService.class);
                    inten.setAction(Constants.ACTION.ACTION_PLAY);
                    PendingIntent.getService(getActivity(), 0, inten, 0);
                    getActivity().startService(inten);
                }else if(Singleton.getInstance().getMedia()==2){
                    Intent inten = new Intent(getActivity(), MediaService.class);
                    inten.setAction(Constants.ACTION.ACTION_PAUSE);
                    PendingIntent.getService(getActivity(), 1, inten, 0);
                    getActivity().startService(inten);
                }
            }
        });
    }
    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }
    /**
     * Static, so callers without a Songs instance can start playback; it does nothing while no
     * host is attached.
     */
    public static void onButtonPressed(ArrayList<Songfileinfo> songarr, int position) {
        if (mListener != null) {
            mListener.onFragmentInteraction(songarr, position);
        }
    }
    public void onButtonPressed(boolean back) {
        if (onmListener != null) {
            onmListener.onFragmentInteraction(back);
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement both listener interfaces, or attaching fails with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

        if (context instanceof OnBackbuttonListener) {
            onmListener = (OnBackbuttonListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

        // isIntresterInSomeEvent() always returns true, so the host is always cast to
        // SomeEventNotifier and must implement it.
        if (isIntresterInSomeEvent()) {
            SomeEventNotifier notifier=(SomeEventNotifier)getActivity();
            notifier.addListener(this);
        }

    }
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        onmListener=null;
        // Removes this fragment from the notifier, matching the addListener call in onAttach.
        if (isIntresterInSomeEvent()) {
            SomeEventNotifier notifier=(SomeEventNotifier)getActivity();
            notifier.removeListener(this);
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(ArrayList<Songfileinfo>songs,int position);
    }
    public interface OnBackbuttonListener {
        void onFragmentInteraction(boolean back);
    }
    public void loader(){
        Songdata load=new Songdata();
        // Replaces songarr with a fresh load; the adapter keeps showing the old data until
        // setlist() rebuilds it.
        songarr=load.getPlayList(getActivity());
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so on recreation it refreshes the header and songarr but not
        // the adapter already bound.
        if(savedInstanceState!=null){
            text();
            Log.d("Working ","Saved");
            loader();
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each save also refreshes the header and reloads songarr, without rebinding the adapter.
        text();
        Log.d("Working ","Saved");
        loader();
    }

    private ArrayList<Songfileinfo> getPlaylist(){
        ArrayList<Songfileinfo>newlist=new ArrayList<>();
        for (int i=0;i<songarr.size();i++){
            Log.v("SiZE OF IMG ARR",""+songarr.get(i).getAlbum_art());
            // Copies each song field by field into a new Songfileinfo, so every call returns a new
            // list of new objects and changes to them never reach songarr.
            Songfileinfo songfileinfo=new Songfileinfo(songarr.get(i).getTitle(),songarr.get(i).getAlbum(),songarr.get(i).getAlbum_art(),songarr.get(i).getArtist(),songarr.get(i).getFile_uri(),songarr.get(i).getDuration());
            newlist.add(songfileinfo);
        }
        return  newlist;
    }
    private class MyReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            // Each MY_ACTION broadcast redraws the header text and the play/pause button.
            text();
        }

    }

    private boolean isIntresterInSomeEvent(){
        return true;
    }
    @Override
    public void onEvent() {
        Log.e("Suck it","BITCH");
        // Reloads the songs and binds a new adapter, which starts unfiltered even if search text
        // is still in the field.
        loader();
        setlist();
    }


}
