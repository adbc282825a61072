// Stand-in for the platform's AlphaComparator: tree nodes in the order of their names.
package com.intellij.ide.util.treeView;

import java.util.Comparator;

public final class AlphaComparator<T> implements Comparator<T> {
  private static final AlphaComparator<Object> INSTANCE = new AlphaComparator<>();

  /** One instance for every kind of node (tree elements, node descriptors). */
  @SuppressWarnings("unchecked")
  public static <T> AlphaComparator<T> getInstance() { return (AlphaComparator<T>)INSTANCE; }

  @Override public int compare(T a, T b) { return String.valueOf(a).compareToIgnoreCase(String.valueOf(b)); }
}
