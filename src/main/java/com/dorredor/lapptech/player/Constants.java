/*
 * Holds shared integer codes for the song lists a user can browse, plus two string values.
 */
package com.dorredor.lapptech.player;

public class Constants {

    public Constants() {
    }

    // Different lists to select songs from
    public static final int ALL = 0;
    public static final int ALBUMS = 1;
    public static final int ARTISTS = 2;
    public static final int GENRES = 3;
    public static final int PLAYLISTS = 4;
    public static final int NOWPLAYING = 5;
    public static final int SEARCH = 6;
    /**
     * Both strings are static but not final, unlike the list codes above.
     */
    public static String INTENT_FILTER = "MusicService_MainActivity@@##$$!@#$%";
    public static String INTENT_FILTER_Change="change";


}
