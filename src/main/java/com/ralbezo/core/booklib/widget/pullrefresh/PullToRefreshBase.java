/*
 * Stacks three children vertically: a header bar, the subclass's view weighted to fill the rest,
 * and a footer bar, with both bars starting at zero height. onInterceptTouchEvent watches each
 * drag and takes the gesture once the finger passes the touch slop toward an edge the subclass
 * reports as reachable. onTouchEvent then sizes that bar from the drag and, on release, either
 * starts the refresh or collapses the bar. While isrefreshing or isloading is set, the bar stays
 * open and no new pull begins until the matching complete method runs.
 */
package com.ralbezo.core.booklib.widget.pullrefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Pull-to-refresh container around one scrollable view (T). Pulling down at the top shows a header
 * and, when released far enough, calls onPullDownToRefresh; pulling up at the bottom does the same
 * with a footer and onPullUpToRefresh. The owner ends each with onPullDownRefreshComplete /
 * onPullUpRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * 刷新监听
     */
    public interface OnRefreshListener<V extends View> {
        /**
         * 下拉松手后刷新
         */
        void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

        /**
         * 上拉松手后加载更多
         */
        void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
    }

    /**
     * 拉动的阻力(手指移动距离 / 视图拉开的距离)
     */
    private static final float OFFSET_RADIO = 2.0f;

    private T refreshableview;
    private OnRefreshListener<T> refreshlistener;
    private boolean pullrefreshenabled = true;
    private boolean pullloadenabled = false;
    private boolean scrollloadenabled = false;
    /**
     * At most one of these is set per gesture. They are set in onInterceptTouchEvent and cleared
     * on down, up or cancel.
     */
    private boolean ispullingdown = false;
    private boolean ispullingup = false;
    private boolean isrefreshing = false;
    private boolean isloading = false;
    /**
     * The Y from which drag distance is measured. It is first the down point, then is moved to the
     * point where a pull is recognised, so the bar grows from zero.
     */
    private float lastmotiony = -1;
    private int touchslop;
    /**
     * The bar height in pixels that a release must reach to start a refresh. It is also the height
     * the bar is held at while one runs.
     */
    private int triggerheight;

    private LinearLayout headerview;
    private TextView headerhint;
    private TextView headertime;
    private ProgressBar headerprogress;
    private LinearLayout footerview;
    private TextView footerhint;
    private ProgressBar footerprogress;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        touchslop = ViewConfiguration.get(context).getScaledTouchSlop();
        // At density 2 this is 120px; with the pull resistance of 2, the finger must travel 240px
        // beyond the point where the pull was recognised.
        triggerheight = dp(context, 60);

        headerview = newBar(context);
        headerprogress = newProgress(context);
        headerview.addView(headerprogress);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        headerhint = newText(context, 14);
        headerhint.setText("下拉可以刷新");
        headertime = newText(context, 12);
        headertime.setVisibility(View.GONE);
        texts.addView(headerhint);
        texts.addView(headertime);
        headerview.addView(texts);

        // This is called from the base constructor, before a subclass's own field initialisers
        // run, so an implementation must not depend on them.
        refreshableview = createRefreshableView(context, attrs);

        footerview = newBar(context);
        footerprogress = newProgress(context);
        footerview.addView(footerprogress);
        footerhint = newText(context, 14);
        footerhint.setText("上拉加载更多");
        footerview.addView(footerhint);

        // Bars of height 0 around a middle child with height 0 and weight 1 mean the middle child
        // takes whatever space is left. A growing bar therefore shrinks the content view rather
        // than covering it.
        addView(headerview, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(refreshableview, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(footerview, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    private static int dp(Context context, int value) {
        // The cast truncates the pixel value toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private static LinearLayout newBar(Context context) {
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER);
        return bar;
    }

    private static ProgressBar newProgress(Context context) {
        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setVisibility(View.GONE);
        return progress;
    }

    private static TextView newText(Context context, int sp) {
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        text.setTextColor(Color.parseColor("#999999"));
        text.setGravity(Gravity.CENTER);
        text.setPadding(dp(context, 8), 0, 0, 0);
        return text;
    }

    /**
     * 创建可以刷新的视图
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * 视图是否已滚动到顶部，可以下拉刷新
     */
    protected abstract boolean isReadyForPullDown();

    /**
     * 视图是否已滚动到底部，可以上拉加载
     */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return refreshableview;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshlistener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullrefreshenabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullloadenabled = enabled;
    }

    /**
     * 滚动到底部时是否加载更多(由使用者在滚动监听中读取)
     */
    public void setScrollLoadEnabled(boolean enabled) {
        scrollloadenabled = enabled;
    }

    public boolean isScrollLoadEnabled() {
        return scrollloadenabled;
    }

    /**
     * 下拉刷新完成，收起头部
     */
    public void onPullDownRefreshComplete() {
        isrefreshing = false;
        headerprogress.setVisibility(View.GONE);
        headerhint.setText("下拉可以刷新");
        setBarHeight(headerview, 0);
    }

    /**
     * 上拉加载完成，收起底部
     */
    public void onPullUpRefreshComplete() {
        isloading = false;
        footerprogress.setVisibility(View.GONE);
        footerhint.setText("上拉加载更多");
        setBarHeight(footerview, 0);
    }

    /**
     * 将头部显示的最后更新时间设为现在
     */
    public void setLastUpdateTime() {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        headertime.setText("最后更新：" + format.format(new Date()));
        headertime.setVisibility(View.VISIBLE);
    }

    private void setBarHeight(View bar, int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bar.getLayoutParams();
        // An unchanged height skips setLayoutParams, which saves a relayout on every move event. A
        // negative height is stored as 0.
        if (params.height != height) {
            params.height = Math.max(0, height);
            bar.setLayoutParams(params);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // During a refresh or a load, or when both pulls are off, touches pass straight to the
        // child.
        if (isrefreshing || isloading || (!pullrefreshenabled && !pullloadenabled)) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture starts from this point with no pull chosen.
                lastmotiony = ev.getY();
                ispullingdown = false;
                ispullingup = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float delta = ev.getY() - lastmotiony;
                // Movement within the touch slop is left to the child, so taps and small jitters
                // are not taken as pulls.
                if (Math.abs(delta) > touchslop) {
                    // A pull down is tested first; the subclass's edge checks decide whether the
                    // content is at its top or bottom.
                    if (delta > 0 && pullrefreshenabled && isReadyForPullDown()) {
                        ispullingdown = true;
                    } else if (delta < 0 && pullloadenabled && isReadyForPullUp()) {
                        ispullingup = true;
                    }
                    if (ispullingdown || ispullingup) {
                        // Rebasing here makes the bar height start from 0 at the recognition
                        // point, not from the down point.
                        lastmotiony = ev.getY();
                    }
                }
                break;
            default:
                break;
        }
        // Returning true steals the gesture, so later events for it arrive at onTouchEvent.
        return ispullingdown || ispullingup;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a pull in progress, the event is not handled here.
        if (!ispullingdown && !ispullingup) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                float delta = ev.getY() - lastmotiony;
                if (ispullingdown) {
                    // Dragging 150px past the base point gives a 75px header. Moving back above
                    // the base gives 0, not a negative height.
                    int height = (int) (Math.max(0, delta) / OFFSET_RADIO);
                    setBarHeight(headerview, height);
                    // The hint switches once the height reaches the trigger, showing whether a
                    // release will refresh.
                    headerhint.setText(height >= triggerheight ? "松开后刷新" : "下拉可以刷新");
                } else {
                    int height = (int) (Math.max(0, -delta) / OFFSET_RADIO);
                    setBarHeight(footerview, height);
                    footerhint.setText(height >= triggerheight ? "松开后加载" : "上拉加载更多");
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (ispullingdown) {
                    ispullingdown = false;
                    // Only a real ACTION_UP at or past the trigger height starts a refresh; a
                    // cancel always collapses the bar.
                    if (headerview.getLayoutParams().height >= triggerheight
                            && ev.getAction() == MotionEvent.ACTION_UP) {
                        startPullDownRefresh();
                    } else {
                        setBarHeight(headerview, 0);
                    }
                } else {
                    ispullingup = false;
                    if (footerview.getLayoutParams().height >= triggerheight
                            && ev.getAction() == MotionEvent.ACTION_UP) {
                        startPullUpLoad();
                    } else {
                        setBarHeight(footerview, 0);
                    }
                }
                return true;
            }
            default:
                return true;
        }
    }

    private void startPullDownRefresh() {
        isrefreshing = true;
        // The header is held at the trigger height until onPullDownRefreshComplete sets it back to
        // 0.
        setBarHeight(headerview, triggerheight);
        headerprogress.setVisibility(View.VISIBLE);
        headerhint.setText("正在刷新...");
        // With no listener the bar still shows its progress state, and stays until the complete
        // method is called.
        if (refreshlistener != null) {
            refreshlistener.onPullDownToRefresh(this);
        }
    }

    private void startPullUpLoad() {
        isloading = true;
        // The footer stays open at the trigger height until onPullUpRefreshComplete.
        setBarHeight(footerview, triggerheight);
        footerprogress.setVisibility(View.VISIBLE);
        footerhint.setText("正在加载...");
        if (refreshlistener != null) {
            refreshlistener.onPullUpToRefresh(this);
        }
    }
}
