/*
 * Shows the device's music from the MediaStore for one album, artist, genre or playlist, picked by
 * the id and type given to newInstance and read back in onCreate. onViewCreated uses the type to
 * choose one of four query methods. Each keeps only files whose path ends in mp3, wav or ogg and
 * numbers them in order, and the resulting AudioFile list goes to the recycler adapter. Playlists
 * also get an ItemTouchHelper, which onStartDrag drives. The host activity must implement
 * onSongClickListener, which gets song clicks and the empty-list notice from notifyItemRemoved.
 * showPlayListDialog uses getPlayList to add a song to an existing playlist or start creating a
 * new one.
 */
package com.dorredor.lapptech.player;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dorredor.lapptech.player.Adapter.SecondActivityFragmentRecyclerAdapter;
import com.dorredor.lapptech.player.Model.Album;
import com.dorredor.lapptech.player.Model.Playlist;
import com.dorredor.lapptech.player.helper.OnStartDragListener;
import com.dorredor.lapptech.player.helper.SimpleItemTouchHelperCallback;
import com.dorredor.lapptech.player.helper.onSongClickListener;

import java.util.ArrayList;
import java.util.List;

public class SecondActivityFragment extends Fragment implements OnStartDragListener {
    final String TAG = "SecondActivity";
    ContentResolver musicResolver;
    private onSongClickListener mListener;
    /**
     * Stays null until onViewCreated fills it, so getAudioFiles returns null if called earlier.
     * notifyItemRemoved edits this same list, and the adapter was built from it.
     */
    private ArrayList<AudioFile> audioFiles = null;
    /**
     * Both come from the fragment arguments in onCreate and stay 0 when there are none. An id of 0
     * makes the album and artist queries list all music instead of filtering.
     */
    int TYPE, id;
    private RecyclerView recyclerView;

    /**
     * Created only when TYPE is PLAYLISTS, in onViewCreated.
     */
    private ItemTouchHelper mItemTouchHelper;


    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public ArrayList<AudioFile> getAudioFiles() {
        return audioFiles;
    }

    /**
     * The keys "id" and "type" must match the ones onCreate reads. Storing them as arguments lets
     * the framework restore them when it recreates the fragment.
     */
    public static SecondActivityFragment newInstance(int id, int TYPE) {
        SecondActivityFragment fragment = new SecondActivityFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putInt("type", TYPE);
        fragment.setArguments(args);
        return fragment;
    }

    public SecondActivityFragment() {
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The cast lets the fragment call back into its activity for clicks and for the empty-list
        // event. A host that does not implement the interface fails here with a RuntimeException.
        if (context instanceof onSongClickListener) {
            mListener = (onSongClickListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            id = getArguments().getInt("id");
            TYPE = getArguments().getInt("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_second, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills the shared musicResolver field before any query runs. getSongListFromGenre and
        // getSongListFromPlayList use this field without fetching it themselves, so they depend on
        // this line running first.
        musicResolver = getActivity().getApplicationContext().getContentResolver();

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Only these four types load songs. Any other TYPE leaves audioFiles null, and that null
        // is what the adapter receives below.
        switch (TYPE) {
            case Constants.ALBUMS:
                audioFiles = getSongListFromAlbum();
                break;
            case Constants.ARTISTS:
                audioFiles = getSongListFromArtist();
                break;
            case Constants.GENRES:
                audioFiles = getSongListFromGenre();
                break;
            case Constants.PLAYLISTS:
                audioFiles = getSongListFromPlayList();
                break;

        }

        // Tells the RecyclerView that adapter content changes do not change its own size, so it
        // can skip a relayout of itself.
        recyclerView.setHasFixedSize(true);

        // Passing this as the drag listener lets row views call onStartDrag. Passing TYPE lets the
        // adapter behave differently for playlists.
        SecondActivityFragmentRecyclerAdapter adapter = new SecondActivityFragmentRecyclerAdapter(getActivity(), audioFiles, mListener, this, TYPE);

        // Only playlist rows can be dragged or swiped. The helper wraps the same adapter so that
        // moves reach the list it shows.
        if (TYPE == Constants.PLAYLISTS) {
            recyclerView.setAdapter(adapter);
            ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter, true);
            mItemTouchHelper = new ItemTouchHelper(callback);
            mItemTouchHelper.attachToRecyclerView(recyclerView);
        } else {
            recyclerView.setAdapter(adapter);
        }

    }


    /**
     * Queries all music rows, or only those of album id when id is above 0, sorted by title. Each
     * kept row becomes an AudioFile whose art URI points at that row's album.
     */
    public ArrayList<AudioFile> getSongListFromAlbum() {
        ArrayList<AudioFile> audioFiles = new ArrayList<AudioFile>();


        String where = MediaStore.Audio.Media.IS_MUSIC + " != 0";

        if (id > 0)
            where += " and album_id = ?";
        musicResolver = getActivity().getApplicationContext().getContentResolver();
        Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

        // Selection arguments are passed only when id is above 0. This keeps the count of bound
        // values equal to the count of "?" placeholders in where.
        Cursor musicCursor = musicResolver.query(musicUri, null, where, id > 0 ? new String[]{String.valueOf(id)} : null, "title ASC");
        // Counts only the songs that are kept. For example, rows a.mp3, b.flac and c.ogg get
        // positions 0, none and 1, so each position always equals the item's index in the returned
        // list.
        int pos = 0;
        if (musicCursor != null && musicCursor.moveToFirst()) {
            int idColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Media._ID);
            int titleColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Media.TITLE);
            int artistColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Media.ARTIST);
            int musicpath = musicCursor.getColumnIndex
                    (MediaStore.Audio.Media.DATA);
            int duration = musicCursor.getColumnIndex
                    (MediaStore.Audio.Media.DURATION);

            do {

                long thisId = musicCursor.getLong(idColumn);
                String thisTitle = musicCursor.getString(titleColumn);
                String thisArtist = musicCursor.getString(artistColumn);
                String songpath = musicCursor.getString(musicpath);
                String dur = musicCursor.getString(duration);
                String albumname = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                // This local id is the row's album id and hides the fragment field id inside the
                // loop.
                long id = musicCursor.getLong(musicCursor.
                        getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                Uri ART_CONTENT_URI = Uri.parse("content://media/external/audio/albumart");
                Uri RingTone_URI = ContentUris.withAppendedId(ART_CONTENT_URI, id);
                // With no dot, lastDot is -1 and substring(0) returns the whole path, which then
                // fails the extension check.
                int lastDot = songpath.lastIndexOf(".");
                // the below code is used to determine the extension
                String extension = songpath.substring(lastDot + 1);
                // The comparison ignores case, so "/music/song.MP3" is kept. Extensions such as
                // flac or m4a are dropped.
                if (extension.equalsIgnoreCase("mp3") || extension.equalsIgnoreCase("wav") ||
                        extension.equalsIgnoreCase("ogg")) {
                    audioFiles.add(new AudioFile(thisId, thisTitle, thisArtist, songpath, dur, RingTone_URI.toString(), pos, albumname));
                    pos++;
                }
            }
            while (musicCursor.moveToNext());
        }
        // The cursor is closed on every path, including when it has no rows. An empty result
        // returns an empty list, not null.
        if (musicCursor != null) musicCursor.close();
        Log.d(TAG, "size : " + audioFiles.size());
        return audioFiles;
    }

    /**
     * Works the same way as getSongListFromAlbum but filters on artist_id. It passes no sort
     * order, so rows come in the provider's default order.
     */
    public ArrayList<AudioFile> getSongListFromArtist() {
        ArrayList<AudioFile> audioFiles = new ArrayList<AudioFile>();


        String select = MediaStore.Audio.Media.IS_MUSIC + " != 0";

        if (id > 0)
            select += " and artist_id = ?";
        // Kept null when id is 0, to match the select string, which then has no placeholder.
        String selection[] = id > 0 ? new String[]{String.valueOf(id)} : null;

        musicResolver = getActivity().getApplicationContext().getContentResolver();
        Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Cursor musicCursor = musicResolver.query(musicUri, null, select, selection, null);
        int pos = 0;
        if (musicCursor != null && musicCursor.moveToFirst()) {
            int idColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Media._ID);
            int titleColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Media.TITLE);
            int artistColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Media.ARTIST);
            int musicpath = musicCursor.getColumnIndex
                    (MediaStore.Audio.Media.DATA);
            int duration = musicCursor.getColumnIndex
                    (MediaStore.Audio.Media.DURATION);
            do {

                long thisId = musicCursor.getLong(idColumn);
                String thisTitle = musicCursor.getString(titleColumn);
                String thisArtist = musicCursor.getString(artistColumn);
                String songpath = musicCursor.getString(musicpath);
                String dur = musicCursor.getString(duration);
                String albumname = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                long id = musicCursor.getLong(musicCursor.
                        getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                Uri ART_CONTENT_URI = Uri.parse("content://media/external/audio/albumart");
                Uri RingTone_URI = ContentUris.withAppendedId(ART_CONTENT_URI, id);
                int lastDot = songpath.lastIndexOf(".");
                // the below code is used to determine the extension
                String extension = songpath.substring(lastDot + 1);
                if (extension.equalsIgnoreCase("mp3") || extension.equalsIgnoreCase("wav") ||
                        extension.equalsIgnoreCase("ogg")) {
                    audioFiles.add(new AudioFile(thisId, thisTitle, thisArtist, songpath, dur, RingTone_URI.toString(), pos, albumname));
                    pos++;
                }
            }
            while (musicCursor.moveToNext());
        }
        if (musicCursor != null) musicCursor.close();
        Log.d(TAG, "size : " + audioFiles.size());
        return audioFiles;
    }

    /**
     * Reads the members of genre id through the genre members URI, sorted by title, and builds
     * AudioFiles with the same extension filter and numbering as the other list methods.
     */
    public ArrayList<AudioFile> getSongListFromGenre() {
        ArrayList<AudioFile> audioFiles = new ArrayList<AudioFile>();


        String where = MediaStore.Audio.Media.IS_MUSIC + " != 0";

        if (id > 0)
            where += " and album_id = ?";
        // The genre id is part of the URI itself, so the query below needs no selection.
        Uri musicUri = MediaStore.Audio.Genres.Members.getContentUri("external", id);

        Cursor musicCursor = musicResolver.query(musicUri, null, null, null, "title ASC");
        int pos = 0;
        if (musicCursor != null && musicCursor.moveToFirst()) {
            int idColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Media._ID);
            int titleColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Media.TITLE);
            int artistColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Media.ARTIST);
            int musicpath = musicCursor.getColumnIndex
                    (MediaStore.Audio.Media.DATA);
            int duration = musicCursor.getColumnIndex
                    (MediaStore.Audio.Media.DURATION);

            do {

                long thisId = musicCursor.getLong(idColumn);
                String thisTitle = musicCursor.getString(titleColumn);
                String thisArtist = musicCursor.getString(artistColumn);
                String songpath = musicCursor.getString(musicpath);
                String dur = musicCursor.getString(duration);
                String albumname = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                long id = musicCursor.getLong(musicCursor.
                        getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                Uri ART_CONTENT_URI = Uri.parse("content://media/external/audio/albumart");
                Uri RingTone_URI = ContentUris.withAppendedId(ART_CONTENT_URI, id);
                int lastDot = songpath.lastIndexOf(".");
                // the below code is used to determine the extension
                String extension = songpath.substring(lastDot + 1);
                if (extension.equalsIgnoreCase("mp3") || extension.equalsIgnoreCase("wav") ||
                        extension.equalsIgnoreCase("ogg")) {
                    audioFiles.add(new AudioFile(thisId, thisTitle, thisArtist, songpath, dur, RingTone_URI.toString(), pos, albumname));
                    pos++;
                }
            }
            while (musicCursor.moveToNext());
        }
        if (musicCursor != null) musicCursor.close();
        Log.d(TAG, "size : " + audioFiles.size());
        return audioFiles;
    }


    /**
     * Works in two steps. It first reads the AUDIO_ID of each member of playlist id, then looks up
     * each song in the media table by _ID. This costs one extra query per member, and the order
     * follows the members cursor, which has no sort.
     */
    public ArrayList<AudioFile> getSongListFromPlayList() {
        ArrayList<AudioFile> audioFiles = new ArrayList<AudioFile>();

        String[] columns2 = new String[]{MediaStore.Audio.Playlists.Members.AUDIO_ID};
        Cursor musicCursor = musicResolver.query(MediaStore.Audio.Playlists.Members.getContentUri("external", id), columns2, null, null, null);
        int pos = 0;
        Log.d(TAG, "cursor count : " + musicCursor.getCount());
        if (musicCursor != null && musicCursor.moveToFirst()) {
            do {
                // This is the media-table id of the song, not the member row's own id. The second
                // query looks it up by this value.
                long a_id = musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID));
                Uri temp = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                String[] cols = {MediaStore.Audio.Media._ID, MediaStore.Audio.AudioColumns.ARTIST,
                        MediaStore.Audio.AudioColumns.TITLE, MediaStore.Audio.AudioColumns.ALBUM,
                        MediaStore.Audio.AudioColumns.DURATION, MediaStore.Audio.AudioColumns.DATA,
                        MediaStore.Audio.AudioColumns.ALBUM_ID
                };
                String where = android.provider.MediaStore.Audio.Media._ID + "=?";
                String[] selectionArgs = new String[]{"" + a_id};

                Cursor cursor = musicResolver.query(temp, cols, where, selectionArgs, null);
                Log.d(TAG, "second cursor count : " + cursor.getCount() + " and Audio id : " + a_id);
                // A member whose song row no longer exists returns zero rows and is skipped. No
                // position is used up for it.
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    String title = cursor.getString(cursor.getColumnIndex(MediaStore.
                            Audio.AudioColumns.TITLE));
                    String album = cursor.getString(cursor.getColumnIndex(MediaStore.
                            Audio.AudioColumns.ALBUM));
                    String artist = cursor.getString(cursor.getColumnIndex(MediaStore.
                            Audio.AudioColumns.ARTIST));
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.
                            Audio.AudioColumns.DATA));
                    String duration = cursor.getString(cursor.getColumnIndex(MediaStore.
                            Audio.Media.DURATION));
                    long SongId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                    Log.d(TAG, "song id : " + SongId);
                    long id = cursor.getLong(cursor.
                            getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                    Uri ART_CONTENT_URI = Uri.parse("content://media/external/audio/albumart");
                    Uri RingTone_URI = ContentUris.withAppendedId(ART_CONTENT_URI, id);
                    int lastDot = path.lastIndexOf(".");
                    // the below code is used to determine the extension
                    String extension = path.substring(lastDot + 1);
                    if (extension.equalsIgnoreCase("mp3") || extension.equalsIgnoreCase("wav") ||
                            extension.equalsIgnoreCase("ogg")) {
                        audioFiles.add(new AudioFile(SongId, title, artist, path, duration, RingTone_URI.toString(), pos, album));
                        pos++;
                    }
                }
                // Closed inside the loop so that only one per-song cursor is open at a time.
                cursor.close();
            }
            while (musicCursor.moveToNext());
        }
        if (musicCursor != null) musicCursor.close();
        Log.d(TAG, "size : " + audioFiles.size());
        return audioFiles;
    }


    /**
     * Removes index pos from the in-memory list and refreshes the view. pos must lie between 0 and
     * size minus 1, or remove throws. Only the list is changed; the media store is left as it is.
     */
    public void notifyItemRemoved(int pos) {


        if (audioFiles != null && audioFiles.size() > 0) {
            audioFiles.remove(pos);
            // When the last song is removed, the listener is told so the host can react to the
            // empty list.
            if (audioFiles.size() == 0) mListener.onNoSongAvailable();
            if (recyclerView == null)
                Log.d(TAG, "recyclerview is null");
            else if (recyclerView.getAdapter() == null) {
                Log.d(TAG, "recycler view adappter is null");
                // If no adapter is attached, a fresh one is built over the already shortened list.
                recyclerView.setAdapter(new SecondActivityFragmentRecyclerAdapter(getActivity(), audioFiles, mListener, this, TYPE));
            } else {
                // Redraws every row rather than animating one removal. This also rebinds the rows
                // after the removed one, whose indexes have shifted.
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        } else {
            Log.d(TAG, "songlist is null");
        }

    }


    /**
     * Shows playlist names in the order getPlayList returns them, so the dialog's which index
     * picks the matching Playlist from arrayList. The first item starts checked.
     */
    public void showPlayListDialog(final AudioFile audioFile) {

        final ArrayList<Playlist> arrayList = getPlayList();

        ArrayList<String> alist = new ArrayList<>();

        for (int i = 0; i < arrayList.size(); i++) {
            alist.add(arrayList.get(i).getName());
        }

        // Tapping a name adds the song to that playlist right away. The positive button instead
        // passes the song to SongAndCats.showDialog.
        new AlertDialog.Builder(getActivity(), android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth)
                .setTitle(R.string.choose_one)
                .setSingleChoiceItems(new ArrayAdapter(getActivity(), R.layout.textview, R.id.tv, alist), 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The 'which' argument contains the index position
                        // of the selected item
                        dialog.dismiss();
                        Log.d("ItemFragment", "selected position : " + which);
                        List<AudioFile> alba = new ArrayList<AudioFile>();


                        alba.add(audioFile);

                        // Add the song to the chosen playlist
                        ItemFragment.addToPlaylist(getActivity(), audioFile.getId(), (int) arrayList.get(which).getId());


                    }
                })
                .setPositiveButton(R.string.create_playlist, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        dialog.dismiss();

                        SongAndCats.showDialog(getActivity(), audioFile);

                    }
                })
                .show();

    }

    /**
     * Lists playlists sorted by name. For each one, it reads its member rows whose path ends in
     * .mp3 to find cover art and a song count.
     */
    public ArrayList<Playlist> getPlayList() {
        ArrayList<Playlist> albumArrayList = new ArrayList<>();

        ContentResolver musicResolver = getActivity().getApplicationContext().getContentResolver();

        String[] col = new String[]{MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME,
                MediaStore.Audio.Playlists.NAME, MediaStore.Audio.Playlists.NAME,
                MediaStore.Audio.Playlists.NAME
        };
        String select = null;

        String[] selectionArgs = null;

        String sortOrder = "name ASC";

        Cursor musicCursor = musicResolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, col, select, selectionArgs, sortOrder);
        int pos = 0;
        if (musicCursor != null && musicCursor.moveToFirst()) {
            int idColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Playlists._ID);

            int name = musicCursor.getColumnIndex
                    (MediaStore.Audio.Playlists.NAME);

            do {

                long id = musicCursor.getLong(idColumn);
                String title = musicCursor.getString(name);
                String albumArt = null, songCount = null;

                String[] columns = new String[]{MediaStore.Audio.Playlists.Members.ALBUM_ID, MediaStore.Audio.Media.DATA};
                // The LIKE pattern is case-sensitive for non-ASCII text only, so ".MP3" paths also
                // match. Playlists with no mp3 members keep null art and a null count.
                Cursor cursor = musicResolver.query(MediaStore.Audio.Playlists.Members.getContentUri("external", id), columns, MediaStore.Audio.Media.DATA + " LIKE ?", new String[]{"%.mp3"}, null);
                Log.d("ItemFragment", "cursor count : " + cursor.getCount());
                if (cursor != null && cursor.moveToFirst()) {


                    try {
                        // Cover art comes from the first matching member's album. The song count
                        // is the number of matching rows, so non-mp3 members are not counted.
                        long album_id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.ALBUM_ID));
                        Uri ART_CONTENT_URI = Uri.parse("content://media/external/audio/albumart");
                        Uri RingTone_URI = ContentUris.withAppendedId(ART_CONTENT_URI, album_id);
                        albumArt = RingTone_URI.toString();
                        songCount = String.valueOf(cursor.getCount());
                    } catch (Exception e) {
                        Log.e("ItemFragment", e.getMessage());
                    }
                }
                if (cursor != null) cursor.close();

                // Playlists with the same name are kept only once. Since rows are sorted by name,
                // the first row of equal names is the one kept.
                if (albumArrayList.size() == 0)
                    albumArrayList.add(new Playlist(id, title, albumArt, songCount));
                else if (!containsPlayList(albumArrayList, title))
                    albumArrayList.add(new Playlist(id, title, albumArt, songCount));

                pos++;
            }
            while (musicCursor.moveToNext());
        }
        if (musicCursor != null) musicCursor.close();

        return albumArrayList;
    }

    /**
     * Scans the list for a playlist whose name equals name and stops at the first match. An empty
     * list gives false.
     */
    boolean contains(ArrayList<Playlist> alist, String name) {
        boolean flag = false;
        for (Playlist list : alist) {
            if (list.getName().equals(name)) {
                flag = true;
                break;
            } else {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Lets a row start a drag by hand from its view holder. mItemTouchHelper exists only when TYPE
     * is PLAYLISTS.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Same linear search as contains. getPlayList uses it to drop playlists whose names repeat.
     */
    boolean containsPlayList(ArrayList<Playlist> alist, String name) {
        boolean flag = false;
        for (Playlist list : alist) {
            if (list.getName().equals(name)) {
                flag = true;
                break;
            } else {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Same name search as containsPlayList, over Album items.
     */
    boolean containsAlbum(ArrayList<Album> alist, String name) {
        boolean flag = false;
        for (Album list : alist) {
            if (list.getName().equals(name)) {
                flag = true;
                break;
            } else {
                flag = false;
            }
        }
        return flag;
    }
}
