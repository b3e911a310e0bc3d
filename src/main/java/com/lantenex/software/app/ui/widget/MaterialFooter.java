/*
 * Shows a loading footer for SmoothRefreshLayout, built from the inflated layout_loading view
 * whose two icons slide past each other in an endless loop. The constructor inflates the layout,
 * builds and starts one shared AnimatorSet, then adds the view. Attach and detach resume and pause
 * that same set. onMeasure fixes the width at 70dp once the parent is a SmoothRefreshLayout. The
 * IRefreshView callbacks do nothing, so the loop runs whatever the refresh state.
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

public class MaterialFooter<T extends IIndicator> extends FrameLayout implements IRefreshView<T> {

    /**
     * Parent refresh layout, looked up lazily in onMeasure; it stays null until this view is
     * measured inside a SmoothRefreshLayout.
     */
    private SmoothRefreshLayout mRefreshLayout;
    /**
     * Created by animateIcons during construction, so the attach and detach hooks can use it
     * without a null check.
     */
    private AnimatorSet mAnimatorSet;

    public MaterialFooter(Context context) {
        this(context, null);
    }

    public MaterialFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with a null root and added to this frame only after its icons have been given
        // their animators.
        View view = View.inflate(context, R.layout.layout_loading, null);
        animateIcons(view.findViewById(R.id.iv1), view.findViewById(R.id.iv2));
        addView(view);
    }

    /**
     * 设置动画
     */
    private void animateIcons(final View leftIcon, final View rightIcon) {
        // Keyframes 0, +20dp, 0: with the linear interpolator over 1200ms, the left icon reaches
        // 20dp at 600ms and is back at 0 at 1200ms.
        PropertyValuesHolder leftLeft = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0, CommonHelpKt.dip2px(20), 0);
        // Mirror of the left path, so the two icons move toward each other, cross, and return.
        PropertyValuesHolder rightRight = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0, -CommonHelpKt.dip2px(20), 0);
        final AnimatorSet animatorSet = mAnimatorSet = new AnimatorSet();

        ObjectAnimator leftAnimator = ObjectAnimator.ofPropertyValuesHolder(leftIcon, leftLeft);
        ObjectAnimator rightAnimator = ObjectAnimator.ofPropertyValuesHolder(rightIcon, rightRight);

        // Repeats forever. The animation starts at construction; a detach pauses it.
        leftAnimator.setRepeatCount(ValueAnimator.INFINITE);
        leftAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is the left icon's current translationX in pixels.
                float transiton = Float.parseFloat(animation.getAnimatedValue().toString());
                // Near the left icon's peak, within 2dp of 20dp, it is drawn above its sibling;
                // with linear motion that is roughly fractions 0.45 to 0.55 of each cycle.
                if (transiton >= CommonHelpKt.dip2px(18)) {
                    leftIcon.bringToFront();
                }
                // Near the start and end of each cycle the right icon is raised instead, so each
                // icon is on top for part of the loop.
                if (transiton <= CommonHelpKt.dip2px(2)) {
                    rightIcon.bringToFront();
                }
            }
        });
        rightAnimator.setRepeatCount(ValueAnimator.INFINITE);

        // Both animators are played together on one clock, so they stay mirrored; the set's 1200ms
        // duration applies to each child.
        animatorSet.play(leftAnimator).with(rightAnimator);
        animatorSet.setDuration(1200);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the loop that was paused on detach; resume only acts on a paused set, so on the
        // first attach it leaves the running animation alone.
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
        // The parent lookup runs only until a SmoothRefreshLayout is found; after that the cached
        // reference is reused.
        if (mRefreshLayout == null) {
            if (getParent() instanceof SmoothRefreshLayout) {
                mRefreshLayout = (SmoothRefreshLayout) getParent();
            }
            if (mRefreshLayout == null) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
        }
        // The width is forced to exactly 70dp, and the height spec from the parent passes through
        // unchanged.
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
        // Registers this view as a footer rather than a header.
        return TYPE_FOOTER;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * The refresh callbacks are left empty; the loop does not follow pull distance or refresh
     * state.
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
