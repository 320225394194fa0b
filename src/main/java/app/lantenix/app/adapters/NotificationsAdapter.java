/*
 * Shows a list of Notification items as notification_row rows and fills each row's title, detail
 * and date text from the item at that position. The adapter holds the caller's list, so
 * getItemCount and getItem read it directly. The nested ViewHolder sends taps to the listener set
 * through setClickListener.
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
import app.lantenix.app.models.Notification;

import java.util.ArrayList;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.ViewHolder> {

    private ArrayList<Notification> notificationArrayList;
    private LayoutInflater mInflater;

    private ItemClickListener mClickListener;

    public NotificationsAdapter(Context context, ArrayList<Notification> notificationArrayList) {
        this.mInflater = LayoutInflater.from(context);
        this.notificationArrayList = notificationArrayList;
    }

    @NonNull
    @Override
    public NotificationsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.notification_row, viewGroup, false);
        return new NotificationsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final NotificationsAdapter.ViewHolder holder, int position) {
        // Every field is set on each bind from the list alone, so a recycled row never keeps text
        // from an earlier item.
        holder.notificationTitle.setText(notificationArrayList.get(position).getnTitle());
        holder.notificationDetail.setText(notificationArrayList.get(position).getnDetail());
        holder.notificationDate.setText(notificationArrayList.get(position).getnDate());
    }

    @Override
    public int getItemCount() {
        return notificationArrayList.size();
    }

    public Notification getItem(int position) {
        return notificationArrayList.get(position);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView notificationTitle, notificationDetail, notificationDate;

        /**
         * Views are looked up once per holder here, not on each bind, and the whole row is the
         * click target.
         */
        ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            notificationTitle = itemView.findViewById(R.id.notificationTitle);
            notificationDetail = itemView.findViewById(R.id.notificationDetail);
            notificationDate = itemView.findViewById(R.id.notificationDate);
        }

        @Override
        public void onClick(View view) {
            // The listener is read at tap time, so it can be set after rows already exist. Taps
            // made before any listener is set do nothing.
            if (mClickListener != null) {
                mClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
