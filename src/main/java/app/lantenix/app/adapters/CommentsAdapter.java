/*
 * Shows a list of Comment objects, one user_comment_row per comment, with the comment text, the
 * user name, the date and time, and an avatar loaded through Glide. Each bind measures the comment
 * after layout. If the comment runs past one line, it is collapsed to a single line and the
 * seeFullComment toggle is shown; a click on the toggle, handled in the ViewHolder, expands it
 * again. Row taps go with their adapter position to the listener set through setClickListener.
 */
package app.lantenix.app.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.lantenix.app.R;
import app.lantenix.app.models.Comment;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.ViewHolder> {

    private ArrayList<Comment> commentArrayList;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Context context;
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;

    // data is passed into the constructor
    public CommentsAdapter(Context context, ArrayList<Comment> commentArrayList) {
        this.mInflater = LayoutInflater.from(context);
        this.commentArrayList = commentArrayList;
        this.context = context;
        sharedPreferences = mInflater.getContext().getSharedPreferences("UserCommentList", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    // inflates the row layout from xml when needed
    @NonNull
    @Override
    public CommentsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.user_comment_row, parent, false);
        return new CommentsAdapter.ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(final CommentsAdapter.ViewHolder holder, final int position) {

        holder.userComment.setText(commentArrayList.get(position).getYorum());
        holder.userName.setText(commentArrayList.get(position).getUname());
        // Date and time are joined with one space, so getTarih "A" and getSaat "B" show as "A B".
        holder.commentDate.setText(commentArrayList.get(position).getTarih() + " " + commentArrayList.get(position).getSaat());

        // The placeholder shows while loading. Glide ties the request to this ImageView, so a
        // recycled holder's earlier load is replaced rather than finishing into the wrong row.
        Glide.with(mInflater.getContext())
                .load(commentArrayList.get(position).getUphoto())
                .centerCrop()
                .placeholder(R.drawable.user_profile)
                .into(holder.userPicture);

        // long comments are collapsed to one line with a "see full" toggle; a recycled row starts
        // expanded so that its lines are counted anew
        holder.userComment.setSingleLine(false);
        // The line count is only known once the TextView has been laid out with the new text, so
        // the check waits for the next global layout. The listener removes itself first, so it
        // runs once per bind.
        holder.userComment.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                holder.userComment.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // A comment that wraps to three lines reports 3 here, so it is cut to one line and
                // the toggle appears. A one-line comment hides the toggle, which a recycled row
                // may still be showing.
                if (holder.userComment.getLineCount() > 1) {
                    holder.userComment.setSingleLine(true);
                    holder.seeFullComment.setVisibility(View.VISIBLE);
                } else {
                    holder.userComment.setSingleLine(false);
                    holder.seeFullComment.setVisibility(View.GONE);
                }
            }
        });
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return commentArrayList.size();
    }

    /**
     * Throws IndexOutOfBoundsException outside 0 to size-1.
     */
    public Comment getItem(int position) {
        return commentArrayList.get(position);
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView userName, commentDate, userComment, seeFullComment, moreButton;
        ShapeableImageView userPicture;


        ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            userName = itemView.findViewById(R.id.userName);
            commentDate = itemView.findViewById(R.id.commentDate);
            userComment = itemView.findViewById(R.id.userComment);
            seeFullComment = itemView.findViewById(R.id.seeFullComment);
            userPicture = itemView.findViewById(R.id.userPicture);
            moreButton = itemView.findViewById(R.id.moreBtn);
            seeFullComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A collapsed comment reports one line, so a tap expands it and hides the
                    // toggle; any other count sets the text back to a single line.
                    if (userComment.getLineCount() == 1) {
                        userComment.setSingleLine(false);
                        seeFullComment.setVisibility(View.GONE);
                    } else {
                        userComment.setSingleLine(true);
                    }
                }
            });
        }

        @Override
        public void onClick(View view) {
            // The position can be RecyclerView.NO_POSITION (-1) during removal, so listeners
            // should check it before use.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
