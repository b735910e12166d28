/*
 * Callbacks for song taps, pop-up menu requests, removing a song, and the case where no song is
 * available.
 */
package com.dorredor.lapptech.player.helper;

import android.view.View;

import com.dorredor.lapptech.player.AudioFile;

import java.util.List;

public interface onSongClickListener {
    void onSongClicked(AudioFile songsItem, int position, int type, List<AudioFile> audioFiles);
    void onPopUpShow(View v, AudioFile songsItem, int position);
    void onNoSongAvailable();
    void onRemove(AudioFile audioFile);
}
