/*
 * Binds a list of LiveScore items to live_score_row rows in one of two modes, fixed by the where
 * string given to the constructor. In "Resulted" mode each row shows "MS" and the home and away
 * goals split out of the getMsSkor string. In the other mode the row shows the item's own minute
 * and goal fields. Both modes fill team names and the IY score the same way. Row taps go through
 * the inner ViewHolder to whatever ItemClickListener was last set on the adapter.
 */
package app.lantenix.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.lantenix.app.R;
import app.lantenix.app.models.LiveScore;

import java.util.ArrayList;

public class LiveScoreAdapter extends RecyclerView.Adapter<LiveScoreAdapter.ViewHolder> {

    /**
     * The adapter keeps the caller's list reference, not a copy, so changes the caller makes to it
     * show up only after the caller notifies the adapter.
     */
    private ArrayList<LiveScore> liveScoreArrayList;
    private LayoutInflater mInflater;
    /**
     * Decides the bind mode once for the adapter's lifetime; only the exact string "Resulted"
     * selects the final-score mode.
     */
    private String where;
    private String evGol;
    private String depGol;

    private ItemClickListener mClickListener;

    public LiveScoreAdapter(Context context, ArrayList<LiveScore> liveScoreArrayList, String where) {
        this.mInflater = LayoutInflater.from(context);
        this.liveScoreArrayList = liveScoreArrayList;
        this.where = where;
    }

    @Override
    public LiveScoreAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.live_score_row, parent, false);
        return new LiveScoreAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LiveScoreAdapter.ViewHolder holder, int position) {
        // where is compared with equals, so a null where throws NullPointerException on the first
        // bind.
        if (where.equals("Resulted")) {
            // Writes "MS" back into the list item itself, so the model keeps that value after the
            // row is drawn, not just the view.
            liveScoreArrayList.get(position).setDakika("MS");
            holder.minText.setText(liveScoreArrayList.get(position).getDakika());

            // Splits the score on "-": "2-1" gives "2" for home and "1" for away. A score with no
            // "-" makes index 1 throw ArrayIndexOutOfBoundsException.
            evGol = liveScoreArrayList.get(position).getMsSkor().split("-")[0];
            depGol = liveScoreArrayList.get(position).getMsSkor().split("-")[1];
            holder.homeTeamScoreText.setText(evGol);
            holder.awayTeamScoreText.setText(depGol);
        } else {
            // "IY" and "MS" are shown unchanged; any other value gets a trailing apostrophe, so
            // "67" shows as "67'".
            if (liveScoreArrayList.get(position).getDakika().equals("IY") || liveScoreArrayList.get(position).getDakika().equals("MS")) {
                holder.minText.setText(liveScoreArrayList.get(position).getDakika());
            } else {
                holder.minText.setText(liveScoreArrayList.get(position).getDakika() + "\'");
            }
            holder.homeTeamScoreText.setText(liveScoreArrayList.get(position).getEvGol());
            holder.awayTeamScoreText.setText(liveScoreArrayList.get(position).getKonukGol());
        }

        holder.homeTeamText.setText(liveScoreArrayList.get(position).getEvTakim());
        holder.awayTeamText.setText(liveScoreArrayList.get(position).getKonukTakim());
        holder.iySkorText.setText(liveScoreArrayList.get(position).getIySkor());
    }

    @Override
    public int getItemCount() {
        return liveScoreArrayList.size();
    }

    public LiveScore getItem(int position) {
        return liveScoreArrayList.get(position);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView minText, homeTeamText, homeTeamScoreText, awayTeamText, awayTeamScoreText, iySkorText;

        ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            minText = itemView.findViewById(R.id.minText);
            homeTeamText = itemView.findViewById(R.id.homeTeamText);
            homeTeamScoreText = itemView.findViewById(R.id.homeTeamScore);
            awayTeamText = itemView.findViewById(R.id.awayTeamText);
            awayTeamScoreText = itemView.findViewById(R.id.awayTeamScore);
            iySkorText = itemView.findViewById(R.id.iySkorText);
        }

        @Override
        public void onClick(View view) {
            // A tap before setClickListener is ignored; the position can be
            // RecyclerView.NO_POSITION if the item was removed but the layout has not yet updated.
            if (mClickListener != null) {
                mClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
