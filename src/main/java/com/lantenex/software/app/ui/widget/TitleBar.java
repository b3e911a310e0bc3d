/*
 * Builds the bar in code, padded at the top by the status bar height. It holds a 48dp back area, a
 * single-line title, a right area hidden until text or an icon is set, and a 1px line at the
 * bottom. Tapping the back area unwraps the view's context to its Activity and finishes it. The
 * setters take resource ids and resolve them through getResources(). getRightView gives screens
 * the area on which to set their click listener.
 */
package com.lantenex.software.app.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantenex.software.app.R;

/**
 * Title bar: back icon on the left (it closes the screen), a centred title, an optional right
 * text or icon and a bottom line. It reaches under the status bar, as the screens draw there.
 * Java, so that callers may use both {@code title} and {@code getTitle()}.
 */
public class TitleBar extends FrameLayout {

    private final RelativeLayout leftView;
    private final ImageView ivLeft;
    private final TextView title;
    private final FrameLayout rightView;
    private final TextView tvRight;
    private final ImageView ivRight;
    private final View line;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The platform dimen is looked up by name. When it is not found the id is 0, no top
        // padding is added, and the bar starts at the top edge.
        int statusId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        setPadding(0, statusId > 0 ? getResources().getDimensionPixelSize(statusId) : 0, 0, 0);
        setBackgroundColor(getResources().getColor(R.color.white));
        // A single 44dp height serves the back area, the title and the right area; at density 2.0
        // that is 88px.
        int height = dp(44);

        leftView = new RelativeLayout(context);
        ivLeft = new ImageView(context);
        ivLeft.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ivLeft.setImageResource(R.mipmap.arrow_left_black);
        RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(dp(24), dp(24));
        ivParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        leftView.addView(ivLeft, ivParams);
        // The listener sits on the whole 48dp leftView, not only the 24dp icon, so the whole area
        // takes the tap.
        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no Activity is found in the context chain, activity() returns null and the
                // tap does nothing.
                Activity activity = activity();
                if (activity != null) activity.finishAfterTransition();
            }
        });
        addView(leftView, new LayoutParams(dp(48), height, Gravity.START | Gravity.CENTER_VERTICAL));

        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(getResources().getColor(R.color.black));
        title.setSingleLine(true);
        title.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.CENTER);
        // Equal 56dp margins keep a long title clear of the 48dp back area while it stays centred.
        titleParams.leftMargin = dp(56);
        titleParams.rightMargin = dp(56);
        addView(title, titleParams);

        rightView = new FrameLayout(context);
        // rightView and both of its children start GONE. Each right setter shows its own child and
        // the container together.
        rightView.setVisibility(GONE);
        tvRight = new TextView(context);
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvRight.setGravity(Gravity.CENTER);
        tvRight.setVisibility(GONE);
        rightView.addView(tvRight, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.CENTER));
        ivRight = new ImageView(context);
        ivRight.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ivRight.setVisibility(GONE);
        // tvRight and ivRight share the centre of the same FrameLayout.
        rightView.addView(ivRight, new LayoutParams(dp(24), dp(24), Gravity.CENTER));
        rightView.setPadding(dp(12), 0, dp(12), 0);
        addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.END | Gravity.CENTER_VERTICAL));

        line = new View(context);
        line.setBackgroundColor(getResources().getColor(R.color.c_ec));
        // The line is 1px at any density. Only the top is padded, so Gravity.BOTTOM places it at
        // the bar's lower edge.
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
        // The minimum height is the bar height plus the padding. For example, 88px plus a 48px
        // status bar gives 136px.
        setMinimumHeight(height + getPaddingTop());
    }

    private int dp(float dp) {
        // Rounds to the nearest pixel: 44dp at density 2.625 is 115.5, plus 0.5 gives 116.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private Activity activity() {
        Context context = getContext();
        // Activity is itself a ContextWrapper, so the loop stops at the first Activity. It also
        // stops at the first context that wraps nothing further, and in that case null is
        // returned.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    public void setLeftIvRes(int res) {
        ivLeft.setImageResource(res);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setTitle(String text, int colorRes) {
        title.setText(text);
        // colorRes is a colour resource id, not a colour value. The same holds for setBgColor and
        // setRightText.
        title.setTextColor(getResources().getColor(colorRes));
    }

    /**
     * Returns the TextView itself, so callers can restyle it directly.
     */
    public TextView getTitle() {
        return title;
    }

    public void goneLine() {
        line.setVisibility(GONE);
    }

    public void setBgColor(int colorRes) {
        setBackgroundColor(getResources().getColor(colorRes));
    }

    /** Shows the right text in the given colour; rightView takes the clicks. */
    public void setRightText(String text, int colorRes) {
        tvRight.setText(text);
        tvRight.setTextColor(getResources().getColor(colorRes));
        tvRight.setVisibility(VISIBLE);
        rightView.setVisibility(VISIBLE);
    }

    public void setRightIvRes(int res) {
        ivRight.setImageResource(res);
        ivRight.setVisibility(VISIBLE);
        rightView.setVisibility(VISIBLE);
    }

    /** The right-hand area holding the right text and icon; hidden until one of them is set. */
    public View getRightView() {
        return rightView;
    }
}
