/*
 * Marks one range of a string as a colored, clickable link that calls back a listener.
 */
package com.tools.audioeditor.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

public class SpannableUtils {

    /**
     * Called when the span is tapped, with the view that shows the text.
     */
    public interface OnSpanClickListener {
        void onClick(View widget);
    }

    /**
     * text 中 [start, end) 这段文字换成 color 颜色（underline 决定是否加下划线），点击时回调 listener。
     */
    public static CharSequence toClickSpan(String text, int start, int end, int color, boolean underline, OnSpanClickListener listener) {
        SpannableString spannable = new SpannableString(text);
        // setSpan throws IndexOutOfBoundsException unless 0 ≤ start ≤ end ≤ text.length().
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // With a null listener, the span still looks like a link but a tap does nothing.
                if (listener != null) {
                    listener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(underline);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The TextView showing this text needs a movement method such as LinkMovementMethod, or
        // onClick never fires.
        return spannable;
    }
}
