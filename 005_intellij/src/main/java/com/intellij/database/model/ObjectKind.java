package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A kind of database object (schema, table, column...), one interned value per name; kinds sort by
 * the order they were registered in.
 */
public final class ObjectKind implements Comparable<ObjectKind> {
  private static final Map<String, ObjectKind> ourKinds = new ConcurrentHashMap<>();

  private final String myName;
  private final int myOrder;

  private ObjectKind(@NotNull String name, int order) {
    myName = name;
    myOrder = order;
  }

  public static synchronized @NotNull ObjectKind create(@NotNull String name) {
    return ourKinds.computeIfAbsent(name, n -> new ObjectKind(n, ourKinds.size()));
  }

  public @NotNull String name() {
    return myName;
  }

  public int getOrder() {
    return myOrder;
  }

  @Override
  public int compareTo(@NotNull ObjectKind o) {
    return Integer.compare(myOrder, o.myOrder);
  }

  @Override
  public String toString() {
    return myName;
  }
}
