// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served by any registry): only the members this project calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A row of tab titles, scrolled sideways when it is wider than the screen, with the adapter's
 * indicator laid over it.
 */
public class CommonNavigator extends FrameLayout {

    private final HorizontalScrollView mScrollView;
    private final FrameLayout mContent;
    private final LinearLayout mTitleContainer;
    private IPagerIndicator mIndicator;

    private int mPosition;
    private float mPositionOffset;

    public CommonNavigator(Context context) {
        super(context);
        mScrollView = new HorizontalScrollView(context);
        mScrollView.setHorizontalScrollBarEnabled(false);
        mScrollView.setFillViewport(true);
        addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mContent = new FrameLayout(context);
        mScrollView.addView(mContent, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mTitleContainer = new LinearLayout(context);
        mContent.addView(mTitleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mTitleContainer.removeAllViews();
        // The page count is read only once here, so this stub's tabs stay as they are until
        // setAdapter is called again; the library's CommonNavigator instead observes its adapter
        // and rebuilds its tabs when the adapter's notifyDataSetChanged is called.
        for (int i = 0; i < adapter.getCount(); i++) {
            mTitleContainer.addView((View) adapter.getTitleView(getContext(), i),
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        mIndicator = adapter.getIndicator(getContext());
        mContent.addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onPageSelected(int position) {
        if (mTitleContainer.getChildCount() == 0) {
            return;
        }
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            IPagerTitleView title = (IPagerTitleView) mTitleContainer.getChildAt(i);
            if (i == position) {
                title.onSelected();
            } else {
                title.onDeselected();
            }
        }
        View selected = mTitleContainer.getChildAt(position);
        mScrollView.smoothScrollTo(selected.getLeft() + selected.getWidth() / 2 - mScrollView.getWidth() / 2, 0);
    }

    public void onPageScrolled(int position, float positionOffset) {
        mPosition = position;
        mPositionOffset = positionOffset;
        updateIndicator();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The titles only have their places once laid out.
        updateIndicator();
    }

    /**
     * Moves the indicator to the current tab, or between it and the next one during a swipe.
     */
    private void updateIndicator() {
        if (mTitleContainer.getChildCount() == 0) {
            return;
        }
        View current = mTitleContainer.getChildAt(mPosition);
        View next = mTitleContainer.getChildAt(Math.min(mPosition + 1, mTitleContainer.getChildCount() - 1));
        float left = current.getLeft() + (next.getLeft() - current.getLeft()) * mPositionOffset;
        float right = current.getRight() + (next.getRight() - current.getRight()) * mPositionOffset;
        mIndicator.onPositionChanged(left, right);
    }
}
