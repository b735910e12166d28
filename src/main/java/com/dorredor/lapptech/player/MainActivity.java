/*
 * Runs the player's main screen: it applies one of three colour themes, asks other players to
 * pause, builds the MusicService fields that Logic shares with the rest of the app, and fills
 * Logic.fileList from the media store according to the source type saved in preferences. Two view
 * pagers hold the upper and lower fragments; the pg1 button and the four low buttons switch their
 * pages, and changer keeps the lower icons in step with Logic.mservice.lowFrag. onCreate must
 * finish before onResume, because onResumeThis reads Logic.fileList and the views that onCreate
 * looks up. When exitOrNot is set, leaving through the back key or closeActivity saves songPos and
 * pos_during_pause, which configuring reads on the next launch, and stops the service.
 */
package com.dorredor.lapptech.player;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.core.util.Core;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragments call back through these interfaces to set the song texts, the art and the button
 * backgrounds on this screen, and BottomFour can ask for a full restart through myRestart.
 */
public class MainActivity extends AppCompatActivity implements
        UpperOne.ChangeValueOfUIFromUpperOne,
        UpperTwo.ChangeValueOfUIFromUpperTwo,
        BottomOne.SendInfo,
        BottomTwo.SendInfo2,
        BottomThree.SendInfo3,
        BottomFour.SendInfo4,
        BottomFour.PleaseRestart {

    /**
     * Adapter of the upper pager; DataUpdateReceiver asks it for the fragment registered at
     * position 0 and treats it as UpperOne.
     */
    private TabsFragmentPagerAdapter tabsAdapter;
    /**
     * Adapter of the lower pager, whose pages 0 to 3 match the buttons low1 to low4 and the
     * lowFrag values first to fourth.
     */
    private TabsFragmentPageAdapter2 tabsAdapter2;
    private Uri uri2;

    private TextView sName, aName;

    /**
     * Static, so closeActivity can set both pagers to null; onPause checks for null before it
     * reads their current pages.
     */
    public static ViewPager viewPager1;
    public static ViewPager viewPager2;

    ArrayList<AudioFile> file1;
    ImageView listsong;
    ImageView low1;
    ImageView low2;
    ImageView low3;
    ImageView low4;
    /**
     * Toggles the upper pager between pages 0 and 1; its background is swapped in the click
     * handler set in onResumeThis.
     */
    ImageView pg1;
    ImageView songArt;
    /**
     * Receives 1 for a volume-up press and 2 for a volume-down press from dispatchKeyEvent.
     */
    VolumeListener volListen;

    private final int MY_PERMISSIONS_REQUEST_READ_EX_STORAGE1 = 102;
    private final int MY_PERMISSIONS_REQUEST_READ_EX_STORAGE2 = 103;
    private final String TAG = "MainActivity";
    /**
     * Pager pages saved in onPause and restored in onResumeThis; the lower pager starts on page 1,
     * the same page that afterPermissionGranted selects.
     */
    int upPos = 0;
    int downPos = 1;

    Intent intent;
    String action;
    ConnectionDetector cd;
    Context applicationContext;
    public static String emailAdd;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    AsyncTask<Void, Void, String> createRegIdTask;
    public static final String REG_ID = "regId";
    public static final String EMAIL_ID = "eMailId";
    String regId = "";
    /**
     * Set to true in afterPermissionGranted; nothing in this class sets it back to false.
     */
    public static boolean playHoGaya = false;
    public static int x;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 

        // Both the window feature and the fullscreen flag are set before setContentView, which
        // requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Logic.color picks the theme and the layout together: 0 gives the green theme with
        // activity_main, 1 the blue theme with pink_activity_main, and any other value the gold
        // theme with white_activity_main. setTheme runs before setContentView, so the layout is
        // inflated with that theme. Only the first branch calls Core.init.
        if (Logic.color == 0) {
            setTheme(R.style.AppBaseTheme_green);
            // setStatusBarColor needs API 21, so older devices keep the status bar colour from the
            // theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark_green));
            }
            setContentView(R.layout.activity_main);
            Core.init(this, 1);
        } else if (Logic.color == 1) {
            setTheme(R.style.AppBaseTheme_blue);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark_blue));
            }
            setContentView(R.layout.pink_activity_main);
        } else {
            setTheme(R.style.AppBaseTheme_gold);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark_gold));
            }
            setContentView(R.layout.white_activity_main);
        }

        // Sends the music service command broadcast with command "pause", so another player that
        // listens for this action stops before this one plays.
        Intent othermusic = new Intent("com.android.music.musicservicecommand");
        othermusic.putExtra("command", "pause");
        sendBroadcast(othermusic);

        // presetOn is indexed as [theme row][preset], and presetOff has one row that all themes
        // share. Both follow the column order rock, pop, folk, flat, normal, heavym, latin, dance,
        // jazz, so the same index picks a preset's on and off icon. Small screens get the small_
        // drawables.
        if (isSmallDevice(getApplicationContext())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Logic.presetOn = new int[][]{
                    {R.drawable.small_blue_rockon, R.drawable.small_blue_popon,
                            R.drawable.small_blue_folkon, R.drawable.small_blue_flaton,
                            R.drawable.small_blue_normalon, R.drawable.small_blue_heavymon,
                            R.drawable.small_blue_latinon, R.drawable.small_blue_danceon,
                            R.drawable.small_blue_jazzon},
                    {R.drawable.small_rockon, R.drawable.small_popon,
                            R.drawable.small_folkon, R.drawable.small_flaton,
                            R.drawable.small_normalon, R.drawable.small_heavymon,
                            R.drawable.small_latinon, R.drawable.small_danceon,
                            R.drawable.small_jazzon},
                    {R.drawable.small_white_rockon, R.drawable.small_white_popon,
                            R.drawable.small_white_folkon, R.drawable.small_white_flaton,
                            R.drawable.small_white_normalon, R.drawable.small_white_heavymon,
                            R.drawable.small_white_latinon, R.drawable.small_white_danceon,
                            R.drawable.small_white_jazzon}
            };

            Logic.presetOff = new int[]{
                    R.drawable.small_rockoff, R.drawable.small_popoff,
                    R.drawable.small_folkoff, R.drawable.small_flatoff,
                    R.drawable.small_normaloff, R.drawable.small_heavymoff,
                    R.drawable.small_latinoff, R.drawable.small_danceoff,
                    R.drawable.small_jazzoff
            };
        } else {
            Logic.presetOn = new int[][]{
                    {R.drawable.rockon, R.drawable.popon,
                            R.drawable.folkon, R.drawable.flaton,
                            R.drawable.normalon, R.drawable.heavymon,
                            R.drawable.latinon, R.drawable.danceon,
                            R.drawable.jazzon},
                    {R.drawable.pink_rockon, R.drawable.pink_popon,
                            R.drawable.pink_folkon, R.drawable.pink_flaton,
                            R.drawable.pink_normalon, R.drawable.pink_heavymon,
                            R.drawable.pink_latinon, R.drawable.pink_danceon,
                            R.drawable.pink_jazzon},
                    {R.drawable.white_rockon, R.drawable.white_popon,
                            R.drawable.white_folkon, R.drawable.white_flaton,
                            R.drawable.white_normalon, R.drawable.white_heavymon,
                            R.drawable.white_latinon, R.drawable.white_danceon,
                            R.drawable.white_jazzon}

            };
            Logic.presetOff = new int[]{
                    R.drawable.rockoff, R.drawable.popoff,
                    R.drawable.folkoff, R.drawable.flatoff,
                    R.drawable.normaloff, R.drawable.heavymoff,
                    R.drawable.latinoff, R.drawable.danceoff,
                    R.drawable.jazzoff,
            };
        }

        // The context is stored before the service fields below, because the AudioManager lookup
        // reads it from Logic.mainContext.
        Logic.mainContext = getApplicationContext();

        // A MusicService object is built by hand so that the player, its listeners and the
        // equalizer exist before the bound service arrives. When the binding started in onStart
        // connects, mconnection replaces Logic.mservice with the instance the binder returns.
        Logic.mservice = new MusicService();
        Logic.mservice.mPlayer = new MediaPlayer();
        Logic.mservice.mPlayer.setOnCompletionListener(Logic.mservice);
        Logic.mservice.mPlayer.setOnErrorListener(Logic.mservice);
        Logic.mservice.audioManager = (AudioManager) Logic.mainContext.getSystemService(Context.AUDIO_SERVICE);
        // Priority 0 and the player's own audio session id tie the equalizer to this MediaPlayer's
        // output only. It is enabled at once, so its band settings apply from the first song.
        Logic.mservice.eq = new Equalizer(0, Logic.mservice.mPlayer.getAudioSessionId());
        Logic.mservice.eq.setEnabled(true);

        emailAdd = "user@mail.example";

        applicationContext = getApplicationContext();

        cd = new ConnectionDetector(getApplicationContext());

        Logic.lock = false;

        // The saved source type selects the media-store query that fills Logic.fileList, and id is
        // the album, artist, genre or playlist id for that source. When no type is saved, -1 falls
        // to the default branch, which loads every song.
        SharedPreferences sharedPreferences = this.getSharedPreferences(
                getString(R.string.shared_pref), Context.MODE_PRIVATE);
        int TYPE = sharedPreferences.
                getInt(getString(R.string.currently_playing_from), -1);
        int id = sharedPreferences.getInt("id", -1);
        switch (TYPE) {
            case Constants.ALL:
                Log.d(TAG, "ALL");
                Logic.fileList = getSongList();
                break;
            case Constants.ALBUMS:
                Log.d(TAG, "ALBUMS");
                Logic.fileList = getSongListFromAlbum(id);
                break;
            case Constants.ARTISTS:
                Log.d(TAG, "ARTISTS");
                Logic.fileList = getSongListFromArtist(id);
                break;
            case Constants.GENRES:
                Log.d(TAG, "GENRES");
                Logic.fileList = getSongListFromGenre(id);
                break;
            case Constants.PLAYLISTS:
                Log.d(TAG, "PLAYLISTS");
                Logic.fileList = getSongListFromPlayList(id);
                break;
            // Keeps the list that Logic.fileList already holds, so that list must be non-null
            // before the size check below reads it.
            case Constants.NOWPLAYING:
                Log.d(TAG, "NOWPLAYING");
                break;
            default:
                Log.d(TAG, "DEFAULT");
                Logic.fileList = getSongList();
                break;
        }

        // Clamps a saved position that no longer fits the list; for example, songPos 12 with 10
        // songs becomes 0.
        if (MusicService.songPos >= Logic.fileList.size())
            MusicService.songPos = 0;

        pg1 = (ImageView) findViewById(R.id.fragmentpage1);
        // The service object uses the application context, which stays valid longer than this
        // activity.
        Logic.mservice.c = getApplicationContext();
        viewPager1 = (ViewPager) findViewById(R.id.viewPager1);
        viewPager2 = (ViewPager) findViewById(R.id.viewPager2);

        listsong = (ImageView) findViewById(R.id.listsong);

        low1 = (ImageView) findViewById(R.id.imgbutton1);
        low2 = (ImageView) findViewById(R.id.imgbutton2);
        low3 = (ImageView) findViewById(R.id.imgbutton3);
        low4 = (ImageView) findViewById(R.id.imgbutton4);

        songArt = (ImageView) findViewById(R.id.songart);

        sName = (TextView) findViewById(R.id.songname);
        aName = (TextView) findViewById(R.id.artistname);

        // The views above must be looked up first, because afterPermissionGranted attaches the
        // pager adapters and calls changer, which sets the low button backgrounds.
        afterPermissionGranted();

    }
    
    /**
     * Requests the permissions only when the platform reports that no rationale needs to be shown;
     * otherwise nothing is requested. The decision checks only permission[0], although the whole
     * array is requested.
     */
    private void requestRunTimePermission(int code, String[] permission) {

        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission[0])) {
            ActivityCompat.requestPermissions(this, permission, code);
        }
    }

    /**
     * Puts the playback and UI flags on Logic and the service back to their start values, restores
     * the saved position, attaches both pagers and the headset receiver, and stores any greeting
     * carried by the launching intent.
     */
    private void afterPermissionGranted() {

        playHoGaya = true;

        // Start values for each launch: shuffle off, repeat on, no notification shown, bandHoJa
        // false, and exitOrNot true, so the back key performs a full exit until something clears
        // it.
        Logic.bandRefresh = 1;
        Logic.mservice.once = false;
        Logic.fromList = false;
        Logic.mservice.exitOrNot = true;
        Logic.mservice.notifi = false;
        Logic.mservice.shuffle = false;
        Logic.mservice.repeat = true;
        Logic.mservice.balance = 250;
        Logic.clickMono = 1;
        Logic.valueForSetBand = 1;
        Logic.complete = false;
        Logic.bandHoJa = false;

        // Must run after onCreate has filled Logic.fileList, since configuring compares the
        // restored songPos with the list size.
        configuring();
        // The action is kept so that play can recognise an ACTION_VIEW launch that carries a file
        // URI in its data.
        intent = getIntent();
        action = intent.getAction();

        tabsAdapter = new TabsFragmentPagerAdapter(
                getSupportFragmentManager());

        tabsAdapter2 = new TabsFragmentPageAdapter2(
                getSupportFragmentManager());

        viewPager1.setAdapter(tabsAdapter);
        viewPager2.setAdapter(tabsAdapter2);
        // The lower pager opens on page 1, and lowFrag is set to second to match, so changer
        // lights low2 and turns the other three off.
        viewPager2.setCurrentItem(1);
        // Page 1 is the equalizer; its own hint comes before it is attached and lights no icon.
        Logic.mservice.lowFrag = MusicService.LowerFragment.second;
        changer();


        // Registered on the activity. onDestroy, closeActivity and onBackPressed each unregister
        // it inside a try, because a second unregisterReceiver call throws
        // IllegalArgumentException.
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(earPhoneStateReceiver, filter);

        Intent regID = getIntent();
        // A greeting arrives as a JSON string extra with the keys greetImgURL and greetMsg, and
        // both are copied into the UserDetails preferences. If either key is missing, getString
        // throws JSONException before commit, so neither value is saved.
        String jsonObj = regID.getStringExtra("greetjson");
        SharedPreferences prefs = getSharedPreferences("UserDetails", MODE_PRIVATE);

        if (jsonObj != null) {
            try {
                JSONObject greetings = new JSONObject(jsonObj);
                SharedPreferences.Editor ed = prefs.edit();
                ed.putString("greetimgurl", greetings.getString("greetImgURL"));
                ed.putString("greetmsg", greetings.getString("greetMsg"));
                // commit writes synchronously, so the greeting is on disk before the method goes
                // on.
                ed.commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {

            // Without a new greeting, the values stored by an earlier launch are read back, and a
            // missing key comes back as the default passed here.
            String greetImgURL = prefs.getString("greetimgurl", "");
           
            String greetMsg = (prefs.getString("greetmsg", "") == null) ? "" : prefs.getString("greetmsg", "");

            if (!"".equals(greetImgURL)
                    && !"".equals(greetMsg)) {

            }
        }
    }

    /**
     * A static receiver, so the same object is registered by afterPermissionGranted and
     * unregistered by each exit path, whichever instance runs it.
     */
    public static BroadcastReceiver earPhoneStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                // ACTION_HEADSET_PLUG carries state 0 when unplugged and 1 when plugged; -1 marks
                // a missing extra, and every value except 0 is ignored.
                int state1 = intent.getIntExtra("state", -1);
                switch (state1) {
                    // headset unplugged: pause playback
                    case 0:
                        // Only a playing song is paused. Setting exitOrNot to false means a later
                        // back press only goes to the home screen, and closeActivity does nothing,
                        // so the paused service and its redrawn notification stay in place.
                        if (Logic.mservice.current_Status.equals(MusicService.state.play)) {
                            Logic.mservice.songPause();
                            Logic.refreshSeekBar = 1;
                            Logic.mservice.exitOrNot = false;
                            Logic.mservice.updateNotification();
                        }
                        break;
                }
            }
        }
    };

    /**
     * Saves regId and email under REG_ID and EMAIL_ID in UserDetails, the same preferences file
     * that holds the greeting, and commits synchronously.
     */
    private void storeRegIdinSharedPref(Context context, String regId, String email) {

        SharedPreferences prefs = getSharedPreferences("UserDetails",
                MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(REG_ID, regId);
        editor.putString(EMAIL_ID, email);
        editor.commit();

    }

    /**
     * Masks screenLayout down to its size bits and stores the answer in Logic.issmalldevice as
     * well as returning it. Normal, large and xlarge count as not small; small and any other
     * value, such as SCREENLAYOUT_SIZE_UNDEFINED, count as small.
     */
    private boolean isSmallDevice(Context c) {

        int i = c.getResources().getConfiguration().screenLayout;
        switch (i & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                Logic.issmalldevice = false;
                return false;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                Logic.issmalldevice = false;
                return false;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                Logic.issmalldevice = false;
                return false;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                Logic.issmalldevice = true;
                return true;
            default:
                Logic.issmalldevice = true;
                return true;
        }
    }

    /**
     * Local broadcast receiver that, when Constants.INTENT_FILTER arrives, restarts seek-bar
     * updates in the upper fragment at position 0. Being an inner class, it reaches tabsAdapter
     * directly, and it fires only between onResume and onPause.
     */
    private class DataUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "broadcastReceived");
            if (intent.getAction().equals(Constants.INTENT_FILTER)) {
                UpperOne f = (UpperOne) tabsAdapter.getRegisteredFragment(0);
                f.startThreadForSeekUpdation();
            }
        }
    }

    /**
     * Created on the first onResume and reused afterwards, so the object registered in onResume is
     * the same one that onPause unregisters.
     */
    private DataUpdateReceiver dataUpdateReceiver;

    @Override
    protected void onResume() {

        super.onResume();

        if (dataUpdateReceiver == null)
            dataUpdateReceiver = new DataUpdateReceiver();

        // LocalBroadcastManager delivers only intents sent inside this app's process, so other
        // apps cannot trigger the seek-bar thread.
        LocalBroadcastManager.getInstance(this).registerReceiver(dataUpdateReceiver, new IntentFilter(Constants.INTENT_FILTER));

        onResumeThis();
    }

    /**
     * Runs on every resume. It marks the screen as open and refreshes the notification if one is
     * shown. Then it either closes the activity, when bandHoJa is set, or plays a pending VIEW
     * intent, restores the pager pages, sets all click and page listeners again and redraws the
     * labels and icons.
     */
    private void onResumeThis() {

        Logic.open = true;
        Logic.refreshSeekBar = 1;

        if (Logic.mservice.notifi) {
            Logic.mservice.updateNotification();
        }
        // bandHoJa is true only after myRestart in this class, and closeActivity acts only while
        // exitOrNot is also true.
        if (Logic.bandHoJa) {
            closeActivity();
        } else {

            // A null list skips both playing and the toast; an empty list shows the toast. play
            // itself acts only when the stored action is ACTION_VIEW.
            if (Logic.fileList != null) {
                if (Logic.fileList.size() > 0) {
                    play();
                } else {
                    Toast.makeText(getApplicationContext(), "No Song Available Here", Toast.LENGTH_LONG).show();
                }
            }

            // Restores the pages saved by onPause; on the first resume these are 0 for the upper
            // pager and 1 for the lower one.
            viewPager1.setCurrentItem(upPos);

            viewPager2.setCurrentItem(downPos);

            // Each resume sets a new listener, which replaces the one from the previous resume.
            viewPager1
                    .setOnPageChangeListener(new SimpleOnPageChangeListener() {

                        @Override
                        public void onPageScrollStateChanged(int arg0) {

                        }

                        @Override
                        public void onPageScrolled(int arg0, float arg1, int arg2) {
                        }

                        @Override
                        public void onPageSelected(int arg) {

                        }
                    });

            // Opens SongAndCats only when the list has songs. overridePendingTransition is called
            // right after startActivity so that the slide animation applies to that transition.
            listsong.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (Logic.fileList.size() != 0) {
                        Intent t = new Intent(getApplicationContext(), SongAndCats.class);
                        startActivity(t);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }

                }
            });

            // A tap on the song's art opens the queue (SongList).
            songArt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (Logic.fileList.size() != 0) {
                        startActivity(new Intent(getApplicationContext(), SongList.class));
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                }
            });

            viewPager2
                    .setOnPageChangeListener(new SimpleOnPageChangeListener() {
                        @Override
                        public void onPageSelected(int arg0) {
                        }

                        @Override
                        public void onPageScrollStateChanged(int arg0) {
                        }

                        @Override
                        public void onPageScrolled(int arg0, float arg1, int arg2) {
                        }
                    });

            // Flips the upper pager. From page 0 it moves to page 1 and gives pg1 the theme's
            // play2_sel drawable; from page 1 it moves to page 0 and gives it the theme's
            // fxselector.
            pg1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    if (viewPager1.getCurrentItem() == 0) {
                        viewPager1.setCurrentItem(1);
                        if (Logic.color == 0)
                            pg1.setBackgroundResource(R.drawable.play2_sel);
                        else if (Logic.color == 1)
                            pg1.setBackgroundResource(R.drawable.pink_play2_sel);
                        else
                            pg1.setBackgroundResource(R.drawable.white_play2_sel);
                    } else {
                        viewPager1.setCurrentItem(0);
                        if (Logic.color == 0)
                            pg1.setBackgroundResource(R.drawable.fxselector);
                        else if (Logic.color == 1)
                            pg1.setBackgroundResource(R.drawable.pink_fxselector);
                        else
                            pg1.setBackgroundResource(R.drawable.white_fxselector);
                    }
                    // updater calls changer only while upchanger or bochanger equals 1, so the
                    // value 2 keeps this click from causing a redraw there.
                    Logic.mservice.upchanger = 2;
                }
            });

            // Each low button selects its page, records the matching lowFrag and calls changer.
            // changer sets bochanger back to 2 at its end, so the 1 set here lasts only until that
            // redraw.
            low1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    viewPager2.setCurrentItem(0);
                    Logic.mservice.lowFrag = MusicService.LowerFragment.first;
                    Logic.mservice.bochanger = 1;
                    changer();
                }
            });

            low2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    viewPager2.setCurrentItem(1);
                    Logic.mservice.lowFrag = MusicService.LowerFragment.second;
                    Logic.mservice.bochanger = 1;
                    changer();

                }
            });

            low3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    viewPager2.setCurrentItem(2);
                    Logic.mservice.lowFrag = MusicService.LowerFragment.third;
                    Logic.mservice.bochanger = 1;
                    changer();

                }
            });

            low4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    viewPager2.setCurrentItem(3);
                    Logic.mservice.lowFrag = MusicService.LowerFragment.fourth;
                    Logic.mservice.bochanger = 1;
                    changer();

                }
            });

            // updater writes the current song's labels and art; changer then redraws the lower
            // icons for the restored lowFrag.
            updater();
            changer();
        }
    }

    /**
     * When this activity receives a new intent while it already exists, setIntent keeps getIntent
     * in step, and play loads a file from an ACTION_VIEW intent at once.
     */
    @Override
    protected void onNewIntent(Intent inten) {

        if (inten != null) {
            setIntent(inten);
            intent = inten;
            action = intent.getAction();
            play();
        }
    }

    /**
     * Acts only for ACTION_VIEW. It looks up the file in the intent's data URI, makes the result
     * the whole list, starts at position 0 and hands playback to the service. The action is then
     * changed to GET_CONTENT on both the intent and the field, so a later onResumeThis does not
     * load the same file again.
     */
    public void play() {
        if ("android.intent.action.VIEW".equals(action)) {

            uri2 = intent.getData();

            try {
                // If the lookup throws, Logic.fileList keeps its earlier list, while the steps
                // below still run.
                Logic.fileList = getSongListFromURI(uri2);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Logic.mservice.songPos = 0;
            Logic.playFromFileManager = true;
            Logic.mservice.fromFileManager();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            action = Intent.ACTION_GET_CONTENT;
            // Refreshes the upper pager so its fragments show the new list.
            tabsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the title and artist of Logic.fileList at songPos and loads its art. The guard
     * requires songPos to be below the size: with 3 songs and songPos 3, both labels read "No Song
     * Available". When the service is not idle and isCurrent is set, the same values are written
     * again and isCurrent is cleared.
     */
    public void updater() {

        if (Logic.fileList != null && Logic.fileList.size() != 0 && Logic.fileList.size() > Logic.mservice.songPos) {
            sName.setText(Logic.fileList.get(Logic.mservice.songPos).getTitle());
            aName.setText(Logic.fileList.get(Logic.mservice.songPos).getArtist());
            setBitmap();
            if (!Logic.mservice.current_Status.equals(MusicService.state.idle)) {
                if (Logic.mservice.isCurrent) {
                    sName.setText(Logic.fileList.get(Logic.mservice.songPos).getTitle());
                    aName.setText(Logic.fileList.get(Logic.mservice.songPos).getArtist());
                    setBitmap();
                    Logic.mservice.isCurrent = false;
                }
            }
        } else {
            sName.setText("No Song Available");
            aName.setText("No Song Available");
        }

        if (Logic.mservice.upchanger == 1 || Logic.mservice.bochanger == 1) {
            changer();
        }
    }

    /**
     * The parse sits in a try, so a null or failing art string leaves the previous
     * Logic.mservice.bitmap in place. Picasso then loads that URI into songArt and shows
     * R.drawable.albumart while the load runs.
     */
    public void setBitmap() {

        try {
            Logic.mservice.bitmap = Uri.parse(Logic.fileList.get(Logic.mservice.songPos).getAlbumArt());
        } catch (Exception e) {
        }
        Picasso.with(getApplicationContext()).load(Logic.mservice.bitmap).
                placeholder(R.drawable.albumart).
                into(songArt);
    }

    /**
     * Because startService is called before bindService, the service keeps running after onDestroy
     * unbinds; only stopService in the exit paths ends it. BIND_AUTO_CREATE creates the service if
     * it does not exist yet.
     */
    @Override
    public void onStart() {
   
        super.onStart();

        Intent intent = new Intent(this, MusicService.class);
        startService(intent);
        bindService(intent, mconnection, Context.BIND_AUTO_CREATE);

    }

    /**
     * A static connection shared by every instance. Once bound, Logic.mservice points at the
     * instance returned by the Localbinder; after an unexpected disconnect it becomes null.
     */
    public static ServiceConnection mconnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName name, IBinder service) {

            MusicService.Localbinder mbinder = (MusicService.Localbinder) service;
            Logic.mservice = mbinder.getMusicService();
        }

        public void onServiceDisconnected(ComponentName arg0) {
            Logic.mservice = null;
        }

    };

    @Override
    protected void onDestroy() {

        super.onDestroy();
        if (mconnection != null) {
            unbindService(mconnection);
        }

        try {
            unregisterReceiver(earPhoneStateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any configuration change delivered here restarts the app through myRestart instead of
     * adjusting the current layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        myRestart();
    }

    /**
     * Redraws the four lower buttons so that only the one matching lowFrag uses its "on" drawable,
     * in the drawables for Logic.color, then sets bochanger to 2 so that updater stops calling it.
     * Any lowFrag other than first, second or third lights low4.
     */
    public void changer() {
        if (Logic.mservice.lowFrag.equals(MusicService.LowerFragment.first)) {
            if (Logic.color == 0) {
                low1.setBackgroundResource(R.drawable.manualon);
                low2.setBackgroundResource(R.drawable.equaoff);
                low3.setBackgroundResource(R.drawable.presetsoff);
                low4.setBackgroundResource(R.drawable.favoff);
            } else if (Logic.color == 1) {
                low1.setBackgroundResource(R.drawable.pink_manualon);
                low2.setBackgroundResource(R.drawable.pink_equaoff);
                low3.setBackgroundResource(R.drawable.pink_presetsoff);
                low4.setBackgroundResource(R.drawable.pink_favoff);
            } else {
                low1.setBackgroundResource(R.drawable.white_manualon);
                low2.setBackgroundResource(R.drawable.white_equaoff);
                low3.setBackgroundResource(R.drawable.white_presetsoff);
                low4.setBackgroundResource(R.drawable.white_favoff);
            }
            Logic.mservice.bochanger = 2;
        } else if (Logic.mservice.lowFrag.equals(MusicService.LowerFragment.second)) {
            if (Logic.color == 0) {
                low1.setBackgroundResource(R.drawable.manualoff);
                low2.setBackgroundResource(R.drawable.equaon);
                low3.setBackgroundResource(R.drawable.presetsoff);
                low4.setBackgroundResource(R.drawable.favoff);
            } else if (Logic.color == 1) {
                low1.setBackgroundResource(R.drawable.pink_manualoff);
                low2.setBackgroundResource(R.drawable.pink_equaon);
                low3.setBackgroundResource(R.drawable.pink_presetsoff);
                low4.setBackgroundResource(R.drawable.pink_favoff);
            } else {
                low1.setBackgroundResource(R.drawable.white_manualoff);
                low2.setBackgroundResource(R.drawable.white_equaon);
                low3.setBackgroundResource(R.drawable.white_presetsoff);
                low4.setBackgroundResource(R.drawable.white_favoff);
            }
            Logic.mservice.bochanger = 2;
        } else if (Logic.mservice.lowFrag.equals(MusicService.LowerFragment.third)) {
            if (Logic.color == 0) {
                low1.setBackgroundResource(R.drawable.manualoff);
                low2.setBackgroundResource(R.drawable.equaoff);
                low3.setBackgroundResource(R.drawable.presetson);
                low4.setBackgroundResource(R.drawable.favoff);
            } else if (Logic.color == 1) {
                low1.setBackgroundResource(R.drawable.pink_manualoff);
                low2.setBackgroundResource(R.drawable.pink_equaoff);
                low3.setBackgroundResource(R.drawable.pink_presetson);
                low4.setBackgroundResource(R.drawable.pink_favoff);
            } else {
                low1.setBackgroundResource(R.drawable.white_manualoff);
                low2.setBackgroundResource(R.drawable.white_equaoff);
                low3.setBackgroundResource(R.drawable.white_presetson);
                low4.setBackgroundResource(R.drawable.white_favoff);

            }
            Logic.mservice.bochanger = 2;
        } else {
            if (Logic.color == 0) {
                low1.setBackgroundResource(R.drawable.manualoff);
                low2.setBackgroundResource(R.drawable.equaoff);
                low3.setBackgroundResource(R.drawable.presetsoff);
                low4.setBackgroundResource(R.drawable.favon);
            } else if (Logic.color == 1) {
                low1.setBackgroundResource(R.drawable.pink_manualoff);
                low2.setBackgroundResource(R.drawable.pink_equaoff);
                low3.setBackgroundResource(R.drawable.pink_presetsoff);
                low4.setBackgroundResource(R.drawable.pink_favon);
            } else {
                low1.setBackgroundResource(R.drawable.white_manualoff);
                low2.setBackgroundResource(R.drawable.white_equaoff);
                low3.setBackgroundResource(R.drawable.white_presetsoff);
                low4.setBackgroundResource(R.drawable.white_favon);
            }
            Logic.mservice.bochanger = 2;
        }
    }

    @Override
    public void myRestart() {
        // Playback is paused before the restart so the position saved by closeActivity matches
        // where the song stopped. A theme choice restarts through here too.
        if (Logic.mservice.current_Status.equals(MusicService.state.play)) {
            Logic.mservice.songPause();
        }
        Logic.restart = true;
        // The package's launch intent with CLEAR_TOP brings up a new main screen after
        // closeActivity has finished this one.
        Intent i = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Logic.mservice.exitOrNot = true;
        // bandHoJa is set just above, so the test below always passes. The new instance clears the
        // flag again in afterPermissionGranted before its own onResume checks it.
        Logic.bandHoJa = true;
        if (Logic.bandHoJa) {
            closeActivity();
        }
        // Started after closeActivity has sent the home intent and finished this instance, so the
        // relaunch is the last activity started.
        startActivity(i);
    }

    /**
     * Full exit, run only while exitOrNot is true. It finishes the list screen if that screen is
     * open, saves the position for configuring, nulls the static pagers, unregisters the headset
     * receiver, removes the notification, stops the service, shows the home screen and finishes.
     */
    public void closeActivity() {
        if (Logic.mservice.exitOrNot) {
            if (Logic.fromList) {
                Logic.fa.finish();
            }

            // commit writes synchronously, so songPos and pos_during_pause reach the default
            // preferences before stopService runs.
            Logic.mservice.checking = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor ed = Logic.mservice.checking.edit();
            ed.putInt("songPos", Logic.mservice.songPos);
            ed.putInt("pos_during_pause", Logic.mservice.pos_during_pause);
            ed.commit();
            // onPause runs after finish and checks for null, so upPos and downPos are not read
            // from pagers that belong to a closed screen.
            viewPager1 = null;
            viewPager2 = null;

            // Records userChoice as the service's pause reason before the service is stopped.
            Logic.mservice.doPause = MusicService.pauseReason.userChoice;
            try {
                unregisterReceiver(earPhoneStateReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (Logic.mservice.notifi) {
                // The id has to match the id the notification was posted with, or it stays
                // visible.
                Logic.mservice.mNotificationManager.cancel(MusicService.NOTIFICATION_ID);
                Logic.mservice.notifi = false;
            }
            stopService(new Intent(this, MusicService.class));
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            finish();
        }
    }

    /**
     * While exitOrNot is true, runs the same steps as closeActivity except that the static pagers
     * are kept. Otherwise, for example after a headset unplug set exitOrNot to false, back only
     * sends the home intent and leaves both the activity and the paused service running.
     */
    @Override
    public void onBackPressed() {

        if (Logic.mservice.exitOrNot) {
        
            if (Logic.fromList) {
                Logic.fa.finish();
            }

            Logic.mservice.checking = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor ed = Logic.mservice.checking.edit();
            ed.putInt("songPos", Logic.mservice.songPos);
            ed.putInt("pos_during_pause", Logic.mservice.pos_during_pause);        
            ed.commit();
            
            Logic.mservice.doPause = MusicService.pauseReason.userChoice;
            try {
                unregisterReceiver(earPhoneStateReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (Logic.mservice.notifi) {
                Logic.mservice.mNotificationManager.cancel(MusicService.NOTIFICATION_ID);
                Logic.mservice.notifi = false;
            }
                
            stopService(new Intent(this, MusicService.class));               
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            finish();

        } else {

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }
    }

    /**
     * Saves the pager pages for onResumeThis unless closeActivity has nulled the pagers, clears
     * Logic.open, and unregisters the local receiver that onResume registered, so each
     * registration is paired with one removal.
     */
    @Override
    protected void onPause() {

        super.onPause();

        if (viewPager2 != null && viewPager1 != null) {
            upPos = viewPager1.getCurrentItem();
            downPos = viewPager2.getCurrentItem();
        }

        Logic.open = false;

        if (dataUpdateReceiver != null)
            LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(dataUpdateReceiver);
    }

    /**
     * Reads every row of the external audio table, sorted by title, and keeps only paths that end
     * in mp3 in any case. x counts the kept rows, so each AudioFile carries its index in the
     * returned list: a.mp3, b.wav and c.MP3 give indexes 0 and 1.
     */
    public ArrayList<AudioFile> getSongList() {
        final ArrayList<AudioFile> file1 = new ArrayList<AudioFile>();
        ContentResolver musicResolver = getApplicationContext()
                .getContentResolver();
        Uri musicUri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Cursor musicCursor = musicResolver.query(musicUri, null, null, null,
                MediaStore.Audio.Media.TITLE
                        + " ASC");

        int x = 0;

        if (musicCursor != null && musicCursor.moveToFirst()) {

            int id = musicCursor
                    .getColumnIndex(MediaStore.Audio.Media._ID);

            int title = musicCursor
                    .getColumnIndex(MediaStore.Audio.Media.TITLE);

            int artist = musicCursor
                    .getColumnIndex(MediaStore.Audio.Media.ARTIST);

            int path = musicCursor
                    .getColumnIndex(MediaStore.Audio.Media.DATA);

            int dur = musicCursor
                    .getColumnIndex(MediaStore.Audio.Media.DURATION);

            // add songs to list
            do {

                long thisId = musicCursor.getLong(id);
                String thisTitle = musicCursor.getString(title);
                String thisArtist = musicCursor.getString(artist);
                String thisPath = musicCursor.getString(path);
                String thisDuration = musicCursor.getString(dur);
                String album = musicCursor
                        .getString(musicCursor
                                .getColumnIndex(MediaStore.Audio.Media.ALBUM));

                long albumid = musicCursor
                        .getLong(musicCursor
                                .getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));

                String sArtworkUri = "content://media/external/audio/albumart";

                Uri album_art_uri = Uri.parse(sArtworkUri);
                Uri album_artUri = ContentUris.withAppendedId(album_art_uri, albumid);

                // The extension is the text after the last dot. Without a dot, lastIndexOf gives
                // -1, so the whole path is compared and the file is skipped.
                int dotPos = thisPath.lastIndexOf(".");
                String exten = thisPath.substring(dotPos + 1);
                if (exten.equalsIgnoreCase("mp3")) {
                    file1.add(new AudioFile(thisId, thisTitle, thisArtist,
                            thisPath, thisDuration, album_artUri.toString(), x, album));
                    x += 1;
                }

            } while (musicCursor.moveToNext());
            
        }
        // The cursor is closed whether or not it had rows, and an empty or null cursor returns an
        // empty list.
        if (musicCursor != null) musicCursor.close();
        return file1;
    }

    /**
     * Finds the media-store row whose DATA column equals the URI's path, so a result comes back
     * only when that exact path is stored. A path with no row returns an empty list. Unlike the
     * other queries, this one also accepts wav and ogg.
     */
    public ArrayList<AudioFile> getSongListFromURI(Uri uri_) throws UnsupportedEncodingException {

        final ArrayList<AudioFile> file1 = new ArrayList<AudioFile>();

        ContentResolver musicResolver = getApplicationContext()
                .getContentResolver();

        // The path as the media store holds it: escapes decoded, and a '+' kept as it is.
        String filePath = uri_.getPath();
        Log.d(TAG, "" + filePath);

        Cursor musicCursor = musicResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Audio.Media.DATA + "=?", new String[]{filePath}
                , MediaStore.Audio.Media.TITLE
                        + " ASC");

        int x = 0;
        if (musicCursor != null && musicCursor.moveToFirst()) {
            int id = musicCursor
                    .getColumnIndex(MediaStore.Audio.Media._ID);

            int title = musicCursor
                    .getColumnIndex(MediaStore.Audio.Media.TITLE);

            int artist = musicCursor
                    .getColumnIndex(MediaStore.Audio.Media.ARTIST);

            int path = musicCursor
                    .getColumnIndex(MediaStore.Audio.Media.DATA);

            int dur = musicCursor
                    .getColumnIndex(MediaStore.Audio.Media.DURATION);

            // add songs to list
            do {

                long thisId = musicCursor.getLong(id);
                String thisTitle = musicCursor.getString(title);
                String thisArtist = musicCursor.getString(artist);
                String thisPath = musicCursor.getString(path);
                String thisDuration = musicCursor.getString(dur);
                String album = musicCursor
                        .getString(musicCursor
                                .getColumnIndex(MediaStore.Audio.Media.ALBUM));

                long albumid = musicCursor
                        .getLong(musicCursor
                                .getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));

                String sArtworkUri = "content://media/external/audio/albumart";

                Uri album_art_uri = Uri.parse(sArtworkUri);
                Uri album_artUri = ContentUris.withAppendedId(album_art_uri,
                        albumid);

                int dotPos = thisPath.lastIndexOf(".");
                String exten = thisPath.substring(dotPos + 1);
                // The filter accepts mp3, wav and ogg in any case; other extensions give an empty
                // list even when the row exists.
                if (exten.equalsIgnoreCase("mp3") || exten.equalsIgnoreCase("wav") || exten.equalsIgnoreCase("ogg")) {
                    file1.add(new AudioFile(thisId, thisTitle, thisArtist,
                            thisPath, thisDuration, album_artUri.toString(), x, album));
                    x += 1;
                }

            } while (musicCursor.moveToNext());

        }
        if (musicCursor != null) musicCursor.close();
        return file1;
    }

    /**
     * Restores the songPos and pos_during_pause that closeActivity or onBackPressed saved, with 0
     * when a key is missing, and resets songPos to 0 when it no longer fits the list.
     * Logic.fileList must already be non-null.
     */
    public void configuring() {

        Logic.mservice.checking = PreferenceManager.getDefaultSharedPreferences(this);
        Logic.mservice.songPos = Logic.mservice.checking.getInt("songPos", 0);
        Logic.mservice.pos_during_pause = Logic.mservice.checking.getInt("pos_during_pause", 0);
        Logic.mservice.checking.edit().commit();

        if (Logic.mservice.songPos >= Logic.fileList.size())
            Logic.mservice.songPos = 0;

    }

    /**
     * Fragment callback: shows the given song and artist names, loads btm into the art view with
     * the same placeholder as setBitmap, and sets the fx drawable id on pg1.
     */
    @Override
    public void onClick(String name, String lname, Uri btm, int fx) {
      
        sName.setText(name);
        aName.setText(lname);
        Picasso.with(getApplicationContext()).load(btm)
                .placeholder(R.drawable.albumart).
                into(songArt);
        pg1.setBackgroundResource(fx);
    }

    /**
     * Sets the given drawable id on pg1, the button that flips the upper pager.
     */
    @Override
    public void onChangeOfUI(int play2) {
  
        pg1.setBackgroundResource(play2);
    }

    /**
     * Sets the four drawable ids in order on low1 to low4. Unlike changer, it changes neither
     * lowFrag nor bochanger.
     */
    @Override
    public void onChange(int a, int b, int c, int d) {

        low1.setBackgroundResource(a);
        low2.setBackgroundResource(b);
        low3.setBackgroundResource(c);
        low4.setBackgroundResource(d);
    }

    /**
     * Volume keys are consumed here: the method returns true for both the down and up events, so
     * the system does not change the volume itself. On key down it passes 1 for volume up and 2
     * for volume down to volListen, and every other key goes through the normal dispatch.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret = true;
        int action = event.getAction();

        int kcode = event.getKeyCode();

        switch (kcode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (action == KeyEvent.ACTION_DOWN) {
                    volListen.listenVolume(1);
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (action == KeyEvent.ACTION_DOWN) {
                    volListen.listenVolume(2);
                }
                break;
            default:
                ret = super.dispatchKeyEvent(event);
        }
        return ret;
    }

    /**
     * With albumId above 0, reads only the music rows of that album; with 0 or the -1 default, the
     * ALBUM_ID clause and its argument are both left out and every music row is read. Adding both
     * together keeps the placeholder count equal to the argument count. Rows then pass the same
     * mp3 filter and numbering as getSongList.
     */
    public ArrayList<AudioFile> getSongListFromAlbum(int albumId) {

        ArrayList<AudioFile> audioFiles = new ArrayList<AudioFile>();

        String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
        if (albumId > 0) {
            selection += " and " + MediaStore.Audio.Media.ALBUM_ID + " = ?";
        }

        Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Cursor musicCursor = getContentResolver()
                .query(musicUri, null, selection,
                        albumId > 0 ? new String[]{String.valueOf(albumId)} : null, MediaStore.Audio.Media.TITLE
                                + " ASC");
        int x = 0;
        if (musicCursor != null && musicCursor.moveToFirst()) {

            int id = musicCursor
                    .getColumnIndex(MediaStore.Audio.Media._ID);

            int title = musicCursor
                    .getColumnIndex(MediaStore.Audio.Media.TITLE);

            int artist = musicCursor
                    .getColumnIndex(MediaStore.Audio.Media.ARTIST);

            int path = musicCursor
                    .getColumnIndex(MediaStore.Audio.Media.DATA);

            int dur = musicCursor
                    .getColumnIndex(MediaStore.Audio.Media.DURATION);

            do {

                long thisId = musicCursor.getLong(id);
                String thisTitle = musicCursor.getString(title);
                String thisArtist = musicCursor.getString(artist);
                String thisPath = musicCursor.getString(path);
                String thisDuration = musicCursor.getString(dur);
                String album = musicCursor
                        .getString(musicCursor
                                .getColumnIndex(MediaStore.Audio.Media.ALBUM));

                long albumid = musicCursor
                        .getLong(musicCursor
                                .getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));

                String sArtworkUri = "content://media/external/audio/albumart";

                Uri album_art_uri = Uri.parse(sArtworkUri);
                Uri album_artUri = ContentUris.withAppendedId(album_art_uri,
                        albumid);

                int dotPos = thisPath.lastIndexOf(".");
                String exten = thisPath.substring(dotPos + 1);
                if (exten.equalsIgnoreCase("mp3")) {
                    audioFiles.add(new AudioFile(thisId, thisTitle, thisArtist,
                            thisPath, thisDuration, album_artUri.toString(), x, album));
                    x += 1;
                }

            } while (musicCursor.moveToNext());

        }
        if (musicCursor != null) musicCursor.close();

        Log.d(TAG, "size : " + audioFiles.size());

        return audioFiles;

    }

    /**
     * Same pattern as getSongListFromAlbum, filtered by ARTIST_ID; no sort order is passed, so
     * rows come back in the provider's order.
     */
    public ArrayList<AudioFile> getSongListFromArtist(int artistId) {

        ArrayList<AudioFile> audioFiles = new ArrayList<AudioFile>();

        String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
        if (artistId > 0) {
            selection += " and " + MediaStore.Audio.Media.ARTIST_ID + " = ?";
        }

        String[] selectionArg = artistId > 0 ? new String[]{String.valueOf(artistId)} : null;

        Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Cursor musicCursor = getContentResolver()
                .query(musicUri, null, selection, selectionArg, null);
        int x = 0;
        if (musicCursor != null && musicCursor.moveToFirst()) {

            int id = musicCursor
                    .getColumnIndex(MediaStore.Audio.Media._ID);

            int title = musicCursor
                    .getColumnIndex(MediaStore.Audio.Media.TITLE);

            int artist = musicCursor
                    .getColumnIndex(MediaStore.Audio.Media.ARTIST);

            int path = musicCursor
                    .getColumnIndex(MediaStore.Audio.Media.DATA);

            int dur = musicCursor
                    .getColumnIndex(MediaStore.Audio.Media.DURATION);

            do {

                long thisId = musicCursor.getLong(id);
                String thisTitle = musicCursor.getString(title);
                String thisArtist = musicCursor.getString(artist);
                String thisPath = musicCursor.getString(path);
                String thisDuration = musicCursor.getString(dur);
                String album = musicCursor
                        .getString(musicCursor
                                .getColumnIndex(MediaStore.Audio.Media.ALBUM));

                long albumid = musicCursor
                        .getLong(musicCursor
                                .getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));

                String sArtworkUri = "content://media/external/audio/albumart";

                Uri album_art_uri = Uri.parse(sArtworkUri);
                Uri album_artUri = ContentUris.withAppendedId(album_art_uri,
                        albumid);

                int dotPos = thisPath.lastIndexOf(".");
                String exten = thisPath.substring(dotPos + 1);
                if (exten.equalsIgnoreCase("mp3")) {
                    audioFiles.add(new AudioFile(thisId, thisTitle, thisArtist,
                            thisPath, thisDuration, album_artUri.toString(), x, album));
                    x += 1;
                }

            } while (musicCursor.moveToNext());

        }
        if (musicCursor != null) musicCursor.close();

        Log.d(TAG, "size : " + audioFiles.size());

        return audioFiles;

    }

    /**
     * Reads the members table of the genre GenreId, sorted by title, with the same mp3 filter and
     * index numbering as getSongList.
     */
    public ArrayList<AudioFile> getSongListFromGenre(int GenreId) {

        ArrayList<AudioFile> audioFiles = new ArrayList<AudioFile>();

        String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
        if (GenreId > 0) {
            selection += " and " + MediaStore.Audio.Media.ALBUM_ID + " = ?";
        }

        // The members URI already limits the rows to one genre, so the query passes no selection
        // of its own.
        Uri musicUri = MediaStore.Audio.Genres.Members.getContentUri("external", GenreId);
        Cursor musicCursor = getContentResolver()
                .query(musicUri, null,
                        null, null, MediaStore.Audio.Media.TITLE
                                + " ASC");
        int x = 0;
        if (musicCursor != null && musicCursor.moveToFirst()) {

            int id = musicCursor
                    .getColumnIndex(MediaStore.Audio.Media._ID);

            int title = musicCursor
                    .getColumnIndex(MediaStore.Audio.Media.TITLE);

            int artist = musicCursor
                    .getColumnIndex(MediaStore.Audio.Media.ARTIST);

            int path = musicCursor
                    .getColumnIndex(MediaStore.Audio.Media.DATA);

            int dur = musicCursor
                    .getColumnIndex(MediaStore.Audio.Media.DURATION);

            do {

                long thisId = musicCursor.getLong(id);
                String thisTitle = musicCursor.getString(title);
                String thisArtist = musicCursor.getString(artist);
                String thisPath = musicCursor.getString(path);
                String thisDuration = musicCursor.getString(dur);
                String album = musicCursor
                        .getString(musicCursor
                                .getColumnIndex(MediaStore.Audio.Media.ALBUM));

                long albumid = musicCursor
                        .getLong(musicCursor
                                .getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));

                String sArtworkUri = "content://media/external/audio/albumart";

                Uri album_art_uri = Uri.parse(sArtworkUri);
                Uri album_artUri = ContentUris.withAppendedId(album_art_uri,
                        albumid);

                int dotPos = thisPath.lastIndexOf(".");
                String exten = thisPath.substring(dotPos + 1);
                if (exten.equalsIgnoreCase("mp3")) {
                    audioFiles.add(new AudioFile(thisId, thisTitle, thisArtist,
                            thisPath, thisDuration, album_artUri.toString(), x, album));
                    x += 1;
                }


            } while (musicCursor.moveToNext());

        }
        if (musicCursor != null) musicCursor.close();

        Log.d(TAG, "size : " + audioFiles.size());

        return audioFiles;

    }

    /**
     * Looks up songs in two steps. The playlist members table gives only audio ids, and for each
     * id a second query on the audio table fetches the song's fields. No sort order is passed to
     * either query, so songs keep the order in which the members table returns them.
     */
    public ArrayList<AudioFile> getSongListFromPlayList(int playlistId) {

        ArrayList<AudioFile> audioFiles = new ArrayList<AudioFile>();

        String[] proj = {MediaStore.Audio.Playlists.Members.AUDIO_ID};

        Cursor musicCursor = getContentResolver()
                .query(MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId)
                        , proj, null, null, null);
        int x = 0;
        Log.d(TAG, "cursor count : " + musicCursor.getCount());
        if (musicCursor != null && musicCursor.moveToFirst()) {

            do {

                long audio_ID = musicCursor.getLong(musicCursor
                        .getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID));

                Uri audio_uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                String[] projsecond = {MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DURATION,
                        MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM_ID};
                String select = MediaStore.Audio.Media._ID + "=?";
                // The audio id goes in as a selection argument, turned into a string by
                // concatenation.
                String[] select_args = {"" + audio_ID};

                Cursor secondCursor = getContentResolver()
                        .query(audio_uri, projsecond, select, select_args, null);

                Log.d(TAG, "second cursor count : " + secondCursor.getCount() + " and Audio id : " + audio_ID);

                // An id with no row in the audio table adds nothing, and the second cursor is
                // closed on every pass, whether or not it had a row.
                if (secondCursor.getCount() > 0 && secondCursor.moveToFirst()) {

                    String title = secondCursor.getString(secondCursor
                            .getColumnIndex(MediaStore.Audio.Media.TITLE));
                    String album = secondCursor.getString(secondCursor
                            .getColumnIndex(MediaStore.Audio.Media.ALBUM));
                    String author = secondCursor.getString(secondCursor
                            .getColumnIndex(MediaStore.Audio.Media.ARTIST));
                    String file_path = secondCursor.getString(secondCursor
                            .getColumnIndex(MediaStore.Audio.Media.DATA));
                    String songTime = secondCursor.getString(secondCursor
                            .getColumnIndex(MediaStore.Audio.Media.DURATION));

                    long  song_id = secondCursor.getLong(secondCursor.getColumnIndex(MediaStore.Audio.Media._ID));
                    Log.d(TAG, "song id : " + song_id);
                    long albumid = secondCursor.getLong(secondCursor
                            .getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));

                    String sArtworkUri = "content://media/external/audio/albumart";

                    Uri album_art_uri = Uri.parse(sArtworkUri);
                    Uri album_artUri = ContentUris.withAppendedId(album_art_uri,
                            albumid);

                    int dotPos = file_path.lastIndexOf(".");
                    String exten = file_path.substring(dotPos + 1);

                    // Same mp3 filter as the other lists. x advances only for kept songs, so a
                    // playlist of a.mp3, b.ogg and c.mp3 numbers its songs 0 and 1.
                    if (exten.equalsIgnoreCase("mp3")) {
                        audioFiles.add(new AudioFile(song_id, title, author,
                                file_path, songTime, album_artUri.toString(), x, album));
                        x += 1;
                    }
                }
                secondCursor.close();

            } while (musicCursor.moveToNext());
        }
        if (musicCursor != null) musicCursor.close();
        Log.d(TAG, "size : " + audioFiles.size());

        return audioFiles;

    }

}
