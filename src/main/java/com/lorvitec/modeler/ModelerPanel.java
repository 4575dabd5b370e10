/*
 * JPanel whose background is set from ModelerPreferences.getBgColor() once, when it is
 * constructed.
 */
package com.lorvitec.modeler;

import javax.swing.JPanel;

//  Modeler Panel

public class ModelerPanel extends JPanel {

        public ModelerPanel() {
		super();
                this.setBackground(ModelerPreferences.getBgColor());
        }
}
