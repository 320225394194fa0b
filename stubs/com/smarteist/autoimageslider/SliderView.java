// SliderView: a stand-in for the image slider library's view (com.smarteist.autoimageslider,
// which isn't served). A FrameLayout over a ViewPager that shows the adapter's pages; once its
// auto cycle is started it moves to another page every scroll time (seconds) on the main looper:
// direction 0 forward (after the last comes the first), 1 backward, 2 back and forth. The
// indicator and transform settings are kept but change nothing: no indicator is drawn.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;

public class SliderView extends FrameLayout {

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable cycleStep = new Runnable() {
        @Override
        public void run() {
            showNextPage();
            handler.postDelayed(this, scrollTimeInSec * 1000L);
        }
    };

    private int scrollTimeInSec = 2;
    private int autoCycleDirection;
    private boolean autoCycling;
    private boolean movingForward = true;
    private IndicatorAnimationType indicatorAnimation;
    private SliderAnimations transformAnimation;
    private int indicatorSelectedColor;
    private int indicatorUnselectedColor;

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSliderAdapter(SliderViewAdapter<?> adapter) {
        viewPager.setAdapter(adapter);
    }

    public void setIndicatorAnimation(IndicatorAnimationType animation) {
        indicatorAnimation = animation;
    }

    public void setSliderTransformAnimation(SliderAnimations animation) {
        transformAnimation = animation;
    }

    public void setAutoCycleDirection(int direction) {
        autoCycleDirection = direction;
    }

    public void setIndicatorSelectedColor(int color) {
        indicatorSelectedColor = color;
    }

    public void setIndicatorUnselectedColor(int color) {
        indicatorUnselectedColor = color;
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeInSec = seconds;
    }

    public void startAutoCycle() {
        autoCycling = true;
        handler.removeCallbacks(cycleStep);
        handler.postDelayed(cycleStep, scrollTimeInSec * 1000L);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoCycling) {
            handler.removeCallbacks(cycleStep);
            handler.postDelayed(cycleStep, scrollTimeInSec * 1000L);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(cycleStep);
        super.onDetachedFromWindow();
    }

    private void showNextPage() {
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count < 2) {
            return;
        }
        int current = viewPager.getCurrentItem();
        int next;
        if (autoCycleDirection == 2) {
            if (current >= count - 1) {
                movingForward = false;
            } else if (current <= 0) {
                movingForward = true;
            }
            next = movingForward ? current + 1 : current - 1;
        } else if (autoCycleDirection == 1) {
            next = current <= 0 ? count - 1 : current - 1;
        } else {
            next = current >= count - 1 ? 0 : current + 1;
        }
        viewPager.setCurrentItem(next, true);
    }
}
