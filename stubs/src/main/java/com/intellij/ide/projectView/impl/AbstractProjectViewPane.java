// Stand-in for the platform's AbstractProjectViewPane: a pane of the project tool window with its tree.
package com.intellij.ide.projectView.impl;

import javax.swing.JTree;

public abstract class AbstractProjectViewPane {
  public abstract JTree getTree();
}
