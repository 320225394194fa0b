/*
 * Shows leagues as rows, each with a name, a logo loaded through Glide and its own nested
 * RecyclerView of LiveScore items run by a LiveScoreAdapter. Each ViewHolder owns a list that its
 * nested adapter displays. Binding replaces that list's contents with the league's scores and then
 * notifies the nested adapter. The where string from the constructor is passed unchanged to every
 * nested LiveScoreAdapter.
 */
package app.lantenix.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lantenix.app.R;
import app.lantenix.app.models.League;
import app.lantenix.app.models.LiveScore;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class LeagueAdapter extends RecyclerView.Adapter<LeagueAdapter.ViewHolder> {

    private ArrayList<League> leagueArrayList;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    /**
     * Read only when a ViewHolder is created, to build its nested LiveScoreAdapter.
     */
    private String where;

    // data is passed into the constructor
    public LeagueAdapter (Context context, ArrayList<League> leagueArrayList, String where) {
        this.mInflater = LayoutInflater.from(context);
        this.leagueArrayList = leagueArrayList;
        this.where = where;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.league_row, parent, false);

        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.ligName.setText(leagueArrayList.get(position).getLeagueName());
        Glide.with(mInflater.getContext())
                .load(leagueArrayList.get(position).getLeagueLogo())
                .centerCrop()
                .placeholder(R.drawable.skor)
                .into(holder.ligLogo);

        // The nested adapter holds this same list object, so it is cleared and refilled in place;
        // assigning a new list would leave the adapter showing the old one. With a league of 4
        // scores, the nested list shows 4 rows even if it held 7 before. A null
        // getLiveScoreArrayList makes addAll throw.
        holder.liveScoresArrayList.clear();
        holder.liveScoresArrayList.addAll(leagueArrayList.get(position).getLiveScoreArrayList());
        holder.liveScoreAdapter.notifyDataSetChanged();
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return leagueArrayList.size();
    }
    public League getItem(int position) { return leagueArrayList.get(position); }

    // each position gets its own view type, so holders are not shared between leagues
    @Override
    public int getItemViewType(int position) {
        // With 30 leagues this gives view types 0 to 29, and the recycled pool keeps holders per
        // type, so a holder is only ever reused for its own position.
        return position;
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView ligName;
        ImageView ligLogo;

        RecyclerView liveScoresLeague;
        LiveScoreAdapter liveScoreAdapter;
        /**
         * Owned by this holder and shared by reference with its LiveScoreAdapter; onBindViewHolder
         * refills it.
         */
        ArrayList<LiveScore> liveScoresArrayList = new ArrayList<>();

        ViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);
            ligName = itemView.findViewById(R.id.ligName);
            ligLogo = itemView.findViewById(R.id.ligLogo);
            liveScoresLeague = itemView.findViewById(R.id.liveScoresLeague);


            // Each holder gets its own LinearLayoutManager, because one LayoutManager cannot be
            // attached to two RecyclerViews.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mInflater.getContext());
            liveScoresLeague.setLayoutManager(layoutManager);
            liveScoreAdapter = new LiveScoreAdapter(mInflater.getContext(), liveScoresArrayList, where);
            liveScoresLeague.setAdapter(liveScoreAdapter);

        }
        @Override
        public void onClick(View view) {
            // The position can be RecyclerView.NO_POSITION (-1) while a row is being removed; taps
            // inside the nested list are not routed here.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    public interface ItemClickListener {

        void onItemClick(View view, int position);
    }
    public void setClickListener(ItemClickListener itemClickListener){
        this.mClickListener = itemClickListener;
    }
}
