/*
 * Binds Tahmin records to single_tip_row rows. Teams, match id, date, time, tip and odds are
 * copied straight in. The status, the MBS value and the tip type each choose a text, color or
 * background by matching exact strings. The status also decides whether the score line is shown.
 * The nested ViewHolder stores the price label's starting colors so that binds can restore them,
 * and it passes taps to the listener set with setClickListener.
 */
package app.lantenix.app.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.lantenix.app.R;
import app.lantenix.app.models.Tahmin;

import java.util.ArrayList;

public class TahminAdapter extends RecyclerView.Adapter<TahminAdapter.ViewHolder> {

    private ArrayList<Tahmin> tahminArrayList;
    private LayoutInflater mInflater;

    private ItemClickListener mClickListener;

    public TahminAdapter(Context context, ArrayList<Tahmin> tahminArrayList) {
        this.mInflater = LayoutInflater.from(context);
        this.tahminArrayList = tahminArrayList;
    }

    @Override
    public TahminAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.single_tip_row, parent, false);
        return new TahminAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TahminAdapter.ViewHolder holder, int position) {
        // Home and away names are joined with " - ", so "A" and "B" show as "A - B".
        holder.tipTeamsText.setText(tahminArrayList.get(position).getEvTakim() + " - " + tahminArrayList.get(position).getKonukTakim());
        holder.tipMacIdText.setText(tahminArrayList.get(position).getMacID());
        holder.tipTarihText.setText(tahminArrayList.get(position).getTarih());
        holder.tipSaatText.setText(tahminArrayList.get(position).getSaat());
        holder.tipTahminText.setText(tahminArrayList.get(position).getTahmin());
        holder.tipOranText.setText(tahminArrayList.get(position).getOran());

        // Only the exact strings "Bekliyor", "Kazandı" and "Kaybetti" set the result label. Any
        // other status leaves the label's color and text as the recycled row had them, and a null
        // status throws NullPointerException here.
        if (tahminArrayList.get(position).getDurum().equals("Bekliyor")) {
            holder.tipSonucText.setTextColor(mInflater.getContext().getResources().getColor(R.color.waiting_orange));
            holder.tipSonucText.setText(mInflater.getContext().getResources().getString(R.string.waiting_bet));
        } else if (tahminArrayList.get(position).getDurum().equals("Kazandı")) {
            holder.tipSonucText.setTextColor(mInflater.getContext().getResources().getColor(R.color.mbs_green));
            holder.tipSonucText.setText(mInflater.getContext().getResources().getString(R.string.won_bet));
        } else if (tahminArrayList.get(position).getDurum().equals("Kaybetti")) {
            holder.tipSonucText.setTextColor(mInflater.getContext().getResources().getColor(R.color.mbs_red));
            holder.tipSonucText.setText(mInflater.getContext().getResources().getString(R.string.lose_bet));
        }

        // The MBS value is always shown as text. Only "1", "2" or "3" choose a background, red,
        // orange or green in that order; any other value keeps the background the view already
        // had.
        holder.tipMBSCard.setText(tahminArrayList.get(position).getMbs());
        if (tahminArrayList.get(position).getMbs().equals("1"))
            holder.tipMBSCard.setBackground(mInflater.getContext().getResources().getDrawable(R.drawable.mbs_red_tv));
        else if (tahminArrayList.get(position).getMbs().equals("2"))
            holder.tipMBSCard.setBackground(mInflater.getContext().getResources().getDrawable(R.drawable.mbs_orange_tv));
        else if (tahminArrayList.get(position).getMbs().equals("3"))
            holder.tipMBSCard.setBackground(mInflater.getContext().getResources().getDrawable(R.drawable.mbs_green_tv));

        // A null tip, or any value other than "f", is shown as premium. The "p" branch colors the
        // label yellow and the "f" branch gives back the row's own color; the other branches keep
        // the color the view already has.
        if (tahminArrayList.get(position).getTip() != null) {
            if (tahminArrayList.get(position).getTip().equals("f")) {
                holder.tipPriceText.setTextColor(holder.priceColor);
                holder.tipPriceText.setText(mInflater.getContext().getResources().getString(R.string.free));
            } else if (tahminArrayList.get(position).getTip().equals("p")) {
                holder.tipPriceText.setTextColor(mInflater.getContext().getResources().getColor(R.color.yellow));
                holder.tipPriceText.setText(mInflater.getContext().getResources().getString(R.string.premium));
            } else {
                holder.tipPriceText.setText(mInflater.getContext().getResources().getString(R.string.premium));
            }
        } else {
            holder.tipPriceText.setText(mInflater.getContext().getResources().getString(R.string.premium));
        }

        // "Bekliyor" hides the score line with GONE, so it takes no space. Every other status
        // shows getIySkor and getMsSkor joined by " / ", so "1-0" and "2-1" show as "1-0 / 2-1".
        // Both branches set visibility, so a recycled row never keeps the wrong state.
        if (tahminArrayList.get(position).getDurum().equals("Bekliyor")) {
            holder.tipSkorText.setVisibility(View.GONE);
        } else {
            holder.tipSkorText.setVisibility(View.VISIBLE);
            holder.tipSkorText.setText(tahminArrayList.get(position).getIySkor() + " / " + tahminArrayList.get(position).getMsSkor());
        }
    }

    @Override
    public int getItemCount() {
        return tahminArrayList.size();
    }

    /**
     * Reads straight from the shared list, so an out-of-range position throws
     * IndexOutOfBoundsException.
     */
    public Tahmin getItem(int position) {
        return tahminArrayList.get(position);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tipTeamsText, tipLeagueText, tipTarihText, tipSaatText, tipMacIdText, tipMBSCard, tipTahminText, tipOranText, tipSkorText, tipSonucText;
        TextView tipPriceText;
        ColorStateList priceColor;
        ImageView tipLeagueLogo;

        ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tipTeamsText = itemView.findViewById(R.id.tipTeamsText);
            tipLeagueText = itemView.findViewById(R.id.tipLeagueText);
            tipTarihText = itemView.findViewById(R.id.tipTarihText);
            tipSaatText = itemView.findViewById(R.id.tipSaatText);
            tipMacIdText = itemView.findViewById(R.id.tipMacIdText);
            tipMBSCard = itemView.findViewById(R.id.tipMBSCard);
            tipTahminText = itemView.findViewById(R.id.tipTahminText);
            tipOranText = itemView.findViewById(R.id.tipOranText);
            tipSkorText = itemView.findViewById(R.id.tipSkorText);
            tipSonucText = itemView.findViewById(R.id.tipSonucText);
            tipPriceText = itemView.findViewById(R.id.tipPriceText);
            // Captured once, before any bind recolors the label, so the "f" branch can restore the
            // layout's own text colors even on a row last bound in yellow.
            priceColor = tipPriceText.getTextColors();
        }

        @Override
        public void onClick(View view) {
            // Taps before setClickListener are ignored. getAdapterPosition can return
            // RecyclerView.NO_POSITION while a removal is still waiting for layout.
            if (mClickListener != null) {
                mClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
