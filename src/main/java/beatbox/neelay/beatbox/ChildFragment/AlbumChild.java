/*
 * Shows the songs of one album. onCreateView reads the album id, cover and title from the
 * arguments, fills albumarr from the MediaStore audio table through External, and binds that list
 * to a ListView. A tap hands the whole list and the tapped position to the host activity through
 * OnFragmentInteractionListener, which onAttach requires the activity to implement. A long press
 * stores the position and the song, then opens a bottom sheet whose choice either sets that song
 * as the ringtone, opens the add-to-playlist dialog or plays it. The instance is retained across
 * recreation, so albumarr outlives each view and External clears it before each reload.
 */
package beatbox.neelay.beatbox.ChildFragment;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import beatbox.neelay.beatbox.Adapter.AlbumChildadapter;
import beatbox.neelay.beatbox.Datafileinfo.Songfileinfo;
import beatbox.neelay.beatbox.Dataloader.Songdata;
import beatbox.neelay.beatbox.R;
import beatbox.neelay.beatbox.dialogs.AddPlaylistDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.kennyc.bottomsheet.BottomSheet;
import com.kennyc.bottomsheet.BottomSheetListener;

import java.io.File;
import java.util.ArrayList;

public class AlbumChild extends Fragment implements AdapterView.OnItemLongClickListener,BottomSheetListener {

    /**
     * The adapter is built over this one list object, and the same object goes to the listener.
     * Reloads must therefore refill it in place rather than assign a new list.
     */
    private ArrayList<Songfileinfo> albumarr=new ArrayList<>();
    /**
     * Song from the last long press, taken from the adapter, and read by the Ringtone option. It
     * is null until the first long press.
     */
    private Songfileinfo songfileinfo;
    private OnFragmentInteractionListener mListener;
    /**
     * Position of the last long press, used by the Playlist and Play options. It starts at 0.
     */
    private int ip=0;

    public AlbumChild() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_album_child, container, false);

        Typeface typeface1 = Typeface.createFromAsset(getActivity().getAssets(), "font.ttf");//Set Asset
        // When Album_id is absent, External is skipped and albumarr keeps whatever it held before.
        final String albumId = getArguments().getString("Album_id");
        final String imagestring=getArguments().getString("album_image");
        String text_title=getArguments().getString("album_title");

        if(albumId!=null) {
            External(albumId);
            Log.d("DATA MILA", albumId);
        }

       ListView listView=view.findViewById(R.id.albumchild_list);
        TextView textView=view.findViewById(R.id.albumchild_title);
        ImageView imageView=view.findViewById(R.id.albumchild_mainimage);
        Uri img=Uri.parse(imagestring);

        if(text_title!=null){
            textView.setText(text_title);
            textView.setTypeface(typeface1);
        }

        // Glide shows R.drawable.music until the cover arrives. DiskCacheStrategy.SOURCE caches
        // the source data on disk.
        if(img!=null){
            Glide.with(getContext()).
                    load(img).
                    thumbnail(1f).
                    fitCenter().
                    placeholder(R.drawable.music).
                    diskCacheStrategy(DiskCacheStrategy.SOURCE).
                    into(imageView);
        }


        //SET ADAPTER TO ALBUM CHILD LISTVIEW
        ArrayAdapter<Songfileinfo> arrayAdapter=new AlbumChildadapter(getActivity(),R.layout.custom_album_child,albumarr);
        listView.setAdapter(arrayAdapter);

        //ON CLICK LISTNER TO PLAY SONG
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //TO SEND SONG ARRAY WITH POSITION 
                onButtonPressed(albumarr,position);
            }
        });

        // Long presses go to onItemLongClick below, which opens the option sheet.
        listView.setOnItemLongClickListener(this);

        return view;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //TO KEEP INSTANCE OF THE FRAGMENT WHEN ACTIVITY IS RECREATED OR AFTER SCREEN ROTATION
        setRetainInstance(true);
    }

    //METHOD TO CALL INTERFACE METHOD
    public void onButtonPressed(ArrayList<Songfileinfo> songarr,int position) {
        // This does nothing after onDetach clears mListener, until the next onAttach sets it
        // again.
        if (mListener != null) {
            mListener.onFragmentInteraction(songarr,position);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host activity does not implement the interface, attaching fails with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    //Interface to call method in activity
    public interface OnFragmentInteractionListener {

        /**
         * Receives the full song list and the index of the song to start from.
         */
        void onFragmentInteraction(ArrayList<Songfileinfo> songs,int position);
    }


    //ON LONG LISTENER TO SHOW OPTIONS FOR A SONGS
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The sheet is shown before ip and songfileinfo are set, but its listener only runs on a
        // later selection, so both are set by then.
        new BottomSheet.Builder(getActivity())
                .setSheet(R.menu.list_sheet)
                .grid()
                .dark()
                .setListener(this)
                .show();
        ip=position;
        songfileinfo = (Songfileinfo) parent.getItemAtPosition(position);
        // Returning true consumes the press, so the normal item click does not fire as well.
        return true;
    }

    @Override
    public void onSheetShown(@NonNull BottomSheet bottomSheet) {

    }

    @Override
    public void onSheetItemSelected(@NonNull BottomSheet bottomSheet, MenuItem item) {
        // Each option acts on the song from the last long press, so it needs that press to have
        // happened first.
        if(item.getItemId() == R.id.Ringtone) {
            // The toast appears only when Ringtone reports success.
            if(Ringtone(songfileinfo.getFile_uri()))
                Toast.makeText(getActivity().getApplicationContext(), "Ringtone Set", Toast.LENGTH_SHORT).show();
        }
        else if(item.getItemId() == R.id.Playlist) {
            // Playlist picks the song by position from albumarr. Play restarts playback at that
            // position with the whole album list.
            AddPlaylistDialog.newInstance(albumarr.get(ip)).show(getActivity().getSupportFragmentManager(), "ADD_PLAYLIST");
        } else if(item.getItemId() == R.id.Play) {
            onButtonPressed(albumarr,ip);
        }
    }


    @Override
    public void onSheetDismissed(@NonNull BottomSheet bottomSheet, @DismissEvent int dismissEvent) {

    }

    //SELECT SONG FOR RINGTONE
    private boolean Ringtone(String data){
        // data is the DATA column, a plain file path, so getPath returns it unchanged. For example
        // "/sdcard/Music/a#1.mp3" gives "/sdcard/Music/a#1.mp3".
        Uri uri = Uri.fromFile(new File(data));
        String path = uri.getPath();
        File newRingTone = new File(path);
        if (path != null) {
            // Marks the file as a ringtone, notification and alarm sound and not as music. The
            // MIME type is fixed to audio/mp3 whatever the file's format.
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, newRingTone.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, songfileinfo.getTitle() );
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            // File.length gives 0 if the file does not exist.
            values.put(MediaStore.MediaColumns.SIZE, newRingTone.length());
            values.put(MediaStore.Audio.Media.ARTIST,songfileinfo.getArtist());
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            values.put(MediaStore.Audio.Media.IS_ALARM, true);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            //update the existing audio entry for this file, or insert one, and set it as ringtone
            Uri newUri = MediaStore.Audio.Media.getContentUriForPath(newRingTone.getAbsolutePath());
            // uri1 is the content Uri that the next step makes the default ringtone.
            Uri uri1 = Songdata.save(getActivity(), newUri, newRingTone.getAbsolutePath(), values);

            try {
                // Setting the default ringtone needs the WRITE_SETTINGS permission. Any failure,
                // including a SecurityException, returns false, and the caller shows no toast.
                RingtoneManager.setActualDefaultRingtoneUri(
                        getActivity(),
                        RingtoneManager.TYPE_RINGTONE,
                        uri1);
                return true;
            } catch (Throwable t) {

            }
        }
        // Reached when path is null or when setting the ringtone threw.
        return false;
    }

    //LOAD THE SONGS OF THE GIVEN ALBUM FROM EXTERNAL STORAGE
    private void External(String albumId){
        // The retained instance keeps albumarr when onCreateView runs again, so it is refilled.
        albumarr.clear();
        Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");

        try{

            String[] proj = { MediaStore.Audio.Media.ALBUM_ID,
                    MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.ARTIST,
                    MediaStore.Audio.Media.DURATION,
                    MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.ALBUM,
                    MediaStore.Audio.Media.ARTIST_ID
            };

            // Only rows whose ALBUM_ID equals albumId are returned. The id is bound as an argument
            // rather than put into the SQL text.
            String selection = MediaStore.Audio.Media.ALBUM_ID + "=?";

            String[] selectionArgs = {albumId};

            String sortOder = MediaStore.Audio.Media.TITLE + " ASC";

            Cursor audioCursor = getActivity().getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    proj,
                    selection,
                    selectionArgs,
                    sortOder);
            // A null cursor or an empty result leaves albumarr empty.
            if(audioCursor != null && audioCursor.moveToFirst()){
                do {
                    // Column indexes are looked up again on every row. getColumnIndexOrThrow
                    // throws if a column is missing; the catch below only logs this, and the songs
                    // added so far stay in the list.
                    int audioTitle = audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
                    int audioartist = audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
                    int audioduration = audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
                    int audiodata = audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                    int audioalbum = audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM);
                    int audioalbumid = audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID);

                    Songfileinfo info = new Songfileinfo();
                    info.setFile_uri(audioCursor.getString(audiodata));
                    info.setTitle(audioCursor.getString(audioTitle));
                    // DURATION is stored as its string form, which MediaStore gives in
                    // milliseconds.
                    info.setDuration(audioCursor.getString(audioduration));
                    info.setArtist(audioCursor.getString(audioartist));
                    info.setAlbum(audioCursor.getString(audioalbum));
                    // Built from the row's ALBUM_ID as a long, so every song in the album gets the
                    // same art Uri.
                    info.setAlbum_art(ContentUris.withAppendedId(albumArtUri, audioCursor.getLong(audioalbumid)).toString());

                    albumarr.add(info);
                } while(audioCursor.moveToNext());
            }

            assert audioCursor != null;
            audioCursor.close();

        }
        catch(Exception e){
            // Errors are only logged. The list keeps the rows that were added before the failure.
            e.printStackTrace();
        }

    }
}
