/*
 * Drives a ten-band equalizer screen inside a fragment. Each of ten draggable vertical bars writes
 * its level to the shared Logic arrays and to MusicService.eq, and a second set of ten bars
 * mirrors it. onCreateView picks a layout by Logic.color, then calls equa() to read the level
 * range, setConfig() to size every bar and setBand() to place them from Logic.progres, in that
 * order; onResume then attaches the change and touch listeners. Levels are kept in three forms:
 * Logic.progres holds minVal plus bar progress, Logic.progrestxt holds raw progress, and the
 * percentage text comes from prg_prog. The save button stores the current levels under a typed
 * name through DatabaseHelper, refusing an empty or already used name, and when the page becomes
 * visible the host, which must implement SendInfo2, is told which tab icons to show.
 */
package com.dorredor.lapptech.player;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Bar positions are offsets from minVal, so any code that reads or writes Logic.progres must use
 * the minVal that equa() last stored, or levels and positions drift apart.
 */
public class BottomTwo extends Fragment {

    /**
     * Created anew in each onCreateView; used only by the save dialog to list stored presets and
     * add new ones.
     */
    DatabaseHelper dh ;
    /**
     * Host activity, cast in onAttach; told which tab icons to show when this page becomes
     * visible.
     */
    SendInfo2 listener;
    /**
     * The vSeekBar fields are the draggable bars wired up in onResume; bar1..bar10 are mirrors
     * that are only moved from code, by the change listeners and by setBand. Index k of
     * Logic.progres, Logic.progrestxt and Logic.Fc belongs to bar k+1.
     */
    VerticalSeekBar vSeekBar1,vSeekBar2,vSeekBar3,vSeekBar4,vSeekBar5,vSeekBar6,vSeekBar7,
            vSeekBar8,vSeekBar9,vSeekBar10, bar1,bar2,bar3,bar4,bar5,bar6,bar7,bar8,bar9,bar10;
    /**
     * Percentage read-outs, filled from Logic.progrestxt in onCreateView and then updated by the
     * change listeners.
     */
    private TextView prg1, prg2, prg3, prg4, prg5,prg6,prg7,prg8,prg9,prg10;
    /**
     * Looked up and given the digital font, but no text is set on these anywhere in this class.
     */
    private TextView bprg1, bprg2, bprg3, bprg4, bprg5,bprg6,bprg9,bprg8,bprg7,bprg10;
    /**
     * Lower end of the level range reported by MusicService.eq, stored by equa(); bar progress 0
     * maps to this level.
     */
    int minVal;
    /**
     * Upper end of that range; maxVal - minVal becomes the max of every bar.
     */
    int maxVal ;
    /**
     * Name typed in the save dialog; compared with stored names by equals, so the match is
     * case-sensitive.
     */
    String presetName="";
    /**
     * Replaced by the database's full list when checking whether a typed name is already taken.
     */
    ArrayList<Preset> preset;
    /**
     * Holds the bars; drag scrolling is blocked below, so it moves only through the left and right
     * buttons.
     */
    HorizontalScrollView hs;
    ImageView left,save,right;
    Typeface myTypeface;


    /**
     * Binds the host as listener; a host that does not implement SendInfo2 fails here with a
     * RuntimeException instead of later when the page is shown.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof SendInfo2){
            listener = (SendInfo2)context ;
        }
        else
            throw  new RuntimeException(context.toString()+"must implement sendInfo2");
    }




    /**
     * Builds the view for the current theme, restores read-outs and bar positions from Logic, and
     * wires the scroll and save buttons. Change listeners are attached only in onResume, so the
     * positions set here do not reach MusicService.eq through them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // Logic.color 0 and 1 each pick their own layout; any other value falls back to the white
        // layout.
        if(Logic.color==0)
            view = inflater.inflate(R.layout.bottom_two, container, false);
        else if(Logic.color==1)
            view = inflater.inflate(R.layout.pink_bottom_two, container, false);
        else
            view = inflater.inflate(R.layout.white_bottom_two, container, false);

        hs = (HorizontalScrollView) view.findViewById(R.id.hr_scrol);
        preset=new ArrayList<Preset>();
        // Logic.value is a shared flag that the save dialog uses to mark a duplicate name; it
        // starts at 1 here.
        Logic.value = 1;
        bar1 = (VerticalSeekBar) view.findViewById(R.id.bar1);
        bar2 = (VerticalSeekBar) view.findViewById(R.id.bar2);
        bar3 = (VerticalSeekBar) view.findViewById(R.id.bar3);
        bar4 = (VerticalSeekBar) view.findViewById(R.id.bar4);
        bar5 = (VerticalSeekBar) view.findViewById(R.id.bar5);
        bar6 = (VerticalSeekBar) view.findViewById(R.id.bar6);
        bar7 = (VerticalSeekBar) view.findViewById(R.id.bar7);
        bar8 = (VerticalSeekBar) view.findViewById(R.id.bar8);
        bar9 = (VerticalSeekBar) view.findViewById(R.id.bar9);
        bar10 = (VerticalSeekBar) view.findViewById(R.id.bar10);

        vSeekBar1 = (VerticalSeekBar) view.findViewById(R.id.basebar1);
        vSeekBar2 = (VerticalSeekBar) view.findViewById(R.id.basebar2);
        vSeekBar3 = (VerticalSeekBar) view.findViewById(R.id.basebar3);
        vSeekBar4 = (VerticalSeekBar) view.findViewById(R.id.basebar4);
        vSeekBar5 = (VerticalSeekBar) view.findViewById(R.id.basebar5);
        vSeekBar6 = (VerticalSeekBar) view.findViewById(R.id.basebar6);
        vSeekBar7 = (VerticalSeekBar) view.findViewById(R.id.basebar7);
        vSeekBar8 = (VerticalSeekBar) view.findViewById(R.id.basebar8);
        vSeekBar9 = (VerticalSeekBar) view.findViewById(R.id.basebar9);
        vSeekBar10 = (VerticalSeekBar) view.findViewById(R.id.basebar10);


        prg1 = (TextView) view.findViewById(R.id.prg1);
        prg2 = (TextView) view.findViewById(R.id.prg2);
        prg3 = (TextView) view.findViewById(R.id.prg3);
        prg4 = (TextView) view.findViewById(R.id.prg4);
        prg5 = (TextView) view.findViewById(R.id.prg5);
        prg6 =(TextView) view.findViewById(R.id.prg6);
        prg7 = (TextView) view.findViewById(R.id.prg7);
        prg8 = (TextView) view.findViewById(R.id.prg8);
        prg9 = (TextView) view.findViewById(R.id.prg9);
        prg10 = (TextView) view.findViewById(R.id.prg10);

        bprg1 = (TextView) view.findViewById(R.id.bprg1);
        bprg2 = (TextView) view.findViewById(R.id.bprg2);
        bprg3 = (TextView) view.findViewById(R.id.bprg3);
        bprg4 = (TextView) view.findViewById(R.id.bprg4);
        bprg5 = (TextView) view.findViewById(R.id.bprg5);
        bprg6 =(TextView) view.findViewById(R.id.bprg6);
        bprg9 =(TextView) view.findViewById(R.id.bprg9);
        bprg8 = (TextView) view.findViewById(R.id.bprg8);
        bprg7 = (TextView) view.findViewById(R.id.bprg7);
        bprg10 = (TextView) view.findViewById(R.id.bprg10);

        // Loaded once per view creation from the app assets and shared by all twenty read-outs.
        myTypeface = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "digital.ttf");
        prg1.setTypeface(myTypeface);
        prg2.setTypeface(myTypeface);
        prg3.setTypeface(myTypeface);
        prg4.setTypeface(myTypeface);
        prg5.setTypeface(myTypeface);
        prg6.setTypeface(myTypeface);
        prg7.setTypeface(myTypeface);
        prg8.setTypeface(myTypeface);
        prg9.setTypeface(myTypeface);
        prg10.setTypeface(myTypeface);

        bprg1.setTypeface(myTypeface);
        bprg2.setTypeface(myTypeface);
        bprg3.setTypeface(myTypeface);
        bprg4.setTypeface(myTypeface);
        bprg5.setTypeface(myTypeface);
        bprg6.setTypeface(myTypeface);
        bprg9.setTypeface(myTypeface);
        bprg8.setTypeface(myTypeface);
        bprg7.setTypeface(myTypeface);
        bprg10.setTypeface(myTypeface);

        // Read-outs start from the raw progress kept in Logic.progrestxt and go through prg_prog,
        // so a stored 1500 shows as 50.
        prg1.setText(prg_prog(Logic.progrestxt[0]) );
        prg2.setText(prg_prog(Logic.progrestxt[1]) );
        prg3.setText(prg_prog(Logic.progrestxt[2]) );
        prg4.setText(prg_prog(Logic.progrestxt[3]) );
        prg5.setText(prg_prog(Logic.progrestxt[4]) );
        prg6.setText(prg_prog(Logic.progrestxt[5]) );
        prg7.setText(prg_prog(Logic.progrestxt[6]) );
        prg8.setText(prg_prog(Logic.progrestxt[7]) );
        prg9.setText(prg_prog(Logic.progrestxt[8]) );
        prg10.setText(prg_prog(Logic.progrestxt[9]) );

        left = (ImageView) view.findViewById(R.id.left);
        right = (ImageView) view.findViewById(R.id.right);
        save = (ImageView) view.findViewById(R.id.save);
        dh = new DatabaseHelper(getActivity());
        // Value 2 lets setUserVisibleHint refresh the bars from Logic.progres once this view
        // exists.
        Logic.valueForSetBand=2;

        // For disabling scrolling of horizontal scrollview.
        hs.setOnTouchListener(new View.OnTouchListener() {

            @Override

            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch before the scroll view's own onTouchEvent
                // runs, so a drag cannot scroll it.
                return true;
            }

        });

        // For sliding scroll view to left side on one click of button.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap scrolls 80 pixels; smoothScrollTo keeps the target inside the
                // scrollable range, so taps at either end change nothing.
                hs.smoothScrollTo(hs.getScrollX() - 80, 0);
            }
        });

        // For sliding scroll view to right side on one click of button.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hs.smoothScrollTo(hs.getScrollX() + 80, 0);
            }
        });

        // For saving presets.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savePresets();
            }
        });

        // Order matters: equa() must set minVal and maxVal before setConfig() sizes the bars, and
        // the max must be set before setBand() places them, because a progress above the current
        // max is clamped to it.
        equa();
        setConfig();
        setBand();
        return view;
    }

    /**
     * Asks for a name and, on YES, stores the current ten levels as a preset. The levels saved are
     * those in Logic.progres at the moment YES is pressed, not when the dialog opened.
     */
    public void savePresets() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(),android.R.style.Theme_Material_Dialog_Alert);
        alertDialog.setTitle("Save Presets");
        alertDialog.setMessage("Enter the preset name:");
        // Text is set white so it shows on the dark Material alert theme used for the dialog.
        final EditText input = new EditText(getActivity());
        input.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        input.setLayoutParams(lp);
        alertDialog.setView(input);

        alertDialog.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presetName = input.getText().toString();
                        // Reset on every press so a duplicate found on an earlier save does not
                        // block this one.
                        Logic.value = 1;
                        // Only an empty name is refused; a name of spaces is not empty and is
                        // saved.
                        if(presetName.isEmpty()){
                            Toast.makeText(getActivity(), "You have not enter name.",
                                    Toast.LENGTH_SHORT).show();
                            dialog.cancel();
                        }
                        else{
                            // With records present, the stored names are scanned; the loop stops
                            // at the first exact match and clears Logic.value to 0.
                            if(dh.getCountOfRecords()!=0){

                                preset = dh.get_All_Detail();
                                for(int j = 0 ;j<preset.size();j++){
                                    if(preset.get(j).getPresetName().equals(presetName)){
                                        Logic.value = 0;
                                        Toast.makeText(getActivity(), "This name is already exists."  , Toast.LENGTH_SHORT).show();
                                        break;
                                    }
                                }
                                // Saved only if no match was found. convert() must run first
                                // because addPreset reads Logic.strProgress.
                                if(Logic.value == 1){
                                    convert();
                                    dh.addPreset(presetName,Logic.strProgress);
                                    Toast.makeText(getActivity(), "Custom Preset Saved Successfully"  , Toast.LENGTH_SHORT).show();

                                }
                            }else{
                                // Empty database: there is nothing to compare against, so the
                                // preset is saved straight away.
                                convert();
                                Toast.makeText(getActivity(), "Custom Preset Saved Successfully"  , Toast.LENGTH_SHORT).show();
                                dh.addPreset(presetName,Logic.strProgress);
                            }
                        }
                    }
                });

        alertDialog.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertDialog.show();

    }

    /**
     * Copies each of the ten levels in Logic.progres into Logic.strProgress as decimal text, so
     * -300 becomes "-300". strProgress must hold at least ten slots.
     */
    public void convert(){

        for(int i = 0; i<10 ; i++){
            Logic.strProgress[i] = ""+Logic.progres[i];
        }
    }

    /**
     * Turns raw bar progress into the shown percentage by integer division, so it truncates: 1500
     * gives 50, 2999 gives 99, and progress above 3000 gives more than 100. A null argument throws
     * on unboxing.
     */
    private String prg_prog(Integer value) {
        return Integer.toString(value * 100 / 3000);
    }

    /**
     * Attaches all listeners each time the fragment resumes; each set call replaces the bar's
     * earlier listener, so repeated resumes do not stack them.
     */
    @Override
    public void onResume() {
        super.onResume();
        vSeekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Every band listener follows these steps: store minVal + progress as the level,
                // send it to MusicService.eq for the band that holds frequency Logic.Fc[k], move
                // the mirror bar, then update the read-out and the saved raw progress. For minVal
                // -1200 and progress 1500 the level is 300 and the text reads 50.
                vSeekBar1.setProgress(i);
                Logic.progres[0] = minVal + i;
                // The level is cast to short for setBandLevel; a level taken from inside the
                // reported range fits in a short.
                MusicService.eq.setBandLevel(MusicService.eq.getBand(Logic.Fc[0]), (short) (minVal + i));
                bar1.setProgress(i);
                prg1.setText(prg_prog(i));
                Logic.progrestxt[0]= i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        vSeekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Same steps as band 1, using index 1 of every Logic array.
                vSeekBar2.setProgress(i);
                Logic.progres[1] = minVal + i;
                MusicService.eq.setBandLevel(MusicService.eq.getBand(Logic.Fc[1]), (short) (minVal + i));
                bar2.setProgress(i);
                prg2.setText(prg_prog(i));
                Logic.progrestxt[1]= i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        vSeekBar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Same steps for index 2; the pattern continues up to the last band.
                vSeekBar3.setProgress(i);
                Logic.progres[2] = minVal + i;
                MusicService.eq.setBandLevel(MusicService.eq.getBand(Logic.Fc[2]), (short) (minVal + i));
                bar3.setProgress(i);
                prg3.setText(prg_prog(i));
                Logic.progrestxt[2]= i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        vSeekBar4.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                vSeekBar4.setProgress(i);
                Logic.progres[3] = minVal + i;
                MusicService.eq.setBandLevel(MusicService.eq.getBand(Logic.Fc[3]), (short) (minVal + i));
                bar4.setProgress(i);
                prg4.setText(prg_prog(i));
                Logic.progrestxt[3]= i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        vSeekBar5.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                vSeekBar5.setProgress(i);
                Logic.progres[4] = minVal + i;
                MusicService.eq.setBandLevel(MusicService.eq.getBand(Logic.Fc[4]), (short) (minVal + i));
                bar5.setProgress(i);
                prg5.setText(prg_prog(i));
                Logic.progrestxt[4]= i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        vSeekBar6.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                vSeekBar6.setProgress(i);
                Logic.progres[5] = minVal + i;
                MusicService.eq.setBandLevel(MusicService.eq.getBand(Logic.Fc[5]), (short) (minVal + i));
                bar6.setProgress(i);
                prg6.setText(prg_prog(i));
                Logic.progrestxt[5]= i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        vSeekBar7.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                vSeekBar7.setProgress(i);
                Logic.progres[6] = minVal + i;
                MusicService.eq.setBandLevel(MusicService.eq.getBand(Logic.Fc[6]), (short) (minVal + i));
                bar7.setProgress(i);
                prg7.setText(prg_prog(i));
                Logic.progrestxt[6]= i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        vSeekBar8.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                vSeekBar8.setProgress(i);
                Logic.progres[7] = minVal + i;
                MusicService.eq.setBandLevel(MusicService.eq.getBand(Logic.Fc[7]), (short) (minVal + i));
                bar8.setProgress(i);
                prg8.setText(prg_prog(i));
                Logic.progrestxt[7]= i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        vSeekBar9.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                vSeekBar9.setProgress(i);
                Logic.progres[8] = minVal + i;
                MusicService.eq.setBandLevel(MusicService.eq.getBand(Logic.Fc[8]), (short) (minVal + i));
                bar9.setProgress(i);
                prg9.setText(prg_prog(i));
                Logic.progrestxt[8]= i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        vSeekBar10.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                vSeekBar10.setProgress(i);
                Logic.progres[9] = minVal + i;
                // Only the last band also keeps its raw progress in Logic.bassVal, which pairs
                // with Logic.maxBassVal from equa() as that band's position and its full width.
                Logic.bassVal=i;
                MusicService.eq.setBandLevel(MusicService.eq.getBand(Logic.Fc[9]), (short) (minVal + i));
                bar10.setProgress(i);
                prg10.setText(prg_prog(i));
                Logic.progrestxt[9]= i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        /*Keeps the parent from intercepting the touch and switches the thumb of the touched bar */
        vSeekBar1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The request travels up the parent chain, so an enclosing scrolling view cannot
                // take over a vertical drag on this bar.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                signing(vSeekBar1, motionEvent);
                // Marks that a band was dragged by hand. setUserVisibleHint skips setBand only
                // when Logic.bandRefresh is 5.
                Logic.bandRefresh=1;
                // Returning false leaves the touch for the seek bar's own handling, so the drag
                // still changes its progress and fires the change listener.
                return false;
            }
        });
        // Bands 2 to 10 repeat the same touch handling, each passing its own bar to signing.
        vSeekBar2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                signing(vSeekBar2, motionEvent);
                Logic.bandRefresh=1;
                return false;
            }
        });
        vSeekBar3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                signing(vSeekBar3, motionEvent);
                Logic.bandRefresh=1;
                return false;
            }
        });
        vSeekBar4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                signing(vSeekBar4, motionEvent);
                Logic.bandRefresh=1;
                return false;
            }
        });
        vSeekBar5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                signing(vSeekBar5, motionEvent);
                Logic.bandRefresh=1;
                return false;
            }
        });
        vSeekBar6.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                signing(vSeekBar6, motionEvent);
                Logic.bandRefresh=1;
                return false;
            }
        });
        vSeekBar7.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                signing(vSeekBar7, motionEvent);
                Logic.bandRefresh=1;
                return false;
            }
        });
        vSeekBar8.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                signing(vSeekBar8, motionEvent);
                Logic.bandRefresh=1;
                return false;
            }
        });
        vSeekBar9.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                signing(vSeekBar9, motionEvent);
                Logic.bandRefresh=1;
                return false;
            }
        });
        vSeekBar10.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                signing(vSeekBar10, motionEvent);
                Logic.bandRefresh=1;
                return false;
            }
        });
    }

    /*shows the pressed thumb on touch down and the normal thumb on touch up*/
    public void signing(SeekBar bar, MotionEvent ev ) {

        // Only ACTION_DOWN and ACTION_UP swap the thumb; moves and any other action keep the
        // current thumb. Logic.color picks the themed drawable the same way onCreateView picks the
        // layout.
        Drawable myIcon;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                if(Logic.color==0)
                    myIcon = getResources().getDrawable(R.drawable.seekknob1 );
                else if(Logic.color==1)
                    myIcon = getResources().getDrawable(R.drawable.pink_seekknob1 );
                else
                    myIcon = getResources().getDrawable(R.drawable.white_seekknob1 );

                bar.setThumb(myIcon);
                break;
            case MotionEvent.ACTION_DOWN:
                if(Logic.color==0)
                    myIcon = getResources().getDrawable(R.drawable.touch_seekknob1 );
                else if(Logic.color==1)
                    myIcon = getResources().getDrawable(R.drawable.pink_touch_seekknob1on );
                else
                    myIcon = getResources().getDrawable(R.drawable.white_touch_seekknob1on );

                bar.setThumb(myIcon);
                break;
        }
        // The offset is applied on every event passed in, including moves, after any thumb swap.
        bar.setThumbOffset(22);
    }

    /**
     * Reads the band level range from MusicService.eq into minVal and maxVal and publishes its
     * width; for a range of -1200 to 1200, Logic.maxBassVal becomes 2400, the same value
     * setConfig() gives as each bar's max.
     */
    public void equa() {
        minVal = MusicService.eq.getBandLevelRange()[0];
        maxVal = MusicService.eq.getBandLevelRange()[1];
        Logic.maxBassVal = maxVal - minVal;
    }

    /**
     * Acts only when the page is shown: marks it in MusicService as the current lower fragment,
     * has the host highlight the equalizer tab, and may refresh the bars.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){

            MusicService.lowFrag= MusicService.LowerFragment.second;
            // bochanger ends up as 1 whether or not it already was.
            if(MusicService.bochanger != 1 ){
                MusicService.bochanger = 1;
            }
            if (listener != null) {
                // The second drawable passed is the "on" equalizer icon; the manual, preset and
                // favourite tabs get their "off" icons.
                if(Logic.color==0)
                    listener.onChange( R.drawable.manualoff,R.drawable.equaon,R.drawable.presetsoff, R.drawable.favoff);
                else if(Logic.color==1)
                    listener.onChange( R.drawable.pink_manualoff,R.drawable.pink_equaon,R.drawable.pink_presetsoff, R.drawable.pink_favoff);
                else
                    listener.onChange( R.drawable.white_manualoff,R.drawable.white_equaon,R.drawable.white_presetsoff, R.drawable.white_favoff);
            }
            // Bands are refreshed from Logic.progres only when a preset has been picked
            // (clickPreset not -1) and valueForSetBand is 2. onCreateView sets valueForSetBand to
            // 2. equa() runs again first, so minVal is current before progress is derived. Before
            // the view exists there are no bars; onCreateView sets them itself.
            if(Logic.clickPreset != -1 && Logic.valueForSetBand==2 && vSeekBar1 != null){
                equa();
                if(Logic.bandRefresh!=5)
                    setBand();
            }

        }

    }

    /**
     * Gives all twenty bars the same max, the width of the level range. It relies on equa() having
     * run; with minVal and maxVal still 0 every max would be 0.
     */
    public void setConfig() {
        vSeekBar1.setMax(maxVal - minVal);
        vSeekBar2.setMax(maxVal - minVal);
        vSeekBar3.setMax(maxVal - minVal);
        vSeekBar4.setMax(maxVal - minVal);
        vSeekBar5.setMax(maxVal - minVal);
        vSeekBar6.setMax(maxVal - minVal);
        vSeekBar7.setMax(maxVal - minVal);
        vSeekBar8.setMax(maxVal - minVal);
        vSeekBar9.setMax(maxVal - minVal);
        vSeekBar10.setMax(maxVal - minVal);
        bar1.setMax(maxVal - minVal);
        bar2.setMax(maxVal - minVal);
        bar3.setMax(maxVal - minVal);
        bar4.setMax(maxVal - minVal);
        bar5.setMax(maxVal - minVal);
        bar6.setMax(maxVal - minVal);
        bar7.setMax(maxVal - minVal);
        bar8.setMax(maxVal - minVal);
        bar9.setMax(maxVal - minVal);
        bar10.setMax(maxVal - minVal);
    }

    /**
     * Moves every bar to its stored level minus minVal, so level 300 with minVal -1200 puts the
     * bar at 1500. Both sets get the same value so each mirror matches its draggable bar.
     */
    public void setBand() {
        vSeekBar1.setProgress((Logic.progres[0] - minVal));
        vSeekBar2.setProgress((Logic.progres[1] - minVal));
        vSeekBar3.setProgress((Logic.progres[2] - minVal));
        vSeekBar4.setProgress((Logic.progres[3] - minVal));
        vSeekBar5.setProgress((Logic.progres[4] - minVal));
        vSeekBar6.setProgress((Logic.progres[5] - minVal));
        vSeekBar7.setProgress((Logic.progres[6] - minVal));
        vSeekBar8.setProgress((Logic.progres[7] - minVal));
        vSeekBar9.setProgress((Logic.progres[8] - minVal));
        vSeekBar10.setProgress((Logic.progres[9] - minVal));
        bar1.setProgress((Logic.progres[0] - minVal));
        bar2.setProgress((Logic.progres[1] - minVal));
        bar3.setProgress((Logic.progres[2] - minVal));
        bar4.setProgress((Logic.progres[3] - minVal));
        bar5.setProgress((Logic.progres[4] - minVal));
        bar6.setProgress((Logic.progres[5] - minVal));
        bar7.setProgress((Logic.progres[6] - minVal));
        bar8.setProgress((Logic.progres[7] - minVal));
        bar9.setProgress((Logic.progres[8] - minVal));
        bar10.setProgress((Logic.progres[9] - minVal));
        //seekBar's thumb update;
        vSeekBar1.updateThumb();
        vSeekBar2.updateThumb();
        vSeekBar3.updateThumb();
        vSeekBar4.updateThumb();
        vSeekBar5.updateThumb();
        vSeekBar6.updateThumb();
        vSeekBar7.updateThumb();
        vSeekBar8.updateThumb();
        vSeekBar9.updateThumb();
        vSeekBar10.updateThumb();
        bar1.updateThumb();
        bar2.updateThumb();
        bar3.updateThumb();
        bar4.updateThumb();
        bar5.updateThumb();
        bar6.updateThumb();
        bar7.updateThumb();
        bar8.updateThumb();
        bar9.updateThumb();
        bar10.updateThumb();

    }

    /**
     * Implemented by the host activity; receives four drawable resource ids, one per tab icon, in
     * the order manual, equalizer, preset, favourite.
     */
    interface SendInfo2{
        void onChange(int manual, int equalizer, int preset ,int fav);

    }
}
