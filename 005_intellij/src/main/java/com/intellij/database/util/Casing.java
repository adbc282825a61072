package com.intellij.database.util;

import org.jetbrains.annotations.NotNull;

/**
 * The letter case a database gives plain (unquoted) and quoted names.
 */
public final class Casing {
  /** Names kept as written, plain and quoted. */
  public static final @NotNull Casing EXACT = new Casing(Case.EXACT, Case.EXACT);

  public final @NotNull Case plain;
  public final @NotNull Case quoted;

  private Casing(@NotNull Case plain, @NotNull Case quoted) {
    this.plain = plain;
    this.quoted = quoted;
  }

  public static @NotNull Casing create(@NotNull Case plain, @NotNull Case quoted) {
    return new Casing(plain, quoted);
  }

  public @NotNull Case choose(boolean unquoted) {
    return unquoted ? plain : quoted;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Casing && plain == ((Casing)o).plain && quoted == ((Casing)o).quoted;
  }

  @Override
  public int hashCode() {
    return plain.hashCode() * 31 + quoted.hashCode();
  }

  @Override
  public String toString() {
    return plain + "/" + quoted;
  }
}
