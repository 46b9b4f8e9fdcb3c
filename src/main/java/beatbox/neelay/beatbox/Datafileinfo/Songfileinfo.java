/*
 * Holds the six text fields of one song, as Songdata reads them from the media store and
 * StorageUtil writes them to JSON and reads them back; it is Serializable so it can travel in a
 * Bundle, as AddPlaylistDialog passes it.
 */
package beatbox.neelay.beatbox.Datafileinfo;

import java.io.Serializable;

/**
 * One song of the media store. Duration is in milliseconds, kept as a string.
 */
public class Songfileinfo implements Serializable {
    /**
     * Every field is a string: album_art holds the album art content URI as text, and file_uri
     * holds the file path that the player opens and that playlists are matched on.
     */
    private String title, album, album_art, artist, file_uri, duration;

    /**
     * The empty constructor leaves every field null.
     */
    public Songfileinfo() {
    }

    public Songfileinfo(String title, String album, String album_art, String artist, String file_uri, String duration) {
        this.title = title;
        this.album = album;
        this.album_art = album_art;
        this.artist = artist;
        this.file_uri = file_uri;
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getFile_uri() {
        return file_uri;
    }

    public void setFile_uri(String file_uri) {
        this.file_uri = file_uri;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * The title: the adapters' filter matches what is typed against it.
     */
    @Override
    public String toString() {
        return title;
    }
}
