/*
 * Lays out volume, balance and equalizer-band knob pairs plus a mono toggle, and keeps them in
 * step with playback state held in static fields of MusicService and Logic. Each knob pair mirrors
 * itself: moving either knob updates its twin, writes the value back to MusicService, applies it
 * to the audio manager, media player or equalizer, and rotates the knob's indicator image. The
 * host must implement SendInfo and be a MainActivity, because onAttach registers this fragment as
 * its volume-key listener so that listenVolume gets key presses. A broadcast receiver is
 * registered on the application context in onCreateView and removed in onDestroy. Logic.color
 * picks between three themes: 0, 1, and anything else.
 */
package com.dorredor.lapptech.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BottomOne extends Fragment implements VolumeListener {
	/**
	 * Host activity, cast in onAttach; setUserVisibleHint pushes tab icon resources through it, so
	 * it must be set before the fragment becomes visible.
	 */
	SendInfo listener;
	Context con;

	ImageView bal_vol, mono,cir_vol,cir_virtu;
	RelativeLayout frameLayout1,rel_volume,rel_reverb;
	/**
	 * Each pair is kept at the same progress by its listeners. The balance pair centres on 250 and
	 * reaches 500, as the text and channel formulas assume. The virtu pair runs from 0 to 1500.
	 * The volume pair runs from 0 to the music stream's maximum index.
	 */
	CircularSeekBar seek1, seek2,virtuSeek1,virtuSeek2,volSeek1,volSeek2;
	TextView balance_text,balance_text2, volume_text,volume_text2, reverb_text,reverb_text2 ;
	Typeface myTypeface;

	
	/**
	 * On the action it filters for, it moves both volume knobs to 15 and re-rotates the indicator.
	 * volumeAnimation reads MusicService.volume, which this handler does not change, so the angle
	 * reflects the stored volume rather than 15.
	 */
	private BroadcastReceiver maxVolumeReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("Hello")){
				volSeek1.setProgress(15);
				volSeek2.setProgress(15);
				volumeAnimation();
			}
			
		}
	};

	/**
	 * Receives four drawable resource IDs, for the manual, equalizer, presets and favorites tabs,
	 * so the host can redraw its tab bar.
	 */
	interface SendInfo {
		public void onChange(int manualRes, int equalizerRes, int presetsRes, int favoritesRes);
	}

	/**
	 * Turns a virtu value from 0 to 1500 into a whole percentage using integer division, so 750
	 * gives "50" and 14 gives "0".
	 */
	private String progress_prog(Integer i) {
		return Integer.toString(i * 100 / 1500);
	}

	/**
	 * Left-of-centre balance label for values from 0 to 250: 125 gives 125*100/250, which is
	 * "L/50". A null argument throws on unboxing.
	 */
	private String balance_prog_L(Integer i) {
		return "L/" + Integer.toString(i * 100 / 250);
	}

	/**
	 * Right-of-centre label measured from the far end: 375 gives (500-375)*100/250, which is
	 * "R/50", and 500 gives "R/0".
	 */
	private String balance_prog_R(Integer i) {
		return "R/" + Integer.toString((500 - i) * 100 / 250);
	}
	/**
	 * Percentage of the music stream's maximum index: with a maximum of 15, a volume of 6 gives
	 * 6*100/15, which is "40".
	 */
	private String volume_prog(Integer i) {
		return Integer.toString(i*100/MusicService.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		listener = (SendInfo) activity;
		con = getActivity();
		((MainActivity) con).volListen=this;

	}
	
	@Override
	public void listenVolume(int vol) {
		
		// The bounds check uses volSeek1's progress, not MusicService.volume, so it relies on the
		// two agreeing. At progress 15 with a maximum of 15, an up press leaves the volume at 15
		// but still re-applies it.
		int index=volSeek1.getProgress();
		
		switch (vol) {
		case 1:
			// Up
			
			if (index < volSeek1.getMax())
				MusicService.volume++;
			break;

		case 2:
			// Down
			if (index > 0)
				MusicService.volume--;

			break;

		}
		volSeek1.setProgress(MusicService.volume);
		volSeek2.setProgress(MusicService.volume);
		volumeAnimation();
		// The stream index equals the knob progress because the knob maximum was set to the stream
		// maximum. Flag 0 asks for no system volume UI.
		MusicService.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,MusicService.volume, 0);
	
	}

	@SuppressLint("WrongViewCast")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view;
		// The theme decides the layout: 0 is the default, 1 is pink, and any other value is white.
		// Every drawable choice below follows the same three-way split.
		if (Logic.color == 0) {
			view = inflater.inflate(R.layout.bottom_one, container, false);
		} else if (Logic.color == 1) {
			view = inflater.inflate(R.layout.pink_bottom_one, container, false);
		} else {
			view = inflater.inflate(R.layout.white_bottom_one, container, false);
		}

		myTypeface = Typeface.createFromAsset(getActivity()
				.getApplicationContext().getAssets(), "digital.ttf");

		balance_text = (TextView) view.findViewById(R.id.balance_text);
		balance_text2 = (TextView) view.findViewById(R.id.balance_text2);

		volume_text = (TextView) view.findViewById(R.id.volume_text);
		volume_text2 = (TextView) view.findViewById(R.id.volume_text2);

		reverb_text = (TextView) view.findViewById(R.id.reverb_text);
		reverb_text2 = (TextView) view.findViewById(R.id.reverb_text2);

		balance_text.setTypeface(myTypeface);
		balance_text2.setTypeface(myTypeface);

		volume_text.setTypeface(myTypeface);
		volume_text2.setTypeface(myTypeface);

		reverb_text.setTypeface(myTypeface);
		reverb_text2.setTypeface(myTypeface);

		frameLayout1 = (RelativeLayout) view.findViewById(R.id.frameLayout1);
		rel_reverb = (RelativeLayout) view.findViewById(R.id.rel_reverb);
		rel_volume = (RelativeLayout) view.findViewById(R.id.rel_volume);
		
		cir_vol = (ImageView) view.findViewById(R.id.image_vol);
		bal_vol = (ImageView) view.findViewById(R.id.image_bal_virtu);
		cir_virtu = (ImageView) view.findViewById(R.id.image_virtu);
		
		mono = (ImageView) view.findViewById(R.id.mono);

		volSeek1 = (CircularSeekBar) view.findViewById(R.id.cir_vol1);
		volSeek2 = (CircularSeekBar) view.findViewById(R.id.cir_vol2);
		
		virtuSeek1 = (CircularSeekBar) view.findViewById(R.id.virtuon);
		virtuSeek2 = (CircularSeekBar) view.findViewById(R.id.virtuon1);
		// A maximum of 1500 matches progress_prog's divisor and vocalAnimation's 0.18 degrees per
		// unit, so a full knob turns 270 degrees.
		virtuSeek1.setMax(1500);
		virtuSeek2.setMax(1500);
		virtuSeek1.setProgress(MusicService.virtu);
		virtuSeek2.setProgress(MusicService.virtu);

		seek1 = (CircularSeekBar) view.findViewById(R.id.bal_virtu);
		seek2 = (CircularSeekBar) view.findViewById(R.id.bal_virtu1);
		// No maximum is set for the balance pair here, so its range comes from the layout.
		seek1.setProgress(MusicService.balance);
		seek2.setProgress(MusicService.balance);

		// Both volume knobs take the stream's maximum index, so progress can be passed straight to
		// setStreamVolume.
		volSeek1.setMax(MusicService.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC ));
		volSeek2.setMax(MusicService.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC ));
		volSeek1.setProgress(MusicService.volume);
		volSeek2.setProgress(MusicService.volume);
		
		// Indicator rotations and the player's channel volumes are restored from saved state
		// before any listener is attached.
		volumeAnimation();
		balanceAnimation();
		vocalAnimation();
		setMono();
		
		virtuSeek1
		.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
			
			@Override
			public void onProgressChanged(CircularSeekBar circularSeekBar,int progress, boolean fromUser) {
				if (fromUser) {
					MusicService.virtu = progress;
					vocalAnimation();
					// The equalizer level is the bottom of its range plus progress. If the range
					// starts at -1500, progress 750 sets -750. The band is the one containing the
					// frequency in Logic.Fc[4].
					MusicService.eq.setBandLevel(MusicService.eq.getBand(Logic.Fc[4]),(short) (MusicService.eq.getBandLevelRange()[0]+progress));
					// Stores the level the equalizer reports back, not the computed one, in
					// Logic.progres[4] for use elsewhere.
					Logic.progres[4]=MusicService.eq.getBandLevel(MusicService.eq.getBand(Logic.Fc[4]));
					virtuSeek2.setProgress(progress);
					reverb_text.setText(progress_prog(progress));
				}
			}
			
			@Override
			public void onStopTrackingTouch(CircularSeekBar seekBar) {
				if (Logic.color == 0) {
					cir_virtu.setBackgroundResource(R.drawable.virtuoff);
					rel_reverb.setBackgroundResource(R.drawable.knobwtshadow);
				} else if (Logic.color == 1) {
					cir_virtu.setBackgroundResource(R.drawable.virtuoff);
					rel_reverb.setBackgroundResource(R.drawable.pink_knobwtshadow);
				} else {
					cir_virtu.setBackgroundResource(R.drawable.virtuoff);
					rel_reverb.setBackgroundResource(R.drawable.white_knobwtshadow);
				}
			}
			
			@Override
			public void onStartTrackingTouch(CircularSeekBar seekBar) {
				if (Logic.color == 0) {
					cir_virtu.setBackgroundResource(R.drawable.virtuon);
					rel_reverb.setBackgroundResource(R.drawable.knobon);
				} else if (Logic.color == 1) {
					cir_virtu.setBackgroundResource(R.drawable.virtuon);
					rel_reverb.setBackgroundResource(R.drawable.pink_knobon);
				} else {
					cir_virtu.setBackgroundResource(R.drawable.virtuon);
					rel_reverb.setBackgroundResource(R.drawable.white_knobon);
				}
			}
		});
		// The same behaviour as virtuSeek1, mirrored in the other direction.
		virtuSeek2
		.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
			
			@Override
			public void onProgressChanged(CircularSeekBar circularSeekBar,int progress, boolean fromUser) {
				if (fromUser) {
					MusicService.virtu = progress;
					vocalAnimation();
					MusicService.eq.setBandLevel(MusicService.eq.getBand(Logic.Fc[4]),(short) (MusicService.eq.getBandLevelRange()[0]+progress));
					Logic.progres[4]=MusicService.eq.getBandLevel(MusicService.eq.getBand(Logic.Fc[4]));
					virtuSeek1.setProgress(progress);
					reverb_text.setText(progress_prog(progress));
				}
			}
			
			@Override
			public void onStopTrackingTouch(CircularSeekBar seekBar) {
				if (Logic.color == 0) {
					cir_virtu.setBackgroundResource(R.drawable.virtuoff);
					rel_reverb.setBackgroundResource(R.drawable.knobwtshadow);
				} else if (Logic.color == 1) {
					cir_virtu.setBackgroundResource(R.drawable.virtuoff);
					rel_reverb.setBackgroundResource(R.drawable.pink_knobwtshadow);
				} else {
					cir_virtu.setBackgroundResource(R.drawable.virtuoff);
					rel_reverb.setBackgroundResource(R.drawable.white_knobwtshadow);
				}
			}
			
			@Override
			public void onStartTrackingTouch(CircularSeekBar seekBar) {
				if (Logic.color == 0) {
					cir_virtu.setBackgroundResource(R.drawable.virtuon);
					rel_reverb.setBackgroundResource(R.drawable.knobon);
				} else if (Logic.color == 1) {
					cir_virtu.setBackgroundResource(R.drawable.virtuon);
					rel_reverb.setBackgroundResource(R.drawable.pink_knobon);
				} else {
					cir_virtu.setBackgroundResource(R.drawable.virtuon);
					rel_reverb.setBackgroundResource(R.drawable.white_knobon);
				}
			}
		});

		// A user drag sets the stream index directly, mirrors the twin, stores the volume and
		// refreshes the percentage text and rotation.
		volSeek1.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
			
			@Override
			public void onProgressChanged(CircularSeekBar circularSeekBar,int progress, boolean fromUser) {

				if (fromUser) {
					MusicService.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,progress, 0);
					volSeek2.setProgress(progress);
					MusicService.volume=progress;
					volume_text.setText(volume_prog(progress));
					
					volumeAnimation();

				}
			}
			
			@Override
			public void onStopTrackingTouch(CircularSeekBar seekBar) {
				if (Logic.color == 0) {
					cir_vol.setBackgroundResource(R.drawable.volumeoff);
					rel_volume.setBackgroundResource(R.drawable.knobwtshadow);
				} else if (Logic.color == 1) {
					cir_vol.setBackgroundResource(R.drawable.volumeoff);
					rel_volume.setBackgroundResource(R.drawable.pink_knobwtshadow);
				} else {
					cir_vol.setBackgroundResource(R.drawable.volumeoff);
					rel_volume.setBackgroundResource(R.drawable.white_knobwtshadow);
				}
			}
			
			@Override
			public void onStartTrackingTouch(CircularSeekBar seekBar) {
				if (Logic.color == 0) {
					cir_vol.setBackgroundResource(R.drawable.volumeon);
					rel_volume.setBackgroundResource(R.drawable.knobon);
				} else if (Logic.color == 1) {
					cir_vol.setBackgroundResource(R.drawable.volumeon);
					rel_volume.setBackgroundResource(R.drawable.pink_knobon);
				} else {
					cir_vol.setBackgroundResource(R.drawable.volumeon);
					rel_volume.setBackgroundResource(R.drawable.white_knobon);
				}
			}
		});

		// The same as volSeek1, mirrored into volSeek1.
		volSeek2
		.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
			
			@Override
			public void onProgressChanged(CircularSeekBar circularSeekBar,int progress, boolean fromUser) {

				if (fromUser) {
					MusicService.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,progress, 0);
					volSeek1.setProgress(progress);
					MusicService.volume=progress;
					volume_text.setText(volume_prog(progress));
					
					volumeAnimation();

				}
			}
			
			@Override
			public void onStopTrackingTouch(CircularSeekBar seekBar) {
				if (Logic.color == 0) {
					cir_vol.setBackgroundResource(R.drawable.volumeoff);
					rel_volume.setBackgroundResource(R.drawable.knobwtshadow);
				} else if (Logic.color == 1) {
					cir_vol.setBackgroundResource(R.drawable.volumeoff);
					rel_volume.setBackgroundResource(R.drawable.pink_knobwtshadow);
				} else {
					cir_vol.setBackgroundResource(R.drawable.volumeoff);
					rel_volume.setBackgroundResource(R.drawable.white_knobwtshadow);
				}
			}
			
			@Override
			public void onStartTrackingTouch(CircularSeekBar seekBar) {
				if (Logic.color == 0) {
					cir_vol.setBackgroundResource(R.drawable.volumeon);
					rel_volume.setBackgroundResource(R.drawable.knobon);
				} else if (Logic.color == 1) {
					cir_vol.setBackgroundResource(R.drawable.volumeon);
					rel_volume.setBackgroundResource(R.drawable.pink_knobon);
				} else {
					cir_vol.setBackgroundResource(R.drawable.volumeon);
					rel_volume.setBackgroundResource(R.drawable.white_knobon);
				}
			}
		});

		// Toggles Logic.clickMono between 1 and 2, and any value other than 1 becomes 1. setMono
		// then reapplies the channel volumes and icon.
		mono.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {

				if (Logic.clickMono == 1) {
					Logic.clickMono = 2;
				} else {
					Logic.clickMono = 1;
				}
				setMono();
			}
		});

		seek1.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
			@Override
			public void onProgressChanged(CircularSeekBar circularSeekBar,
					int progress, boolean fromUser) {

				// At 250 both channels play at full. Below 250, the right channel is scaled by
				// progress/500, so 100 gives (1, 0.2). Above 250, the left channel is scaled by
				// (500-progress)/500, so 400 gives (0.2, 1). At 249 the scaled channel gets 0.498,
				// while 250 gives 1.
				if (fromUser) {

					if (progress == 250) {
						MusicService.mPlayer.setVolume(1, 1);
						balance_text.setText("100");
					} else if (progress < 250) {
						float x = frequencyOfVolume(progress);
						MusicService.mPlayer.setVolume(1, x);
						balance_text.setText(balance_prog_L(progress));
					} else if (progress > 250) {
						float x = frequencyOfVolume(500 - progress);
						MusicService.mPlayer.setVolume(x, 1);
						balance_text.setText(balance_prog_R(progress));
					}

					seek2.setProgress(progress);
					MusicService.balance=progress;
					balanceAnimation();
				}
			}

			@Override
			public void onStartTrackingTouch(CircularSeekBar seekBar) {

				if (Logic.color == 0) {
					bal_vol.setBackgroundResource(R.drawable.balanceon);
					frameLayout1.setBackgroundResource(R.drawable.knobon);
				} else if (Logic.color == 1) {
					bal_vol.setBackgroundResource(R.drawable.balanceon);
					frameLayout1
							.setBackgroundResource(R.drawable.pink_knobon);
				} else {
					bal_vol.setBackgroundResource(R.drawable.balanceon);
					frameLayout1
							.setBackgroundResource(R.drawable.white_knobon);
				}
				// Starting a balance drag forces clickMono to 1 and shows the matching mono icon,
				// so that setMono keeps applying the balance.
				Logic.clickMono = 1;
				if (Logic.color == 0) {
					mono.setBackgroundResource(R.drawable.monoon);
				} else if (Logic.color == 1) {
					mono.setBackgroundResource(R.drawable.pink_monoon);
				} else {
					mono.setBackgroundResource(R.drawable.white_monooff);
				}
			}

			@Override
			public void onStopTrackingTouch(CircularSeekBar seekBar) {

				if (Logic.color == 0) {
					bal_vol.setBackgroundResource(R.drawable.balanceoff);
					frameLayout1.setBackgroundResource(R.drawable.knobwtshadow);
				} else if (Logic.color == 1) {
					bal_vol.setBackgroundResource(R.drawable.balanceoff);
					frameLayout1
							.setBackgroundResource(R.drawable.pink_knobwtshadow);
				} else {
					bal_vol.setBackgroundResource(R.drawable.balanceoff);
					frameLayout1
							.setBackgroundResource(R.drawable.white_knobwtshadow);
				}

			}
		});

		// The same as seek1, mirrored into seek1.
		seek2.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
					@Override
					public void onProgressChanged(
							CircularSeekBar circularSeekBar, int progress,
							boolean fromUser) {

						if (fromUser) {

							if (progress == 250) {
								MusicService.mPlayer.setVolume(1, 1);
								balance_text.setText("100");
							} else if (progress < 250) {
								float x = frequencyOfVolume(progress);
								balance_text.setText(balance_prog_L(progress));
								MusicService.mPlayer.setVolume(1, x);
							} else if (progress > 250) {
								float x = frequencyOfVolume(500 - progress);
								balance_text.setText(balance_prog_R(progress));
								MusicService.mPlayer.setVolume(x, 1);

							}

							seek1.setProgress(progress);
							MusicService.balance=progress;
							balanceAnimation();
						}
					}

					@Override
					public void onStartTrackingTouch(
							CircularSeekBar seekBar) {

						if (Logic.color == 0) {
							bal_vol.setBackgroundResource(R.drawable.balanceon);
							frameLayout1.setBackgroundResource(R.drawable.knobon);
						} else if (Logic.color == 1) {
							bal_vol.setBackgroundResource(R.drawable.balanceon);
							frameLayout1
									.setBackgroundResource(R.drawable.pink_knobon);
						} else {
							bal_vol.setBackgroundResource(R.drawable.balanceon);
							frameLayout1
									.setBackgroundResource(R.drawable.white_knobon);
						}
						Logic.clickMono = 1;

						if (Logic.color == 0) {
							mono.setBackgroundResource(R.drawable.monoon);
						} else if (Logic.color == 1) {
							mono.setBackgroundResource(R.drawable.pink_monoon);
						} else {
							mono.setBackgroundResource(R.drawable.white_monooff);
						}
					}

					@Override
					public void onStopTrackingTouch(
							CircularSeekBar seekBar) {

						if (Logic.color == 0) {
							bal_vol.setBackgroundResource(R.drawable.balanceoff);
							frameLayout1.setBackgroundResource(R.drawable.knobwtshadow);
						} else if (Logic.color == 1) {
							bal_vol.setBackgroundResource(R.drawable.balanceoff);
							frameLayout1
									.setBackgroundResource(R.drawable.pink_knobwtshadow);
						} else {
							bal_vol.setBackgroundResource(R.drawable.balanceoff);
							frameLayout1
									.setBackgroundResource(R.drawable.white_knobwtshadow);
						}
					}
				});
		
		// Registered on the application context, so onDestroy must unregister it from that same
		// context.
		getActivity().getApplicationContext().registerReceiver(maxVolumeReceiver, new IntentFilter("Hello"));
		return view;
	}
	@Override
    public void onResume() {
        super.onResume();
        // Re-reads the stored volume on return; the text and indicator rotation are left as they
        // were.
        volSeek1.setProgress(MusicService.volume);
		volSeek2.setProgress(MusicService.volume);
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// getActivity() still returns the host here, because a fragment detaches only after
		// onDestroy.
		getActivity().getApplicationContext().unregisterReceiver(maxVolumeReceiver);
	}
	
	/**
	 * When clickMono is 1, applies the saved balance using the same split as the balance knobs.
	 * When it is anything else, plays both channels at full volume. In either case it swaps the
	 * mono icon to match the state.
	 */
	public void setMono() {

		if (Logic.clickMono == 1) {

			if (Logic.color == 0) {
				mono.setBackgroundResource(R.drawable.monoon);
			} else if (Logic.color == 1) {
				mono.setBackgroundResource(R.drawable.pink_monoon);
			} else {
				mono.setBackgroundResource(R.drawable.white_monooff);
			}

			if (MusicService.balance == 250) {
				MusicService.mPlayer.setVolume(1, 1);
			} else if (MusicService.balance < 250) {
				float x = frequencyOfVolume((MusicService.balance));
				MusicService.mPlayer.setVolume(1, x);
			} else if (MusicService.balance > 250) {
				float x = frequencyOfVolume(500 - MusicService.balance);
				MusicService.mPlayer.setVolume(x, 1);
			}

		} else {

			MusicService.mPlayer.setVolume(1, 1);

			if (Logic.color == 0) {
				mono.setBackgroundResource(R.drawable.monooff);
			} else if (Logic.color == 1) {
				mono.setBackgroundResource(R.drawable.pink_monooff);
			} else {
				mono.setBackgroundResource(R.drawable.white_monoon);
			}

		}

	}

	/**
	 * Divides by 500, so callers passing 0 to 250 get a gain from 0 to 0.5. Zero or negative input
	 * returns 0, which mutes that channel.
	 */
	public float frequencyOfVolume(float x) {
		if (x > 0) {
			x = x / 500;
			return x;
		} else {
			return 0f;
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			MusicService.lowFrag = MusicService.LowerFragment.first;
			
			if (MusicService.bochanger != 1) {
				MusicService.bochanger = 1;
			}

			if (Logic.color == 0) {
				listener.onChange(R.drawable.manualon, R.drawable.equaoff,
						R.drawable.presetsoff, R.drawable.favoff);
			} else if (Logic.color == 1) {
				listener.onChange(R.drawable.pink_manualon,
						R.drawable.pink_equaoff,
						R.drawable.pink_presetsoff,
						R.drawable.pink_favoff);
			} else {
				listener.onChange(R.drawable.white_manualon,
						R.drawable.white_equaoff,
						R.drawable.white_presetsoff,
						R.drawable.white_favoff);
			}

		}

	}
	private void volumeAnimation() {
		// Before Honeycomb, setRotation is unavailable. A RotateAnimation runs from the last
		// stored angle, and fillAfter keeps it at its final pose. Its pivot is half the
		// layout-param size, so the params need explicit pixel dimensions.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			// Each volume step adds 18 degrees from a 135-degree start, so 0 gives 135 and 15
			// gives 405.
			float angle = MusicService.volume * 18 + 135;
			RotateAnimation animation = new RotateAnimation(Logic.oldVolumeAngle,
					angle, cir_vol.getLayoutParams().width / 2,
					cir_vol.getLayoutParams().height / 2);
			animation.setDuration(100);
			animation.setFillAfter(true);
			cir_vol.startAnimation(animation);
			Logic.oldVolumeAngle = angle;
		} else {
			float angle = MusicService.volume * 18 + 135;
			cir_vol.setRotation(angle);
		}
	}
	private void balanceAnimation() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			// Each balance unit adds 0.54 degrees from 135, so the centre (250) gives 270 and 500
			// gives 405.
			float angle = ((float) (MusicService.balance*0.54))+135;
			RotateAnimation animation = new RotateAnimation(Logic.oldBalanceAngle,
					angle, bal_vol.getLayoutParams().width / 2,
					bal_vol.getLayoutParams().height / 2);
			animation.setDuration(100);
			animation.setFillAfter(true);
			bal_vol.startAnimation(animation);
			Logic.oldBalanceAngle = angle;
		} else {
			float angle = ((float) (MusicService.balance*0.54))+135;
			bal_vol.setRotation(angle);
		}
	}
	private void vocalAnimation() {
		// Every call sets Logic.bandRefresh to 5, including the initial one from onCreateView.
		Logic.bandRefresh = 5;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			// Each virtu unit adds 0.18 degrees from 135, so 1500 gives 405.
			float angle = (float)(MusicService.virtu*0.18)+135;
			RotateAnimation animation = new RotateAnimation(Logic.oldVirtuAngle, angle,
					cir_virtu.getLayoutParams().width / 2, cir_virtu.getLayoutParams().height / 2);
			animation.setDuration(100);
			animation.setFillAfter(true);
			cir_virtu.startAnimation(animation);
			Logic.oldVirtuAngle = angle;
		} else {
			float angle = (float)(MusicService.virtu*0.18)+135;
			cir_virtu.setRotation(angle);
		}
	}

	
	
}
