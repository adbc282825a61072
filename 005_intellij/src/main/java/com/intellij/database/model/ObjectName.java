package com.intellij.database.model;

import com.intellij.database.util.Case;
import com.intellij.database.util.Casing;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.Comparator;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

/**
 * A name as a script writes it: its text, and whether it is quoted.
 */
public final class ObjectName implements Comparable<ObjectName> {
  public static final ObjectName[] EMPTY_ARRAY = new ObjectName[0];

  public final @NotNull String name;
  public final boolean quoted;

  public ObjectName(@NotNull String name, boolean quoted) {
    this.name = name;
    this.quoted = quoted;
  }

  /** None (null) for no name, as an unnamed object's name is asked (`TreePatternUtils.nameOf` with nullize). */
  @Contract("null, _ -> null; !null, _ -> !null")
  public static ObjectName create(String name, boolean quoted) {
    return name == null ? null : new ObjectName(name, quoted);
  }

  public static @NotNull ObjectName plain(@NotNull String name) {
    return new ObjectName(name, false);
  }

  public static @NotNull ObjectName quoted(@NotNull String name) {
    return new ObjectName(name, true);
  }

  /** Null (no names: a wildcard) for null. */
  @Contract("null -> null; !null -> !null")
  public static ObjectName @Nullable [] toArray(@Nullable Collection<? extends ObjectName> names) {
    return names == null ? null : names.toArray(EMPTY_ARRAY);
  }

  /**
   * Whether two names stand for one object: each is taken in its letter case, and a mixed case compares
   * letters without their case.
   */
  public static boolean namesEqual(@NotNull String name1, @NotNull Case case1, @NotNull String name2, @NotNull Case case2) {
    if (case1 == Case.MIXED || case2 == Case.MIXED) return case1.apply(name1).equalsIgnoreCase(case2.apply(name2));
    return case1.apply(name1).equals(case2.apply(name2));
  }

  /** A set of names in which two names are one when the casing of the kind makes them one. */
  public static @NotNull Set<ObjectName> createCasingAwareSet(@NotNull ObjectKind kind, @NotNull CasingProvider casingProvider) {
    Casing casing = casingProvider.getCasing(kind, null);
    return new TreeSet<>(Comparator.comparing((ObjectName n) -> key(n, casing)));
  }

  private static @NotNull String key(@NotNull ObjectName n, @NotNull Casing casing) {
    Case c = casing.choose(!n.quoted);
    return c == Case.MIXED ? n.name.toLowerCase(Locale.ROOT) : c.apply(n.name);
  }

  public @NotNull String name() {
    return name;
  }

  /** Whether the two names stand for one object under the casing, each taken quoted or plain. */
  public boolean equals(@NotNull ObjectName other, @NotNull Casing casing) {
    return namesEqual(name, casing.choose(!quoted), other.name, casing.choose(!other.quoted));
  }

  /** A hash that names equal under the casing share (see {@link #equals(ObjectName, Casing)}). */
  public int hashCode(@NotNull Casing casing) {
    return casing.choose(!quoted).apply(name).toLowerCase(Locale.ROOT).hashCode();
  }

  /** Names sort by their text, a plain name before the same name quoted. */
  @Override
  public int compareTo(@NotNull ObjectName o) {
    int res = name.compareTo(o.name);
    return res != 0 ? res : Boolean.compare(quoted, o.quoted);
  }

  @Override
  public boolean equals(@Nullable Object o) {
    return o instanceof ObjectName && quoted == ((ObjectName)o).quoted && name.equals(((ObjectName)o).name);
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, quoted);
  }

  @Override
  public String toString() {
    return quoted ? '"' + name + '"' : name;
  }
}
