// Stand-in for the platform's TreeUIHelper: type-to-find in trees (nothing to install here).
package com.intellij.ui;

import javax.swing.JTree;

public class TreeUIHelper {
  private static final TreeUIHelper INSTANCE = new TreeUIHelper();

  public static TreeUIHelper getInstance() { return INSTANCE; }

  public void installTreeSpeedSearch(JTree tree) { }
}
