/*
 * Builds the bar in code without padding. bgView spans the status bar plus 44dp, and every other
 * child is pushed below the status bar by a top margin from bar(). A colour set on bgView
 * therefore fills behind the status bar too. The right group lines up tvRight2, fLTvRight with a
 * 60x24dp RightText, and ivRight, whose icon follows its selected state. No click behaviour is set
 * here; screens attach it through the public fields or getters.
 */
package com.lantenex.software.app.ui.widget;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.lantenex.software.app.R;

/**
 * Title bar with its parts open to the screens: a background, a back button (fLBack holding
 * ivBack), a text or image title, and on the right a second text button (tvRight2), a text button
 * (fLTvRight holding tvRight) and a selectable icon (ivRight). Java, so that callers may use both
 * the fields and their getters; getFLTvRight() also reads as {@code flTvRight} in Kotlin.
 */
public class TitleBar2 extends FrameLayout {

    public final View bgView;
    public final FrameLayout fLBack;
    public final ImageView ivBack;
    public final TextView title;
    public final ImageView ivTitle;
    public final TextView tvRight2;
    public final FrameLayout fLTvRight;
    public final RightText tvRight;
    public final ImageView ivRight;

    public TitleBar2(Context context) {
        this(context, null);
    }

    public TitleBar2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int statusId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The status bar height in px, or 0 when the platform dimen is not found.
        int top = statusId > 0 ? getResources().getDimensionPixelSize(statusId) : 0;
        int height = dp(44);

        bgView = new View(context);
        // bgView is the only child without the top margin, so it reaches up behind the status bar.
        addView(bgView, new LayoutParams(LayoutParams.MATCH_PARENT, height + top));

        fLBack = new FrameLayout(context);
        ivBack = new ImageView(context);
        ivBack.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ivBack.setImageResource(R.mipmap.arrow_left_black);
        fLBack.addView(ivBack, new LayoutParams(dp(24), dp(24), Gravity.CENTER));
        // No listener is set on fLBack, so any back behaviour is left to the screen.
        addView(fLBack, bar(dp(48), height, top, Gravity.START));

        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(getResources().getColor(R.color.black));
        title.setSingleLine(true);
        title.setGravity(Gravity.CENTER);
        // title and ivTitle share the same slot. ivTitle starts GONE, so a screen that shows the
        // image title must switch the visibility of both.
        addView(title, bar(LayoutParams.WRAP_CONTENT, height, top, Gravity.CENTER_HORIZONTAL));

        ivTitle = new ImageView(context);
        ivTitle.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ivTitle.setVisibility(GONE);
        addView(ivTitle, bar(LayoutParams.WRAP_CONTENT, height, top, Gravity.CENTER_HORIZONTAL));

        LinearLayout right = new LinearLayout(context);
        right.setGravity(Gravity.CENTER_VERTICAL);
        // The 12dp end padding keeps the right group off the edge of the screen.
        right.setPadding(0, 0, dp(12), 0);

        tvRight2 = new TextView(context);
        tvRight2.setGravity(Gravity.CENTER);
        tvRight2.setPadding(dp(8), 0, dp(8), 0);
        right.addView(tvRight2, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height));

        fLTvRight = new FrameLayout(context);
        tvRight = new RightText(context);
        tvRight.setGravity(Gravity.CENTER);
        tvRight.setTextColor(getResources().getColor(R.color.c_fa54));
        // tvRight is fixed at 60x24dp. RightText.setTextWidth changes only the width of these
        // params.
        fLTvRight.addView(tvRight, new LayoutParams(dp(60), dp(24), Gravity.CENTER));
        fLTvRight.setPadding(dp(8), 0, dp(8), 0);
        right.addView(fLTvRight, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height));

        ivRight = new ImageView(context);
        ivRight.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // StateListDrawable uses the first entry that matches, and the empty state set matches
        // every state. The selected entry must come first for ivRight.setSelected(true) to show
        // icon_select.
        StateListDrawable check = new StateListDrawable();
        check.addState(new int[]{android.R.attr.state_selected}, getResources().getDrawable(R.drawable.icon_select));
        check.addState(new int[]{}, getResources().getDrawable(R.drawable.icon_unselect));
        ivRight.setImageDrawable(check);
        right.addView(ivRight, new LinearLayout.LayoutParams(dp(24), dp(24)));

        // End-aligned and pushed under the status bar, like the other bar children.
        addView(right, bar(LayoutParams.WRAP_CONTENT, height, top, Gravity.END));
        // For example, 88px plus a 48px status bar gives a minimum of 136px.
        setMinimumHeight(height + top);
    }

    private LayoutParams bar(int width, int height, int top, int gravity) {
        // The vertical gravity is always TOP, and topMargin moves the child below the status bar.
        // For example, Gravity.START becomes START|TOP with the margin equal to the status bar
        // height.
        LayoutParams params = new LayoutParams(width, height, gravity | Gravity.TOP);
        params.topMargin = top;
        return params;
    }

    private int dp(float dp) {
        // Rounds to the nearest pixel, as TitleBar.dp does: 24dp at density 1.5 gives 36.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public TextView getTitle() {
        return title;
    }

    public ImageView getIvTitle() {
        return ivTitle;
    }

    public View getBgView() {
        return bgView;
    }

    public ImageView getIvBack() {
        return ivBack;
    }

    public ImageView getIvRight() {
        return ivRight;
    }

    public RightText getTvRight() {
        return tvRight;
    }

    public TextView getTvRight2() {
        return tvRight2;
    }

    public FrameLayout getFLTvRight() {
        return fLTvRight;
    }

    public FrameLayout getFLBack() {
        return fLBack;
    }

    /** The right text button, whose width the screens set in pixels. */
    public static class RightText extends AppCompatTextView {

        public RightText(Context context) {
            super(context);
        }

        public void setTextWidth(int width) {
            // For the tvRight built by TitleBar2, these are the FrameLayout params set when it was
            // added to fLTvRight. The width is in pixels, and the 24dp height is kept.
            ViewGroup.LayoutParams params = getLayoutParams();
            params.width = width;
            setLayoutParams(params);
        }
    }
}
