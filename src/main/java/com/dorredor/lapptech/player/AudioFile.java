package com.dorredor.lapptech.player;

import java.io.Serializable;

/**
 * One song of the media store: its id, tags, file path, duration in ms (as text) and album art
 * URI. Serializable, because ItemFragment passes lists of it in its arguments.
 */
public class AudioFile implements Serializable {
    private final long id;
    private final String title, artist, path, duration, albumArt, album;
    private final int index;

    public AudioFile(long id, String title, String artist, String path, String duration, String albumArt, int index, String album) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.path = path;
        this.duration = duration;
        this.albumArt = albumArt;
        this.index = index;
        this.album = album;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getPath() {
        return path;
    }

    public String getDuration() {
        return duration;
    }

    public String getAlbumArt() {
        return albumArt;
    }

    public String getAlbum() {
        return album;
    }
}
