// Stand-in for the platform's tree visitor: what to do after visiting a path.
package com.intellij.ui.tree;

import javax.swing.tree.TreePath;

public interface TreeVisitor {
  enum Action { INTERRUPT, CONTINUE, SKIP_CHILDREN, SKIP_SIBLINGS }

  Action visit(TreePath path);
}
