/*
 * Shows songs as rows and reports taps, popup requests, swipe removals and an empty list to an
 * onSongClickListener. The row of the song at MusicService.songPos in Logic.fileList is
 * highlighted in the theme colour, but only while the service is playing. In playlist mode (TYPE
 * equal to Constants.PLAYLISTS) the trailing icon becomes a drag handle whose press starts a drag
 * through OnStartDragListener, and the drag calls onItemMove. A swiped song stays in the list
 * behind a Snackbar and is removed only when that Snackbar closes without its undo action.
 */
package com.dorredor.lapptech.player.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorredor.lapptech.player.AudioFile;
import com.dorredor.lapptech.player.Constants;
import com.dorredor.lapptech.player.Logic;
import com.dorredor.lapptech.player.MusicService;
import com.dorredor.lapptech.player.R;
import com.dorredor.lapptech.player.helper.ItemTouchHelperAdapter;
import com.dorredor.lapptech.player.helper.ItemTouchHelperViewHolder;
import com.dorredor.lapptech.player.helper.OnStartDragListener;
import com.dorredor.lapptech.player.helper.onSongClickListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Song list adapter. A tap on the trailing icon opens a popup; with TYPE 4 it is also a drag
 * handle that starts reordering. Swipe-dismiss removes a song with an undo window.
 */
public class SecondActivityFragmentRecyclerAdapter extends RecyclerView.Adapter<SecondActivityFragmentRecyclerAdapter.ViewHolder> implements ItemTouchHelperAdapter {


    private final onSongClickListener mListener;
    private final OnStartDragListener mDragStartListener;
    private final String TAG = "SecondRecyclerAdapter";
    private int currentDeletedPos = -1;
    private List<AudioFile> mValues;
    private Context context;
    private int TYPE;
    ArrayList<Integer> ints = new ArrayList<>();
    private Toast toast;
    private RecyclerView recyclerView;
    private int itemPosToRemove;
    /**
     * Picked once in the constructor from Logic.color, so an instance keeps the icons and tint it
     * was created with.
     */
    int more, dragHandle, color;

    Snackbar snackbar;
    Thread thread;

    public SecondActivityFragmentRecyclerAdapter(Context context, ArrayList<AudioFile> items, onSongClickListener listener, OnStartDragListener mDragStartListener, int TYPE) {
        mValues = items;
        mListener = listener;
        this.context = context;
        this.mDragStartListener = mDragStartListener;
        this.TYPE = TYPE;

        // A removal that empties the list reports it too (onItemDismiss, and the fragment's
        // notifyItemRemoved).
        if (items.size() == 0) {
            mListener.onNoSongAvailable();
        }

        // Logic.color 0 gives the green set, 1 the blue set, and any other value the gold set.
        if (Logic.color == 0) {
            more = R.drawable.ic_more_vert_green_24dp;
            dragHandle = R.drawable.ic_drag_handle_green_24dp;
            color = context.getResources().getColor(R.color.green);
        } else if (Logic.color == 1) {
            more = R.drawable.ic_more_vert_blue_24dp;
            dragHandle = R.drawable.ic_drag_handle_blue_24dp;
            color = context.getResources().getColor(R.color.blue);
        } else {
            more = R.drawable.ic_more_vert_gold_24dp;
            dragHandle = R.drawable.ic_drag_handle_gold_24dp;
            color = context.getResources().getColor(R.color.gold);
        }

    }

    @Override
    public SecondActivityFragmentRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.second_activity_frament_recycler_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mItem = mValues.get(position);
        holder.tv1.setText(mValues.get(position).getTitle());
        holder.tv2.setText(mValues.get(position).getArtist());
        Picasso.with(context).load(holder.mItem.getAlbumArt())
                .placeholder(R.drawable.ic_album_white_24)
                .into(holder.album_art);

        // Only playlist rows become drag handles; other lists get just the click listener below.
        if (TYPE == Constants.PLAYLISTS) {
            holder.more.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (MotionEventCompat.getActionMasked(event) ==
                            MotionEvent.ACTION_DOWN) {
                        mDragStartListener.onStartDrag(holder);
                    }
                    // Returning false leaves the touch unconsumed, so a tap on the handle still
                    // reaches the click listener and opens the popup.
                    return false;
                }
            });
        }
        // A tap opens the song's menu in every list; in a playlist it holds "remove".
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is found when tapped, so it stays right after moves or removals since
                // binding.
                mListener.onPopUpShow(view, holder.mItem, mValues.indexOf(holder.mItem));
            }
        });

        // Compares ids, so the current song is found even when this list holds it at another
        // position than the service's list does.
        if (Logic.fileList.get(MusicService.songPos).getId() == holder.mItem.getId()) {
            if (MusicService.current_Status == MusicService.state.play) {
                holder.mView.setBackgroundColor(Color.WHITE);
                holder.tv1.setTextColor(color);
                holder.tv2.setTextColor(color);
                if (TYPE == Constants.PLAYLISTS) {
                    holder.more.setImageResource(dragHandle);
                } else {
                    holder.more.setImageResource(more);
                }

            } else {
                // When the current song is paused its row looks like every other row.
                holder.mView.setBackgroundColor(context.getResources().getColor(R.color.transBlack));
                holder.tv1.setTextColor(Color.WHITE);
                holder.tv2.setTextColor(Color.WHITE);
                if (TYPE == Constants.PLAYLISTS) {
                    holder.more.setImageResource(R.drawable.ic_drag_handle_white_24dp);
                } else {
                    holder.more.setImageResource(R.drawable.ic_more_vert_white_24dp);
                }
            }
        } else {
            holder.mView.setBackgroundColor(context.getResources().getColor(R.color.transBlack));
            holder.tv1.setTextColor(Color.WHITE);
            holder.tv2.setTextColor(Color.WHITE);
            if (TYPE == Constants.PLAYLISTS) {
                holder.more.setImageResource(R.drawable.ic_drag_handle_white_24dp);
            } else {
                holder.more.setImageResource(R.drawable.ic_more_vert_white_24dp);
            }
        }

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    // Rebinding happens on the next layout pass, after the listener below has run,
                    // so the highlight follows the newly chosen song.
                    notifyDataSetChanged();
                    int pos = mValues.indexOf(holder.mItem);
                    mListener.onSongClicked(holder.mItem, pos, TYPE, mValues);
                }
            }
        });
    }

    /**
     * Returns the list the adapter is using, so it reflects drags and removals.
     */
    public List<AudioFile> getmValues() {
        return mValues;
    }

    @Override
    public void onItemDismiss(int position, RecyclerView.ViewHolder viewHolder) {
        // The song is not removed here. The row appears swiped until the Snackbar below either
        // restores it or removes it.
        final AudioFile audioFile = mValues.get(position);
        snackbar = Snackbar.make(viewHolder.itemView, "Item removed", Snackbar.LENGTH_LONG).setAction("undo", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Undo leaves the song in the list and only rebinds its row, which brings the
                // swiped row back into view.
                int index = mValues.indexOf(audioFile);
                notifyItemChanged(index);

            }
        }).setCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                super.onDismissed(snackbar, event);

                // Looked up at dismissal rather than using the swiped position, since rows may
                // have moved or been removed during the Snackbar's time.
                int index = mValues.indexOf(audioFile);

                Log.d(TAG, "SnackBar dismissed : " + itemPosToRemove);
                // Any other way of closing (timeout, swipe, or being replaced by another Snackbar)
                // counts as confirming the removal, so onRemove runs even when no row is left to
                // remove.
                if (event != 1 /*DISMISS_EVENT_ACTION = 1 */) {
                    Log.d(TAG, "SnackBar not dismissed by click event");
                    mListener.onRemove(audioFile);
                    // A song that has left the list meanwhile (a filter, or an earlier removal)
                    // has no row left to remove.
                    if (index != -1) {
                        mValues.remove(audioFile);
                        notifyItemRemoved(index);
                    }
                    if (mValues.size() == 0) mListener.onNoSongAvailable();

                }
            }
        });

        snackbar.show();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // A single-step move exchanges neighbours, e.g. dragging from 2 to 3 swaps entries 2 and
        // 3. Repeated steps carry a row further.
        Collections.swap(mValues, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);

        return true;
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Copies the given songs into a new list and redraws every row. Removals after this no longer
     * affect the list passed to the constructor.
     */
    public void setFilter(List<AudioFile> songs) {
        mValues = new ArrayList<>();
        mValues.addAll(songs);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        public final View mView;
        public AudioFile mItem;
        TextView tv1, tv2;
        ImageView more, album_art;
        RelativeLayout lout;

        public ViewHolder(View view) {
            super(view);
            mView = view;

            tv1 = (TextView) view.findViewById(R.id.litem1);
            tv2 = (TextView) view.findViewById(R.id.litem2);
            more = (ImageView) view.findViewById(R.id.more);
            album_art = (ImageView) view.findViewById(R.id.album_art);
            lout = (RelativeLayout) view.findViewById(R.id.songListLayout1);
        }

        @Override
        public void onItemSelected() {
            // Grey marks the row while it is dragged or swiped.
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            // Restores the plain row colour when the drag or swipe ends, whatever highlight the
            // row had before.
            itemView.setBackgroundColor(context.getResources().getColor(R.color.transBlack));
        }

    }

}
