/*
 * Stores the play queue as one JSON array string and the current index as an int, both in a
 * private preferences file. storeAudio and loadAudio map each Songfileinfo's six fields to and
 * from the keys in FIELDS.
 */
package beatbox.neelay.beatbox;

import android.content.Context;
import android.content.SharedPreferences;

import beatbox.neelay.beatbox.Datafileinfo.Songfileinfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Keeps the list MediaService plays and the index in it in SharedPreferences.
 */
public class StorageUtil {
    private static final String STORAGE = "beatbox.neelay.beatbox.STORAGE";
    /**
     * The order matches the values array in storeAudio, so changing one means changing the other.
     */
    private static final String[] FIELDS = {"title", "album", "album_art", "artist", "file_uri", "duration"};
    private final SharedPreferences preferences;

    public StorageUtil(Context context) {
        preferences = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
    }

    public void storeAudio(ArrayList<Songfileinfo> arrayList) {
        JSONArray array = new JSONArray();
        try {
            for (Songfileinfo song : arrayList) {
                String[] values = {song.getTitle(), song.getAlbum(), song.getAlbum_art(), song.getArtist(), song.getFile_uri(), song.getDuration()};
                JSONObject object = new JSONObject();
                for (int i = 0; i < FIELDS.length; i++) object.put(FIELDS[i], values[i]);
                array.put(object);
            }
        } catch (JSONException e) {
            // Whatever was added to the array before the failure is still saved below.
            e.printStackTrace();
        }
        preferences.edit().putString("audioArrayList", array.toString()).apply();
    }

    public ArrayList<Songfileinfo> loadAudio() {
        ArrayList<Songfileinfo> arrayList = new ArrayList<>();
        try {
            // When nothing has been stored, the default reads as an empty array, so the list comes
            // back empty.
            JSONArray array = new JSONArray(preferences.getString("audioArrayList", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // optString with a null fallback gives null for a missing key instead of an empty
                // string.
                arrayList.add(new Songfileinfo(o.optString("title", null), o.optString("album", null), o.optString("album_art", null),
                        o.optString("artist", null), o.optString("file_uri", null), o.optString("duration", null)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    public void storeAudioIndex(int index) {
        preferences.edit().putInt("audioIndex", index).apply();
    }

    public int loadAudioIndex() {
        // Returns -1 when no index was ever stored, which MediaService treats as nothing to play.
        return preferences.getInt("audioIndex", -1);
    }
}
