/*
 * Binds Album objects into rows inflated from album_item, loading each cover with Picasso and
 * showing the album name above a song-count label. Tapping a row passes the album bound to that
 * row, along with the TYPE value given at construction, to the listener's onAlbumClicked.
 * setFilter swaps in a fresh copy of a given list and redraws every row, so the list passed to the
 * constructor is no longer read after the first filter.
 */
package com.dorredor.lapptech.player.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorredor.lapptech.player.Model.Album;
import com.dorredor.lapptech.player.R;
import com.dorredor.lapptech.player.helper.OnListFragmentInteractionListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AlbumRecyclerAdapter extends RecyclerView.Adapter<AlbumRecyclerAdapter.ViewHolder> {

    private List<Album> mValues;
    private final OnListFragmentInteractionListener mListener;
    private Context context;
    /**
     * TYPE plays no part in drawing rows; it is only handed back unchanged through onAlbumClicked.
     */
    private int TYPE ;

    public AlbumRecyclerAdapter(Context context,ArrayList<Album> items, OnListFragmentInteractionListener listener,int TYPE) {
        // The caller's list is kept by reference, not copied, so until setFilter runs, changes the
        // caller makes to it show here once the adapter is notified.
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
        // The placeholder icon is shown while the cover loads.
        Picasso.with(context).load(holder.mItem.getAlbumart()).placeholder(R.drawable.ic_album_white_24).into(holder.album_art);
        holder.album_name.setText(holder.mItem.getName());
        // The count is a String, so a trimmed "0" or "1" gets the singular label ("1" becomes "1
        // song") and anything else the plural ("12" becomes "12 songs"); a null count takes the
        // plural branch.
        if(holder.mItem.getNum_of_songs()!=null && (holder.mItem.getNum_of_songs().trim().equals("0")||holder.mItem.getNum_of_songs().trim().equals("1")))
            holder.artist_name.setText(holder.mItem.getNum_of_songs()+" song");
        else
            holder.artist_name.setText(holder.mItem.getNum_of_songs()+" songs");
        holder.mView.setBackgroundColor(context.getResources().getColor(R.color.transBlack));
        // The listener reads holder.mItem when the click happens, so it reports whatever album the
        // recycled holder is bound to at that moment.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onAlbumClicked(holder.mItem , TYPE);
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Copies the given list into a new ArrayList, so later edits to the argument do not reach the
     * rows; an empty list leaves no rows.
     */
    public void setFilter(List<Album> songs) {
        mValues = new ArrayList<>();
        mValues.addAll(songs);
        notifyDataSetChanged();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        /**
         * artist_name shows the song count, not an artist.
         */
        ImageView album_art;
        TextView album_name,artist_name;
        public Album mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            album_art = (ImageView) view.findViewById(R.id.album_art);
            album_name = (TextView) view.findViewById(R.id.album_name);
            artist_name = (TextView) view.findViewById(R.id.artist_name);
        }

    }
}
