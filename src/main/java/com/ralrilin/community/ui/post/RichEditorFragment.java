/*
 * Supplies the concrete layout and format bar for a rich-text editor whose base class drives the
 * WebView and the formatting state. initView inflates the layout and hides the bar, and
 * setupFormatBarButtonMap records each toggle button in mTagToggleButtonMap under its tag and
 * sends every click to onClick. onClick dispatches by view id: the mention button opens the friend
 * list or the login screen, the media button goes to onMediaEvent, and the align and list buttons
 * open popups. A popup item tap retags that item, updates the bar icon and calls
 * onFormattingButtonClicked, while any other toggle is flipped and passed on. Tapped links ending
 * in a number open a user profile, and every resume after the first posts a delayed message to
 * mHandler.
 */
package com.ralrilin.community.ui.post;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.ralrilin.community.ui.feed.FriendListActivity;
import com.ralrilin.community.ui.user.UserInfoActivity;
import com.ralrilin.community.util.CommonUtils;
import com.ralrilin.community.view.widget.CheckedImageView;
import com.ralrilin.community.view.window.FormatBarPop;
import com.ralrilin.core.MLContext;

import org.wordpress.android.editor.ResFinder;

public class RichEditorFragment extends BaseRichEditorFragment implements View.OnClickListener {

    /**
     * Map keys for the three bar buttons that have no tag string resource; their clicks open a
     * menu or popup instead of toggling a format directly.
     */
    private static final String TAG_FORMAT_BAR_BUTTON_MEDIA = "media";
    private static final String TAG_FORMAT_BAR_BUTTON_ALIGN = "align";
    private static final String TAG_FORMAT_BAR_BUTTON_LIST = "list";
    private CheckedImageView alignButton, listButton;
    private View formatBar;

    private FormatBarPop alignPop;
    private FormatBarPop listPop;
    /**
     * Starts at 1 to mark the first resume; onResume then sets it to 1000, so later resumes delay
     * the handler message by 1000 ms.
     */
    int time=1;
    /**
     * 取得编辑器布局
     */
    @Override
    public View initView() {
        // The layout must contain every id looked up here, or formatBar stays null and the
        // setVisibility call below throws.
        View view = View.inflate(getActivity(), ResFinder.getLayout("ml_rice_editor_layout"), null);
        mWebView = view.findViewById(ResFinder.getId("ml_word_webview"));
        mSourceView = view.findViewById(ResFinder.getId("sourceview"));
        mSourceViewContent = view.findViewById(ResFinder.getId("sourceview_content"));
        mSourceViewTitle = view.findViewById(ResFinder.getId("sourceview_title"));
        formatBar = view.findViewById(ResFinder.getId("format_bar"));
        // The bar stays hidden until the base class calls updateFormatBarVisible(true).
        formatBar.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void setupFormatBarButtonMap(View view) {
        // Each button is keyed by its tag, so two buttons with the same tag would leave only the
        // later one in the map, and the earlier one would get no click listener from the loop
        // below.
        CheckedImageView boldButton = view.findViewById(ResFinder.getId("format_bar_button_bold"));
        mTagToggleButtonMap.put(ResFinder.getString("format_bar_tag_bold"), boldButton);

        CheckedImageView italicButton = view.findViewById(ResFinder.getId("format_bar_button_italic"));
        mTagToggleButtonMap.put(ResFinder.getString("format_bar_tag_italic"), italicButton);

        CheckedImageView quoteButton = view.findViewById(ResFinder.getId("format_bar_button_quote"));
        mTagToggleButtonMap.put(ResFinder.getString("format_bar_tag_blockquote"), quoteButton);

        CheckedImageView mediaButton = view.findViewById(ResFinder.getId("format_bar_button_media"));
        mTagToggleButtonMap.put(TAG_FORMAT_BAR_BUTTON_MEDIA, mediaButton);

        alignButton = view.findViewById(ResFinder.getId("format_bar_button_align"));
        mTagToggleButtonMap.put(TAG_FORMAT_BAR_BUTTON_ALIGN, alignButton);

        listButton = view.findViewById(ResFinder.getId("format_bar_button_list"));
        mTagToggleButtonMap.put(TAG_FORMAT_BAR_BUTTON_LIST, listButton);

        // Registering the media button for a context menu makes a long press on it open the
        // fragment's context menu.
        registerForContextMenu(mediaButton);

        // Listeners are set from the map's values after all puts, so every button mapped above
        // routes to onClick.
        for (CheckedImageView button : mTagToggleButtonMap.values()) {
            button.setOnClickListener(this);
        }
        // The mention button is not in the map, so it needs its own listener and is never toggled.
        view.findViewById(ResFinder.getId("format_bar_button_at")).setOnClickListener(this);

    }

    @Override
    public void updateFormatBarVisible(boolean visibility) {
        formatBar.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLinkTapped(final String url, String title) {
        // Only a link whose last path segment is an int's digits opens a profile, e.g.
        // ".../user/42" opens user 42; other links do nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // With no "/" the index is -1 and substring(0) is the whole url, so a bare "42" also opens
        // user 42.
        int index = url.lastIndexOf("/");
        String s = url.substring(index + 1);
        if (TextUtils.isDigitsOnly(s)) {
            try {
                UserInfoActivity.newInstance(getActivity(), Integer.parseInt(s));
            } catch (NumberFormatException e) {
                // An empty segment (a link ending in "/") or one too long for an int names no user.
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Ignore clicks if the fragment isn't added yet
        if (!isAdded()) {
            return;
        }
        // The specific ids are checked before the instanceof test because the align, list and
        // media buttons are CheckedImageViews too and would otherwise be toggled as plain formats.
        int id = v.getId();
        if (id == ResFinder.getId("format_bar_button_at")) {
            jumpToFollowView();
        } else if (id == ResFinder.getId("format_bar_button_media")) {
            onMediaEvent((CheckedImageView) v);
        } else if (id == ResFinder.getId("format_bar_button_align")) {
            showAlignPop(v);
        } else if (id == ResFinder.getId("format_bar_button_list")) {
            showListPop(v);
        } else if (v instanceof CheckedImageView) {
            CheckedImageView button = (CheckedImageView) v;
            // Toggling first lets onFormattingButtonClicked see the button's new checked state.
            button.toggle();
            onFormattingButtonClicked(button);
        }
    }

    private void jumpToFollowView() {
        // Choosing someone to mention needs a logged-in user; otherwise the login screen opens
        // instead.
        if (MLContext.getInstance(getActivity()).isLogin()) {
            FriendListActivity.newInstance(getActivity());
        } else {
            CommonUtils.jumpToLogin(getActivity());
        }
    }

    private void showAlignPop(View v) {
        // The popup is built once and reused; measure(0, 0) measures it unconstrained so its size
        // is known before it is first shown.
        if (alignPop == null) {
            alignPop = new FormatBarPop(getActivity(), 3);
            alignPop.getContentView().measure(0, 0);
            alignPop.setItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The tapped item itself is retagged and stored under its alignment tag, so
                    // later map lookups by that tag reach the popup item, and the bar icon changes
                    // to match the chosen alignment.
                    CheckedImageView cbv = (CheckedImageView) view;
                    if (i == 0) {
                        cbv.setTag(ResFinder.getString("format_bar_tag_justifyLeft"));
                        alignButton.setImageDrawable(ResFinder.getDrawable("ml_home_left"));
                        mTagToggleButtonMap.put(ResFinder.getString("format_bar_tag_justifyLeft"), cbv);

                    } else if (i == 1) {
                        cbv.setTag(ResFinder.getString("format_bar_tag_justifyCenter"));
                        alignButton.setImageDrawable(ResFinder.getDrawable("ml_home_mediate"));
                        mTagToggleButtonMap.put(ResFinder.getString("format_bar_tag_justifyCenter"), cbv);
                    } else if (i == 2) {
                        cbv.setTag(ResFinder.getString("format_bar_tag_justifyRight"));
                        alignButton.setImageDrawable(ResFinder.getDrawable("ml_home_right"));
                        mTagToggleButtonMap.put(ResFinder.getString("format_bar_tag_justifyRight"), cbv);
                    }
                    // This runs for every position, including ones not matched above, using
                    // whatever tag the item already has.
                    onFormattingButtonClicked(cbv);
                }
            });
        }
        // Centres the popup over the button and places it 30 px above the button's top, e.g. a
        // button at x=100 and 40 wide with a 120-wide popup gives x = 100 + 20 - 60 = 60.
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int w = alignPop.getContentView().getMeasuredWidth();
        int h = alignPop.getContentView().getMeasuredHeight();
        alignPop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() / 2 - w / 2, location[1] - h - 30);
    }


    private void showListPop(View v) {
        if (listPop == null) {
            // Positions 0 and 2 are matched below as ordered and unordered list; the list icon
            // only changes while the tapped item is checked.
            listPop = new FormatBarPop(getActivity(), 2);
            listPop.getContentView().measure(0, 0);
            listPop.setItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    CheckedImageView cbv = (CheckedImageView) view;
                    if (i == 0) {
                        cbv.setTag(ResFinder.getString("format_bar_tag_orderedList"));
                        if (cbv.isChecked())
                            listButton.setImageDrawable(ResFinder.getDrawable("ml_home_ol"));
                        mTagToggleButtonMap.put(ResFinder.getString("format_bar_tag_orderedList"), cbv);
                    } else if (i == 2) {
                        cbv.setTag(ResFinder.getString("format_bar_tag_unorderedList"));
                        if (cbv.isChecked())
                            listButton.setImageDrawable(ResFinder.getDrawable("ml_home_u"));
                        mTagToggleButtonMap.put(ResFinder.getString("format_bar_tag_unorderedList"), cbv);

                    }
                    onFormattingButtonClicked(cbv);
                }
            });
        }


        // Uses the same centred placement, 30 px above the button, as the align popup.
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int w = listPop.getContentView().getMeasuredWidth();
        int h = listPop.getContentView().getMeasuredHeight();
        listPop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() / 2 - w / 2, location[1] - h - 30);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped on the first resume, when time is still 1.
        if (time!=1)
            mHandler.sendEmptyMessageDelayed(0,time);
        time=1000;

    }
}
