// Stand-in for the database connection layer's TypedKey: a named key whose values have one type.
package com.intellij.database.remote.jdbc;

import java.io.Serializable;

public final class TypedKey<T> implements Serializable {
  private final String myName;

  private TypedKey(String name) { myName = name; }

  public static <T> TypedKey<T> create(String name) { return new TypedKey<>(name); }

  public String getName() { return myName; }

  @Override public String toString() { return myName; }
}
