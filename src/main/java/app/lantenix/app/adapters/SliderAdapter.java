/*
 * Keeps its own list of SliderItem objects, which starts empty and only grows through addItem.
 * getCount reports the list size, and onBindViewHolder loads each item's image URL with Glide into
 * that page's ImageView.
 */
package app.lantenix.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.smarteist.autoimageslider.SliderViewAdapter;

import app.lantenix.app.R;
import app.lantenix.app.models.SliderItem;

import java.util.ArrayList;

/**
 * Shows the announcement images of the dashboard slider, one SliderItem per page, in
 * image_slider_layout_item.
 */
public class SliderAdapter extends SliderViewAdapter<SliderAdapter.SliderAdapterVH> {

    private Context context;
    private ArrayList<SliderItem> mSliderItems = new ArrayList<>();

    public SliderAdapter(Context context) {
        this.context = context;
    }

    public void addItem(SliderItem sliderItem) {
        this.mSliderItems.add(sliderItem);
        // Each addition calls notifyDataSetChanged, so adding items one by one makes the slider
        // rebuild its pages after every item.
        notifyDataSetChanged();
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, parent, false);
        return new SliderAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, int position) {
        // Glide is bound to the context given to the constructor, not to the parent view's
        // context.
        Glide.with(context)
                .load(mSliderItems.get(position).getImageUrl())
                .into(viewHolder.imageViewBackground);
    }

    @Override
    public int getCount() {
        return mSliderItems.size();
    }

    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        ImageView imageViewBackground;

        /**
         * The ImageView is looked up once per inflated page and reused on every bind.
         */
        public SliderAdapterVH(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.iv_auto_image_slider);
        }
    }
}
