/*
 * Keeps a follow button in step with the server. initData binds a user and a relation. A tap
 * passes through the login-checking click listener into toggleFollow, which disables the view and
 * calls addFriend or cancelFollow on a new UserEventPresenter. The result callback re-enables the
 * view and then either shows the new relation or shows a toast.
 */
package com.ralrilin.community.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.android.network.UIDataListener;
import com.ralrilin.community.listeners.ITransferObjListener;
import com.ralrilin.community.listeners.Listeners;
import com.ralrilin.community.ui.user.UserEventPresenter;
import com.ralrilin.community.util.ToastMsg;
import com.ralrilin.core.MLContext;
import com.ralrilin.core.bean.FriendModel;

/**
 * Follow button for one user. Relation 0 means not followed ("关注"), any other value followed
 * ("已关注", shown selected). A tap, after login, follows or unfollows through the user API; on
 * success the new relation (1 or 0) is shown and handed to the listener. Hidden for the user
 * themself.
 */
public class FollowTextView extends AppCompatTextView {

    private int mUserId;
    private int mRelation;
    private ITransferObjListener<Integer> mListener;

    public FollowTextView(Context context) {
        super(context);
        init();
    }

    public FollowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FollowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnClickListener(new Listeners.LoginOnViewClickListener() {
            @Override
            protected void doAfterLogin(View v) {
                toggleFollow();
            }
        });
    }

    public void initData(int userId, int relation) {
        initData(userId, relation, null);
    }

    /**
     * The listener may be null; visibility is decided on every bind, so a reused view becomes
     * visible again for other users.
     */
    public void initData(int userId, int relation, ITransferObjListener<Integer> listener) {
        mUserId = userId;
        mListener = listener;
        setVisibility(MLContext.getInstance(getContext()).isSelf(userId) ? View.GONE : View.VISIBLE);
        showRelation(relation);
    }

    private void showRelation(int relation) {
        // Stored so that the next tap knows which way to toggle.
        mRelation = relation;
        setText(relation == 0 ? "关注" : "已关注");
        setSelected(relation != 0);
    }

    private void toggleFollow() {
        // Any non-zero relation toggles to 0 (unfollow); 0 toggles to 1.
        final int newRelation = mRelation == 0 ? 1 : 0;
        // The user and the listener are captured at tap time, so the callback still uses them if
        // initData rebinds the view before the answer arrives.
        final int userId = mUserId;
        final ITransferObjListener<Integer> callback = mListener;
        // Kept disabled until the request answers, so repeated taps cannot send a second request.
        setEnabled(false);
        UIDataListener<FriendModel> listener = new UIDataListener<FriendModel>() {
            @Override
            public void onDataChanged(FriendModel model) {
                setEnabled(true);
                if (model != null && model.isStatus()) {
                    // A list row may have been rebound to another user meanwhile.
                    if (userId == mUserId) {
                        showRelation(newRelation);
                    }
                    if (callback != null) {
                        // The captured listener hears the new relation even when the view now
                        // shows another user.
                        callback.onTransfer(newRelation);
                    }
                } else {
                    // A null model falls back to a fixed failure text.
                    ToastMsg.showShortToast(getContext(), model != null ? model.getMsg() : "操作失败");
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {
                setEnabled(true);
                ToastMsg.showShortToast(getContext(), errorMessage);
            }
        };
        UserEventPresenter presenter = new UserEventPresenter(getContext());
        if (newRelation == 1) {
            presenter.addFriend(userId, listener);
        } else {
            presenter.cancelFollow(userId, listener);
        }
    }
}
