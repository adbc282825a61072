package com.intellij.database.util;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Database utilities shared by the data-source, model and SQL code.
 */
public final class DbUtil {
  private DbUtil() {
  }

  public static @NotNull String intern(@NotNull String s) {
    return s.intern();
  }

  /** One shared instance of each equal string: names and template texts repeat across data sources. */
  @Contract("null -> null; !null -> !null")
  public static @Nullable String intern2(@Nullable String s) {
    return s == null ? null : s.intern();
  }
}
