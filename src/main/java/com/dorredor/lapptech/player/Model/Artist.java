package com.dorredor.lapptech.player.Model;

/**
 * One row of the Artist tab: id, name, the art of its first song and its song count as text.
 */
public class Artist {
    private final long id;
    private final String name, albumArt, songCount;

    public Artist(long id, String name, String albumArt, String songCount) {
        this.id = id;
        this.name = name;
        this.albumArt = albumArt;
        this.songCount = songCount;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAlbumArt() {
        return albumArt;
    }

    public String getSongCount() {
        return songCount;
    }
}
