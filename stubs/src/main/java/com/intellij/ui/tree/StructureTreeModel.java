// Stand-in for the platform's StructureTreeModel: the tree of a tree structure, built at once; each node's user object
// is the structure's element, children in the comparator's order.
package com.intellij.ui.tree;

import javax.swing.tree.TreePath;

import com.intellij.ide.util.treeView.AbstractTreeStructure;
import com.intellij.openapi.Disposable;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import java.util.Arrays;
import java.util.Comparator;

public class StructureTreeModel<S extends AbstractTreeStructure> extends DefaultTreeModel {
  private final S myStructure;
  private Comparator<Object> myComparator;

  public StructureTreeModel(S structure, Disposable parentDisposable) {
    super(new DefaultMutableTreeNode());
    myStructure = structure;
    rebuild();
  }

  public void setComparator(Comparator<Object> comparator) {
    myComparator = comparator;
    rebuild();
  }

  /** Builds the tree again from the structure. */
  public void invalidate() { rebuild(); }

  /** Builds the tree again from the structure (here the whole tree, for any node's change). */
  public void invalidate(TreePath path, boolean structure) { rebuild(); }

  private void rebuild() { setRoot(node(myStructure.getRootElement())); }

  private DefaultMutableTreeNode node(Object element) {
    DefaultMutableTreeNode node = new DefaultMutableTreeNode(element);
    Object[] children = myStructure.getChildElements(element);
    if (myComparator != null) Arrays.sort(children, myComparator);
    for (Object child : children) node.add(node(child));
    return node;
  }
}
