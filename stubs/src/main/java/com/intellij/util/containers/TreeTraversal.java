// Stand-in for the platform's TreeTraversal: the orders a JBTreeTraverser walks its tree in (INTERLEAVED_DFS walks as pre-order DFS does).
package com.intellij.util.containers;

public final class TreeTraversal {
  public static final TreeTraversal PRE_ORDER_DFS = new TreeTraversal("PRE_ORDER_DFS");
  public static final TreeTraversal INTERLEAVED_DFS = new TreeTraversal("INTERLEAVED_DFS");
  public static final TreeTraversal PLAIN_BFS = new TreeTraversal("PLAIN_BFS");
  public static final TreeTraversal LEAVES_DFS = new TreeTraversal("LEAVES_DFS");

  private final String myName;

  private TreeTraversal(String name) { myName = name; }

  /** The nodes under root (root too) in this order, the children of a node as tree gives them; LEAVES_DFS gives the leaves only. */
  public <T> JBIterable<T> traversal(T root, com.intellij.util.Function<? super T, ? extends Iterable<? extends T>> tree) {
    java.util.List<T> result = new java.util.ArrayList<>();
    if (this == PLAIN_BFS) {
      java.util.ArrayDeque<T> queue = new java.util.ArrayDeque<>(java.util.List.of(root));
      while (!queue.isEmpty()) {
        T node = queue.poll();
        result.add(node);
        for (T child : tree.fun(node)) queue.add(child);
      }
    }
    else {
      walk(root, tree, result);
    }
    return JBIterable.from(result);
  }

  private <T> void walk(T node, com.intellij.util.Function<? super T, ? extends Iterable<? extends T>> tree, java.util.List<T> result) {
    if (this != LEAVES_DFS) result.add(node);
    boolean leaf = true;
    for (T child : tree.fun(node)) {
      leaf = false;
      walk(child, tree, result);
    }
    if (this == LEAVES_DFS && leaf) result.add(node);
  }

  @Override
  public String toString() { return myName; }

  /** An iterator over a traversal that also tells the path it took to the current node. */
  public abstract static class TracingIt<T> extends JBIterator<T> {
    /** The current node, then the nodes above it in the walk, up to its root. */
    public abstract JBIterable<T> backtrace();

    /** Whether the walk reached the current node on its way down (a pre-order walk always does; a bi-order one also comes back up). */
    public boolean isDescending() { return true; }
  }
}
