/*
 * Callback contract for passing taps, deletions, reorders and pop-up requests on albums, artists,
 * playlists and songs to one handler.
 */
package com.dorredor.lapptech.player.helper;

import android.view.View;

import com.dorredor.lapptech.player.AudioFile;
import com.dorredor.lapptech.player.Model.Album;
import com.dorredor.lapptech.player.Model.Artist;
import com.dorredor.lapptech.player.Model.Playlist;

import java.util.List;

public interface OnListFragmentInteractionListener {

    void onAlbumClicked(Album album, int position);

    void onArtistClicked(Artist artist, int position);

    /**
     * Receives a whole song list rather than the two positions that moved.
     */
    void onItemMove(List<AudioFile> list);

    void onPlayListClicked(Playlist playlist, int position, List<Playlist> mAdapterList);

    void onPlayListDeleteClicked(long playlistId, int pos);

    /**
     * Song callbacks pass the tapped item, its position, a view type and the full list it came
     * from.
     */
    void onListFragmentInteraction(AudioFile songsItem, int position, int viewType, List<AudioFile> audioFiles);

    void onNowPlayingClicked(AudioFile songsItem, int position, int viewType, List<AudioFile> audioFiles);

    void onNowPlayingDeleteClicked(AudioFile songsItem);

    void onPopUpShow(View v, AudioFile songsItem, int position, int viewType);
}
