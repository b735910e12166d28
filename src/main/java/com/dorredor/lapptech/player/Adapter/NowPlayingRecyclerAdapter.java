/*
 * Shows the now-playing queue as draggable AudioFile rows and keeps MusicService.songPos pointing
 * at the playing song as rows are removed or reordered. audioFile caches the playing song. It is
 * set in the constructor, whenever the playing row is bound, and after the playing song is
 * deleted. onItemMove swaps two rows, reports the new order to the listener, then resets songPos
 * to the cached song's index. The close button removes a row, with dialogs for the last remaining
 * row and for the playing row. A row tap reports the item's current index through
 * onNowPlayingClicked.
 */
package com.dorredor.lapptech.player.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorredor.lapptech.player.AudioFile;
import com.dorredor.lapptech.player.Logic;
import com.dorredor.lapptech.player.MusicService;
import com.dorredor.lapptech.player.R;
import com.dorredor.lapptech.player.helper.ItemTouchHelperAdapter;
import com.dorredor.lapptech.player.helper.ItemTouchHelperViewHolder;
import com.dorredor.lapptech.player.helper.OnListFragmentInteractionListener;
import com.dorredor.lapptech.player.helper.OnStartDragListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link AudioFile} and makes a call to the
 * specified {@link OnListFragmentInteractionListener}.
 */
public class NowPlayingRecyclerAdapter extends RecyclerView.Adapter<NowPlayingRecyclerAdapter.ViewHolder> implements ItemTouchHelperAdapter {

    private List<AudioFile> mValues;
    private final OnListFragmentInteractionListener mListener;
    private Context context;
    /**
     * Dialogs are built with activityContext, while context is used for resources and Picasso.
     */
    private Context activityContext;
    int more,color;
    private final OnStartDragListener mDragStartListener;
    /**
     * If songPos is out of range at construction and no playing row is ever bound, this stays
     * null, and in a list with no null entries a drag then sets songPos to -1.
     */
    private AudioFile audioFile = null;
    private int TYPE;
    public NowPlayingRecyclerAdapter(Context context, Context activityContext, ArrayList<AudioFile> items, OnListFragmentInteractionListener listener, OnStartDragListener mDragStartListener, int TYPE) {
        mValues = items;
        mListener = listener;
        this.context = context;
        this.activityContext = activityContext;
        this.mDragStartListener = mDragStartListener;
        this.TYPE = TYPE;
        if(Logic.fileList.size() > MusicService.songPos)
            audioFile = Logic.fileList.get(MusicService.songPos);
        // Logic.color 0 gives green, 1 gives blue, and anything else gold, for both the accent
        // colour and the close icon of the playing row.
        if(Logic.color == 0) {
            more = R.drawable.ic_close_green_24dp;
            color = context.getResources().getColor(R.color.green);
        }
        else if(Logic.color == 1) {
            more = R.drawable.ic_close_blue_24dp;
            color = context.getResources().getColor(R.color.blue);
        }else{
            more = R.drawable.ic_close_gold_24dp;
            color = context.getResources().getColor(R.color.gold);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.now_playing_recycler_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int pos) {
        holder.mItem = mValues.get(pos);
        holder.tv1.setText(mValues.get(pos).getTitle());
        holder.tv2.setText(mValues.get(pos).getArtist());
        Picasso.with(context).load(holder.mItem.getAlbumArt()).placeholder(R.drawable.ic_album_white_24).into(holder.album_art);
        // Besides highlighting, this refreshes the audioFile cache, so it follows the playing song
        // each time that row is bound.
        if(Logic.fileList.size() > MusicService.songPos && Logic.fileList.get(MusicService.songPos).getId() == holder.mItem.getId() && MusicService.current_Status == MusicService.state.play){
            audioFile = holder.mItem;
            holder.mView.setBackgroundColor(Color.WHITE);
            holder.tv1.setTextColor(this.color);
            holder.tv2.setTextColor(this.color);
            holder.more.setImageResource(more);
        }else{
            holder.mView.setBackgroundColor(context.getResources().getColor(R.color.transBlack));
            holder.tv1.setTextColor(Color.WHITE);
            holder.tv2.setTextColor(Color.WHITE);
            holder.more.setImageResource(R.drawable.ic_close_white_24dp);
        }

        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is looked up at click time rather than taken from bind time, because
                // earlier removals shift positions; it is -1 if the item has already been removed.
                final int pos = mValues.indexOf(holder.mItem);
                // The last remaining row is never removed: the user is told the queue can't be
                // emptied, and songPos is reset to 0.
                if(mValues.size()==1){
                    new AlertDialog.Builder(activityContext, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth)
                            .setMessage(R.string.you_cant_empty_nowplaying)
                            .setPositiveButton(android.R.string.ok, null)
                            .show();
                    MusicService.songPos=0;
                }else if(pos!=-1 && holder.mItem.getId()==Logic.fileList.get(MusicService.songPos).getId()){
                    new AlertDialog.Builder(activityContext, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth)
                            .setMessage(R.string.this_song_is_currently_playing)
                            .setNegativeButton(R.string.no, null)
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (null != mListener) {
                                        Logic.mservice.songPause();
                                        // songPos is set to 0 before the row is removed, so
                                        // whatever song becomes first in the queue is treated as
                                        // current.
                                        MusicService.songPos=0;
                                        mValues.remove(pos);
                                        notifyItemRemoved(pos);
                                        mListener.onNowPlayingDeleteClicked(holder.mItem);
                                        // As in the constructor, the cache holds the song at the
                                        // new songPos, so that a later drag finds it.
                                        audioFile = Logic.fileList.get(MusicService.songPos);
                                        // Runs after the removal and the listener call so the
                                        // notification reflects the changed queue.
                                        Logic.mservice.updateNotification();
                                    }
                                }
                            }).show();
                }else {
                    if (null != mListener && pos!=-1) {
                        // The playing song is remembered by object before the removal and then
                        // found again. With queue A, B, C, D playing C (songPos 2), deleting A
                        // moves C to index 1, so songPos becomes 1; deleting D leaves songPos at
                        // 2.
                        AudioFile af = mValues.get(MusicService.songPos);
                        mValues.remove(pos);
                        notifyItemRemoved(pos);
                        MusicService.songPos = mValues.indexOf(af);
                        mListener.onNowPlayingDeleteClicked(holder.mItem);
                    }
                }
            }
        });

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.

                    int pos = mValues.indexOf(holder.mItem);
                    mListener.onNowPlayingClicked(holder.mItem ,pos ,TYPE,mValues);
                }
            }
        });

    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Each call swaps two positions. For example, with C playing at index 2, dragging C from 2
        // to 1 puts it at index 1, and the indexOf below sets songPos to 1.
        Collections.swap(mValues, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);

        if (mListener != null) {
            // The listener receives the list after the swap.
            mListener.onItemMove(mValues);
        }
        // This recomputes from the cached song, not from the old index, because a swap can move
        // the playing song whether it was dragged or displaced.
        MusicService.songPos = mValues.indexOf(audioFile);
        return true;
    }

    @Override
    public void onItemDismiss(int position , RecyclerView.ViewHolder holder) {
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public void setFilter(List<AudioFile> songs) {
        mValues = new ArrayList<>();
        mValues.addAll(songs);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        public final View mView;
        public AudioFile mItem;
        TextView tv1,tv2;
        ImageView more,album_art;
        RelativeLayout lout;


        public ViewHolder(View view) {
            super(view);
            mView = view;
            tv1 = (TextView) view.findViewById(R.id.litem1);
            tv2 = (TextView) view.findViewById(R.id.litem2);
            more = (ImageView) view.findViewById(R.id.more);
            album_art = (ImageView)view.findViewById(R.id.album_art);
            lout = (RelativeLayout) view.findViewById(R.id.songListLayout1);

        }

        /**
         * The gray shows while a row is being dragged; onItemClear then restores the translucent
         * background, even on the playing row, until it is next bound.
         */
        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(context.getResources().getColor(R.color.transBlack));
        }
    }
}
