package com.intellij.database.util;

import org.jetbrains.annotations.Contract;

import java.util.Locale;

/**
 * How a database stores the letter case of a name: folded to upper or lower case, or kept as written.
 */
public enum Case {
  UPPER, LOWER, MIXED, EXACT;

  /** Whether names in this case match only with their letters' case: only exact names do. */
  public final boolean sensitive = name().equals("EXACT");

  @Contract("!null->!null")
  @SuppressWarnings("unchecked")
  public <T extends String> T apply(T name) {
    if (name == null) return null;
    return (T)switch (this) {
      case UPPER -> name.toUpperCase(Locale.ROOT);
      case LOWER -> name.toLowerCase(Locale.ROOT);
      case MIXED, EXACT -> name;
    };
  }
}
