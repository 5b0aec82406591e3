// Stand-in for CircleDialog (com.mylhyl.circledialog, not served by any registry): only the members this project calls.
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.ButtonParams;

public interface ConfigButton {

    void onConfig(ButtonParams params);
}
