// Stand-in for the platform's JBTreeTraverser: the nodes of a tree, filtered, in traversal order.
package com.intellij.util.containers;

import com.intellij.openapi.util.Condition;

import java.util.ArrayList;
import java.util.List;

public final class JBTreeTraverser<T> {
  private final List<T> myNodes;

  public JBTreeTraverser(List<T> nodes) { myNodes = nodes; }

  public JBTreeTraverser<T> filter(Condition<? super T> condition) {
    List<T> result = new ArrayList<>();
    for (T node : myNodes) if (condition.value(node)) result.add(node);
    return new JBTreeTraverser<>(result);
  }

  public Iterable<T> traverse() { return List.copyOf(myNodes); }
}
