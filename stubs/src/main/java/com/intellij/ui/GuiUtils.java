// Stand-in for the platform's GuiUtils: the IDE's own splitter in place of a Swing split pane (the Swing one is kept:
// it lays out the same two parts).
package com.intellij.ui;

import javax.swing.JSplitPane;

public final class GuiUtils {
  private GuiUtils() { }

  public static void replaceJSplitPaneWithIDEASplitter(JSplitPane splitPane) { }
}
