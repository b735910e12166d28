/*
 * Shows the device's music library in six swipeable tabs: all songs, albums, artists, genres,
 * playlists and the current queue. It starts playback from those tabs and filters the visible one
 * from a search box. On creation a background task reads audio rows from MediaStore into songs,
 * and the pager adapter is attached only after that finishes, so code that reaches fragments must
 * cope with a missing adapter or fragment. Taps from the list fragments arrive through the
 * listener callbacks, which rewrite the shared queue in Logic.fileList, set MusicService.songPos
 * and its state, then ask Logic.mservice to play and refresh its notification. Playlists are
 * created and filled through the MediaStore playlist provider, and a local broadcast receiver,
 * registered only between onResume and onPause, refreshes the All and Now Playing tabs.
 */
package com.dorredor.lapptech.player;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dorredor.lapptech.player.Model.Album;
import com.dorredor.lapptech.player.Model.Artist;
import com.dorredor.lapptech.player.Model.Playlist;
import com.dorredor.lapptech.player.helper.OnListFragmentInteractionListener;

import java.util.ArrayList;
import java.util.List;


public class SongAndCats extends AppCompatActivity implements OnListFragmentInteractionListener, SearchView.OnQueryTextListener {
    /**
     * Set to this activity in onCreate; onPlayListDeleteClicked takes its content resolver from
     * here.
     */
    static Context context;
    /**
     * Library songs whose file extension is mp3, wav or ogg, in title order, filled by getSongList
     * on a background thread. Tabs 0 to 4 are built from this list, and the All filter and queue
     * rebuilds read it.
     */
    private ArrayList<AudioFile> songs = new ArrayList<>();

    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    TabLayout tabLayout;
    private SearchView mSearchView;
    /**
     * Last text typed in the search box; when it is non-empty, onListClicked may play only the
     * tapped song instead of the whole list.
     */
    private String searchQuery="";
    MenuItem searchItem;
    private String TAG;

    /**
     * Set by every query change. onPageScrolled uses it to clear the search once a swipe moves
     * past a tenth of a page, and onPageSelected resets it.
     */
    private boolean needToClearSearchView=false;
    private boolean needToPlaySearchViewFilter=false;
    private DataUpdateReceiver dataUpdateReceiver;
    private SharedPreferences sharedPreferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //orientation  --------------------
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if(Logic.color==0)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            }
        }
        else if(Logic.color==1)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            }
        }
        else
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            }
        }
        setContentView(R.layout.activity_song_and_cats);
        context=this;

        // onListFragmentInteraction records the tab type it played from in these preferences.
        sharedPreferences = getSharedPreferences(getString(R.string.shared_pref), Context.MODE_PRIVATE);

        //Tool bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        setSupportActionBar(toolbar);
        // The back arrow and the system back button both open MainActivity with ACTION_GET_CONTENT
        // and slide out to the right, rather than just finishing this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browseIntent =new Intent(getApplicationContext(),MainActivity.class);
                browseIntent.setAction(Intent.ACTION_GET_CONTENT);
                startActivity(browseIntent);
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
            }
        });

        TAG=getClass().getName();

        mViewPager = (ViewPager) findViewById(R.id.container);
        // Keeps up to three pages on each side of the current one alive, so getRegisteredFragment
        // usually finds the neighbouring tabs when callbacks look them up.
        mViewPager.setOffscreenPageLimit(3);


        tabLayout=(TabLayout)findViewById(R.id.tabs);
        // getSongList queries MediaStore off the main thread. The adapter and tabs are attached in
        // onPostExecute, on the main thread, so every tab is built from the finished song list.
        new AsyncTask<Void,Void,Void>()
        {
            @Override
            protected Void doInBackground(Void... params) {
                getSongList();
                return null;
            }
            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
                mViewPager.setAdapter(mSectionsPagerAdapter);
                tabLayout.setupWithViewPager(mViewPager);
            }
        }.execute();

        if(isSmallDevice(getApplicationContext()))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        Logic.fa=this;
        Logic.fromList=true;

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        // An offset above 0.10 means the swipe has passed a tenth of a page. The
                        // empty query reaches onQueryTextChange, which sets this flag again and
                        // refilters with an empty string, so resetting the flag has to come last.
                        if(positionOffset>0.10f && needToClearSearchView)
                        {
                            Log.d(TAG,"Search Cleared");
                            mSearchView.setQuery("",true);
                            mSearchView.clearFocus();
                            needToClearSearchView=false;


                    }

            }

            @Override
            public void onPageSelected(int position) {
                Log.d(TAG,"position "+position +" Need "+Logic.NEED_TO_UPDATE_PLAYLIST);
                // After a page is selected, further scrolling no longer clears the search until
                // the user types again.
                needToClearSearchView=false;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d(TAG,"PageStateChangedTo "+state);
            }
        });

    }

    //adapters

    public class SectionsPagerAdapter extends SmartFragmentStatePagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }



        @Override
        public Fragment getItem(int position) {

            ItemFragment display=null;
            switch (position )
            {
                case 0:
                    display = ItemFragment.newInstance(songs,Constants.ALL);
                    break;
                case 1:
                    display = ItemFragment.newInstance(songs,Constants.ALBUMS);
                    break;
                case 2:
                    display = ItemFragment.newInstance(songs,Constants.ARTISTS);
                    break;
                case 3:
                    display = ItemFragment.newInstance(songs,Constants.GENRES);
                    break;
                case 4:
                    display = ItemFragment.newInstance(songs,Constants.PLAYLISTS);
                    break;
                case 5:
                    display= ItemFragment.newInstance(Logic.fileList,Constants.NOWPLAYING);
                    break;
            }
            return display;
        }

        @Override
        public int getCount() {
            // Must match the cases handled in getItem and getPageTitle, or a tab would get a null
            // fragment or title.
            return 6;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            String words = null;
            switch (position )
            {
                case 0:
                    words = getString(R.string.all);
                    break;
                case 1:
                    words = getString(R.string.album);
                    break;
                case 2:
                    words = getString(R.string.artist);
                    break;
                case 3:
                    words = getString(R.string.genere);
                    break;
                case 4:
                    words = getString(R.string.playlist);
                    break;
                case 5:
                    words = getString(R.string.now_playing);
                    break;
            }
            return words;
        }
    }

    @Override
    public void onListFragmentInteraction(AudioFile item, int position, int TYPE, List<AudioFile> mValues) {
        Log.d(TAG,"onListFragmentInteraction "+TYPE+" CURRENTLY_PLAYING_FROM "+Logic.CURRENTLY_PLAYING_FROM);

        sharedPreferences.edit().putInt(getString(R.string.currently_playing_from),TYPE).putInt("id",-1).apply();

        // Example: after playing a 12-song playlist from a 300-song library, the source is not ALL
        // and the sizes differ, so the queue becomes all 300 songs.
        if(Logic.CURRENTLY_PLAYING_FROM!=Constants.ALL||Logic.fileList.size()!=songs.size())
        {
            Logic.fileList.clear();
            Logic.fileList.addAll(songs);
            Logic.CURRENTLY_PLAYING_FROM=Constants.ALL;
        }

        onListClicked(TYPE,position,item,mValues.size());
        Log.d(TAG,"onListFragmentInteraction "+TYPE+" CURRENTLY_PLAYING_FROM "+Logic.CURRENTLY_PLAYING_FROM);
    }

    /**
     * size is the length of the list the tap came from. A shorter-than-library list, a non-empty
     * query and a current tab other than Now Playing mean a search-filtered list whose rows no
     * longer line up with the queue.
     */
    private void onListClicked(int TYPE, int position, AudioFile item, int size) {

        // Example: a search narrows 300 songs to 5 and the third row is tapped; the queue becomes
        // that one song at index 0, with source SEARCH.
        if (size<songs.size() && (searchQuery!=null && !searchQuery.equals("") && mViewPager.getCurrentItem()!=5)) {
            Log.d(TAG,"entered to play from search filter");
            Logic.fileList.clear();
            Logic.fileList.add(item);
            MusicService.songPos = 0;
            Logic.CURRENTLY_PLAYING_FROM = Constants.SEARCH;
            needToPlaySearchViewFilter = false;
        }
        else
            MusicService.songPos=getPosition(position);

        // The queue and songPos are settled before playback starts, and setBitmap runs afterwards
        // because it reads the queue entry at songPos.
        MusicService.current_Status = MusicService.state.play;
        Logic.mservice.songPlay();
        setBitmap();
        Logic.mservice.updateNotification();
        // TYPE is used directly as the pager position of the fragment to refresh; nothing happens
        // if that page is not registered.
        ItemFragment itemFragment = (ItemFragment) ((SmartFragmentStatePagerAdapter) mViewPager.getAdapter()).getRegisteredFragment(TYPE);
        if (itemFragment != null) {
            itemFragment.updateList();
        }
    }

    @Override
    public void onAlbumClicked(Album item, int TYPE) {
        startActivity(new Intent(SongAndCats.this,SecondActivity.class)
                .putExtra("id",(int)item.getId())
                .putExtra("type",TYPE)
                .putExtra("title",item.getName()));

    }

    @Override
    public void onArtistClicked(Artist item, int TYPE) {
        startActivity(new Intent(SongAndCats.this,SecondActivity.class)
                .putExtra("id",(int)item.getId())
                .putExtra("type",TYPE)
                .putExtra("title",item.getName()));
    }

    @Override
    public void onPlayListClicked(Playlist item, int TYPE, List<Playlist> mValues) {
        startActivity(new Intent(SongAndCats.this,SecondActivity.class)
                .putExtra("id",(int)item.getId())
                .putExtra("type",TYPE)
                .putExtra("title",item.getName()));
    }

    @Override
    public void onNowPlayingClicked(AudioFile item, int position, int TYPE, List<AudioFile> mValues) {

        Logic.CURRENTLY_PLAYING_FROM=Constants.NOWPLAYING;
        onListClicked(TYPE,
                Logic.fileList.contains(item)?Logic.fileList.indexOf(item):position
                ,item,mValues.size());
        ItemFragment.needToUpdateNowPlaying=true;

        Log.d(TAG,"onListFragmentInteraction "+TYPE+" CURRENTLY_PLAYING_FROM "+Logic.CURRENTLY_PLAYING_FROM);
    }

    @Override
    public void onNowPlayingDeleteClicked(AudioFile item) {

        if(Logic.fileList!=null && Logic.fileList.size()>0)
            if(Logic.fileList.contains(item))
            {
                ItemFragment.needToUpdateNowPlaying=true;
                Logic.fileList.remove(item);
            }
    }

    @Override
    public void onItemMove(List<AudioFile> mValue) {
        // The queue's order is now Now Playing's own, so a tap in All rebuilds it.
        Logic.CURRENTLY_PLAYING_FROM = Constants.NOWPLAYING;
    }


    //playList deletion

    @Override
    public void onPlayListDeleteClicked(long item, int size) {
        Log.v("made it to add",""+item);
        Uri uri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
        context.getContentResolver().delete(uri, MediaStore.Audio.Playlists._ID + " = " + item, null);
        if(size==0)
        {
            ItemFragment lspfFragment = (ItemFragment) ((SmartFragmentStatePagerAdapter) mViewPager.getAdapter()).getRegisteredFragment(4);
            if (lspfFragment != null)
            {
                lspfFragment.applyFilter(Constants.PLAYLISTS);
            }
        }
    }

    @Override
    public void onPopUpShow(View view, final AudioFile audioFile , final int position, final int TYPE) {
        // TYPE again serves as the pager position of the fragment that owns the row. If that
        // fragment is not registered, Add to playlist does nothing, while the other two actions
        // still work.
        final ItemFragment itemFragment = (ItemFragment) ((SmartFragmentStatePagerAdapter) mViewPager.getAdapter()).getRegisteredFragment(TYPE);
        Log.d(TAG,"TYPE is "+TYPE+" fragment : "+itemFragment);
        PopupMenu popup = new PopupMenu(this, view);
        popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.add_to_playlist:
                        if(itemFragment!=null)
                        {
                            itemFragment.showPlayListDialog(audioFile);
                        }
                        return true;
                    case R.id.create_playlist:
                        showDialog(SongAndCats.this,audioFile);
                        return true;
                    case R.id.add_to_now_playing:

                        // Duplicates are found by media id, not by object identity, so a different
                        // AudioFile with the same id is refused.
                        if(!containsAudio(Logic.fileList,audioFile.getId())) {
                            Logic.fileList.add(audioFile);
                            Toast.makeText(SongAndCats.this, R.string.added_successfully, Toast.LENGTH_SHORT).show();
                        }
                        else
                            Toast.makeText(SongAndCats.this, R.string.not_added, Toast.LENGTH_SHORT).show();
                        return true;
                    default:
                        return false;
                }
            }
        });
        popup.show();

    }

    /**
     * Static and driven only by the given context, so it needs no activity state. The name is
     * trimmed, and an empty name is still passed to createPlaylist.
     */
    public  static void  showDialog(final Context context,final AudioFile audioFile) {
        final EditText editText=new EditText(context);
        editText.setTextColor(Color.WHITE);

        new AlertDialog.Builder(context,android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth)
                .setTitle(R.string.create_playlist)
                .setView(editText)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        createPlaylist(context,editText.getText().toString().trim(),audioFile);
                        return;
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }

    /**
     * Inserts a playlist row named playlistName, reads its _ID back from the returned Uri, then
     * adds the song through addToPlaylist. Any exception along the way is caught and reported with
     * a toast.
     */
    public  static  void createPlaylist(final Context context, String playlistName, AudioFile audioFile) {
        String[] projection = new String[1];
        projection[0] = "count(*)";
        try {
            Uri uri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
            ContentValues cv = new ContentValues();
            cv.put(MediaStore.Audio.Playlists.NAME, playlistName);
            ContentResolver resolver = context.getContentResolver();
            Uri newPlaylistUri = resolver.insert(uri, cv);

            Cursor cur = resolver.query(newPlaylistUri,
                    new String[]{MediaStore.Audio.Playlists._ID}, null, null,
                    null);
            cur.moveToFirst();
            long id = cur.getLong(cur.getColumnIndex(MediaStore.Audio.Playlists._ID));
            cur.close();

            addToPlaylist(context,audioFile,(int)id);
            Log.d("MainActivity", "newPlaylistUri:" + newPlaylistUri +" id : "+id);
            Toast.makeText(context, R.string.playlist_created_successfully, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("SongsAndCats", e.getMessage());
            Toast.makeText(context, "Couldn't create playlist", Toast.LENGTH_SHORT).show();
        }

        // Set whether or not creation succeeded; onResume reads it to refilter the playlist tab.
        Logic
                .NEED_TO_UPDATE_PLAYLIST=true;

    }

    /**
     * Looks up members of playListID that have this audio id; if any exist the song is not added
     * again. Otherwise it appends the song at the end, and also appends it to the queue whenever
     * the current source is PLAYLISTS.
     */
    public static void addToPlaylist(Context context, AudioFile audioFile, int playListID) {
        String[] projection = new String[1];
        projection[0] = "count(*)";
        ContentResolver resolver = context.getContentResolver();
        int id=(int)audioFile.getId();
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playListID);
        Cursor curCheck=resolver.query(uri, new String[]{MediaStore.Audio.Playlists.Members.AUDIO_ID}, "audio_id = ?", new String[]{String.valueOf(id)}, null);
        // A null check cursor is treated as no match, so the song is added.
        if(curCheck!=null && curCheck.getCount()!=0)
        {
            //show toast
            Toast.makeText(context,R.string.not_added, Toast.LENGTH_SHORT).show();
        }
        else {
            // count(*) gives the current member count, which is the play order, e.g. 4 members
            // give play_order 4, so the song comes last.
            Cursor cur = resolver.query(uri, projection, null, null, null);
            cur.moveToFirst();
            int base = cur.getInt(0);
            cur.close();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, Integer.valueOf(base));
            values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, id);
            resolver.insert(uri, values);
            if (Logic.CURRENTLY_PLAYING_FROM == Constants.PLAYLISTS)
                Logic.fileList.add(audioFile);
            Toast.makeText(context, R.string.added_successfully, Toast.LENGTH_SHORT).show();
        }
        // Closed on both branches, after the insert or the toast.
        if (curCheck != null) curCheck.close();
    }

    /**
     * The list position is used unchanged as the queue index.
     */
    public int getPosition(int position) {
        return position;
    }

    /**
     * Masks screenLayout down to its size bits. Normal, large and xlarge count as not small; small
     * and any undefined size return true.
     */
    private boolean isSmallDevice(Context context) {
        int screenSize = context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;

        switch(screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return false;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                return false;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                return false;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                return true;
            default:
                return true;
        }
    }


    public void setBitmap()
    {
        try {
            // Album art is taken from the queue at songPos. Any exception is swallowed, which
            // leaves the previous bitmap in place.
            MusicService.bitmap=Uri.parse(Logic.fileList.get(MusicService.songPos).getAlbumArt());
        } catch (Exception e) {
        }
    }


    /**
     * Called from the AsyncTask thread. Reads every external audio row sorted by title ascending
     * and keeps only files whose extension is mp3, wav or ogg in any case.
     */
    public void getSongList() {
        // Cleared first so a second call does not duplicate songs.
        songs.clear();
        ContentResolver musicResolver = getApplicationContext().getContentResolver();
        Uri musicUri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Cursor musicCursor = musicResolver.query(musicUri, null, null, null, MediaStore.Audio.Media.TITLE + " ASC");
        // A null cursor or an empty result leaves songs empty.
        if (musicCursor != null && musicCursor.moveToFirst()) {
            //get columns
            int idColumn = musicCursor.getColumnIndex
                    (android.provider.MediaStore.Audio.Media._ID);
            int titleColumn = musicCursor.getColumnIndex
                    (android.provider.MediaStore.Audio.Media.TITLE);
            int artistColumn = musicCursor.getColumnIndex
                    (android.provider.MediaStore.Audio.Media.ARTIST);
            int path = musicCursor.getColumnIndex
                    (MediaStore.Audio.Media.DATA);
            int durat=musicCursor.getColumnIndex(MediaStore.Audio.Media.DURATION);




            //add songs to list
            int x=0;
            do {
                long thisId = musicCursor.getLong(idColumn);
                String thisTitle = musicCursor.getString(titleColumn);
                String thisArtist = musicCursor.getString(artistColumn);
                String data=musicCursor.getString(path);
                String dura=musicCursor.getString(durat);
                String album =musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));

                long albumID = musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                Uri ART_CONTENT_URI = Uri.parse("content://media/external/audio/albumart");
                Uri albumArtUri=ContentUris.withAppendedId(ART_CONTENT_URI,albumID);





                // The text after the last dot is the extension, so "a.b.MP3" gives "MP3" and is
                // kept. A path with no dot yields the whole path, which matches no extension, so
                // that file is skipped.
                int pos=data.lastIndexOf(".");
                String mPath=data.substring(pos+1);


                if(mPath.equalsIgnoreCase("mp3") || mPath.equalsIgnoreCase("wav") ||
                        mPath.equalsIgnoreCase("ogg")) {
                    // Album art is stored as a Uri string built from the album id.
                    songs.add(new AudioFile(thisId, thisTitle, thisArtist, data,dura,albumArtUri.toString(),x,album));
                    // x advances only for kept files, so each song's number equals its index in
                    // songs; for example, a skipped flac file between two mp3s leaves them
                    // numbered 0 and 1.
                    x++;
                }

            }
            while (musicCursor.moveToNext());


        }
        if (musicCursor != null) musicCursor.close();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("SongsAndCats","OnResume");

        if(dataUpdateReceiver==null)
            dataUpdateReceiver=new DataUpdateReceiver();
        IntentFilter intentFilter=new IntentFilter(Constants.INTENT_FILTER);
        LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(dataUpdateReceiver,intentFilter);
        // With the All source, Logic.open is set, the notification is refreshed when
        // MusicService.notifi is set, and the All tab redraws its list.
        if(Logic.CURRENTLY_PLAYING_FROM==Constants.ALL) {
            Logic.open = true;
            if(MusicService.notifi)
                Logic.mservice.updateNotification();
            SmartFragmentStatePagerAdapter smg = (SmartFragmentStatePagerAdapter) mViewPager.getAdapter();
            if (smg != null) {
                ItemFragment itemFragment = (ItemFragment) smg.getRegisteredFragment(0);
                if (itemFragment != null) {
                    itemFragment.updateList();
                }
            }
        }

        // Refilters the playlist tab so playlists created elsewhere appear; the flag is not
        // cleared here.
        if (Logic.NEED_TO_UPDATE_PLAYLIST) {
            SmartFragmentStatePagerAdapter smg = (SmartFragmentStatePagerAdapter) mViewPager.getAdapter();
            if (smg != null) {
                ItemFragment itemFragment = (ItemFragment) smg.getRegisteredFragment(4);
                if (itemFragment != null) {
                    itemFragment.applyFilter(Constants.PLAYLISTS);
                }
            }
        }

    }

    @Override
    protected void onPause() {
        // Unregistering here keeps broadcasts from reaching fragments while the screen is paused.
        super.onPause();

        if(dataUpdateReceiver!=null)
            LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(dataUpdateReceiver);
    }

    @Override
    public void onBackPressed() {
        Intent browseIntent =new Intent(getApplicationContext(),MainActivity.class);
        browseIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivity(browseIntent);
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        searchItem = menu.findItem(R.id.searchiii);
        mSearchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        setupSearchView(searchItem);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returning false leaves the search view collapsed to its icon by default.
     */
    protected boolean isAlwaysExpanded() {
        return false;
    }

    /**
     * Links the search view to this activity's searchable configuration, when the search service
     * exists, and routes text changes to this activity.
     */
    private void setupSearchView(MenuItem searchItem) {

        if (isAlwaysExpanded()) {
            mSearchView.setIconifiedByDefault(false);
        }

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        if (searchManager != null) {
            SearchableInfo info = searchManager.getSearchableInfo(getComponentName());
            mSearchView.setSearchableInfo(info);
        }

        mSearchView.setOnQueryTextListener(this);
    }



    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        needToClearSearchView=true;
        needToPlaySearchViewFilter = true;
        searchQuery = newText;
        applyFilter(newText);
        return false;
    }

    /**
     * Filters only the visible tab. It uses songs for All, the fragment's own album, artist, genre
     * or playlist lists for tabs 1 to 4, and the queue for Now Playing.
     */
    private void applyFilter(String newText) {

        // The tabs are attached once the songs have loaded; until then there is nothing to filter.
        if (mViewPager.getAdapter() == null) return;
        ItemFragment itemFragment=(ItemFragment) ((SmartFragmentStatePagerAdapter)mViewPager.getAdapter()).getRegisteredFragment(mViewPager.getCurrentItem());
        if(itemFragment!=null)
        {
            switch (mViewPager.getCurrentItem())
            {
                case 0:
                    itemFragment.setFilter(filter(songs,newText));
                    break;
                case 1:
                    itemFragment.setFilterAlbum(filterAlbum(itemFragment.getAlbumArrayList(),newText));
                    break;
                case 2:
                    itemFragment.setFilterArtist(filterArtist(itemFragment.getArtistArrayList(),newText));
                    break;
                case 3:
                    // Genres are filtered with filterAlbum and shown with setFilterAlbum, so the
                    // genre list holds Album objects.
                    itemFragment.setFilterAlbum(filterAlbum(itemFragment.getGenreArrayList(),newText));
                    break;
                case 4:
                    itemFragment.setFilterPlayList(filterPlayLis(itemFragment.getPlaylistArrayList(),newText));
                    break;
                case 5:
                    itemFragment.setNowPlayingFilter(filter(Logic.fileList,newText));
                    break;
            }
        }
    }

    /**
     * Case-insensitive substring match on the title. For example, "lo" matches "Hello" and "LOVE",
     * and an empty query keeps every song.
     */
    private  ArrayList<AudioFile> filter(ArrayList<AudioFile> models, String query) {
        query = query.toLowerCase();

        final ArrayList<AudioFile> filteredModelList = new ArrayList<>();
        for (AudioFile model : models) {
            final String text = model.getTitle().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }
    /**
     * Same matching as filter, applied to the album name.
     */
    private  ArrayList<Album> filterAlbum(ArrayList<Album> models, String query) {
        query = query.toLowerCase();

        final ArrayList<Album> filteredModelList = new ArrayList<>();
        for (Album model : models) {
            final String text = model.getName().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }
    /**
     * Same matching, applied to the artist name.
     */
    private  ArrayList<Artist> filterArtist(ArrayList<Artist> models, String query) {
        query = query.toLowerCase();

        final ArrayList<Artist> filteredModelList = new ArrayList<>();
        for (Artist model : models) {
            final String text = model.getName().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }
    /**
     * Same matching, applied to the playlist name.
     */
    private  ArrayList<Playlist> filterPlayLis(ArrayList<Playlist> models, String query) {
        query = query.toLowerCase();

        final ArrayList<Playlist> filteredModelList = new ArrayList<>();
        for (Playlist model : models) {
            final String text = model.getName().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }



    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * On a local broadcast with the INTENT_FILTER action, it redraws only the All or the Now
     * Playing tab, and only when one of them is showing.
     */
    private  class DataUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Constants.INTENT_FILTER))
            {
                Log.d(TAG,"BroadCast Received");
                int currentViewPagerPosition= mViewPager.getCurrentItem();
                if(currentViewPagerPosition==0||currentViewPagerPosition==5) {
                    ItemFragment itemFragment = (ItemFragment) ((SmartFragmentStatePagerAdapter) mViewPager.getAdapter()).getRegisteredFragment(currentViewPagerPosition);
                    if (itemFragment != null) {
                        itemFragment.updateList();
                    }
                }
            }
        }
    }

    /**
     * Linear scan that compares media ids, returning at the first match; an empty list gives
     * false.
     */
    boolean containsAudio( ArrayList<AudioFile> list, long id) {
        for (AudioFile item : list) {
            if (item.getId()==id) {
                return true;
            }
        }
        return false;
    }
}
