package com.bradera.util;

import android.graphics.Rect;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.MotionEvent;
import android.widget.TextView;

import com.bradera.span.ActionImageSpan;
import com.bradera.span.LinkImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns web addresses, e-mail addresses, phone numbers and map addresses in a TextView's text into
 * links (mask: the Linkify flags). The named masks add nothing to the flags they are combined with.
 * Web links (http, https) and links in the app's own scheme, which Linkify leaves alone, get a
 * LinkImageSpan; a tap on an ActionImageSpan goes to its onSpanClick.
 */
public final class TextViewUtils {

    /**
     * All six are zero, so OR-ing any of them into a mask leaves the Linkify flags as they were.
     */
    public static final int LINK_MASK = 0;
    public static final int LINK_FLAGS = 0;
    public static final int DEFAULT_MASK = 0;
    public static final int EXTRA_LINKS = 0;
    public static final int alignFlags = 0;
    public static final int textFlags = 0;

    private static final Pattern APP_LINK = Pattern.compile("bradera://\\S+");

    /**
     * Taps on an ActionImageSpan are taken here, before LinkMovementMethod sees them. Every other
     * touch, including taps on URLSpans, falls through to the normal link handling.
     */
    private static final LinkMovementMethod SPAN_CLICKS = new LinkMovementMethod() {
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            Layout layout = widget.getLayout();
            // Layout is null until the view has been laid out, so no tap can be mapped to text
            // before then.
            if (event.getAction() == MotionEvent.ACTION_UP && layout != null) {
                // Converts view coordinates into layout coordinates: take off the padding, add the
                // scroll. With y = 50, top padding 10 and scrollY 0, the layout y is 40.
                int line = layout.getLineForVertical((int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY());
                int off = layout.getOffsetForHorizontal(line, event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX());
                ActionImageSpan[] spans = buffer.getSpans(off, off, ActionImageSpan.class);
                if (spans.length > 0) {
                    Rect bounds = new Rect();
                    layout.getLineBounds(line, bounds);
                    // Only the first span at the offset gets the click. It is handed the bounds of
                    // the tapped line, not the span's own bounds.
                    spans[0].onSpanClick(widget, bounds);
                    return true;
                }
            }
            return super.onTouchEvent(widget, buffer, event);
        }
    };

    private TextViewUtils() {
    }

    /**
     * Returns true if Linkify found something or any LinkImageSpan was added. The text view is
     * changed only in the second case.
     */
    public static boolean addLinks(TextView textView, int mask) {
        boolean linked = Linkify.addLinks(textView, mask);
        SpannableString text = SpannableString.valueOf(textView.getText());
        boolean wrapped = false;
        for (URLSpan link : text.getSpans(0, text.length(), URLSpan.class)) {
            // Covers both http and https, since both start with "http". Other Linkify links (mail,
            // phone, map) keep only their URLSpan.
            if (link.getURL().startsWith("http")) {
                // The LinkImageSpan covers the same range as the URLSpan, which stays in place.
                text.setSpan(new LinkImageSpan(textView.getContext(), link.getURL()), text.getSpanStart(link), text.getSpanEnd(link), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                wrapped = true;
            }
        }
        // App links are searched separately because Linkify does not turn this scheme into links.
        // A match runs up to the next whitespace.
        Matcher m = APP_LINK.matcher(text);
        while (m.find()) {
            text.setSpan(new LinkImageSpan(textView.getContext(), m.group()), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            wrapped = true;
        }
        // Nothing was wrapped, so the text view is left just as Linkify set it up.
        if (!wrapped) {
            return linked;
        }
        // The text goes back into the view before the movement method is set, so taps act on the
        // text that carries the new spans.
        textView.setText(text);
        textView.setMovementMethod(SPAN_CLICKS);
        return true;
    }
}
