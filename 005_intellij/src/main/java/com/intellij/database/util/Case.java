package com.intellij.database.util;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Nullable;

import java.util.Locale;

/**
 * How a database stores the letter case of a name: folded to upper or lower case, or kept as written.
 */
public enum Case {
  UPPER, LOWER, MIXED, EXACT;

  /** Whether names in this case match only with their letters' case: only exact names do. */
  public final boolean sensitive = name().equals("EXACT");

  /** The case of this name in any letter case, or {@code defaultValue} for null or a name of none. */
  public static Case fromString(@Nullable String name, Case defaultValue) {
    if (name != null) {
      for (Case c : values()) {
        if (c.name().equalsIgnoreCase(name)) return c;
      }
    }
    return defaultValue;
  }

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
