// Stand-in for CircleDialog (com.mylhyl.circledialog, not served by any registry): only the members this project calls.
package com.mylhyl.circledialog.callback;

import android.view.View;

public interface OnCreateBodyViewListener {

    /**
     * Called with the body view inflated from the layout given to setBodyView.
     */
    void onCreateBodyView(View view);
}
