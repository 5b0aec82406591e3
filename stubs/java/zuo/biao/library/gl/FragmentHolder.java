// Stand-in for ZBLibrary's zuo.biao.library (not served by any registry): only the members this project calls.
package zuo.biao.library.gl;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Shows and hides fragments in a container. A fragment is added the first time and only shown
 * again later, so it keeps its view and state while hidden. Transactions may run after the host
 * saved its state (a tab picked from a login callback, say).
 */
public class FragmentHolder {

    public static void show(FragmentManager fragmentManager, int containerId, Fragment fragment, String tag) {
        show(fragmentManager, containerId, fragment, tag, null);
    }

    /**
     * @param hideFragment the fragment to hide in the same transaction, or null
     */
    public static void show(FragmentManager fragmentManager, int containerId, Fragment fragment, String tag, Fragment hideFragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (hideFragment != null) {
            transaction.hide(hideFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(containerId, fragment, tag);
        }
        transaction.commitAllowingStateLoss();
    }

    public static void hide(FragmentManager fragmentManager, Fragment fragment) {
        fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
    }
}
