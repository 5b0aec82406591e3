/*
 * Builds a title bar by inflating a layout with a back icon, a title and two right-hand text and
 * icon slots, set up from NavTop XML attributes in initView or later through the setters. Clicks
 * on any child reach onClick, which maps them to an onNavClickType and hands it to an
 * OnNavClickListener; with no listener, back finishes the hosting Activity. A title containing
 * commas is split into titles and only the first piece is shown. Tapping the title toggles the
 * parent of a GridView given through setTitleData and swaps the title's end arrow between dwUp and
 * dwDown.
 */
package com.norveto.education.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norveto.education.R;
import com.wc310.gl.base.listener.CallBack;

import java.util.Arrays;
import java.util.List;

public class NavTitle extends RelativeLayout implements View.OnClickListener {
    public ImageView ivBack;
    public TextView tvTitle;
    public TextView tvRight1;
    public TextView tvRight2;
    public ImageView ivRight1;
    public ImageView ivRight2;

    /**
     * Set by setTitleData; switchGv toggles this grid's parent view rather than the grid, so the
     * grid must already sit inside a parent.
     */
    public GridView titleGv;
    CallBack<Integer> listener;
    /**
     * Pieces of a comma-separated title, e.g. "Math,Art" gives [Math, Art] with only Math
     * displayed; it is a fixed-size list from Arrays.asList and stays null until such a title is
     * set.
     */
    List<String> titles;

    /**
     * Arrow drawn at the title's end: dwUp while the grid's parent is visible, dwDown while it is
     * hidden.
     */
    Drawable dwUp, dwDown;
    /**
     * Checked in onClick, where back acts only if this context is an Activity.
     */
    private Context mContext;
    private OnNavClickListener onNavClickListener;

    public NavTitle(Context context) {
        super(context);
        mContext = context;
        initView(context, null);
    }

    public NavTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context, attrs);
    }

    public void setTitleData(GridView gv, CallBack<Integer> listener) {
        titleGv = gv;
        this.listener = listener;
    }

    public void setOnNavClickListener(OnNavClickListener onNavClickListener) {
        this.onNavClickListener = onNavClickListener;
    }

    /**
     * An empty or null string hides the right1 label; if right2 is on screen, it is then aligned
     * to the parent's right edge to take the freed place.
     */
    public void setRight1(String str) {
        if (TextUtils.isEmpty(str)) {
            tvRight1.setVisibility(GONE);
            // isShown is also false when any ancestor is hidden, and then the realignment is
            // skipped.
            if (tvRight2.isShown()) {
                LayoutParams ps = (LayoutParams) tvRight2.getLayoutParams();
                ps.addRule(ALIGN_PARENT_RIGHT);
                tvRight2.setLayoutParams(ps);
            }
        } else {
            tvRight1.setText(str);
            tvRight1.setVisibility(VISIBLE);
        }
    }

    public void setRight2(String str) {
        if (TextUtils.isEmpty(str)) {
            tvRight2.setVisibility(GONE);
        } else {
            tvRight2.setText(str);
            tvRight2.setVisibility(VISIBLE);
            // right2 moves to the right edge only when right1 is not on screen; otherwise it keeps
            // its layout position.
            if (!tvRight1.isShown()) {
                LayoutParams ps = (LayoutParams) tvRight2.getLayoutParams();
                ps.addRule(ALIGN_PARENT_RIGHT);
                tvRight2.setLayoutParams(ps);
            }
        }
    }

    /**
     * Same scheme as setRight1, applied to the icons, with resource id 0 meaning hide.
     */
    public void setImgRight1(int resId) {
        if (resId == 0) {
            ivRight1.setVisibility(GONE);
            if (ivRight2.isShown()) {
                LayoutParams ps = (LayoutParams) ivRight2.getLayoutParams();
                ps.addRule(ALIGN_PARENT_RIGHT);
                ivRight2.setLayoutParams(ps);
            }
        } else {
            ivRight1.setImageResource(resId);
            ivRight1.setVisibility(VISIBLE);
        }
    }

    /**
     * Same scheme as setRight2, applied to the icons, with resource id 0 meaning hide.
     */
    public void setImgRight2(int resId) {
        if (resId == 0) {
            ivRight2.setVisibility(GONE);
        } else {
            ivRight2.setImageResource(resId);
            ivRight2.setVisibility(VISIBLE);
            if (!ivRight1.isShown()) {
                LayoutParams ps = (LayoutParams) ivRight2.getLayoutParams();
                ps.addRule(ALIGN_PARENT_RIGHT);
                ivRight2.setLayoutParams(ps);
            }
        }
    }

    /**
     * Unlike the navTitle attribute, a comma title set here attaches no arrow; a title without a
     * comma leaves any earlier titles list in place.
     */
    public void setTitle(String title) {
        if (title.contains(",")) {
            titles = Arrays.asList(title.split(","));
            tvTitle.setText(titles.get(0));
        } else {
            tvTitle.setText(title);
        }
    }

    private void initView(Context context, AttributeSet attrs){

        LayoutInflater.from(context).inflate(R.layout.layout_nav_title, this);
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        tvRight1 = findViewById(R.id.tv_right1);
        tvRight2 = findViewById(R.id.tv_right2);
        ivRight1 = findViewById(R.id.iv_right1);
        ivRight2 = findViewById(R.id.iv_right2);

        // Default arrows, replaced further down when navBackground is given.
        dwUp = getResources().getDrawable(R.drawable.u_arrow);
        dwDown = getResources().getDrawable(R.drawable.d_arrow);

        // With no attrs, every child keeps its layout default.
        TypedArray typedArray = attrs == null ? null : getContext().obtainStyledAttributes(attrs, R.styleable.NavTop);
        if (typedArray != null) {
            if (typedArray.hasValue(R.styleable.NavTop_navTitle)) {
                String title = typedArray.getString(R.styleable.NavTop_navTitle);
                // A comma list starts closed, so the down arrow dwDown is attached straight away.
                if (title.contains(",")) {
                    titles = Arrays.asList(title.split(","));
                    tvTitle.setText(titles.get(0));
                    switchTitleDw(dwDown);
                } else {
                    tvTitle.setText(title);
                }
            }
            // A label missing from the XML is hidden; a label that is given keeps the layout's own
            // visibility.
            if (typedArray.hasValue(R.styleable.NavTop_labelRight1)) {
                String right1 = typedArray.getString(R.styleable.NavTop_labelRight1);
                tvRight1.setText(right1);

            } else {
                tvRight1.setVisibility(GONE);
            }
            if (typedArray.hasValue(R.styleable.NavTop_labelRight2)) {
                String right2 = typedArray.getString(R.styleable.NavTop_labelRight2);
                tvRight2.setText(right2);
            } else {
                tvRight2.setVisibility(GONE);
            }
            if (typedArray.hasValue(R.styleable.NavTop_iconRight1)) {
                // getResourceId returns 0 only when the value is not a resource reference.
                int icon1Id = typedArray.getResourceId(R.styleable.NavTop_iconRight1, 0);
                ivRight1.setImageResource(icon1Id);

            } else {
                ivRight1.setVisibility(GONE);
            }
            if (typedArray.hasValue(R.styleable.NavTop_iconRight2)) {
                int icon2Id = typedArray.getResourceId(R.styleable.NavTop_iconRight2, 0);
                ivRight2.setImageResource(icon2Id);
            } else {
                ivRight2.setVisibility(GONE);
            }

            // A background colour turns all text white, sets another back icon and replaces both
            // arrows; the new arrows only take effect on later switchTitleDw calls, not on the one
            // already made for a comma navTitle above.
            if (typedArray.hasValue(R.styleable.NavTop_navBackground)) {
                tvTitle.setTextColor(Color.WHITE);
                tvRight1.setTextColor(Color.WHITE);
                tvRight2.setTextColor(Color.WHITE);

                ivBack.setImageResource(R.drawable.top_title_back_bg_normal);
                int bgColor = typedArray.getColor(R.styleable.NavTop_navBackground, 0);
                setBackgroundColor(bgColor);
                dwUp = getResources().getDrawable(R.drawable.top_arrow_down);
                dwDown = getResources().getDrawable(R.drawable.top_arrow_up);
            }
            if (typedArray.hasValue(R.styleable.NavTop_backHidden)) {
                if (typedArray.getBoolean(R.styleable.NavTop_backHidden, false)) {
                    ivBack.setVisibility(GONE);
                    // hasValue only checks that titleNoMargin is present, so any value of it skips
                    // the fixed 30-pixel left margin on the title.
                    if (!typedArray.hasValue(R.styleable.NavTop_titleNoMargin)) {
                        LayoutParams ps = (LayoutParams) tvTitle.getLayoutParams();
                        ps.leftMargin = 30;
                        tvTitle.setLayoutParams(ps);
                    }
                }
            }
        }
        // All six children get the listener whatever their visibility, so a setter that later
        // shows a view needs no extra wiring.
        ivBack.setOnClickListener(this);
        tvRight1.setOnClickListener(this);
        tvRight2.setOnClickListener(this);
        tvTitle.setOnClickListener(this);

        ivRight1.setOnClickListener(this);
        ivRight2.setOnClickListener(this);
    }

    //下拉菜单
    public void switchGv() {
        // Both guards make the toggle do nothing until setTitleData has supplied a grid that has a
        // parent.
        if (titleGv == null) return;
        ViewGroup gvParent = (ViewGroup) titleGv.getParent();
        if (gvParent == null) return;
        // Hides the parent when it is on screen and shows it otherwise, so a parent with a hidden
        // ancestor is set visible on every tap.
        if (gvParent.isShown()) {
            gvParent.setVisibility(GONE);
            switchTitleDw(dwDown);
        } else {
            gvParent.setVisibility(VISIBLE);
            switchTitleDw(dwUp);
        }
    }

    private void switchTitleDw(Drawable dw) {
        if (dw == null) return;
        // setCompoundDrawables draws the drawable within its own bounds, so the bounds are first
        // set to its minimum size; the left, top and bottom slots are cleared.
        dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
        tvTitle.setCompoundDrawables(null, null, dw, null);
    }

    @Override
    public void onClick(View v) {
        if (v == ivBack) {//默认点击返回键（如果有去掉返回键事件 则发射事件
            // When the context is not an Activity, a back tap does nothing even if a listener is
            // set; when a listener is set, the Activity is not finished.
            if(mContext instanceof Activity){
                if(onNavClickListener!=null)
                    onNavClickListener.onclick(onNavClickType.back);
                else
                    ((Activity) mContext).finish();
            }
        } else if (v == tvRight1 || v == ivRight1) {
            // The text and the icon of the same slot report the same type.
            if(onNavClickListener!=null)
            onNavClickListener.onclick(onNavClickType.right1);
        } else if (v == tvRight2 || v == ivRight2) {
            if(onNavClickListener!=null)
            onNavClickListener.onclick(onNavClickType.right2);
        }else if(v==tvTitle){
            // The grid is toggled before the listener is told, so the listener already sees the
            // new visibility.
            switchGv();
            if(onNavClickListener!=null)
                onNavClickListener.onclick(onNavClickType.title);
        }
    }

    public TextView getTvRight1() {
        return tvRight1;
    }

    public TextView getTvRight2() {
        return tvRight2;
    }

    public ImageView getIvRight1() {
        return ivRight1;
    }

    public ImageView getIvRight2() {
        return ivRight2;
    }

    public List<String> getTitles() {
        return titles;
    }

    public interface OnNavClickListener{
        public void onclick(onNavClickType onNavClickType);
    }
    /**
     * Each constant's index equals its position in the declaration, 0 to 3.
     */
    public enum onNavClickType {
        back(0),
        right1(1),
        right2(2),
        title(3);

        private int index;
        /**
         * Lookup table for getType, holding back, right1 and right2 in index order.
         */
        private static onNavClickType[] arr = {back, right1, right2};

        onNavClickType(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Only indices 0 to 2 are valid, e.g. getType(2) gives right2; any other value throws
         * ArrayIndexOutOfBoundsException.
         */
        public static onNavClickType getType(int index) {
            return arr[index];
        }
    }
}
