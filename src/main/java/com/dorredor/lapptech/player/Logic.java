/*
 * Holds app-wide state as public static fields that other classes read and write directly; the
 * class has no methods and is never instantiated here. The values last for the whole process, and
 * every caller and thread sees the same fields. Several arrays share a length of ten, so one index
 * refers to the same position in each of them.
 */
package com.dorredor.lapptech.player;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

public class Logic {
    public static Activity fa;
    public static Context cont, cont2, mainContext;
    public static int color = 2;
    public static float bassAngle = 0.0F;
    public static float trebAngle = 0.0F;
    /**
     * The old angles start at 1.0F, while bassAngle and trebAngle start at 0.0F, so old and
     * current values differ before anything assigns them.
     */
    public static float oldBassAngle = 1.0F;
    public static float oldTrebAngle = 1.0F;
    public static float oldVolumeAngle = 1.0F;
    public static float oldBalanceAngle = 1.0F;
    public static boolean issmalldevice = false;
    public static float oldVirtuAngle = 1.0F;
    public static int[] presetOff;
    public static int[][] presetOn;
    public static int[] backImage;
    public static String[] fontColor;
    /**
     * Holds ten ascending values, each roughly double the one before. It has the same length as
     * progres, progrestxt and strProgress, so index i lines up across all four arrays.
     */
    public static int[] Fc = new int[]{31500, 63000, 125000, 250000, 500000, 1000000, 2000000, 4000000, 8000000, 16000000};
    public static int[] progres = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public static int[] progrestxt = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public static String[] strProgress = new String[]{"", "", "", "", "", "", "", "", "", ""};
    /**
     * eqArr has nine entries, one fewer than the ten-entry arrays above.
     */
    public static int[] eqArr = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
    public static MusicService mservice;
    public static int bassPower = 1;
    public static boolean playFromFileManager = false;
    public static ArrayList<AudioFile> fileList;
    public static int value = 1;
    /**
     * Starting at -1, which is not a valid list index, lets 0 mean the first entry.
     */
    public static int customPresetClick = -1;
    public static int valueForSetBand = 1;
    public static String pkgname;
    public static int clickMono = 1;
    public static boolean complete;
    public static boolean bandHoJa;
    public static int refreshSeekBar = 1;
    public static int clickPreset = -1;
    public static int bandRefresh = 1;
    public static int bassVal;
    public static int maxBassVal;
    public static boolean lock = false;
    public static boolean restart = false;
    public static boolean playing = false;
    public static boolean open = false;
    public static String pause_text;
    public static int CURRENTLY_PLAYING_FROM = 0;
    public static boolean NEED_TO_UPDATE_PLAYLIST = false;
    /**
     * myPreset and fileList are null until something assigns them, so readers must handle null.
     */
    public static ArrayList<Preset> myPreset;
    public static boolean fromList = false;

}
