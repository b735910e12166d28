package com.dorredor.lapptech.player.Model;

/**
 * A row of SongList: the song's id, title, artist and album art URI.
 */
public class Song {
    private final long id;
    private final String title, artist, albumArt;

    public Song(long id, String title, String artist, String albumArt) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.albumArt = albumArt;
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

    public String getAlbumArt() {
        return albumArt;
    }
}
