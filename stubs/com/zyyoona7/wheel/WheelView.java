// Stands in for WheelView's com.zyyoona7.wheel.WheelView (1.x API, not served): a vertical wheel of
// items, scrolled or flung by touch, that snaps to the item at its centre. Drawn in code.
package com.zyyoona7.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WheelView<T> extends View {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SCROLLING = 2;
    public static final int CURVED_ARC_DIRECTION_LEFT = 0;
    public static final int CURVED_ARC_DIRECTION_CENTER = 1;
    public static final int CURVED_ARC_DIRECTION_RIGHT = 2;

    public interface OnWheelChangedListener {
        /** scrollOffsetY: the wheel's scroll position in px. */
        void onWheelScroll(int scrollOffsetY);

        /** The item at the centre changed while scrolling. */
        void onWheelItemChanged(int oldPosition, int newPosition);

        /** Scrolling stopped on position. */
        void onWheelSelected(int position);

        void onWheelScrollStateChanged(int state);
    }

    /** Told when a position is selected, by the user (when scrolling stops) or by the code. */
    public interface OnItemSelectedListener<T> {
        void onItemSelected(WheelView<T> wheelView, T data, int position);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller mScroller;
    private final int mTouchSlop, mMinFling, mMaxFling;
    private final float mDensity;
    private List<T> mData = new ArrayList<>();
    private int mSelectedPosition;
    private int mOffset;
    private int mVisibleItems = 5;
    private float mTextSize;
    private float mLineSpacing;
    private float mTextBoundaryMargin;
    private float mDividerPadding;
    private int mNormalColor = Color.GRAY;
    private int mSelectedColor = Color.BLACK;
    private int mSelectedRectColor = Color.LTGRAY;
    private boolean mCyclic, mCurved, mDrawSelectedRect, mAutoFit;
    private int mCurvedArcDirection = CURVED_ARC_DIRECTION_CENTER;
    private float mCurvedArcDirectionFactor = 0.75f;
    private String mIntegerFormat;
    private int mState = SCROLL_STATE_IDLE;
    private float mLastY, mDownY;
    private VelocityTracker mVelocityTracker;
    private OnWheelChangedListener mWheelListener;
    private OnItemSelectedListener<T> mItemListener;
    private int mSoundRes;
    private boolean mSoundEnabled;
    private SoundPool mSoundPool;
    private int mSoundId;

    public WheelView(Context context) {
        this(context, null);
    }

    /**
     * Of attrs this stub only passes it on to View and reads none of the wv_ XML attributes,
     * unlike the library's WheelView, whose constructor applies them (text size, visible items,
     * colours and so on). Here every setting must be made in code.
     */
    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mTextSize = 15 * context.getResources().getDisplayMetrics().scaledDensity;
        mLineSpacing = 2 * mDensity;
        mScroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFling = vc.getScaledMinimumFlingVelocity();
        mMaxFling = vc.getScaledMaximumFlingVelocity();
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    // ---- data and selection ----

    public List<T> getData() {
        return mData;
    }

    /** Replaces the items; the selection is kept, moved onto the last item if the list got shorter. */
    public void setData(List<T> data) {
        mData = data != null ? data : new ArrayList<T>();
        mScroller.forceFinished(true);
        mSelectedPosition = Math.max(0, Math.min(mSelectedPosition, mData.size() - 1));
        mOffset = mSelectedPosition * itemHeight();
        requestLayout();
        invalidate();
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    /** Moves to position at once and tells the OnItemSelectedListener. */
    public void setSelectedPosition(int position) {
        if (mData.isEmpty()) return;
        mScroller.forceFinished(true);
        mSelectedPosition = Math.max(0, Math.min(position, mData.size() - 1));
        mOffset = mSelectedPosition * itemHeight();
        setState(SCROLL_STATE_IDLE);
        invalidate();
        if (mItemListener != null) mItemListener.onItemSelected(this, getSelectedItemData(), mSelectedPosition);
    }

    /** The item at the centre, or null when there are no items. */
    public T getSelectedItemData() {
        return mData.isEmpty() ? null : mData.get(mSelectedPosition);
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        mWheelListener = listener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<T> listener) {
        mItemListener = listener;
    }

    // ---- appearance ----

    /** A format (e.g. "%02d日") for Integer items. */
    public void setIntegerNeedFormat(String format) {
        mIntegerFormat = format;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int visibleItems) {
        mVisibleItems = Math.max(1, visibleItems);
        requestLayout();
    }

    /** In px. */
    public void setTextSize(float textSize) {
        mTextSize = textSize;
        relayout();
    }

    /** Extra space between items, in px. */
    public void setLineSpacing(float lineSpacing) {
        mLineSpacing = lineSpacing;
        relayout();
    }

    /** Space kept on each side of the text, in px. */
    public void setTextBoundaryMargin(float margin) {
        mTextBoundaryMargin = margin;
        requestLayout();
    }

    /** How far the selected-item rectangle reaches beyond the text on each side, in px. */
    public void setDividerPaddingForWrap(float padding) {
        mDividerPadding = padding;
        invalidate();
    }

    public void setNormalItemTextColor(int color) {
        mNormalColor = color;
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        mSelectedColor = color;
        invalidate();
    }

    /** Draws a filled rectangle behind the selected item. */
    public void setDrawSelectedRect(boolean draw) {
        mDrawSelectedRect = draw;
        invalidate();
    }

    public void setSelectedRectColor(int color) {
        mSelectedRectColor = color;
        invalidate();
    }

    /** Shrinks a text that is too wide for the wheel. */
    public void setAutoFitTextSize(boolean autoFit) {
        mAutoFit = autoFit;
        invalidate();
    }

    /** Scrolling past either end continues from the other. */
    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        mOffset = mSelectedPosition * itemHeight();
        invalidate();
    }

    /** Draws the items as on a drum. */
    public void setCurved(boolean curved) {
        mCurved = curved;
        invalidate();
    }

    /** Which way a curved wheel leans: CURVED_ARC_DIRECTION_LEFT, _CENTER or _RIGHT. */
    public void setCurvedArcDirection(int direction) {
        mCurvedArcDirection = direction;
        invalidate();
    }

    /** How strongly a leaning curved wheel leans, 0..1. */
    public void setCurvedArcDirectionFactor(float factor) {
        mCurvedArcDirectionFactor = Math.max(0f, Math.min(1f, factor));
        invalidate();
    }

    /** A raw sound resource played each time the centre item changes, when sound is on. */
    public void setSoundEffectResource(int rawRes) {
        mSoundRes = rawRes;
        loadSound();
    }

    public void setSoundEffect(boolean enabled) {
        mSoundEnabled = enabled;
    }

    private void loadSound() {
        if (mSoundRes == 0) return;
        if (mSoundPool == null) {
            mSoundPool = new SoundPool.Builder().setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION).build()).build();
        }
        mSoundId = mSoundPool.load(getContext(), mSoundRes, 1);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mSoundPool == null) loadSound();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
        super.onDetachedFromWindow();
    }

    // ---- measure and draw ----

    private int itemHeight() {
        mPaint.setTextSize(mTextSize);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        return Math.max(1, (int) (Math.max(fm.descent - fm.ascent, mTextSize) + mLineSpacing));
    }

    private void relayout() {
        mScroller.forceFinished(true);
        mOffset = mSelectedPosition * itemHeight();
        requestLayout();
        invalidate();
    }

    protected String getItemText(T item) {
        if (item instanceof IWheelEntity) return ((IWheelEntity) item).getWheelText();
        if (item instanceof Integer && mIntegerFormat != null) return String.format(Locale.getDefault(), mIntegerFormat, item);
        return String.valueOf(item);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mPaint.setTextSize(mTextSize);
        float textWidth = 0;
        for (T item : mData) textWidth = Math.max(textWidth, mPaint.measureText(getItemText(item)));
        int width = (int) (textWidth + 2 * mTextBoundaryMargin) + getPaddingLeft() + getPaddingRight();
        int height = itemHeight() * mVisibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = mData.size();
        if (n == 0) return;
        int itemH = itemHeight();
        float contentW = getWidth() - getPaddingLeft() - getPaddingRight();
        float contentH = getHeight() - getPaddingTop() - getPaddingBottom();
        float centerX = getPaddingLeft() + contentW / 2;
        float centerY = getPaddingTop() + contentH / 2;
        // Only this optional filled rectangle marks the selected item in this stub. The library's
        // WheelView can also draw divider lines above and below the selected item, which this stub
        // never draws.
        if (mDrawSelectedRect) {
            mPaint.setColor(mSelectedRectColor);
            canvas.drawRect(getPaddingLeft() + mTextBoundaryMargin - mDividerPadding, centerY - itemH / 2f,
                    getWidth() - getPaddingRight() - mTextBoundaryMargin + mDividerPadding, centerY + itemH / 2f, mPaint);
        }
        float radius = contentH / 2;
        int first = (int) Math.floor((float) mOffset / itemH) - mVisibleItems / 2 - 1;
        int last = (int) Math.ceil((float) mOffset / itemH) + mVisibleItems / 2 + 1;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = first; i <= last; i++) {
            if (!mCyclic && (i < 0 || i >= n)) continue;
            int position = ((i % n) + n) % n;
            float distance = i * itemH - mOffset;
            float y = centerY + distance;
            float x = centerX;
            float scale = 1f;
            // This stub imitates the drum by squeezing each item vertically by cos(angle) and
            // moving it along a sine, unlike the library, which rotates each item in 3D with a
            // Camera and Matrix.
            if (mCurved) {
                double angle = distance / radius;
                if (Math.abs(angle) >= Math.PI / 2) continue;
                y = centerY + (float) (Math.sin(angle) * radius);
                scale = (float) Math.cos(angle);
                float lean = (1 - scale) * mCurvedArcDirectionFactor * contentW / 2;
                if (mCurvedArcDirection == CURVED_ARC_DIRECTION_LEFT) x -= lean;
                else if (mCurvedArcDirection == CURVED_ARC_DIRECTION_RIGHT) x += lean;
            } else if (Math.abs(distance) > contentH / 2 + itemH) {
                continue;
            }
            String text = getItemText(mData.get(position));
            float size = mTextSize;
            mPaint.setTextSize(size);
            float available = contentW - 2 * mTextBoundaryMargin;
            if (mAutoFit && available > 0 && mPaint.measureText(text) > available) {
                size = size * available / mPaint.measureText(text);
            }
            mPaint.setTextSize(size);
            mPaint.setColor(Math.abs(distance) < itemH / 2f ? mSelectedColor : mNormalColor);
            canvas.save();
            canvas.scale(1f, scale, x, y);
            canvas.drawText(text, x, y - (fm.ascent + fm.descent) / 2 * size / mTextSize, mPaint);
            canvas.restore();
        }
        mPaint.setTextSize(mTextSize);
    }

    // ---- scrolling ----

    private int minOffset() {
        return mCyclic ? Integer.MIN_VALUE / 2 : 0;
    }

    private int maxOffset() {
        return mCyclic ? Integer.MAX_VALUE / 2 : Math.max(0, (mData.size() - 1) * itemHeight());
    }

    private void setState(int state) {
        if (mState == state) return;
        mState = state;
        if (mWheelListener != null) mWheelListener.onWheelScrollStateChanged(state);
    }

    /** Applies a new scroll position and reports a change of the centre item. */
    private void scrollTo(int offset) {
        mOffset = Math.max(minOffset(), Math.min(maxOffset(), offset));
        int n = mData.size();
        if (n > 0) {
            int index = Math.round((float) mOffset / itemHeight());
            int position = mCyclic ? ((index % n) + n) % n : Math.max(0, Math.min(index, n - 1));
            if (position != mSelectedPosition) {
                int old = mSelectedPosition;
                mSelectedPosition = position;
                if (mWheelListener != null) mWheelListener.onWheelItemChanged(old, position);
                if (mSoundEnabled && mSoundPool != null && mSoundId != 0) mSoundPool.play(mSoundId, 1f, 1f, 1, 0, 1f);
            }
        }
        if (mWheelListener != null) mWheelListener.onWheelScroll(mOffset);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mData.isEmpty()) return super.onTouchEvent(event);
        if (mVelocityTracker == null) mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mDownY = mLastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mState != SCROLL_STATE_DRAGGING && Math.abs(event.getY() - mDownY) < mTouchSlop) break;
                setState(SCROLL_STATE_DRAGGING);
                scrollTo(mOffset + (int) (mLastY - event.getY()));
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFling);
                int velocity = (int) mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                int itemH = itemHeight();
                if (Math.abs(velocity) > mMinFling) {
                    mScroller.fling(0, mOffset, 0, -velocity, 0, 0, minOffset(), maxOffset());
                    mScroller.setFinalY(Math.round((float) mScroller.getFinalY() / itemH) * itemH);
                } else {
                    int target = Math.round((float) mOffset / itemH) * itemH;
                    mScroller.startScroll(0, mOffset, 0, target - mOffset, 200);
                }
                setState(SCROLL_STATE_SCROLLING);
                postInvalidateOnAnimation();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (mState != SCROLL_STATE_SCROLLING) return;
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrY());
            postInvalidateOnAnimation();
            return;
        }
        int itemH = itemHeight();
        int target = Math.round((float) mOffset / itemH) * itemH;
        if (target != mOffset) {
            mScroller.startScroll(0, mOffset, 0, target - mOffset, 100);
            postInvalidateOnAnimation();
            return;
        }
        mOffset = mSelectedPosition * itemH;
        setState(SCROLL_STATE_IDLE);
        if (mWheelListener != null) mWheelListener.onWheelSelected(mSelectedPosition);
        if (mItemListener != null) mItemListener.onItemSelected(this, getSelectedItemData(), mSelectedPosition);
    }
}
