package com.intellij.database;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A database product, one interned value per name; values are registered through {@link #create}.
 */
public final class Dbms {
  private static final Map<String, Dbms> ourRegistry = new ConcurrentHashMap<>();

  public static final Dbms UNKNOWN = create("UNKNOWN");
  public static final Dbms SQLITE = create("SQLITE");

  private final String myName;

  private Dbms(@NotNull String name) {
    myName = name;
  }

  public static @NotNull Dbms create(@NotNull String name) {
    return ourRegistry.computeIfAbsent(name.toUpperCase(Locale.ROOT), Dbms::new);
  }

  /** The registered value of this name (case-insensitive), UNKNOWN for null or an unregistered name. */
  public static @NotNull Dbms byName(@Nullable String name) {
    Dbms dbms = name == null ? null : ourRegistry.get(name.toUpperCase(Locale.ROOT));
    return dbms == null ? UNKNOWN : dbms;
  }

  public @NotNull String getName() {
    return myName;
  }

  @Override
  public String toString() {
    return myName;
  }
}
