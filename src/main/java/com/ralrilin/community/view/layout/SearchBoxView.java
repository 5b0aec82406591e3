/*
 * A search bar that inflates its layout into itself, reports edits and searches through one
 * OnSearchBoxListener, and finishes the hosting Activity from its back button. The constructor
 * runs initView, initData and initListener in that order, so every child view exists before any
 * listener uses it. Searches come from the keyboard search action, the Enter key or the search
 * button, and each sends the EditText's current text. Text edits also drive the delete icon and
 * whether the search button is enabled.
 */
package com.ralrilin.community.view.layout;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrilin.core.CommConfig;

import org.wordpress.android.editor.ResFinder;

public class SearchBoxView extends LinearLayout {

    /**
     * Receiver of search and text-change callbacks; it may stay null, and the handlers below check
     * for null before calling it.
     */
    private OnSearchBoxListener mOnSearchBox;
    private Context mContext;
    private EditText mSearchEt;
    private ImageView mDeleteIv;
    private Button btnSearch;


    public OnSearchBoxListener getOnSearchBox() {
        return mOnSearchBox;
    }

    public void setOnSearchBox(OnSearchBoxListener onSearchBox) {
        this.mOnSearchBox = onSearchBox;
    }

    public EditText getSearchEt() {
        return mSearchEt;
    }

    /**
     * The listeners added in initView and initListener stay on the EditText found at construction,
     * so an EditText set here has none of them, although getSearchEtInput and searches then read
     * its text.
     */
    public void setSearchEt(EditText searchEt) {
        this.mSearchEt = searchEt;
    }

    /**
     * Reads the text anew on each call, so it matches what onSearch would receive at that moment.
     */
    public String getSearchEtInput() {
        return mSearchEt.getText().toString();
    }


    public interface OnSearchBoxListener {
        void onSearch(String word);

        void onSearchTextChanged(String word);
    }

    private View mSearchBox;

    public SearchBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
        initData();
        initListener();
    }

    private void initView() {
        // Inflates with this view as the parent, so the findViewById calls below search the
        // inflated children.
        LayoutInflater.from(mContext).inflate(ResFinder.getLayout("ml_search_box_layout"), this);
        mSearchBox = findViewById(ResFinder.getId("search_box"));
        btnSearch = findViewById(ResFinder.getId("btn_search"));
        mSearchEt = findViewById(ResFinder.getId("search_edit_text"));
        mDeleteIv = findViewById(ResFinder.getId("delete_image_view"));
        // Focus goes to the input at construction, and the theme color is read from the shared
        // config each time a box is built.
        mSearchEt.requestFocus();
        mSearchBox.setBackgroundColor(CommConfig.getConfig().getThemeColor());
        findViewById(ResFinder.getId("iv_back")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back icon only works when the view was created with an Activity context;
                // with any other context the click does nothing.
                if (mContext instanceof Activity){
                    ((Activity)mContext).finish();
                }
            }
        });
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //修改回车键功能
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Runs a search on the keyboard's search action or on an Enter key press (its
                    // release is taken but not searched again).
                    // Returning true marks the action as handled even when no listener is set.
                    if (mOnSearchBox != null && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                        String word = mSearchEt.getText().toString();
                        mOnSearchBox.onSearch(word);
                    }
                    return true;
                }
                // Other editor actions return false and are left to the default handling.
                return false;
            }
        });
    }


    private void initListener() {
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable eb) {

                // Without a listener nothing here runs, so the delete icon and the search button
                // keep their current state while typing.
                if (mOnSearchBox != null) {
                    String word = eb.toString();
                    mOnSearchBox.onSearchTextChanged(word);
                    // Empty text, for example after delete(), hides the delete icon and disables
                    // search; any single character shows the icon and enables search.
                    if (TextUtils.isEmpty(word)) {
                        hideView(mDeleteIv);
                        btnSearch.setEnabled(false);
                    } else {
                        showView(mDeleteIv);
                        btnSearch.setEnabled(true);
                    }
                }

            }
        });


        mDeleteIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                delete();
            }
        });

        btnSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends whatever text is in the box; only the watcher above disables the button
                // for empty text.
                if (mOnSearchBox != null) {
                    String word = mSearchEt.getText().toString();
                    mOnSearchBox.onSearch(word);
                }
            }
        });
    }


    /**
     * 删除输入
     */
    private void delete() {
        // Clearing the text fires afterTextChanged, which with a listener reports the empty word
        // and disables search; hiding the icon here also covers the case with no listener.
        mSearchEt.setText("");
        hideView(mDeleteIv);
    }


    /**
     * 隐藏view
     *
     * @param view
     */
    public void hideView(View view) {
        // Null is ignored, and visibility is only set when the view is not already GONE; showView
        // follows the same pattern for VISIBLE.
        if (view == null) {
            return;
        }

        if (View.GONE != view.getVisibility()) {
            view.setVisibility(GONE);
        }
    }

    /**
     * 显示view
     *
     * @param view
     */
    public void showView(View view) {
        if (view == null) {
            return;
        }

        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }
    private void initData() {
    }


}
