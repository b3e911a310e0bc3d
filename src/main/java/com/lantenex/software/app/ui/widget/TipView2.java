/*
 * Builds a modal card entirely in code: a dimmed layer over the whole content area, and a centred
 * white card holding the question image above a row with cancel and OK. Callers show it with
 * add2Activity, set the image with setTipText, and attach their action to the OK frame from
 * getOkBtn. The card closes through removeSelf only, which cancel and the dim layer call. OK has
 * no action of its own, so the dialog stays on screen unless the caller's action removes it.
 */
package com.lantenex.software.app.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantenex.software.app.R;

/**
 * A confirmation over the screen: the question as an image, a cancel button and the OK button
 * (okBtn) whose action the screen sets. Cancel or a tap beside the card closes it. Java, so that
 * callers may use both {@code okBtn} and {@code getOkBtn()}.
 */
public class TipView2 extends FrameLayout {

    private final ImageView ivTip;
    private final FrameLayout okBtn;
    private final TextView tvOk;
    private final ImageView ivOk;

    public TipView2(Context context) {
        super(context);
        // Half-transparent black fills the whole screen behind the card. A tap on it lands on this
        // view and closes the dialog.
        setBackgroundColor(Color.parseColor("#80000000"));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeSelf();
            }
        });
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(Color.WHITE);
        // The card is clickable so that taps on it are consumed here and never reach the dim
        // layer's close listener.
        card.setClickable(true);

        ivTip = new ImageView(context);
        ivTip.setAdjustViewBounds(true);
        card.addView(ivTip, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        TextView cancel = button(context, "取消", R.color.c_39);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeSelf();
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, dp(48), 1f));
        // This is a frame rather than a TextView, so the label can be the default text or an image
        // stacked in the same spot. Callers set the OK click listener on this frame.
        okBtn = new FrameLayout(context);
        tvOk = button(context, "确定", R.color.c_fa54);
        okBtn.addView(tvOk, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ivOk = new ImageView(context);
        ivOk.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ivOk.setVisibility(GONE);
        okBtn.addView(ivOk, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        buttons.addView(okBtn, new LinearLayout.LayoutParams(0, dp(48), 1f));
        card.addView(buttons, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The card is 280dp wide and centred, and its height follows the image plus the 48dp
        // button row.
        addView(card, new LayoutParams(dp(280), LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private TextView button(Context context, String text, int colorRes) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setTextColor(getResources().getColor(colorRes));
        return view;
    }

    private int dp(float dp) {
        // Rounds dp to whole pixels. For example, at density 2.75, 48dp becomes 132 + 0.5, which
        // truncates to 132 px, and 280dp gives 770 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The question, an image. */
    public TipView2 setTipText(int res) {
        ivTip.setImageResource(res);
        return this;
    }

    /** The OK button's label, an image in place of the default text. */
    public TipView2 setOkText(int res) {
        ivOk.setImageResource(res);
        ivOk.setVisibility(VISIBLE);
        // Once an image label is set, the text label stays hidden; nothing in this class shows it
        // again.
        tvOk.setVisibility(GONE);
        return this;
    }

    public TipView2 add2Activity() {
        Context context = getContext();
        // The view may have been built with a wrapping context. Unwrapping base contexts until an
        // Activity appears finds the window's content frame. If the chain never reaches an
        // Activity, the cast below throws ClassCastException.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        // Added last and at full size, the dialog covers everything already in the content frame.
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return this;
    }

    public View getOkBtn() {
        return okBtn;
    }

    public void removeSelf() {
        // Does nothing when the view is already detached, so the cancel button and the dim layer
        // can both call it.
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
    }
}
