package com.wc310.gl.base.quick;

import androidx.fragment.app.Fragment;

/**
 * A list of MenuItem; the Activity that holds it hears which one was tapped.
 */
public class SimpleListMenuFragment extends Fragment {

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(MenuItem item);
    }
}
