package com.intellij.database.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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

  /** The casing as model files write it: plain and quoted case in lower case, e.g. {@code upper/exact}. */
  public @NotNull String specification() {
    return plain.name().toLowerCase(java.util.Locale.ROOT) + "/" + quoted.name().toLowerCase(java.util.Locale.ROOT);
  }

  /** The casing a {@link #specification()} gives; null for no text. */
  public static @Nullable Casing of(@Nullable String specification) {
    if (specification == null || specification.isEmpty()) return null;
    int slash = specification.indexOf('/');
    String plain = slash < 0 ? specification : specification.substring(0, slash);
    String quoted = slash < 0 ? specification : specification.substring(slash + 1);
    return create(Case.valueOf(plain.trim().toUpperCase(java.util.Locale.ROOT)), Case.valueOf(quoted.trim().toUpperCase(java.util.Locale.ROOT)));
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
