/*
 * Shows the songs of one album, artist, genre or playlist, picked by the "id" and "type" intent
 * extras, inside a fragment tagged "second_frag", and handles that fragment's song callbacks.
 * Tapping a song or Play all replaces the shared Logic.fileList queue with the fragment's list and
 * sets MusicService.songPos and its play state. It then calls songPlay, setBitmap and
 * updateNotification in that order, since setBitmap reads the queue at songPos. The source type
 * and id are saved to shared preferences. Playlist views offer a popup that removes a song from
 * the playlist through MediaStore; other views offer create-playlist, add-to-playlist and
 * add-to-now-playing.
 */
package com.dorredor.lapptech.player;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.dorredor.lapptech.player.Adapter.SecondActivityFragmentRecyclerAdapter;
import com.dorredor.lapptech.player.helper.onSongClickListener;

import java.util.ArrayList;
import java.util.List;

public class SecondActivity extends AppCompatActivity implements onSongClickListener {
    final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 2;
    SharedPreferences sharedPreferences;
    private final String TAG = "SecondActivity";
    /**
     * Song picked from the popup for a new playlist, kept so onDynamicPermissionRequested can pass
     * it to the dialog.
     */
    private AudioFile audioFile;
    /**
     * Collection id from the intent, 0 when absent; used as the playlist id for removals and saved
     * with the playing source.
     */
    private int id;
    /**
     * One of the Constants collection types; it picks the toolbar title, the popup menu and the
     * value stored as the playing source.
     */
    private int TYPE;
    /**
     * Starts true and is only set false by onNoSongAvailable, which disables the first options
     * item for the rest of this activity.
     */
    boolean showMenu=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_second);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes after reversing any entry transition instead of closing at once.
                supportFinishAfterTransition();

            }
        });
        sharedPreferences = getSharedPreferences(getString(R.string.shared_pref), Context.MODE_PRIVATE);
        id = getIntent().getIntExtra("id", 0);
        TYPE = getIntent().getIntExtra("type", 0);
        String title = getIntent().getStringExtra("title");
        // A type matching no case leaves the default title and no subtitle.
        switch (TYPE) {
            case Constants.ALBUMS:
                getSupportActionBar().setTitle(R.string.album);
                getSupportActionBar().setSubtitle(title);
                break;
            case Constants.ARTISTS:
                getSupportActionBar().setTitle(R.string.artist);
                getSupportActionBar().setSubtitle(title);
                break;
            case Constants.GENRES:
                getSupportActionBar().setTitle(R.string.genere);
                getSupportActionBar().setSubtitle(title);
                break;
            case Constants.PLAYLISTS:
                getSupportActionBar().setTitle(R.string.playlist);
                getSupportActionBar().setSubtitle(title);
                break;
        }
        Log.d(TAG, "id is : " + id);
        // Later lookups find the fragment by the "second_frag" tag, so it must match here.
        getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, SecondActivityFragment.newInstance(id, TYPE), "second_frag").commit();

    }

    private void onListItemClicked(AudioFile item, int position) {
        Log.d(TAG, "onListFragmentInteraction");
        // The position is stored before songPlay so the service starts the right queue entry, and
        // setBitmap reads the same index afterwards.
        MusicService.songPos = position;
        MusicService.current_Status = MusicService.state.play;
        Logic.mservice.songPlay();
        setBitmap();
        Logic.mservice.updateNotification();/* Update Notification on every next song */
    }

    public void setBitmap() {
        try {
            // If the index lookup or the parse throws, the exception is swallowed and the previous
            // bitmap stays.
            MusicService.bitmap = Uri.parse(Logic.fileList.get(MusicService.songPos).getAlbumArt());
        } catch (Exception e) {
        }

    }


    @Override
    public void onPopUpShow(View anchorView, final AudioFile song, final int position) {
        Log.d(TAG, "onPopUpShow");
        // Can be null if no fragment carries the tag; only the remove branch checks for that.
        final SecondActivityFragment secondActivityFragment = (SecondActivityFragment) getSupportFragmentManager().findFragmentByTag("second_frag");
        PopupMenu popup = new PopupMenu(this, anchorView);
        if (TYPE == Constants.PLAYLISTS) {
            popup.getMenuInflater().inflate(R.menu.popup_second, popup.getMenu());
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.remove: {
                            // The long song id is narrowed to int to match removeFromPlaylist.
                            removeFromPlaylist(getApplicationContext().getContentResolver(), (int) song.getId(), id);
                            if (secondActivityFragment != null) {
                                secondActivityFragment.notifyItemRemoved(position);
                            }
                            return true;
                        }
                        default:
                            return false;
                    }
                }
            });
        } else {
            popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.create_playlist: {
                            audioFile = song;
                            onDynamicPermissionRequested();
                            break;
                        }
                        case R.id.add_to_playlist: {
                            secondActivityFragment.showPlayListDialog(song);
                            break;
                        }
                        case R.id.add_to_now_playing: {
                            // Appends only when no queued song has the same id. With queue ids 3
                            // and 7, adding song 7 shows the not_added toast and leaves the queue
                            // unchanged.
                            if (!containsAudio(Logic.fileList,song.getId())) {
                                Logic.fileList.add(song);
                                Toast.makeText(SecondActivity.this, R.string.added_successfully, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(SecondActivity.this, R.string.not_added, Toast.LENGTH_SHORT).show();
                            }
                            break;
                        }
                        default:
                            return false;
                    }
                    // Each handled item falls through to here and consumes the click; unknown
                    // items return false above.
                    return true;
                }
            });
        }
        popup.show();

    }

    @Override
    public void onRemove(AudioFile audioFile) {
        removeFromPlaylist(getContentResolver(), (int) audioFile.getId(), id);
    }

    @Override
    public void onNoSongAvailable() {
        showMenu=false;
        // Makes the framework call onPrepareOptionsMenu again so the disabled state applies.
        invalidateOptionsMenu();

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Acts on whichever item sits at index 0 of the inflated R.menu.second.
        menu.getItem(0).setEnabled(showMenu);
        return true;
    }

    // Deletes the song from the playlist and flags the playlists for a refresh
    public static void removeFromPlaylist(ContentResolver resolver, int audioId,
                                          int playlistId) {
        Log.v("made it to remove ", audioId + "");
        // Builds a selection on the audio id column with the value inlined and no selection
        // arguments. For audioId 42 the clause ends in "=42".
        String where = MediaStore.Audio.Playlists.Members.AUDIO_ID;

        where = where + "=" + audioId;

        // Member rows live under a URI per playlist on the external volume, so the delete only
        // touches the given playlist.
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri(
                "external", playlistId);
        resolver.delete(uri, where, null);
        // Sets a flag in Logic meaning the playlists should be refreshed.
        Logic.NEED_TO_UPDATE_PLAYLIST = true;
    }

    public void onDynamicPermissionRequested() {
        Log.d(TAG, "permission granted automatically");
        // Depends on audioFile having been set by the popup just before this call.
        SongAndCats.showDialog(this, audioFile);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.second, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.play_all) {
            Log.d(TAG, "PLAY ALL CLICKED");
            SecondActivityFragment secondActivityFragment = (SecondActivityFragment) getSupportFragmentManager().findFragmentByTag("second_frag");
            if (secondActivityFragment != null) {
                // The queue is cleared and refilled from the adapter's current list, so Play all
                // follows the order shown on screen.
                Logic.fileList.clear();
                Logic.fileList.addAll(((SecondActivityFragmentRecyclerAdapter) secondActivityFragment.getRecyclerView().getAdapter()).getmValues());
                playAllSongs();
                Logic.CURRENTLY_PLAYING_FROM = TYPE;
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void playAllSongs() {
        // Play all always starts from the first queued song.
        MusicService.songPos = 0;
        MusicService.songPos = 0;
        MusicService.current_Status = MusicService.state.play;
        Logic.mservice.songPlay();
        setBitmap();
        Logic.mservice.updateNotification();
        Logic.CURRENTLY_PLAYING_FROM = TYPE;
        // commit writes synchronously, so the saved source type and id are on disk before this
        // method returns.
        sharedPreferences.edit().putInt(getString(R.string.currently_playing_from), TYPE).putInt("id", id).commit();
    }

    @Override
    public void onSongClicked(AudioFile item, int position, int TYPE, List<AudioFile> mValues) {
        Log.d(TAG, "onListFragmentInteraction " + TYPE + " CURRENTLY_PLAYING_FROM " + Logic.CURRENTLY_PLAYING_FROM);
        SecondActivityFragment secondActivityFragment = (SecondActivityFragment) getSupportFragmentManager().findFragmentByTag("second_frag");
        if (secondActivityFragment != null) {
            Logic.fileList.clear();
            Logic.fileList.addAll(mValues);
            // Uses the activity's own type, not the TYPE parameter, which is only logged.
            Logic.CURRENTLY_PLAYING_FROM = this.TYPE;
            sharedPreferences.edit().putInt(getString(R.string.currently_playing_from), this.TYPE).putInt("id", id).commit();

            // Also set inside onListItemClicked; the queue must be filled before this index is
            // used.
            MusicService.songPos = position;
            onListItemClicked(item, position);
        }
        Log.d(TAG, "onListFragmentInteraction " + TYPE + " CURRENTLY_PLAYING_FROM " + Logic.CURRENTLY_PLAYING_FROM);
    }
    /**
     * Linear scan comparing ids; an empty list gives false.
     */
    boolean containsAudio(ArrayList<AudioFile> list ,long id){
        for (AudioFile item : list){
            if (item.getId()==id){
                return true;
            }
        }
        return false;
    }
}
