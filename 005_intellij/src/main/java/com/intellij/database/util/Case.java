package com.intellij.database.util;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Locale;

/**
 * How a database stores the letter case of a name: folded to upper or lower case, or kept as written.
 */
public enum Case {
  UPPER, LOWER, MIXED, EXACT,
  /** A capital first letter, the others small: the case of a name as written, not of a database. */
  TITLE;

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

  /** The case a name is written in: its letters all capital, all small, a capital first one only, or else mixed. */
  public static Case forString(@NotNull String name) {
    boolean upper = false, lower = false, lowerAfterFirst = false, upperAfterFirst = false;
    for (int i = 0; i < name.length(); i++) {
      char c = name.charAt(i);
      if (Character.isUpperCase(c)) { upper = true; if (i > 0) upperAfterFirst = true; }
      else if (Character.isLowerCase(c)) { lower = true; if (i > 0) lowerAfterFirst = true; }
    }
    if (!lower) return UPPER;
    if (!upper) return LOWER;
    return Character.isUpperCase(name.charAt(0)) && lowerAfterFirst && !upperAfterFirst ? TITLE : MIXED;
  }

  @Contract("!null->!null")
  @SuppressWarnings("unchecked")
  public <T extends String> T apply(T name) {
    if (name == null) return null;
    return (T)switch (this) {
      case UPPER -> name.toUpperCase(Locale.ROOT);
      case LOWER -> name.toLowerCase(Locale.ROOT);
      case MIXED, EXACT -> name;
      case TITLE -> name.isEmpty() ? name : name.substring(0, 1).toUpperCase(Locale.ROOT) + name.substring(1).toLowerCase(Locale.ROOT);
    };
  }
}
