/*
 * Turns feed and comment text into a SpannableString whose user names, @mentions and #topics#
 * carry click spans, then puts the text back on the TextView with a touch listener that fires
 * those spans. renderFriendText marks relative users' names in order and then the @mentions.
 * parseTopicsAndFriends sets the feed text, marks topics and then the @mentions. Both finish
 * through markFriends and then showSpans, which attaches the one static touch listener that every
 * rendered view shares.
 */
package com.ralrilin.community.ui.feed;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ralrilin.community.listeners.FriendClickSpanListener;
import com.ralrilin.community.util.LinkedClickSpan;
import com.ralrilin.community.util.TextWrapperClickSpan;
import com.ralrilin.community.view.widget.emoji.EmojiTextView;
import com.ralrilin.core.bean.FeedInfo;
import com.ralrilin.core.bean.UserInfo;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Marks user names, @friends and #topics# in feed and comment text as clickable spans.
 */
public class FeedViewRender {

    /**
     * A # followed by one or more characters that are neither # nor whitespace, then a closing #;
     * "#music#" in "hi #music# now" matches, "# a #" does not because of the spaces.
     */
    private static final Pattern TOPIC_PATTERN = Pattern.compile("#[^#\\s]+#");

    /**
     * Works on the text already set on textView. Each relative user's name is marked once, in list
     * order from the start of the text (the "name: " or "name reply name: " prefix); every "@nick"
     * of a reply user is marked wherever it appears.
     */
    public static void renderFriendText(Context context, TextView textView, List<UserInfo> relativeUsers,
                                        List<UserInfo> replyUsers, FriendClickSpanListener listener) {
        SpannableString spannable = new SpannableString(textView.getText());
        String text = spannable.toString();
        if (relativeUsers != null) {
            // from moves past each marked name so the next user is searched after it; in "Ann
            // reply Bob: hi" with users Ann then Bob, Ann spans 0 to 3 and Bob, searched from 3,
            // spans 10 to 13.
            int from = 0;
            for (UserInfo user : relativeUsers) {
                if (user == null || TextUtils.isEmpty(user.getNick())) {
                    continue;
                }
                int start = text.indexOf(user.getNick(), from);
                // A name not found after from is skipped and from stays where it was, so later
                // users are still searched from that point.
                if (start < 0) {
                    continue;
                }
                from = start + user.getNick().length();
                spannable.setSpan(new LinkedClickSpan(context, user, listener), start, from, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        markFriends(context, spannable, replyUsers, listener);
        showSpans(textView, spannable);
    }

    /**
     * Sets the feed text on textView with its @friends (the feed's reply users) and #topics#
     * marked.
     */
    public static void parseTopicsAndFriends(EmojiTextView textView, FeedInfo feedInfo, FriendClickSpanListener listener) {
        // The spannable is built from the view's text after setting it, so span offsets index into
        // the text the view holds.
        textView.setText(feedInfo.text);
        SpannableString spannable = new SpannableString(textView.getText());
        Matcher matcher = TOPIC_PATTERN.matcher(spannable);
        while (matcher.find()) {
            spannable.setSpan(new TextWrapperClickSpan(), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        markFriends(textView.getContext(), spannable, feedInfo.replyUsers, listener);
        showSpans(textView, spannable);
    }

    private static void markFriends(Context context, SpannableString spannable, List<UserInfo> users,
                                    FriendClickSpanListener listener) {
        if (users == null) {
            return;
        }
        // Offsets come from a plain copy of the text; adding spans changes no characters, so the
        // copy stays in step.
        String text = spannable.toString();
        for (UserInfo user : users) {
            if (user == null || TextUtils.isEmpty(user.getNick())) {
                continue;
            }
            String at = "@" + user.getNick();
            // Every occurrence is marked: the search resumes just past each match, so "@Bob hi
            // @Bob" gets two spans.
            int start = text.indexOf(at);
            while (start >= 0) {
                spannable.setSpan(new LinkedClickSpan(context, user, listener), start, start + at.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = text.indexOf(at, start + at.length());
            }
        }
    }

    private static void showSpans(TextView textView, SpannableString spannable) {
        textView.setText(spannable);
        // This replaces any touch listener set on the view before, including on a reused list row.
        textView.setOnTouchListener(SPAN_TOUCH_LISTENER);
    }

    /**
     * Clicks the span under the finger. Touches elsewhere are left to the view and its list row,
     * which LinkMovementMethod would swallow.
     */
    private static final View.OnTouchListener SPAN_TOUCH_LISTENER = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            // Only down and up are examined; moves and cancels return false and go on to the
            // view's normal handling.
            if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP) {
                return false;
            }
            TextView textView = (TextView) v;
            Layout layout = textView.getLayout();
            if (layout == null || !(textView.getText() instanceof Spanned)) {
                return false;
            }
            // Touch coordinates become layout coordinates by taking off padding and adding scroll,
            // then map to a line and a character offset; a tap at x=50 with 20 px left padding and
            // no scroll checks x=30.
            int x = (int) event.getX() - textView.getTotalPaddingLeft() + textView.getScrollX();
            int y = (int) event.getY() - textView.getTotalPaddingTop() + textView.getScrollY();
            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] spans = ((Spanned) textView.getText()).getSpans(offset, offset, ClickableSpan.class);
            if (spans.length == 0) {
                return false;
            }
            // A down on a span returns true so the view goes on to receive the matching up, and
            // only that up clicks the first span found at the offset.
            if (action == MotionEvent.ACTION_UP) {
                spans[0].onClick(textView);
            }
            return true;
        }
    };
}
