/*
 * Immutable playlist record of id, name and song count; the no-argument constructor sets both
 * numbers to -1 and the name empty.
 */
package beatbox.neelay.beatbox.dialogs;

public class Playlist {
    public final long id;
    public final String name;
    public final int songCount;

    public Playlist() {
        super();
        id = -1;
        name = "";
        songCount = -1;
    }

    public Playlist(long _id, String _name, int _songCount) {
        super();
        id = _id;
        name = _name;
        songCount = _songCount;
    }
}
