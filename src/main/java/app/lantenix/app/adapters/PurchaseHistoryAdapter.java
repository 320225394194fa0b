/*
 * Lists purchase records as purchase_history_row rows, each showing a price, a date and a product
 * label picked from the record's SKU. Rows alternate their background color by position. Colors
 * and strings come from resources reached through the inflater's context, so no separate Context
 * field is kept. Taps pass through the nested ViewHolder to the listener set with
 * setClickListener.
 */
package app.lantenix.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.lantenix.app.R;
import app.lantenix.app.models.PurchaseHistory;

import java.util.ArrayList;

public class PurchaseHistoryAdapter extends RecyclerView.Adapter<PurchaseHistoryAdapter.ViewHolder> {

    private ArrayList<PurchaseHistory> purchaseHistoryArrayList;
    private LayoutInflater mInflater;

    private PurchaseHistoryAdapter.ItemClickListener mClickListener;

    public PurchaseHistoryAdapter(Context context, ArrayList<PurchaseHistory> purchaseHistoryArrayList) {
        this.mInflater = LayoutInflater.from(context);
        this.purchaseHistoryArrayList = purchaseHistoryArrayList;
    }

    @NonNull
    @Override
    public PurchaseHistoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.purchase_history_row, viewGroup, false);
        return new PurchaseHistoryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final PurchaseHistoryAdapter.ViewHolder holder, int position) {
        // Even positions get white and odd ones divider_color, so positions 0, 1 and 2 show white,
        // divider and white. Both branches set a color, so a recycled row never keeps the wrong
        // stripe.
        if (position % 2 == 0) {
            holder.purchaseHistoryLayout.setBackgroundColor(mInflater.getContext().getResources().getColor(R.color.white));
        } else {
            holder.purchaseHistoryLayout.setBackgroundColor(mInflater.getContext().getResources().getColor(R.color.divider_color));
        }

        holder.phPrice.setText(purchaseHistoryArrayList.get(position).getPrice());
        holder.phDate.setText(purchaseHistoryArrayList.get(position).getTarih());

        // Only "pre_1", "pre_3" and "pre_12" set a label. Any other SKU leaves phProduct with
        // whatever text the recycled row or the layout already had, and a null SKU throws on
        // equals.
        if (purchaseHistoryArrayList.get(position).getSku().equals("pre_1")) {
            holder.phProduct.setText(mInflater.getContext().getResources().getString(R.string.one_month_uye));
        } else if (purchaseHistoryArrayList.get(position).getSku().equals("pre_3")) {
            holder.phProduct.setText(mInflater.getContext().getResources().getString(R.string.three_month_uye));
        } else if (purchaseHistoryArrayList.get(position).getSku().equals("pre_12")) {
            holder.phProduct.setText(mInflater.getContext().getResources().getString(R.string.one_year_uye));
        }

    }

    @Override
    public int getItemCount() {
        return purchaseHistoryArrayList.size();
    }

    /**
     * Reads straight from the shared list, so an out-of-range position throws
     * IndexOutOfBoundsException.
     */
    public PurchaseHistory getItem(int position) {
        return purchaseHistoryArrayList.get(position);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout purchaseHistoryLayout;
        TextView phDate, phProduct, phPrice;

        /**
         * The whole row is the click target. The LinearLayout looked up here is the view whose
         * background each bind recolors.
         */
        ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            purchaseHistoryLayout = itemView.findViewById(R.id.purchaseHistoryLayout);
            phDate = itemView.findViewById(R.id.phDate);
            phProduct = itemView.findViewById(R.id.phProductName);
            phPrice = itemView.findViewById(R.id.phPrice);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) {
                mClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
