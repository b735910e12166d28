/*
 * Shows one page of the music library in a RecyclerView, chosen by the TYPE integer from the
 * arguments: all songs, albums, artists, genres, playlists or the now-playing queue. onCreate
 * reads the type and any song list. onCreateView finds the list and empty-state views and calls
 * applyFilter, which binds the song pages at once and loads albums, artists, genres or playlists
 * from MediaStore on an AsyncTask, binding them in onPostExecute. Each apply method either sets
 * the adapter for its page or hides the list and shows an empty message built from the names
 * array, then hides the progress bar. Loaded lists are cached in fields, the setFilter methods
 * hand new lists to whichever adapter is bound, and static helpers add songs to and remove them
 * from MediaStore playlists.
 */
package com.dorredor.lapptech.player;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorredor.lapptech.player.Adapter.AlbumRecyclerAdapter;
import com.dorredor.lapptech.player.Adapter.ArtistAdapter;
import com.dorredor.lapptech.player.Adapter.MyItemRecyclerViewAdapter;
import com.dorredor.lapptech.player.Adapter.NowPlayingRecyclerAdapter;
import com.dorredor.lapptech.player.Adapter.PlayListAdapter;
import com.dorredor.lapptech.player.Model.Album;
import com.dorredor.lapptech.player.Model.Artist;
import com.dorredor.lapptech.player.Model.Playlist;
import com.dorredor.lapptech.player.helper.OnListFragmentInteractionListener;
import com.dorredor.lapptech.player.helper.OnStartDragListener;
import com.dorredor.lapptech.player.helper.SimpleItemTouchHelperCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A fragment representing a list of Items.
 */
public class ItemFragment extends Fragment implements OnStartDragListener {

    /**
     * The string value only serves as a Bundle key; what matters is that newInstance and onCreate
     * both use this same constant.
     */
    private static final String ARG_SONGS = "column-count";
    private int mColumnCount = 1;
    private static final String ARG_TYPE = "type";

    private RecyclerView recyclerView;
    private OnListFragmentInteractionListener mListener;
    /**
     * Song list for the ALL and NOWPLAYING pages, taken from the arguments in onCreate or from
     * setSongs. This class hands the reference itself to the adapters.
     */
    private ArrayList<AudioFile> songs;
    /**
     * Page type from ARG_TYPE, one of the constants below. It picks the branch in applyFilter and
     * enables the now-playing refresh in onResume and setUserVisibleHint.
     */
    private int TYPE;
    /**
     * Caches filled by the AsyncTasks in applyFilter and returned by the getters below. Albums,
     * artists and genres are reused once non-empty, while playlists are replaced on every load.
     */
    private ArrayList<Playlist> playlistArrayList;
    private ArrayList<Album> albumArrayList, genreArrayList;
    private ArrayList<Artist> artistArrayList;
    /**
     * These constants index the names array, so their order must match it.
     */
    private final int ALL = 0, ALBUMS = 1, ARTISTS = 2, GENRES = 3, PLAYLISTS = 4, NOWPLAYING = 5;
    private ArrayList<String> alb_name = new ArrayList<>();
    /**
     * Example of use: on an empty ALBUMS page, TYPE 1 picks R.string.album, and the empty text
     * becomes "No " followed by that string.
     */
    private int[] names = {R.string.all, R.string.album, R.string.artist, R.string.genere, R.string.playlist, R.string.now_playing};
    /**
     * Empty-state views. The apply methods show ll_empty with text_empty when a list has no rows,
     * and hide progress_empty once binding is done.
     */
    LinearLayout ll_empty;
    TextView text_empty;
    ProgressBar progress_empty;
    private final String TAG = "ItemFragment";

    /**
     * Set only by applyNowPlayingFilter after a non-empty bind; onStartDrag forwards drags to it.
     */
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Column set for playlist queries: row id, playlist name and stored file path.
     */
    public static final String[] PROJECTION_PLAYLIST = new String[]{
            MediaStore.Audio.Playlists._ID,
            MediaStore.Audio.Playlists.NAME,
            MediaStore.Audio.Playlists.DATA};

    /**
     * Static, so it is shared by every instance. It is cleared here only when the now-playing
     * adapter has actually been refreshed.
     */
    static boolean needToUpdateNowPlaying = false;

    /**
     * Each getter returns the cached list itself, or null while its page has not loaded yet.
     */
    public ArrayList<Album> getAlbumArrayList() {
        return albumArrayList;
    }

    public ArrayList<Artist> getArtistArrayList() {
        return artistArrayList;
    }

    public ArrayList<Album> getGenreArrayList() {
        return genreArrayList;
    }

    public ArrayList<Playlist> getPlaylistArrayList() {
        return playlistArrayList;
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ItemFragment() {
    }

    /**
     * ARG_SONGS carries the song list as a Serializable, and onCreate reads it back under the same
     * key as ArrayList<AudioFile>.
     */
    public static ItemFragment newInstance(ArrayList<AudioFile> songs, int TYPE) {
        ItemFragment fragment = new ItemFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_SONGS, songs);
        args.putInt(ARG_TYPE, TYPE);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores only the type. For the ALL and NOWPLAYING pages the song list must come from setSongs
     * before the view is created, because applyFilter reads the songs field then.
     */
    public static ItemFragment newInstance(int TYPE) {
        ItemFragment fragment = new ItemFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, TYPE);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Redraws the bound adapter from its current data without rebuilding it. It does nothing
     * before onCreateView or on an empty page, where no adapter was ever set.
     */
    public void updateList() {
        if (recyclerView != null && recyclerView.getAdapter() != null)
            recyclerView.getAdapter().notifyDataSetChanged();

    }

    /**
     * Only replaces the field and does not rebind the list. applyFilter reads this field when the
     * view is created.
     */
    public void setSongs(ArrayList<AudioFile> songs) {
        this.songs = songs;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        if (getArguments() != null) {
            // newInstance(TYPE) carries no songs, so those that setSongs gave are kept.
            if (getArguments().containsKey(ARG_SONGS))
                songs = (ArrayList<AudioFile>) getArguments().getSerializable(ARG_SONGS);
            // Bundle.getInt returns 0 for a missing key, so a fragment without ARG_TYPE behaves as
            // the ALL page.
            TYPE = getArguments().getInt(ARG_TYPE);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_item_list, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        ll_empty = (LinearLayout) view.findViewById(R.id.ll_empty);
        text_empty = (TextView) view.findViewById(R.id.text_empty_view);
        progress_empty = (ProgressBar) view.findViewById(R.id.progress_empty);
        // A vertical list with one item per row.
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // Tells RecyclerView that adapter changes never resize the view itself, so it can skip
        // some layout passes.
        recyclerView.setHasFixedSize(true);
        // Binding comes last because every apply method touches recyclerView, ll_empty, text_empty
        // and progress_empty. On the four MediaStore pages the rows appear later, when the
        // AsyncTask finishes.
        applyFilter(TYPE);

        return view;

    }


    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        Log.d(TAG, "onAttach");
        // onAttach runs before onCreateView, so mListener is already set when the adapters are
        // built and handed it.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(TAG, "onDetach");
        // Dropped so a detached fragment holds no reference to its former activity.
        mListener = null;
    }


    /**
     * position must be one of the page constants. Any other value matches no case and leaves the
     * list unbound, with the progress bar still showing.
     */
    public void applyFilter(final int position) {
        switch (position) {
            case ALL:
                applySongFilter(songs, ALL);
                break;
            case ALBUMS:
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        // Queried once and then cached. An empty result counts as not loaded, so a
                        // library with no albums is queried again on every call.
                        if (albumArrayList == null || albumArrayList.size() == 0)
                            albumArrayList = getAlbumList();
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        // onPostExecute runs on the main thread, which is why the views are only
                        // touched here and not in doInBackground.
                        applyAlbumFilter(albumArrayList, ALBUMS);
                    }
                }.execute();
                break;
            case ARTISTS:
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        // Same caching rule as albums: a null or empty list triggers a new query.
                        if (artistArrayList == null || artistArrayList.size() == 0)
                            artistArrayList = getArtistList();
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        applyArtistFilter(artistArrayList, ARTISTS);
                    }
                }.execute();
                break;
            case GENRES:
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        if (genreArrayList == null || genreArrayList.size() == 0)
                            genreArrayList = getGenreList();
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        // Genres are held as Album objects and shown with the album adapter. The
                        // type is GENRES, so the empty text names genres.
                        applyAlbumFilter(genreArrayList, GENRES);
                    }
                }.execute();
                break;
            case PLAYLISTS:
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        // No cache check here, so playlists are queried again each time this page
                        // is applied, and newly created ones show up.
                        playlistArrayList = getPlayList();
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        applyPlayListFilter(playlistArrayList, PLAYLISTS);
                    }
                }.execute();
                break;
            case NOWPLAYING:
                // Now playing reuses the songs field directly, without a background load.
                applyNowPlayingFilter(songs, NOWPLAYING);
                break;

        }

    }

    /**
     * Binds a MyItemRecyclerViewAdapter over the songs. For an empty list it hides the list and
     * shows "No " plus names[TYPE] instead. If the view has not been created, the list work is
     * skipped.
     */
    private void applySongFilter(ArrayList<AudioFile> songs, int TYPE) {
        if (recyclerView != null) {
            if (songs.size() > 0) {
                MyItemRecyclerViewAdapter adapter = new MyItemRecyclerViewAdapter(SongAndCats.context.getApplicationContext(), songs, mListener, TYPE);
                recyclerView.setAdapter(adapter);
            }else{
                recyclerView.setVisibility(View.GONE);
                ll_empty.setVisibility(View.VISIBLE);
                text_empty.setText("No "+getString(names[TYPE]));
            }
        }
        progress_empty.setVisibility(View.GONE);
    }

    private void applyNowPlayingFilter(ArrayList<AudioFile> songs, int TYPE) {
        if (recyclerView != null) {
            if(songs.size() > 0){
                // Receives both the application context and SongAndCats.context, plus this
                // fragment as its OnStartDragListener, which is how drags reach onStartDrag.
                NowPlayingRecyclerAdapter adapter = new NowPlayingRecyclerAdapter(SongAndCats.context.getApplicationContext(), SongAndCats.context, songs, mListener, this, TYPE);
                recyclerView.setAdapter(adapter);
                ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter, false);
                // A new helper is made and attached on each non-empty bind, and the field keeps
                // the latest one so onStartDrag uses it.
                mItemTouchHelper = new ItemTouchHelper(callback);
                mItemTouchHelper.attachToRecyclerView(recyclerView);
            }else{
                recyclerView.setVisibility(View.GONE);
                ll_empty.setVisibility(View.VISIBLE);
                text_empty.setText("No "+getString(names[TYPE]));
            }
        }
        progress_empty.setVisibility(View.GONE);
    }

    private void applyPlayListFilter(ArrayList<Playlist> playList, int TYPE) {
        if (recyclerView != null) {
           if(playList.size() > 0){
               // Playlists get both the application context and SongAndCats.context, as the
               // now-playing adapter does.
               recyclerView.setAdapter(new PlayListAdapter(SongAndCats.context.getApplicationContext(), SongAndCats.context, playList, mListener, TYPE));
               // The playlists reload on this page, so an earlier empty load is undone.
               recyclerView.setVisibility(View.VISIBLE);
               ll_empty.setVisibility(View.GONE);
           }else{
               recyclerView.setVisibility(View.GONE);
               ll_empty.setVisibility(View.VISIBLE);
               text_empty.setText("No "+getString(names[TYPE]));
           }
        }
        progress_empty.setVisibility(View.GONE);
    }

    private void applyArtistFilter(ArrayList<Artist> artists, int TYPE) {
        if (recyclerView != null) {
            if(artists.size() > 0){
                // Artists are shown with their own adapter, with the same empty-page fallback as
                // the other pages.
                recyclerView.setAdapter(new ArtistAdapter(SongAndCats.context.getApplicationContext(), artists, mListener, TYPE));
            }else{
                recyclerView.setVisibility(View.GONE);
                ll_empty.setVisibility(View.VISIBLE);
                text_empty.setText("No "+getString(names[TYPE]));
            }
        }
        progress_empty.setVisibility(View.GONE);
    }

    /**
     * Public and parameterised by TYPE so the genre page can reuse it. Despite its name, the songs
     * parameter holds Album objects.
     */
    public void applyAlbumFilter(ArrayList<Album> songs, int TYPE) {
        Log.d(TAG, "filtered songs list : " + songs.size());
        if (recyclerView != null) {
            if(songs.size() > 0){
                recyclerView.setAdapter(new AlbumRecyclerAdapter(SongAndCats.context.getApplicationContext(), songs, mListener, TYPE));
            }else{
                recyclerView.setVisibility(View.GONE);
                ll_empty.setVisibility(View.VISIBLE);
                text_empty.setText("No "+getString(names[TYPE]));
            }
        }
        progress_empty.setVisibility(View.GONE);
    }

    private List<Album> albumFilter(List<AudioFile> models){
        final List<Album> filteredModelList = new ArrayList<>();
        for (AudioFile model : models) {
            final String text = model.getTitle().toLowerCase();
        }
        return filteredModelList;
    }


    /**
     * Case-insensitive substring match on titles that keeps the input order. For example, the
     * query "Love" keeps "Lovely Day" and "Endless love" and drops "Hello".
     */
    private List<AudioFile> filter(List<AudioFile> models, String query) {
        // Both the query and each title are lowercased, so letter case never affects the match.
        query = query.toLowerCase();

        final List<AudioFile> filteredModelList = new ArrayList<>();
        for (AudioFile model : models) {
            final String text = model.getTitle().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    /**
     * Reads the MediaStore album table, sorted by album name, into one Album per distinct name. It
     * runs a content query, so applyFilter calls it on the AsyncTask thread.
     */
    public ArrayList<Album> getAlbumList() {
        alb_name.clear();
        ArrayList<Album> albumArrayList = new ArrayList<>();
        ContentResolver musicResolver = SongAndCats.context.getApplicationContext().getContentResolver();
        String[] projection = {
                MediaStore.Audio.Albums._ID,
                MediaStore.Audio.Albums.ALBUM,
                MediaStore.Audio.Albums.ARTIST,
                MediaStore.Audio.Albums.ALBUM_ART,
                MediaStore.Audio.Albums.NUMBER_OF_SONGS
        };
        String selection = null;
        String[] selectionArgs = null;
        String sortOrder = MediaStore.Audio.Media.ALBUM + " ASC";
        Cursor musicCursor = musicResolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                projection, selection, selectionArgs, sortOrder);

        // moveToFirst is false for an empty cursor, so no rows gives an empty list. The cursor is
        // closed below in either case.
        if (musicCursor != null && musicCursor.moveToFirst()) {

            int idColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Albums._ID);
            int titleColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Albums.ALBUM);
            int artistColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Albums.ARTIST);
            int pathColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Albums.ALBUM_ART);
            int durationColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Albums.NUMBER_OF_SONGS);
            // add songs to list
            do {
                long id = musicCursor.getLong(idColumn);
                String ti = musicCursor.getString(titleColumn);
                String ar = musicCursor.getString(artistColumn);
                String pa = musicCursor.getString(pathColumn);
                // NUMBER_OF_SONGS is read as a string and passed to Album as its last argument.
                String du = musicCursor.getString(durationColumn);
                final Uri ART_CONTENT_URI = Uri.parse("content://media/external/audio/albumart");
                String albumArt = ContentUris.withAppendedId(ART_CONTENT_URI, id).toString();
                // Only the first row for each exact, case-sensitive name is kept. Two albums both
                // titled "Greatest Hits" by different artists therefore become one entry, carrying
                // the first one's id and art.
                if (albumArrayList.size() == 0)
                    albumArrayList.add(new Album(id, ti, ar, albumArt, du));
                else if (!containsAlbum(albumArrayList, ti))
                    albumArrayList.add(new Album(id, ti, ar, albumArt, du));
            }
            while (musicCursor.moveToNext());
        }
        if (musicCursor != null) musicCursor.close();
        return albumArrayList;
    }

    /**
     * For each artist in the Artists table, a second query on the media table finds that artist's
     * tracks. The first match gives the album art and the number of matches gives the song count.
     * The result is then sorted by name in Java.
     */
    public ArrayList<Artist> getArtistList() {
        ArrayList<Artist> albumArrayList = new ArrayList<>();
        ContentResolver musicResolver = SongAndCats.context.getApplicationContext().getContentResolver();
        String[] projection = {
                MediaStore.Audio.Artists._ID,
                MediaStore.Audio.Artists.ARTIST,
                MediaStore.Audio.Artists.ARTIST_KEY,
                MediaStore.Audio.Artists.NUMBER_OF_ALBUMS,
                MediaStore.Audio.Artists.NUMBER_OF_TRACKS
        };
        String selection = null;
        String[] selectionArgs = null;

        String sortOrder = MediaStore.Audio.Artists.ARTIST + " ASC";
        Cursor musicCursor = musicResolver.query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                projection, selection, selectionArgs, sortOrder);

        if (musicCursor != null && musicCursor.moveToFirst()) {

            int idColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Artists._ID);
            int titleColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Artists.ARTIST);
            int artistColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Artists.ARTIST_KEY);
            int pathColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Artists.NUMBER_OF_ALBUMS);
            int durationColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Artists.NUMBER_OF_TRACKS);
            // add audioFiles to list
            do {
                long id = musicCursor.getLong(idColumn);
                String ti = musicCursor.getString(titleColumn);
                String ar = musicCursor.getString(artistColumn);
                String pa = musicCursor.getString(pathColumn);
                String du = musicCursor.getString(durationColumn);
                String albumArt = null, songCount = null;
                String selection_ = MediaStore.Audio.Media.IS_MUSIC + " != 0";
                // The query is narrowed to this artist's .mp3 files only for a positive id.
                // Otherwise it counts every music row and passes no arguments, which keeps the two
                // "?" placeholders and their arguments in step.
                if (id > 0)
                    selection_ += " and " + MediaStore.Audio.Media.ARTIST_ID + " = ? and " + MediaStore.Audio.Media.DATA + " LIKE ?";
                Log.d("itemFragment", "id is " + id);
                // For artist id 7 the arguments are ["7", "%.mp3"]; LIKE with a leading % matches
                // any path ending in .mp3.
                Cursor cur = SongAndCats.context.getApplicationContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DATA}, selection_, id > 0 ? new String[]{String.valueOf(id), "%.mp3"} : null, null);
                if (cur != null && cur.moveToFirst()) {
                    long albumId = cur.getLong(cur.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                    final Uri ART_CONTENT_URI = Uri.parse("content://media/external/audio/albumart");
                    albumArt = ContentUris.withAppendedId(ART_CONTENT_URI, albumId).toString();
                    // The count of matching rows becomes the song count, so an artist with three
                    // .mp3 tracks gets "3". With no match, both art and count stay null.
                    songCount = String.valueOf(cur.getCount());
                }
                if (cur != null) cur.close();
                // Artists are deduplicated by exact name, the same way as albums, keeping the
                // first row.
                if (albumArrayList.size() == 0)
                    albumArrayList.add(new Artist(id, ti, albumArt, songCount));
                else if (!containsArtist(albumArrayList, ti))
                    albumArrayList.add(new Artist(id, ti, albumArt, songCount));
            }
            while (musicCursor.moveToNext());
        }
        if (musicCursor != null) musicCursor.close();
        // String.compareTo is case-sensitive, so "Zed" sorts before "abba" because uppercase
        // letters come first.
        Collections.sort(albumArrayList, new Comparator<Artist>() {
            @Override
            public int compare(final Artist object1, final Artist object2) {
                return object1.getName().compareTo(object2.getName());
            }
        });

        return albumArrayList;
    }

    Comparator<Album> comparator = new Comparator<Album>() {

        @Override
        public int compare(Album o1, Album o2) {
            if (o1.getName().equalsIgnoreCase(o2.getName()))
                return 0;
            return 1;
        }
    };

    /**
     * Lists genres as Album objects. For each genre, a query on its member table, limited to .mp3,
     * .wmv and .ogg paths, supplies the first member's album art and the match count. A genre with
     * no matching files is still listed, with null art and count.
     */
    public ArrayList<Album> getGenreList() {
        alb_name.clear();
        ArrayList<Album> albumArrayList = new ArrayList<>();
        ContentResolver musicResolver = SongAndCats.context.getApplicationContext().getContentResolver();
        String[] projection = {
                MediaStore.Audio.Genres._ID,
                MediaStore.Audio.Genres.NAME,
                MediaStore.Audio.Genres.NAME,
                MediaStore.Audio.Genres.NAME,
                MediaStore.Audio.Genres.NAME

        };
        String selection = null;
        String[] selectionArgs = null;

        String sortOrder = MediaStore.Audio.Genres.NAME + " ASC";
        Cursor musicCursor = musicResolver.query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
                projection, selection, selectionArgs, sortOrder);

        if (musicCursor != null && musicCursor.moveToFirst()) {

            int idColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Genres._ID);
            int titleColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Genres.NAME);

            do {
                long id = musicCursor.getLong(idColumn);
                String ti = musicCursor.getString(titleColumn);
                String albumArt = null, songCount = null;
                // The member URI for genre id 5 holds only the tracks tagged with that genre, so
                // the query below counts within one genre.
                Uri musicUri = MediaStore.Audio.Genres.Members.getContentUri("external", id);
                // Three LIKE terms joined by or, with no other condition, so a path matches if it
                // ends in any one of the three suffixes.
                String selection_ = MediaStore.Audio.Media.DATA + " LIKE ? or " + MediaStore.Audio.Media.DATA + " LIKE ? or " + MediaStore.Audio.Media.DATA + " LIKE ? ";
                Cursor cur = musicResolver.query(musicUri, new String[]{MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DATA}, selection_, new String[]{"%.mp3", "%.wmv", "%.ogg"}, null);
                if (cur != null && cur.moveToFirst()) {
                    long albumId = cur.getLong(cur.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                    final Uri ART_CONTENT_URI = Uri.parse("content://media/external/audio/albumart");
                    albumArt = ContentUris.withAppendedId(ART_CONTENT_URI, albumId).toString();
                    songCount = String.valueOf(cur.getCount());
                }
                if (cur != null) cur.close();
                // Genres are deduplicated by exact name through containsAlbum, since they share
                // the Album type.
                if (albumArrayList.size() == 0)
                    albumArrayList.add(new Album(id, ti, albumArt, songCount));
                else if (!containsAlbum(albumArrayList, ti))
                    albumArrayList.add(new Album(id, ti, albumArt, songCount));
            }
            while (musicCursor.moveToNext());
        }
        if (musicCursor != null) musicCursor.close();
        return albumArrayList;
    }

    /**
     * Builds the playlist list the same way as genres. Each playlist's member table, limited to
     * the three suffixes, gives the art of the first member and the member count. It queries
     * synchronously, and showPlayListDialog calls it on the caller's thread.
     */
    public ArrayList<Playlist> getPlayList() {
        ArrayList<Playlist> albumArrayList = new ArrayList<>();
        int x = 0;
        ContentResolver musicResolver = SongAndCats.context.getApplicationContext().getContentResolver();
        String[] projection = {
                MediaStore.Audio.Playlists._ID,
                MediaStore.Audio.Playlists.NAME,
                MediaStore.Audio.Playlists.NAME,
                MediaStore.Audio.Playlists.NAME,
                MediaStore.Audio.Playlists.NAME

        };
        String selection = null;
        String[] selectionArgs = null;

        String sortOrder = MediaStore.Audio.Playlists.NAME + " ASC";
        Cursor musicCursor = musicResolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                projection, selection, selectionArgs, sortOrder);

        if (musicCursor != null && musicCursor.moveToFirst()) {

            int idColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Playlists._ID);
            int titleColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Playlists.NAME);

            do {
                long id = musicCursor.getLong(idColumn);
                String ti = musicCursor.getString(titleColumn);
                String albumArt = null, songCount = null;
                String[] proj = new String[]{
                        MediaStore.Audio.Media.ALBUM_ID,
                        MediaStore.Audio.Media.DATA

                };
                Cursor cur = musicResolver.query(MediaStore.Audio.Playlists.Members.getContentUri("external", id), proj, "" +
                        MediaStore.Audio.Media.DATA +
                        " LIKE ? or " +
                        MediaStore.Audio.Media.DATA +
                        " LIKE ? or " +
                        MediaStore.Audio.Media.DATA + " LIKE ?", new String[]{"%.mp3", "%.wmv", "%.ogg"}, null);
                Log.d(TAG, "cursor count : " + (cur != null ? cur.getCount() : 0));
                if (cur != null && cur.moveToFirst()) {
                    // Any exception while reading the first member is logged and leaves art and
                    // count null, so the playlist is still listed.
                    try {
                        long albumId = cur.getLong(cur.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                        final Uri ART_CONTENT_URI = Uri.parse("content://media/external/audio/albumart");
                        albumArt = ContentUris.withAppendedId(ART_CONTENT_URI, albumId).toString();
                        songCount = String.valueOf(cur.getCount());
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                }
                if (cur != null) cur.close();
                // Playlists with the same exact name are listed once, keeping the id of the first
                // row in name order.
                if (albumArrayList.size() == 0)
                    albumArrayList.add(new Playlist(id, ti, albumArt, songCount));
                else if (!containsPlayList(albumArrayList, ti))
                    albumArrayList.add(new Playlist(id, ti, albumArt, songCount));
                x++;
            }
            while (musicCursor.moveToNext());
        }
        if (musicCursor != null) musicCursor.close();
        return albumArrayList;
    }


    /**
     * A linear scan with case-sensitive equals. Building a list of 100 distinct names costs
     * 0+1+...+99 = 4950 comparisons.
     */
    boolean containsPlayList(ArrayList<Playlist> list, String name) {
        for (Playlist item : list) {
            if (item.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same linear, case-sensitive name scan, used for both albums and genres.
     */
    boolean containsAlbum(ArrayList<Album> list, String name) {
        for (Album item : list) {
            if (item.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan for artists, so the artist list is deduplicated on the exact display name.
     */
    boolean containsArtist(ArrayList<Artist> list, String name) {
        for (Artist item : list) {
            if (item.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Before inserting, this checks whether the audio id is already a member. If it is, only the
     * "not added" toast is shown and nothing is written. Otherwise PLAY_ORDER is the current
     * member count, so with 3 members the new row gets play order 3 and comes last.
     */
    public static void addToPlaylist(Context context, long audioId, int playlistId) {
        String[] cols = new String[]{
                "count(*)"
        };
        ContentResolver resolver = context.getContentResolver();
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        // Looks for member rows of this playlist that already hold this audio id.
        Cursor curCheck = resolver.query(uri, new String[]{MediaStore.Audio.Playlists.Members.AUDIO_ID}, MediaStore.Audio.Playlists.Members.AUDIO_ID+ " = ?", new String[]{String.valueOf(audioId)}, null);
        // A null cursor counts as not present, so the insert goes ahead.
        if(curCheck != null && curCheck.getCount()!=0){
            Toast.makeText(context, R.string.not_added, Toast.LENGTH_SHORT).show();
        }else {

            // With count(*) as the only column, the provider returns one row whose first value is
            // the member count.
            Cursor cur = resolver.query(uri, cols, null, null, null);
            cur.moveToFirst();
            final int base = cur.getInt(0);
            cur.close();
            ContentValues values = new ContentValues();
            // PLAY_ORDER is the member count, so values run 0, 1, 2 in the order songs are added.
            values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, Integer.valueOf(base));
            values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, audioId);
            // insert returns the URI of the new member row, which is only logged.
            Uri u = resolver.insert(uri, values);
            Log.d("ItemFragment", "Added Playlist Item: " + u + " for AUDIO_ID " + audioId + " and PLAYLIST_ID = " + playlistId);
            Toast.makeText(context, R.string.added_successfully, Toast.LENGTH_SHORT).show();
            // Sets the shared Logic flag only on the successful insert path.
            Logic.NEED_TO_UPDATE_PLAYLIST = true;
        }
        // curCheck is closed after either branch, and the count cursor was already closed above.
        if (curCheck != null) curCheck.close();
    }

    /**
     * Deletes every member row with this audio id from the playlist. The id is an int put straight
     * into the clause, e.g. "audio_id = 15", so no selection arguments are needed.
     */
    public static void removeFromPlaylist(ContentResolver resolver, int audioId, int playlistId) {
        Log.v("made it to add", "" + audioId);
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        resolver.delete(uri, MediaStore.Audio.Playlists.Members.AUDIO_ID + " = " + audioId, null);

    }

    /**
     * Shows the playlist names in a single-choice dialog with row 0 pre-checked. Picking a row
     * closes the dialog and adds the song to that playlist, and the positive button opens
     * SongAndCats.showDialog to create a new one.
     */
    public void showPlayListDialog(final AudioFile audioFile) {

        // Names are added in list order, so the index i given to onClick also indexes arrayList.
        final ArrayList<Playlist> arrayList = getPlayList();
        ArrayList<String> playlist = new ArrayList<>();
        for (int i = 0; i < arrayList.size(); i++) {
            playlist.add(arrayList.get(i).getName());
        }

        new AlertDialog.Builder(SongAndCats.context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth)
                .setTitle(R.string.choose_one)
                .setSingleChoiceItems(new ArrayAdapter(SongAndCats.context, R.layout.textview, R.id.tv, playlist), 0, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        Log.d(TAG, "selected position : " + i);
                        List<AudioFile> alba = new ArrayList<AudioFile>();
                        alba.add(audioFile);
                        // The playlist id is cast from long to int to fit addToPlaylist's
                        // parameter.
                        addToPlaylist(SongAndCats.context, audioFile.getId(), (int) arrayList.get(i).getId());

                    }
                })
                .setPositiveButton(R.string.create_playlist, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        SongAndCats.showDialog(SongAndCats.context,audioFile);

                    }
                })
                .show();


    }

    /**
     * Hands the list to the bound adapter when it is a MyItemRecyclerViewAdapter. On any other
     * page the cast throws ClassCastException, which is printed and ignored, so the call changes
     * nothing.
     */
    public void setFilter(ArrayList<AudioFile> files) {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            try {
                ((MyItemRecyclerViewAdapter) recyclerView.getAdapter()).setFilter(files);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same pattern for the now-playing adapter; on other pages the failed cast is printed and
     * ignored.
     */
    public void setNowPlayingFilter(ArrayList<AudioFile> files) {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            try {
                ((NowPlayingRecyclerAdapter) recyclerView.getAdapter()).setFilter(files);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Also applies on the genre page, since genres are bound with AlbumRecyclerAdapter.
     */
    public void setFilterAlbum(ArrayList<Album> files) {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            try {
                ((AlbumRecyclerAdapter) recyclerView.getAdapter()).setFilter(files);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the artist page holds an ArtistAdapter; elsewhere the cast fails and is printed.
     */
    public void setFilterArtist(ArrayList<Artist> files) {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            try {
                ((ArtistAdapter) recyclerView.getAdapter()).setFilter(files);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the playlist page holds a PlayListAdapter; elsewhere the cast fails and is printed.
     */
    public void setFilterPlayList(ArrayList<Playlist> files) {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            try {
                ((PlayListAdapter) recyclerView.getAdapter()).setFilter(files);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");

        // Only the now-playing page refreshes on resume, redrawing its adapter from its current
        // data.
        if (TYPE == NOWPLAYING) {
            if (recyclerView != null && recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
                // Cleared only after a refresh actually happened; without an adapter the flag
                // stays as it was.
                needToUpdateNowPlaying = false;
            }
        }
    }


    /**
     * Relies on mItemTouchHelper, which applyNowPlayingFilter sets when it binds a non-empty
     * queue.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    /**
     * May be called before onCreateView, while recyclerView is still null. In that case the
     * refresh is skipped and needToUpdateNowPlaying keeps its value.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(TAG, "isVisibleToUser : " + isVisibleToUser);
        if (isVisibleToUser) {
            // On becoming visible, only the now-playing page redraws its existing adapter; the
            // other pages are left as bound.
            if (TYPE == NOWPLAYING) {
                if (recyclerView != null && recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                    needToUpdateNowPlaying = false;
                }
            }
        }
    }
}
