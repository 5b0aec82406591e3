// Stand-in for CircleDialog (com.mylhyl.circledialog, not served by any registry): only the members this project calls.
package com.mylhyl.circledialog.params;

/**
 * How a dialog button looks.
 */
public class ButtonParams {

    public String text;
    /** Background colour while the button is pressed. */
    public int backgroundColorPress = 0xFFEAEAEA;
}
