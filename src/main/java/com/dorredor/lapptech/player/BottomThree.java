/*
 * Drives an equalizer screen with nine built-in preset buttons and a picker for saved presets, all
 * acting on the shared MusicService.eq and static Logic state. A button click clears the one-hot
 * Logic.eqArr flags and marks its own slot. It then applies a built-in preset, stores its index in
 * Logic.clickPreset, redraws the icons and reads the resulting band levels back into
 * Logic.progres. Picking a saved preset instead writes its ten stored levels into progres and the
 * bands, sets clickPreset to -2 and stores the list row in Logic.customPresetClick.
 * Logic.bandRefresh is raised whenever progres is rewritten.
 */
package com.dorredor.lapptech.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class BottomThree extends Fragment {
	/**
	 * Position of the row most recently built by the adapter's getView; overwritten on every row
	 * draw.
	 */
	public static int lastDrawnPosition;
	ImageView savePresets,presetButton1, presetButton2,presetButton3,presetButton4,presetButton5,presetButton6,presetButton7,presetButton8,presetButton9,del;
	AlertDialog deleteDialog;
	AlertDialog.Builder builder;
	private AlertDialog dialog1;
	DatabaseHelper databaseHelper;

	String[] arr = new String[]{// name of the presets
			"Normal",
			"Classic",
			"Dance",
			"Flat",
			"Folk",
			"Heavy Metal",
			"Hip Hop",
			"Jazz",
			"Pop",
			"Rock",
			"saved"};
	 /**
	  * Callback the host activity must implement; it receives the four tab icon resources to show
	  * when this page becomes visible.
	  */
	 interface SendInfo3{
        void onChange(int manualIcon, int equalizerIcon, int presetIcon, int favouriteIcon);
    }
	SendInfo3 listener;
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host activity does not implement SendInfo3.
		listener = (SendInfo3) activity;
	}

	MyCustomAdapter customAdapter;

	public View onCreateView(final LayoutInflater inflater,final ViewGroup container, final Bundle savedInstanceState) {
		View view;
		// Logic.color picks the theme: 0 and 1 get their own layouts and any other value falls to
		// the white layout. The same three-way split recurs in setUI, setUserVisibleHint and the
		// adapter.
		if(Logic.color==0)
			view = inflater.inflate(R.layout.bottom_three, container, false);
		else
		if(Logic.color==1)
			view = inflater.inflate(R.layout.pink_bottom_three, container, false);
		else
			view = inflater.inflate(R.layout.white_bottom_three, container, false);

		// Buttons bind to view ids in a fixed, non-sequential order; button n is index n-1 in
		// eqArr, clickPreset, Logic.presetOff and Logic.presetOn.
		presetButton1 = (ImageView) view.findViewById(R.id.ib11);
		presetButton2 = (ImageView) view.findViewById(R.id.ib10);
		presetButton3 = (ImageView) view.findViewById(R.id.ib6);
		presetButton4 = (ImageView) view.findViewById(R.id.ib5);
		presetButton5 = (ImageView) view.findViewById(R.id.ib2);
		presetButton6 = (ImageView) view.findViewById(R.id.ib7);
		presetButton7 = (ImageView) view.findViewById(R.id.ib8);
		presetButton8 = (ImageView) view.findViewById(R.id.ib4);
		presetButton9 = (ImageView) view.findViewById(R.id.ib9);
		// A new helper is made for each view; the save button and the preset dialog both read from
		// it.
		databaseHelper=new DatabaseHelper(getActivity());

		savePresets = (ImageView) view.findViewById(R.id.selectPreset);

		// Must run after all nine buttons and savePresets are bound, since it sets each of their
		// backgrounds.
		setUI();

		presetButton1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Clicking the preset that is already active skips this block and only clears the
				// saved-preset selection, because its eqArr slot is already 1.
				if (Logic.eqArr[0] == 0) {
					setValue();
					Logic.eqArr[0] = 1;

					// Each button passes its own preset number, and the numbers do not follow
					// button order: button 1 uses 9 and button 5 uses 0.
					MusicService.eq.usePreset((short) 9);

					Logic.clickPreset = 0;
					// setUI runs after clickPreset is set so showPresetOn lights this button;
					// setDefaultPreset then copies the levels the preset produced into
					// Logic.progres.
					setUI();
					setDefaultPreset();

				}

				// Runs on every click, even a repeat one, so a built-in preset always clears any
				// highlighted saved-preset row.
				Logic.customPresetClick=-1;
			}
		});

		presetButton2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (Logic.eqArr[1] == 0) {
					setValue();
					Logic.eqArr[1] = 1;

					MusicService.eq.usePreset((short) 8);

					Logic.clickPreset = 1;
					setUI();
					setDefaultPreset();

				}

				Logic.customPresetClick=-1;
			}
		});

		presetButton3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (Logic.eqArr[2] == 0) {
					setValue();
					Logic.eqArr[2] = 1;
					MusicService.eq.usePreset((short) 4);

					Logic.clickPreset = 2;
					setUI();
					setDefaultPreset();

				}

				Logic.customPresetClick=-1;
			}
		});

		presetButton4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (Logic.eqArr[3] == 0) {
					setValue();
					Logic.eqArr[3] = 1;
					MusicService.eq.usePreset((short) 3);

					Logic.clickPreset = 3;
					setUI();
					setDefaultPreset();

				}

				Logic.customPresetClick=-1;

			}
		});

		presetButton5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (Logic.eqArr[4] == 0) {
					setValue();
					Logic.eqArr[4] = 1;
					MusicService.eq.usePreset((short) 0);

					Logic.clickPreset = 4;
					setUI();
					setDefaultPreset();

				}

				Logic.customPresetClick=-1;


			}
		});

		presetButton6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (Logic.eqArr[5] == 0) {
					setValue();
					Logic.eqArr[5] = 1;
					MusicService.eq.usePreset((short) 5);

					Logic.clickPreset = 5;
					setUI();
					setDefaultPreset();

				}
				Logic.customPresetClick=-1;
			}
		});

		presetButton7.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (Logic.eqArr[6] == 0) {
					setValue();
					Logic.eqArr[6] = 1;
					MusicService.eq.usePreset((short) 6);

					Logic.clickPreset = 6;
					setUI();
					setDefaultPreset();

				}

				Logic.customPresetClick=-1;

			}
		});

		presetButton8.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (Logic.eqArr[7] == 0) {
					setValue();
					Logic.eqArr[7] = 1;
					MusicService.eq.usePreset((short) 2);

					Logic.clickPreset = 7;
					setUI();
					setDefaultPreset();

				}

				Logic.customPresetClick=-1;
			}
		});

		presetButton9.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (Logic.eqArr[8] == 0) {
					setValue();
					Logic.eqArr[8] = 1;
					MusicService.eq.usePreset((short) 7);

					Logic.clickPreset = 8;
					setUI();
					setDefaultPreset();

				}

				Logic.customPresetClick=-1;


			}
		});


		savePresets.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker opens only when the database holds at least one saved preset; with
				// zero records a short toast is shown instead.
				int count=databaseHelper.getCountOfRecords();
				if(count!=0) {
					selectCustomPreset();
				}
				else{
					Toast.makeText(getActivity(),"No Presets Saved",Toast.LENGTH_SHORT).show();
				}
			}
		});




		return view;
	}
	public void selectCustomPreset() {

		// Reloaded from the database each time, so the list the adapter draws and the list the
		// click handler indexes are the same.
		Logic.myPreset=databaseHelper.get_All_Detail();

		builder = new AlertDialog.Builder(getActivity(),android.R.style.Theme_Material_Dialog_Alert);
		builder.setTitle("Custom Presets");


		ListView list = new ListView(getActivity());
		// The adapter reads Logic.myPreset, so that list must be loaded before the adapter is
		// used.
		customAdapter = new MyCustomAdapter(getActivity());
				list.setAdapter(customAdapter);
		list.setClickable(true);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The position indexes Logic.myPreset directly because the adapter builds its rows
				// in that list's order.
				setPreset(Logic.myPreset.get(position));
				Logic.clickPreset = -2;

				// Clearing eqArr lets the next click on any built-in button pass its guard and
				// apply again; with clickPreset at -2, showPresetOn lights no button.
				setValue();
				setUI();
                // Stored before notifyDataSetChanged so the redrawn rows highlight this one, and
                // kept for the next time the picker opens.
                Logic.customPresetClick=position;
				customAdapter.notifyDataSetChanged();
				Logic.bandRefresh=1;
				// dialog1 is assigned below before show, so it is set by the time any row can be
				// clicked.
				dialog1.cancel();
			}
		});
		builder.setView(list);

		dialog1 = builder.create();
		dialog1.show();

	}
	/**
	 * Reads the first ten entries of p.getSeek() as integers; a non-numeric entry throws
	 * NumberFormatException and fewer than ten throws ArrayIndexOutOfBoundsException.
	 */
	public void setPreset(Preset p){
		String abc[]=p.getSeek();
		for (int a=0;a<10;a++)
		{
			Logic.progres[a]=Integer.parseInt(abc[a]);
		}
		Logic.clickPreset = -2;


		// For each of the ten values, Logic.Fc[i] is passed to getBand to find the band that
		// receives progres[i], and the level is narrowed to short.
		MusicService.eq.setBandLevel((MusicService.eq.getBand(Logic.Fc[0])), (short) Logic.progres[0]);

		MusicService.eq.setBandLevel((MusicService.eq.getBand(Logic.Fc[1])), (short) Logic.progres[1]);

		MusicService.eq.setBandLevel((MusicService.eq.getBand(Logic.Fc[2])), (short) Logic.progres[2]);

		MusicService.eq.setBandLevel((MusicService.eq.getBand(Logic.Fc[3])), (short) Logic.progres[3]);

		MusicService.eq.setBandLevel((MusicService.eq.getBand(Logic.Fc[4])), (short) Logic.progres[4]);

		MusicService.eq.setBandLevel((MusicService.eq.getBand(Logic.Fc[5])), (short) Logic.progres[5]);

		MusicService.eq.setBandLevel((MusicService.eq.getBand(Logic.Fc[6])), (short) Logic.progres[6]);

		MusicService.eq.setBandLevel((MusicService.eq.getBand(Logic.Fc[7])), (short) Logic.progres[7]);

		MusicService.eq.setBandLevel((MusicService.eq.getBand(Logic.Fc[8])), (short) Logic.progres[8]);

		MusicService.eq.setBandLevel((MusicService.eq.getBand(Logic.Fc[9])), (short) Logic.progres[9]);
	}



	/**
	 * Clears the nine one-hot flags; slot i belongs to the button whose clickPreset index is i.
	 */
	public void setValue() {
		for (int i = 0; i < 9; i++) {
			Logic.eqArr[i] = 0;
		}
	}

	/**
	 * Resets all nine buttons to their off icons for the current theme, then lets showPresetOn
	 * paint the active one over them.
	 */
	public void setUI() {
		// pres_pink serves color 1 and pres_gold any color other than 0 or 1; color 0 takes its
		// icons from Logic.presetOff instead.
		int pres_gold[]={	R.drawable.white_rockoff,
				R.drawable.white_popoff,
				R.drawable.white_folkoff,
				R.drawable.white_flatoff,
				R.drawable.white_normaloff,
				R.drawable.white_heavymoff,
				R.drawable.white_latinoff,
				R.drawable.white_danceoff,
				R.drawable.white_jazzoff};
		int pres_pink[]={	R.drawable.pink_rockoff,
				R.drawable.pink_popoff,
				R.drawable.pink_folkoff,
				R.drawable.pink_flatoff,
				R.drawable.pink_normaloff,
				R.drawable.pink_heavymoff,
				R.drawable.pink_latinoff,
				R.drawable.pink_danceoff,
				R.drawable.pink_jazzoff};

				if(Logic.color==0) {
					presetButton1.setBackgroundResource(Logic.presetOff[0]);
					presetButton2.setBackgroundResource(Logic.presetOff[1]);
					presetButton3.setBackgroundResource(Logic.presetOff[2]);
					presetButton4.setBackgroundResource(Logic.presetOff[3]);
					presetButton5.setBackgroundResource(Logic.presetOff[4]);
					presetButton6.setBackgroundResource(Logic.presetOff[5]);
					presetButton7.setBackgroundResource(Logic.presetOff[6]);
					presetButton8.setBackgroundResource(Logic.presetOff[7]);
					presetButton9.setBackgroundResource(Logic.presetOff[8]);
					savePresets.setBackgroundResource(R.drawable.saved_sel);
				}
				else if(Logic.color==1) {
					presetButton1.setBackgroundResource(pres_pink[0]);
					presetButton2.setBackgroundResource(pres_pink[1]);
					presetButton3.setBackgroundResource(pres_pink[2]);
					presetButton4.setBackgroundResource(pres_pink[3]);
					presetButton5.setBackgroundResource(pres_pink[4]);
					presetButton6.setBackgroundResource(pres_pink[5]);
					presetButton7.setBackgroundResource(pres_pink[6]);
					presetButton8.setBackgroundResource(pres_pink[7]);
					presetButton9.setBackgroundResource(pres_pink[8]);
					savePresets.setBackgroundResource(R.drawable.pink_saved_sel);
				}

				else {
					presetButton1.setBackgroundResource(pres_gold[0]);
					presetButton2.setBackgroundResource(pres_gold[1]);
					presetButton3.setBackgroundResource(pres_gold[2]);
					presetButton4.setBackgroundResource(pres_gold[3]);
					presetButton5.setBackgroundResource(pres_gold[4]);
					presetButton6.setBackgroundResource(pres_gold[5]);
					presetButton7.setBackgroundResource(pres_gold[6]);
					presetButton8.setBackgroundResource(pres_gold[7]);
					presetButton9.setBackgroundResource(pres_gold[8]);

					savePresets.setBackgroundResource(R.drawable.white_saved_sel);
				}

		showPresetOn();
	}


	/**
	 * Only when the page becomes visible does it record the third lower fragment in MusicService
	 * and tell the host which tab icons to show, with the presets icon on.
	 */
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser)
		{
			MusicService.lowFrag= MusicService.LowerFragment.third;
			if(MusicService.bochanger!=1)
				MusicService.bochanger=1;
            if(Logic.color==0)
            {
          // Uses listener, so onAttach must have run before the page becomes visible.
          listener.onChange(R.drawable.manualoff,R.drawable.equaoff,R.drawable.presetson,R.drawable.favoff);
            }
            else if(Logic.color==1)
            {
            listener.onChange(R.drawable.pink_manualoff,R.drawable.pink_equaoff,R.drawable.pink_presetson,R.drawable.pink_favoff);
            }
            else
            {
            listener.onChange(R.drawable.white_manualoff,R.drawable.white_equaoff,R.drawable.white_presetson,R.drawable.white_favoff);
            }



		}
	}

	/**
	 * Reads the levels back rather than computing them, so Logic.progres matches whatever the
	 * built-in preset set on each of the ten bands found through Logic.Fc.
	 */
	public void setDefaultPreset() {
		Logic.bandRefresh=1;

		Logic.progres[0] = MusicService.eq.getBandLevel((MusicService.eq.getBand(Logic.Fc[0])));

		Logic.progres[1] = MusicService.eq.getBandLevel((MusicService.eq.getBand(Logic.Fc[1])));

		Logic.progres[2] = MusicService.eq.getBandLevel((MusicService.eq.getBand(Logic.Fc[2])));

		Logic.progres[3] = MusicService.eq.getBandLevel((MusicService.eq.getBand(Logic.Fc[3])));

		Logic.progres[4] = MusicService.eq.getBandLevel((MusicService.eq.getBand(Logic.Fc[4])));

		Logic.progres[5] = MusicService.eq.getBandLevel((MusicService.eq.getBand(Logic.Fc[5])));

		Logic.progres[6] = MusicService.eq.getBandLevel((MusicService.eq.getBand(Logic.Fc[6])));

		Logic.progres[7] = MusicService.eq.getBandLevel((MusicService.eq.getBand(Logic.Fc[7])));

		Logic.progres[8] = MusicService.eq.getBandLevel((MusicService.eq.getBand(Logic.Fc[8])));

		Logic.progres[9] = MusicService.eq.getBandLevel((MusicService.eq.getBand(Logic.Fc[9])));
	}

	public void showPresetOn() {

		// Cases 0 to 8 light the matching button with the theme's on icon from
		// Logic.presetOn[color][index].
		switch (Logic.clickPreset) {
			case 0:
				presetButton1.setBackgroundResource(Logic.presetOn[Logic.color][0]);
				break;
			case 1:
				presetButton2.setBackgroundResource(Logic.presetOn[Logic.color][1]);
				break;
			case 2:
				presetButton3.setBackgroundResource(Logic.presetOn[Logic.color][2]);
				break;
			case 3:
				presetButton4.setBackgroundResource(Logic.presetOn[Logic.color][3]);
				break;
			case 4:
				presetButton5.setBackgroundResource(Logic.presetOn[Logic.color][4]);
				break;
			case 5:
				presetButton6.setBackgroundResource(Logic.presetOn[Logic.color][5]);
				break;
			case 6:
				presetButton7.setBackgroundResource(Logic.presetOn[Logic.color][6]);
				break;
			case 7:
				presetButton8.setBackgroundResource(Logic.presetOn[Logic.color][7]);
				break;
			case 8:
				presetButton9.setBackgroundResource(Logic.presetOn[Logic.color][8]);
				break;
			default:
				// -1 means no preset has been chosen yet, so button 4 (index 3) is lit and
				// clickPreset becomes 3 without any call to usePreset. Any other value, such as -2
				// for a saved preset, lights nothing.
				if (Logic.clickPreset == -1) {
					presetButton4.setBackgroundResource(Logic.presetOn[Logic.color][3]);
					Logic.clickPreset = 3;
					Logic.customPresetClick=-1;
				}
				break;
		}
	}
	/**
	 * Lists the saved presets in Logic.myPreset, colors the row that matches customPresetClick,
	 * and gives each row a delete icon that asks for confirmation.
	 */
	class MyCustomAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public MyCustomAdapter(Context c) {
			mInflater = LayoutInflater.from(c);

		}

		@Override
		public int getCount() {
			// Follows Logic.myPreset, so reloading that list and calling notifyDataSetChanged
			// changes the row count.
			return Logic.myPreset.size();

		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not a Preset; callers index Logic.myPreset with the
			// position instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused, so no highlight
			// carries over from an earlier row.
			final View v = mInflater.inflate(R.layout.dialoglistitem, null);

			RelativeLayout rl=(RelativeLayout)v.findViewById(R.id.singlerowforlist);
			TextView tv1=(TextView)v.findViewById(R.id.nameOfPresets);

			ImageView iv1=(ImageView)v.findViewById(R.id.deletePresets);

			v.setTag(position);
			lastDrawnPosition = position;

			if (Logic.color == 0)
			{

				iv1.setBackgroundResource(R.drawable.delete_sel);
			}

			else
			if (Logic.color == 1) {

				iv1.setBackgroundResource(R.drawable.pink_delete_sel);
			}

			else {

				iv1.setBackgroundResource(R.drawable.white_delete_sel);
			}

            // Only the row whose position equals customPresetClick gets a theme color; every other
            // row keeps the layout's background.
            if(Logic.customPresetClick==position)
            {
               if(Logic.color==0)
			   rl.setBackgroundColor(Color.parseColor("#00C40B"));

				else
				if(Logic.color==1)
					rl.setBackgroundColor(Color.parseColor("#0074dd"));

				else
					rl.setBackgroundColor(Color.parseColor("#dd9800"));


            }



			// The position is stored on the icon and read back in its click handler as p, the
			// index of the row to delete.
			iv1.setTag(position);
			tv1.setText(Logic.myPreset.get(position).getPresetName());
			 iv1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							final int p = (Integer) v.getTag();
							deleteDialog = new AlertDialog.Builder(getActivity(),android.R.style.Theme_Material_Dialog_Alert)
									.setTitle("Delete")
									.setMessage("Are you sure to delete this?")
									.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											// continue with delete

											databaseHelper.deleteRow(Logic.myPreset.get(p).getPresetName());
											Logic.myPreset=databaseHelper.get_All_Detail();

											 // Deleting the active saved preset falls back to the
											 // built-in preset of button 5 (index 4, usePreset 0),
											 // repeating that button's click steps.
											 if(Logic.customPresetClick==p)
                                             {
												 Logic.customPresetClick=-1;
												 setValue();
												 Logic.eqArr[4] = 1;
												 MusicService.eq.usePreset((short) 0);

												 Logic.clickPreset = 4;
												 setUI();
												 setDefaultPreset();
                                             }
											 // A preset listed below the deleted one moves up one place.
											 else if(Logic.customPresetClick>p)
												 Logic.customPresetClick--;

											  // With nothing left to list, the picker dialog is
											  // closed.
											  if(Logic.myPreset.isEmpty())
											  {
												  dialog1.cancel();
											  }

                                             // Called after myPreset is reloaded so getCount and
                                             // the rebuilt rows use the shortened list.
                                             notifyDataSetChanged();
										}
									})
									.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											// do nothing
										}
									})
									.setIcon(android.R.drawable.ic_dialog_alert)
									.show();
						}
						catch (Exception b)
						{}
				}
			});
			return v;
		}
	}
}
