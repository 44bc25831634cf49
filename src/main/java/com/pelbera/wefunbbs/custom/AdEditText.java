/*
 * Tracks @ mentions in editable text. The watcher records where a lone '@' was typed in atIndex
 * and calls the OnJumpListener set by setOnJumpListener; the host later passes the picker's result
 * Intent to handleResult, which consumes atIndex and ties the id to the inserted name with a
 * MentionSpan. getServiceId reads those spans back, so the ids move and vanish with the text
 * itself.
 */
package com.pelbera.wefunbbs.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Text box with @ mentions. Typing "@" asks the OnJumpListener to pick a user; handleResult turns
 * that "@" into "@name " marked with the user's id (the key_id and key_name extras of the pick).
 */
public class AdEditText extends AppCompatEditText {

    public static final int REQUEST_CODE_PERSON = 5;

    private OnJumpListener onJumpListener;
    /** Where the "@" that opened the picker was typed, or -1. */
    private int atIndex = -1;

    public AdEditText(Context context) {
        super(context);
        init();
    }

    public AdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a single typed "@" opens the picker, not text pasted or set in one piece.
                if (count == 1 && s.charAt(start) == '@' && onJumpListener != null) {
                    atIndex = start;
                    // The mention inserted later by handleResult is several characters long, so it
                    // never trips this check and reopens the picker.
                    onJumpListener.goToChooseContact(REQUEST_CODE_PERSON);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setOnJumpListener(OnJumpListener onJumpListener) {
        this.onJumpListener = onJumpListener;
    }

    public void handleResult(int requestCode, int resultCode, Intent data) {
        // Acts on any result whose extras hold key_id; requestCode and resultCode are not checked.
        if (data == null || data.getExtras() == null || data.getExtras().get("key_id") == null) {
            return;
        }
        String id = String.valueOf(data.getExtras().get("key_id"));
        String mention = "@" + data.getStringExtra("key_name") + " ";
        Editable text = getText();
        // The '@' may have been moved or deleted while the picker was open; if atIndex no longer
        // points at one, the mention replaces the selection or goes in at the cursor.
        boolean typedAt = atIndex >= 0 && atIndex < text.length() && text.charAt(atIndex) == '@';
        int start = typedAt ? atIndex : getSelectionStart();
        int end = typedAt ? atIndex + 1 : getSelectionEnd();
        // Reset first, so a later result with no new '@' lands at the cursor.
        atIndex = -1;
        text.replace(start, end, mention);
        // Example: "hi @" with atIndex 3 and name Ann gives mention "@Ann " of length 5, text "hi
        // @Ann ", a span over 3..7 that leaves out the space, and the cursor at 8.
        text.setSpan(new MentionSpan(id), start, start + mention.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setSelection(start + mention.length());
    }

    /**
     * The ids of the users mentioned in the text, in text order.
     */
    public List<String> getServiceId() {
        Editable text = getText();
        List<String> ids = new ArrayList<>();
        if (text == null) {
            return ids;
        }
        MentionSpan[] spans = text.getSpans(0, text.length(), MentionSpan.class);
        // getSpans does not promise text order, so spans are sorted by start offset.
        Arrays.sort(spans, new Comparator<MentionSpan>() {
            @Override
            public int compare(MentionSpan a, MentionSpan b) {
                return text.getSpanStart(a) - text.getSpanStart(b);
            }
        });
        for (MentionSpan span : spans) {
            // Drops spans left covering no text; a user mentioned twice gives the id twice.
            if (text.getSpanEnd(span) > text.getSpanStart(span)) {
                ids.add(span.id);
            }
        }
        return ids;
    }

    public interface OnJumpListener {
        void goToChooseContact(int requestCode);
    }

    private static class MentionSpan extends ForegroundColorSpan {
        final String id;

        MentionSpan(String id) {
            super(Color.parseColor("#40AEF8"));
            this.id = id;
        }
    }
}
