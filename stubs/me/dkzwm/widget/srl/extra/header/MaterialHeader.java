// Stands in for SmoothRefreshLayout's me.dkzwm.widget.srl.extra.header.MaterialHeader (ext-material,
// not served): a circular progress arc that grows while pulled and spins, cycling its colours, while
// refreshing. Drawn in code.
package me.dkzwm.widget.srl.extra.header;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.LinearInterpolator;

import me.dkzwm.widget.srl.SmoothRefreshLayout;
import me.dkzwm.widget.srl.extra.IRefreshView;
import me.dkzwm.widget.srl.indicator.IIndicator;

public class MaterialHeader<T extends IIndicator> extends View implements IRefreshView<T> {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final ValueAnimator mSpin = ValueAnimator.ofFloat(0f, 360f);
    private int[] mColors = {Color.BLACK};
    private int mColorIndex;
    private float mProgress;
    private float mStartAngle;
    private boolean mSpinning;

    public MaterialHeader(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(3 * density);
        mSpin.setDuration(1000);
        mSpin.setRepeatCount(ValueAnimator.INFINITE);
        mSpin.setInterpolator(new LinearInterpolator());
        mSpin.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mStartAngle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mSpin.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                mColorIndex++;
            }
        });
    }

    /** The arc's colours; it moves to the next one on each turn while refreshing. */
    public void setColorSchemeColors(int[] colors) {
        mColors = colors;
        mColorIndex = 0;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    /**
     * The arc is drawn straight onto the canvas here, while the library's MaterialHeader draws a
     * material progress drawable.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (mProgress <= 0 && !mSpinning) return;
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(w, h) / 2 - mPaint.getStrokeWidth();
        float cx = getPaddingLeft() + w / 2, cy = getPaddingTop() + h / 2;
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mPaint.setColor(mColors[mColorIndex % mColors.length]);
        canvas.drawArc(mOval, mStartAngle - 90, mSpinning ? 270 : 270 * mProgress, false, mPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        mSpin.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    public int getType() {
        return TYPE_HEADER;
    }

    @Override
    public int getStyle() {
        return STYLE_DEFAULT;
    }

    @Override
    public int getCustomHeight() {
        return 0;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onFingerUp(SmoothRefreshLayout layout, T indicator) {
    }

    @Override
    public void onReset(SmoothRefreshLayout layout) {
        mSpin.cancel();
        mSpinning = false;
        mProgress = 0;
        mStartAngle = 0;
        mColorIndex = 0;
        invalidate();
    }

    @Override
    public void onRefreshPrepare(SmoothRefreshLayout layout) {
    }

    @Override
    public void onRefreshBegin(SmoothRefreshLayout layout, T indicator) {
        mSpinning = true;
        mSpin.start();
    }

    @Override
    public void onRefreshComplete(SmoothRefreshLayout layout, boolean isSuccessful) {
        mSpin.cancel();
        mSpinning = false;
        mProgress = 1;
        invalidate();
    }

    @Override
    public void onRefreshPositionChanged(SmoothRefreshLayout layout, byte status, T indicator) {
        mProgress = Math.min(1f, indicator.getCurrentPercentOfRefreshOffset());
        invalidate();
    }

    @Override
    public void onPureScrollPositionChanged(SmoothRefreshLayout layout, byte status, T indicator) {
    }
}
