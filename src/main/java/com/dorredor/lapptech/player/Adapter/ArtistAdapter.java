/*
 * Shows Artist objects in the same album_item row layout as albums: a Picasso-loaded image, the
 * name, and a song-count label. A row tap sends the bound artist and the constructor's TYPE to
 * onArtistClicked on the listener, if one is set. setFilter replaces the held list with a copy of
 * the given one and redraws all rows.
 */
package com.dorredor.lapptech.player.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorredor.lapptech.player.Model.Artist;
import com.dorredor.lapptech.player.R;
import com.dorredor.lapptech.player.helper.OnListFragmentInteractionListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ArtistAdapter extends RecyclerView.Adapter<ArtistAdapter.ViewHolder> {

    private List<Artist> mValues;
    private final OnListFragmentInteractionListener mListener;
    private Context context;
    /**
     * Passed back untouched in onArtistClicked; it does not affect how rows look.
     */
    private int TYPE ;

    public ArtistAdapter(Context context,ArrayList<Artist> items, OnListFragmentInteractionListener listener,int TYPE) {
        // Stored by reference, so edits the caller makes to this list before any setFilter call
        // change what the adapter shows.
        mValues = items;
        mListener = listener;
        this.context = context;
        this.TYPE = TYPE;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.album_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        Picasso.with(context).load(holder.mItem.getAlbumArt()).placeholder(R.drawable.ic_album_white_24).into(holder.album_art);
        holder.album_name.setText(holder.mItem.getName());
        // A trimmed count of "0" or "1" reads as "song", any other value as "songs"; a null count
        // skips the singular test and gets the plural label.
        if(holder.mItem.getSongCount()!=null && (holder.mItem.getSongCount().trim().equals("0") || holder.mItem.getSongCount().trim().equals("1")
        ))
            holder.artist_name.setText(holder.mItem.getSongCount()+" song");
        else
            holder.artist_name.setText(holder.mItem.getSongCount()+" songs");
            // Despite its indentation, this line sits outside the else, so every row gets the
            // translucent background.
            holder.mView.setBackgroundColor(context.getResources().getColor(R.color.transBlack));

        // The click handler reads holder.mItem at tap time, so it follows the holder through
        // recycling.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onArtistClicked(holder.mItem , TYPE);
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public void setFilter(List<Artist> songs) {
        // A new ArrayList is built, so the adapter owns its filtered copy and the argument can be
        // changed afterwards without affecting it.
        mValues = new ArrayList<>();
        mValues.addAll(songs);
        notifyDataSetChanged();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        ImageView album_art;
        TextView album_name,artist_name;
        public Artist mItem;

        public ViewHolder(View view) {
            super(view);
            mView =     view;
            album_art = (ImageView) view.findViewById(R.id.album_art);
            album_name = (TextView) view.findViewById(R.id.album_name);
            // artist_name holds the song count label, reusing the album layout's id.
            artist_name = (TextView) view.findViewById(R.id.artist_name);
        }

    }
}
