/*
 * Shows a list of playlists and opens a child list for the tapped row. Each loader() call starts a
 * background task that calls load(). When loading ends, the task binds a PlaylistAdapter to the
 * ListView on the UI thread. It also installs a click handler that swaps in child(row), built with
 * arguments from withArguments, and pushes it on the back stack. The handler then tells the host
 * activity through OnBackbuttonListener. The host must implement that interface, and the listener
 * is cleared on detach.
 */
package beatbox.neelay.beatbox.Fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import beatbox.neelay.beatbox.Adapter.PlaylistAdapter;
import beatbox.neelay.beatbox.ChildFragment.Playlistchild;
import beatbox.neelay.beatbox.Datafileinfo.Playlistfileinfo;
import beatbox.neelay.beatbox.Dataloader.Playlistdata;
import beatbox.neelay.beatbox.R;

import java.util.ArrayList;

public class Playlist extends Fragment {
    /**
     * Passed to each background task as its starting list; the task replaces only its own
     * reference with the loaded list, so this field keeps what it was created with.
     */
    private ArrayList<Playlistfileinfo> playlistarr = new ArrayList<>();
    private OnBackbuttonListener mListener;
    private ListView listView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_playlist, container, false);
        listView=view.findViewById(R.id.play_list);
        // listView is found first, because the task binds its adapter to it when loading ends.
        loader();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On recreation a second load starts, on top of the one already started in onCreateView.
        if(savedInstanceState!=null){
            loader();
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Every save also starts a fresh load, so the adapter and click handler are rebuilt each
        // time state is saved.
        loader();
    }
    private void loader(){
        // Each call starts a separate task, and each task that finishes sets its own adapter,
        // replacing the one set before.
        new Playlist_async(getActivity(),listView,playlistarr).execute((Void) null);
    }

    public void onButtonPressed(boolean back) {
        if (mListener != null) {
            mListener.onFragmentInteraction(back);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnBackbuttonListener, otherwise attaching throws a
        // RuntimeException.
        if (context instanceof OnBackbuttonListener) {
            mListener = (OnBackbuttonListener) context;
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
    public interface OnBackbuttonListener {
        void onFragmentInteraction(boolean back);
    }

    /**
     * The rows listed. Album, Artist and Genre list their own.
     */
    protected ArrayList<Playlistfileinfo> load(Context context) {
        return new Playlistdata().getPlayList(context);
    }

    /**
     * The child list a tapped row opens. Album, Artist and Genre open their own.
     */
    protected Fragment child(Playlistfileinfo albumfiledata) {
        return withArguments(new Playlistchild(), albumfiledata);
    }

    protected Fragment withArguments(Fragment someFragment, Playlistfileinfo albumfiledata) {
        Bundle bundlealbum=new Bundle();
        // Arguments are read back by key name, so any fragment given these arguments must use the
        // same spellings.
        bundlealbum.putInt("Playlist_id",albumfiledata.getId());
        bundlealbum.putString("playlist_Title",albumfiledata.getName());
        someFragment.setArguments(bundlealbum);
        return someFragment;
    }

    // Loads the playlists in the background and fills the list when done.
    private class Playlist_async extends AsyncTask<Void,Void,Boolean>{
        private Context mact ;
        private ListView mlist;
        private ArrayList<Playlistfileinfo> songarr;
        public Playlist_async(Context context,ListView slist,ArrayList<Playlistfileinfo> songarr){
            mlist=slist;
            mact=context;
            this.songarr=songarr;
        }
        @Override
        protected Boolean doInBackground(Void... voids) {
            Boolean b;
            try {
                // Runs off the UI thread, and load() is overridable, so subclasses change the data
                // fetched here; on any exception songarr keeps the constructor's list and the
                // result is false.
                songarr=load(mact);
                b=true;
            }catch (Exception e){
                b=false;
            }

            return b;
        }
        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Runs on the UI thread and builds the adapter whether or not the load succeeded.
            ArrayAdapter<Playlistfileinfo>song_adapter=new PlaylistAdapter(mact,songarr);
            mlist.setAdapter(song_adapter);
            mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The row object comes from the adapter, and child() lets subclasses choose
                    // which fragment it opens.
                    Fragment someFragment = child((Playlistfileinfo)adapterView.getItemAtPosition(i));
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.content_main,someFragment, "Playlistchild");
                    // getClass() here is the anonymous click listener's class, and its name tags
                    // the back-stack entry.
                    transaction.addToBackStack(getClass().getName());
                    transaction.commit();
                    // Tells the host, after the commit, that a back-navigable child is now shown.
                    onButtonPressed(true);
                }
            });
        }
    }
}
