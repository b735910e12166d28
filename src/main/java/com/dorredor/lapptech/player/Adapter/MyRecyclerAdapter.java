/*
 * Binds Song rows from the item layout, with each row's text colour and play icon taken from
 * Logic.fontColor and Logic.backImage at the row's position. A tap on the row's songListLayout1
 * area is reported to the onItemClickListener, which the constructor takes from the given
 * SongList. setFilter replaces the list with a copy and redraws all rows.
 */
package com.dorredor.lapptech.player.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorredor.lapptech.player.Logic;
import com.dorredor.lapptech.player.Model.Song;
import com.dorredor.lapptech.player.R;
import com.dorredor.lapptech.player.SongList;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.ViewHolder> {

    private Context context;
    private onItemClickListener onItemClick;
    private ArrayList<Song> afile;
    private ImageView img_back_list;
    public MyRecyclerAdapter(Context context, SongList songList, ArrayList<Song> af, ImageView img_back_list)
    {
        super();
        this.context=context;
        this.afile = af;
        // This assignment compiles only because SongList implements onItemClickListener, so the
        // SongList passed in receives every row click.
        this.onItemClick =  songList;
        this.img_back_list=img_back_list;
    }
    @Override
    public MyRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int v)
    {
        View vg = LayoutInflater.from(parent.getContext()).inflate(R.layout.item,parent,false);
        return new MyRecyclerAdapter.ViewHolder (vg);
    }
    @Override
    public void onBindViewHolder(MyRecyclerAdapter.ViewHolder items, final int i)
    {

        items.tv1.setText(afile.get(i).getTitle()); //title
        items.tv2.setText(afile.get(i).getArtist()); //artist
        Picasso.with(context).load(afile.get(i).getAlbumArt()).placeholder(R.drawable.albumart).into(items.album_art);

        // Logic.backImage and Logic.fontColor are read at adapter position i, so both must hold at
        // least as many entries as afile, and after setFilter they are indexed by positions in the
        // filtered list. A backImage entry equal to finallight1 gets the solid play icon; any
        // other value gets the faded one.
        if(Logic.backImage[i]== R.drawable.finallight1){
            items.playing.setImageResource(R.drawable.ic_play_arrow_black_24px);
        }
        else
            items.playing.setImageResource(R.drawable.ic_play_arrow_fade_black_24px);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so every
        // fontColor entry must be a valid colour string such as "#FFFFFF".
        items.tv1.setTextColor(Color.parseColor(Logic.fontColor[i]));
        items.tv2.setTextColor(Color.parseColor(Logic.fontColor[i]));
        // Only the inner layout listens for taps. The handler uses i from bind time but reads
        // afile when clicked, so it picks up any list that setFilter has swapped in.
        items.lout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick.onRecyclerItemClick(i,afile.get(i));
            }
        });
    }
    @Override
    public int getItemCount()
    {
        return afile.size();
    }
    public void setFilter(List<Song> songs) {
        // The copy means later edits to the argument do not change the displayed rows.
        afile = new ArrayList<>();
        afile.addAll(songs);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView tv1,tv2;
        ImageView playing,album_art;
        RelativeLayout lout;
        public ViewHolder(View view)
        {
            super(view);
            tv1= (TextView)view.findViewById(R.id.litem1);
            tv2=(TextView)view.findViewById(R.id.litem2);
            album_art = (ImageView)view.findViewById(R.id.album_art);
            playing = (ImageView)view.findViewById(R.id.playing);
            lout=(RelativeLayout)view.findViewById(R.id.songListLayout1);

        }
    }
    /**
     * Implemented by the SongList passed to the constructor; it receives the bind-time position
     * and the song at that position.
     */
    public interface onItemClickListener{
        void onRecyclerItemClick(int position, Song song);
    }
}
