/*
 * Shows the songs of Logic.fileList in a RecyclerView, themed by Logic.color, and lets the user
 * search them by title and pick one to play. onCreate copies the queue into file1, whose indices
 * line up with MusicService.songPos. markRows fills the per-row highlight arrays in Logic for
 * whichever list the adapter is about to show, and remembers that list in shown. The search box,
 * row clicks and a local broadcast receiver (registered in onResume, unregistered in onPause) all
 * re-mark rows before the adapter is refreshed, so the arrays always match the visible rows.
 */
package com.dorredor.lapptech.player;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.dorredor.lapptech.player.Adapter.MyRecyclerAdapter;
import com.dorredor.lapptech.player.Model.Song;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SongList extends AppCompatActivity implements SearchView.OnQueryTextListener, MyRecyclerAdapter.onItemClickListener {
    /**
     * Static, so it is replaced each time onCreate runs rather than belonging to one instance
     * alone.
     */
    public static RecyclerView lv;
    public static MyRecyclerAdapter myad;
    View view = null;
    private SearchView mSearchView;
    MenuItem searchItem;
    public static Context context;
    private DataUpdateReceiver dataUpdateReceiver;
    /**
     * The whole queue in Logic.fileList order, so index i here is the same song as songPos i in
     * MusicService.
     */
    public static ArrayList<Song> file1;
    /**
     * The rows most recently passed to markRows; reused on click and broadcast so the highlight
     * follows the current filter.
     */
    private List<Song> shown;
    private ImageView img_back_list;
    private LinearLayoutManager linearLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Logic.color picks the theme: 0 is green, 1 is blue and any other value is gold. setTheme
        // must run before setContentView for the layout to use it, and setStatusBarColor exists
        // only from Lollipop on.
        if (Logic.color == 0) {
            setTheme(R.style.AppBaseTheme_green);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources()
                        .getColor(R.color.colorPrimaryDark_green));
            }
        } else if (Logic.color == 1) {
            setTheme(R.style.AppBaseTheme_blue);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources()
                        .getColor(R.color.colorPrimaryDark_blue));
            }
        } else {
            setTheme(R.style.AppBaseTheme_gold);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources()
                        .getColor(R.color.colorPrimaryDark_gold));
            }
        }

        setContentView(R.layout.activity_songlist);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Small screens are locked to portrait.
        if(isSmallDevice(getApplicationContext())){
           setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Logic.fa = this;
        Logic.fromList = true;

        img_back_list = findViewById(R.id.img_back_list);
        lv = findViewById(R.id.songlist);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        lv.setLayoutManager(linearLayoutManager);
        context = getApplicationContext();
        // Rebuilt on every create; it stays empty when Logic.fileList is null.
        file1 = new ArrayList<Song>();

        if (Logic.fileList != null) {
            for (AudioFile audioFile : Logic.fileList) {
                file1.add(new Song(audioFile.getId(), audioFile.getTitle(), audioFile.getArtist(), audioFile.getAlbumArt()));
            } }

        // Marking first means the Logic arrays already exist, sized to file1, when the adapter
        // first binds rows.
        markRows(file1);
        myad = new MyRecyclerAdapter(getApplicationContext(),SongList.this, file1, img_back_list);
        lv.setAdapter(myad);
        // Brings the playing song near the top; the second argument is a 4-pixel offset from the
        // list's top edge.
        linearLayoutManager.scrollToPositionWithOffset(MusicService.songPos, 4);

        lv.setClickable(true);
        myad.notifyDataSetChanged();
    }

    /**
     * Returns its argument unchanged.
     */
    public int getPosition(int position){
        return position;
    }

    // Anything that is not normal, large or xlarge counts as small
    private boolean isSmallDevice(Context context) {
            boolean deviceSmall = true;
            // Only the size bits of screenLayout are compared; SMALL or UNDEFINED match no case
            // and leave the result true.
            switch (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
                case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                case Configuration.SCREENLAYOUT_SIZE_LARGE:
                case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                    deviceSmall = false;
            }
            return deviceSmall;
    }

    public void setBitmap() {
        try {
            // Any exception here, for an out-of-range songPos or art that cannot be parsed, is
            // ignored and leaves MusicService.bitmap as it was.
            MusicService.bitmap = Uri.parse(Logic.fileList.get(MusicService.songPos).getAlbumArt());
        } catch (Exception e) { }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("SongList", "OnResume");

        // One receiver is created and reused; each registration here is matched by the unregister
        // in onPause.
        if (dataUpdateReceiver == null) dataUpdateReceiver = new DataUpdateReceiver();
        IntentFilter intentFilter = new IntentFilter(Constants.INTENT_FILTER);
        LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(dataUpdateReceiver, intentFilter);

        Logic.open = true;

        if (MusicService.notifi) {
            Logic.mservice.updateNotification();
        }

        myad.notifyDataSetChanged();

        // With no song at songPos (an empty queue) the background keeps its image.
        if (img_back_list != null && MusicService.songPos < file1.size()) {
            final long sArtworkUri_song_id = file1.get(MusicService.songPos).getId();
            final Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
            Uri uri = ContentUris.withAppendedId(sArtworkUri, sArtworkUri_song_id);

            Picasso.with(getApplicationContext())
                    .load(uri)
                    .placeholder(R.drawable.albumart)
                    .into(img_back_list);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (dataUpdateReceiver != null)
            LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(dataUpdateReceiver);

    }

    @Override
    public void onBackPressed(){
        // super is not called, so this activity is not finished; MainActivity is started over it
        // with a slide-from-left animation.
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        i.setAction(Intent.ACTION_GET_CONTENT);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        searchItem = menu.findItem(R.id.searchiii);
        mSearchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        mSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // When the search box loses focus, the full list is re-marked and shown again.
                if(!b){markRows(file1); myad.setFilter(file1);}
            }
        });

        setupSearchView(searchItem);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    protected boolean isAlwaysExpanded() {
        return false;
    }

    private void setupSearchView(MenuItem searchItem) {

        // False in this class, so the box starts iconified unless a subclass overrides
        // isAlwaysExpanded.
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
        // Returning false leaves the submit to the SearchView's default handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Runs on every keystroke: filter, then re-mark for the filtered rows, then hand them to
        // the adapter.
        List<Song> filteredModelList = filter(file1, newText);
        markRows(filteredModelList);
        myad.setFilter(filteredModelList);
        return false;
    }

    /**
     * Case-insensitive substring match on the title, so "LOVE" keeps "Lovely Day"; an empty query
     * keeps every song because every string contains "".
     */
    private List<Song> filter(List<Song> models, String query) {
        query = query.toLowerCase();
        final List<Song> filteredModelList = new ArrayList<>();
        for (Song model : models) {
            final String text = model.getTitle().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    @Override
    public void onRecyclerItemClick(int position, Song item) {
        // A row of a search result is found in the whole list by its song.
        MusicService.songPos = getPosition(file1.indexOf(item));

        // The state is set to play before songPlay is called.
        MusicService.current_Status = MusicService.state.play;
        Logic.mservice.songPlay();

        setBitmap();
        Logic.mservice.updateNotification();
        // The playing song has changed, so the visible rows are re-marked before the refresh.
        markRows(shown);
        myad.notifyDataSetChanged();
    }

    /**
     * Fills Logic.backImage and Logic.fontColor for the rows shown: the playing song gets
     * finallight1 and the theme's highlight colour, the others white.
     */
    private void markRows(List<Song> rows) {
        // Logic's arrays are indexed by visible row, not by file1 index: with two rows shown, the
        // second being file1[5] and songPos 5, backImage becomes {0, finallight1}.
        shown = rows;
        Logic.backImage = new int[rows.size()];
        Logic.fontColor = new String[rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            // indexOf compares with equals and takes the first match in file1.
            boolean playing = file1.indexOf(rows.get(i)) == MusicService.songPos;
            Logic.backImage[i] = playing ? R.drawable.finallight1 : 0;
            Logic.fontColor[i] = !playing ? "#FFFFFF" : Logic.color == 0 ? "#00C40B" : Logic.color == 1 ? "#0074dd" : "#dd9800";
        }
    }

    private class DataUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Constants.INTENT_FILTER)) {
                Log.d("SongList", "BroadCast Received");
                updateRecyclerView();
            }
        }
    }

    private void updateRecyclerView(){
        if(lv != null && lv.getAdapter() != null) {
            // Re-marks the current filtered or full list so the highlight moves to the new
            // songPos.
            markRows(shown);
            lv.getAdapter().notifyDataSetChanged();

            if(lv != null && lv.getAdapter() != null) {

                // Scrolls four rows past the playing song so a few rows show below it, and never
                // beyond the last index. With songPos 8 and 10 songs, 12 is not below 10, so it
                // scrolls to 9.
                if (MusicService.songPos + 4 < file1.size()) {
                    lv.smoothScrollToPosition(MusicService.songPos + 4);
                } else {
                    lv.smoothScrollToPosition(file1.size()-1);
                }
            } }

        // The background is loaded from the current song's album art string, with the default art
        // shown while it loads.
        Picasso.with(getApplicationContext()).load(file1.get(MusicService.songPos).getAlbumArt())
                .placeholder(R.drawable.albumart)
                .into(img_back_list);
    }

}
