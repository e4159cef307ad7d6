/*
 * A FrameLayout holding a ViewPager with one full-size ImageView per link; tapping an image runs
 * the link's op through CommandHelper. SetLinks rebuilds the image list and installs a fresh
 * adapter over it, and both start methods call it. Auto-play is a self-reposting runnable that
 * advances one page every 5 seconds and wraps to the first. It is cancelled on detach and
 * rescheduled on attach while autoplay is set.
 */
package com.alsazo.widget.imageflash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alsazo.base.CommandHelper;
import com.alsazo.entity.sc.LinkInfo;
import com.alsazo.utility.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播：每个链接一张图，点击执行链接的操作。startPlay 每 5 秒自动翻页，startshow 只手动翻页。
 */
public class SlideShowView extends FrameLayout {

	private static final int PLAY_INTERVAL = 5000;

	private ViewPager viewpager;
	private final List<ImageView> imageviews = new ArrayList<ImageView>();
	private boolean autoplay = false;

	private final Runnable playtask = new Runnable() {
		@Override
		public void run() {
			if (autoplay && imageviews.size() > 1) {
				// Wraps around: with 3 images, page 2 goes to (2+1) % 3 = 0. It reposts only while
				// autoplay holds and there are at least two images, so a single-image show ends
				// the loop.
				viewpager.setCurrentItem((viewpager.getCurrentItem() + 1) % imageviews.size());
				postDelayed(this, PLAY_INTERVAL);
			}
		}
	};

	public SlideShowView(Context context) {
		this(context, null);
	}

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewpager = new ViewPager(context);
		addView(viewpager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void startPlay(Context context, List<LinkInfo> linklist) {
		SetLinks(context, linklist);
		autoplay = true;
		// Removing first keeps repeated startPlay calls from stacking several timers that would
		// advance faster than every 5 seconds.
		removeCallbacks(playtask);
		postDelayed(playtask, PLAY_INTERVAL);
	}

	public void startshow(Context context, List<LinkInfo> linklist) {
		autoplay = false;
		removeCallbacks(playtask);
		SetLinks(context, linklist);
	}

	private void SetLinks(Context context, List<LinkInfo> linklist) {
		final CommandHelper helper = new CommandHelper(context, this, null);
		ImageLoader loader = new ImageLoader(context, true);
		imageviews.clear();
		// linklist must not be null; an empty list gives an empty pager.
		for (final LinkInfo link : linklist) {
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			loader.loadImage(link.getLinkImage(), image);
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (link.getLinkOP() != null) {
						helper.HandleOp(link.getLinkOP());
					}
				}
			});
			imageviews.add(image);
		}
		viewpager.setAdapter(new PagerAdapter() {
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
				// Each position reuses one ImageView instance, so destroyItem must remove it
				// before the pager can add that position again.
				container.addView(imageviews.get(position));
				return imageviews.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoplay) {
			removeCallbacks(playtask);
			postDelayed(playtask, PLAY_INTERVAL);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(playtask);
		super.onDetachedFromWindow();
	}
}
