// Stand-in for the platform's TreeUtil: walks the paths of a tree's model.
package com.intellij.util.ui.tree;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public final class TreeUtil {
  private TreeUtil() { }

  /** Every path of the tree's model, depth first from the root. */
  public static Iterable<TreePath> treePathTraverser(JTree tree) {
    List<TreePath> result = new ArrayList<>();
    TreeModel model = tree.getModel();
    Object root = model.getRoot();
    if (root != null) collect(model, new TreePath(root), result);
    return result;
  }

  private static void collect(TreeModel model, TreePath path, List<TreePath> result) {
    result.add(path);
    Object node = path.getLastPathComponent();
    for (int i = 0; i < model.getChildCount(node); i++) {
      collect(model, path.pathByAddingChild(model.getChild(node, i)), result);
    }
  }
}
