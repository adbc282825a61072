package com.intellij.sql;

import com.intellij.DynamicBundle;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/**
 * Localized texts of the SQL language support, looked up in the "messages.SqlBundle" resource bundle.
 */
public final class SqlBundle {
  @NonNls public static final String BUNDLE = "messages.SqlBundle";
  public static final DynamicBundle INSTANCE = new DynamicBundle(SqlBundle.class, BUNDLE);

  @NotNull
  @Nls
  public static String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    return INSTANCE.getMessage(key, params);
  }
}
