// Stand-in for the platform's TreeBuilderUtil: keeps which paths of a tree are expanded and selected, to restore them after
// the tree is built again.
package com.intellij.ide.util.treeView;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import java.util.Enumeration;
import java.util.List;

public final class TreeBuilderUtil {
  private TreeBuilderUtil() { }

  /** Adds the expanded paths under [root] to [pathsToExpand] and the selected ones to [selectionPaths]: the paths, or
   *  with [storeElementsOnly] their nodes' user objects. */
  public static void storePaths(JTree tree, DefaultMutableTreeNode root, List<Object> pathsToExpand, List<Object> selectionPaths,
                                boolean storeElementsOnly) {
    TreePath rootPath = new TreePath(root.getPath());
    Enumeration<TreePath> expanded = tree.getExpandedDescendants(rootPath);
    if (expanded != null) {
      while (expanded.hasMoreElements()) pathsToExpand.add(stored(expanded.nextElement(), storeElementsOnly));
    }
    TreePath[] selected = tree.getSelectionPaths();
    if (selected != null) {
      for (TreePath path : selected) if (rootPath.isDescendant(path)) selectionPaths.add(stored(path, storeElementsOnly));
    }
  }

  private static Object stored(TreePath path, boolean elementOnly) {
    return elementOnly && path.getLastPathComponent() instanceof DefaultMutableTreeNode node ? node.getUserObject() : path;
  }
}
