/*
 * Handles the broadcasts sent by the playback notification's buttons and turns each into calls on
 * the running service held in Logic.mservice. After a track or play-state change, it rebuilds the
 * notification and sends INTENT_FILTER_Change so the rest of the app refreshes. Previous and next
 * also push the new title, artist and art to UpperOne.listener through change(). Open brings
 * MainActivity to the front, and close does the same after pausing playback.
 */
package com.dorredor.lapptech.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MyBroadCastReceiver extends BroadcastReceiver {

    /**
     * These must equal the strings MusicService puts into its notification intents.
     */
    public static final String ACTION_PREV = "com.dorredor.lapptech.player.ACTION_PREV";
    public static final String ACTION_NEXT = "com.dorredor.lapptech.player.ACTION_NEXT";
    public static final String ACTION_PAUSE = "com.dorredor.lapptech.player.ACTION_PAUSE";
    public static final String ACTION_CLOSE = "com.dorredor.lapptech.player.ACTION_CLOSE";
    public static final String ACTION_OPEN = "com.dorredor.lapptech.player.ACTION_OPEN";


    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if (ACTION_PREV.equalsIgnoreCase(action)) {
            Logic.mservice.previousSong();
            change();
            Logic.mservice.updateNotification();
            context.sendBroadcast(new Intent(Constants.INTENT_FILTER_Change));


        } else if (ACTION_PAUSE.equalsIgnoreCase(action)) {
            Logic.mservice.songPause();
            // songPause toggles, so a resulting pause came from the user; marking it userChoice
            // stops the end of a call from resuming it.
            if(MusicService.current_Status.equals(MusicService.state.pause)){
                MusicService.doPause = MusicService.pauseReason.userChoice;
                Logic.playing = false;
            }
            Logic.refreshSeekBar = 1;

            Logic.mservice.updateNotification();
            context.sendBroadcast(new Intent(Constants.INTENT_FILTER_Change));

        } else if (ACTION_NEXT.equalsIgnoreCase(action)) {

            // nextSong starts the track after a delay, but songPos changes at once, so change()
            // and the notification already show the new track.
            Logic.mservice.nextSong();
            change();
            Logic.mservice.updateNotification();
            context.sendBroadcast(new Intent(Constants.INTENT_FILTER_Change));

        } else if (ACTION_CLOSE.equalsIgnoreCase(action)) {

            // Marked before pausing so a call ending does not resume playback.
            MusicService.doPause = MusicService.pauseReason.userChoice;
            if (MusicService.current_Status.equals(MusicService.state.play)) {
                Logic.mservice.songPause();
            }

            Logic.bandHoJa=true;
            MusicService.exitOrNot=true;

            Intent i = new Intent(context,MainActivity.class);
            // NEW_TASK is required to start an activity from a receiver's context.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);


        } else if (ACTION_OPEN.equalsIgnoreCase(action)) {
            Intent openIntent = new Intent(context, MainActivity.class);
            openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(openIntent);

        }
    }

    public void setBitmap() {
        try {
            MusicService.bitmap = Uri.parse(Logic.fileList.get(MusicService.songPos).getAlbumArt());
        } catch (Exception e) {
        }

    }


    /**
     * Sends the current track's title, artist and album-art Uri, with an icon matching
     * Logic.color, to UpperOne.listener; songPos must be a valid index into Logic.fileList.
     */
    public void change() {
        setBitmap();
        if (Logic.color == 0) {
            UpperOne.listener.onClick(Logic.fileList.get(MusicService.songPos).getTitle(), Logic.fileList.get(MusicService.songPos).getArtist(), MusicService.bitmap, R.drawable.fxn);
        } else if (Logic.color == 1) {
            UpperOne.listener.onClick(Logic.fileList.get(MusicService.songPos).getTitle(), Logic.fileList.get(MusicService.songPos).getArtist(), MusicService.bitmap, R.drawable.pink_fxn);
        } else {
            UpperOne.listener.onClick(Logic.fileList.get(MusicService.songPos).getTitle(), Logic.fileList.get(MusicService.songPos).getArtist(), MusicService.bitmap, R.drawable.white_fxn);
        }
    }
}
