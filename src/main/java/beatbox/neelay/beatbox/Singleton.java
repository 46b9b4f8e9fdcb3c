/*
 * Holds one shared instance with the current song's title (in string), album and album art, plus
 * the media state; MediaService writes these fields and other code reads them through getInstance.
 */
package beatbox.neelay.beatbox;

/**
 * What MediaService plays now, read by the screens. Media state: 0 nothing loaded, 1 paused,
 * 2 playing.
 */
public class Singleton {
    /**
     * Created eagerly when the class loads; the private constructor allows no other instance.
     */
    private static final Singleton instance = new Singleton();
    private int media = 0;
    private String string, album, album_art;

    private Singleton() {
    }

    public static Singleton getInstance() {
        return instance;
    }

    public int getMedia() {
        return media;
    }

    public void setMedia(int media) {
        this.media = media;
    }

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getAlbum_art() {
        return album_art;
    }

    public void setAlbum_art(String album_art) {
        this.album_art = album_art;
    }
}
