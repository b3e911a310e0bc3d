/*
 * Shows a loading header for SmoothRefreshLayout, built from the inflated layout_loading view
 * whose two icons slide past each other in an endless loop. The constructor inflates the layout,
 * builds and starts one shared AnimatorSet, then adds the view. Attach and detach resume and pause
 * that same set. onMeasure fixes the width at 70dp once the parent is a SmoothRefreshLayout. The
 * IRefreshView callbacks are empty, so refresh progress never drives the animation.
 */
package com.lantenex.software.app.ui.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.lantenex.software.app.R;
import com.lantenex.software.app.common.utils.CommonHelpKt;

import me.dkzwm.widget.srl.SmoothRefreshLayout;
import me.dkzwm.widget.srl.extra.IRefreshView;
import me.dkzwm.widget.srl.indicator.IIndicator;

public class MaterialHeader<T extends IIndicator> extends FrameLayout implements IRefreshView<T> {

    /**
     * Parent refresh layout, found lazily in onMeasure and null until this view is measured inside
     * a SmoothRefreshLayout.
     */
    private SmoothRefreshLayout mRefreshLayout;
    /**
     * Built by animateIcons in the constructor and then paused and resumed by the window attach
     * hooks.
     */
    private AnimatorSet mAnimatorSet;

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated without a root and added to this frame once its icons have their animators.
        View view = View.inflate(context, R.layout.layout_loading, null);
        animateIcons(view.findViewById(R.id.iv1), view.findViewById(R.id.iv2));
        addView(view);
    }

    private void animateIcons(final View leftIcon, final View rightIcon) {
        // Keyframes 0, +20dp, 0: over a linear 1200ms cycle the left icon peaks at 20dp at 600ms
        // and returns to 0 at 1200ms.
        PropertyValuesHolder leftLeft = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0, CommonHelpKt.dip2px(20), 0);
        // Mirror image of the left path, so the icons pass each other in the middle of the cycle.
        PropertyValuesHolder rightRight = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0, -CommonHelpKt.dip2px(20), 0);
        final AnimatorSet animatorSet = mAnimatorSet = new AnimatorSet();

        ObjectAnimator leftAnimator = ObjectAnimator.ofPropertyValuesHolder(leftIcon, leftLeft);
        ObjectAnimator rightAnimator = ObjectAnimator.ofPropertyValuesHolder(rightIcon, rightRight);

        // Repeats forever. The loop starts in the constructor; a detach pauses it.
        leftAnimator.setRepeatCount(ValueAnimator.INFINITE);
        leftAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is the left icon's translationX in pixels.
                float transiton = Float.parseFloat(animation.getAnimatedValue().toString());
                // The left icon is raised only within 1dp of its 20dp peak, roughly fractions
                // 0.475 to 0.525 of a linear cycle, which is narrower than the footer's 2dp band.
                if (transiton >= CommonHelpKt.dip2px(19)) {
                    leftIcon.bringToFront();
                }
                // Within 1dp of the rest position, at the ends of each cycle, the right icon goes
                // on top instead.
                if (transiton <= CommonHelpKt.dip2px(1)) {
                    rightIcon.bringToFront();
                }
            }
        });
        rightAnimator.setRepeatCount(ValueAnimator.INFINITE);

        // Both animators run together, sharing the set's 1200ms duration and linear interpolator,
        // so they stay symmetric.
        animatorSet.play(leftAnimator).with(rightAnimator);
        animatorSet.setDuration(1200);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the set paused on detach; resume only acts on a paused set, so the first attach
        // leaves the running loop alone.
        mAnimatorSet.resume();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Paused while detached, so the endless loop neither runs nor holds this view.
        mAnimatorSet.pause();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent search stops once a SmoothRefreshLayout has been cached.
        if (mRefreshLayout == null) {
            if (getParent() instanceof SmoothRefreshLayout) {
                mRefreshLayout = (SmoothRefreshLayout) getParent();
            }
            if (mRefreshLayout == null) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
        }
        // The width is forced to exactly 70dp, and the height spec passes through as given.
        int measureSpec = MeasureSpec.makeMeasureSpec(CommonHelpKt.dip2px(70), MeasureSpec.EXACTLY);
        super.onMeasure(measureSpec, heightMeasureSpec);
    }

    @Override
    public int getCustomHeight() {
        return 0;
    }

    @Override
    public int getStyle() {
        return STYLE_DEFAULT;
    }

    @Override
    public int getType() {
        // Registers this view as the header of the refresh layout.
        return TYPE_HEADER;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * The refresh callbacks are empty; the animation ignores finger, position and completion
     * events.
     */
    @Override
    public void onFingerUp(SmoothRefreshLayout frame, T indicator) {

    }

    @Override
    public void onPureScrollPositionChanged(SmoothRefreshLayout frame, byte status, T indicator) {

    }

    @Override
    public void onRefreshBegin(SmoothRefreshLayout frame, T indicator) {

    }

    @Override
    public void onRefreshComplete(SmoothRefreshLayout frame, boolean isSuccessful) {

    }

    @Override
    public void onRefreshPositionChanged(SmoothRefreshLayout frame, byte status, T indicator) {

    }

    @Override
    public void onRefreshPrepare(SmoothRefreshLayout frame) {

    }

    @Override
    public void onReset(SmoothRefreshLayout frame) {

    }
}
