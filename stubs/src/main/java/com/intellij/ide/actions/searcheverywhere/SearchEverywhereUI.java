// Stand-in for the platform's Search Everywhere popup panel (a Swing panel; its search field is inside it).
package com.intellij.ide.actions.searcheverywhere;

import javax.swing.JPanel;

public class SearchEverywhereUI extends JPanel {
}
