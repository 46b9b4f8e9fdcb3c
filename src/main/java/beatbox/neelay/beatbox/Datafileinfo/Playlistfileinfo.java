package beatbox.neelay.beatbox.Datafileinfo;

/**
 * One row of a media store list (a playlist, album, artist or genre): its id and name.
 */
public class Playlistfileinfo {
    private final int id;
    private final String name;

    public Playlistfileinfo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
