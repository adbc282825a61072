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

  /** The nodes under the root (itself included), depth first. */
  public static com.intellij.util.containers.JBTreeTraverser<javax.swing.tree.TreeNode> treeNodeTraverser(javax.swing.tree.TreeNode root) {
    List<javax.swing.tree.TreeNode> result = new ArrayList<>();
    collectNodes(root, result);
    return new com.intellij.util.containers.JBTreeTraverser<>(result);
  }

  private static void collectNodes(javax.swing.tree.TreeNode node, List<javax.swing.tree.TreeNode> result) {
    result.add(node);
    for (int i = 0; i < node.getChildCount(); i++) collectNodes(node.getChildAt(i), result);
  }

  /** Moves the selected node by the direction (-1 up, 1 down) among its siblings and keeps it selected. */
  public static void moveSelectedRow(JTree tree, int direction) {
    TreePath path = tree.getSelectionPath();
    if (path == null || !(path.getLastPathComponent() instanceof javax.swing.tree.DefaultMutableTreeNode node)) return;
    if (!(node.getParent() instanceof javax.swing.tree.DefaultMutableTreeNode parent)) return;
    int index = parent.getIndex(node) + direction;
    if (index < 0 || index >= parent.getChildCount()) return;
    parent.remove(node);
    parent.insert(node, index);
    if (tree.getModel() instanceof javax.swing.tree.DefaultTreeModel model) model.nodeStructureChanged(parent);
    tree.setSelectionPath(new TreePath(node.getPath()));
  }

  /** Visits the tree's paths depth first, as [visitor] says (its children skipped, or the walk ended); the promise gives
   *  the path where it ended, or null when every path was visited. */
  public static org.jetbrains.concurrency.Promise<TreePath> promiseVisit(JTree tree, com.intellij.ui.tree.TreeVisitor visitor) {
    Object root = tree.getModel().getRoot();
    TreePath found = root == null ? null : visit(tree.getModel(), new TreePath(root), visitor);
    return org.jetbrains.concurrency.Promises.resolvedPromise(found == NOT_FOUND ? null : found);
  }

  private static final TreePath NOT_FOUND = new TreePath(new Object());

  /** The path where the visitor ended the walk; NOT_FOUND when it went on. */
  private static TreePath visit(TreeModel model, TreePath path, com.intellij.ui.tree.TreeVisitor visitor) {
    com.intellij.ui.tree.TreeVisitor.Action action = visitor.visit(path);
    if (action == com.intellij.ui.tree.TreeVisitor.Action.INTERRUPT) return path;
    if (action == com.intellij.ui.tree.TreeVisitor.Action.SKIP_SIBLINGS) return null;
    if (action == com.intellij.ui.tree.TreeVisitor.Action.SKIP_CHILDREN) return NOT_FOUND;
    Object node = path.getLastPathComponent();
    for (int i = 0; i < model.getChildCount(node); i++) {
      TreePath found = visit(model, path.pathByAddingChild(model.getChild(node, i)), visitor);
      if (found == null) break;
      if (found != NOT_FOUND) return found;
    }
    return NOT_FOUND;
  }

  /** The user object of a tree node, if it is of the class. */
  public static <T> T getUserObject(Class<T> type, Object node) {
    Object object = node instanceof javax.swing.tree.DefaultMutableTreeNode n ? n.getUserObject() : null;
    return type.isInstance(object) ? type.cast(object) : null;
  }

  /** The user object of the path's last node, if it is of the class. */
  public static <T> T getLastUserObject(Class<T> type, TreePath path) {
    return path == null ? null : getUserObject(type, path.getLastPathComponent());
  }

  /** Visits the visible rows in order until [visitor] interrupts; gives the path where it did. */
  public static TreePath visitVisibleRows(JTree tree, com.intellij.ui.tree.TreeVisitor visitor) {
    for (int row = 0; row < tree.getRowCount(); row++) {
      TreePath path = tree.getPathForRow(row);
      if (visitor.visit(path) == com.intellij.ui.tree.TreeVisitor.Action.INTERRUPT) return path;
    }
    return null;
  }
}
