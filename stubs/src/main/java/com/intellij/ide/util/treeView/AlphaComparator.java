// Stand-in for the platform's AlphaComparator: tree nodes in the order of their names.
package com.intellij.ide.util.treeView;

import java.util.Comparator;

public final class AlphaComparator implements Comparator<Object> {
  private static final AlphaComparator INSTANCE = new AlphaComparator();

  public static AlphaComparator getInstance() { return INSTANCE; }

  @Override public int compare(Object a, Object b) { return String.valueOf(a).compareToIgnoreCase(String.valueOf(b)); }
}
