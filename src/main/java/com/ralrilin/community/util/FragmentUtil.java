/*
 * Tracks one visible fragment for an activity's support FragmentManager. To switch, it hides the
 * current fragment and adds or shows the next one in a single transaction, so earlier fragments
 * stay added rather than being replaced. mCurrentFragment and mFragmentContainer are the shared
 * state. showFragment and switchContent need a positive container id, set by setFragmentContainer
 * or addFragment beforehand, or checkContainer throws.
 */
package com.ralrilin.community.util;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralrilin.community.base.BaseFragment;

import java.util.List;

public class FragmentUtil {

    public FragmentManager mFragmentManager = null;
    /**
     * Container view id. It stays 0 until set, and any value of 0 or below makes checkContainer
     * throw.
     */
    protected int mFragmentContainer;
    /**
     * The fragment last shown by this helper. It is compared by reference so that a switch to the
     * same fragment does nothing.
     */
    public Fragment mCurrentFragment;

    public FragmentUtil(AppCompatActivity activity) {
        mFragmentManager = activity.getSupportFragmentManager();
    }

    /**
     * 添加Fragment的容器id
     */
    public void setFragmentContainer(int resId) {
        this.mFragmentContainer = resId;
    }

    public void addFragment(int fragment_container, Fragment fragment) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // An already-added fragment is only shown here. mCurrentFragment changes only on the add
        // path, and no other fragment is hidden.
        if (!isFragmentAdded(fragment)) {// 未添加则添加，否则显示
            transaction.add(fragment_container, fragment, fragment.getClass().getName()).commitAllowingStateLoss();
            mCurrentFragment = fragment;
        } else {
            transaction.show(fragment).commitAllowingStateLoss();
        }
        mFragmentContainer = fragment_container;
    }

    /**
     * fragment是否已经添加
     */
    public boolean isFragmentAdded(Fragment fragment) {
        // The lookup uses the class-name tag, so another instance of the same class also counts as
        // added.
        return fragment != null && mFragmentManager.findFragmentByTag(fragment.getClass().getName()) != null;
    }

    public void showFragment(Fragment fragment) {
        showFragmentInContainer(mFragmentContainer, fragment);
    }

    /**
     * 在指定容器中显示fragment
     */
    public void showFragmentInContainer(int fragment_container, Fragment fragment) {
        if (fragment == null) {
            return;
        }
        checkContainer();
        if (mCurrentFragment != fragment) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            if (mCurrentFragment != null) {
                transaction.hide(mCurrentFragment);
            }
            // Uses the class-name tag written by addFragment and by this method to choose between
            // add and show.
            if (mFragmentManager.findFragmentByTag(fragment.getClass().getName()) == null) {
                transaction.add(fragment_container, fragment, fragment.getClass().getName());
            } else {
                transaction.show(fragment);
            }
            // commitAllowingStateLoss lets the switch go through even after the activity has saved
            // its state, but such a change can be lost when the activity is restored.
            transaction.commitAllowingStateLoss();
            mCurrentFragment = fragment;
        }
    }

    public void switchContent(Fragment to) {
        if (to == null) {
            return;
        }
        checkContainer();
        if (mCurrentFragment != to) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            if (mCurrentFragment != null) {
                transaction.hide(mCurrentFragment);
            }

            // Unlike showFragmentInContainer, this checks isAdded on the instance itself, adds
            // without a tag, fades between fragments, and uses plain commit, which throws if state
            // was already saved.
            if (to.isAdded() == false) {
                transaction.add(mFragmentContainer, to).commit();
            } else {
                transaction.show(to).commit();
            }

            mCurrentFragment = to;
        }
    }

    /**
     * 检查container id是否设置
     */
    private void checkContainer() {
        if (mFragmentContainer <= 0) {
            throw new RuntimeException("在调用replaceFragment函数之前请调用setFragmentContainerId函数来设置fragment container id");
        }
    }


    public void hideFragments(List<BaseFragment> fragments) {
        // The transaction is begun before the empty check. On a null or empty list it is left
        // uncommitted and nothing changes.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (fragments == null || fragments.size() == 0) {
            return;
        }
        for (BaseFragment fragment : fragments) {
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        transaction.commit();
    }

}
