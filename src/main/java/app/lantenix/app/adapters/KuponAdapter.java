/*
 * Lists Kupon objects in multiple_tip_row rows, showing date and time, match count, total odds and
 * a colored status. The status text and color come from resources, chosen by matching getDurum
 * against three fixed values. Row taps reach the listener set with setClickListener, together with
 * the adapter position.
 */
package app.lantenix.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.lantenix.app.R;
import app.lantenix.app.models.Kupon;

import java.util.ArrayList;

public class KuponAdapter extends RecyclerView.Adapter<KuponAdapter.ViewHolder> {

    private ArrayList<Kupon> kuponArrayList;
    private LayoutInflater mInflater;
    private KuponAdapter.ItemClickListener mClickListener;

    // data is passed into the constructor
    public KuponAdapter(Context context, ArrayList<Kupon> kuponArrayList) {
        this.mInflater = LayoutInflater.from(context);
        this.kuponArrayList = kuponArrayList;
    }

    // inflates the row layout from xml when needed
    @NonNull
    @Override
    public KuponAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.multiple_tip_row, parent, false);
        return new KuponAdapter.ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(final KuponAdapter.ViewHolder holder, final int position) {

        // Date and time are joined with one space, so "A" and "B" show as "A B".
        holder.kuponTarih.setText(kuponArrayList.get(position).getTarih() + " " + kuponArrayList.get(position).getSaat());
        // Match count and total odds are shown exactly as the model returns them, with no
        // formatting.
        holder.kuponMacSayisi.setText(kuponArrayList.get(position).getMacSayisi());
        holder.kuponToplamOran.setText(kuponArrayList.get(position).getToplamOran());

        // Matching uses exact, case-sensitive equals. "Bekliyor" gives waiting_orange with
        // waiting_bet, "Kazandı" gives mbs_green with won_bet, and "Kaybetti" gives mbs_red with
        // lose_bet. Any other value sets nothing on kuponDurum, so it keeps whatever the holder
        // last showed. A null getDurum throws NullPointerException.
        if (kuponArrayList.get(position).getDurum().equals("Bekliyor")) {
            holder.kuponDurum.setTextColor(mInflater.getContext().getResources().getColor(R.color.waiting_orange));
            holder.kuponDurum.setText(mInflater.getContext().getResources().getString(R.string.waiting_bet));
        } else if (kuponArrayList.get(position).getDurum().equals("Kazandı")) {
            holder.kuponDurum.setTextColor(mInflater.getContext().getResources().getColor(R.color.mbs_green));
            holder.kuponDurum.setText(mInflater.getContext().getResources().getString(R.string.won_bet));
        } else if (kuponArrayList.get(position).getDurum().equals("Kaybetti")) {
            holder.kuponDurum.setTextColor(mInflater.getContext().getResources().getColor(R.color.mbs_red));
            holder.kuponDurum.setText(mInflater.getContext().getResources().getString(R.string.lose_bet));
        }

    }

    // total number of rows
    @Override
    public int getItemCount() {
        return kuponArrayList.size();
    }

    /**
     * Throws IndexOutOfBoundsException outside 0 to size-1.
     */
    public Kupon getItem(int position) {
        return kuponArrayList.get(position);
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView kuponTarih, kuponToplamOran, kuponMacSayisi, kuponDurum;

        ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            kuponTarih = itemView.findViewById(R.id.kupon_date_text);
            kuponToplamOran = itemView.findViewById(R.id.kupon_oran_text);
            kuponMacSayisi = itemView.findViewById(R.id.kupon_mac_sayisi_text);
            kuponDurum = itemView.findViewById(R.id.kupon_sonuc_text);

        }

        @Override
        public void onClick(View view) {
            // The position can be RecyclerView.NO_POSITION (-1) while a row is being removed.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // allows clicks events to be caught
    public void setClickListener(KuponAdapter.ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
