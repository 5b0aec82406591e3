// Stand-in for ZBLibrary's zuo.biao.library (not served by any registry): only the members this project calls.
package zuo.biao.library.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import zuo.biao.library.gl.FragmentHolder;

/**
 * Activity with bottom tabs, one fragment per tab in getFragmentContainerResId. A tab's fragment is
 * made once by getFragment and kept; picking a tab hides the one shown before and marks the views
 * of getTabSelectIds()[position] selected. The first tab is shown at start.
 */
public abstract class BaseBottomTabActivity extends BaseActivity {

    private Fragment[] fragments;
    private int currentPosition = -1;

    protected abstract int[] getTabClickIds();

    protected abstract int[][] getTabSelectIds();

    protected abstract Fragment getFragment(int position);

    protected abstract int getFragmentContainerResId();

    /**
     * Called after a tab has been picked, for anything the subclass adds to it.
     */
    protected abstract void selectTab(int position);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        fragments = new Fragment[getTabClickIds().length];
    }

    @Override
    public void initData() {
        selectFragment(0);
    }

    @Override
    public void initEvent() {
        int[] tabClickIds = getTabClickIds();
        for (int i = 0; i < tabClickIds.length; i++) {
            final int position = i;
            findView(tabClickIds[i], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (beforeSelect(position)) {
                        selectFragment(position);
                    }
                }
            });
        }
    }

    /**
     * @return whether the tab may be picked now
     */
    protected boolean beforeSelect(int position) {
        return true;
    }

    public void selectFragment(int position) {
        if (fragments[position] == null) {
            fragments[position] = getFragment(position);
        }
        // The hide runs before the show, so picking the current tab again leaves it shown.
        FragmentHolder.show(fragmentManager, getFragmentContainerResId(), fragments[position], "tab" + position,
                currentPosition < 0 ? null : fragments[currentPosition]);
        currentPosition = position;

        int[][] tabSelectIds = getTabSelectIds();
        for (int i = 0; i < tabSelectIds.length; i++) {
            for (int id : tabSelectIds[i]) {
                findView(id).setSelected(i == position);
            }
        }
        selectTab(position);
    }
}
