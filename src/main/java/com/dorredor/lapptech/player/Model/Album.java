package com.dorredor.lapptech.player.Model;

/**
 * An album, or a genre, which is listed with the same adapter. The song count is text.
 */
public class Album {
    private final long id;
    private final String name, artist, albumart, num_of_songs;

    /**
     * A genre: no artist.
     */
    public Album(long id, String name, String albumart, String num_of_songs) {
        this(id, name, null, albumart, num_of_songs);
    }

    public Album(long id, String name, String artist, String albumart, String num_of_songs) {
        this.id = id;
        this.name = name;
        this.artist = artist;
        this.albumart = albumart;
        this.num_of_songs = num_of_songs;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAlbumart() {
        return albumart;
    }

    public String getNum_of_songs() {
        return num_of_songs;
    }
}
