/*
 * Shows one full-size image per tag link in a ViewPager, with a row of dots at the bottom marking
 * the current page. SetLinks rebuilds the images, the dots and the adapter. startPlay also starts
 * a self-rescheduling timer on the main-thread handler that advances a page every PLAY_INTERVAL,
 * and startshow turns that timer off. The timer only runs while the view is attached and holds
 * more than one image, and attaching and detaching restart and stop it. Tapping an image passes
 * its link's op to a CommandHelper.
 */
package com.ralbezo.core.booklib.widget.imageflash;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.sc.TagLinksInfo;
import com.ralbezo.core.booklib.utility.DisplayUtil;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Image banner of tag links: one page per link image with a dot per page. startPlay turns the
 * pages on a timer (top banner); startshow only turns them by swiping (picture preview). Tapping
 * an image runs the link's op.
 */
public class SlideShowView extends FrameLayout {

    /**
     * 自动翻页间隔(毫秒)
     */
    private static final int PLAY_INTERVAL = 5000;

    private ViewPager viewpager;
    private LinearLayout dotlayout;
    /**
     * Owned here and reused as the ViewPager's pages, since the adapter adds and removes these
     * same instances.
     */
    private final List<ImageView> imageviews = new ArrayList<ImageView>();
    private final List<View> dotviews = new ArrayList<View>();
    private List<TagLinksInfo> links = new ArrayList<TagLinksInfo>();
    private Context ctx;
    private CommandHelper helper;
    /**
     * Set by startPlay and cleared by startshow; it decides whether attaching restarts the timer.
     */
    private boolean autoplay = false;
    private boolean attached = false;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable playtask = new Runnable() {
        @Override
        public void run() {
            // If any condition fails, the chain stops and is not rescheduled until startPlay runs
            // or the view is attached again.
            if (autoplay && attached && imageviews.size() > 1) {
                // Wraps to the first page; with 3 images, page 2 goes to (2 + 1) % 3 = 0.
                viewpager.setCurrentItem((viewpager.getCurrentItem() + 1) % imageviews.size());
                handler.postDelayed(this, PLAY_INTERVAL);
            }
        }
    };

    public SlideShowView(Context context) {
        super(context);
        InitUI(context);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitUI(context);
    }

    private void InitUI(Context context) {
        ctx = context;
        viewpager = new ViewPager(context);
        addView(viewpager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dotlayout = new LinearLayout(context);
        dotlayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams dotparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotparams.bottomMargin = DisplayUtil.dip2px(context, 6);
        addView(dotlayout, dotparams);
        // Keeps the dots in step with swipes as well as with timer moves.
        viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                UpdateDots(position);
            }
        });
    }

    /**
     * 开始轮播
     */
    public void startPlay(Context context, List<TagLinksInfo> linklist) {
        SetLinks(context, linklist);
        autoplay = true;
        // Removing first keeps a single chain, since repeated calls would otherwise stack chains
        // and turn pages faster.
        handler.removeCallbacks(playtask);
        // When the view is detached, onAttachedToWindow starts the timer instead.
        if (attached) {
            handler.postDelayed(playtask, PLAY_INTERVAL);
        }
    }

    /**
     * 显示图片(手动翻页)
     */
    public void startshow(Context context, List<TagLinksInfo> linklist) {
        autoplay = false;
        handler.removeCallbacks(playtask);
        SetLinks(context, linklist);
    }

    private void SetLinks(Context context, List<TagLinksInfo> linklist) {
        ctx = context;
        helper = new CommandHelper(context, null);
        // Null is treated as no links, and an empty list leaves no pages and hides the dots.
        links = linklist == null ? new ArrayList<TagLinksInfo>() : linklist;
        imageviews.clear();
        dotviews.clear();
        dotlayout.removeAllViews();
        // Cacheable, so banner images come from the configured memory and disk caches.
        ImageLoader loader = new ImageLoader(context, true);
        int dotsize = DisplayUtil.dip2px(context, 6);
        for (int i = 0; i < links.size(); i++) {
            final TagLinksInfo link = links.get(i);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            loader.loadImage(link.getLinkImage(), image);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (link.getLinkop() != null) {
                        helper.HandleOp(link.getLinkop());
                    }
                }
            });
            imageviews.add(image);

            View dot = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotsize, dotsize);
            // Half the dot size on each side leaves a gap of one dot size between neighbouring
            // dots.
            params.leftMargin = dotsize / 2;
            params.rightMargin = dotsize / 2;
            dotlayout.addView(dot, params);
            dotviews.add(dot);
        }
        // 只有一张图时不显示圆点
        dotlayout.setVisibility(links.size() > 1 ? View.VISIBLE : View.GONE);
        // A new adapter each time makes the ViewPager drop the pages built from the old list.
        viewpager.setAdapter(new SlidePagerAdapter());
        viewpager.setCurrentItem(0);
        // Paints the dots for page 0 directly after the reset.
        UpdateDots(0);
    }

    private void UpdateDots(int position) {
        for (int i = 0; i < dotviews.size(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            // The current page's dot is solid white and the others are translucent white.
            circle.setColor(i == position ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            dotviews.get(i).setBackgroundDrawable(circle);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        if (autoplay) {
            // Cleared first so an attach after startPlay does not start a second chain.
            handler.removeCallbacks(playtask);
            handler.postDelayed(playtask, PLAY_INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        // Stops the timer so it does not keep running for a view that is off screen.
        handler.removeCallbacks(playtask);
        super.onDetachedFromWindow();
    }

    private class SlidePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageviews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the stored view itself, so isViewFromObject can compare by identity, and
            // destroyItem removes it from the pager so it can be added again later.
            ImageView image = imageviews.get(position);
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
