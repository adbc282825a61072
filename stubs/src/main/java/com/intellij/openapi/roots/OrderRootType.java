// Stand-in for the platform's OrderRootType: the kinds of a library's roots.
package com.intellij.openapi.roots;

public final class OrderRootType {
  public static final OrderRootType CLASSES = new OrderRootType("CLASSES");
  public static final OrderRootType SOURCES = new OrderRootType("SOURCES");

  private final String myName;

  private OrderRootType(String name) { myName = name; }

  public String name() { return myName; }

  @Override public String toString() { return myName; }
}
