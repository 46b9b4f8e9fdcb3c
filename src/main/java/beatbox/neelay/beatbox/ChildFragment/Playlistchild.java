package beatbox.neelay.beatbox.ChildFragment;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import beatbox.neelay.beatbox.Adapter.PlaylistchildAdapter;
import beatbox.neelay.beatbox.Datafileinfo.Songfileinfo;
import beatbox.neelay.beatbox.R;

import java.util.ArrayList;

/**
 * Shows the members of one playlist, chosen by the "Playlist_id" (int) and "playlist_Title"
 * arguments. The host must implement OnFragmentInteractionListener.
 */
public class Playlistchild extends Fragment {

    private OnFragmentInteractionListener mListener;
    private ArrayList<Songfileinfo> songarr=new ArrayList<>();

    public Playlistchild() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_playlistchild, container, false);
            //GET PLAYLIST ID FROM BUNDLE
            // getInt returns 0 when "Playlist_id" is absent, so playlist 0 would be queried.
            long selectedPlaylist = getArguments().getInt("Playlist_id");
            //GET TITLE
            String title=getArguments().getString("playlist_Title");
            //SET FONT TO TITLE
            Typeface typeface1 = Typeface.createFromAsset(getActivity().getAssets(), "font.ttf");

            // The list is loaded before the adapter is built, so the adapter starts with the
            // filled list.
            External(selectedPlaylist);

            ListView listView=view.findViewById(R.id.child);
            TextView textView=view.findViewById(R.id.playlistchild_title);

            //SET PLAYLIST SONG ADAPTER
            ArrayAdapter<Songfileinfo> arrayAdapter=new PlaylistchildAdapter(getActivity(),songarr);
            listView.setAdapter(arrayAdapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //TO CALL INTERFACE METHOD WITH SONG ARRAY AND PLAY THE SONG BY POSITION
                    onButtonPressed(songarr,position);
                    // The position indexes songarr, because the adapter reads that list.
                    Log.d("GENERES ",songarr.get(position).getAlbum_art());
                }
            });
            if(title!=null) {
                textView.setText(title);
                textView.setTypeface(typeface1);
            }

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
        if (mListener != null) {
            mListener.onFragmentInteraction(songarr,position);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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

    //INTERFACE TO CALL METHOD FROM ACTIVITY

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(ArrayList<Songfileinfo> songs, int position);
    }

    //URI OF THE LIST'S SONGS: GeneresChild AND ArtistChild GIVE THEIR OWN
    protected Uri listUri(long id){
        return MediaStore.Audio.Playlists.Members.getContentUri("external",id);
    }

    protected String selection(){
        return null;
    }

    private void External(long selectedPlaylist){
        // The retained instance keeps songarr when onCreateView runs again, so it is refilled.
        songarr.clear();
        Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");

        try{

            String[] proj = {
                    MediaStore.Audio.Playlists.Members._ID,
                    MediaStore.Audio.Playlists.Members.TITLE,
                    MediaStore.Audio.Playlists.Members.DATA,
                    MediaStore.Audio.Playlists.Members.ALBUM,
                    MediaStore.Audio.Playlists.Members.ARTIST,
                    MediaStore.Audio.Playlists.Members.ALBUM_ID};

            // With no sort order, the songs come in the provider's default order. Only
            // ArtistChild has a selection, with the id as its argument.
            String selection = selection();

            //URI OF THE MEMBERS OF THE PLAYLIST
            Uri uri = listUri(selectedPlaylist);

            String[] selectionArgs = selection == null ? null : new String[]{"" + selectedPlaylist};

            String sortOrder = null;

            //QUERY THE MEMBERS AND ADD THEM TO THE ARRAYLIST
            Cursor audioCustom = getActivity().getContentResolver().query(uri, proj, selection, selectionArgs, sortOrder);

            if(audioCustom != null && audioCustom.moveToFirst()){
                do {
                    // The TITLE column has the same name "title" whether it comes from Media or
                    // Playlists.Members.
                    int audioTitle = audioCustom.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
                    int playlist_data = audioCustom.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.DATA);
                    int playlist_Album = audioCustom.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.ALBUM);
                    int playlist_Artist = audioCustom.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.ARTIST);
                    int audioalbumid = audioCustom.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.ALBUM_ID);

                    // Duration is not in the projection, so playlist entries have no duration set.
                    Songfileinfo infom = new Songfileinfo();

                    infom.setFile_uri(audioCustom.getString(playlist_data));
                    infom.setTitle(audioCustom.getString(audioTitle));
                    infom.setAlbum(audioCustom.getString(playlist_Album));
                    infom.setArtist(audioCustom.getString(playlist_Artist));
                    infom.setAlbum_art(ContentUris.withAppendedId(albumArtUri, audioCustom.getLong(audioalbumid)).toString());
                    songarr.add(infom);
                }while(audioCustom.moveToNext());
            }

            assert audioCustom != null;
            audioCustom.close();

        }
        catch(Exception e){
            // A failure is only logged, and members added before it stay in songarr.
            e.printStackTrace();
        }

    }
}
