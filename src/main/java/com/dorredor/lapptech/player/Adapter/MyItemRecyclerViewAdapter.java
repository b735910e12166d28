/*
 * Lists AudioFile rows from fragment_item and highlights the row whose id matches the song at
 * MusicService.songPos in Logic.fileList, but only while the service state is play. The highlight
 * colour and "more" icon are chosen once in the constructor from Logic.color. Because the
 * highlight reads shared static state, it changes only when rows are rebound. Tapping a row sends
 * the item, its bind-time position, TYPE and the current list to onListFragmentInteraction. The
 * "more" button is visible only when TYPE equals Constants.ALL and opens onPopUpShow.
 */
package com.dorredor.lapptech.player.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorredor.lapptech.player.AudioFile;
import com.dorredor.lapptech.player.Constants;
import com.dorredor.lapptech.player.Logic;
import com.dorredor.lapptech.player.MusicService;
import com.dorredor.lapptech.player.R;
import com.dorredor.lapptech.player.helper.OnListFragmentInteractionListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyItemRecyclerViewAdapter extends RecyclerView.Adapter<MyItemRecyclerViewAdapter.ViewHolder> {

    private List<AudioFile> mValues;
    private OnListFragmentInteractionListener mListener;
    private Context context ;
    private int TYPE ;
    /**
     * more holds a drawable resource id and color a resolved colour int; both are applied only to
     * the highlighted row.
     */
    int more,color;
    public MyItemRecyclerViewAdapter(Context context, ArrayList<AudioFile> items, OnListFragmentInteractionListener listener, int TYPE) {
        mValues = items;
        mListener = listener;
        this.context = context;
        this.TYPE = TYPE;
        // Logic.color 0 picks green, 1 picks blue, and any other value gold; it is read only here,
        // so a later change to Logic.color needs a new adapter to show.
        if(Logic.color == 0) {
            more = R.drawable.ic_more_vert_green_24dp;
            color = context.getResources().getColor(R.color.green);
        }
        else if(Logic.color == 1) {
            more = R.drawable.ic_more_vert_blue_24dp;
            color = context.getResources().getColor(R.color.blue);
        }else{
            more = R.drawable.ic_more_vert_gold_24dp;
            color = context.getResources().getColor(R.color.gold);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mItem = mValues.get(position);
        holder.tv1.setText(mValues.get(position).getTitle());
        holder.tv2.setText(mValues.get(position).getArtist());
        Picasso.with(context).load(holder.mItem.getAlbumArt()).placeholder(R.drawable.ic_album_white_24).into(holder.album_art);
        // Must run after holder.mItem is set, since the highlight test compares its id.
        ifCondition(holder, position);

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    // position is the value captured at bind time, not the item's index at click
                    // time.
                    mListener.onListFragmentInteraction(holder.mItem , position,TYPE,mValues);
                }
            }
        });
        // Both branches set visibility because a recycled holder keeps whatever state its last
        // bind left.
        if(TYPE==Constants.ALL)
            holder.more.setVisibility(View.VISIBLE);
        else
            holder.more.setVisibility(View.GONE);
        // The listener stays attached when the button is GONE, but a GONE view receives no clicks.
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onPopUpShow(v,holder.mItem,position,TYPE);
                }
            }
        });

    }

    // Highlights the row of the song that is currently playing.
    private void ifCondition(ViewHolder holder,int position) {

        // Guards the get below: with three songs and songPos 3 this is false, so no row is
        // highlighted instead of throwing IndexOutOfBoundsException.
        boolean inRange = Logic.fileList.size() > MusicService.songPos;
        Log.d("condition","position : "+position+"MusicService.pos : "+MusicService.songPos +" 1: "+inRange +" 2 : "+(inRange ? String.valueOf(Logic.fileList.get(MusicService.songPos).getId()) : "-") +"=="+holder.mItem.getId()+" 3 : "+(MusicService.current_Status == MusicService.state.play));
        // The test matches by id rather than by position, so the playing song is highlighted
        // wherever it sits in this list, including a filtered one; all three conditions must hold.
        if(inRange && Logic.fileList.get(MusicService.songPos).getId() == holder.mItem.getId() && MusicService.current_Status == MusicService.state.play){
            holder.mView.setBackgroundColor(Color.WHITE);
            holder.tv1.setTextColor(this.color);
            holder.tv2.setTextColor(this.color);
            holder.more.setImageResource(more);
        }else{
            // Every property the highlight changes is reset here, because a recycled holder may
            // still carry the white background and accent colours.
            holder.mView.setBackgroundColor(context.getResources().getColor(R.color.transBlack));
            holder.tv1.setTextColor(Color.WHITE);
            holder.tv2.setTextColor(Color.WHITE);
            holder.more.setImageResource(R.drawable.ic_more_vert_white_24dp);
        }
    }


    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public void setFilter(List<AudioFile> songs) {
        // Copies the argument into a new list and rebinds all rows, which also re-runs the
        // highlight test.
        mValues = new ArrayList<>();
        mValues.addAll(songs);
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        TextView tv1,tv2;
        ImageView more,album_art;
        /**
         * lout is looked up here but not used in the binding shown.
         */
        RelativeLayout lout;
        public AudioFile mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            tv1 = (TextView) view.findViewById(R.id.litem1);
            tv2 = (TextView) view.findViewById(R.id.litem2);
            more = (ImageView) view.findViewById(R.id.more);
            album_art = (ImageView)view.findViewById(R.id.album_art);
            lout = (RelativeLayout) view.findViewById(R.id.songListLayout1);

        }


    }
}
