package com.ralrilin.community.view.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import com.ralrilin.community.listeners.ITransferObjListener;
import com.ralrilin.core.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Post and comment input that also holds the @friends: atFriends writes "@nick " for each picked
 * friend, and a friend whose "@nick" is removed from the text is handed to the result listener.
 */
public class FeedEditText extends CommentEditText {

    /**
     * Where the next mention goes; follows the cursor.
     */
    public int mCursorIndex;

    private List<UserInfo> mFriends;
    private ITransferObjListener<UserInfo> mResultListener;
    private boolean mInserting;

    public FeedEditText(Context context) {
        super(context);
    }

    public FeedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setResultListener(ITransferObjListener<UserInfo> listener) {
        mResultListener = listener;
    }

    /**
     * Inserts "@nick " at mCursorIndex for every friend of the list not yet mentioned; the list
     * is kept to watch for removed mentions.
     */
    public void atFriends(List<UserInfo> friends) {
        mFriends = friends;
        mInserting = true;
        for (UserInfo friend : new ArrayList<>(friends)) {
            Editable text = getText();
            if (text.toString().contains("@" + friend.nick)) {
                continue;
            }
            String mention = "@" + friend.nick + " ";
            int index = mCursorIndex >= 0 && mCursorIndex <= text.length() ? mCursorIndex : text.length();
            text.insert(index, mention);
            mCursorIndex = index + mention.length();
        }
        mInserting = false;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (selStart >= 0) {
            mCursorIndex = selStart;
        }
    }

    @Override
    protected void onContentChanged(Editable s) {
        if (mInserting || mFriends == null || mResultListener == null) {
            return;
        }
        String content = s.toString();
        for (UserInfo friend : new ArrayList<>(mFriends)) {
            if (!content.contains("@" + friend.nick)) {
                mResultListener.onTransfer(friend);
            }
        }
    }
}
