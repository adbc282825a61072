// Stand-in for the platform's TreeTraversal: the orders a JBTreeTraverser walks its tree in (INTERLEAVED_DFS walks as pre-order DFS does).
package com.intellij.util.containers;

public final class TreeTraversal {
  public static final TreeTraversal PRE_ORDER_DFS = new TreeTraversal("PRE_ORDER_DFS");
  public static final TreeTraversal INTERLEAVED_DFS = new TreeTraversal("INTERLEAVED_DFS");
  public static final TreeTraversal PLAIN_BFS = new TreeTraversal("PLAIN_BFS");
  public static final TreeTraversal LEAVES_DFS = new TreeTraversal("LEAVES_DFS");

  private final String myName;

  private TreeTraversal(String name) { myName = name; }

  @Override
  public String toString() { return myName; }
}
