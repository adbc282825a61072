package com.intellij.database;

import org.jetbrains.annotations.NotNull;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A set of database products. A set made with a name is kept under it, and {@link #create(String)} looks it up again;
 * a product's own name gives the set of that product.
 */
public final class HSet {
  private static final Map<String, HSet> ourNamed = new ConcurrentHashMap<>();

  private final Set<Dbms> myValues;

  private HSet(@NotNull Set<Dbms> values) {
    myValues = Collections.unmodifiableSet(values);
  }

  /** The set of these products. */
  public static @NotNull HSet of(@NotNull Dbms @NotNull ... dbms) {
    Set<Dbms> values = new LinkedHashSet<>();
    Collections.addAll(values, dbms);
    return new HSet(values);
  }

  /** The set of these products, kept under the name. */
  public static @NotNull HSet create(@NotNull String name, @NotNull Dbms @NotNull ... dbms) {
    HSet set = of(dbms);
    ourNamed.put(name, set);
    return set;
  }

  /** The set kept under the name, or the set of the product of that name; an unknown name gives an empty set. */
  public static @NotNull HSet create(@NotNull String name) {
    Dbms dbms = Dbms.byName(name); // loads the products and the sets they name
    HSet set = ourNamed.get(name);
    if (set != null) return set;
    return dbms == Dbms.UNKNOWN && !Dbms.UNKNOWN.getName().equals(name) ? of() : of(dbms);
  }

  public boolean contains(@NotNull Dbms dbms) {
    return myValues.contains(dbms);
  }

  public @NotNull Set<Dbms> values() {
    return myValues;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof HSet && myValues.equals(((HSet)o).myValues);
  }

  @Override
  public int hashCode() {
    return myValues.hashCode();
  }

  @Override
  public String toString() {
    return myValues.toString();
  }
}
