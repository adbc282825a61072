package com.intellij.database.util;

import com.intellij.database.model.DasObject;
import com.intellij.database.psi.DbElement;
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

  /** The model object behind a PSI element of a data source, else the object itself. */
  public static @NotNull DasObject getDasObject(@NotNull DasObject object) {
    Object delegate = object instanceof DbElement ? ((DbElement)object).getDelegate() : null;
    return delegate instanceof DasObject ? (DasObject)delegate : object;
  }
}
