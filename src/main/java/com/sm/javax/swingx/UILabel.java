/*
 * JLabel with the same constructors plus a text style applied through UIUtilities.setTextStyle.
 */
package com.sm.javax.swingx;

import com.sm.javax.swingx.textx.TextStyle;

import javax.swing.Icon;
import javax.swing.JLabel;

public class UILabel extends JLabel {

    public UILabel() {
    }

    public UILabel(String text) {
        super(text);
    }

    public UILabel(Icon image) {
        super(image);
    }

    public UILabel(String text, int horizontalAlignment) {
        super(text, horizontalAlignment);
    }

    public UILabel(Icon image, int horizontalAlignment) {
        super(image, horizontalAlignment);
    }

    public UILabel(String text, Icon icon, int horizontalAlignment) {
        super(text, icon, horizontalAlignment);
    }

    /**
     * Returns this so that styling can be chained, as in new UILabel("x").style(s).
     */
    public UILabel style(TextStyle style) {
        setTextStyle(style);
        return this;
    }

    public void setTextStyle(TextStyle style) {
        UIUtilities.setTextStyle(this, style);
    }
}
