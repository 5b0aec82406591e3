// Stand-in for CircleDialog (com.mylhyl.circledialog, not served by any registry): only the members this project calls.
package com.mylhyl.circledialog.res.values;

public final class CircleColor {

    public static final int DIALOG_BACKGROUND = 0xFFFAFAFA;

    private CircleColor() {
    }
}
