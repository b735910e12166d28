/*
 * Shows playlists as rows with album art, name and a song count, and reports taps and confirmed
 * deletions to an OnListFragmentInteractionListener. Each bound row's own click handlers look up
 * the playlist it currently holds. A delete tap opens a yes/no dialog, and only "yes" takes the
 * playlist out of the list and out of the display. setFilter swaps in a fresh list, and every
 * later lookup, removal and count uses that new list.
 */
package com.dorredor.lapptech.player.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorredor.lapptech.player.Model.Playlist;
import com.dorredor.lapptech.player.R;
import com.dorredor.lapptech.player.helper.OnListFragmentInteractionListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link Playlist} and makes a call to the
 * specified {@link OnListFragmentInteractionListener}.
 */
public class PlayListAdapter extends RecyclerView.Adapter<PlayListAdapter.ViewHolder> {

    private final OnListFragmentInteractionListener mListener;
    private Context activityContext;
    /**
     * The constructor keeps the caller's list itself, so confirmed deletions also shrink that list
     * until setFilter replaces it with a fresh one.
     */
    private List<Playlist> mValues;
    private Context context;
    /**
     * Handed through unchanged to onPlayListClicked, so the listener can tell which kind of list
     * the tap came from.
     */
    private int TYPE;

    public PlayListAdapter(Context context, Context activityContext, ArrayList<Playlist> items, OnListFragmentInteractionListener listener, int TYPE) {
        mValues = items;
        mListener = listener;
        this.context = context;
        this.activityContext = activityContext;
        this.TYPE = TYPE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.playlist_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        holder.mItem = mValues.get(position);

        Picasso.with(context).load(holder.mItem.getAlbumArt())
                .placeholder(R.drawable.ic_album_white_24)
                .into(holder.album_art);

        holder.album_name.setText(holder.mItem.getName());

        // The count is a String: null shows "no song", "0" or "1" (spaces ignored) shows e.g. "1
        // song", and anything else gets the plural, e.g. "12 songs".
        if (holder.mItem.getSongCount() == null) {
            holder.artist_name.setText("no song");
        } else if (holder.mItem.getSongCount().trim().equals("0") || holder.mItem.getSongCount().trim().equals("1")) {
            holder.artist_name.setText(holder.mItem.getSongCount() + " song");
        } else {
            holder.artist_name.setText(holder.mItem.getSongCount() + " songs");
        }

        holder.mView.setBackgroundColor(context.getResources().getColor(R.color.transBlack));


        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is built on activityContext, while image loading and colours use
                // context; "no" just closes it without touching the list.
                new AlertDialog.Builder(activityContext, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth)
                        .setTitle(R.string.do_u_really_want_to_delete)
                        .setNegativeButton(R.string.no, null)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The position is looked up when "yes" is pressed rather than
                                // taken from bind time, because earlier deletions shift the
                                // remaining rows.
                                int pos = mValues.indexOf(holder.mItem);
                                // A second confirm for a playlist already deleted does nothing.
                                if (pos == -1) return;
                                mValues.remove(pos);
                                notifyItemRemoved(pos);
                                // Sends the deleted playlist's id and the count left, e.g.
                                // deleting one of three playlists reports 2.
                                mListener.onPlayListDeleteClicked(holder.mItem.getId(), mValues.size());
                            }
                        })
                        .show();
            }
        });
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onPlayListClicked(holder.mItem, TYPE, mValues);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Copies the given playlists into a new list and redraws every row.
     */
    public void setFilter(List<Playlist> songs) {
        mValues = new ArrayList<>();
        mValues.addAll(songs);
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        ImageView album_art, delete;
        TextView album_name, artist_name;
        public Playlist mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;

            album_art = (ImageView) view.findViewById(R.id.album_art);
            delete = (ImageView) view.findViewById(R.id.delete);
            album_name = (TextView) view.findViewById(R.id.album_name);
            artist_name = (TextView) view.findViewById(R.id.artist_name);
        }

    }

    public void itemRemoved(int position) {

    }
}
