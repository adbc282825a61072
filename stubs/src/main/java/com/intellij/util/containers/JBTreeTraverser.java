// Stand-in for the platform's JBTreeTraverser: the nodes of a tree, filtered, in traversal order.
package com.intellij.util.containers;

import com.intellij.openapi.util.Condition;
import com.intellij.util.Function;

import java.util.ArrayList;
import java.util.List;

public final class JBTreeTraverser<T> extends JBIterable<T> {
  private final List<T> myNodes;
  private Function<? super T, ? extends Iterable<? extends T>> myChildren;

  public JBTreeTraverser(List<T> nodes) { super(nodes); myNodes = nodes; }

  /** A traverser over the tree that {@code children} describes; {@link #withRoot} gives its nodes in pre-order. */
  public static <T> JBTreeTraverser<T> from(Function<? super T, ? extends Iterable<? extends T>> children) {
    JBTreeTraverser<T> traverser = new JBTreeTraverser<>(List.of());
    traverser.myChildren = children;
    return traverser;
  }

  public JBTreeTraverser<T> withRoot(T root) {
    List<T> nodes = new ArrayList<>();
    java.util.ArrayDeque<T> stack = new java.util.ArrayDeque<>();
    stack.push(root);
    while (!stack.isEmpty()) {
      T node = stack.pop();
      nodes.add(node);
      List<T> children = new ArrayList<>();
      for (T child : myChildren.fun(node)) children.add(child);
      for (int i = children.size() - 1; i >= 0; i--) stack.push(children.get(i));
    }
    JBTreeTraverser<T> traverser = new JBTreeTraverser<>(nodes);
    traverser.myChildren = myChildren;
    return traverser;
  }

  public JBTreeTraverser<T> filter(Condition<? super T> condition) {
    List<T> result = new ArrayList<>();
    for (T node : myNodes) if (condition.value(node)) result.add(node);
    return new JBTreeTraverser<>(result);
  }

  public Iterable<T> traverse() { return List.copyOf(myNodes); }
}
