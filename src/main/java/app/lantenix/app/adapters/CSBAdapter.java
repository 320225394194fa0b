/*
 * Supplies RecyclerView rows from a list of Tahmin objects, inflating completed_single_tip_row for
 * each and looking up its views once in the ViewHolder. Binding writes no data into those views,
 * so each row shows what its layout inflates with. A row tap is passed with its adapter position
 * to the listener given to setClickListener.
 */
package app.lantenix.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.lantenix.app.R;
import app.lantenix.app.models.Tahmin;

import java.util.ArrayList;

public class CSBAdapter extends RecyclerView.Adapter<CSBAdapter.ViewHolder> {

    /**
     * Kept by reference, so changes the caller makes to this list show up after a notify call, and
     * getItemCount reads its current size.
     */
    private ArrayList<Tahmin> tahminArrayList;
    private LayoutInflater mInflater;
    private CSBAdapter.ItemClickListener mClickListener;


    // data is passed into the constructor
    public CSBAdapter(Context context, ArrayList<Tahmin> tahminArrayList) {
        this.mInflater = LayoutInflater.from(context);
        this.tahminArrayList = tahminArrayList;
    }



    // inflates the row layout from xml when needed
    @NonNull
    @Override
    public CSBAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.completed_single_tip_row, parent, false);
        return new CSBAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CSBAdapter.ViewHolder holder, final int position) {
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return tahminArrayList.size();
    }

    /**
     * Throws IndexOutOfBoundsException outside 0 to size-1.
     */
    public Tahmin getItem(int position) {
        return tahminArrayList.get(position);
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CardView tahmin_row;
        LinearLayout tahminContent;
        TextView tahmin_text, league_text, home_team_tv, away_team_tv, match_date, tahmin_sonuc, odd_text, tahmin_kredi;
        ImageView hometeam_img, awayteam_img, league_logo_img;

        ViewHolder(View itemView) {
            super(itemView);
            // The whole row is the click target; a child view that handles clicks itself does not
            // pass them on here.
            itemView.setOnClickListener(this);

            tahmin_row = itemView.findViewById(R.id.tahmin_row);
            tahminContent = itemView.findViewById(R.id.tahminContent);
            league_logo_img = itemView.findViewById(R.id.league_logo_img);
            league_text = itemView.findViewById(R.id.league_text);
            home_team_tv = itemView.findViewById(R.id.home_team_text);
            away_team_tv = itemView.findViewById(R.id.away_team_text);
            hometeam_img = itemView.findViewById(R.id.home_team_img);
            awayteam_img = itemView.findViewById(R.id.away_team_img);
            match_date = itemView.findViewById(R.id.match_date_text);
            tahmin_sonuc = itemView.findViewById(R.id.tahmin_sonuc_text);
            odd_text = itemView.findViewById(R.id.oran_text);
            tahmin_text = itemView.findViewById(R.id.tahmin_text);
            tahmin_kredi = itemView.findViewById(R.id.tahmin_price_boolean);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while a row is being
            // removed or before layout, and a listener that passes it to getItem would throw.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // allows clicks events to be caught
    public void setClickListener(CSBAdapter.ItemClickListener itemClickListener) {
        // Each ViewHolder reads this field at click time, so it can be set before or after rows
        // exist; null turns clicks off.
        this.mClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
