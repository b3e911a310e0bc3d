package com.lantenex.software.app.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.lantenex.software.app.R;

/**
 * Text field for posts and comments with @mentions. A typed "@" asks the ATListener to pick
 * friends; addAtSpan puts "@nickname " in at the cursor as one coloured unit that remembers the
 * user id. Deleting into a mention removes all of it and tells the listener the id. The screens
 * turn each "@nickname " into CommonCode's [at_user=id]nickname[/at_user] markup when they send.
 * Java, so that ATListener.delAt may be overridden with String or String? parameters.
 */
public class MsgEditText extends AppCompatEditText {

    private ATListener mListener;
    private boolean mEditing;

    public MsgEditText(Context context) {
        this(context, null);
    }

    public MsgEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public MsgEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(new TextWatcher() {
            private AtSpan[] removed;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                removed = null;
                // A deletion that reaches into mentions takes them whole.
                if (mEditing || count == 0 || after != 0 || !(s instanceof Spanned)) return;
                removed = ((Spanned) s).getSpans(start, start + count, AtSpan.class);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mEditing || mListener == null || count != 1) return;
                String typed = s.subSequence(start, start + 1).toString();
                if ("@".equals(typed) || "＠".equals(typed)) mListener.at();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (removed == null) return;
                AtSpan[] spans = removed;
                removed = null;
                for (AtSpan span : spans) {
                    int spanStart = s.getSpanStart(span);
                    int spanEnd = s.getSpanEnd(span);
                    s.removeSpan(span);
                    if (spanStart >= 0 && spanEnd > spanStart) {
                        mEditing = true;
                        s.delete(spanStart, spanEnd);
                        mEditing = false;
                    }
                    if (mListener != null) mListener.delAt(span.userId);
                }
            }
        });
    }

    public void setAtListener(ATListener l) {
        mListener = l;
    }

    /**
     * Puts prefix + nickname + " " in at the cursor as one mention of userId. With an empty
     * prefix the "@" the user typed just before the cursor becomes part of the mention.
     */
    public void addAtSpan(String prefix, String nickname, String userId) {
        Editable text = getText();
        if (text == null) return;
        int start = Math.max(getSelectionStart(), 0);
        String mention = prefix + nickname + " ";
        mEditing = true;
        text.insert(start, mention);
        mEditing = false;
        int spanStart = start;
        if (prefix.isEmpty() && start > 0
                && (text.charAt(start - 1) == '@' || text.charAt(start - 1) == '＠')) {
            spanStart = start - 1;
        }
        text.setSpan(new AtSpan(getResources().getColor(R.color.c_3b52), userId),
                spanStart, start + mention.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setSelection(start + mention.length());
    }

    public interface ATListener {
        /** The user typed "@": pick whom to mention. */
        void at();

        /** The mention of userId was deleted. */
        void delAt(String userId);
    }

    /** Colours a mention and keeps whose it is. */
    private static class AtSpan extends ForegroundColorSpan {
        final String userId;

        AtSpan(int color, String userId) {
            super(color);
            this.userId = userId;
        }
    }
}
