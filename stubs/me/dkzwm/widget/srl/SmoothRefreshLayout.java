// Stands in for SmoothRefreshLayout's me.dkzwm.widget.srl.SmoothRefreshLayout (not served): a layout
// whose content can be pulled to reveal a header (refresh) or a footer (load more). Pulling the
// header past ratioToRefresh of its size calls onRefreshing(), the footer onLoadingMore(); the view
// is held at ratioToKeep of its size until refreshComplete().
package me.dkzwm.widget.srl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import me.dkzwm.widget.srl.extra.IRefreshView;
import me.dkzwm.widget.srl.indicator.IIndicator;

public class SmoothRefreshLayout extends ViewGroup {

    public static final byte SR_STATUS_INIT = 1;
    public static final byte SR_STATUS_PREPARE = 2;
    public static final byte SR_STATUS_REFRESHING = 3;
    public static final byte SR_STATUS_LOADING_MORE = 4;
    public static final byte SR_STATUS_COMPLETE = 5;

    public interface OnRefreshListener {
        void onRefreshing();

        void onLoadingMore();
    }

    private IRefreshView<IIndicator> mHeaderView;
    private IRefreshView<IIndicator> mFooterView;
    private View mContentView;
    private OnRefreshListener mListener;
    private boolean mDisableRefresh;
    private boolean mDisableLoadMore;
    private boolean mDisablePerformLoadMore;
    private boolean mEnableKeepRefreshView;
    private boolean mEnablePinContentView;
    private boolean mEnablePinRefreshViewWhileLoading;
    private boolean mDisableWhenAnotherDirectionMove;
    private float mRatioToKeep = 1f;
    private float mRatioToRefresh = 1.1f;

    private byte mStatus = SR_STATUS_INIT;
    /** > 0: the header is pulled out by this many px; < 0: the footer is. */
    private int mOffset;
    private ValueAnimator mAnimator;
    private final int mTouchSlop;
    private float mDownX, mDownY, mLastPos;
    private boolean mDragging;
    private boolean mDraggingHeader;
    private final Indicator mIndicator = new Indicator();

    public SmoothRefreshLayout(Context context) {
        this(context, null);
    }

    /**
     * The attrs argument only reaches the ViewGroup constructor here; the library's
     * SmoothRefreshLayout also reads its own layout attributes from it.
     */
    public SmoothRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Pulled sideways when true, up and down when false. */
    protected boolean isHorizontal() {
        return false;
    }

    // ---- configuration ----

    public IRefreshView<IIndicator> getHeaderView() {
        return mHeaderView;
    }

    public void setHeaderView(IRefreshView<IIndicator> header) {
        if (mHeaderView != null) removeView(mHeaderView.getView());
        mHeaderView = header;
        addView(header.getView());
    }

    public IRefreshView<IIndicator> getFooterView() {
        return mFooterView;
    }

    public void setFooterView(IRefreshView<IIndicator> footer) {
        if (mFooterView != null) removeView(mFooterView.getView());
        mFooterView = footer;
        addView(footer.getView());
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public boolean isDisableRefresh() {
        return mDisableRefresh;
    }

    public void setDisableRefresh(boolean disable) {
        mDisableRefresh = disable;
    }

    public boolean isDisableLoadMore() {
        return mDisableLoadMore;
    }

    public void setDisableLoadMore(boolean disable) {
        mDisableLoadMore = disable;
    }

    /** The footer can still be pulled, but releasing it does not load more. */
    public boolean isDisablePerformLoadMore() {
        return mDisablePerformLoadMore;
    }

    public void setDisablePerformLoadMore(boolean disable) {
        mDisablePerformLoadMore = disable;
    }

    /** Holds the header or footer out while refreshing or loading. */
    public boolean isEnableKeepRefreshView() {
        return mEnableKeepRefreshView;
    }

    public void setEnableKeepRefreshView(boolean enable) {
        mEnableKeepRefreshView = enable;
    }

    /** The content stays put and the header or footer slides over it. */
    public boolean isEnablePinContentView() {
        return mEnablePinContentView;
    }

    public void setEnablePinContentView(boolean enable) {
        mEnablePinContentView = enable;
    }

    /** With a pinned content, holds the header or footer out while refreshing or loading. */
    public boolean isEnablePinRefreshViewWhileLoading() {
        return mEnablePinRefreshViewWhileLoading;
    }

    public void setEnablePinRefreshViewWhileLoading(boolean enable) {
        mEnablePinRefreshViewWhileLoading = enable;
    }

    /** A drag that starts mostly along the other axis is left to the content. */
    public boolean isDisableWhenAnotherDirectionMove() {
        return mDisableWhenAnotherDirectionMove;
    }

    public void setDisableWhenAnotherDirectionMove(boolean disable) {
        mDisableWhenAnotherDirectionMove = disable;
    }

    public float getRatioToKeep() {
        return mRatioToKeep;
    }

    public void setRatioToKeep(float ratio) {
        mRatioToKeep = ratio;
    }

    public float getRatioToRefresh() {
        return mRatioToRefresh;
    }

    public void setRatioToRefresh(float ratio) {
        mRatioToRefresh = ratio;
    }

    // ---- refresh control ----

    /**
     * Starts a refresh as if the header had been pulled: onRefreshing() is called. atOnce shows the
     * header at once instead of scrolling it in. False when refresh is disabled or already running.
     */
    public boolean autoRefresh(boolean atOnce) {
        if (mStatus != SR_STATUS_INIT || mDisableRefresh || mHeaderView == null) return false;
        mStatus = SR_STATUS_PREPARE;
        mHeaderView.onRefreshPrepare(this);
        startRefreshing(true, !atOnce);
        return true;
    }

    /** Ends a refresh or a load-more: the header or footer is told and scrolls back. */
    public void refreshComplete() {
        // A no-argument call that always passes true to onRefreshComplete; the library also offers
        // an overload taking isSuccessful, so a failed refresh can be reported, which this stub
        // cannot do.
        if (mStatus != SR_STATUS_REFRESHING && mStatus != SR_STATUS_LOADING_MORE) return;
        final IRefreshView<IIndicator> view = mStatus == SR_STATUS_REFRESHING ? mHeaderView : mFooterView;
        mStatus = SR_STATUS_COMPLETE;
        view.onRefreshComplete(this, true);
        animateTo(0, new Runnable() {
            @Override
            public void run() {
                mStatus = SR_STATUS_INIT;
                view.onReset(SmoothRefreshLayout.this);
            }
        });
    }

    private void startRefreshing(boolean header, boolean animate) {
        IRefreshView<IIndicator> view = header ? mHeaderView : mFooterView;
        mStatus = header ? SR_STATUS_REFRESHING : SR_STATUS_LOADING_MORE;
        mIndicator.set(view);
        view.onRefreshBegin(this, mIndicator);
        int target = keepOffset(header);
        if (animate) animateTo(target, null);
        else setOffset(target);
        if (mListener != null) {
            if (header) mListener.onRefreshing();
            else mListener.onLoadingMore();
        }
    }

    private boolean isKeep() {
        return mEnableKeepRefreshView || (mEnablePinContentView && mEnablePinRefreshViewWhileLoading);
    }

    /** Where the header (> 0) or footer (< 0) rests while working. */
    private int keepOffset(boolean header) {
        if (!isKeep()) return 0;
        int keep = (int) (sizeOf(header ? mHeaderView : mFooterView) * mRatioToKeep);
        return header ? keep : -keep;
    }

    private int sizeOf(IRefreshView<IIndicator> view) {
        if (view == null) return 0;
        if (view.getCustomHeight() > 0) return view.getCustomHeight();
        return isHorizontal() ? view.getView().getMeasuredWidth() : view.getView().getMeasuredHeight();
    }

    private void animateTo(int target, final Runnable end) {
        if (mAnimator != null) mAnimator.cancel();
        if (mOffset == target) {
            if (end != null) end.run();
            return;
        }
        mAnimator = ValueAnimator.ofInt(mOffset, target);
        // A fixed 250 ms for every scroll here, where the library times its closing and
        // back-to-keep scrolls with durations that can be configured.
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
                if (!canceled && end != null) end.run();
            }
        });
        mAnimator.start();
    }

    private void setOffset(int offset) {
        mOffset = offset;
        IRefreshView<IIndicator> view = offset > 0 ? mHeaderView : offset < 0 ? mFooterView : null;
        if (view != null) {
            mIndicator.set(view);
            view.onRefreshPositionChanged(this, mStatus, mIndicator);
        }
        layoutChildren();
    }

    // ---- touch ----

    private boolean canScrollContent(int direction) {
        if (mContentView == null) return false;
        return isHorizontal() ? mContentView.canScrollHorizontally(direction)
                : mContentView.canScrollVertically(direction);
    }

    /** Starts a drag once the finger moved far enough toward a header or footer that may be pulled. */
    private boolean tryStartDrag(MotionEvent ev) {
        float primary = isHorizontal() ? ev.getX() - mDownX : ev.getY() - mDownY;
        float secondary = isHorizontal() ? ev.getY() - mDownY : ev.getX() - mDownX;
        if (Math.abs(primary) <= mTouchSlop) return false;
        if (mDisableWhenAnotherDirectionMove && Math.abs(secondary) > Math.abs(primary)) return false;
        boolean header = primary > 0;
        if (header ? mOffset < 0 : mOffset > 0) return false;
        if (header && (mDisableRefresh || mHeaderView == null || mStatus == SR_STATUS_LOADING_MORE)) return false;
        if (!header && (mDisableLoadMore || mFooterView == null || mStatus == SR_STATUS_REFRESHING)) return false;
        if (mOffset == 0 && canScrollContent(header ? -1 : 1)) return false;
        if (mStatus == SR_STATUS_COMPLETE) return false;
        mDragging = true;
        mDraggingHeader = header;
        mLastPos = isHorizontal() ? ev.getX() : ev.getY();
        if (mAnimator != null) mAnimator.cancel();
        if (mStatus == SR_STATUS_INIT) {
            mStatus = SR_STATUS_PREPARE;
            (header ? mHeaderView : mFooterView).onRefreshPrepare(this);
        }
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) tryStartDrag(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    tryStartDrag(ev);
                    return true;
                }
                float pos = isHorizontal() ? ev.getX() : ev.getY();
                // Half the finger's travel, so the pull feels resisted.
                int offset = mOffset + (int) ((pos - mLastPos) / 2);
                mLastPos = pos;
                setOffset(mDraggingHeader ? Math.max(0, offset) : Math.min(0, offset));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    onRelease();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void onRelease() {
        final IRefreshView<IIndicator> view = mDraggingHeader ? mHeaderView : mFooterView;
        mIndicator.set(view);
        view.onFingerUp(this, mIndicator);
        if (mStatus == SR_STATUS_REFRESHING || mStatus == SR_STATUS_LOADING_MORE) {
            animateTo(keepOffset(mDraggingHeader), null);
            return;
        }
        boolean trigger = Math.abs(mOffset) >= sizeOf(view) * mRatioToRefresh && sizeOf(view) > 0
                && (mDraggingHeader || !mDisablePerformLoadMore);
        if (trigger) {
            startRefreshing(mDraggingHeader, true);
        } else {
            animateTo(0, new Runnable() {
                @Override
                public void run() {
                    mStatus = SR_STATUS_INIT;
                    view.onReset(SmoothRefreshLayout.this);
                }
            });
        }
    }

    // ---- measure and layout ----

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return isHorizontal() ? new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
                : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    private boolean isRefreshView(View child) {
        return (mHeaderView != null && child == mHeaderView.getView())
                || (mFooterView != null && child == mFooterView.getView());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mContentView = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (mContentView == null && !isRefreshView(child)) mContentView = child;
            if (child.getVisibility() != GONE) measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }
        int width = mContentView != null ? mContentView.getMeasuredWidth() + getPaddingLeft() + getPaddingRight() : 0;
        int height = mContentView != null ? mContentView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom() : 0;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // A refresh started before the header was measured is moved to its resting place now.
        if ((mStatus == SR_STATUS_REFRESHING || mStatus == SR_STATUS_LOADING_MORE) && mAnimator == null && !mDragging) {
            mOffset = keepOffset(mStatus == SR_STATUS_REFRESHING);
        }
        layoutChildren();
    }

    private void layoutChildren() {
        boolean horizontal = isHorizontal();
        int left = getPaddingLeft(), top = getPaddingTop();
        int right = getWidth() - getPaddingRight(), bottom = getHeight() - getPaddingBottom();
        int headerShift = Math.max(mOffset, 0), footerShift = Math.min(mOffset, 0);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            int x = left, y = top;
            if (mHeaderView != null && child == mHeaderView.getView()) {
                if (horizontal) x = left + headerShift - w;
                else y = top + headerShift - h;
            } else if (mFooterView != null && child == mFooterView.getView()) {
                if (horizontal) x = right + footerShift;
                else y = bottom + footerShift;
            } else if (!mEnablePinContentView) {
                if (horizontal) x += mOffset;
                else y += mOffset;
            }
            child.layout(x, y, x + w, y + h);
        }
    }

    /** The pull distance of the header or footer being moved, for its position callbacks. */
    private class Indicator implements IIndicator {
        private IRefreshView<IIndicator> view;

        void set(IRefreshView<IIndicator> view) {
            this.view = view;
        }

        @Override
        public int getCurrentPos() {
            return Math.abs(mOffset);
        }

        @Override
        public float getCurrentPercentOfRefreshOffset() {
            float toRefresh = sizeOf(view) * mRatioToRefresh;
            return toRefresh > 0 ? Math.abs(mOffset) / toRefresh : 0;
        }
    }
}
